/*
 * Starts Splash and the home screen with the first-open flag cleared, then finds the daily reward
 * dialog among all shown dialogs by its tv_collect view. Balances are compared against index 0 of
 * the daily bonus coin array. One test collects once and restarts the home screen the same day.
 * The other collects double after confirming a rewarded video.
 */
package com.dorlario.okey;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import Leagues.LeagueBenefits;
import utility.GamePreferences;

/** Daily reward: collected once, or twice the coins with a rewarded video; not offered again the same day. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class DailyRewardTest {

    /** Starts the home screen as on a later day's first start; returns the daily reward popups shown so far. */
    private long startHome() {
        // Cleared before either activity is built, so both start with it false.
        GamePreferences.set_ftimeOPEN(false);
        Robolectric.buildActivity(Splash.class).setup();
        Robolectric.buildActivity(HomeScreen.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Robolectric's shown-dialog list grows for the whole test, so the count is a running
        // total, not the dialogs of this start alone.
        return ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog.findViewById(R.id.tv_collect) != null).count();
    }

    private Dialog dailyReward() {
        // findFirst returns the earliest daily reward popup; get fails the test if none was shown.
        return ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog.findViewById(R.id.tv_collect) != null).findFirst().get();
    }

    @Test
    public void collectOnceADay() {
        assertEquals(1, startHome());
        long chips = GamePreferences.getChips();
        // Idling after the tap lets the payout finish before the balance is read.
        dailyReward().findViewById(R.id.tv_collect).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(chips + LeagueBenefits.getInstance().getDailyBonus_CoinsArray()[0], GamePreferences.getChips());

        // A second start still counts 1, so no new popup appeared the same day.
        assertEquals(1, startHome());
        // The day counter stays at 1 after the second start.
        assertEquals(1, GamePreferences.get_totaldays());
        // The balance is unchanged, so nothing was paid twice.
        assertEquals(chips + LeagueBenefits.getInstance().getDailyBonus_CoinsArray()[0], GamePreferences.getChips());
    }

    @Test
    public void collectTwiceWithAVideo() {
        startHome();
        long chips = GamePreferences.getChips();
        dailyReward().findViewById(R.id.lin_collect2x).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // 2L keeps the doubled reward in long arithmetic to match the chip balance.
        assertEquals(chips + 2L * LeagueBenefits.getInstance().getDailyBonus_CoinsArray()[0], GamePreferences.getChips());
    }
}
