/*
 * Runs a fallback chain of native ad sources inside one container. loadAds builds an ordered list
 * of source codes from the ad configuration, shows a shimmer, and starts the source at the head of
 * the list. Each source view reports back through an AdLoadCallback: a failure drops the head and
 * tries the next code, and a success shows the ad and clears the list. When the list runs out,
 * showAllFailed shows the placeholder image. Subclasses must assign adContainer, shimmerLayout and
 * placeholderImage before loadAds, since the chain uses them directly.
 */
package com.evnevio.videos.ui.widget.medium;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evnevio.videos.data.model.CampaignResponse;
import com.evnevio.videos.ui.widget.medium.ad.style.AdBehavior;
import com.evnevio.videos.ui.widget.medium.ad.style.BaseNativeAdLayout;
import com.evnevio.videos.ui.widget.medium.ad.style.NativeAdHost;
import com.evnevio.videos.ui.widget.medium.ad.style.NativeAdViewConfig;
import com.facebook.shimmer.Shimmer;
import com.facebook.shimmer.ShimmerFrameLayout;

import app.callback.AdLoadCallback;
import app.network.model.config.AdEnableFlag;
import app.network.model.config.AdNetworkConfig;
import app.network.model.config.FbAdConfig;
import app.network.model.config.InhouseConfig;
import app.network.model.config.MoPubAdConfig;
import app.network.request.ResponseParser;
import app.util.AdConfig;
import app.util.AdPriorityResolver;

import java.util.ArrayList;
import java.util.List;

import org.telegram.messenger.R;

abstract class NativeAdsBase extends BaseNativeAdLayout implements NativeAdHost {

    protected View backgroundView;
    protected LinearLayout adContainer;
    protected ShimmerFrameLayout shimmerLayout;
    protected ImageView placeholderImage;
    protected int layoutId = R.layout.native_layout_medium;
    /**
     * -1 means no placeholder resource; showAllFailed then leaves the image as it is.
     */
    protected int placeholderResId = -1;
    /**
     * Set on the first success and never cleared.
     */
    private boolean loaded;
    private AdMobNativeView primaryAdView;
    private MoPubNativeView secondaryAdView;
    private FacebookNativeAdView facebookAdView;
    private DudeNativeView extraAdView;

    /**
     * Ordered source codes: 0 loadFacebookAd, 1 loadPrimaryAd, 2 loadSecondaryAd, 3 loadExtraAd.
     * The head is the source being tried, and a non-empty list means a chain is in progress, which
     * makes loadAds do nothing.
     */
    private List<Integer> adTypes = new ArrayList<>();
    /**
     * Views that NativeAdsLayout paints in the shimmer placeholder; ids missing from a layout are
     * skipped there.
     */
    protected final int[] viewIds = new int[]{
            R.id.myLayoutExtra,
            R.id.native_ad_icon_image,
            R.id.primary,
            R.id.secondary,
            R.id.native_ad_main_image,
            R.id.body,
            R.id.cta
    };

    public NativeAdsBase(Context context, NativeAdViewConfig style) {
        super(context, style);
    }

