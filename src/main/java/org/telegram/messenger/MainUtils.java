/*
 * Static helpers for a WebView-based Facebook client: URL and string-key constants, user-agent
 * selection, network checks, and stream, date and bitmap utilities, plus a process-wide
 * uncaught-exception hook. No method keeps state between calls. The public static fields are only
 * declared here, so code that reads applicationContext, displaySize or FB_NEWSFEED_URL depends on
 * their being assigned elsewhere first. setUserAgent changes the WebView's settings, so the chosen
 * string applies to the requests the WebView makes after the call. numDaysBetween mutates the
 * Calendar it is given.
 */
package org.telegram.messenger;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Date;

public class MainUtils {
    /**
     * volatile, so a Handler assigned on one thread is seen by other threads without further
     * synchronisation; nothing here assigns it.
     */
    public static volatile Handler applicationHandler;
    public static Context applicationContext;

    public static int fontSize;
    public static float fontSizeLevel;
    public static float density;
    public static Point displaySize;

    private static boolean isTablet;

    public static final String VideosFolder = "FbVideosDownloaded";
    public static final String NOTIFICATION_URL = "url_from_notification";

    public static final String NOTIFICATION_ACTION = "from_notification";

    /**
     * Unlike the other URLs it is neither final nor initialised here, so it stays null until
     * something assigns it.
     */
    public static String FB_NEWSFEED_URL;
    public static final String FB_MESSAGE_URL = "https://m.facebook.com/messages";
    public static final String FB_MESSAGE_URL_DESKTOP = "https://www.messenger.com";
    public static final String FB_FRIEND_REQUEST_URL = "https://m.facebook.com/friends/center/requests";
    public static final String FB_PHOTO_URL = "https://m.facebook.com/home.php?ref=content_filter&soft=composer";
    public static final String FB_MY_PROFILE = "https://m.facebook.com/me?_rdr";
    public static final String FB_FRIEND_URL = "https://m.facebook.com/friends";
    public static final String FB_PAGES_URL = "https://m.facebook.com/pages/#";
    public static final String ONLINE_URL = "https://m.facebook.com/buddylist.php";
    public final static String FB_NOTIFICATION = "https://m.facebook.com/notifications.php";
    public final static String FB_TOP_STORY = "https://m.facebook.com/home.php?sk=h_nor&refid=7";
    public final static String FB_RECENT_STORY = "https://m.facebook.com/home.php?sk=h_chr";
    public final static String FB_MESSAGE_UNREAD = "https://m.facebook.com/messages/?folder=unread";
    public final static String FB_MESSAGE_SPAM_URL = "https://m.facebook.com/messages/?folder=spam";
    public final static String FB_MESSAGE_FILTERED_URL = "https://m.facebook.com/messages/?folder=other";
    public final static String FB_MESSAGE_REQUESTS_URL = "https://m.facebook.com/messages/?folder=pending";
    public final static String FB_MESSAGE_ARCHIVED_URL = "https://m.facebook.com/messages/?folder=archived";

    public final static String FB_GROUPS = "https://m.facebook.com/groups/?category=membership";
    public final static String FB_EVENTS = "https://m.facebook.com/events/upcoming";
    public final static String FB_GAME = "https://m.facebook.com/appcenter/?ref=bookmarks";
    public final static String FB_LOGOUT = "https://m.facebook.com";
    public final static String FB_APP_LINKS = "https://fb.me/1129963163745339";

    public final static String FB_SEARCH = "https://m.facebook.com/search/top/?q=Videos hot&ref=content_filter&source=typeahead";
    public final static String FB_SAVED = "https://m.facebook.com/saved/";
    public final static String FB_NOTE = "https://m.facebook.com/notes/?ref=bookmarks";
    public final static String FB_POKE = "https://m.facebook.com/pokes/?ref=bookmarks";
    public final static String FB_TRENDING = "https://m.facebook.com/search/trending-news/?ref=bookmarks";
    public final static String FB_SETTINGS = "https://m.facebook.com/settings/";

    public final static String FB_INVITE_PREV_IMG = "https://lh3.googleusercontent.com/3CyXhDXjIiyiiw7izRJcWCwlpnSGs3KfvLJ4XWlBVbOKwqgvGKBklApVFk57RQ1ydBi-=h900-rw";
    public final static String FB_HAPPY_MONKEY = "https://m.facebook.com/faceb0ok.messenger";

