/*
 * Shows one in-house promotion in place of a network ad. loadAd first checks the hide flag on the
 * AdConfig singleton. It then parses the stored app list on the thread pool and, back on the main
 * thread, calls renderItems only when the list is non-empty and the among config is present and
 * enabled. renderItems inflates a layout by size, binds one randomly picked item's icon, text,
 * rating and button, and routes clicks through openLink. Each load reports onFailed or onSuccess
 * to the stored callback.
 */
package com.evnevio.videos.ui.widget.medium;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;

import com.evnevio.videos.data.model.DudeModel;
import com.evnevio.videos.data.model.DudeResponse;
import com.evnevio.videos.ui.widget.medium.ad.style.NativeAdHost;
import com.evnevio.videos.ui.widget.medium.ad.style.BaseNativeAdView;
import com.evnevio.videos.ui.widget.medium.ad.style.NativeAdViewConfig;
import com.evnevio.videos.ui.widget.medium.ad.style.NativeAdViewType;
import com.squareup.picasso.Picasso;

import app.callback.AdLoadCallback;
import app.network.model.config.among.DudeAmongConfig;
import app.network.request.Constants;
import app.network.request.ResponseParser;
import app.util.AdConfig;
import app.util.AdPriorityResolver;
import app.util.AppUtils;

import java.util.List;

import org.telegram.messenger.R;

/**
 * Native ad view that fills itself from the stored in-house apps instead of a third-party SDK. One item
 * is picked from the list and rendered into the chosen layout.
 */
class DudeNativeView extends BaseNativeAdView implements NativeAdHost {
  /**
   * Holds the most recently started fetch task.
   */
  private AsyncTask<Void, Void, List<DudeModel>> loadTask;

  public DudeNativeView(Context context,    NativeAdViewConfig viewConfig) {
    super(context, viewConfig);
  }

  @Override
  public void setOnLoadedResponse(AdLoadCallback listener) {
    this.adLoader=listener;
  }


  @Override
  public void loadAd() {

    // Inside this method, this local shadows the inherited adConfig field. It is also the one read
    // again in onPostExecute.
    AdConfig adConfig = AdConfig.getInstance(context);
    // When the hide flag is set, failure is reported straight away and nothing is fetched or
    // cleared, so any views already shown stay in place.
    if(adConfig.isHideAss()) {
      if(adLoader!=null){
        adLoader.onFailed();

      }
      return;
    }

    loadTask = new AsyncTask<Void, Void, List<DudeModel>>() {
      protected List<DudeModel> doInBackground(Void... voids) {
        try {
          // Runs off the main thread. Any exception is printed and turns into a null result, which
          // onPostExecute treats as failure.
          DudeResponse response = ResponseParser.parseApps(context);
          if(response != null){
            return response.getApps();
          }

        } catch (Exception e) {
          e.printStackTrace();

        }
        return null;
      }

      @Override
      protected void onPreExecute() {
        super.onPreExecute();
      }

      protected void onPostExecute(List<DudeModel> result) {
        super.onPostExecute(result);
        // The enable check runs only after the fetch, so a disabled config still costs one parse.
        DudeAmongConfig dudeConfig = adConfig.getDudeAmongConfig();
        // An enable value of 0 means off; any other value lets rendering go ahead.
        if(result == null || result.isEmpty() || dudeConfig == null || dudeConfig.getEnable() == 0){
          if(adLoader!=null){
            adLoader.onFailed();

          }
          return;
        }
        renderItems(result);
        if(adLoader!=null){
          adLoader.onSuccess();
        }

      }
    };

    loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  private void renderItems(List<DudeModel> items){
      removeAllViews();

    final View layout;
    // Banner uses the small layout; every other size, Medium included, inflates layoutId.
    if (style.getSize() == NativeAdViewType.Banner) {
      layout = inflater.inflate(R.layout.native_layout_small, null);
    } else {

      layout = inflater.inflate(layoutId, null);
    }

    removeAllViews();
    if(layoutId == R.layout.native_layout_medium_adaptive)
      addView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    else
      addView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));


    // Items are assumed to be non-empty, which onPostExecute guarantees. With 3 items, the bounds
    // passed to randomInRange are 0 and 2.
    int pos = AdPriorityResolver.randomInRange(0, items.size() - 1);
    final DudeModel dudeAd = items.get(pos);
    ImageView iconImageView = layout.findViewById(R.id.native_ad_icon_image);
    TextView titleView = layout.findViewById(R.id.primary);
    Button ctaBtn = layout.findViewById(R.id.cta);

    // Without an icon URL the image view keeps what the layout defines. Picasso shows the
    // placeholder while loading and on error.
    if(dudeAd.getSmallIcon() != null && !dudeAd.getSmallIcon().isEmpty()) {
      Picasso.get()
              .load(dudeAd.getSmallIcon())
              .placeholder(R.drawable.ic_placeholding)
              .error(R.drawable.ic_placeholding)
              .into(iconImageView);
    }

    AppCompatRatingBar ratingBar = layout.findViewById(R.id.ratingBar);

    // Only Medium binds the main image and the body and shows the rating. Other sizes hide the
    // rating and put the body into the secondary text view.
    if (style.getSize() == NativeAdViewType.Medium) {
      ImageView mainImageView = layout.findViewById(R.id.native_ad_main_image);

      if(dudeAd.getFeatureBanner() != null && !dudeAd.getFeatureBanner().isEmpty()) {
        Picasso.get()
                .load(dudeAd.getFeatureBanner())
                .placeholder(R.drawable.ic_placeholding)
                .error(R.drawable.ic_placeholding)
                .into(mainImageView);
      }

      // The main image opens the same link as the call-to-action button.
      mainImageView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          openLink(dudeAd.getUrl());
        }
      });

      TextView bodyView = layout.findViewById(R.id.body);
      bodyView.setText(dudeAd.getBody());
      ratingBar.setVisibility(View.VISIBLE);
    } else {
      ratingBar.setVisibility(View.GONE);
      TextView secondaryView = layout.findViewById(R.id.secondary);
      secondaryView.setText(dudeAd.getBody());
    }



    ratingBar.setRating(dudeAd.getRate());
    // Disabled so the rating is shown but can't be changed by touch.
    ratingBar.setEnabled(false);

    titleView.setText(dudeAd.getTitle());
    ctaBtn.setText(dudeAd.getActionButton());

    ctaBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openLink(dudeAd.getUrl());
      }
    });

    TextView sponsoredTV = layout.findViewById(R.id.native_ad_sponsored_label);
    // The sponsored label is hidden for every in-house item.
    sponsoredTV.setVisibility(View.GONE);

    // Text colours are applied last, after every text view has its content.
    applyTextColors(layout);
  }

  public void openLink(String url) {
    // Placeholders in the link are replaced before it is opened. For example,
    // "x?s={SOURCE}&t={ADS_TYPE}" becomes "x?s=1&t=" followed by the value of Constants.nativeKey.
    // A null link throws here.
    String redirectUrl = url.replace("{SOURCE}",  "1")
            .replace("{ADS_TYPE}", Constants.nativeKey);
    AppUtils.openLink(context, redirectUrl);

  }

  /**
   * Changing the layout starts a new fetch at once, so the layout id must be set before
   * loadAd runs.
   */
  @Override
  protected void setLayoutId(int layoutId) {
    this.layoutId = layoutId;
    loadAd();
  }
}
