/*
 * Shows the message-center list that MessageCenterReceiver keeps as a JSON array in AdConfig, lets
 * the user open a message in a detail dialog and mark messages read, and sends back and deep-link
 * actions to LaunchActivity. onCreate builds the views and an empty sectioned adapter, and every
 * onResume reloads the list from storage and then opens any message passed in the launching
 * intent. Marking read changes the in-memory messageBots list, and saveMessages writes that whole
 * list back to storage. Leaving always finishes this activity, and LaunchActivity is started only
 * when a bundle is passed.
 */
package org.telegram.messenger.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evnevio.videos.data.model.MessageBot;
import com.evnevio.videos.ui.screen.owner.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.analytics.event.EventLogger;
import app.dialog.MessageDetailDialog;
import app.message.list.MessageAdapter;
import app.util.AdConfig;
import app.util.AdHost;
import app.util.ToastHelper;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.lang.reflect.Type;
import java.util.List;

import org.telegram.messenger.Prefs;
import org.telegram.messenger.R;
import org.telegram.ui.LaunchActivity;

public class MessageActivity extends BaseActivity implements MessageAdapter.MessageClickListener, View.OnClickListener {
    private RecyclerView recyclerView;
    protected SectionedRecyclerViewAdapter sectionAdapter;
    ImageView backButton;

    private AdConfig adConfig;

    private LinearLayout noMessageLayout;
    private ScrollView scanNowLayout;
    private Toolbar toolbar;

    /**
     * Parsed from the stored JSON in initData and handed to the MessageAdapter section, so setRead
     * calls on its items appear after notifyDataSetChanged and are what saveMessages persists.
     */
    private List<MessageBot> messageBots;

    TextView tv_scan_now;
    TextView tv_message_now;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * initData runs before the extras check, so the list is reloaded from storage before
     * showDetail touches it.
     */
    @Override
    public void onResume() {
        super.onResume();
        initData();

        // To retrieve object in second Activity
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            MessageBot messageBot = bundle.getParcelable("MessageData");
            if (messageBot != null) {
                // showDetail marks the entry at index 0, which is where MessageCenterReceiver
                // inserts the newest message.
                showDetail(messageBot, 0);
            }
            setIntent(new Intent()); // clear the extras so onResume could have null extras
        }

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        adConfig = AdConfig.getInstance(this);

        initView();

