/*
 * Exercises MessageCenterReceiver through its stored list, posted notifications and scheduled
 * alarms. Messages are either handed to onReceive directly or taken from the alarm the receiver
 * itself schedules. The results are read back from the JSON array kept by AdConfig and from the
 * shadow NotificationManager and AlarmManager. One test follows the full loop from launcher start
 * to the broadcast it schedules, the message the next broadcast carries, and the alarm set after
 * that. The others check the 30-message cap, newest first, and which message types post a
 * notification whose tap leads back to the message.
 */
package org.telegram.messenger.reciever;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.evnevio.videos.data.model.MessageBot;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.telegram.messenger.MainUtils;
import org.telegram.messenger.R;
import org.telegram.messenger.message.MessageActivity;
import org.telegram.ui.LaunchActivity;

import java.util.List;

import app.util.AdConfig;
import app.util.AppUtils;
import support.AppTest;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterReceiverTest extends AppTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /** The broadcast as the platform delivers it: a "MessageData" bundle holding the message. */
    static void deliver(Context context, MessageBot message) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("MessageData", message);
        new MessageCenterReceiver().onReceive(context,
                new Intent(context, MessageCenterReceiver.class).putExtra("MessageData", bundle));
    }

    /**
     * Button text is fixed to Open and the timestamp is now; type decides notification behaviour,
     * with type 1 posting none per the last test.
     */
    static MessageBot message(String title, int type, String deepLink) {
        return new MessageBot(title, "Body of " + title, null, "Open", 0, type, deepLink, System.currentTimeMillis());
    }

    /**
     * Decodes the JSON array kept by AdConfig into MessageBot objects in stored order;
     * Arrays.asList gives a fixed-size list.
     */
    static List<MessageBot> stored(Context context) {
        return java.util.Arrays.asList(new Gson().fromJson(
                AdConfig.getInstance(context).getMessageCenterData(), MessageBot[].class));
    }

    /**
     * Scans every scheduled alarm and returns the saved Intent of the first whose PendingIntent
     * targets MessageCenterReceiver, or null when none is scheduled.
     */
    private Intent scheduledMessageBroadcast() {
        for (ShadowAlarmManager.ScheduledAlarm alarm
                : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (intent.getComponent().getClassName().equals(MessageCenterReceiver.class.getName())) {
                return intent;
            }
        }
        return null;
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void fromTheStartTheScheduledBroadcastBringsACampaignMessage() {
        // Starting the launcher schedules the first broadcast. settleUntil then waits up to 10 s
        // of real time until AppUtils.getFilteredModels is non-empty, so the receiver has
        // something to put in the next broadcast.
        Robolectric.buildActivity(LaunchActivity.class).setup();
        settleUntil(() -> !AppUtils.getFilteredModels(app).isEmpty(), 10000);
        // The broadcast set at the start goes off; the receiver sets the next one, which now
        // carries a stored campaign as its message.
        new MessageCenterReceiver().onReceive(app, scheduledMessageBroadcast());
        Intent next = scheduledMessageBroadcast();
        // The next alarm's Intent carries the message in the same shape deliver builds: a
        // MessageData bundle holding a MessageData parcelable.
        MessageBot carried = next.getBundleExtra("MessageData").getParcelable("MessageData");
        assertNotNull(carried);

        // Firing that broadcast must store the carried message first, with a deep link containing
        // notification. It must also post a notification with its title and schedule yet another
        // broadcast.
        new MessageCenterReceiver().onReceive(app, next);

        assertEquals(carried.getTitle(), stored(app).get(0).getTitle());
        assertTrue(stored(app).get(0).getDeepLink().contains("notification"));
        assertEquals(carried.getTitle(), notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(scheduledMessageBroadcast());
    }

    @Test
    public void storesNewestFirstAndKeepsThirty() {
        // Thirty-one type 1 messages, m1 to m31. With newest first and a cap of 30, m31 sits at
        // index 0, m1 is dropped, and m2 is last at index 29.
        for (int i = 1; i <= 31; i++) {
            deliver(app, message("m" + i, 1, ""));
        }
        List<MessageBot> kept = stored(app);
        assertEquals(30, kept.size());
        assertEquals("m31", kept.get(0).getTitle());
        assertEquals("m2", kept.get(29).getTitle());
    }

    @Test
    public void typeOneGetsNoNotificationAndATapOpensTheMessageThroughTheLauncher() {
        deliver(app, message("Shown", 0, "https://example.com/shown"));
        deliver(app, message("Silent", 1, ""));

        assertEquals(2, stored(app).size());
        // Both messages are stored, but only the type 0 one posts a notification; the type 1
        // message stays silent.
        assertEquals(1, notifications().size());
        Notification shown = notifications().get(0);
        assertEquals("Shown", shown.extras.getString(Notification.EXTRA_TITLE));

        // The tap opens the launcher, which opens the message screen (not the deep link) with it.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        // The tap Intent is flagged with MainUtils.NOTIFICATION_ACTION, which is what makes the
        // launcher start MessageActivity instead of the deep link.
        assertTrue(tap.getBooleanExtra(MainUtils.NOTIFICATION_ACTION, false));
        LaunchActivity launcher = Robolectric.buildActivity(LaunchActivity.class, tap).setup().get();
        Intent opened = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), opened.getComponent().getClassName());
        // Building the screen with the launcher's Intent and settling 200 ms must leave the detail
        // dialog for the tapped message showing, titled Shown.
        Robolectric.buildActivity(MessageActivity.class, opened).setup();
        settle(200);
        Dialog detail = ShadowDialog.getLatestDialog();
        assertTrue(detail.isShowing());
        assertEquals("Shown", ((TextView) detail.findViewById(R.id.myTextViewTitle)).getText().toString());
    }
}
