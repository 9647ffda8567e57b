/*
 * Launches Splash and then HomeScreen, and reads the results through
 * LeaderboardsClient.submittedScores, a static map keyed by leaderboard id. One test starts
 * offline so that no silent sign-in happens, then taps the leaderboard button and answers the
 * sign-in request with RESULT_OK. It expects the leaderboards screen to open, then raises the
 * chips past the recorded peak and expects the new total to be submitted. The other test leaves
 * the network alone and expects the stored highest chips to be submitted at start-up.
 */
package solvanix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.dorlario.okey.HomeScreen;
import com.dorlario.okey.R;
import com.dorlario.okey.Splash;
import com.google.android.gms.games.LeaderboardsClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

import utility.GamePreferences;

/** The home screen's leaderboard: sign in, show the board, submit the highest chips and again on each new peak. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class LeaderBoardLoginTest {

    private HomeScreen launchHome() {
        Robolectric.buildActivity(Splash.class).setup();
        return Robolectric.buildActivity(HomeScreen.class).setup().get();
    }

    private Long submitted(HomeScreen home) {
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when nothing was submitted for this board, and the callers' cast to long
        // then throws a NullPointerException instead of failing an assertion.
        return LeaderboardsClient.submittedScores.get(home.getString(R.string.google_leaderboard_id));
    }

    @Test
    public void signInShowsTheBoardAndEachPeakIsSubmitted() {
        // Because the map is static, it is emptied first so that a score left by the other test
        // cannot count here.
        LeaderboardsClient.submittedScores.clear();
        // Offline at start, so there is no silent sign-in and the leaderboard button asks the player.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, false, NetworkInfo.State.DISCONNECTED));
        HomeScreen home = launchHome();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.findViewById(R.id.iv_leaderboard).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(LeaderBoardLogin.LOGIN_CODE, signIn.requestCode);
        // Sends the sign-in a successful result back through the home screen's onActivityResult.
        shadowOf(home).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent());
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", shadowOf(home).getNextStartedActivity().getAction());

        // Setting the chips 1000 above the recorded peak makes a new high, which should be
        // submitted with no further taps.
        GamePreferences.setChips(GamePreferences.getHighestChipsLevel() + 1000);
        assertEquals(GamePreferences.getChips(), (long) submitted(home));
    }

    @Test
    public void silentSignInAtStartSubmitsTheHighestChips() {
        LeaderboardsClient.submittedScores.clear();
        HomeScreen home = launchHome();
        assertEquals(GamePreferences.getHighestChipsLevel(), (long) submitted(home));
    }
}
