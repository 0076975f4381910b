/*
 * Posts a reminder notification with a random quote from a fixed list, the app name as title and
 * the launcher icon as large icon, depending on how many days have passed since the last reminder
 * time stored in AdConfig. Nothing is shown when no last time is stored or when the day gap is
 * zero or less.
 */
package org.telegram.messenger.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.util.AdConfig;
import app.core.common.util.notification.ReminderNotifier;

import java.util.Calendar;
import java.util.Random;

import org.telegram.messenger.MainUtils;
import org.telegram.messenger.R;
import org.telegram.ui.LaunchActivity;

public class RemindReciever extends BroadcastReceiver {

    //text push;
    private final String[] MESSAGES = new String[]{
            "Life is so great, why don\"t we show!",
            "Life is a story, make yours the best seller.",
            "The roses of love glad the garden of life.",
            "It is not length of life, but depth of life.",
            "Life is trying things to see if they work.",
            "Life has no remote. Get up and change it yourself.",
            "Sometimes people are beautiful.",
            "If you sleep on life, all you will have are dreams.",
            "Love means you never have to say you’re sorry",
            "Love has no age, no limit; and no death.",
            "How can you love another if you don’t love yourself?",
            "Beauty is not the eyes of the beholder. Kant",
            "Love means you never have to say you are sorry.",
            "Love is to endure for others.",
            "Bried is life but love is long."
    };

    @Override
    public void onReceive(Context context, Intent intent) {


        // create resouce
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher_round);
        String title = context.getString(R.string.app_name);

        AdConfig adConfig = AdConfig.getInstance(context);
        Calendar now = Calendar.getInstance();
        // The gap is counted in calendar days (MainUtils.numDaysBetween), so it also holds across a
        // year boundary.
        int currentDay = now.get(Calendar.DAY_OF_YEAR);

        // A value of 0 or below means no reminder time is recorded, and the receiver returns
        // without notifying.
        long lastRemindTime = adConfig.getLastNotiTime();
        if (lastRemindTime > 0 ) {
            Calendar lastRemind = Calendar.getInstance();
            lastRemind.setTimeInMillis(lastRemindTime);
            // lastDay is found by subtracting the day count from currentDay, so currentDay -
            // lastDay below equals exactly what numDaysBetween returned and currentDay itself
            // cancels out.
            int lastDay = currentDay - MainUtils.numDaysBetween(lastRemind, lastRemindTime, now.getTimeInMillis());
            // A gap of 1 to 3 days and a gap above 3 both post the same kind of notification. A
            // gap of 2 takes this branch, 5 takes the else branch, and 0 or a negative gap posts
            // nothing.
            if (currentDay - lastDay >= 1 && currentDay - lastDay <=3) {
                Random rand = new Random();
                // nextInt(MESSAGES.length) picks any of the entries, so the check below always passes.
                int n = rand.nextInt(MESSAGES.length);
                if (n < MESSAGES.length) {
                    ReminderNotifier.show(context,title,MESSAGES[n],largeIcon, LaunchActivity.class);
                }

            }else if (currentDay - lastDay > 3) {
                // Same random pick and notification as the branch above, used for gaps longer than
                // three days.
                Random rand = new Random();
                int n = rand.nextInt(MESSAGES.length);
                if (n < MESSAGES.length) {
                    ReminderNotifier.show(context,title,MESSAGES[n],largeIcon, LaunchActivity.class);
                }
            }
        }
    }
}
