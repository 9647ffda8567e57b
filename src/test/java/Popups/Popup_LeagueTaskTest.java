/*
 * Sets silver as the current league and gives its first task 12 progress before the home screen is
 * built. It then opens the silver popup from the league screen and reads the task rows of its
 * RecyclerView. openSilver hands the league screen back through a one-element array, so the test
 * can later check that this activity finished and read the activity it started.
 */
package Popups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlario.okey.HomeScreen;
import com.dorlario.okey.Level_Leagues;
import com.dorlario.okey.R;
import com.dorlario.okey.Splash;
import com.dorlario.okey.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import Leagues.LeagueBenefits;
import Leagues.LeaguesData;
import Leagues.LeaguesPreference;
import utility.StaticHelper;

/** League tasks: the current league's tasks with their progress, the benefits tab, and each Go routed as the code sends it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class Popup_LeagueTaskTest {

    /** Opens the silver league's popup from the league screen. */
    private RecyclerView openSilver(Level_Leagues[] screen) {
        // The array slot is overwritten on every call, so after the second open it holds the new
        // screen.
        screen[0] = Robolectric.buildActivity(Level_Leagues.class).setup().get();
        // Lets posted and delayed work settle before the click and again before the popup is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen[0].findViewById(R.id.frm_silver).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The list is taken from the most recent dialog, which is the popup the click opened.
        return ShadowDialog.getLatestDialog().findViewById(R.id.mRecyclerView);
    }

    @Test
    public void tasksBenefitsAndGo() {
        // Stored before Splash and HomeScreen are built, so both see silver as the current league.
        new LeaguesPreference().setCurrentLeagues("sr_league");
        Robolectric.buildActivity(Splash.class).setup();
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        // Index 0 of the current league's tasks is the row that 392 reads back.
        LeaguesData.getInstance().getLeaguesData().get(0).UpdatePreference(12);
        Level_Leagues[] screen = new Level_Leagues[1];
        RecyclerView tasks = openSilver(screen);
        Dialog popup = ShadowDialog.getLatestDialog();

        assertEquals("12/30", ((TextView) tasks.getChildAt(0).findViewById(R.id.tv_target)).getText().toString());
        // 12 of 30 gives 12 * 100 / 30 = 40.
        assertEquals(40, ((ProgressBar) tasks.getChildAt(0).findViewById(R.id.mProgressBar)).getProgress());
        // rbutton2 switches the same list to the benefits, so row 0's details match the first
        // silver benefit.
        popup.findViewById(R.id.rbutton2).performClick();
        assertEquals(LeagueBenefits.getInstance().getLeaguesBenefitData(home, "sr_league").get(0).getDiscription(),
                ((TextView) tasks.getChildAt(0).findViewById(R.id.tv_details)).getText().toString());
        // Back to the task tab before the Go buttons are used.
        popup.findViewById(R.id.rbutton1).performClick();

        tasks.getChildAt(1).findViewById(R.id.btnAction).performClick();   // play CountDown: HomeScreen shows its rooms
        shadowOf(Looper.getMainLooper()).idle();
        // Go closes the league screen, sets GameType to 1 and shows the room grid on the home
        // screen built earlier.
        assertTrue(screen[0].isFinishing());
        assertEquals(1, StaticHelper.GameType);
        assertEquals(View.VISIBLE, home.findViewById(R.id.gridview_rooms).getVisibility());

        // Reopened because the first league screen is finishing.
        tasks = openSilver(screen);
        tasks.getChildAt(7).findViewById(R.id.btnAction).performClick();   // spin the wheel
        // Row 7's Go starts the Spinner activity from the league screen.
        assertEquals(Spinner.class.getName(), shadowOf(screen[0]).getNextStartedActivity().getComponent().getClassName());
    }
}
