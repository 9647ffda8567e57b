/*
 * Opens the Minigames hub with different "fI" extras and checks which views fill frmGameSpace.
 * With 0 the hub shows the menu containing lin_hilo_btn, and 1 to 3 each show a view of a
 * different game. With coins and diamonds at zero, a scratch card from the menu and a tile draw in
 * game 3 are each expected to start SuperMarket. The close button in that game brings the menu
 * back into the same activity.
 */
package com.dorlario.okey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import utility.GamePreferences;

/** Mini-games hub: the fI extra picks the game shown; too few diamonds or coins open the store; close returns to the menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class MinigamesTest {

    private ActivityController<Minigames> open(int fI) {
        ActivityController<Minigames> hub = Robolectric.buildActivity(Minigames.class, new Intent().putExtra("fI", fI)).setup();
        // Idling runs work posted during setup, so the chosen game's views exist before the
        // lookups.
        shadowOf(Looper.getMainLooper()).idle();
        return hub;
    }

    private void assertStoreOpened(Minigames hub) {
        assertEquals(SuperMarket.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fIPicksTheGameAndShortBalancesOpenTheStore() {
        Robolectric.buildActivity(Splash.class).setup();
        // Splash and HomeScreen are set up only for their side effects, before the balances are
        // zeroed.
        Robolectric.buildActivity(HomeScreen.class).setup();
        GamePreferences.setChips(0);
        GamePreferences.setdimonds(0);
        ActivityController<Minigames> menu = open(0);
        assertNotNull(menu.get().findViewById(R.id.frmGameSpace).findViewById(R.id.lin_hilo_btn));
        menu.get().findViewById(R.id.lin_scratchcard_btn).performClick();
        assertStoreOpened(menu.get());
        menu.destroy();

        // Each pair is an fI value and a view only that game's layout is expected to contain.
        int[][] gameAndView = {{1, R.id.iv_up}, {2, R.id.sc1}, {3, R.id.iv_closeTile}};
        for (int[] pair : gameAndView) {
            assertNotNull(open(pair[0]).get().findViewById(R.id.frmGameSpace).findViewById(pair[1]));
        }

        Minigames sevenUp = open(3).get();
        // A choice is made before the draw; with no balance, the draw is expected to start the
        // store.
        sevenUp.findViewById(R.id.iv_glow_ato6).performClick();
        sevenUp.findViewById(R.id.iv_closeTile).performClick();
        assertStoreOpened(sevenUp);

        // One second passes so that delayed work from the draw has run before close is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        sevenUp.findViewById(R.id.iv_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The menu's button is found again inside the same activity, so close swaps the game space
        // back and does not finish the hub.
        assertNotNull(sevenUp.findViewById(R.id.frmGameSpace).findViewById(R.id.lin_hilo_btn));
    }
}
