/*
 * Posts the daily reminder under one fixed id, then stamps the current time into AdConfig as the
 * last notification time. It ensures the channel on Android 8 and later and wraps a plain intent
 * for the given activity in an immutable pending intent. It posts the title, message and large
 * icon with expandable text that clears on tap.
 */
package app.core.common.util.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import app.util.AdConfig;

import org.telegram.messenger.R;

/**
 * Posts the daily reminder notification and records its time as the last reminder time, so the
 * next one waits a day; tapping it opens the given activity.
 */
public class ReminderNotifier {
    public static final String CHANNEL_ID = "daily_reminder";
    // One reminder at a time: a newer one replaces the one still showing.
    public static final int NOTIFICATION_ID = 1001;

    public static void show(Context context, String title, String message, Bitmap largeIcon, Class<?> activityClass) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; creating an existing channel again adds nothing, so
        // this runs on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);
        }

        Intent intent = new Intent(context, activityClass);
        // No extras are attached; CLEAR_TOP reuses an instance of the activity already in the
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // The fixed id also serves as request code, so every call updates the same pending intent
        // rather than making a new one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, intent, flags);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setLargeIcon(largeIcon)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        manager.notify(NOTIFICATION_ID, builder.build());
        // The time is stored only after notify returns, so a failed post leaves the previous
        // reminder time in place.
        AdConfig.getInstance(context).setLastNotiTime(System.currentTimeMillis());
    }
}
