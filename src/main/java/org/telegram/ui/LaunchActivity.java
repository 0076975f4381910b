package org.telegram.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.evnevio.explore.AcceptPolicyActivity;
import com.evnevio.explore.ExploreActivity;
import com.evnevio.finish.ByebyeActivity;
import com.evnevio.finish.FinishActivity;
import com.evnevio.game.AllGameActivity;
import com.evnevio.policy.PolicyActivity;
import com.evnevio.proxy.ServerListActivity;
import com.evnevio.videos.data.model.DudeModel;
import com.evnevio.videos.data.model.MessageBot;
import com.evnevio.videos.ui.screen.owner.BaseActivity;

import app.analytics.event.EventLogger;
import app.dialog.CustomDialog;
import app.dialog.SuggestAppDialog;
import app.dialog.UpdateDialog;
import app.network.model.config.AdEnableFlag;
import app.network.model.config.InhouseConfig;
import app.network.request.ResponseParser;
import app.util.AdConfig;
import app.util.AppUtils;
import app.util.ToastHelper;

import org.telegram.messenger.MainUtils;
import org.telegram.messenger.R;
import org.telegram.messenger.SharedConfig;
import org.telegram.messenger.message.MessageActivity;
import org.telegram.messenger.reciever.MessageCenterReceiver;
import org.telegram.messenger.reciever.RemindReciever;

/**
 * The launcher: a button per screen, the ad-config sync and the receivers' schedule at start, the
 * update or suggestion dialog, and the exit dialog on back. It also takes a message handed over by
 * a notification or the message screen, and a tg://proxy link.
 */
public class LaunchActivity extends BaseActivity implements View.OnClickListener {

