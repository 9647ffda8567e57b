/*
 * Last step of the losing sequence. It hides the blackout and the banner, returns the banner to
 * scale 1 so the next bounce starts from the same size, and re-enables the controls.
 */
package com.dorlario.okey;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class LostFadeListener extends AnimatorListenerAdapter {
    final LostDelayRunnable runnable;

    LostFadeListener(LostDelayRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onAnimationEnd(Animator animation) {

        runnable.delay.lostAnimation.blackout.setVisibility(View.GONE);
        runnable.delay.lostView.setVisibility(View.GONE);
        runnable.delay.lostView.setScaleX(1);
        runnable.delay.lostView.setScaleY(1);
        // Enabling also sets selectedOption back to -1, clears every glow and hides the opened
        // tiles, so the next round needs a fresh pick.
        runnable.delay.lostAnimation.game.setControlsEnabled(true);
    }
}
