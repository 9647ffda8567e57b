/*
 * Opens the home screen after the splash screen and checks two social paths. The follow-us popup
 * gets raw ACTION_UP events on its three buttons; each must start a view intent for its page, and
 * its check box sets the follow flag. The invite test installs a stand-alone WhatsApp package,
 * sends the invite through the share dialog, then feeds a successful result back to the home
 * screen, which pays the invite reward and counts the invite.
 */
package com.dorlario.okey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import Leagues.LeagueBenefits;
import Popups.Popup_FollowUs;
import utility.GamePreferences;

/** Follow us opens each page; the WhatsApp invite is sent and the home screen pays for it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class SocialPopupsTest {

    private HomeScreen startHome() {
        Robolectric.buildActivity(Splash.class).setup();
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        // After one second of looper time, clearing the started activities drops anything the home
        // screen started while loading, so later reads return only what the test causes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(home).clearNextStartedActivities();
        return home;
    }

    @Test
    public void followUsOpensEachPage() {
        HomeScreen home = startHome();
        Popup_FollowUs followUs = new Popup_FollowUs(home);
        String[] pages = {"facebook.com", "instagram.com", "linkedin.com"};
        int[] buttons = {R.id.btn_fb, R.id.btn_insta, R.id.btn_linkdin};
        for (int i = 0; i < buttons.length; i++) {
            // Lets posted work run before each button is touched.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Only an ACTION_UP is sent, at (0, 0), with no press before it.
            followUs.findViewById(buttons[i]).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
            Intent page = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertTrue(page.getDataString().contains(pages[i]));
        }
        ((CheckBox) followUs.findViewById(R.id.CheckBox)).performClick();
        assertTrue(GamePreferences.getIsUserFollowUs());
    }

    @Test
    public void whatsAppInviteIsSentAndPaid() {
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        HomeScreen home = startHome();
        // Installing a package named com.whatsapp in the shadow package manager lets the home
        // screen find WhatsApp installed.
        shadowOf(home.getPackageManager()).installPackage(whatsApp);
        long chips = GamePreferences.getChips();
        home.findViewById(R.id.iv_invite).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_WhatsApp).performClick();
        // The share is started for a result, so it is read from the for-result queue rather than
        // from the plain started activities.
        Intent share = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        // The invite text carries the reward amount.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(String.valueOf(LeagueBenefits.getInstance().getInviteFriendCoin())));

        // Returning RESULT_OK for that same intent is what pays: chips rise by exactly the invite
        // reward and the invite counter reaches 1.
        shadowOf(home).receiveResult(share, Activity.RESULT_OK, null);
        assertEquals(chips + LeagueBenefits.getInstance().getInviteFriendCoin(), GamePreferences.getChips());
        assertEquals(1, GamePreferences.a_getInviteFriends());
    }
}
