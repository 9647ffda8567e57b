package com.dorlario.okey;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import Leagues.LeagueBenefits;
import solvanix.Google_RewardVideo;
import utility.GamePreferences;
import utility.StaticHelper;

import static org.robolectric.Shadows.shadowOf;

/** Lucky spinner: the wheel stops on a slice, its prize is credited and the spin counters move. */
@RunWith(RobolectricTestRunner.class)
public class SpinnerTest {

    private Spinner spin(Spinner spinner) {
        // Past the spin button's 500 ms guard against double taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        spinner.findViewById(R.id.iv_spin_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        return spinner;
    }

    private Spinner start() {
        Spinner spinner = Robolectric.buildActivity(Spinner.class).setup().get();
        // The league task lists read their texts through the home screen, which is always open below.
        StaticHelper.mHomeScreenActivity = spinner;
        return spinner;
    }

    @Test
    public void spinCreditsThePrizeAndMovesTheCounters() {
        Spinner spinner = start();
        long chips = GamePreferences.getChips();
        int diamonds = GamePreferences.getdimonds();
        spin(spinner);
        int slice = (int) (spinner.findViewById(R.id.iv_spinner).getRotation() % 360) / 30;
        int prize = LeagueBenefits.getInstance().getSpinner_CoinsArray()[slice];
        assertEquals(prize >= 10 ? chips + prize : chips, GamePreferences.getChips());
        assertEquals(prize > 0 && prize < 10 ? diamonds + prize : diamonds, GamePreferences.getdimonds());
        assertEquals(prize == -1 ? 1 : 0, GamePreferences.getFreeSpin());
        assertEquals(1, GamePreferences.a_getspinWheel());
        assertEquals(1, GamePreferences.q_getSpintheWheel());
    }

    @Test
    public void noSecondFreeSpin() {
        Spinner spinner = start();
        while (GamePreferences.getFreeSpin() > 0) {
            spin(spinner);
        }
        int spins = GamePreferences.a_getspinWheel();
        float rotation = spinner.findViewById(R.id.iv_spinner).getRotation();
        NetworkInfo network = ((ConnectivityManager) spinner.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        new Google_RewardVideo(spinner);  // its load fails offline, so no video is ready once back online
        shadowOf(network).setConnectionStatus(NetworkInfo.State.CONNECTED);
        spin(spinner);
        assertEquals(spins, GamePreferences.a_getspinWheel());
        assertEquals(rotation, spinner.findViewById(R.id.iv_spinner).getRotation(), 0f);
        assertEquals(spinner.getString(R.string._TextVideonotavsavailable), ShadowToast.getTextOfLatestToast());

        // Once the exit popup has released the video, the next spin loads one afresh.
        Google_RewardVideo.getInstance().OnDestroyObject();
        spin(spinner);
        assertEquals(spins + 1, GamePreferences.a_getspinWheel());
    }
}
