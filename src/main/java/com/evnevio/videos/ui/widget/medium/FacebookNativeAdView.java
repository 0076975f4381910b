/*
 * Loads one native ad through the com.facebook.ads SDK and renders it into a NativeAdLayout child.
 * A Medium size requests a NativeAd and renders it with the layout set through setLayoutId. Any
 * other size requests a NativeBannerAd and always uses the small layout. Callers register an
 * AdLoadCallback with setOnLoadedResponse and then call setLayoutId, which starts loadAd. This
 * view is its own NativeAdListener: onAdLoaded renders the ad, while onError and the early exits
 * in loadAd report failure and clear the rendered content.
 */
package com.evnevio.videos.ui.widget.medium;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnevio.videos.ui.widget.medium.ad.style.AdTheme;
import com.evnevio.videos.ui.widget.medium.ad.style.BaseNativeAdView;
import com.evnevio.videos.ui.widget.medium.ad.style.NativeAdHost;
import com.evnevio.videos.ui.widget.medium.ad.style.NativeAdViewConfig;
import com.evnevio.videos.ui.widget.medium.ad.style.NativeAdViewType;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.MediaViewListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdBase.NativeAdLoadConfigBuilder;
import com.facebook.ads.NativeAdBase.NativeComponentTag;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import app.callback.AdLoadCallback;
import app.network.model.config.AdEnableFlag;
import app.network.model.config.FbAdConfig;

import java.util.ArrayList;
import java.util.List;

import org.telegram.messenger.R;

class FacebookNativeAdView extends BaseNativeAdView implements NativeAdHost, NativeAdListener {
    /**
     * Holds the current request when the style size is not Medium; each load destroys and replaces
     * it.
     */
    private NativeBannerAd nativeBannerAd;
    /**
     * Holds the current request for the Medium size; onAdLoaded compares incoming ads against it
     * by identity.
     */
    private NativeAdBase nativeAd;
    /**
     * Created once in the constructor; every render and every failure empties it.
     */
    private NativeAdLayout adLayout;

    public FacebookNativeAdView(Context context, NativeAdViewConfig style) {
        super(context, style);
        initAdLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Must be called before setLayoutId, because setLayoutId starts loading and an immediate
     * failure in loadAd is reported only if this callback is already set.
     */
    public void setOnLoadedResponse(AdLoadCallback adLoader) {
        this.adLoader = adLoader;
    }

    /**
     * Only renderNativeAd uses this id; the banner render ignores it and inflates the small
     * layout.
     */
    protected void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        loadAd();
    }

