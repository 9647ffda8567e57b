/*
 * Once the lost banner's bounce ends, waits 1500 ms and then runs LoseDelayRunnable to fade the
 * overlay out.
 */
package fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Handler;
import android.view.View;

class LoseBounceListener extends AnimatorListenerAdapter {
    final LoseAnimListener lose;
    final View youLost;

    LoseBounceListener(LoseAnimListener lose, View youLost) {
        this.lose = lose;
        this.youLost = youLost;
    }

    @Override
    public void onAnimationEnd(Animator anim) {
        // A Handler made with no arguments uses the calling thread's looper, which here is the
        // main thread where animator callbacks run.
        Handler handler = new Handler();
        handler.postDelayed(new LoseDelayRunnable(this), 1500);
    }
}
