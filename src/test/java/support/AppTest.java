package support;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Set;
import java.util.function.BooleanSupplier;

import stub.server.StandInServer;

/**
 * Base of the app's Robolectric tests: a fresh stand-in server with the settings pointed at it,
 * the content provider the platform would create, app singletons and SDK fill switches reset
 * (Robolectric keeps static state between tests of one run).
 */
public abstract class AppTest {
    /**
     * Each class holds its singleton in a static field named instance; clearing it makes each test
     * build a fresh one.
     */
    private static final String[] SINGLETONS = {
            "app.util.AdConfig", "app.util.ToastHelper", "app.network.api.ApiClient",
            "app.dialog.UpdateDialog", "ads.mediation.InterstitialManager", "ads.mediation.RewardedAdManager",
            "ads.mediation.UnityAdsManager", "ads.mediation.MoPubLoader"};
    /**
     * Each class's static fill flag is set to false before every test.
     */
    private static final String[] FILL_SWITCHES = {
            "com.google.android.gms.ads.StandIn", "com.facebook.ads.StandIn",
            "com.mopub.common.StandIn", "com.unity3d.services.StandIn"};

    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        for (String name : SINGLETONS) {
            setStatic(name, "instance", null);
        }
        for (String name : FILL_SWITCHES) {
            setStatic(name, "fill", false);
        }
        // Drops the cached preferences so Prefs opens them again for this test's app.
        setStatic("org.telegram.messenger.Prefs", "preferences", null);
        // rewarded ads the SDK stand-ins keep ready from an earlier test of this run
        setStatic("com.google.android.gms.ads.MobileAds", "rewardedVideoAd", null);
        ((Set<?>) getStatic("com.unity3d.services.monetization.UnityMonetization", "readyPlacements")).clear();
        ((Set<?>) getStatic("com.mopub.mobileads.MoPubRewardedVideos", "readyUnits")).clear();
        // A new server for every test; stopServer stops it.
        server = StandInServer.startAndPoint();
        // Picasso.get() takes its context from this provider.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper while real time passes, so network answers and delayed posts arrive. */
    protected static void settle(long millis) {
        // Real time, not Robolectric's clock: each step sleeps 20 ms and advances the main looper
        // by 20 ms, so settle(100) runs about five steps.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is set again and the wait ends early.
                Thread.currentThread().interrupt();
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Like settle, but returns as soon as done is true; fails the test after maxMillis. */
    protected static void settleUntil(BooleanSupplier done, long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        while (!done.getAsBoolean()) {
            // Done is checked before the deadline, so a condition met late still passes; each
            // round settles 20 ms.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not done after " + maxMillis + " ms");
            }
            settle(20);
        }
    }

    protected static void setStatic(String className, String field, Object value) throws Exception {
        // The field must be static, since no object is passed.
        staticField(className, field).set(null, value);
    }

    private static Object getStatic(String className, String field) throws Exception {
        return staticField(className, field).get(null);
    }

    private static Field staticField(String className, String field) throws Exception {
        // Only fields declared on that class itself are found, not inherited ones; setAccessible
        // lets private fields be set.
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        return f;
    }
}
