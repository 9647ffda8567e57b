/*
 * Drives the second half of the tile flip. The card face is shown as the turn back from -90
 * degrees begins. When that half ends, the card slides sideways onto the iv_openTile position, and
 * ResultShowListener then judges the round.
 */
package com.dorlario.okey;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

import utility.Card;

class FlipEndListener extends AnimatorListenerAdapter {
    final Minigames_7up game;
    final Card card;
    final int[] location;

    FlipEndListener(Minigames_7up game, Card card, int[] location) {
        this.game = game;
        this.card = card;
        this.location = location;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // The card is edge-on at this moment, since the first half ended at 90 degrees, so the
        // image swap is not visible.
        card.showFace();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Overwrites the array that flipTile filled. Only index 0 is used, so the card keeps the y
        // of iv_closeTile while it moves to the open slot over 500 ms.
        game.findViewById(R.id.iv_openTile).getLocationInWindow(location);
        ObjectAnimator moveAnim = ObjectAnimator.ofFloat(card, View.X, location[0]).setDuration(500);
        moveAnim.start();
        moveAnim.addListener(new ResultShowListener(this));
    }
}
