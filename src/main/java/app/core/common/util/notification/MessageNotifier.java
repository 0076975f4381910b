/*
 * Builds and posts one notification per message-center message. It makes sure the channel exists
 * on Android 8 and later, then wraps an intent for the target activity in a pending intent keyed
 * by a clock-derived id. It renders the content as HTML or plain text and posts under that same
 * id, so messages neither replace each other nor share click extras.
 */
package app.core.common.util.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.evnevio.videos.data.model.MessageBot;

import app.util.AppUtils;

import org.telegram.messenger.MainUtils;
import org.telegram.messenger.R;

/**
 * Posts the notification for a message-center message. Tapping it opens the given activity with
 * the message in the "MessageData" extra and the MainUtils.NOTIFICATION_ACTION flag set.
 */
public class MessageNotifier {
    public static final String CHANNEL_ID = "message_center";

    public static void show(Context context, MessageBot messageBot, Class<?> activityClass) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; creating one whose id already exists adds no second
        // channel, so this can run on every post.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);
        }

        Intent intent = new Intent(context, activityClass);
        // MessageBot is Parcelable, which lets it ride in the intent; the opened activity reads it
        // back under this key.
        intent.putExtra("MessageData", messageBot);
        intent.putExtra(MainUtils.NOTIFICATION_ACTION, true);
        // CLEAR_TOP drops activities above an existing instance of the target, so the tap lands on
        // that instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Each message gets its own id, so several messages stay in the shade side by side.
        int notificationId = (int) (System.currentTimeMillis() & 0x7fffffff);
        // FLAG_IMMUTABLE exists from API 23 and is required when targeting API 31 and up.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // The id doubles as request code, giving each message its own pending intent; two messages
        // posted in the same millisecond share one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent, flags);

        // Example: isHtml 1 with content "<b>Hi</b>" shows a bold "Hi"; any other value shows the
        // tags as typed.
        CharSequence text = messageBot.getIsHtml() == 1
                ? AppUtils.fromHtmlCompat(messageBot.getContent())
                : messageBot.getContent();

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setContentTitle(messageBot.getTitle())
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        // Posting again under an id already showing replaces that notification instead of adding
        // one.
        manager.notify(notificationId, builder.build());
    }
}
