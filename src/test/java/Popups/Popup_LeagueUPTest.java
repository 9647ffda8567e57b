/*
 * Marks every bronze task done and seeds known chip and diamond balances. The test expects the
 * home screen to move the player to silver and pay the reward after a pause, a resume and three
 * idle seconds. The league-up dialog's View League button should then open the league screen with
 * the IsLeagueUp extra.
 */
package Popups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dorlario.okey.HomeScreen;
import com.dorlario.okey.Level_Leagues;
import com.dorlario.okey.R;
import com.dorlario.okey.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import Leagues.LeaguesData;
import Leagues.LeaguesPreference;
import utility.GamePreferences;

/** League up: with every bronze task done, the home screen promotes to silver, pays the reward, and View League opens the leagues. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class Popup_LeagueUPTest {

    @Test
    public void doneLeaguePromotesPaysAndViewsTheLeagues() {
        // Preferences are created before Splash and HomeScreen so the league data reads them.
        new LeaguesPreference();
        Robolectric.buildActivity(Splash.class).setup();
        ActivityController<HomeScreen> home = Robolectric.buildActivity(HomeScreen.class).setup();
        // Completes the bronze league's tasks after the home screen is already up, so only the
        // later resume can act on it.
        LeaguesData.getInstance().CompeletLeagueTask("be_league");
        // Known balances let the reward be checked as an exact increase.
        GamePreferences.setChips(1000);
        GamePreferences.setdimonds(1);

        home.pause().resume();
        // Three idle seconds give the delayed promotion work time to finish before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("sr_league", LeaguesPreference.getInstance().getCurrentLeagues());
        // Index 1 of the coin and diamond arrays is the entry the test pairs with the move to
        // silver.
        assertEquals(1000 + LeaguesData.getInstance().getLeagueUpCoinsArray()[1], GamePreferences.getChips());
        assertEquals(1 + LeaguesData.getInstance().getLeagueUpDiamondArray()[1], GamePreferences.getdimonds());

        // The newest dialog is the league-up popup.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ViewLeague).performClick();
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(Level_Leagues.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("IsLeagueUp", false));
    }
}
