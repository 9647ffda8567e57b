package fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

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

/** 7 up / 7 down: a bet on "below 7" pays twice the bet on Collect for a low tile, and is lost on a high one; the balance keeps the zero after the point. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class Frag7UpDownTest {

    @Test
    public void belowSevenPaysTwiceTheBetOrLosesIt() {
        Robolectric.buildActivity(Splash.class).setup();
        Robolectric.buildActivity(HomeScreen.class).setup();
        GamePreferences.setChips(10_050);
        Minigames hub = Robolectric.buildActivity(Minigames.class, new Intent().putExtra("fI", 3)).setup().get();
        Frag7UpDown game = (Frag7UpDown) Frag7UpDown.getInstance();
        hub.showFragment(game);
        shadowOf(Looper.getMainLooper()).idle();
        int bet = LeagueBenefits.getInstance().get7UpDown_CoinsArray()[0];

        drawBelowSeven(hub, game, 3);
        hub.findViewById(R.id.btnCollect).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(10_050 + bet, GamePreferences.getChips());

        drawBelowSeven(hub, game, 12);
        assertEquals(10_050, GamePreferences.getChips());
        assertEquals("10.05K", ((TextView) hub.findViewById(R.id.tv_user_coin)).getText().toString());
        assertEquals(2, GamePreferences.q_getPlayminiGame());
    }

    /** Puts a tile of the given rank on top of the shuffled pile, bets on "below 7" and turns it. */
    private void drawBelowSeven(Minigames hub, Frag7UpDown game, int rank) {
        for (Tile tile : game.PileCards) {
            if (tile.getRank() == rank) {
                game.PileCards.remove(tile);
                game.PileCards.add(0, tile);
                break;
            }
        }
        Touch.tap(hub.findViewById(R.id.iv_glow_ato6));
        Touch.tap(hub.findViewById(R.id.iv_closeTile));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }
}
