package app.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.webkit.WebView;

import com.evnevio.videos.data.model.CampaignResponse;
import com.evnevio.videos.data.model.DudeModel;
import com.evnevio.videos.data.model.MessageBot;

import app.network.model.config.InhouseConfig;
import app.network.request.Constants;
import app.network.request.ResponseParser;

import org.json.JSONArray;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Small helpers shared by the screens, the ad layer and the request builders.
 */
public final class AppUtils {

    private static final String TAG = "AppUtils";

    /** Time from one message-center broadcast to the next. */
    private static final long MESSAGE_INTERVAL = AlarmManager.INTERVAL_HALF_DAY;

    private AppUtils() {
    }

    public static float convertPxToDp(float px, Context context) {
        // For example, 300 px at density 2.0 is 150 dp.
        return px / context.getResources().getDisplayMetrics().density;
    }

    /** Local date and time of an epoch-millisecond timestamp, e.g. "2024-05-01 13:45:10". */
    public static String formatTimestamp(long timeMillis) {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe. Locale.US
        // keeps the digits ASCII, and the time zone is the device's.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(timeMillis));
    }

    public static Spanned fromHtmlCompat(String html) {
        // LEGACY mode on API 24+ matches what the one-argument form gives on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    /** The active network's type name ("WIFI", "MOBILE", ...), or "NONE" when offline. */
    public static String getActiveNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        return info.getTypeName();
    }

    /** Maker and model, e.g. "Samsung SM-G960F"; the model alone when it already names the maker. */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        String model = Build.MODEL == null ? "" : Build.MODEL;
        // Compared case-insensitively: maker "motorola" with model "Motorola one" gives "Motorola
        // one". An empty maker matches every model, so the model alone is returned.
        if (model.toLowerCase(Locale.US).startsWith(manufacturer.toLowerCase(Locale.US))) {
            return capitalize(model);
        }
        return capitalize(manufacturer) + " " + model;
    }

    private static String capitalize(String s) {
        if (s.isEmpty()) {
            return s;
        }
        // Only the first character changes case; the rest stays as given.
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    /** The stored in-house campaigns whose app is not installed on this device. */
    public static List<DudeModel> getFilteredModels(Context context) {
        List<DudeModel> models = new ArrayList<>();
        // A parse failure returns the models collected so far, possibly none.
        try {
            CampaignResponse response = ResponseParser.parseCampaigns(context);
            if (response != null && response.getDudes() != null) {
                for (DudeModel model : response.getDudes()) {
                    // A campaign with a null or empty package name counts as not installed and is
                    // kept.
                    if (!isPackageInstalled(model.getPackageName(), context)) {
                        models.add(model);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return models;
    }

    /** The package names of the user-installed (non-system) apps as a JSON array text. */
    public static String getUserAppsJson(Context context) {
        JSONArray packages = new JSONArray();
        List<ApplicationInfo> apps = context.getPackageManager().getInstalledApplications(0);
        for (ApplicationInfo app : apps) {
            // Apps flagged FLAG_SYSTEM are left out, including updated system apps.
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                packages.put(app.packageName);
            }
        }
        return packages.toString();
    }

    /**
     * True when name is a whole entry of a getUserAppsJson list; a name that is only part of an
     * entry does not count.
     */
    public static boolean listsApp(String userAppsJson, String name) {
        // The quotes make the match whole: "com.a" does not match an entry "com.ab".
        return userAppsJson.contains("\"" + name + "\"");
    }

    public static int getVersionCode(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    }

    public static boolean isPackageInstalled(String packageName, Context context) {
        // A null or empty name is answered without asking the package manager.
        if (packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Shows an HTML document (an HTML ad) in the web view, scripts enabled. */
    public static void loadInWebView(WebView webView, String html) {
        // Scripts are enabled before loading so the document's scripts run from the start.
        webView.getSettings().setJavaScriptEnabled(true);
        // A null base URL loads the page as about:blank. The text is read as UTF-8.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    /** Lower-case hex MD5 of the text's UTF-8 bytes. */
    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hash = digest.digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                // The mask maps a negative byte to 0 to 255, so -1 becomes "ff". A successful hash
                // always gives 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /** Opens the link in whatever app handles it (browser, store...). */
    public static void openLink(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a non-activity context needs NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // A link no app can open is only logged; the caller is not told.
            Log.w(TAG, "No app opens " + url);
        }
    }

    /** The store page of the package: the store app when present, else its web page. */
    public static void openPlayStore(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Without a store app the web page opens instead. openLink itself absorbs a missing
            // browser.
            openLink(context, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }

    /**
     * Sets the next broadcast to the message-center receiver, MESSAGE_INTERVAL from now; a later
     * call replaces the pending one. When the in-house config turns app messages on and a stored
     * campaign is not installed, the broadcast carries it as a message ("MessageData").
     */
    public static void scheduleMessage(Context context, Class<?> receiverClass) {
        // One time value serves both the alarm and the message's time stamp.
        long triggerAt = System.currentTimeMillis() + MESSAGE_INTERVAL;
        Intent intent = new Intent(context, receiverClass);
        // The bundle goes along even without a message, as the receiver reads it whenever the
        // broadcast has extras (an alarm always adds its count).
        Bundle messageData = new Bundle();
        MessageBot message = buildAdMessage(context, triggerAt);
        if (message != null) {
            messageData.putParcelable("MessageData", message);
        }
        intent.putExtra("MessageData", messageData);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // The same receiver and request code 0 match the pending alarm's PendingIntent, so set
        // replaces that alarm rather than adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, flags);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // From API 19 set is inexact, so delivery can come later than triggerAt.
        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent);
    }

    /**
     * A message promoting one random stored campaign that is not installed, its link filled for
     * the notification placement; null when app messages are off or there is no such campaign.
     */
    private static MessageBot buildAdMessage(Context context, long time) {
        InhouseConfig inhouseConfig = AdConfig.getInstance(context).getMyAssConfig();
        // Only a value of exactly 1 turns app messages on.
        if (inhouseConfig == null || inhouseConfig.getAdsMessagesApp() != 1) {
            return null;
        }
        List<DudeModel> models = getFilteredModels(context);
        if (models.isEmpty()) {
            return null;
        }
        // models is non-empty here, so the range 0 to size - 1 is valid.
        DudeModel model = models.get(AdPriorityResolver.randomInRange(0, models.size() - 1));
        // A missing url leaves the link empty. The placeholders are filled for the notification
        // placement.
        String link = model.getUrl() == null ? "" : model.getUrl()
                .replace("{SOURCE}", "1")
                .replace("{ADS_TYPE}", Constants.notificationKey);
        return new MessageBot(model.getRandomTitle(), model.getRandomShortDescription(), model.getSmallIcon(),
                model.getActionButton(), 0, 0, link, time);
    }
}
