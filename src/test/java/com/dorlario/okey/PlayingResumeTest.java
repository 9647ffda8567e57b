/*
 * Checks leaving a table from the home button and resuming a saved game. openTable goes Splash →
 * HomeScreen → Playing by following each started intent, and keeps the HomeScreen instance. leave
 * answers the leave popup with its left button, which drops the save, or its right button, which
 * keeps it. The resume test then reopens the game from that same home screen and compares rack,
 * deck, left pile and turn with what was shown before leaving.
 */
package com.dorlario.okey;

import static com.dorlario.okey.PlayingTableTest.idle;
import static com.dorlario.okey.PlayingTableTest.rack;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import utility.GamePreferences;

/** Leave the table, or save and leave; resume the saved game from the home screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class PlayingResumeTest {
    /**
     * The HomeScreen stays in a field so the resume test can press its play button after the table
     * is left.
     */
    private HomeScreen home;

    /** Opens a table from the home screen, which the left player deals, and plays on until the player's turn. */
    private Playing openTable() {
        // Tutorial and redistribution preferences are set before OnHomeClick, so the table opens
        // without either popup.
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        idle(1);
        home = Robolectric.buildActivity(HomeScreen.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        GamePreferences.setTutorialShowed(true);
        GamePreferences.setIsReDistributePopup(false);
        home.OnHomeClick(null);
        Playing playing = Robolectric.buildActivity(Playing.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // gamedealer is set to 1 after setup, so the left player deals.
        playing.gamedealer = 1;
        idle(10);
        return playing;
    }

    /** Presses iv_home and answers the leave popup with its left (Exit) or right (Save & Exit) button. */
    private static void leave(Playing playing, int button) {
        playing.findViewById(R.id.iv_home).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        idle(1);
    }

    @Test
    public void exitDropsTheSavedGame() {
        Playing playing = openTable();
        assertTrue(GamePreferences.getGameSaved());
        leave(playing, R.id.btnleft);
        assertTrue(playing.isFinishing());
        assertFalse(GamePreferences.getGameSaved());
        // Exiting without saving also sets HomeScreen's static ShowPopUpLeave flag.
        assertTrue(HomeScreen.ShowPopUpLeave);
    }

    @Test
    public void savedGameResumesFromTheHomeScreen() {
        Playing playing = openTable();
        // The rack, deck and left pile are taken as strings so they can be compared with the
        // resumed game.
        String rack = rack(playing), deck = playing.DeckTiles.toString(), leftThrow = playing.LowerLeft.toString();
        leave(playing, R.id.btnRight);
        assertTrue(playing.isFinishing());

        idle(1);
        home.findViewById(R.id.iv_playnow).performClick();
        // The dialog's right button chooses to resume the saved game instead of starting a new
        // one.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRight).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        Playing resumed = Robolectric.buildActivity(Playing.class, next).setup().get();
        idle(5);
        assertEquals(rack, rack(resumed));
        assertEquals(deck, resumed.DeckTiles.toString());
        assertEquals(leftThrow, resumed.LowerLeft.toString());
        assertEquals(0, resumed.CurrentTurn);
        // The closed deck has a touch listener again, so the player can draw on resume.
        assertNotNull(shadowOf(resumed.CloseDeck).getOnTouchListener());
    }
}
