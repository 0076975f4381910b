package com.evnevio.videos.ui.widget.medium;

import android.content.Context;
import android.widget.LinearLayout;

import com.evnevio.videos.ui.widget.medium.nativead.base.NativeAdHost;
import com.evnevio.videos.ui.widget.medium.nativead.base.BaseNativeAdView;
import com.evnevio.videos.ui.widget.medium.nativead.base.NativeAdViewConfig;
import com.evnevio.videos.ui.widget.medium.nativead.base.NativeAdViewType;
import com.evnevio.videos.ui.widget.medium.nativead.template.NativeTemplateStyle;
import com.evnevio.videos.ui.widget.medium.nativead.template.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import adsdk.core.ads.callback.AdLoadListener;
import adsdk.core.ads.data.remote.model.config.AdEnableFlag;
import adsdk.core.ads.data.remote.model.config.AdNetworkConfig;

import org.telegram.messenger.R;

/**
 * Native ad view backed by AdMob. Every failure path goes through showFailure, so the listener
 * hears onFailed and the container is left empty.
 */
class AdMobNativeView extends BaseNativeAdView implements NativeAdHost {
  private AdLoader adLoader;
  private   UnifiedNativeAd unifiedNativeAd;



  public AdMobNativeView(Context context, NativeAdViewConfig viewConfig) {
    super(context, viewConfig);

  }

  @Override
  public void setOnLoadedResponse(AdLoadListener listener) {
    this.loadListener=listener;

  }

  @Override
  public void loadAd() {
    AdNetworkConfig networkConfig = adSettings.getAdNetworkConfig();
    // Without a network config there is no unit id to look up, so the load fails before any
    // request is built.
    if(networkConfig == null) {
      showFailure();
      return;
    }

    String unitId = networkConfig.getAdUnitId(viewConfig.getPlacementId());
    AdEnableFlag enableFlag = adSettings.getAdEnableFlag();
    // A request goes out only when the placement has a non-empty unit id and the enable flag
    // equals exactly 1. Any other flag value, or a null flag, counts as disabled.
    if(networkConfig != null && unitId != null && !unitId.isEmpty() &&
            enableFlag != null && enableFlag.getValue() == 1) {
      AdLoader.Builder builder = new AdLoader.Builder(context, unitId);
      builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
        @Override
        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
          // Show the ad.
          NativeTemplateStyle.Builder builder = new NativeTemplateStyle.Builder();
          builder.applyConfig(viewConfig);
          NativeTemplateStyle styles = builder.build();
          TemplateView adView;
          if(viewConfig.getViewType() == NativeAdViewType.Medium) {
            adView= new TemplateView(context,layoutId);
          } else {
            adView = new TemplateView(context, R.layout.native_layout_small);
          }

          // The ad is kept in a field so it outlives this callback and stays tied to the view.
          AdMobNativeView.this.unifiedNativeAd = unifiedNativeAd;

          adView.setStyles(styles);
          adView.setNativeAd(AdMobNativeView.this.unifiedNativeAd);
          // Clearing first means a repeated load replaces the previous ad instead of stacking a
          // second one.
          removeAllViews();
          // Only the adaptive medium layout fills the parent's height. Every other layout wraps
          // its content.
          if(layoutId == R.layout.native_layout_medium_adaptive)
            addView(adView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
          else
            addView(adView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
          if(loadListener!=null){
            loadListener.onSuccess();
          }

        }
      }).withAdListener(new AdListener() {
        @Override
        public void onAdFailedToLoad(int errorCode) {
          showFailure();

        }
      });

      adLoader = builder.build();
      adLoader.loadAd(new AdRequest.Builder().build());
    } else {
      showFailure();
    }
  }

  @Override
  protected void showFailure() {
    if(loadListener!=null){
      loadListener.onFailed();
    }
    removeAllViews();
  }

  /**
   * Changing the layout starts a new load at once, so the layout id must be set before any other
   * configuration that loadAd reads.
   */
  @Override
  protected void setLayoutId(int layoutId) {
    this.layoutId = layoutId;
    loadAd();
  }
}
