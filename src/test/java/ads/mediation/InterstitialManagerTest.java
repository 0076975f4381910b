/*
 * Checks, under Robolectric, how the application picks and shows interstitial ads once the
 * ad-config sync has stored caps, timing and campaigns. Each test first syncs, then calls showAds
 * or showAdsWithoutDelay with a callback that appends its result to a shared list: true means an
 * ad was shown and closed, false means nothing was shown. The in-house ad is recognised by the
 * UtilizeActivity intent it starts, while an AdMob ad leaves no started activity. The back-off
 * tests call InterstitialManager.refreshConfig directly and read the failure times from AdConfig.
 */
package ads.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.Button;

import com.evnevio.videos.data.model.AdType;
import com.evnevio.videos.ui.screen.owner.UtilizeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.R;

import java.util.ArrayList;
import java.util.List;

import app.network.request.Constants;
import app.util.AdConfig;
import support.AppTest;

@RunWith(RobolectricTestRunner.class)
public class InterstitialManagerTest extends AppTest {

    private ApplicationLoader app;
    private AdConfig storage;
    /**
     * Holds the boolean each showAds callback receives, in call order; JUnit builds a new test
     * instance per method, so each test starts with an empty list.
     */
    private final List<Boolean> closed = new ArrayList<>();

    @Before
    public void host() {
        // The cast only holds when the application under test is ApplicationLoader.
        app = (ApplicationLoader) RuntimeEnvironment.getApplication();
        storage = AdConfig.getInstance(app);
    }

    /** The launcher's ad-config sync against the stand-in server (caps, timing, three campaigns). */
    private void syncConfig() {
        app.loadAds();
        // Waits up to 10 seconds for the stored init flag, then allows a short extra settle for
        // work queued around it.
        settleUntil(storage::isInitDone, 10000);
        settle(100);
    }

    private Intent nextStarted() {
        // Pops the next activity intent started on the application, or null if none; each call
        // consumes one.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void showAdsStartsInHouseAdWhoseActionAndCloseReachTheCaller() {
        syncConfig();
        app.showAds(closed::add);
        Intent ad = nextStarted();
        // The ad opens as its own screen, and the callback stays silent until that screen closes.
        assertEquals(UtilizeActivity.class.getName(), ad.getComponent().getClassName());
        assertTrue(closed.isEmpty());

        // The ad screen is built from the exact started intent so it gets the campaign extras; the
        // button text fills in later, hence the wait.
        Activity screen = Robolectric.buildActivity(UtilizeActivity.class, ad).setup().get();
        settleUntil(() -> screen.findViewById(R.id.myButtonAction) != null
                && ((Button) screen.findViewById(R.id.myButtonAction)).getText().length() > 0, 5000);
        screen.findViewById(R.id.myButtonAction).performClick();
        String link = shadowOf(screen).getNextStartedActivity().getDataString();
        // The link must end with source=1 and the full-screen key as its type.
        assertTrue(link, link.matches("https://apps\\.example\\.com/\\w+\\?source=1&type=" + Constants.fullKey));

        // Back closes the ad, reports true exactly once and finishes the screen.
        screen.onBackPressed();
        assertEquals(List.of(true), closed);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void showAdsWithEveryCampaignInstalledReportsNotShownAtOnce() {
        syncConfig();
        // Installs one package per campaign so every campaign counts as already installed; with
        // nothing left to promote, false is reported with no settle and no screen starts.
        for (String name : new String[]{"notes", "weather", "puzzle"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = "com.example.standin." + name;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        app.showAds(closed::add);
        assertEquals(List.of(false), closed);
        assertNull(nextStarted());
    }

    @Test
    public void showAdsWaitsTheConfiguredWholeMinutesSinceTheLastAd() {
        syncConfig();  // "in" duration: 1 minute
        // 59 seconds is under the one-minute interval, so the ad is refused; 61 seconds passes it.
        storage.setLastAdsShowTime(System.currentTimeMillis() - 59_000);
        app.showAds(closed::add);
        assertEquals(List.of(false), closed);
        assertNull(nextStarted());

        storage.setLastAdsShowTime(System.currentTimeMillis() - 61_000);
        app.showAds(closed::add);
        assertEquals(UtilizeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void adMobBacksOffFiveMinutesAfterThreeFailedLoads() {
        syncConfig();  // its refresh made the first failed load
        InterstitialManager manager = InterstitialManager.getInstance(app);
        // This refresh is the second failed load, which still leaves the failure time at 0; the
        // next one is the third and stamps it.
        manager.refreshConfig();
        settle(100);
        assertEquals(0, storage.getLastFailedLoadTime(AdType.TYPE_GG));
        manager.refreshConfig();
        settle(100);
        assertTrue(storage.getLastFailedLoadTime(AdType.TYPE_GG) > 0);

        // AdMob would fill now, but no request is made during the back-off: the in-house ad shows.
        com.google.android.gms.ads.StandIn.fill = true;
        manager.refreshConfig();
        settle(100);
        app.showAdsWithoutDelay(closed::add);
        assertEquals(UtilizeActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Moving the stamp back exactly five minutes ends the back-off, so the refresh requests
        // AdMob again and it fills; showing that ad reports true and starts no activity.
        storage.setLastFailedLoadTime(AdType.TYPE_GG, System.currentTimeMillis() - 5 * 60 * 1000);
        manager.refreshConfig();
        settle(100);
        app.showAdsWithoutDelay(closed::add);
        settleUntil(() -> !closed.isEmpty(), 2000);
        assertEquals(List.of(true), closed);
        assertNull(nextStarted());
    }

    @Test
    public void facebookLoadStillRunningIsNotRequestedAgain() {
        syncConfig();  // its refresh made the first failed Facebook load
        InterstitialManager manager = InterstitialManager.getInstance(app);
        manager.refreshConfig();
        manager.refreshConfig();  // the second load is still running
        settle(100);
        assertEquals(0, storage.getLastFailedLoadTime(AdType.TYPE_FB));
    }

    @Test
    public void networkFurthestBelowItsCapShowsFirst() {
        com.google.android.gms.ads.StandIn.fill = true;
        syncConfig();  // caps: gg 3, mopub 2, fb 2, owner 1, unity 1; AdMob loaded
        app.showAdsWithoutDelay(closed::add);
        settleUntil(() -> !closed.isEmpty(), 2000);
        assertEquals(List.of(true), closed);
        assertNull(nextStarted());
        // Showing the network ad raised the stored Google count from 0 to 1.
        assertEquals(1, storage.getInTypeCount(AdType.TYPE_GG));
        settle(100);

        // AdMob at its cap and loaded again: the in-house ad (1 below its cap) now comes first.
        storage.setInTypeCount(AdType.TYPE_GG, 3);
        // A second ad starts right after the first, so showAdsWithoutDelay does not apply the
        // interval that showAds checks; showing the in-house ad raises its count from 0 to 1.
        app.showAdsWithoutDelay(closed::add);
        assertEquals(UtilizeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(1, storage.getInTypeCount(AdType.TYPE_OWNER));
    }
}