    private void initAdLayout() {
        adLayout = new NativeAdLayout(context);
        addView(adLayout, new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
    }

    protected void showFailed() {
        if (adLoader != null) {
            adLoader.onFailed();
        }
        adLayout.removeAllViews();
    }

    /**
     * The placement is chosen from the style's behavior, so setting the behavior before this call
     * changes which unit is requested. Loading goes ahead only when the config exists, the
     * placement is non-empty and the enable flag reports version code exactly 1; any other state
     * reports failure at once.
     */
    public void loadAd() {
        FbAdConfig fbAdConfig = adConfig.getFbConfig();
        if (fbAdConfig == null) {
            showFailed();
            return;
        }
        String placementId = fbAdConfig.getAdByType(style.getBehavior());
        AdEnableFlag enableFlag = adConfig.getAppInfoConfig();
        if (placementId == null || placementId.isEmpty() || enableFlag == null || enableFlag.getVersionCode() != 1) {
            showFailed();
            return;
        }
        if (style.getSize() == NativeAdViewType.Medium) {
            // Destroys the previous request before replacing it, so a repeated load leaves one
            // live NativeAd and late callbacks from the old one fail the identity checks in
            // onAdLoaded.
            if (nativeAd != null) {
                nativeAd.destroy();
            }
            nativeAd = new NativeAd(context, placementId);
            NativeAdLoadConfigBuilder configBuilder = nativeAd.buildLoadAdConfig();
            configBuilder.withAdListener(this);
            nativeAd.loadAd(configBuilder.build());
        } else {
            // The placement resolved above only gates this branch; the banner request uses the
            // separate id from getNativeBanner.
            String nativeBanner = fbAdConfig.getNativeBanner();
            if (nativeBannerAd != null) {
                nativeBannerAd.destroy();
            }
            nativeBannerAd = new NativeBannerAd(context, nativeBanner);
            NativeAdLoadConfigBuilder configBuilder = nativeBannerAd.buildLoadAdConfig();
            configBuilder.withAdListener(this);
            nativeBannerAd.loadAd(configBuilder.build());
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Success is reported when the ad matches either field, before the size check below
        // decides whether it is rendered.
        if (adLoader != null && (ad == nativeAd || ad == nativeBannerAd)) {
            adLoader.onSuccess();
        }
        if (style.getSize() == NativeAdViewType.Medium) {
            if (nativeAd == null || nativeAd != ad) {
                return;
            }
            // Drops any earlier view registration before renderNativeAd registers the freshly
            // inflated views.
            nativeAd.unregisterView();
            renderNativeAd((NativeAd) nativeAd);
        } else {
            if (nativeBannerAd == null || nativeBannerAd != ad) {
                return;
            }
            nativeBannerAd.unregisterView();
            renderNativeBannerAd(nativeBannerAd);
        }
    }

    @Override
    public void onError(Ad ad, AdError error) {
        if (adLoader != null) {
            adLoader.onFailed();
        }
        adLayout.removeAllViews();
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    /**
     * Inflates the chosen layout without a parent and replaces the previous rendering, so each
     * successful load shows only the latest ad.
     */
    private void renderNativeAd(NativeAd ad) {
        setVisibility(VISIBLE);

        final View adView = inflater.inflate(layoutId, null);

        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        adLayout.removeAllViews();

        // The adaptive layout fills the container in both directions; every other layout keeps its
        // own height.
        if (layoutId == R.layout.native_layout_medium_adaptive) {
            adLayout.addView(adView, new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        } else {
            adLayout.addView(adView, new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        }

        // The choices view is placed at index 0 only when the inflated layout has a container for
        // it.
        if (adChoicesContainer != null) {
            AdOptionsView adOptionsView = new AdOptionsView(context, ad, adLayout);
            adChoicesContainer.addView(adOptionsView, 0);
        }

        MediaView iconView = new MediaView(getContext());
        RelativeLayout layout = adView.findViewById(R.id.myLayoutIconContainer);
        // Each container is emptied before a new MediaView is added, so any content the layout
        // defines there is replaced.
        layout.removeAllViews();
        layout.addView(iconView, new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));

        TextView nativeAdTitle = adView.findViewById(R.id.primary);
        TextView nativeAdBody = adView.findViewById(R.id.body);

        MediaView nativeAdMedia = new MediaView(getContext());
        RelativeLayout mediaview = adView.findViewById(R.id.myLayoutMediaViewContainer);
        mediaview.removeAllViews();
        mediaview.addView(nativeAdMedia, new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));

        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);

        // Every media event callback is empty, so playback events are received and ignored.
        nativeAdMedia.setListener(new MediaViewListener() {
            @Override
            public void onVolumeChange(MediaView mediaView, float volume) {

            }

            @Override
            public void onPause(MediaView mediaView) {

            }

            @Override
            public void onPlay(MediaView mediaView) {

            }

            @Override
            public void onComplete(MediaView mediaView) {

            }

            @Override
            public void onEnterFullscreen(MediaView mediaView) {

            }

            @Override
            public void onExitFullscreen(MediaView mediaView) {

            }

            @Override
            public void onFullscreenBackground(MediaView mediaView) {

            }

            @Override
            public void onFullscreenForeground(MediaView mediaView) {

            }
        });

        TextView nativeAdSocialContext = adView.findViewById(R.id.secondary);
        final Button nativeAdCallToAction = adView.findViewById(R.id.cta);

        nativeAdSocialContext.setText(ad.getAdSocialContext());
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action.
        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdBody.setText(ad.getAdBodyText());
        sponsoredLabel.setText(ad.getSponsoredTranslation());

        // Only the icon, media and call-to-action views respond to clicks; the title and body are
        // shown but not registered as clickable.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(iconView);
        clickableViews.add(nativeAdMedia);
        clickableViews.add(nativeAdCallToAction);

        // Registration comes after the text is set and uses the same view instances placed into
        // the containers above.
        ad.registerViewForInteraction(adView, nativeAdMedia, iconView, clickableViews);

        // Tags mark each view with the native component it shows.
        NativeComponentTag.tagView(iconView, NativeComponentTag.AD_ICON);
        NativeComponentTag.tagView(nativeAdTitle, NativeComponentTag.AD_TITLE);
        NativeComponentTag.tagView(nativeAdBody, NativeComponentTag.AD_BODY);
        NativeComponentTag.tagView(nativeAdSocialContext, NativeComponentTag.AD_SOCIAL_CONTEXT);
        NativeComponentTag.tagView(nativeAdCallToAction, NativeComponentTag.AD_CALL_TO_ACTION);

        RatingBar rateBar = adView.findViewById(R.id.ratingBar);
        // The layout's rating bar is always hidden for this ad type.
        rateBar.setVisibility(View.GONE);

        // The medium layout takes its text colors from the inherited applyTextColors, unlike the
        // banner path, which sets its colors itself.
        applyTextColors(adView);
    }

    /**
     * Renders the banner variant into the fixed small layout, always filling the container, with
     * only the title and call to action clickable and the icon MediaView passed as the ad's icon.
     */
    private void renderNativeBannerAd(NativeBannerAd ad) {

        setVisibility(VISIBLE);

        final View adView = inflater.inflate(R.layout.native_layout_small, null);

        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        adLayout.removeAllViews();
        adLayout.addView(adView, new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));

        if (adChoicesContainer != null) {
            AdOptionsView adOptionsView = new AdOptionsView(context, ad, adLayout);
            adChoicesContainer.addView(adOptionsView, 0);
        }

        TextView nativeAdTitle = adView.findViewById(R.id.primary);
        TextView nativeAdSocialContext = adView.findViewById(R.id.secondary);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);

        MediaView iconView = new MediaView(getContext());
        RelativeLayout layout = adView.findViewById(R.id.myLayoutIconContainer);
        layout.removeAllViews();
        layout.addView(iconView, new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));

