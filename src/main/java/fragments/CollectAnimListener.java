/*
 * Final step of collecting a win. When the overlay fade-out ends, it launches the coin fly-in,
 * stops the spinning ray, and hides both the overlay and the win popup.
 */
package fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.dorlario.okey.R;

class CollectAnimListener extends AnimatorListenerAdapter {
    final CollectClickListener click;

    CollectAnimListener(CollectClickListener click) {
        this.click = click;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        click.winAnim.frag.genrateCoin();
        click.winAnim.frag.requireActivity().findViewById(R.id.iv_ray).clearAnimation();
        click.winAnim.black.setVisibility(View.GONE);
        click.winAnim.frag.requireActivity().findViewById(R.id.lin_popup).setVisibility(View.GONE);
    }
}
