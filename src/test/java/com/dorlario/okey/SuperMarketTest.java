/*
 * Runs the store against a billing client whose static paid flag decides whether a purchase
 * succeeds. Each test opens the home screen, taps its coins or diamonds to start the store, builds
 * the store from that intent and taps rows of its recycler view by position. Results are read from
 * the chips, the diamonds and the purchase flag, from the unable-to-purchase dialog, and from the
 * purchase helper's log lines, which tell a consumed pack from an acknowledged one.
 */
package com.dorlario.okey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import Leagues.LeagueBenefits;
import utility.GamePreferences;

/** Coin and diamond packs through billing, remove ads, the special-offer banner. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class SuperMarketTest {

    @After
    public void backToUnpaid() {
        // paid is static, so resetting it after each test keeps the next one unpaid unless it sets
        // the flag.
        BillingClient.paid = false;
    }

    /** Opens the coin store from the home screen's coins, or the diamond store from its diamonds. */
    private SuperMarket openStore(boolean coins) {
        Robolectric.buildActivity(Splash.class).setup();
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The coin counter and the diamonds frame each start the store; the rows the later taps
        // hit depend on which one was tapped.
        home.findViewById(coins ? R.id.lin_usercoin : R.id.frm_diamonds).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        SuperMarket store = Robolectric.buildActivity(SuperMarket.class, intent).setup().get();
        // Two seconds of looper time let the store load and lay out its list before any row is
        // tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return store;
    }

    private void buy(SuperMarket store, int position) {
        ((RecyclerView) store.findViewById(R.id.mRecyclerView)).getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the billing helpers logged: an acknowledged purchase, a consumed one (code 0 = OK). */
    private boolean logged(String message) {
        // Matches by prefix, so "onConsumeResponse" alone matches any code, while the full string
        // with its code pins code 0.
        return ShadowLog.getLogsForTag("__PurchaseHelper__").stream().anyMatch(log -> log.msg.startsWith(message));
    }

    @Test
    public void unpaidCoinPackGrantsNothing() {
        SuperMarket store = openStore(true);
        long chips = GamePreferences.getChips();
        // Unpaid, row 1 of the coin list leaves the chips unchanged.
        buy(store, 1);
        assertEquals(chips, GamePreferences.getChips());
        assertEquals(store.getString(R.string._TextUnableToPurchase),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString());
    }

    @Test
    public void paidPacksAreGrantedAndConsumed() {
        BillingClient.paid = true;
        SuperMarket store = openStore(true);
        long chips = GamePreferences.getChips();
        buy(store, 1);
        // Paid, row 1 of the coin list adds 150,000 chips and its consume call answers code 0.
        assertEquals(chips + 150_000, GamePreferences.getChips());
        assertTrue(logged("onConsumeResponse: code  --->  0"));
        store = openStore(false);
        int diamonds = GamePreferences.getdimonds();
        // Row 0 of the diamond list adds 10 diamonds.
        buy(store, 0);
        assertEquals(diamonds + 10, GamePreferences.getdimonds());
    }

    @Test
    public void removeAdsIsAcknowledgedAndAdsStop() {
        BillingClient.paid = true;
        SuperMarket store = openStore(true);
        // Row 4 of the coin list removes ads; it is acknowledged and never consumed.
        buy(store, 4);
        assertTrue(GamePreferences.getIsPurchase());
        assertTrue(logged("onAcknowledgePurchaseResponse"));
        assertFalse(logged("onConsumeResponse"));
        boolean[] skipped = {false};
        // With the purchase flag set, the callback receives true, the same value it gets on an ad
        // error, so no interstitial is shown.
        GamePreferences.showInterstitial(store, isAdError -> skipped[0] = isAdError);
        assertTrue(skipped[0]);
    }

    @Test
    public void specialOfferBannerGrantsTheBundle() {
        BillingClient.paid = true;
        SuperMarket store = openStore(true);
        long chips = GamePreferences.getChips();
        int diamonds = GamePreferences.getdimonds();
        // The store's special-offer banner pays the same league coins and diamonds as the special
        // offer screen and sets the purchase flag.
        store.findViewById(R.id.tv_SpciealValue).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(chips + LeagueBenefits.getInstance().getSpecialOfferCoins_Benefit(), GamePreferences.getChips());
        assertEquals(diamonds + LeagueBenefits.getInstance().getSpecialOfferDiam_Benefit(), GamePreferences.getdimonds());
        assertTrue(GamePreferences.getIsPurchase());
    }
}
