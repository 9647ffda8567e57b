/*
 * Holds the losing banner on screen. Once its bounce ends, a LostDelayRunnable is posted to run
 * 1500 ms later, and lostView is kept for the final reset.
 */
package com.dorlario.okey;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Handler;
import android.view.View;

class LostDelayListener extends AnimatorListenerAdapter {
    final LostAnimationListener lostAnimation;
    final View lostView;

    LostDelayListener(LostAnimationListener lostAnimation, View lostView) {
        this.lostAnimation = lostAnimation;
        this.lostView = lostView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // A no-argument Handler uses the current thread's looper, here the UI thread that delivers
        // the animator callbacks.
        new Handler().postDelayed(new LostDelayRunnable(this), 1500);
    }
}
