package utility;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.widget.ImageView;

import com.dorlario.okey.R;

import java.util.Arrays;

/**
 * One Okey tile on screen. A tile is a suit and a rank written as "suit-rank", for example "b-4".
 * The suits are b, r, y and s with ranks 1 to 13; "jr-20" is the joker-type tile. Once the
 * wildcard is known, the tiles of the wildcard face are relabelled "jr-20" and the false jokers
 * take the wildcard's suit and rank (see Playing.AnimateCenterTile).
 */
public class Tile extends ImageView {

    /**
     * The 53 tile names: four suits of 13 and the false joker last. A full deck holds two copies
     * of each (106 tiles). imageTiles holds the face drawable at the same index.
     */
    public static final String[] stringTiles = {
            "b-1", "b-2", "b-3", "b-4", "b-5", "b-6", "b-7", "b-8", "b-9", "b-10", "b-11", "b-12", "b-13",
            "r-1", "r-2", "r-3", "r-4", "r-5", "r-6", "r-7", "r-8", "r-9", "r-10", "r-11", "r-12", "r-13",
            "y-1", "y-2", "y-3", "y-4", "y-5", "y-6", "y-7", "y-8", "y-9", "y-10", "y-11", "y-12", "y-13",
            "s-1", "s-2", "s-3", "s-4", "s-5", "s-6", "s-7", "s-8", "s-9", "s-10", "s-11", "s-12", "s-13",
            "jr-20"};

    public static final int[] imageTiles = {
            R.drawable.c1, R.drawable.c2, R.drawable.c3, R.drawable.c4, R.drawable.c5, R.drawable.c6, R.drawable.c7,
            R.drawable.c8, R.drawable.c9, R.drawable.c10, R.drawable.c11, R.drawable.c12, R.drawable.c13,
            R.drawable.f1, R.drawable.f2, R.drawable.f3, R.drawable.f4, R.drawable.f5, R.drawable.f6, R.drawable.f7,
            R.drawable.f8, R.drawable.f9, R.drawable.f10, R.drawable.f11, R.drawable.f12, R.drawable.f13,
            R.drawable.k1, R.drawable.k2, R.drawable.k3, R.drawable.k4, R.drawable.k5, R.drawable.k6, R.drawable.k7,
            R.drawable.k8, R.drawable.k9, R.drawable.k10, R.drawable.k11, R.drawable.k12, R.drawable.k13,
            R.drawable.l1, R.drawable.l2, R.drawable.l3, R.drawable.l4, R.drawable.l5, R.drawable.l6, R.drawable.l7,
            R.drawable.l8, R.drawable.l9, R.drawable.l10, R.drawable.l11, R.drawable.l12, R.drawable.l13,
            R.drawable.joker};

    /**
     * Markers for setParentArray: parent_ marks a tile of an invalid rack group, parent_null
     * clears the mark.
     */
    public static final int parent_ = 1;
    public static final int parent_null = 0;

    private String suit;
    private int rank;

    public Tile(Context context) {
        super(context);
    }

    /**
     * Reads a "suit-rank" string; the tile shows its back until its face is set.
     */
    public void InitTiles(String tileStr) {
        String[] parts = tileStr.split("-");
        suit = parts[0];
        rank = Integer.parseInt(parts[1]);
        setImageBlank();
    }

    /**
     * The mini-games deal the same tile names; a pile tile shows nothing until it is drawn.
     */
    public void InitMiniGamesTiles(String tileStr) {
        InitTiles(tileStr);
        setImageDrawable(null);
    }

    public String getSuit() {
        return suit;
    }

    public void setSuit(String suit) {
        this.suit = suit;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    /**
     * Suit order used by colour sorting, which puts the highest first: b 1, r 2, y 3, s 4, and the
     * joker-type "jr" 5, so jokers sort ahead of the suits (TileHelper.isValidSeQuence).
     */
    public int getSuitInt() {
        switch (suit) {
            case "b":
                return 1;
            case "r":
                return 2;
            case "y":
                return 3;
            case "s":
                return 4;
            default:
                return 5;
        }
    }

    public String GetTileString() {
        return suit + "-" + rank;
    }

    @Override
    public String toString() {
        return GetTileString();
    }

    /**
     * Shows the face of this tile's own name.
     */
    public void setImage() {
        setImageResource(imageTiles[Arrays.asList(stringTiles).indexOf(GetTileString())]);
    }

    public void setImageBlank() {
        setImageResource(R.drawable.back_side);
    }

    public void setAllImage(String blindTileStr) {
        setImageResource(getAllImage(blindTileStr));
    }

    /**
     * The face drawn against the wildcard: a tile carrying the wildcard's name is a false joker
     * and shows the joker; a "jr-20" tile shows face down, as Playing_Multiplayer.getAllImage
     * draws it; any other tile shows its own face.
     */
    public int getAllImage(String blindTileStr) {
        String tileStr = GetTileString();
        if (tileStr.equals(blindTileStr)) {
            return R.drawable.joker;
        } else if (tileStr.equals("jr-20")) {
            return R.drawable.back_side;
        }
        return imageTiles[Arrays.asList(stringTiles).indexOf(tileStr)];
    }

    /**
     * parent_ tints the tile to mark it as part of an invalid group; any other marker clears it.
     */
    public void setParentArray(int parent) {
        if (parent == parent_) {
            setColorFilter(Color.argb(110, 255, 0, 0), PorterDuff.Mode.SRC_ATOP);
        } else {
            clearColorFilter();
        }
    }
}
