/*
 * Reopens the out-of-coins popup on the home screen by setting HomeScreen.ForceLeavePopup and
 * cycling pause and resume, then presses one button per round. Top is expected to open SuperMarket
 * as a coin store and bottom to open Spinner. Center opens a free-coins dialog whose first claim
 * is enabled once the stored ad timer lies in the past. Selling the one owned gift from the
 * popup's list credits 90% of its price. Balances and the gift count are set in GamePreferences
 * before the first popup opens.
 */
package com.dorlario.okey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import utility.GamePreferences;
import utility.StaticHelper;

/** Out of coins: the popup's coin store, free coins (after an ended cooldown), spinner and gift-selling paths. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class OutOfCoinsTest {

    /** The home screen shows the popup when it comes back from a forced leave. */
    private Dialog outOfCoins(ActivityController<HomeScreen> home) {
        // The flag is static and set before resuming, so the resume is the point where the home
        // screen shows the popup.
        HomeScreen.ForceLeavePopup = true;
        home.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return ShadowDialog.getLatestDialog();
    }

    private void press(Dialog dialog, int id) {
        Touch.tap(dialog.findViewById(id));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void storeFreeCoinsSpinnerAndSellPaths() {
        Robolectric.buildActivity(Splash.class).setup();
        ActivityController<HomeScreen> controller = Robolectric.buildActivity(HomeScreen.class).setup();
        GamePreferences.setChips(0);
        GamePreferences.setGiftBuyCount(StaticHelper.itemsGift[0], 1);
        HomeScreen home = controller.get();
        // Drops intents started during setup, so each later read returns the one a popup button
        // started.
        shadowOf(home).clearNextStartedActivities();

        press(outOfCoins(controller), R.id.btn_top);
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(SuperMarket.class.getName(), store.getComponent().getClassName());
        assertEquals(true, store.getBooleanExtra("IsCoinsStore", false));

        press(outOfCoins(controller), R.id.btn_bottom);
        assertEquals(Spinner.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // A long-past timestamp means the free-coins cooldown has already ended.
        GamePreferences.setTimerOfCoinAd("01/01/2020 10:00:00");
        press(outOfCoins(controller), R.id.btn_center);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_claim_1).isEnabled());

        Dialog popup = outOfCoins(controller);
        ((RecyclerView) popup.findViewById(R.id.mRecyclerView)).getChildAt(0).findViewById(R.id.tv_sellOrBuy).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        press(ShadowDialog.getLatestDialog(), R.id.btnRight);
        assertEquals(0, GamePreferences.getGiftBuyCount(StaticHelper.itemsGift[0]));
        // The sale credits price × 0.9, cast down to a long: a price of 10,000 leaves 9,000 chips
        // from a zero balance.
        assertEquals((long) (StaticHelper.giftCoins[0] * 0.9f), GamePreferences.getChips());
    }
}
