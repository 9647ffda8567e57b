/*
 * Middle step of the flip. On the second rotation half it puts the tile's face on, and when the
 * turn ends it slides the tile horizontally to the open tile's spot and chains
 * TileRevealEndListener.
 */
package fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

import com.dorlario.okey.R;

import utility.Tile;

class TileRevealListener extends AnimatorListenerAdapter {
    final Frag7UpDown frag;
    final Tile tile;
    final int[] location;

    TileRevealListener(Frag7UpDown frag, Tile tile, int[] location) {
        this.frag = frag;
        this.tile = tile;
        this.location = location;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        tile.setImage();
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        View velotile = frag.getView().findViewById(R.id.iv_openTile);
        // Reuses the location array from RotetTile. Only X is animated, so the tile keeps the
        // closed tile's Y.
        velotile.getLocationInWindow(location);

        ObjectAnimator anim = ObjectAnimator.ofFloat(tile, View.X, location[0])
                .setDuration(500);
        anim.start();
        anim.addListener(new TileRevealEndListener(this));
    }
}