        EventLogger.logEvent("MessageActivity_Start");
    }


    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        backButton = findViewById(R.id.imageBack);
        backButton.setOnClickListener(this);

        recyclerView = findViewById(R.id.recycleview);
        noMessageLayout = findViewById(R.id.myLayoutNoMessage);
        noMessageLayout.setVisibility(View.GONE);
        scanNowLayout = findViewById(R.id.myLayoutScanNow);
        scanNowLayout.setVisibility(View.GONE);
        tv_scan_now = findViewById(R.id.tvScanNow);
        tv_message_now = findViewById(R.id.tvMessageNow);
        // Tapping this text just closes the activity.
        tv_scan_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageActivity.this.finish();
            }
        });
        scanNowLayout.setVisibility(View.GONE);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        sectionAdapter = new SectionedRecyclerViewAdapter();
        recyclerView.setAdapter(sectionAdapter);
    }


    /**
     * An empty stored string, or a JSON array with no entries, ends at the no-message layout. When
     * the string is empty, messageBots keeps whatever it held before.
     */
    private void initData() {
        Gson gson = new Gson();

        String messagesJson = adConfig.getMessageCenterData();

        if (!messagesJson.isEmpty()) {
            Type listType = new TypeToken<List<MessageBot>>() {
            }.getType();
            messageBots = gson.fromJson(messagesJson, listType);

            // initData runs on every onResume, so old sections are cleared first; without this,
            // each resume would add another copy of the list.
            sectionAdapter.removeAllSections();
            if (messageBots.size() > 0) {
                MessageAdapter messageAdapter = new MessageAdapter(context, true, messageBots, this);
                sectionAdapter.addSection(messageAdapter);

                sectionAdapter.notifyDataSetChanged();
                noMessageLayout.setVisibility(View.GONE);
                scanNowLayout.setVisibility(View.GONE);
                return;
            }
        }
        // Reached when storage is empty or the parsed list has no items; the early return above
        // keeps this layout hidden otherwise.
        noMessageLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public void onBackPressed() {

        // The ad callback does nothing, so the navigation below runs right after the ad request
        // rather than from the callback.
        application.showAdsWithoutDelay(new AdHost.AdClosedListener() {
            @Override
            public void closed(boolean isShowSuccessfully) {

            }
        });
        // The flag is read and then reset, so it affects one back press only; when it is set, it
        // is forwarded to LaunchActivity in the bundle.
        if ((Boolean) Prefs.getValue("Message_action_from_message", false)) {
            Prefs.putValue("Message_action_from_message", false);
            Bundle bundle = new Bundle();
            bundle.putBoolean("Message_action_from_message", true);
            gotoDefaultActivity(bundle);
        } else {
            gotoDefaultActivity(null);
        }
    }

    /**
     * With a null bundle no activity is started and only finish() runs; a non-null bundle launches
     * LaunchActivity with those extras first.
     */
    private void gotoDefaultActivity(Bundle bundle) {
        Intent intent = new Intent(this, LaunchActivity.class);

        if (bundle != null) {
            intent.putExtras(bundle);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_message, menu);
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            case R.id.action_mark:
                markAllAsRead();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * An empty or not-yet-loaded list only shows the no-message toast. Otherwise the adapter
     * refresh and storage write happen only when at least one message changed: three messages with
     * one unread give one write, and all read give none. The confirmation toast shows either way.
     */
    private void markAllAsRead() {
        if (messageBots == null || messageBots.isEmpty()) {
            ToastHelper.getInstance(this).show(getString(R.string.no_message));


        } else {
            boolean isNeedUpdate = false;
            for (int i = 0; i < messageBots.size(); i++) {
                if (!messageBots.get(i).isRead()) {
                    messageBots.get(i).setRead(true);
                    isNeedUpdate = true;
                }
            }
            if (isNeedUpdate) {
                sectionAdapter.notifyDataSetChanged();

                saveMessages();
            }
            ToastHelper.getInstance(this).show(getString(R.string.mark_all_message_as_read));
        }
    }

    /**
     * Overwrites the entire stored JSON with the in-memory list, the same data
     * MessageCenterReceiver reads and prepends to.
     */
    private void saveMessages() {
        Gson gson = new Gson();
        String json = gson.toJson(messageBots);
        AdConfig.getInstance(context).setMessageCenterData(json);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imageBack) {
            onBackPressed();
        }

    }

    /**
     * The adapter holds messageBots as its only section, so the click index maps straight to a
     * list index.
     */
    @Override
    public void onMessageClick(int index) {
        MessageBot message = messageBots.get(index);
        showDetail(message, index);
    }

    /**
     * Read state is set through messageBots at the given position rather than on the argument,
     * because a message from the intent is a separate object from the parsed list. The change is
     * saved before the dialog opens.
     */
    private void showDetail(MessageBot messageBot, int position) {
        if (!messageBot.isRead()) {
            messageBots.get(position).setRead(true);

            sectionAdapter.notifyDataSetChanged();
            saveMessages();
        }
        MessageDetailDialog messageDialog = MessageDetailDialog.newInstance(messageBot);
        messageDialog.setOnActionListener(new MessageDetailDialog.MessageActionListener() {
            @Override
            public void onAction(MessageBot messageBot) {
                //check deep link
                if (messageBot.getDeepLink() != null && !messageBot.getDeepLink().isEmpty()) {
                    // Only a message with a non-empty deep link leads anywhere: it is handed to
                    // LaunchActivity under the same MessageData key, and this activity finishes.
                    // Otherwise the action does nothing here.
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("MessageData", messageBot);
                    gotoDefaultActivity(bundle);
                }
            }
        });

        messageDialog.show(getSupportFragmentManager(), "Message_detail");
    }
}
