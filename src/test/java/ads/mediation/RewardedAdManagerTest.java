/*
 * Exercises RewardedAdManager after a full app start: setup launches LaunchActivity, waits for the
 * sync that stores the reward limits, and registers a listener that turns each callback into a
 * string in events. Tests set the ad libraries' StandIn.fill flags to decide whether a load
 * succeeds, then call start2 to begin loading. After that they assert on the recorded events and
 * on the per-network rewarded counts kept in AdConfig. pickBestType is checked on its own for how
 * it orders ready networks and when it resets their counts.
 */
package ads.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evnevio.videos.data.model.AdType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.telegram.ui.LaunchActivity;

import java.util.ArrayList;
import java.util.List;

import app.util.AdConfig;
import app.util.AdHost;
import support.AppTest;

@RunWith(RobolectricTestRunner.class)
public class RewardedAdManagerTest extends AppTest {
    /**
     * Each listener callback appends one label here, so tests can check both which events fired
     * and how often.
     */
    private final List<String> events = new ArrayList<>();
    private AdConfig config;
    private Activity activity;
    private RewardedAdManager manager;

    /** The app starts (its ad-config sync stores the reward limits), then a screen starts rewarded ads. */
    @Before
    public void startApp() throws Exception {
        AdHost host = (AdHost) RuntimeEnvironment.getApplication();
        config = AdConfig.getInstance(host);
        // The launcher is built before the wait because its start runs the sync.
        activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        settleUntil(config::isInitDone, 10000);
        manager = RewardedAdManager.getInstance(host);
        manager.setListener(new RewardedAdManager.RewardedAdListener() {
            public void onAdUnavailable() { events.add("unavailable"); }
            public void onAdAvailable(AdType type) { events.add("available " + type); }
            public void onReward(AdType type, int amount, String desc) { events.add("reward " + type + " " + amount + " " + desc); }
            public void onVideoStarted() { events.add("started"); }
            public void onAdOpened() { events.add("opened"); }
            public void onAdClosed() { events.add("closed"); }
            public void onShowFailed() { events.add("show failed"); }
        });
    }

    private void startWithGoogleFilled(boolean fill) {
        com.google.android.gms.ads.StandIn.fill = fill;
        // start2 needs an activity; 300 ms gives the load callbacks time to report availability.
        manager.start2(activity);
        settle(300);
    }

    @Test
    public void filledNetworkBecomesAvailableIsShownAndRewards() {
        startWithGoogleFilled(true);
        assertTrue(events.toString(), events.contains("available TYPE_GG"));
        assertTrue(manager.isReady());

        // With an ad ready, countImpression shows it; by the closed event the reward has arrived
        // with amount 20 and description Coins, and the stored Google count has gone from 0 to 1.
        manager.countImpression();
        settleUntil(() -> events.contains("closed"), 3000);
        assertTrue(events.toString(), events.contains("reward TYPE_GG 20 Coins"));
        assertEquals(1, config.getRewardedCount(AdType.TYPE_GG));
    }

    @Test
    public void withNothingFilledNothingIsReadyAndShowingFails() {
        startWithGoogleFilled(false);
        assertTrue(events.toString(), events.contains("unavailable"));
        assertFalse(events.toString(), events.toString().contains("available TYPE"));
        assertFalse(manager.isReady());

        // With nothing loaded, both showAd and countImpression report show failed, which gives
        // exactly two such events and leaves the count at 0.
        manager.showAd(AdType.TYPE_GG);
        manager.countImpression();
        assertEquals(2, events.stream().filter("show failed"::equals).count());
        assertEquals(0, config.getRewardedCount(AdType.TYPE_GG));
    }

    /** Impressions of the ready networks reset once they add up to 50; a network not ready keeps its count. */
    @Test
    public void impressionsOfReadyNetworksResetAtFifty() {
        // Facebook's fill flag is set before start2 so that Facebook and Google are both ready.
        com.facebook.ads.StandIn.fill = true;
        startWithGoogleFilled(true);
        config.setRewardedCount(AdType.TYPE_GG, 26);
        config.setRewardedCount(AdType.TYPE_FB, 23);
        config.setRewardedCount(AdType.TYPE_MOPUB, 40); // not ready: not counted, not reset
        // 49: kept; Facebook is 21 past its limit 2, Google 23 past its limit 3: Facebook first.
        assertEquals(AdType.TYPE_FB, manager.pickBestType());
        assertEquals(26, config.getRewardedCount(AdType.TYPE_GG));

        // 27 + 23 = 50 reaches the threshold; after the reset Google sits 3 below its limit and
        // Facebook 2 below, so the one furthest below is picked.
        config.setRewardedCount(AdType.TYPE_GG, 27); // 50: both ready ones reset, Google (limit 3) first
        assertEquals(AdType.TYPE_GG, manager.pickBestType());
        assertEquals(0, config.getRewardedCount(AdType.TYPE_GG));
        assertEquals(0, config.getRewardedCount(AdType.TYPE_FB));
        assertEquals(40, config.getRewardedCount(AdType.TYPE_MOPUB));
    }
}
