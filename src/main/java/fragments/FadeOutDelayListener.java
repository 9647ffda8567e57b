/*
 * Waits 1200 ms after the lost image's bounce-scale ends, then runs FadeOutRunnable so the dark
 * overlay fades away.
 */
package fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Handler;
import android.view.View;

class FadeOutDelayListener extends AnimatorListenerAdapter {
    final LostImageScaleListener scaleListener;
    final View view;

    FadeOutDelayListener(LostImageScaleListener lostImageScaleListener, View view2) {
        this.scaleListener = lostImageScaleListener;
        this.view = view2;
    }

    public void onAnimationEnd(Animator animator) {
        // Handler() binds to the current thread's looper, which is the main thread where animator
        // callbacks arrive.
        new Handler().postDelayed(new FadeOutRunnable(this), 1200);
    }
}
