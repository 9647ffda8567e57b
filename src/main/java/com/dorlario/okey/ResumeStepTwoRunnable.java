/*
 * Second resume step. If the game handler still exists, it posts ResumeStepThreeRunnable after 500
 * ms, making 800 ms in all since step one ran.
 */
package com.dorlario.okey;

import android.util.Log;

class ResumeStepTwoRunnable implements Runnable {
    final ResumeStepOneRunnable owner;

    ResumeStepTwoRunnable(ResumeStepOneRunnable resumeStepOneRunnable) {
        owner = resumeStepOneRunnable;
    }

    @Override
    public void run() {
        Log.d(owner.playing.TAG, "RESUMETAG run: gameHandler 2");
        if (owner.playing.gameHandler != null) {
            owner.playing.gameHandler.postDelayedClass(new ResumeStepThreeRunnable(this), 500);
        }
    }
}
