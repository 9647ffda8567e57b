/*
 * Last step of the resume chain. After GenerateRectFrame reports completion, it resets
 * ResumePerformIndex to 0, hides the processfrm view and loads the saved game. The JSON comes from
 * ResumeStepOneRunnable, reached through three owner links.
 */
package com.dorlario.okey;

import android.util.Log;
import android.view.View;

class ResumeFinishListener implements com.dorlario.okey.Playing.ResumeCallback {
    final com.dorlario.okey.ResumeStepThreeRunnable owner;

    ResumeFinishListener(com.dorlario.okey.ResumeStepThreeRunnable resumeStepThreeRunnable) {
        owner = resumeStepThreeRunnable;
    }

    @Override
    public void onFinish() {
        Log.d("__NEW__", "run: onFinish_____LoadResumeGame");
        owner.owner.owner.playing.ResumePerformIndex = 0;
        owner.owner.owner.playing.findViewById(R.id.processfrm).setVisibility(View.GONE);
        owner
                .owner.owner.playing.LoadResumeGame(owner.owner.owner.resumeData);
    }
}
