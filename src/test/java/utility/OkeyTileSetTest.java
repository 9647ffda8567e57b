package utility;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** J10 open a table: the deck is two copies of every tile name, 106 tiles in all. */
@RunWith(RobolectricTestRunner.class)
public class OkeyTileSetTest {
    @Test
    public void deckHoldsTwoOfEachOf53Tiles() {
        Map<String, Integer> deck = new HashMap<>();
        for (int copy = 0; copy < 2; copy++) {
            for (String name : Tile.stringTiles) {
                Tile tile = new Tile(RuntimeEnvironment.getApplication());
                tile.InitTiles(name);
                deck.merge(tile.getSuit() + "-" + tile.getRank(), 1, Integer::sum);
            }
        }
        assertEquals(106, deck.values().stream().mapToInt(Integer::intValue).sum());
        for (String suit : new String[]{"b", "r", "y", "s"}) {
            for (int rank = 1; rank <= 13; rank++) {
                assertEquals(suit + "-" + rank, Integer.valueOf(2), deck.get(suit + "-" + rank));
            }
        }
        assertEquals(Integer.valueOf(2), deck.get("jr-20"));
    }
}
