package ZensaTo;

import android.annotation.SuppressLint;
import android.util.Log;

import com.google.firebase.crashlytics.CustomKeysAndValues;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * Firebase Log Manager
 * <p>
 */

public class FirebaseLog {
    /**
     * Tag used for debug output when isShowLog is on.
     */
    private static final String TAG = "_FirebaseLog_";
    private static FirebaseLog mInstance = null;
    private CustomKeysAndValues.Builder logs = new CustomKeysAndValues.Builder();
    private long counter = 0L;
    boolean isShowLog = false;
    @SuppressLint("SimpleDateFormat")
    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss");

    /**
     * Every construction replaces the shared instance and discards unsent crash reports and
     * collected entries.
     */
    public FirebaseLog() {
        mInstance = this;
        FirebaseCrashlytics.getInstance().deleteUnsentReports();
        clearLog();

    }

    /**
     * Creates the instance on first use; the constructor itself stores it in mInstance.
     */
    public static FirebaseLog getInstance() {
        if (mInstance == null) {
            new FirebaseLog();
        }

        return mInstance;
    }

    public void addLog(String key, JSONObject object) {
        addLog(key, object.toString());
    }

    public void clearLog() {
        if (isShowLog)
            Log.d(TAG, "clearLog: ");
        // Starting a fresh builder drops every entry gathered so far.
        logs = null;
        logs = new CustomKeysAndValues.Builder();
    }

    public void sendFirebaseLog() {
        if (isShowLog)
            Log.d(TAG, "sendFirebaseLog: ");
        // Attaches all collected entries as custom keys, then records a non-fatal exception so
        // they are uploaded with it.
        FirebaseCrashlytics.getInstance().setCustomKeys(logs.build());
        FirebaseCrashlytics.getInstance().recordException(new Exception("Bug_Report"));
        // Entries are cleared after sending, so the next report starts empty.
        clearLog();

    }

    /**
     * Unlike sendFirebaseLog, entries are kept after this report, so later reports still carry
     * them.
     */
    public void sendFirebaseSortingBugLog() {
        if (isShowLog)
            Log.d(TAG, "sendFirebaseSortingBugLog: ");
        FirebaseCrashlytics.getInstance().setCustomKeys(logs.build());
        FirebaseCrashlytics.getInstance().recordException(new Exception("SortingBug_Report"));
    }


    public void addLog(String key, String value) {
        if (isShowLog)
            Log.d(TAG, "addLog:   " + (counter + 1L) + "_" + key + "_" + sdf.format(new Date()) + "     --->      " + value);
        // Key is counter, event name and time, e.g. "3_SortTile_10:05:07"; the counter keeps keys
        // distinct when the same event repeats within one second.
        logs.putString(counter++ + "_" + key + "_" + sdf.format(new Date()), value);
    }

}
