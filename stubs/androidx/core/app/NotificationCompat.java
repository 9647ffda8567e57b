// Stand-in for androidx.core NotificationCompat: its Builder hands on to the platform Notification.Builder.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class NotificationCompat {
    public static final int PRIORITY_HIGH = Notification.PRIORITY_HIGH;

    public static class Builder {
        private final Notification.Builder platformBuilder;

        public Builder(Context context, String channelId) {
            // The platform two-argument constructor needs API 26, whereas the library builder also
            // runs on older versions and drops the channel there.
            platformBuilder = new Notification.Builder(context, channelId);
        }

        public Builder setSmallIcon(int icon) {
            platformBuilder.setSmallIcon(icon);
            return this;
        }

        public Builder setContentTitle(CharSequence title) {
            platformBuilder.setContentTitle(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            platformBuilder.setContentText(text);
            return this;
        }

        public Builder setStyle(Style style) {
            // A null style throws here, whereas the library builder accepts null and clears the
            // style.
            platformBuilder.setStyle(style.platformStyle);
            return this;
        }

        public Builder setContentIntent(PendingIntent intent) {
            platformBuilder.setContentIntent(intent);
            return this;
        }

        public Builder setPriority(int priority) {
            platformBuilder.setPriority(priority);
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            platformBuilder.setAutoCancel(autoCancel);
            return this;
        }

        public Builder setOngoing(boolean ongoing) {
            platformBuilder.setOngoing(ongoing);
            return this;
        }

        public Notification build() {
            return platformBuilder.build();
        }
    }

    public abstract static class Style {
        final Notification.Style platformStyle;

        Style(Notification.Style platformStyle) {
            this.platformStyle = platformStyle;
        }
    }

    public static class BigTextStyle extends Style {
        public BigTextStyle() {
            super(new Notification.BigTextStyle());
        }

        public BigTextStyle bigText(CharSequence text) {
            ((Notification.BigTextStyle) platformStyle).bigText(text);
            return this;
        }
    }
}
