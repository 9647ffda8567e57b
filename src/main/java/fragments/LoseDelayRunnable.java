package fragments;

import android.animation.ObjectAnimator;

class LoseDelayRunnable implements Runnable {
    final LoseBounceListener bounce;

    LoseDelayRunnable(LoseBounceListener bounce) {
        this.bounce = bounce;
    }

    @Override
    public void run() {
        // Skips the fade when the activity is gone or closing, which also leaves inputs locked.
        if (bounce.lose.frag.getActivity() != null && !bounce.lose.frag.getActivity().isFinishing()) {
            ObjectAnimator alpha = bounce.lose.frag.AlphaView(bounce.lose.black, 1, 0, 800);
            alpha.addListener(new LoseFadeListener(this));
        }
    }
}