    private CustomDialog exitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);

        findViewById(R.id.myButtonExplore).setOnClickListener(this);
        findViewById(R.id.myButtonProxy).setOnClickListener(this);
        findViewById(R.id.myButtonGames).setOnClickListener(this);
        findViewById(R.id.myButtonMessages).setOnClickListener(this);
        findViewById(R.id.myButtonMoreApps).setOnClickListener(this);
        findViewById(R.id.myButtonPolicy).setOnClickListener(this);
        findViewById(R.id.myButtonAcceptPolicy).setOnClickListener(this);

        // Starts the ad-config sync. isInitDone below shows whether a config was already stored.
        AdConfig.init(this);
        scheduleReceivers();
        showStartDialog();

        // Built now when the ad config is stored, so its native ad is loading before the first back
        // press; on a first start it is built at the first back press, once the sync may have stored it.
        if (AdConfig.getInstance(this).isInitDone()) {
            exitDialog = buildExitDialog();
        }

        handleIntent(getIntent());
        EventLogger.logEvent("LaunchActivity_Start");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see this newest intent, not the one that first
        // launched the screen.
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * The next message-center broadcast, and a daily reminder check. The reminder time is recorded
     * on the first start only, so the reminder fires from a day after it.
     */
    private void scheduleReceivers() {
        // Schedules the next message-center broadcast on every start.
        AppUtils.scheduleMessage(this, MessageCenterReceiver.class);

        AdConfig adConfig = AdConfig.getInstance(this);
        long now = System.currentTimeMillis();
        // 0 means no reminder time has been recorded yet. Later starts keep the first value.
        if (adConfig.getLastNotiTime() == 0) {
            adConfig.setLastNotiTime(now);
        }

        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        // FLAG_IMMUTABLE exists only from API 23, so older releases get FLAG_UPDATE_CURRENT alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // The same request code and intent give back the same PendingIntent. Each start therefore
        // replaces the repeating alarm instead of adding another.
        PendingIntent remindIntent = PendingIntent.getBroadcast(this, 0, new Intent(this, RemindReciever.class), flags);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // The first firing is a day after this start, then daily. The alarm is inexact, so the
        // system may shift it.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, now + AlarmManager.INTERVAL_DAY,
                AlarmManager.INTERVAL_DAY, remindIntent);
    }

    /**
     * The update dialog when the stored app info names a newer version code than this build's;
     * otherwise the suggested app, when the in-house config allows suggestions.
     */
    private void showStartDialog() {
        AdConfig adConfig = AdConfig.getInstance(this);
        AdEnableFlag appInfo = adConfig.getAppInfoConfig();
        // If the lookup fails the version stays 0, so any stored version code above 0 shows the
        // update dialog.
        int versionCode = 0;
        try {
            versionCode = AppUtils.getVersionCode(this);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (appInfo != null && appInfo.getVersionCode() > versionCode) {
            UpdateDialog updateDialog = UpdateDialog.getInstance();
            // Skips showing the dialog again while it is already added.
            if (!updateDialog.isAdded()) {
                updateDialog.show(getSupportFragmentManager(), "update_dialog");
            }
            // When the update dialog is due, no suggestion is shown at the same start.
            return;
        }

        InhouseConfig inhouseConfig = adConfig.getMyAssConfig();
        // Only a suggestion flag of exactly 1 goes on. A missing config shows nothing.
        if (inhouseConfig == null || inhouseConfig.getAdsSuggestionApp() != 1) {
            return;
        }
        // A suggestion that fails to parse is logged and skipped; it does not stop the launch.
        try {
            DudeModel suggestion = ResponseParser.parseSuggestion(this);
            if (suggestion != null) {
                SuggestAppDialog.newInstance(suggestion, false).show(getSupportFragmentManager(), "suggest_app_dialog");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A "MessageData" message from a notification tap (MainUtils.NOTIFICATION_ACTION) opens the
     * message screen with it; one handed over by the message screen opens its deep link.
     * A VIEW link (tg://proxy?server=...&port=...&secret=...) becomes the current proxy; a channel
     * link (tg://resolve?domain=...) is shown as opened.
     */
    private void handleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            MessageBot messageBot = extras.getParcelable("MessageData");
            if (messageBot != null) {
                // A notification tap always opens the message screen. Otherwise a message with a
                // non-empty deep link opens that link, and one without goes to the message screen.
                if (!extras.getBoolean(MainUtils.NOTIFICATION_ACTION)
                        && messageBot.getDeepLink() != null && !messageBot.getDeepLink().isEmpty()) {
                    AppUtils.openLink(this, messageBot.getDeepLink());
                } else {
                    Intent messageIntent = new Intent(this, MessageActivity.class);
                    messageIntent.putExtra("MessageData", messageBot);
                    startActivity(messageIntent);
                }
            }
        }

        Uri data = intent.getData();
        // Only VIEW intents that carry data are checked as links.
        if (Intent.ACTION_VIEW.equals(intent.getAction()) && data != null) {
            // The proxy form is tried first, then a resolve link with a domain. Anything else is
            // reported as an invalid proxy.
            if (SharedConfig.applyProxyLink(data)) {
                ToastHelper.getInstance(this).show(getString(R.string.proxy_enabled));
            } else if ("resolve".equalsIgnoreCase(data.getHost()) && data.getQueryParameter("domain") != null) {
                ToastHelper.getInstance(this).show(getString(R.string.channel_opened, data.getQueryParameter("domain")));
            } else {
                ToastHelper.getInstance(this).show(getString(R.string.proxy_invalid));
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.myButtonExplore) {
            Intent intent = new Intent(this, ExploreActivity.class);
            // The explore screen gets listid -1.
            intent.putExtra("listid", -1);
            startActivity(intent);
        } else if (id == R.id.myButtonProxy) {
            startActivity(new Intent(this, ServerListActivity.class));
        } else if (id == R.id.myButtonGames) {
            startActivity(new Intent(this, AllGameActivity.class));
        } else if (id == R.id.myButtonMessages) {
            startActivity(new Intent(this, MessageActivity.class));
        } else if (id == R.id.myButtonMoreApps) {
            startActivity(new Intent(this, FinishActivity.class));
        } else if (id == R.id.myButtonPolicy) {
            startActivity(new Intent(this, PolicyActivity.class));
        } else if (id == R.id.myButtonAcceptPolicy) {
            startActivity(new Intent(this, AcceptPolicyActivity.class));
        }
    }

    @Override
    public void onBackPressed() {
        // Built on the first back press when it was not built during onCreate.
        if (exitDialog == null) {
            exitDialog = buildExitDialog();
        }
        exitDialog.show();
    }

    /** The exit dialog with its native ad: exit opens the farewell screen and ends, rate opens the store page. */
    private CustomDialog buildExitDialog() {
        return new CustomDialog.Builder(this)
                .setExit(true)
                .setPositiveButton(getString(R.string.exit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(LaunchActivity.this, ByebyeActivity.class));
                        // The farewell screen starts first, then this screen ends.
                        finish();
                    }
                })
                .setNeutralButton(getString(R.string.rate), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppUtils.openPlayStore(LaunchActivity.this, getPackageName());
                    }
                })
                .setNegativeButton(getString(R.string.cancel), null)
                .build();
    }
}
