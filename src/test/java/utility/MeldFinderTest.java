/*
 * Builds hands from tile names with hand, which FinishCheckTest also uses, and compares melds as
 * sets of GetTileString values. It checks three things about TileHelper. GetMeldsForRobot finds
 * the red 3-4-5 run and the set of 9s. GetDoublePearMeldsForRobot finds exactly the two pairs in a
 * six-tile hand. GetMelds, on two fifteen-tile hands, never puts one Tile object in two melds and
 * never repeats a suit within a meld of type 1.
 */
package utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/** A computer player groups its hand: runs and sets are found, and pairs in double-pairs play. */
@RunWith(RobolectricTestRunner.class)
public class MeldFinderTest {
    static ArrayList<Tile> hand(String... names) {
        ArrayList<Tile> tiles = new ArrayList<>();
        for (String name : names) {
            Tile tile = new Tile(RuntimeEnvironment.getApplication());
            tile.InitTiles(name);
            tiles.add(tile);
        }
        return tiles;
    }

    /**
     * Comparing by string set ignores order and duplicates, so two copies of b-2 collapse to one
     * entry; the pair check relies on this to expect size 1.
     */
    static Set<String> strings(List<Tile> tiles) {
        Set<String> set = new HashSet<>();
        for (Tile tile : tiles) set.add(tile.GetTileString());
        return set;
    }

    @Test
    public void runsSetsAndPairsAreFound() {
        ArrayList<ItemMeld> melds = new TileHelper().GetMeldsForRobot(
                hand("r-3", "r-4", "r-5", "b-9", "y-9", "s-9", "b-1", "y-12"), null);
        Set<Set<String>> found = new HashSet<>();
        for (ItemMeld meld : melds) found.add(strings(meld.getTiles()));
        assertTrue(found.contains(strings(hand("r-3", "r-4", "r-5"))));
        assertTrue(found.contains(strings(hand("b-9", "y-9", "s-9"))));

        ArrayList<ItemMeld> pairs = new TileHelper().GetDoublePearMeldsForRobot(
                hand("b-2", "s-8", "b-2", "y-6", "s-8", "r-11"));
        assertEquals(2, pairs.size());
        for (ItemMeld pair : pairs) assertEquals(1, strings(pair.getTiles()).size());
    }

    @Test
    public void noTileIsUsedTwiceAndNoSetRepeatsASuit() {
        for (ArrayList<Tile> tiles : Arrays.asList(
                hand("r-11", "s-11", "r-12", "r-1", "y-13", "s-13", "y-6", "r-11", "r-10", "y-13", "b-3", "b-12", "y-7", "b-11", "b-13"),
                hand("y-1", "s-10", "r-12", "r-5", "y-6", "s-13", "s-12", "s-3", "s-12", "y-12", "b-12", "r-8", "b-3", "b-13", "y-12"))) {
            // The set compares by identity, not equals, because these hands hold separate copies
            // such as two r-11 or two s-12 tiles, and each copy may appear only once.
            Set<Tile> used = Collections.newSetFromMap(new IdentityHashMap<>());
            for (ItemMeld meld : new TileHelper().GetMelds(tiles)) {
                for (Tile tile : meld.getTiles()) assertTrue(used.add(tile));
                Set<String> suits = new HashSet<>();
                for (Tile tile : meld.getTiles()) suits.add(tile.getSuit());
                // Only melds of type 1 must have one distinct suit per tile.
                if (meld.getType() == 1) assertEquals(meld.getTiles().size(), suits.size());
            }
        }
    }
}
