/*
 * Drives the scratch-card minigame through a Minigames hub opened with fI 2, where opening the
 * game costs one diamond. A card holding coins is scratched with a zigzag of touch events, and its
 * value is checked against the chips. A new round is then bought from lin_btn1, and the zero card
 * is scratched to bring up the lost banner. The scratch helper picks a card by reading
 * FragScratchCard.list.
 */
package fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dorlario.okey.HomeScreen;
import com.dorlario.okey.Minigames;
import com.dorlario.okey.R;
import com.dorlario.okey.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

import utility.GamePreferences;

/** Scratch card: each card costs a diamond; scratching a coin card pays its value, scratching the 0 shows the lost banner. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FragScratchCardTest {
    /**
     * Position i in this array is taken to be the view that shows entry i of FragScratchCard.list.
     */
    private static final int[] CARDS = {R.id.sc1, R.id.sc2, R.id.sc3, R.id.sc4, R.id.sc5};

    @Test
    public void coinCardPaysItsValueZeroLoses() {
        // Runs AsyncTask work at once on the calling thread, so whatever the game starts in the
        // background has finished before the next assertion.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.buildActivity(Splash.class).setup();
        Robolectric.buildActivity(HomeScreen.class).setup();
        GamePreferences.setChips(1000);
        GamePreferences.setdimonds(5);
        Minigames hub = Robolectric.buildActivity(Minigames.class, new Intent().putExtra("fI", 2)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The count goes from 5 before entry to 4 after, so opening the scratch game took one
        // diamond.
        assertEquals(4, GamePreferences.getdimonds());

        int prize = scratch(hub, true);
        // Three seconds of main-looper time let the payout run before the chips are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1000 + prize, GamePreferences.getChips());

        hub.findViewById(R.id.lin_btn1).performClick();
        // A second diamond is taken for the new round: 5 - 2 = 3.
        assertEquals(3, GamePreferences.getdimonds());
        scratch(hub, false);
        assertEquals(View.VISIBLE, hub.findViewById(R.id.iv_youLost).getVisibility());
        // The lost round leaves the chips at 1000 plus the first prize.
        assertEquals(1000 + prize, GamePreferences.getChips());
    }

    /** Scratches, with the finger, the first card holding coins (or the 0), and returns its value. */
    private int scratch(Minigames hub, boolean coins) {
        int card = 0;
        while ((FragScratchCard.list.get(card).getKey() != 0) != coins) card++;
        View view = hub.findViewById(CARDS[card]);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Sweeps rows 10 pixels apart while x alternates between the right and left edges, e.g.
        // y=0 at the width, then y=10 at 0, so the finger crosses the card down to its bottom.
        for (int y = 0; y <= view.getHeight(); y += 10) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, (y / 10) % 2 == 0 ? view.getWidth() : 0, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, view.getHeight(), 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return FragScratchCard.list.get(card).getKey();
    }
}
