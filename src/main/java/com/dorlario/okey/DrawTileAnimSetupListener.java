/*
 * Second stage of a tile draw. While the tile slides into its arrange slot, the deck count is
 * refreshed and the tile is raised above sibling views. When it lands, the frmDonothing view is
 * hidden, the tile is shown and the shared tileTouch listener is attached so the tile can be
 * dragged again.
 */
package com.dorlario.okey;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class DrawTileAnimSetupListener extends AnimatorListenerAdapter {
    final com.dorlario.okey.DrawTileAnimListener owner;

    DrawTileAnimSetupListener(com.dorlario.okey.DrawTileAnimListener drawTileAnimListener) {
        owner = drawTileAnimListener;
    }

    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        owner.playing.findViewById(R.id.frmDonothing).setVisibility(View.GONE);
        owner.tile.setVisibility(View.VISIBLE);
        owner.tile.setOnTouchListener(owner.playing.tileTouch);
    }

    public void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        owner.playing.CloseDeck.setText(String.valueOf(owner.playing.DeckTiles.size()));
        owner.tile.bringToFront();
    }
}
