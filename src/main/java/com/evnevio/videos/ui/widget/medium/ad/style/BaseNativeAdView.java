/*
 * Adds a layout resource id, a load callback, failure handling and theme-based text coloring to
 * the base layout; subclasses implement loadAd. Changing the layout id through setLayoutId starts
 * a new load at once. Failure is reported through adLoader and also clears the view's children.
 */
package com.evnevio.videos.ui.widget.medium.ad.style;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.callback.AdLoadCallback;

import org.telegram.messenger.R;

public abstract class BaseNativeAdView extends BaseNativeAdLayout {

    /**
     * Holds the layout to render; it starts as native_layout_medium because the config constructor
     * is the only one this class has.
     */
    protected int layoutId;

    public BaseNativeAdView(Context context, NativeAdViewConfig config) {
        super(context, config);

        layoutId = R.layout.native_layout_medium;
    }

    public void setOnLoadedResponse(AdLoadCallback adLoader) {
        this.adLoader = adLoader;
    }

    /**
     * Starts one load. The outcome goes to adLoader: onSuccess once the ad is shown, onFailed
     * otherwise.
     */
    public abstract void loadAd();

    /**
     * Because this triggers loadAd straight away, set the callback first with setOnLoadedResponse
     * if this load's outcome should be reported.
     */
    protected void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        loadAd();
    }

    /**
     * Reports onFailed to adLoader and clears whatever this view shows.
     */
    protected void showFailure() {
        // With no callback set, a failure only clears the children.
        if (adLoader != null) {
            adLoader.onFailed();
        }
        removeAllViews();
    }

    /**
     * Looks up views by id under adRootView. The headline, secondary, sponsored label and CTA
     * views must exist in the layout; only the body view may be absent.
     */
    protected void applyTextColors(View adRootView)
    {
       TextView headlineView = adRootView.findViewById(R.id.primary);
       TextView sponsoredLabel = adRootView.findViewById(R.id.native_ad_sponsored_label);

       TextView storeView = adRootView.findViewById(R.id.secondary);
        Button ctaButton = adRootView.findViewById(R.id.cta);

       TextView bodyView = adRootView.findViewById(R.id.body);

       // Any theme other than Light takes the dark colors.
       if(style.getTheme() == AdTheme.Light)
       {
           headlineView.setTextColor(getContext().getResources().getColor(R.color.native_text_title_light));
           storeView.setTextColor(getContext().getResources().getColor(R.color.native_text_title_2_light));
           sponsoredLabel.setTextColor(getContext().getResources().getColor(R.color.native_text_sponsored_light));

           ctaButton.setTextColor(getContext().getResources().getColor(R.color.native_cta_text_color_light));

           if(bodyView!=null)
           {
               bodyView.setTextColor(getContext().getResources().getColor(R.color.native_text_body_light));
           }

       }
       else
       {
           headlineView.setTextColor(getContext().getResources().getColor(R.color.native_text_title_dark));
           storeView.setTextColor(getContext().getResources().getColor(R.color.native_text_title_2_dark));
           sponsoredLabel.setTextColor(getContext().getResources().getColor(R.color.native_text_sponsored_dark));
           ctaButton.setTextColor(getContext().getResources().getColor(R.color.native_cta_text_color_dark));

           if(bodyView!=null)
           {
               bodyView.setTextColor(getContext().getResources().getColor(R.color.native_text_body_dark));
           }

       }

    }
}
