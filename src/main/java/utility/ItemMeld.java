/*
 * Holds a list of tiles and an integer type. Tiles can be appended from lists or as single tiles,
 * or the whole list can be replaced.
 */
package utility;

import java.util.ArrayList;
import java.util.Collections;

public class ItemMeld {

    private ArrayList<Tile> cards = new ArrayList<>();

    private int Type = 0;


    public final void AddTileList(ArrayList<Tile>... values) {
        for (int i = 0; i < values.length; i++) {
            this.cards.addAll(values[i]);
        }
    }

    public void AddTiles(Tile... value) {
        Collections.addAll(cards, value);
    }


    /**
     * Returns the stored list itself, so changes made by the caller show up in this meld.
     */
    public ArrayList<Tile> getTiles() {
        return cards;
    }

    public int getType() {
        return Type;
    }

    /**
     * Keeps the given list as is rather than copying it.
     */
    public void setTiles(ArrayList<Tile> cards) {
        this.cards = cards;
    }

    public void setType(int type) {
        Type = type;
    }
}
