package com.evnevio.videos.ui.screen.owner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.R;

import java.util.ArrayList;
import java.util.List;

import app.network.model.config.InhouseConfig;
import app.util.AdConfig;
import support.AppTest;

@RunWith(RobolectricTestRunner.class)
public class DudeActivityTest extends AppTest {

    @Test
    public void html5FlagShowsCampaignHtmlWithSourceFilledAndBackReportsClose() {
        ApplicationLoader app = (ApplicationLoader) RuntimeEnvironment.getApplication();
        AdConfig storage = AdConfig.getInstance(app);
        app.loadAds();
        settleUntil(storage::isInitDone, 10000);
        storage.setMyAssConfig(new Gson().fromJson("{\"html5\": 1}", InhouseConfig.class));

        List<Boolean> closed = new ArrayList<>();
        app.showAds(closed::add);
        Intent ad = shadowOf(app).getNextStartedActivity();
        assertEquals(DudeActivity.class.getName(), ad.getComponent().getClassName());

        DudeActivity screen = Robolectric.buildActivity(DudeActivity.class, ad).setup().get();
        WebView web = screen.findViewById(R.id.myWebviewBanner);
        settleUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null, 5000);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("?source=1\"") && !html.contains("{SOURCE}"));

        screen.onBackPressed();
        assertEquals(List.of(true), closed);
    }
}
