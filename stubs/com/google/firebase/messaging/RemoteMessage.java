// Stand-in for Firebase Cloud Messaging RemoteMessage: a received message; the code reads none of it.
package com.google.firebase.messaging;

public class RemoteMessage {
}
