/*
 * Opens the free coin or free diamond popup from a freshly built home screen each time. A video is
 * played by tapping a claim button, confirming the alert's positive button and idling the main
 * looper. The collect button of each coin reward is found by its label through a recursive view
 * search. The cooldown timer lives in GamePreferences, so a later open reads the state an earlier
 * one left behind.
 */
package com.dorlario.okey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

/** Free coins: five rewarded videos, then a cooldown that ends; free diamonds: three videos, then a cooldown. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class FreeVideoRewardsTest {

    /**
     * Coin claim buttons in the order they are used, one per video.
     */
    private static final int[] CLAIMS = {R.id.btn_claim_1, R.id.btn_claim_2, R.id.btn_claim_3, R.id.btn_claim_4, R.id.btn_claim_5};

    private Dialog openFromHome(int entryId) {
        // A new Splash and home screen on each call, so reopening reflects only the stored state.
        Robolectric.buildActivity(Splash.class).setup();
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.findViewById(entryId).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** Taps a claim button, agrees to watch the video and lets it play. */
    private void watchVideo(Dialog popup, int claimId) {
        // Lets the popup's posted work run before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Touch.tap(popup.findViewById(claimId));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the rewarded-video result reach the game before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View withText(View view, String text) {
        // contentEquals compares against any CharSequence, so styled text matches by its
        // characters too.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        // Depth-first over the children; the first match wins and null means none in this subtree.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void freeCoinsFiveVideosThenCooldown() {
        Dialog popup = openFromHome(R.id.iv_freecoin);
        long chips = GamePreferences.getChips();
        for (int claim : CLAIMS) {
            watchVideo(popup, claim);
            Dialog collect = ShadowDialog.getLatestDialog();
            withText(collect.getWindow().getDecorView(), popup.getContext().getString(R.string._TextCollectUPPER)).performClick();
        }
        // The expected total adds every entry of the free-coin benefit array once, one per video.
        for (int coins : LeagueBenefits.getInstance().getFreeCoins_Benefit()) {
            chips += coins;
        }
        assertEquals(chips, GamePreferences.getChips());
        // After the fifth claim the coin popup is closed.
        assertFalse(popup.isShowing());
        // A stored, non-empty timer marks the cooldown as started.
        assertFalse(GamePreferences.getTimerOfCoinAd().isEmpty());
        Dialog again = openFromHome(R.id.iv_freecoin);
        for (int claim : CLAIMS) {
            // During the cooldown a fresh open shows every claim button disabled.
            assertFalse(again.findViewById(claim).isEnabled());
        }

        // A timer far in the past ends the cooldown on the next open.
        GamePreferences.setTimerOfCoinAd("01/01/2020 10:00:00");
        Dialog afterCooldown = openFromHome(R.id.iv_freecoin);
        assertTrue(afterCooldown.findViewById(CLAIMS[0]).isEnabled());
        watchVideo(afterCooldown, CLAIMS[0]);
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), popup.getContext().getString(R.string._TextCollectUPPER)).performClick();
        // Only the first benefit entry is added after the cooldown, so the claim sequence starts
        // over.
        assertEquals(chips + LeagueBenefits.getInstance().getFreeCoins_Benefit()[0], GamePreferences.getChips());
    }

    @Test
    public void freeDiamondsThreeVideosThenCooldown() {
        Dialog popup = openFromHome(R.id.tv_diamond);
        int diamonds = GamePreferences.getdimonds();
        // The diamond popup reuses one claim button for all three videos.
        for (int i = 0; i < 3; i++) {
            watchVideo(popup, R.id.btn_claim);
        }
        // Six idle seconds give the diamond award time to be paid.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // The diamond benefit is added once for three videos, not once per video.
        assertEquals(diamonds + LeagueBenefits.getInstance().getFreeDiamonds_Benefit(), GamePreferences.getdimonds());
        // The video counter goes back to 0 once the diamonds are paid.
        assertEquals(0, GamePreferences.getNumOfDiamondAd());
        AlertDialog lastAsk = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        popup.findViewById(R.id.btn_claim).performClick();
        // The latest alert is still the same object, so a tap during the cooldown opens no new
        // video prompt.
        assertSame(lastAsk, ShadowAlertDialog.getLatestAlertDialog());
    }
}
