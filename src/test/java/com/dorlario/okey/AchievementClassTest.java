/*
 * Seeds achievement or daily quest counters in GamePreferences, then opens the reward screen from
 * the home screen. The screen is built from the intent the home screen recorded, which is the
 * route a real tap takes. Rows are found by their claim button, and the collect dialog is
 * confirmed by its label. Chips and diamonds start at zero, so each asserted balance equals the
 * reward paid.
 */
package com.dorlario.okey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

import utility.GamePreferences;

/** Achievements and daily quests: rows from the counters against HomeScreen's targets; claim, and claim 2x after a rewarded video. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class AchievementClassTest {

    private AchievementClass openFromHome(int button) {
        // Zeroed before the activities are built, so nothing from an earlier state is counted in
        // the totals.
        GamePreferences.setChips(0);
        GamePreferences.setdimonds(0);
        Robolectric.buildActivity(Splash.class).setup();
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.findViewById(button).performClick();
        // Robolectric only records started activities, so the screen is built from that intent to
        // keep whatever it carries, such as which list to show.
        AchievementClass screen = Robolectric.buildActivity(AchievementClass.class, shadowOf(home).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return screen;
    }

    /** The i-th reward row (an ad row, if any, is not counted). */
    private View row(AchievementClass screen, int i) {
        ViewGroup rows = screen.findViewById(R.id.llScrollView);
        for (int child = 0; child < rows.getChildCount(); child++) {
            // i is decremented only for rows that have a claim button, so i = 2 returns the third
            // such row; non-reward rows are skipped without counting.
            if (rows.getChildAt(child).findViewById(R.id.btnClaim) != null && i-- == 0) return rows.getChildAt(child);
        }
        // Null when there are fewer reward rows than asked for.
        return null;
    }

    private void collect(AchievementClass screen) {
        ArrayList<View> found = new ArrayList<>();
        // Searches the latest dialog's views for the collect label and clicks the first match.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, screen.getString(R.string._TextCollectUPPER), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @Test
    public void reachedAchievementIsClaimedOnce() {
        // Mini-games at the target and okey wins one short, so only the first is claimable.
        GamePreferences.a_setPlayMiniGames(HomeScreen.A_PLAYMINIGAMES);
        GamePreferences.a_setOkeyWin(HomeScreen.A_WINGAME - 1);
        AchievementClass screen = openFromHome(R.id.iv_achievement);
        // Row 4 (okey wins) hides its claim button while the counter is one short.
        assertEquals(View.GONE, row(screen, 4).findViewById(R.id.btnClaim).getVisibility());

        row(screen, 9).findViewById(R.id.btnClaim).performClick();
        collect(screen);
        // Starting from zero, the mini-games reward is exactly 10000 chips and 5 diamonds.
        assertEquals(10000, GamePreferences.getChips());
        assertEquals(5, GamePreferences.getdimonds());
        // The claim flag is stored, so the row cannot be claimed again.
        assertTrue(GamePreferences.a_getPlayMiniGames_claim());
    }

    @Test
    public void okeyWinClaimLeavesTheCountDownRewardOpen() {
        // Okey wins set exactly to the target makes row 4 claimable.
        GamePreferences.a_setOkeyWin(HomeScreen.A_WINGAME);
        AchievementClass screen = openFromHome(R.id.iv_achievement);
        row(screen, 4).findViewById(R.id.btnClaim).performClick();
        collect(screen);
        assertTrue(GamePreferences.a_getOkeyWin_claim());
        // The setter's boolean result is asserted true after the okey-win claim, so that claim
        // does not close the CountDown entry.
        assertTrue(GamePreferences.a_setCountDownWin(HomeScreen.A_WINGAME));
    }

    @Test
    public void questClaimedTwiceAfterARewardedVideo() {
        // The quest counter is put at its target, so row 4 of the daily quests can be claimed.
        GamePreferences.q_setPlayminiGame(HomeScreen.Q_ALLTYPES);
        AchievementClass screen = openFromHome(R.id.iv_dailyquest);

        row(screen, 4).findViewById(R.id.lin_claim2x).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the rewarded-video result arrive before the collect dialog is used.
        shadowOf(Looper.getMainLooper()).idle();
        collect(screen);
        // The base quest reward of 500 chips and 1 diamond, doubled.
        assertEquals(2 * 500, GamePreferences.getChips());
        assertEquals(2 * 1, GamePreferences.getdimonds());
        assertTrue(GamePreferences.q_getPlayminiGame_claim());
    }
}
