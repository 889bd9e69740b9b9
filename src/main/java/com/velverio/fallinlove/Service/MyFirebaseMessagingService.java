/*
 * Turns incoming push data messages into a single on-screen notification whose text matches the
 * user's language, and which opens the PIN entry screen when tapped. onMessageReceived picks the
 * language from the Paper key "language_code", or from the device locale when that key is absent.
 * It then selects the matching title and body fields from the data payload and hands them to
 * createNotification. That method builds the notification for either the channel-based API
 * (Android 8.0 and up) or the older one, and posts it under a fixed id.
 */
package com.velverio.fallinlove.Service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.velverio.fallinlove.LockScreen.activity.EnterPinActivity;
import com.velverio.fallinlove.R;

import io.paperdb.Paper;

import java.util.Locale;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {


    /**
     * Null until the first createNotification call fills it, then reused for every later
     * notification from this service instance.
     */
    private NotificationManager notifManager;

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        // The refreshed registration token is only logged here; nothing in this method stores it
        // or sends it on.
        Log.d("onNewToken", s);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);

        // Paper must be initialised before the book is read; a saved language choice takes
        // precedence over the device locale.
        Paper.init(this);
        String languageCode = null;
        if (Paper.book().read("language_code") != null) {
            languageCode = Paper.book().read("language_code");
        } else {
            languageCode = Locale.getDefault().getLanguage();
        }

        // Only the data payload is read. Each missing key becomes an empty string rather than
        // null, so a message without "titleKo" still shows, with a blank title.
        Map<String, String> paramsCall = message.getData();
        String titleCall = paramsCall.get("title") != null ? paramsCall.get("title") : "";
        String titleCallEn = paramsCall.get("titleEn") != null ? paramsCall.get("titleEn") : "";
        String titleCallKo = paramsCall.get("titleKo") != null ? paramsCall.get("titleKo") : "";

        String bodyCall = paramsCall.get("body") != null ? paramsCall.get("body") : "";
        String bodyCallEn = paramsCall.get("bodyEn") != null ? paramsCall.get("bodyEn") : "";
        String bodyCallKo = paramsCall.get("bodyKo") != null ? paramsCall.get("bodyKo") : "";

        // "vi" maps to the unsuffixed fields and "ko" to the Ko fields. Every other code, for
        // example "fr" or "en", falls back to the En fields.
        if (languageCode.equals("vi")) {
            createNotification(titleCall, bodyCall);
        } else if (languageCode.equals("ko")) {
            createNotification(titleCallKo, bodyCallKo);
        } else {
            createNotification(titleCallEn, bodyCallEn);
        }

    }

    public void createNotification(String title, String message) {
        NotificationCompat.Builder builder;

        // Looked up lazily on the first call and cached in the field for later calls.
        if (notifManager == null) {
            notifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }


        // Notification channels exist only from API 26. The builder below must use the same
        // channel id as the channel created here, or the notification is not shown on those
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notifChannel = notifManager.getNotificationChannel("my_package_channel_1");
            // The channel is created only once. Android keeps an existing channel's importance,
            // vibration and light settings, so changing the values below has no effect on devices
            // where the channel already exists.
            if (notifChannel == null) {
                String CHANNEL_ID = "my_package_channel_1";// The id of the channel.
                CharSequence name = "my_package_channel"; // The user-visible name of the channel.
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
                mChannel.setDescription("my_package_first_channel");
                mChannel.enableVibration(true);
                mChannel.setLightColor(Color.GREEN);
                // Timings in milliseconds, alternating off and on: wait 100, vibrate 200, wait
                // 300, and so on.
                mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                notifManager.createNotificationChannel(mChannel);

            }
            builder = new NotificationCompat.Builder(this, "my_package_channel_1");
            /**Creates an explicit intent for an Activity in your app**/
            Intent intent = new Intent(this, EnterPinActivity.class);
            // If EnterPinActivity is already at the top of the task it receives the intent instead
            // of being stacked again, and any activities above an existing instance are cleared.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);

            builder.setContentTitle(title)
                    .setSmallIcon(R.mipmap.icon_app)// required
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.icon_app))
                    .setContentText(message)  // required
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setContentIntent(pendingIntent)
                    .setTicker(title)
                    .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

        } else {
            // Pre-O path: no channel is involved, so the priority and defaults set on the builder
            // decide how intrusive the notification is, and setColor tints the white small icon.
            Intent intent = new Intent(this, EnterPinActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
            builder = new NotificationCompat.Builder(this);
            builder.setSmallIcon(R.mipmap.icon_app_white)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.icon_app))
                    .setColor(getResources().getColor(R.color.colorPrimary1))
                    .setContentTitle(title)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setContentIntent(pendingIntent)
                    .setContentText(message)  // required
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setPriority(NotificationCompat.PRIORITY_HIGH);

        }
        // Every notification is posted with the same id 1002, so a new message replaces the one
        // currently shown instead of adding another.
        Notification notification = builder.build();

        /**
         * Using the {@link NotificationManager#notify(int, Notification)} you have to:
         *  - Specify an ID for you notification. You can cancel the notification later using this ID.
         *
         */
        notifManager.notify(1002, notification);


    }

}
