/*
 * Drives the bronze task list through the league data singleton inside a Robolectric run. It
 * checks capped task progress, then the league-up check and the progress percentage once every
 * task is complete.
 */
package Leagues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import utility.StaticHelper;

/**
 * Leagues: task progress adds up and stops at the target, and a league is ready to move up
 * once every task is done (the move itself: Popups.Popup_LeagueUPTest).
 */
@RunWith(RobolectricTestRunner.class)
public class LeagueTasksTest {
    @Test
    public void taskProgressUntilLeagueUp() {
        // Set first, so the league calls below run with a built activity held in StaticHelper.
        StaticHelper.mHomeScreenActivity = Robolectric.buildActivity(Activity.class).setup().get();
        new LeaguesPreference();
        ArrayList<LeaguesData.MyLeaguesTaskData> bronze =
                LeaguesData.getInstance().getLeaguesData(LeaguesKey.getInstance().LEAGUES_BRONZE);

        LeaguesData.MyLeaguesTaskData task = bronze.get(0);
        // A partial step returns false and is stored as the task's current value.
        assertFalse(task.UpdatePreference(20));
        assertEquals(20, task.getCurrent_Target());
        // Adding the full target on top of 20 returns true, yet the current value stops at the
        // total rather than 20 + total.
        assertTrue(task.UpdatePreference(task.getTotal_Target()));
        assertEquals(task.getTotal_Target(), task.getCurrent_Target());
        // Once the target is met, more progress reports false, so completion is reported only
        // once.
        assertFalse(task.UpdatePreference(1));
        // One finished task is not enough for league-up.
        assertFalse(LeaguesData.getInstance().checkForLeaguesUp());

        for (LeaguesData.MyLeaguesTaskData each : bronze) each.InstantCompleteTask();
        assertTrue(LeaguesData.getInstance().checkForLeaguesUp());
        // With all tasks complete, the progress reads 100.
        assertEquals(100, LeaguesData.getInstance().getLeagueProgress());
    }
}
