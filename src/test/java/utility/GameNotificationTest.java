/*
 * Takes the daily repeating alarm that HomeScreen schedules and fires its PendingIntent by hand
 * three times. With no screen open, a reminder is posted on the Okey Channel with big text, and
 * tapping it opens Splash. With HomeScreen open again, no notification is left. After the
 * notification setting is switched off and the screen is closed, nothing is posted. fire idles the
 * main looper so that whatever the intent starts has run before the count.
 */
package utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Looper;

import com.dorlario.okey.HomeScreen;
import com.dorlario.okey.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

/** The daily reminder that HomeScreen schedules: posted when no screen is open, cleared while one is, none when switched off. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class GameNotificationTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    private void fire(PendingIntent reminder) throws PendingIntent.CanceledException {
        reminder.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reminderOpensSplashAndFollowsTheSwitch() throws Exception {
        Robolectric.buildActivity(Splash.class).setup();
        ActivityController<HomeScreen> home = Robolectric.buildActivity(HomeScreen.class).setup();
        // peekNextScheduledAlarm reads the alarm without removing it, so the same operation can be
        // fired again below.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        home.pause().stop().destroy();
        fire(alarm.operation);
        assertEquals(1, notifications.size());
        Notification reminder = notifications.getAllNotifications().get(0);
        assertEquals("Okey Channel", reminder.getChannelId());
        assertTrue(reminder.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).length() > 0);
        assertEquals(Splash.class.getName(), shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());

        home = Robolectric.buildActivity(HomeScreen.class).setup();
        fire(alarm.operation);
        // The count is 0, not 1: with HomeScreen open again, the earlier reminder is gone and no
        // new one is added.
        assertEquals(0, notifications.size());

        // The setting is switched off while HomeScreen is still open, so closing the screen
        // afterwards is the only thing that changes.
        GamePreferences.setNotification(false);
        home.pause().stop().destroy();
        fire(alarm.operation);
        assertEquals(0, notifications.size());
    }
}