    /**
     * Each of these key constants has a value equal to its own name.
     */
    public static final String FB_CAT_PLAYLIST_KEY = "FB_CAT_PLAYLIST_KEY";
    public static final String FB_DOG_PLAYLIST_KEY = "FB_DOG_PLAYLIST_KEY";
    public static final String FB_PET_PLAYLIST_KEY = "FB_PET_PLAYLIST_KEY";
    public static final String FB_INTERACTION_EMAIL = "FB_INTERACTION_EMAIL";

    public static final String TimeCheckIn = "TimeCheckIn";
    public static final String TimeOutWatchAds = "TimeOutWatchAds";
    public static final String TimeOutWatchVideo = "TimeOutWatchVideo";
    public static final String TimeShare = "TimeShare";
    public static final String TimeShareStart = "TimeShareStart";
    public static final String TimeWatchAdsStart = "TimeWatchAdsStart";
    public static final String TimeWatchVideoStart = "TimeWatchVideoStart";

    public static final String checkin_day = "checkin_day";
    public static final String coin_checkin = "coin_checkin";
    public static final String coin_invite = "coin_invite";
    public static final String coin_invite_timeout = "coin_invite_timeout";
    public static final String coin_watch_ads = "coin_watch_ads";
    public static final String coin_watch_ads_timeout = "coin_watch_ads_timeout";
    public static final String coin_watch_video = "coin_watch_video";
    public static final String coin_watch_video_timeout = "coin_watch_video_timeout";
    public static final String dailycoin = "dailycoin";
    public static final String isLoadingReward = "isLoadingReward";
    public static final String last_paid_server_coins = "last_paid_server_coins";
    public static final String time_per_section = "time_per_section";
    public static final String time_today_coins = "time_today_coins";
    public static final String today_coins = "today_coins";
    public static final String total_coins = "total_coins";

