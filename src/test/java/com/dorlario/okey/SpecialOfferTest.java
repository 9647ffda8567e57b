/*
 * Opens the special offer screen from the home screen and presses purchase twice, first with the
 * billing client's static paid flag false and then true. When unpaid, chips stay the same, the
 * purchase flag stays off and an unable-to-purchase dialog shows. When paid, the league's
 * special-offer coins and diamonds are added and the purchase flag is set.
 */
package com.dorlario.okey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import Leagues.LeagueBenefits;
import utility.GamePreferences;

/** The special offer screen: the bundle is granted only when the purchase is paid. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class SpecialOfferTest {

    @After
    public void backToUnpaid() {
        // paid is static and outlives the test, so it is reset after each one to keep later tests
        // unpaid.
        BillingClient.paid = false;
    }

    @Test
    public void bundleIsGrantedOnlyWhenPaid() {
        Robolectric.buildActivity(Splash.class).setup();
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.findViewById(R.id.iv_specialoffer).performClick();
        // The home screen's click only records an intent; the test builds SpecialOffer from it
        // itself.
        SpecialOffer offer = Robolectric.buildActivity(SpecialOffer.class, shadowOf(home).getNextStartedActivity()).setup().get();
        long chips = GamePreferences.getChips();
        int diamonds = GamePreferences.getdimonds();

        offer.findViewById(R.id.tv_purchase).performClick();
        // Idling runs the billing callbacks posted to the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(chips, GamePreferences.getChips());
        assertFalse(GamePreferences.getIsPurchase());
        assertEquals(offer.getString(R.string._TextUnableToPurchase),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString());

        BillingClient.paid = true;
        offer.findViewById(R.id.tv_purchase).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Both amounts come from LeagueBenefits, so the test holds for whatever the current league
        // pays.
        assertEquals(chips + LeagueBenefits.getInstance().getSpecialOfferCoins_Benefit(), GamePreferences.getChips());
        assertEquals(diamonds + LeagueBenefits.getInstance().getSpecialOfferDiam_Benefit(), GamePreferences.getdimonds());
        assertTrue(GamePreferences.getIsPurchase());
    }
}
