/*
 * Checks RemindReciever's daily reminder. LaunchActivity schedules it with a one-day interval and
 * records a last-notification time in AdConfig. Firing the receiver posts a quote only when that
 * time is at least a day old, then moves the time forward so an immediate second fire stays
 * silent. A later launcher start must keep an existing time rather than reset it.
 */
package org.telegram.messenger.reciever;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.telegram.ui.LaunchActivity;

import app.util.AdConfig;
import support.AppTest;

@RunWith(RobolectricTestRunner.class)
public class RemindRecieverTest extends AppTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Counts the notifications currently posted, so cancelAll brings it back to zero.
     */
    private int notificationCount() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size();
    }

    /**
     * Calls the receiver directly with an Intent that names only the receiver, without waiting for
     * the alarm.
     */
    private void fire() {
        new RemindReciever().onReceive(app, new Intent(app, RemindReciever.class));
    }

    @Test
    public void theStartSchedulesItDailyAndAQuotePostsOnlyOnAGapOfADayOrMore() {
        Robolectric.buildActivity(LaunchActivity.class).setup();
        AdConfig config = AdConfig.getInstance(app);
        ShadowAlarmManager.ScheduledAlarm daily = null;
        // The last alarm whose PendingIntent targets RemindReciever is kept as the daily one.
        for (ShadowAlarmManager.ScheduledAlarm alarm
                : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName()
                    .equals(RemindReciever.class.getName())) {
                daily = alarm;
            }
        }
        // The reminder repeats with AlarmManager.INTERVAL_DAY.
        assertEquals(AlarmManager.INTERVAL_DAY, daily.getIntervalMs());

        // Recorded at the start: under a day, nothing posts.
        assertTrue(config.getLastNotiTime() > 0);
        fire();
        assertEquals(0, notificationCount());

        // Two days back (a later start keeps the recorded time): a quote posts once, and the time
        // moves on so the next check does not post again.
        long twoDaysBack = System.currentTimeMillis() - 2 * AlarmManager.INTERVAL_DAY;
        // The time is pushed two days back, then a second launcher start must leave it unchanged;
        // otherwise the gap would be lost and nothing would post.
        config.setLastNotiTime(twoDaysBack);
        Robolectric.buildActivity(LaunchActivity.class).setup();
        assertEquals(twoDaysBack, config.getLastNotiTime());
        fire();
        assertEquals(1, notificationCount());
        Notification quote = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertTrue(quote.extras.getCharSequence(Notification.EXTRA_TEXT).length() > 0);
        // Posting moves the recorded time forward to about now, so the fire after cancelAll sees a
        // gap under a day and posts nothing.
        assertTrue(config.getLastNotiTime() > twoDaysBack);
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        fire();
        assertEquals(0, notificationCount());
    }

    @Test
    public void nothingRecordedPostsNothing() {
        fire();
        assertEquals(0, notificationCount());
    }
}
