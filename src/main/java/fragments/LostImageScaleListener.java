/*
 * Second step of the lost-card sequence, attached to the overlay's 100 ms fade-in. It shows the
 * lost image and bounce-scales it from 1.0 to 1.3 on both axes over 500 ms. Its fragment and
 * overlay fields let FadeOutDelayListener, FadeOutRunnable and ResetButtonListener reach both
 * later.
 */
package fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.BounceInterpolator;

import com.dorlario.okey.R;

class LostImageScaleListener extends AnimatorListenerAdapter {
    final FragScratchCard fragment;
    final View view;

    LostImageScaleListener(FragScratchCard fragScratchCard, View view2) {
        this.fragment = fragScratchCard;
        this.view = view2;
    }

    public void onAnimationEnd(Animator animator) {
        final View findViewById = this.fragment.requireActivity().findViewById(R.id.iv_youLost);
        findViewById.setVisibility(View.VISIBLE);
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(findViewById, "scaleX", 1.0f, 1.3f);
        ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(findViewById, "scaleY", 1.0f, 1.3f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ofFloat, ofFloat2);
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new BounceInterpolator());
        animatorSet.start();
        // The listener is added after start(), and because callbacks run later on the main thread,
        // the end is still caught.
        animatorSet.addListener(new FadeOutDelayListener(this, findViewById));
    }
}
