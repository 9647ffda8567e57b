/*
 * Opens a single-player table with game type 1 and checks two things: the full tile set laid out
 * on it, and the count-down scoring. The setup idles the main looper for twenty seconds so the
 * deal has finished before either test reads the shared Playing activity.
 */
package com.dorlario.okey;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import utility.GamePreferences;
import utility.Tile;

/** At a single-player table: the okey tile follows the indicator, and a round is scored. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class PlayingRoundTest {
    private Playing playing;

    @Before
    public void dealCountDownTable() {
        PlayingFinishTest.table(true);
        GamePreferences.setGameType(1);
        playing = Robolectric.buildActivity(Playing.class).setup().get();
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
    }

    @Test
    public void okeyTileIsTheNextRankOfTheIndicator() {
        int rank = playing.TileTrump.getRank();
        // The okey is the indicator's suit with the next rank, and 13 wraps round to 1: an
        // indicator of r-13 gives r-1, and b-7 gives b-8.
        assertEquals(playing.TileTrump.getSuit() + "-" + (rank == 13 ? 1 : rank + 1), playing.BlindTileStr);
        ViewGroup table = playing.findViewById(R.id.frmUserCards);
        Map<String, Integer> tiles = new HashMap<>();
        // Counts each Tile child of the user frame by its string and skips the frame's other
        // views; 106 is 4 suits × 13 ranks × 2 copies plus the two jr-20 tiles.
        for (int i = 0; i < table.getChildCount(); i++) {
            View child = table.getChildAt(i);
            if (child instanceof Tile) tiles.merge(((Tile) child).GetTileString(), 1, Integer::sum);
        }
        assertEquals(106, tiles.values().stream().mapToInt(Integer::intValue).sum());
        // two of each of the 52 tiles and two okeys ("jr-20")
        for (String suit : new String[]{"b", "r", "y", "s"}) {
            for (int r = 1; r <= 13; r++) assertEquals(suit + "-" + r, Integer.valueOf(2), tiles.get(suit + "-" + r));
        }
        assertEquals(Integer.valueOf(2), tiles.get("jr-20"));
        // The okey's own tile string also appears twice, like any ordinary tile.
        assertEquals(Integer.valueOf(2), tiles.get(playing.BlindTileStr));
    }

    @Test
    public void countDownRoundIsScored() {
        playing.CountDownPoint = new Integer[]{9, 9, 9, 3};
        // From {9,9,9,3}, every seat but 2 loses 2 and seat 2 keeps 9, giving {7,7,9,1}.
        playing.UpdateCountDown(2, true, false);
        assertArrayEquals(new Integer[]{7, 7, 9, 1}, playing.CountDownPoint);
        // Seat 0 keeps 7 and the others lose 4, with the last seat held at zero: 1 − 4 gives 0,
        // not −3.
        playing.UpdateCountDown(0, true, true);
        assertArrayEquals(new Integer[]{7, 3, 5, 0}, playing.CountDownPoint);
        // Every seat but 1 loses 1 and the seat already at zero stays there: {7,3,5,0} becomes
        // {6,3,4,0}.
        playing.UpdateCountDown(1, false, false);
        assertArrayEquals(new Integer[]{6, 3, 4, 0}, playing.CountDownPoint);
    }
}
