package fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dorlario.okey.HomeScreen;
import com.dorlario.okey.Minigames;
import com.dorlario.okey.R;
import com.dorlario.okey.Splash;
import com.dorlario.okey.Touch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import Leagues.LeagueBenefits;
import utility.GamePreferences;
import utility.Tile;

/** Hi-lo: entry costs a diamond; a right guess pays the table's first step at once, a wrong one ends the run. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class FragHi_LoTest {

    @Test
    public void rightGuessPaysWrongGuessEndsTheRun() {
        Robolectric.buildActivity(Splash.class).setup();
        Robolectric.buildActivity(HomeScreen.class).setup();
        GamePreferences.setChips(1000);
        GamePreferences.setdimonds(5);
        Minigames hub = Robolectric.buildActivity(Minigames.class, new Intent().putExtra("fI", 1)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, GamePreferences.getdimonds());

        guess(hub, true);
        assertEquals(1000 + LeagueBenefits.getInstance().getHiLo_CoinsArray()[0], GamePreferences.getChips());
        assertTrue(GamePreferences.getISminigamesSaved());

        guess(hub, false);
        assertEquals(1000 + LeagueBenefits.getInstance().getHiLo_CoinsArray()[0], GamePreferences.getChips());
        assertFalse(GamePreferences.getISminigamesSaved());
        assertEquals(View.VISIBLE, hub.findViewById(R.id.lin_btns).getVisibility());

        // A new round opens on the tile that ended the last one, with that tile out of the pile and the prizes back at the start.
        String revealed = GamePreferences.loadSavedCardsnew("distributeCards", hub).get(0).toString();
        Touch.tap(hub.findViewById(R.id.tv_start));
        assertEquals(revealed, GamePreferences.loadSavedCardsnew("Usercards", hub).get(0).toString());
        for (Tile tile : GamePreferences.loadSavedCardsnew("distributeCards", hub)) {
            assertFalse(revealed.equals(tile.toString()));
        }
        assertEquals(0, GamePreferences.loadpos());
    }

    /** Reads the open tile and the next different rank from the saved game, and guesses right or wrong. */
    private void guess(Minigames hub, boolean right) {
        int open = GamePreferences.loadSavedCardsnew("Usercards", hub).get(0).getRank();
        int next = open;
        for (Tile tile : GamePreferences.loadSavedCardsnew("distributeCards", hub)) {
            if (tile.getRank() != open) {
                next = tile.getRank();
                break;
            }
        }
        Touch.tap(hub.findViewById((next > open) == right ? R.id.iv_up : R.id.iv_down));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }
}
