/*
 * Broadcast receiver that either clears all of the app's notifications, when StaticHelper.activity
 * is set, or posts one reminder. The reminder carries a message picked at random from a fixed
 * list. Tapping it opens Splash through a PendingIntent. On Android 8.0 and later it goes to a
 * high-importance channel. It is posted, along with a coin sound, only when the notification
 * preference is on.
 */
package utility;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.dorlario.okey.R;
import com.dorlario.okey.Splash;

import java.util.Random;

public class GameNotification extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);

        if (StaticHelper.activity != null) {
            notificationManager.cancelAll();
        } else {
            String[] msgDropLisrt =

                    new String[]{"Your Daily Reward\uD83C\uDF81 is ready\uD83D\uDC4D Claim now\uD83D\uDC48", "Achievements\uD83C\uDFC6 are un-completed\uD83D\uDE15. Complete the task\u2714\uFE0F Now and Claim\uD83D\uDC50 Big Rewards\uD83C\uDF81",
                            "Get huge rewards\uD83C\uDF81 on every Achievements\uD83C\uDF96\uFE0F Check Now\uD83E\uDD37", "Get\uD83D\uDE4C  extra coins\uD83D\uDCB0 on exciting Mini games\uD83C\uDFAE Play and Win\uD83E\uDD47",
                            "Win Coins\uD83D\uDCB0 and Diamonds\uD83D\uDC8E  on Spin wheel\uD83C\uDFA1 Check now!", "Bet higher\u2197\uFE0F Win\uD83C\uDFC6 Bigger!",
                            "Today\uD83D\uDDD3\uFE0F could be your Lucky day\uD83C\uDF24\uFE0F You can break the pot\uD83E\uDD11 Today!", "Deck\uD83C\uDCCF  is already on\uD83D\uDD1B the table and Players\uD83D\uDC65 are Ready to play.\uD83D\uDD79\uFE0F Are you Ready\uD83E\uDD14? Join the table now\uD83D\uDC48",
                            "Let's see\uD83E\uDD28 who get the indicator\uD83D\uDE0E tile."};

            Random random = new Random();
            // The bound is the array length, so every index from 0 to length - 1 can be chosen
            // with equal chance.
            int i = random.nextInt(msgDropLisrt.length);
            GameSound gameSound = GameSound.getInstance(context);

            Intent intent1 = new Intent(context, Splash.class);
            int pendFlags = 0;


            // Android 12 and later require a mutability flag on a PendingIntent, so FLAG_IMMUTABLE
            // is added there; older versions pass no flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendFlags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
            }
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent1,
                    pendFlags);
            String CHANNEL_ID = "Okey Channel";
            // Creating a channel whose ID already exists keeps the single channel, so running this
            // on each broadcast is fine. The name and description are what users see in system
            // settings.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(
                        CHANNEL_ID,
                        "General Notification",
                        NotificationManager.IMPORTANCE_HIGH
                );
                channel.setDescription("General Notifications send by system");
                notificationManager = context.getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(channel);
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(R.drawable.noti_icon)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(msgDropLisrt[i]))
                    .setContentIntent(pendingIntent)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setAutoCancel(true);
            // The sound plays only when the notification is actually posted.
            if (GamePreferences.getNotification()) {
                gameSound.sound(GameSound.CoinCollection);
                // The fixed ID 0 makes each new reminder replace the previous one instead of
                // stacking, and setAutoCancel removes it once tapped.
                notificationManager.notify(0, builder.build());
            }
        }

    }
}
