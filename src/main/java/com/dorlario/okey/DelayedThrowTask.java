/*
 * Second half of an automatic turn: it throws from the tile list that AutoTileTask holds.
 */
package com.dorlario.okey;

class DelayedThrowTask implements Runnable {
    final AutoTileTask task;

    DelayedThrowTask(AutoTileTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        AutoTileTask autoTileTask = this.task;
        autoTileTask.game.UserThrowTile(autoTileTask.tiles);
    }
}