    /**
     * Desktop browser strings that setUserAgent picks for messenger pages: U_A_CH from API 19,
     * U_A_C_O from API 16, and U_A_FX below that.
     */
    public static final String U_A_CH = "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.36";
    public static final String U_A_FX = "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:44.0) Gecko/20100101 Firefox/44.0";
    public static final String U_A_C_O = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_9_0) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/32.0.1664.3 Safari/537.36";
    /**
     * Mobile strings used for every other page: lollipop_above_UA from API 21, kitkat_Lollipop_UA
     * from API 19, and OLD_WEBVIEW_UA below that.
     */
    public static final String kitkat_Lollipop_UA = "Mozilla/5.0 (Linux; Android 4.4; Nexus 5 Build/_BuildID_) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/30.0.0.0 Mobile Safari/537.36";
    public static final String lollipop_above_UA = "Mozilla/5.0 (Linux; Android 5.0; Lenovo S1a40 Build/LRX21M) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/52.0.2743.98 Mobile Safari/537.36";
    public static final String OLD_WEBVIEW_UA = "Mozilla/5.0 (Linux; U; Android 4.1.1; en-gb; Build/KLP) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Safari/534.30";

    /**
     * Returns true whatever u holds; the argument is not read.
     */
    public static boolean AO2_facebook_Authen_login(String u) {
        return true;
    }

    public static boolean get_facebook_session_login(String u) {
        return true;
    }

    public static void sendLogToServer(Context context) {
    }

    static final String SINGLE_LINE_SEP = "\r\n";
    static final String DOUBLE_LINE_SEP = "\r\n\r\n";
    static final String END_OF_LOG = "--------------End of Log------------\n\n";

    /**
     * Percent-encodes value as UTF-8 form data, so a space becomes "+" and "é" becomes "%C3%A9";
     * on UnsupportedEncodingException it prints the trace and returns the literal "h" instead of
     * throwing.
     */
    public static String encodeURL(String value) {

        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();
        }

        return "h";
    }

    public static boolean checkInternetConnection(Context context) {
        ConnectivityManager cm =
          (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // True only when an active network exists and reports itself both available and connected.
        return cm.getActiveNetworkInfo() != null
          && cm.getActiveNetworkInfo().isAvailable()
          && cm.getActiveNetworkInfo().isConnected();
    }

    /**
     * Reads the whole stream line by line in the platform default charset and rebuilds it with the
     * system line separator, so "a\r\nb" becomes "a\nb\n" on Android. Every line, the last
     * included, gets a trailing separator, and an empty stream gives "". The stream is left open
     * for the caller to close.
     */
    public static String fromStream(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        StringBuilder out = new StringBuilder();
        String newLine = System.getProperty("line.separator");
        String line;
        while ((line = reader.readLine()) != null) {
            out.append(line);
            out.append(newLine);
        }
        return out.toString();
    }

    /**
     * Uses the default time zone, so the same instant can give different days on devices in
     * different zones.
     */
    public static int getDayOfMonth(Date d) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        return cal.get(Calendar.DAY_OF_MONTH);
    }

    public static Bitmap getFacebookProfilePicture(String userID) throws SocketException, SocketTimeoutException, MalformedURLException, IOException, Exception {
        // userID is concatenated without encoding, and the query asks for a 60 by 60 picture.
        String fullQuery = "http://graph.facebook.com/" + userID + "?fields=picture.width(60).height(60)";
        HttpURLConnection connection = (HttpURLConnection) new URL(fullQuery).openConnection();
        // With redirects off, this first request only reads the Location header and parses it into
        // a URL that is then dropped. A missing or malformed header therefore ends the call with
        // MalformedURLException before any image is fetched.
        connection.setInstanceFollowRedirects(false);
        new URL(connection.getHeaderField("Location"));
        connection.disconnect();

        // The second request goes to the same URL with default redirect handling and decodes the
        // body; decodeStream returns null for data it cannot decode, and try-with-resources closes
        // the stream.
        try (InputStream content = (InputStream) new URL(fullQuery).getContent()) {
            return BitmapFactory.decodeStream(content);
        }

    }

    /**
     * Opens fileName with ".png" appended, so "logo" reads assets/logo.png. It returns null when
     * the asset cannot be opened (the IOException is printed) or when BitmapFactory cannot decode
     * it.
     */
    public static Bitmap getImageFromAssetsFile(Context context, String fileName) {
        AssetManager mgr = context.getResources().getAssets();
        Bitmap bitmap = null;
        try {
            InputStream is = mgr.open(fileName+".png");
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return  bitmap;
    }

    /**
     * Get the height in pixels of the screen. */
    public static int getScreenPixel(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Builds a w by h bitmap whose visible area is input clipped to a rounded rectangle; pixels is
     * a radius in dp scaled by display density, and each true flag among bl, br, tl, tr squares
     * that corner. input is drawn at its own size from the top-left, so an input larger than w by
     * h is cropped and a smaller one leaves transparent edges.
     */
    public static Bitmap getRoundedCornerBitmap(Context context, Bitmap input, int pixels , int w , int h,boolean bl,boolean br,boolean tl,boolean tr) {
// Create a new bitmap target
        Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

// Create a canvas that draws into the output bitmap
        Canvas canvas = new Canvas(output);

        float scale = context.getResources().getDisplayMetrics().density;
        // Only this colour's alpha matters: SRC_IN later keeps input pixels wherever the mask is
        // opaque, and input supplies the RGB.
        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect bounds = new Rect(0, 0, w, h);
        final RectF rect = new RectF(bounds);
        // For example, pixels 8 on a density-2 screen gives a 16 px corner radius.
        final float roundPx = pixels*scale;

// Draw the rounded rectangle
        paint.setAntiAlias(true);
        // Clears the new bitmap to fully transparent so that areas outside the mask drop out under
        // SRC_IN.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rect, roundPx, roundPx, paint);
// Square off the selected corners.
        if(bl==true)
            canvas.drawRect(0.0f,h/2 , (w)/2, h, paint);

        // Each corner flag, bl's included, fills one quarter of the bitmap with the opaque mask
        // colour, covering that corner's curve. w/2 and h/2 are integer divisions, so for w = 101
        // the left quarters span 0 to 50.
        if(br==true)
            canvas.drawRect((w)/2,(h)/2, (w),h, paint);

        if(tl==true)
            canvas.drawRect(0.0f,0.0f , (w)/2,( h)/2, paint);

        if(tr==true)
            canvas.drawRect((w)/2,0.0f, (w),( h)/2, paint);

// Keep only the part of the input that lies inside the drawn shape
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Under SRC_IN the result keeps input's colour only where the mask drawn earlier is
        // non-transparent, and stays transparent elsewhere.
        canvas.drawBitmap(input, 0, 0, paint);

        return output;
    }


    /**
     * Unlike checkInternetConnection, returns true if any network the manager lists is connected,
     * not only the active one. A null context gives false without touching the system service.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context !=null){
            final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo[] netinfo  = manager.getAllNetworkInfo();
            for (NetworkInfo ni : netinfo) {
                if (ni.isConnected())
                    return true;
            }
            return false;
        }else {
            return false;
        }
    }

/**
 * Counts calendar-day boundaries between startMillis and endMillis in cal's time zone, not elapsed 24-hour
 * periods. It returns 0 when endMillis is not after startMillis. Example: from day 364 of a 365-day year to day 2
 * of the next year gives 2 - 364 + 365 = 3. cal is changed, so callers must not rely on its state
 * afterwards.
 */
public static int numDaysBetween(Calendar cal, long startMillis, long endMillis) {
    // Equal or reversed instants give 0 rather than a negative count.
    if (endMillis <= startMillis) {
        return 0;
    }

    cal.setTimeInMillis(endMillis);
    int endYear = cal.get(Calendar.YEAR);
    // daysBetween starts as the end's day of year and can go negative once the start's day is
    // subtracted, e.g. 1 - 366 = -365 from 31 December of a leap year to 1 January.
    int daysBetween = cal.get(Calendar.DAY_OF_YEAR);

    cal.setTimeInMillis(startMillis);
    daysBetween -= cal.get(Calendar.DAY_OF_YEAR);

    while (cal.get(Calendar.YEAR) < endYear) {
        // Adds the length of each year from the start's year up to, but not including, the end's
        // year, as getActualMaximum reports it for cal's current year (365 or 366); in the example
        // above -365 + 366 = 1.
        daysBetween += cal.getActualMaximum(Calendar.DAY_OF_YEAR);
        cal.add(Calendar.YEAR, 1);
    }

    return daysBetween;
}

public static void setCatchUncaughtException(final Context context) {
    // log every uncaught exception and hand it on to the handler installed before
    final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
    Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

        public void uncaughtException(Thread thread, Throwable e) {
            e.printStackTrace();
            if (previous != null) previous.uncaughtException(thread, e);
        }
    });
}

    /**
     * Messenger and video-call pages get a desktop user agent, and the choice depends on the API
     * level. Every other page, including a null url, gets a mobile one. The switch points
     * are 21 and 19 for mobile, and 19 and 16 for desktop.
     */
    public static void setUserAgent(final String url, final WebView wv) {
        // Matching is by substring, so any URL containing "/messages/", such as FB_MESSAGE_UNREAD,
        // counts as a messenger page, and FB_MESSAGE_URL matches via "facebook.com/messages". For
        // example, a messenger page on API 18 gets U_A_C_O, and any other page on API 20 gets
        // kitkat_Lollipop_UA.
        if(url!=null && (url.contains("facebook.com/messages")
          || url.contains("/messages/")
          || url.contains("messenger.com")
          || url.contains("https://www.facebook.com/videocall"))) // messenger pages get a desktop user agent
        {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
            {
                wv.getSettings().setUserAgentString(U_A_CH);
            }
            else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
            {
                wv.getSettings().setUserAgentString(U_A_C_O);
            }
            else
            {
                wv.getSettings().setUserAgentString(U_A_FX);
            }
        }
        else {

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                wv.getSettings().setUserAgentString(lollipop_above_UA);
            } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                wv.getSettings().setUserAgentString(kitkat_Lollipop_UA);
            } else {
                wv.getSettings().setUserAgentString(OLD_WEBVIEW_UA);
            }
        }
    }

    /**
     * Makes the same choice as the non-messenger branch of setUserAgent(url, wv), so it gives the
     * same result as passing a null url.
     */
    public static void setUserAgent(WebView wv) {

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                wv.getSettings().setUserAgentString(lollipop_above_UA);
            } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                wv.getSettings().setUserAgentString(kitkat_Lollipop_UA);
            } else {
                wv.getSettings().setUserAgentString(OLD_WEBVIEW_UA);
            }

    }


}
