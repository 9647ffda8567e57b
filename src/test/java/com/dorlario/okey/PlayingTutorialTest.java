package com.dorlario.okey;

import static com.dorlario.okey.PlayingTableTest.drag;
import static com.dorlario.okey.PlayingTableTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import utility.GamePreferences;
import utility.RectFrame;
import utility.Tile;

/** The first game walks the player through boot, draw, sort and throw. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class PlayingTutorialTest {

    private static int visibility(Playing playing, int id) {
        return playing.findViewById(id).getVisibility();
    }

    @Test
    public void firstGameTutorial() {
        PlayingFinishTest.table(true);
        GamePreferences.setTutorialShowed(false);
        Playing playing = Robolectric.buildActivity(Playing.class).setup().get();
        idle(1);
        assertEquals(View.VISIBLE, visibility(playing, R.id.frm_tutorial));
        assertTrue(GamePreferences.IsTutorialShowed());

        // five steps of explanation; the fifth collects the boot, then the left player deals and throws
        for (int i = 0; i < 5; i++) playing.findViewById(R.id.btn_next).performClick();
        idle(10);
        assertEquals(10_000 - 100, GamePreferences.getChips());
        assertEquals(View.VISIBLE, visibility(playing, R.id.HandIcon));

        // the hand points at the deck: draw
        Tile top = playing.DeckTiles.get(playing.DeckTiles.size() - 1);
        RectFrame empty = playing.ArrangeTiles.get(20);
        drag(playing.CloseDeck, top.getX(), top.getY(), empty.getRect().left, empty.getRect().top);
        assertSame(top, empty.getBaseTile());
        assertEquals(View.GONE, visibility(playing, R.id.HandIcon));

        // then the sort button, then the hand shows the throw
        playing.findViewById(R.id.iv_sort_temp).performClick();
        assertEquals(View.VISIBLE, visibility(playing, R.id.HandIcon));
        Tile thrown = playing.ArrangeTiles.get(playing.ArrangeTiles.size() - 1).getBaseTile();
        drag(thrown, thrown.getX() + 5, thrown.getY() + 5, playing.BottomThrownTileRect.centerX(), playing.BottomThrownTileRect.centerY());
        assertEquals(playing.getString(R.string._TextOK), ((TextView) playing.findViewById(R.id.btn_next)).getText().toString());

        // OK ends the tutorial and the game goes on with the right player
        playing.findViewById(R.id.btn_next).performClick();
        assertEquals(View.GONE, visibility(playing, R.id.frm_tutorial));
        idle(10);
        assertEquals(0, playing.CurrentTurn);
        assertEquals(2, playing.LowerLeft.size());
    }
}
