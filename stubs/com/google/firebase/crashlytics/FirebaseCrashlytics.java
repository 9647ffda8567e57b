// Stand-in for Firebase Crashlytics FirebaseCrashlytics: logs the keys and exceptions it is given.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private static final String TAG = "FirebaseCrashlytics";

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        Log.d(TAG, "setCrashlyticsCollectionEnabled: " + enabled);
    }

    public void deleteUnsentReports() {
        Log.d(TAG, "deleteUnsentReports");
    }

    public void setCustomKeys(CustomKeysAndValues keysAndValues) {
        Log.d(TAG, "setCustomKeys: " + keysAndValues.keysAndValues);
    }

    /**
     * Only logs to logcat; Crashlytics records it as a non-fatal event for upload.
     */
    public void recordException(Throwable throwable) {
        Log.e(TAG, "recordException", throwable);
    }
}