    public NativeAdsBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeAdsBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void loadPrimaryAd() {
        adContainer.removeAllViews();
        primaryAdView = new AdMobNativeView(context, style);
        primaryAdView.setOnLoadedResponse(new AdLoadCallback() {
            @Override
            public void onFailed() {
                tryNextAdType();
            }

            @Override
            public void onSuccess() {
                // The view joins the container only after it has loaded, so a failed source never
                // appears.
                if (layoutId == R.layout.native_layout_medium_adaptive) {
                    adContainer.addView(primaryAdView, new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
                } else {
                    adContainer.addView(primaryAdView, new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
                }
                onAdReady();
            }
        });
        primaryAdView.setLayoutId(layoutId);
    }

    /**
     * Example: with the list [1, 0, 2], a failure removes 1 and loads 0; if 0 and then 2 fail, the
     * list empties and showAllFailed runs. The container is cleared first so the failed view is
     * not left behind.
     */
    private void tryNextAdType() {
        adContainer.removeAllViews();
        if (adTypes.size() > 0) {
            adTypes.remove(0);
        }
        if (adTypes.size() == 0) {
            showAllFailed();
        } else {
            loadNextAdType();
        }
    }

    /**
     * Rebuilds the list from scratch. Codes 0 and 1 each need their own native flag plus an enable
     * flag whose version code is exactly 1. Code 2 needs only its config's native flag. Code 3
     * comes last and needs finished AdConfig initialisation, isAdAvailable and a native ad value
     * of 1.
     */
    private void buildAdTypeOrder() {
        adTypes.clear();

        FbAdConfig fbConfig = adConfig.getFbConfig();
        AdNetworkConfig adNetworkConfig = adConfig.getGgConfig();
        InhouseConfig inhouseConfig = adConfig.getMyAssConfig();
        MoPubAdConfig moPubConfig = adConfig.getMoPubConfig();
        AdEnableFlag enableFlag = adConfig.getAppInfoConfig();

        boolean admob = (adNetworkConfig != null && enableFlag != null && adNetworkConfig.isNativeEnabled() && enableFlag.getVersionCode() == 1);
        boolean facebook = (fbConfig != null && enableFlag != null && fbConfig.isNativeEnabled() && enableFlag.getVersionCode() == 1);

        if (admob && facebook) {
            // When both are allowed, their order is random: a result of 0 gives [0, 1], anything
            // else gives [1, 0], and later codes are appended after them.
            if (AdPriorityResolver.randomInRange(0, 1) == 0) {
                adTypes.add(0);
                adTypes.add(1);
            } else {
                adTypes.add(1);
                adTypes.add(0);
            }
        } else if (facebook) {
            adTypes.add(0);
        } else if (admob) {
            adTypes.add(1);
        }

        if (moPubConfig != null && moPubConfig.isNativeEnabled()) {
            adTypes.add(2);
        }

        if (AdConfig.getInstance(context).isInitDone()) {
            if (isAdAvailable()) {
                if (inhouseConfig != null && inhouseConfig.getNativeAd() == 1) {
                    adTypes.add(3);
                }
            }
        }
    }

    private void loadFacebookAd() {
        adContainer.removeAllViews();
        facebookAdView = new FacebookNativeAdView(context, style);
        // Registered before setLayoutId because FacebookNativeAdView starts loading inside
        // setLayoutId and may report failure right away.
        facebookAdView.setOnLoadedResponse(new AdLoadCallback() {
            @Override
            public void onFailed() {
                tryNextAdType();
            }

            @Override
            public void onSuccess() {
                if (layoutId == R.layout.native_layout_medium_adaptive) {
                    adContainer.addView(facebookAdView, new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
                } else {
                    adContainer.addView(facebookAdView, new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
                }
                onAdReady();
            }
        });
        facebookAdView.setLayoutId(layoutId);
    }

    private void loadSecondaryAd() {
        adContainer.removeAllViews();
        secondaryAdView = new MoPubNativeView(context, style);
        secondaryAdView.setOnLoadedResponse(new AdLoadCallback() {
            @Override
            public void onFailed() {
                tryNextAdType();
            }

            @Override
            public void onSuccess() {
                if (layoutId == R.layout.native_layout_medium_adaptive) {
                    adContainer.addView(secondaryAdView, new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
                } else {
                    adContainer.addView(secondaryAdView, new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
                }
                onAdReady();
            }
        });
        secondaryAdView.setLayoutId(layoutId);
    }

    private void loadExtraAd() {
        adContainer.removeAllViews();
        extraAdView = new DudeNativeView(context, style);
        // Unlike the other sources, this view is added to the container before loading, so success
        // only needs onAdReady; on failure, tryNextAdType removes it again.
        if (layoutId == R.layout.native_layout_medium_adaptive) {
            adContainer.addView(extraAdView, new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        } else {
            adContainer.addView(extraAdView, new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        }

        extraAdView.setOnLoadedResponse(new AdLoadCallback() {
            @Override
            public void onFailed() {
                tryNextAdType();
            }

            @Override
            public void onSuccess() {
                onAdReady();
            }
        });
        extraAdView.setLayoutId(layoutId);
    }

    /**
     * buildAdTypeOrder only adds codes 0 to 3, so the head always matches one of these cases.
     */
    private void loadNextAdType() {
        if (adTypes.size() > 0) {
            int type = adTypes.get(0);
            switch (type) {
                case 0:
                    loadFacebookAd();
                    break;
                case 1:
                    loadPrimaryAd();
                    break;
                case 2:
                    loadSecondaryAd();
                    break;
                case 3:
                    loadExtraAd();
                    break;
            }
        }
    }

    private void showShimmer() {
        shimmerLayout.setVisibility(View.VISIBLE);
        shimmerLayout.setShimmer(new Shimmer.AlphaHighlightBuilder().build());
        shimmerLayout.startShimmer();
    }

    /**
     * Clearing the list ends the chain and lets the next loadAds call build a fresh order.
     */
    private void onAdReady() {
        loaded = true;
        hideShimmer();
        if (adLoader != null) {
            adLoader.onSuccess();
        }
        adTypes.clear();
    }

    /**
     * Changes the behavior on the shared style, which FacebookNativeAdView uses to choose its
     * placement, so it must be called before loadAds to affect that load. A null style is ignored.
     */
    public void setExit(boolean isExit) {
        if (style != null) {
            if (isExit) {
                style.setBehavior(AdBehavior.Exit);
            } else {
                style.setBehavior(AdBehavior.Normal);
            }
        }
    }

    public void setOnLoadedResponse(AdLoadCallback adLoader) {
        this.adLoader = adLoader;
    }

    private void hideShimmer() {
        shimmerLayout.setVisibility(View.GONE);
        shimmerLayout.stopShimmer();
    }

    /**
     * Requires a non-empty getToopMax value and a parsed campaign response with at least one entry
     * from getDudes; any exception from parsing counts as unavailable.
     */
    private boolean isAdAvailable() {
        if (!adConfig.getToopMax().isEmpty()) {
            try {
                CampaignResponse response = ResponseParser.parseCampaigns(context);
                return response != null && response.getDudes() != null && !response.getDudes().isEmpty();
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * Notifies failure, shows the placeholder and stops the shimmer; INVISIBLE keeps the shimmer's
     * space in the layout.
     */
    protected void showAllFailed() {
        if (adLoader != null) {
            adLoader.onFailed();
        }
        placeholderImage.setVisibility(View.VISIBLE);
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.INVISIBLE);
        shimmerLayout.setShimmer(null);
        shimmerLayout.clearAnimation();

        if (placeholderResId != -1) {
            placeholderImage.setImageResource(placeholderResId);
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Ignored while a chain is running. The placeholder is hidden first, and when no source is
     * enabled the failure path runs at once without showing the shimmer.
     */
    public void loadAds() {
        if (placeholderImage != null) {
            placeholderImage.setVisibility(View.GONE);
        }

        if (adTypes.size() == 0) {
            buildAdTypeOrder();
            if (adTypes.size() > 0) {
                showShimmer();
                loadNextAdType();
            } else {
                showAllFailed();
            }
        }
    }
}
