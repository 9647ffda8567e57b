/*
 * After the pause, fades the blackout from alpha 1 to 0 over 800 ms and attaches LostFadeListener
 * for the final cleanup.
 */
package com.dorlario.okey;

class LostDelayRunnable implements Runnable {
    final LostDelayListener delay;

    LostDelayRunnable(LostDelayListener delay) {
        this.delay = delay;
    }

    @Override
    public void run() {

        // The activity may have closed during the 1.5 s wait; in that case no fade starts, and the
        // controls stay disabled.
        if (delay.lostAnimation.game.isFinishing() == false) {
            delay.lostAnimation.game.fadeAlpha(delay.lostAnimation.blackout, 1, 0, 800)
                    .addListener(new LostFadeListener(this));

        }

    }

}
