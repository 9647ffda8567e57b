/*
 * Settles a round once the drawn card has slid onto the open slot. Option 0 wins below rank 7,
 * option 1 on exactly 7 and option 2 above 7, and showResult receives the outcome.
 */
package com.dorlario.okey;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ResultShowListener extends AnimatorListenerAdapter {
    final FlipEndListener flipEnd;

    ResultShowListener(FlipEndListener flipEnd) {
        this.flipEnd = flipEnd;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Stays false for any other pairing, such as rank 7 with option 0 or 2, or a selection of
        // -1.
        boolean won = false;

        if (flipEnd.game.selectedOption == 0 && flipEnd.card.getRank() < 7) {
            won = true;

        } else if (flipEnd.game.selectedOption == 1 && flipEnd.card.getRank() == 7) {
            won = true;

        } else if (flipEnd.game.selectedOption == 2 && flipEnd.card.getRank() > 7) {
            won = true;

        }
        // Both outcomes go through showResult, which starts the win or the lose animation chain.
        flipEnd.game.showResult(won);
    }
}
