/*
 * Pairs a Rect with an optional Tile; the Activity passed to the constructor is not kept.
 */
package utility;

import android.app.Activity;
import android.graphics.Rect;

public class RectFrame {

    Rect rect;
    /**
     * Null until setBaseTile is called.
     */
    Tile BaseTile;


    public RectFrame(Activity context, Rect rect) {

        // Keeps the caller's Rect itself rather than a copy.
        this.rect = rect;

    }

    public Tile getBaseTile() {
        return BaseTile;
    }

    public Rect getRect() {
        return rect;
    }

    public void setBaseTile(Tile BaseTile) {
        this.BaseTile = BaseTile;
    }
}
