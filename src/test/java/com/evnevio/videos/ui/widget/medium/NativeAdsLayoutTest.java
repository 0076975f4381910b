package com.evnevio.videos.ui.widget.medium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.telegram.messenger.R;

import java.util.Arrays;
import java.util.List;

import com.evnevio.videos.ui.widget.medium.ad.view.NativeAdRenderView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import app.callback.AdLoadCallback;
import app.util.AdConfig;
import support.AppTest;

@RunWith(RobolectricTestRunner.class)
public class NativeAdsLayoutTest extends AppTest {

    private static final List<String> STORED_TITLES = Arrays.asList("Doc Scanner", "Bright Light", "Voice Recorder");

    private AppCompatActivity host;
    /**
     * Written by the callback set in load; null means no answer yet, which is the condition the
     * tests wait on.
     */
    private String outcome;

    @Before
    public void createHost() {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private void sync() {
        AdConfig.init(host);
        settleUntil(() -> AdConfig.getInstance(host).isInitDone(), 5000);
    }

    private NativeAdsLayout load() {
        // The cast selects the two-argument constructor that takes an AttributeSet.
        NativeAdsLayout layout = new NativeAdsLayout(host, (android.util.AttributeSet) null);
        layout.setOnLoadedResponse(new AdLoadCallback() {
            @Override
            public void onSuccess() {
                outcome = "success";
            }

            @Override
            public void onFailed() {
                outcome = "failed";
            }
        });
        layout.loadAds();
        return layout;
    }

    @Test
    public void sdkStandInsFailThenTheInHouseViewRendersAStoredAppWhoseButtonOpensItsLink() {
        sync();
        NativeAdsLayout layout = load();
        settleUntil(() -> outcome != null, 5000);

        assertEquals("success", outcome);
        assertTrue(layout.adContainer.getChildAt(0) instanceof DudeNativeView);
        String title = ((TextView) layout.findViewById(R.id.primary)).getText().toString();
        assertTrue(title, STORED_TITLES.contains(title));
        assertFalse(((TextView) layout.findViewById(R.id.body)).getText().toString().isEmpty());
        TextView button = layout.findViewById(R.id.cta);
        assertEquals("Install", button.getText().toString());
        // The placeholder stays hidden while an ad is showing.
        assertEquals(View.GONE, layout.placeholderImage.getVisibility());

        button.performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // Maps the shown title back to the path in its stored link, so the expected URL matches
        // whichever app was picked; source=1 and type=native are appended to it.
        String app = title.equals("Doc Scanner") ? "scanner" : title.equals("Bright Light") ? "flashlight" : "recorder";
        assertEquals("https://apps.example.com/" + app + "?source=1&type=native", opened.getDataString());
    }

    @Test
    public void aFilledSdkStandInWinsBeforeTheInHouseView() {
        sync();
        com.mopub.common.StandIn.fill = true;
        NativeAdsLayout layout = load();
        settleUntil(() -> outcome != null, 5000);

        assertEquals("success", outcome);
        assertEquals(1, layout.adContainer.getChildCount());
        assertTrue(layout.adContainer.getChildAt(0) instanceof MoPubNativeView);
    }

    @Test
    public void anAdMobAdWithStarsShowsItsRating() {
        NativeAdRenderView view = new NativeAdRenderView(host, R.layout.native_layout_medium);
        // Only getStarRating is overridden; a rating of 4.0 must make the rating bar visible at 4
        // stars.
        view.setNativeAd(new UnifiedNativeAd() {
            @Override
            public Double getStarRating() {
                return 4.0;
            }
        });

        RatingBar stars = view.findViewById(R.id.ratingBar);
        assertEquals(View.VISIBLE, stars.getVisibility());
        assertEquals(4.0f, stars.getRating(), 0f);
    }

    @Test
    public void theWaterfallEndsInThePlaceholderWhenEveryTypeFails() {
        // Nothing stored: no type to try, the placeholder at once.
        NativeAdsLayout empty = load();
        // outcome is checked without waiting, so with nothing synced the failure is reported
        // synchronously.
        assertEquals("failed", outcome);
        assertEquals(View.VISIBLE, empty.placeholderImage.getVisibility());

        // Synced, but the in-house apps are gone: the SDK stand-ins and the in-house view all fail.
        sync();
        // An empty apps string leaves the in-house view nothing to render.
        AdConfig.getInstance(host).setAppsForApp("");
        outcome = null;
        NativeAdsLayout layout = load();
        // The placeholder is hidden as soon as loading starts and comes back only when the whole
        // waterfall has failed.
        assertEquals(View.GONE, layout.placeholderImage.getVisibility());
        settleUntil(() -> outcome != null, 5000);

        assertEquals("failed", outcome);
        assertFalse(layout.isLoaded());
        // A failed waterfall leaves the container empty and isLoaded false.
        assertEquals(0, layout.adContainer.getChildCount());
        assertEquals(View.VISIBLE, layout.placeholderImage.getVisibility());
    }
}
