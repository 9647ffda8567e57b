/*
 * First step after a loss. Once the overlay has faded in, it shows the lost banner and bounces it
 * from normal size to 1.3 times over 500 ms, then hands off to LoseBounceListener. It also holds
 * the fragment and the overlay that the rest of the lose chain reaches through it.
 */
package fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.BounceInterpolator;

import com.dorlario.okey.R;

class LoseAnimListener extends AnimatorListenerAdapter {
    final Frag7UpDown frag;
    final View black;

    LoseAnimListener(Frag7UpDown frag, View black) {
        this.frag = frag;
        this.black = black;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        View youLost = frag.requireActivity().findViewById(R.id.iv_youLost);
        youLost.setVisibility(View.VISIBLE);

        ObjectAnimator sx = ObjectAnimator.ofFloat(youLost, View.SCALE_X, 1, 1.3f);
        ObjectAnimator sy = ObjectAnimator.ofFloat(youLost, View.SCALE_Y, 1, 1.3f);

        AnimatorSet anims = new AnimatorSet();
        anims.playTogether(sx, sy);
        anims.setDuration(500);
        anims.setInterpolator(new BounceInterpolator());
        anims.start();

        anims.addListener(new LoseBounceListener(this, youLost));
    }
}
