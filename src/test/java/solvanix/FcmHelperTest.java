/*
 * Checks that the manifest routes the Firebase messaging event to FcmHelper. It then starts the
 * service and calls its two callbacks, expecting each call to leave one log line under the
 * FirebaseMessaging tag, two in all.
 */
package solvanix;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Push messages reach FcmHelper, which hands them to the messaging base class. */
@RunWith(RobolectricTestRunner.class)
public class FcmHelperTest {
    @Test
    public void messagesReachTheBaseClass() {
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // resolveService looks up the service declared for this action and package; if none is
        // declared it returns null, and the field access on the next line throws.
        assertEquals(FcmHelper.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveService(event, 0).serviceInfo.name);
        FcmHelper service = Robolectric.setupService(FcmHelper.class);
        service.onMessageReceived(new RemoteMessage());
        service.onNewToken("token");
        assertEquals(2, ShadowLog.getLogsForTag("FirebaseMessaging").size());
    }
}
