/*
 * Opens settings from the home screen's settings icon, clicks each of the four checkboxes and
 * picks Turkish. It then reopens settings to confirm the boxes stayed unchecked and taps the
 * feedback, help, privacy and rate buttons, checking the intent each one starts. The home field is
 * assigned inside the test and read by openSettings, so HomeScreen must be built before the first
 * openSettings call. Choices persist through GamePreferences, which is how the second settings
 * instance sees them.
 */
package com.dorlario.okey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import utility.GamePreferences;

/** Settings: the four switches are kept, the language changes, rate, feedback, help and privacy open. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class HomeScreenSettingTest {

    private HomeScreen home;

    private HomeScreenSetting openSettings() {
        home.findViewById(R.id.iv_setting).performClick();
        // The settings screen is built from the intent the tap started; reading it also removes it
        // from the queue.
        return Robolectric.buildActivity(HomeScreenSetting.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** Taps a link button (past the screen's 800 ms guard) and returns what it started. */
    private Intent tap(HomeScreenSetting settings, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settings.findViewById(id).performClick();
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void switchesAreKeptAndLinksOpen() {
        Robolectric.buildActivity(Splash.class).setup();
        home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        while (shadowOf(home).getNextStartedActivity() != null) ;

        HomeScreenSetting settings = openSettings();
        int[] switches = {R.id.cb_sound, R.id.cb_vibrate, R.id.cb_noti, R.id.cb_redistribute};
        for (int id : switches) {
            settings.findViewById(id).performClick();
        }
        // The test relies on every switch starting on, since one click each must leave all four
        // off.
        assertFalse(GamePreferences.getSound() || GamePreferences.getVibrate() || GamePreferences.getNotification()
                || GamePreferences.getIsReDistributePopup());
        settings.findViewById(R.id.rb_turkish).performClick();
        assertEquals("tr", GamePreferences.getCurrentLanguage());

        // A fresh instance reads the saved values, so unchecked boxes here prove the state was
        // stored and not only held by the old views.
        settings = openSettings();
        for (int id : switches) {
            assertFalse(((CheckBox) settings.findViewById(id)).isChecked());
        }
        assertEquals("mailto", tap(settings, R.id.iv_feedback).getData().getScheme());
        assertEquals(Help.class.getName(), tap(settings, R.id.iv_help).getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, tap(settings, R.id.iv_privacy_policy).getAction());
        Intent rate = tap(settings, R.id.iv_rateus);
        // Rating opens the market page for this app's own package, records the rating and finishes
        // the settings screen.
        assertEquals("market://details?id=" + settings.getPackageName(), rate.getDataString());
        assertTrue(GamePreferences.get_IsRated());
        assertTrue(settings.isFinishing());
    }
}
