/*
 * Third resume step. It sets ResumePerformIndex to the resume-start value and logs the resume
 * data. It then asks GenerateRectFrame to build the layout and call ResumeFinishListener once it
 * is done.
 */
package com.dorlario.okey;

import android.util.Log;

class ResumeStepThreeRunnable implements Runnable {
    final ResumeStepTwoRunnable owner;

    ResumeStepThreeRunnable(ResumeStepTwoRunnable resumeStepTwoRunnable) {
        owner = resumeStepTwoRunnable;
    }

    @Override
    public void run() {
        Log.d(owner.owner.playing.TAG, "RESUMETAG run: gameHandler 3");
        owner.owner.playing.ResumePerformIndex = owner.owner.playing.ResumePerfromResumeStart;

        Log.d("__NEW__", "run: _____LoadResumeGame");
        owner.owner.playing.setResumeFirebaseLog(owner.owner.resumeData);
        owner.owner.playing.GenerateRectFrame(new ResumeFinishListener(this));
    }
}
