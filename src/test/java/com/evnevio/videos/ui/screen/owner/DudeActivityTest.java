/*
 * Checks the in-house HTML ad screen that the application's showAds call opens. showHtmlAd loads
 * ads, waits for AdConfig to finish init, replaces its config with one that turns html5 on,
 * follows showAds to DudeActivity and waits until the WebView has been given data. The closed list
 * collects every value passed to showAds' callback. One test expects the campaign HTML with its
 * source placeholder filled and a back press that reports true; the other sends a load error,
 * removes the first fragment, lets 11 seconds pass and expects the screen to stay open.
 */
package com.evnevio.videos.ui.screen.owner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.R;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.network.model.config.InhouseConfig;
import app.util.AdConfig;
import support.AppTest;

@RunWith(RobolectricTestRunner.class)
public class DudeActivityTest extends AppTest {

    /**
     * JUnit builds a new instance for each test, so each test starts with an empty list.
     */
    private final List<Boolean> closed = new ArrayList<>();

    /** The synced config with html5 on; showAds opens this screen, which loads the campaign HTML. */
    private DudeActivity showHtmlAd() {
        ApplicationLoader app = (ApplicationLoader) RuntimeEnvironment.getApplication();
        AdConfig storage = AdConfig.getInstance(app);
        app.loadAds();
        settleUntil(storage::isInitDone, 10000);
        // A config whose only field is html5 set to 1 replaces the synced one, which selects the
        // HTML ad path.
        storage.setMyAssConfig(new Gson().fromJson("{\"html5\": 1}", InhouseConfig.class));

        app.showAds(closed::add);
        Intent ad = shadowOf(app).getNextStartedActivity();
        assertEquals(DudeActivity.class.getName(), ad.getComponent().getClassName());

        DudeActivity screen = Robolectric.buildActivity(DudeActivity.class, ad).setup().get();
        WebView web = screen.findViewById(R.id.myWebviewBanner);
        // The helper returns only after loadDataWithBaseURL has been called on the banner WebView.
        settleUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null, 5000);
        return screen;
    }

    @Test
    public void html5FlagShowsCampaignHtmlWithSourceFilledAndBackReportsClose() {
        DudeActivity screen = showHtmlAd();
        WebView web = screen.findViewById(R.id.myWebviewBanner);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // The {SOURCE} token must be gone and a source=1 query parameter present; on failure the
        // message prints the whole HTML.
        assertTrue(html, html.contains("?source=1\"") && !html.contains("{SOURCE}"));

        screen.onBackPressed();
        assertEquals(List.of(true), closed);
    }

    @Test
    public void failedImageKeepsTheAdAndLeftAdNoLongerTimesOut() {
        DudeActivity screen = showHtmlAd();
        WebView web = screen.findViewById(R.id.myWebviewBanner);
        // A dynamic proxy stands in for WebResourceRequest: every boolean method returns false, so
        // isForMainFrame reads false, and every other method returns null.
        WebResourceRequest image = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (p, m, a) -> m.getReturnType() == boolean.class ? false : null);
        shadowOf(web).getWebViewClient().onReceivedError(web, image, null);
        // An error on a request that is not the main frame must not finish the ad screen.
        assertFalse(screen.isFinishing());

        FragmentManager fragments = screen.getSupportFragmentManager();
        // The test name treats removing the first fragment as leaving the ad; after 11 s of
        // main-looper time the screen must still not be finishing.
        fragments.beginTransaction().remove(fragments.getFragments().get(0)).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertFalse(screen.isFinishing());
    }
}
