/*
 * Receives a scheduled broadcast carrying a message, shows a notification for it unless its type
 * is 1, and prepends it to the message-center list kept as JSON in AdConfig, which MessageActivity
 * reads and rewrites. Each run ends by scheduling the next broadcast to this same receiver,
 * whether or not a message arrived.
 */
package org.telegram.messenger.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evnevio.videos.data.model.MessageBot;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.util.AdConfig;
import app.util.AppUtils;
import app.core.common.util.notification.MessageNotifier;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.telegram.ui.LaunchActivity;

public class MessageCenterReceiver extends BroadcastReceiver {
    /**
     * Upper bound on stored messages, counting the incoming one.
     */
    private final int MAX_MESSAGES = 30;

    /**
     * Loads the existing entries, cuts them to leave one free slot, then inserts the new message
     * at index 0 so the list stays newest-first. For example, 35 stored entries lose indices 34
     * down to 29, leaving 29, and the new one makes 30.
     */
    private void storeMessage(Context context, MessageBot messageBot) {
        Gson gson = new Gson();
        Type listType = new TypeToken<List<MessageBot>>() {
        }.getType();
        List<MessageBot> messageBots = new ArrayList<>();

        String messagesJson = AdConfig.getInstance(context).getMessageCenterData();
        if (!messagesJson.isEmpty()) {
            List<MessageBot> messageBotsOld = gson.fromJson(messagesJson, listType);
            if (messageBotsOld != null && !messageBotsOld.isEmpty()) {
                messageBots.addAll(messageBotsOld);
            }
        }
        // maximum store 30 msg.
        if (messageBots.size() >= MAX_MESSAGES) {
            // Trimming from the end keeps the newest MAX_MESSAGES - 1 entries, leaving room for
            // the incoming message, so at most MAX_MESSAGES entries are saved.
            for (int i = messageBots.size() - 1; i >= MAX_MESSAGES - 1; i--) {
                messageBots.remove(i);
            }
        }

        // Both branches leave the new message at index 0.
        if (!messageBots.isEmpty()) {
            messageBots.add(0, messageBot);
        } else {
            messageBots.add(messageBot);
        }

        String json = gson.toJson(messageBots);
        AdConfig.getInstance(context).setMessageCenterData(json);

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getExtras() != null) {
            Bundle messageData = intent.getBundleExtra("MessageData");
            //xu ly sent notification
            MessageBot messageBot = messageData.getParcelable("MessageData");
            if (messageBot != null) {
                // Type 1 messages are stored without a notification.
                if (messageBot.getType() != 1) {
                    MessageNotifier.show(context,messageBot, LaunchActivity.class);
                }
                storeMessage(context, messageBot);
            }
        }
        // Rescheduling sits outside the extras check, so the chain continues even when the intent
        // carries nothing.
        AppUtils.scheduleMessage(context, MessageCenterReceiver.class);

    }
}
