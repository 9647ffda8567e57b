/*
 * Runs after the payout delay. It stops the confetti of every winner entry that has one, then
 * opens the score card with the index, tile, flags, scores and entries captured by
 * WinnerPayoutRunnable.
 */
package com.dorlario.okey;

class ScoreCardRunnable implements Runnable {
    final com.dorlario.okey.WinnerPayoutRunnable owner;

    ScoreCardRunnable(com.dorlario.okey.WinnerPayoutRunnable winnerPayoutRunnable) {
        owner = winnerPayoutRunnable;
    }

    @Override
    public void run() {
        for (int i = 0; i < owner.entries.size(); i++) {
            if (((com.dorlario.okey.Playing.WinnerEntry)owner.entries.get(i)).confetti != null) {
                ((com.dorlario.okey.Playing.WinnerEntry)owner.entries.get(i)).confetti.terminate();
            }
        }
        owner.playing.ScoreCard(owner.index, owner.tile, owner.isGameEnded, owner.clearPot, owner.scoreValues, owner.entries);
    }
}
