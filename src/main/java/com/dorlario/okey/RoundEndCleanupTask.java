/*
 * Runs after the round-end coin animations. If the activity is not finishing, it stops each
 * confetti effect, resets the ad flag, starts the 15-second new-round timer and shows the score
 * card. It then empties the shared config list.
 */
package com.dorlario.okey;

class RoundEndCleanupTask implements Runnable {
    final RoundEndTask task;

    RoundEndCleanupTask(RoundEndTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // If the activity is already finishing, the whole step is skipped and the config list is
        // left as it is.
        if (!this.task.game.isFinishing()) {
            for (int i = 0; i < this.task.confettiConfigs.size(); i++) {
                if (((Playing_Multiplayer.ConfettiConfig) this.task.confettiConfigs.get(i)).confetti != null) {
                    ((Playing_Multiplayer.ConfettiConfig) this.task.confettiConfigs.get(i)).confetti.terminate();
                }
            }
            this.task.game.IsAdsShowed = false;
            RoundEndTask endTask = this.task;
            endTask.game.TimerForNewRound(15L, endTask.coinsCleared);
            RoundEndTask scoreTask = this.task;
            scoreTask.game.ScoreCard(scoreTask.winnerIndex, scoreTask.scoreLabel, scoreTask.coinsCleared, scoreTask.hasPot, scoreTask.scores, scoreTask.confettiConfigs, scoreTask.results);
            // The list is cleared last, so ScoreCard is called while the list still holds its
            // entries.
            this.task.confettiConfigs.clear();
        }
    }
}
