/*
 * Last step of the lost-card sequence: once the overlay fade ends, it hides the overlay and the
 * lost image, resets the image's scale to 1.0 so the next bounce starts from normal size, and
 * shows the play button again.
 */
package fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.dorlario.okey.R;

class ResetButtonListener extends AnimatorListenerAdapter {
    final FadeOutRunnable runnable;

    ResetButtonListener(FadeOutRunnable fadeOutRunnable) {
        this.runnable = fadeOutRunnable;
    }

    public void onAnimationEnd(Animator animator) {
        runnable.delayListener.scaleListener.view.setVisibility(View.GONE);
        runnable.delayListener.view.setVisibility(View.GONE);
        runnable.delayListener.view.setScaleX(1.0f);
        runnable.delayListener.view.setScaleY(1.0f);
        // getView() is null once the fragment's view is destroyed, so the button is restored only
        // while the view exists.
        View root = runnable.delayListener.scaleListener.fragment.getView();
        if (root != null) {
            root.findViewById(R.id.lin_btn1).setVisibility(View.VISIBLE);
            root.findViewById(R.id.lin_btn1).setEnabled(true);
        }
    }
}
