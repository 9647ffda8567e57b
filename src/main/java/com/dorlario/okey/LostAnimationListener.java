/*
 * Second step of the losing sequence. When the blackout fade-in started by showResult ends,
 * iv_youLost appears and bounces from scale 1 to 1.3 on both axes over 500 ms. The blackout view
 * is kept here so the later listeners in the chain, which reach it through this object, can fade
 * and hide it.
 */
package com.dorlario.okey;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.BounceInterpolator;

class LostAnimationListener extends AnimatorListenerAdapter {
    final Minigames_7up game;
    final View blackout;

    LostAnimationListener(Minigames_7up game, View blackout) {
        this.game = game;
        this.blackout = blackout;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        View lostView = game.findViewById(R.id.iv_youLost);
        lostView.setVisibility(View.VISIBLE);
        ObjectAnimator anim = ObjectAnimator.ofFloat(lostView, View.SCALE_X, 1, 1.3f);
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(lostView, View.SCALE_Y, 1, 1.3f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(anim, anim1);
        set.setDuration(500);
        set.setInterpolator(new BounceInterpolator());
        set.start();
        // LostDelayListener holds the banner on screen for a further pause before the fade-out.
        set.addListener(new LostDelayListener(this, lostView));
    }

}
