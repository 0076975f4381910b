/*
 * Fills an ad slot with a MoPub static native ad and also acts as its network listener. loadAd
 * checks the inherited adConfig for a MoPub native unit id. It then builds a ViewBinder that maps
 * the chosen layout's view ids to ad fields, registers a renderer with it and sends the request.
 * MoPub answers through onNativeLoad, which renders and attaches the ad, or through onNativeFail,
 * which reports failure and clears the view. setLayoutId stores the layout and reloads, so the
 * binding built in loadAd uses the last id set.
 */
package com.evnevio.videos.ui.widget.medium;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.evnevio.videos.ui.widget.medium.ad.style.NativeAdHost;
import com.evnevio.videos.ui.widget.medium.ad.style.BaseNativeAdView;
import com.evnevio.videos.ui.widget.medium.ad.style.NativeAdViewConfig;
import com.evnevio.videos.ui.widget.medium.ad.style.NativeAdViewType;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.ViewBinder;

import app.callback.AdLoadCallback;
import app.network.model.config.MoPubAdConfig;

import org.telegram.messenger.R;

class MoPubNativeView extends BaseNativeAdView implements NativeAdHost, MoPubNative.MoPubNativeNetworkListener {
  /**
   * Replaced on each loadAd call and kept in a field so the request has a reference after the
   * method returns.
   */
  private MoPubNative mopubNative;

  public MoPubNativeView(Context context,   NativeAdViewConfig viewConfig) {
    super(context, viewConfig);
  }

  @Override
  protected void showFailure() {
    if(adLoader!=null){
      adLoader.onFailed();
    }
    removeAllViews();
  }

  @Override
  public void loadAd() {
    MoPubAdConfig moPubConfig = adConfig.getMoPubConfig();
    // A missing config and an empty unit id both fail before any MoPub object is created.
    if(moPubConfig == null) {
      showFailure();
      return;
    }

    if(moPubConfig.getNativeAd() == null || moPubConfig.getNativeAd().isEmpty()) {
      showFailure();
      return;
    }

    // This view is passed as the network listener, so results come back to onNativeLoad or
    // onNativeFail.
    mopubNative = new MoPubNative(context, moPubConfig.getNativeAd(), this);

    final ViewBinder viewBinder;
    // Medium binds the main image and the body text into layoutId. Other sizes use the small
    // layout, put the body in the secondary field and bind no main image. Both binders map the
    // sponsored text and image as extras under the same keys.
    if(style.getSize() == NativeAdViewType.Medium){
      viewBinder = new ViewBinder.Builder(layoutId)
              .mainImageId(R.id.native_ad_main_image)
              .iconImageId(R.id.native_ad_icon_image)
              .titleId(R.id.primary)
              .callToActionId(R.id.cta)
              .privacyInformationIconImageId(R.id.native_ad_privacy_information_icon_image)
              .textId(R.id.body)
              .addExtra("sponsoredtext", R.id.native_ad_sponsored_label)
              .addExtra("sponsoredimage", R.id.sponsored_image)
              .build();
    } else {
      viewBinder = new ViewBinder.Builder(R.layout.native_layout_small)
              .iconImageId(R.id.native_ad_icon_image)
              .titleId(R.id.primary)
              .privacyInformationIconImageId(R.id.native_ad_privacy_information_icon_image)
              .textId(R.id.secondary)
              .callToActionId(R.id.cta)
              .addExtra("sponsoredtext", R.id.native_ad_sponsored_label)
              .addExtra("sponsoredimage", R.id.sponsored_image)
              .build();
    }
    // The renderer inflates and fills the layout named in the binder.
    final MoPubStaticNativeAdRenderer renderer = new MoPubStaticNativeAdRenderer(viewBinder);

    // Set the renderer on MoPubNative.
    mopubNative.registerAdRenderer(renderer);

    // Call makeRequest to fetch an ad.
    mopubNative.makeRequest();
  }


  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

  }

  @Override
  public void onNativeFail(NativeErrorCode errorCode) {
    // Same outcome as showFailure: onFailed is reported and the children are cleared.
    if(adLoader!=null){
      adLoader.onFailed();
    }

    removeAllViews();

  }

  @Override
  public void onNativeLoad(NativeAd nativeAd) {
    // Success is reported as soon as MoPub signals a load, before the ad is checked. A null ad
    // then leaves the current views in place.
    if(adLoader!=null){
      adLoader.onSuccess();
    }
    if(nativeAd == null) {
      return;
    }

    removeAllViews();

    AdapterHelper adapterHelper =
            new AdapterHelper(getContext(), 0, 3);
    // AdapterHelper builds the view through the renderer registered in loadAd, with this view as
    // the parent.
    View adView= adapterHelper.getAdView(null, this, nativeAd, new ViewBinder.Builder(0).build());
    // The listener attached here has empty impression and click handlers.
    nativeAd.setMoPubNativeEventListener(eventListener);

    RatingBar ratingBar = adView.findViewById(R.id.ratingBar);
    // The rating bar is hidden for every MoPub ad, so both layouts must contain R.id.ratingBar or
    // this line throws.
    ratingBar.setVisibility(GONE);


    applyTextColors(adView);
    // The adaptive medium layout fills the parent in both directions; other layouts wrap their
    // height.
    if(layoutId == R.layout.native_layout_medium_adaptive)
      addView(adView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    else
      addView(adView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));


  }

  @Override
  public void setOnLoadedResponse(AdLoadCallback listener) {
    this.adLoader=listener;
  }

  NativeAd.MoPubNativeEventListener eventListener = new NativeAd.MoPubNativeEventListener() {
    @Override
    public void onImpression(View view) {

    }

    @Override
    public void onClick(View view) {
    }
  };



  @Override
  protected void setLayoutId(int layoutId) {
    this.layoutId = layoutId;
    // Reloads at once, so the new layout id is picked up by the binder built in loadAd.
    loadAd();
  }


}
