/*
 * Plays one automatic turn. If the hand holds fewer than 15 tiles, it draws one, then posts
 * DelayedThrowTask to throw a tile one second later.
 */
package com.dorlario.okey;

import HandlerUtils.GameHandlerClass;

import java.util.ArrayList;

class AutoTileTask implements Runnable {
    final Playing_Multiplayer game;
    /**
     * DelayedThrowTask reads this same list reference later, so it sees any change made to the
     * list in between.
     */
    final ArrayList tiles;

    AutoTileTask(Playing_Multiplayer multiplayer, ArrayList tiles) {
        this.game = multiplayer;
        this.tiles = tiles;
    }

    @Override
    public void run() {
        if (this.tiles.size() < 15) {
            this.game.UserTackTile(true);
        }
        GameHandlerClass gameHandlerClass = this.game.gameHandler;
        // Without a handler the draw still happens, but no throw is scheduled.
        if (gameHandlerClass != null) {
            gameHandlerClass.postDelayedClass(new DelayedThrowTask(this), 1000L);
        }
    }
}
