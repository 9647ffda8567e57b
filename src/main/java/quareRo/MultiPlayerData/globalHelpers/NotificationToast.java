/*
 * Shows a toast from any thread by posting it to the main looper, then logs the text.
 */
package quareRo.MultiPlayerData.globalHelpers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

public class NotificationToast {
    private static final String TAG = "NotificationToast";


    public static void showToast(final Context context, final String textToShow, final int duration) {

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, textToShow, duration).show();
            }
        });
        // Runs at once on the calling thread, so this log entry can come before the toast; null
        // text is logged as "NULL".
        Log.d(TAG, "TOAST=>>" + (textToShow == null ? "NULL" : textToShow));
    }
}
