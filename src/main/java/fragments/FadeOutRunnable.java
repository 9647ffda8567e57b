/*
 * Runs after the 1200 ms pause and fades the overlay held by LostImageScaleListener from alpha 1
 * to 0 over 500 ms; ResetButtonListener tidies up when that fade ends.
 */
package fragments;

class FadeOutRunnable implements Runnable {
    final FadeOutDelayListener delayListener;

    FadeOutRunnable(FadeOutDelayListener fadeOutDelayListener) {
        this.delayListener = fadeOutDelayListener;
    }

    /**
     * Skips the fade if the fragment is detached or the activity is closing.
     */
    public void run() {
        if (delayListener.scaleListener.fragment.isAdded() && !delayListener.scaleListener.fragment.requireActivity().isFinishing()) {
            LostImageScaleListener lostImageScaleListener = delayListener.scaleListener;
            lostImageScaleListener.fragment.AlphaView(lostImageScaleListener.view, 1, 0, 500).addListener(new ResetButtonListener(this));
        }
    }
}
