/*
 * Finishes a tile draw for the bottom player. When the drawn tile's first flight ends, it
 * refreshes the deck counter and takes touch input away from the tile and from the lower-left
 * discard. It then reserves the last free arrange slot for the tile and starts a second animation
 * that moves the tile there. DrawTileAnimSetupListener takes over from that animation and makes
 * the tile touchable again.
 */
package com.dorlario.okey;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import utility.GamePreferences;
import utility.Tile;

class DrawTileAnimListener extends AnimatorListenerAdapter {
    final com.dorlario.okey.Playing playing;
    final Tile tile;

    DrawTileAnimListener(Playing playing, Tile tile) {
        this.playing = playing;
        this.tile = tile;
    }

    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        this.tile.setImage();
        this.playing.CloseDeck.setText(String.valueOf(this.playing.DeckTiles.size()));
        this.tile.setOnTouchListener(null);
        this.playing.BottomTurn(false);
        if (this.playing.LowerLeft.size() > 0) {
            this.playing.findViewById(R.id.iv_lowerLeft_tile).setOnTouchListener(null);
        }
        int[] listLocation = new int[2];
        // Scans the arrange slots from last to first and claims the highest-index slot whose base
        // tile is null; the break keeps the tile from filling more than one slot. That slot's rect
        // left and top become the target coordinates.
        for (int i = this.playing.ArrangeTiles.size() - 1; i >= 0; i--) {
            if (this.playing.ArrangeTiles.get(i).getBaseTile() == null) {
                listLocation[0] = this.playing.ArrangeTiles.get(i).getRect().left;
                listLocation[1] = this.playing.ArrangeTiles.get(i).getRect().top;
                this.playing.ArrangeTiles.get(i).setBaseTile(this.tile);
                break;
            }
        }
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(this.tile, View.X, new float[]{(float) listLocation[0]});
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(this.tile, View.Y, new float[]{(float) listLocation[1]});
        AnimatorSet inhand = new AnimatorSet();
        inhand.playTogether(new Animator[]{objectAnimatorX, objectAnimatorY});
        inhand.setStartDelay(200);
        // Duration scales with the game-speed preference read as seconds, so a speed of 0.5 gives
        // 500 ms. This follows a 200 ms start delay.
        inhand.setDuration((long) (GamePreferences.get_GameSpeed() * 1000.0f)).start();
        inhand.setInterpolator(new LinearInterpolator());
        inhand.addListener(new DrawTileAnimSetupListener(this));
    }

    public void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        this.tile.setImage();
    }
}
