/*
 * Last step after a loss: when the overlay fade-out ends, it hides the overlay and the lost banner
 * and unlocks the board.
 */
package fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class LoseFadeListener extends AnimatorListenerAdapter {
    final LoseDelayRunnable delay;

    LoseFadeListener(LoseDelayRunnable delay) {
        this.delay = delay;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        delay.bounce.lose.black.setVisibility(View.GONE);
        delay.bounce.youLost.setVisibility(View.GONE);
        // The scale is reset so that the next loss bounces from 1 again.
        delay.bounce.youLost.setScaleX(1f);
        delay.bounce.youLost.setScaleY(1f);
        delay.bounce.lose.frag.ChangeClicksOnView(true);
    }
}
