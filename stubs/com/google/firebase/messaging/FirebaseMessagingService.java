// Stand-in for Firebase Cloud Messaging FirebaseMessagingService: a platform Service that logs the messages and tokens handed to it.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("FirebaseMessaging", "onMessageReceived: " + remoteMessage);
    }

    public void onNewToken(String token) {
        Log.d("FirebaseMessaging", "onNewToken: " + token);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
