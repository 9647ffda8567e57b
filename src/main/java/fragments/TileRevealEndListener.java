/*
 * Decides the round once the revealed tile has slid into place, then starts the win or lose
 * sequence.
 */
package fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class TileRevealEndListener extends AnimatorListenerAdapter {
    final TileRevealListener outer;

    TileRevealEndListener(TileRevealListener listener) {
        outer = listener;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        Frag7UpDown frag = outer.frag;

        // A rank below 7 wins for option 0, exactly 7 wins for option 1, and above 7 wins for
        // option 2; a rank 7 tile with option 0 loses.
        boolean isWin = (frag.ViewIndex == 0 && outer.tile.getRank() < 7) ||
                (outer.frag.ViewIndex == 1 && outer.tile.getRank() == 7) ||
                (outer.frag.ViewIndex == 2 && outer.tile.getRank() > 7);

        frag.AnimofWinLose(isWin);
    }
}
