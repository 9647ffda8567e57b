/*
 * Stores "gd_league" as the current league and opens Level_Leagues. The gold entry is expected to
 * read as current, with its highlight shown, silver's highlight hidden and silver marked
 * completed.
 */
package com.dorlario.okey;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import Leagues.LeaguesPreference;

/** Leagues: the league screen marks the player's current league. */
@RunWith(RobolectricTestRunner.class)
public class Level_LeaguesTest {
    @Test
    public void showsTheCurrentLeague() {
        // Set before the screen is built, so its setup reads this league.
        LeaguesPreference.getInstance().setCurrentLeagues("gd_league");
        Level_Leagues leagues = Robolectric.buildActivity(Level_Leagues.class).setup().get();
        assertEquals(leagues.getString(R.string.lg_t_currentLeague), ((TextView) leagues.findViewById(R.id.tv_info_gold)).getText().toString());
        assertEquals(View.VISIBLE, leagues.findViewById(R.id.iv_gold_highlight).getVisibility());
        assertEquals(View.INVISIBLE, leagues.findViewById(R.id.iv_silver_highlight).getVisibility());
        assertEquals(View.VISIBLE, leagues.findViewById(R.id.iv_completed_silver).getVisibility());
    }
}
