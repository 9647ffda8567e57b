/*
 * Drives the gift store through Robolectric and checks the balances kept in GamePreferences.
 * openGiftStore launches Splash and the home screen, taps the luxury-shop icon and builds
 * GiftStore from the intent that tap started. tapGift then taps a grid item and one button of the
 * dialog it opens. Balances are set after the store is open, so only the taps change them before
 * they are read back.
 */
package com.dorlario.okey;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import Popups.Popup_CoinsConverter;
import utility.GamePreferences;
import utility.StaticHelper;

/** Buying and selling luxury gifts; too few coins: diamonds are converted, or without them the coin store opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class GiftStoreTest {

    private GiftStore openGiftStore() {
        // Splash is set up and discarded before HomeScreen, so whatever its setup prepares is in
        // place when the home screen starts.
        Robolectric.buildActivity(Splash.class).setup();
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        // One second of main-looper time lets work posted during the home screen's setup run
        // before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.findViewById(R.id.iv_luxuryShop).performClick();
        // The store is built from the intent the click started, so it gets the extras the home
        // screen passed; reading that intent also consumes it.
        GiftStore store = Robolectric.buildActivity(GiftStore.class, shadowOf(home).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return store;
    }

    /** Taps a gift, then a button of the dialog that opens. */
    private void tapGift(GiftStore store, int position, int buttonId) {
        GridView grid = store.findViewById(R.id.grid_gift);
        // performItemClick needs a row view, so the adapter builds a fresh one; the position also
        // serves as the row id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        // The latest dialog is the one the item click opened; btnRight buys and btnleft sells, as
        // the assertions below expect.
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void buyThenSellAGift() {
        GiftStore store = openGiftStore();
        GamePreferences.setChips(1_000_000);
        tapGift(store, 0, R.id.btnRight);
        assertEquals(1, GamePreferences.getGiftBuyCount(StaticHelper.itemsGift[0]));
        // A purchase costs the full listed price: with a price P, 1,000,000 becomes 1,000,000 − P.
        assertEquals(1_000_000 - StaticHelper.giftCoins[0], GamePreferences.getChips());
        tapGift(store, 0, R.id.btnleft);
        assertEquals(0, GamePreferences.getGiftBuyCount(StaticHelper.itemsGift[0]));
        // Selling returns all but a tenth of the price: for P = 25,000 the balance ends at
        // 997,500.
        assertEquals(1_000_000 - StaticHelper.giftCoins[0] / 10, GamePreferences.getChips());
    }

    @Test
    public void tooFewCoinsConvertDiamondsOrOpenTheCoinStore() {
        GiftStore store = openGiftStore();
        GamePreferences.setChips(0);
        // With no chips and 100 diamonds the buy cannot be paid in coins, so the tap is expected
        // to open the converter dialog.
        GamePreferences.setdimonds(100);
        tapGift(store, 0, R.id.btnRight);
        Dialog converter = ShadowDialog.getLatestDialog();
        converter.findViewById(R.id.btnConvert).performClick();
        // This is ceiling division, giving the fewest diamonds whose coins cover the price: a
        // price of 250 at 100 coins per diamond gives (250 + 99) / 100 = 3.
        int needed = (int) ((StaticHelper.giftCoins[0] + Popup_CoinsConverter.CoinsPerDiam - 1) / Popup_CoinsConverter.CoinsPerDiam);
        // Coins arrive in whole diamonds, so the balance can exceed the price: 3 diamonds give 300
        // coins for a 250 price.
        assertEquals(needed * Popup_CoinsConverter.CoinsPerDiam, GamePreferences.getChips());
        assertEquals(100 - needed, GamePreferences.getdimonds());
        // Converting only tops up the coins; the gift itself is not bought.
        assertEquals(0, GamePreferences.getGiftBuyCount(StaticHelper.itemsGift[0]));

        GamePreferences.setdimonds(0);
        // Gift 8 must cost more than the converted coins; with no diamonds left to convert, the
        // tap is expected to start SuperMarket.
        tapGift(store, 8, R.id.btnRight);
        assertEquals(SuperMarket.class.getName(), shadowOf(store).getNextStartedActivity().getComponent().getClassName());
        // Opening the coin store charges nothing, so the balance stays as the conversion left it.
        assertEquals(needed * Popup_CoinsConverter.CoinsPerDiam, GamePreferences.getChips());
    }
}
