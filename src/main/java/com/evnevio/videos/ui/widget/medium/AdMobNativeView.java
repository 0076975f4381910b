/*
 * Fills an ad slot with a Google AdMob unified native ad. loadAd reads the Google network config
 * and the app enable flag from the inherited adConfig, then builds an AdLoader for the unit id
 * that matches the style's behavior. On success it renders the ad into a NativeAdRenderView chosen
 * by size and then reports to the callback stored by setOnLoadedResponse. Every failure path goes
 * through showFailure, which reports onFailed and clears the children. setLayoutId stores the
 * layout and starts loadAd at once, so the callback must be registered first if the outcome is to
 * be seen.
 */
package com.evnevio.videos.ui.widget.medium;

import android.content.Context;
import android.widget.LinearLayout;

import com.evnevio.videos.ui.widget.medium.ad.style.NativeAdHost;
import com.evnevio.videos.ui.widget.medium.ad.style.BaseNativeAdView;
import com.evnevio.videos.ui.widget.medium.ad.style.NativeAdViewConfig;
import com.evnevio.videos.ui.widget.medium.ad.style.NativeAdViewType;
import com.evnevio.videos.ui.widget.medium.ad.view.NativeAdStyles;
import com.evnevio.videos.ui.widget.medium.ad.view.NativeAdRenderView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import app.callback.AdLoadCallback;
import app.network.model.config.AdEnableFlag;
import app.network.model.config.AdNetworkConfig;

import org.telegram.messenger.R;

class AdMobNativeView extends BaseNativeAdView implements NativeAdHost {
  /**
   * Kept in a field so the loader that was started still has a reference after loadAd returns;
   * each loadAd call replaces it.
   */
  private AdLoader nativeLoader;
  private   UnifiedNativeAd unifiedNativeAd;



  public AdMobNativeView(Context context, NativeAdViewConfig viewConfig) {
    super(context, viewConfig);

  }

  @Override
  public void setOnLoadedResponse(AdLoadCallback listener) {
    // Stored in the inherited adLoader field. Every success and failure path checks it for null,
    // so leaving it unset only silences the reports.
    this.adLoader=listener;

  }

  @Override
  public void loadAd() {
    // A missing Google config fails at once, before the unit id lookup would dereference it.
    AdNetworkConfig networkConfig = adConfig.getGgConfig();
    if(networkConfig == null) {
      showFailure();
      return;
    }

    String unitId = networkConfig.getAdByType(style.getBehavior());
    AdEnableFlag enableFlag = adConfig.getAppInfoConfig();
    // A request is made only when all of these hold: the unit id for the style's behavior is
    // present and non-empty, the enable flag is present, and its version code equals 1. Otherwise
    // the else branch reports failure.
    if(networkConfig != null && unitId != null && !unitId.isEmpty() &&
            enableFlag != null && enableFlag.getVersionCode() == 1) {
      AdLoader.Builder builder = new AdLoader.Builder(context, unitId);
      builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
        @Override
        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
          // Show the ad.
          NativeAdStyles.NativeAdStylesBuilder stylesBuilder = new NativeAdStyles.NativeAdStylesBuilder();
          stylesBuilder.setStyle(style);
          NativeAdStyles styles = stylesBuilder.build();
          NativeAdRenderView adView;
          // Only Medium uses the configured layoutId; every other size falls back to the small
          // layout.
          if(style.getSize() == NativeAdViewType.Medium) {
            adView= new NativeAdRenderView(context,layoutId);
          } else {
            adView = new NativeAdRenderView(context, R.layout.native_layout_small);
          }

          // The ad is kept in a field so it outlives this callback and stays tied to the view; the
          // one it replaces is destroyed.
          if (AdMobNativeView.this.unifiedNativeAd != null) {
            AdMobNativeView.this.unifiedNativeAd.destroy();
          }
          AdMobNativeView.this.unifiedNativeAd = unifiedNativeAd;

          adView.setStyles(styles);
          adView.setNativeAd(AdMobNativeView.this.unifiedNativeAd);
          removeAllViews();
          // The adaptive medium layout fills the parent in both directions; other layouts wrap
          // their height.
          if(layoutId == R.layout.native_layout_medium_adaptive)
            addView(adView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
          else
            addView(adView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
          // Success is reported only after the new view is attached.
          if(adLoader!=null){
            adLoader.onSuccess();
          }

        }
      }).withAdListener(new AdListener() {
        @Override
        public void onAdFailedToLoad(int errorCode) {
          showFailure();

        }
      });

      nativeLoader = builder.build();
      // The request is asynchronous, and results arrive only through the two listeners above.
      nativeLoader.loadAd(new AdRequest.Builder().build());
    } else {
      showFailure();
    }
  }

  @Override
  protected void showFailure() {
    if(adLoader!=null){
      adLoader.onFailed();
    }
    removeAllViews();
  }

  @Override
  protected void setLayoutId(int layoutId) {
    this.layoutId = layoutId;
    loadAd();
  }
}
