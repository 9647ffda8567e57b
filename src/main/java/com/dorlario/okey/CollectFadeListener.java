/*
 * Finishes a win once its collect fade ends, working on the activity reached through
 * clickListener.popup.game. It relaunches the coin flight, stops the ray rotation and hides both
 * popup.view and the lin_popup panel.
 */
package com.dorlario.okey;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class CollectFadeListener extends AnimatorListenerAdapter {
    final CollectClickListener clickListener;

    CollectFadeListener(CollectClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        clickListener.popup.game.resetCoins();
        // The rotation from startRayAnimation repeats without end, so it only stops when cleared
        // here.
        clickListener.popup.game.findViewById(R.id.iv_ray).clearAnimation();
        clickListener.popup.view.setVisibility(View.GONE);
        clickListener.popup.game.findViewById(R.id.lin_popup).setVisibility(View.GONE);

    }

}
