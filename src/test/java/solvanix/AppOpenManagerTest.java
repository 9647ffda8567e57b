package solvanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dorlario.okey.HomeScreen;
import com.dorlario.okey.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import utility.GamePreferences;

/** The application starts the app-open ads; one shows when the app comes back to the foreground, never over Splash, never after remove-ads. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class AppOpenManagerTest {

    /** Sends the app to the background and back twenty times (each return shows the ad at a coin flip) and counts the ads shown. */
    private long adsShownOnReturns(ActivityController<? extends Activity> screen) {
        ShadowLog.clear();
        for (int i = 0; i < 20; i++) {
            screen.pause().stop().restart().resume();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowLog.getLogsForTag("AppOpenManager__").stream()
                .filter(log -> log.msg.contains("onAdShowedFullScreenContent")).count();
    }

    @Test
    public void adShowsOnReturnButNotOverSplashNorAfterRemoveAds() {
        ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class).setup();
        assertEquals(0, adsShownOnReturns(splash));
        splash.pause().stop().destroy();
        ActivityController<HomeScreen> home = Robolectric.buildActivity(HomeScreen.class).setup();
        // The interstitial that the application loaded at start-up is ready to show.
        GamePreferences.showInterstitial(home.get(), isAdError -> { });
        assertTrue(ShadowLog.getLogsForTag("A-Google Ads-->").stream().anyMatch(log -> log.msg.equals("Show")));
        assertTrue(adsShownOnReturns(home) > 0);
        GamePreferences.setIsPurchase(true);
        assertEquals(0, adsShownOnReturns(home));
    }
}
