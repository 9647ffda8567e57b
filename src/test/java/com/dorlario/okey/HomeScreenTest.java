/*
 * Launches through Splash and drives HomeScreen. launch() returns the intent Splash starts, so
 * each HomeScreen is built as it would be after a real launch. playCountDownInSixthRoom picks the
 * CountDown type, drags the room list, taps a room, sets the boot seek bar and presses Play Now.
 * With enough chips Playing starts and its pot is checked against the league boot table. With no
 * chips, no activity starts and the converter dialog is shown. Back followed by exit finishes the
 * home screen.
 */
package com.dorlario.okey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import Leagues.LeagueBenefits;
import utility.GameData;
import utility.GamePreferences;

/** Launch ends on the home screen; game type, room, boot and Play Now; too few coins for the boot; exit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class HomeScreenTest {

    /** Launches Splash and returns the screen it hands over to. */
    private Intent launch() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // 600 ms of main-looper time lets Splash's delayed hand-over run before the started intent
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void splashHandsOverToHomeScreen() {
        assertEquals(HomeScreen.class.getName(), launch().getComponent().getClassName());
    }

    /** Picks CountDown, drags the rooms up to touch the sixth, picks its third boot, then presses Play Now. */
    private HomeScreen playCountDownInSixthRoom(long chips) {
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class, launch()).setup().get();
        // Chips are set after the home screen is built, so the value set here is the one Play Now
        // checks.
        GamePreferences.setChips(chips);
        home.findViewById(R.id.iv_countdown).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        RecyclerView rooms = home.findViewById(R.id.gridview_rooms);
        Touch.drag(rooms, -rooms.getHeight());
        Touch.tap(rooms.getChildAt(5));
        ((SeekBar) home.findViewById(R.id.bootseek)).setProgress(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        while (shadowOf(home).getNextStartedActivity() != null) ;
        home.findViewById(R.id.lin_playnow).performClick();
        return home;
    }

    @Test
    public void playNowOpensPlayingWithTheChosenBoot() {
        HomeScreen home = playCountDownInSixthRoom(10_000_000L);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(Playing.class.getName(), next.getComponent().getClassName());
        // Game type 1 is what the CountDown pick is expected to store.
        assertEquals(1, GamePreferences.getGameType());
        // Row 5 is the sixth room and column 2 the third boot chosen above.
        long boot = LeagueBenefits.getInstance().getBootCoinValues()[5][2];
        Playing playing = Robolectric.buildActivity(Playing.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The pot is expected to show boot * 4 / 10 in the game's coin format: a boot of 1,000
        // shows a pot of 400.
        assertEquals(GameData.getCoinsFormat(false, boot * 4 / 10), ((TextView) playing.findViewById(R.id.tv_pot)).getText().toString());
    }

    @Test
    public void tooFewCoinsOfferTheConverterInstead() {
        // Diamonds are set first so there is something to convert.
        GamePreferences.setdimonds(1000);
        HomeScreen home = playCountDownInSixthRoom(0);
        // With zero chips Play Now starts nothing, and the latest dialog holds the convert button
        // instead.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btnConvert));
    }

    @Test
    public void backAsksToExitAndExitClosesTheApp() {
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class, launch()).setup().get();
        home.onBackPressed();
        // btnleft in the exit dialog confirms leaving.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnleft).performClick();
        assertTrue(home.isFinishing());
    }
}