        final Button nativeAdCallToAction = adView.findViewById(R.id.cta);

        nativeAdCallToAction.setText(ad.getAdCallToAction());
        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdSocialContext.setText(ad.getAdSocialContext());

        sponsoredLabel.setText(ad.getSponsoredTranslation());

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // No media view is passed; this path creates only the icon MediaView.
        ad.registerViewForInteraction(adView, iconView, clickableViews);

        // The Light theme picks the light color set; any other theme value falls back to the dark
        // set.
        if (style.getTheme() == AdTheme.Light) {
            nativeAdTitle.setTextColor(getContext().getResources().getColor(R.color.native_text_title_light));
            nativeAdSocialContext.setTextColor(getContext().getResources().getColor(R.color.native_text_title_2_light));
            sponsoredLabel.setTextColor(getContext().getResources().getColor(R.color.native_text_sponsored_light));
            nativeAdCallToAction.setTextColor(getContext().getResources().getColor(R.color.native_cta_text_color_light));
        } else {
            nativeAdTitle.setTextColor(getContext().getResources().getColor(R.color.native_text_title_dark));
            nativeAdSocialContext.setTextColor(getContext().getResources().getColor(R.color.native_text_title_2_dark));
            sponsoredLabel.setTextColor(getContext().getResources().getColor(R.color.native_text_sponsored_dark));
            nativeAdCallToAction.setTextColor(getContext().getResources().getColor(R.color.native_cta_text_color_dark));
        }
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
        // Native ad finished downloading all assets
    }
}
