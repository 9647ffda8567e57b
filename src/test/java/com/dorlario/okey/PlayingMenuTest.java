/*
 * Checks the in-game menu and the profile button on a table dealt by PlayingExtrasTest.deal. It
 * presses each menu control and reads the outcome back from GamePreferences, the table background
 * or the intents Playing starts.
 */
package com.dorlario.okey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import utility.GamePreferences;

/** The in-game menu and the player's profile, opened from a dealt single-player table. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class PlayingMenuTest {

    @Test
    public void menuSetsSpeedSoundVibrationTableAndRedistributeAndOpensHelpAndStore() {
        Playing playing = PlayingExtrasTest.deal(false);
        boolean sound = GamePreferences.getSound(), vibrate = GamePreferences.getVibrate();
        playing.findViewById(R.id.iv_menu).performClick();
        assertEquals(View.VISIBLE, playing.findViewById(R.id.lin_menu).getVisibility());

        // The first speed press sets 0.45, and the second press brings the speed back to 1.0.
        playing.findViewById(R.id.iv_speed).performClick();
        assertEquals(0.45f, GamePreferences.get_GameSpeed(), 0f);
        playing.findViewById(R.id.iv_speed).performClick();
        // Sound and vibration each flip from their value at the start, and the blue table sets
        // table colour 2 and the pl_blue_table background.
        playing.findViewById(R.id.iv_sound).performClick();
        playing.findViewById(R.id.iv_vibration).performClick();
        playing.findViewById(R.id.iv_blue_table).performClick();
        // deal(false) switched the redistribution popup off, so this checkbox turns it back on.
        playing.findViewById(R.id.cb_redistribute).performClick();
        assertEquals(1.0f, GamePreferences.get_GameSpeed(), 0f);
        assertEquals(!sound, GamePreferences.getSound());
        assertEquals(!vibrate, GamePreferences.getVibrate());
        assertEquals(2, GamePreferences.getTableColor());
        assertEquals(R.drawable.pl_blue_table, Shadows.shadowOf(playing.findViewById(R.id.iv_table).getBackground()).getCreatedFromResId());
        assertTrue(GamePreferences.getIsReDistributePopup());

        PlayingExtrasTest.idle(700);
        playing.findViewById(R.id.iv_help).performClick();
        // getNextStartedActivity removes the intent it returns, so each check reads the activity
        // started by the press just before it.
        assertEquals(Help.class.getName(), Shadows.shadowOf(playing).getNextStartedActivity().getComponent().getClassName());
        PlayingExtrasTest.idle(700);
        playing.findViewById(R.id.iv_store).performClick();
        Intent store = Shadows.shadowOf(playing).getNextStartedActivity();
        assertEquals(SuperMarket.class.getName(), store.getComponent().getClassName());
        assertTrue(store.getBooleanExtra("IsCoinsStore", false));
        // After the store opens and 1000 ms pass, the menu is hidden; lin_buyCoin on the table
        // also opens SuperMarket.
        PlayingExtrasTest.idle(1000);
        assertEquals(View.GONE, playing.findViewById(R.id.lin_menu).getVisibility());
        playing.findViewById(R.id.lin_buyCoin).performClick();
        assertEquals(SuperMarket.class.getName(), Shadows.shadowOf(playing).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void profileOpensFromTheTable() {
        Playing playing = PlayingExtrasTest.deal(false);
        playing.findViewById(R.id.iv_profile_bottom).performClick();
        Intent profile = Shadows.shadowOf(playing).getNextStartedActivity();
        assertEquals(UserProfile.class.getName(), profile.getComponent().getClassName());
        // Playing marks the profile intent with isFromPlaying, and UserProfile opened with that
        // intent hides its edit button.
        assertTrue(profile.getBooleanExtra("isFromPlaying", false));
        UserProfile shown = Robolectric.buildActivity(UserProfile.class, profile).setup().get();
        assertEquals(View.GONE, shown.findViewById(R.id.btn_edit).getVisibility());
    }
}
