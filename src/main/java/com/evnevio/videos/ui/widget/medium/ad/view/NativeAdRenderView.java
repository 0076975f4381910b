/*
 * Renders one Google Mobile Ads UnifiedNativeAd inside a FrameLayout. The constructor inflates the
 * chosen layout into a UnifiedNativeAdView and caches its child views. setStyles colors the text
 * from the theme in the given NativeAdStyles. setNativeAd copies the ad's assets into the cached
 * views, registers each view with the ad view, and then binds the ad. Both setters work on the
 * cached views, so the constructor must have found the required ids in the layout.
 */
package com.evnevio.videos.ui.widget.medium.ad.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.evnevio.videos.ui.widget.materialratingbar.MaterialRatingBar;
import com.evnevio.videos.ui.widget.medium.ad.style.AdTheme;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import org.telegram.messenger.R;

public class NativeAdRenderView extends FrameLayout {

    /**
     * The SDK container; every asset view lives inside it, and the ad is bound to it last in
     * setNativeAd.
     */
    private UnifiedNativeAdView adView;

    private TextView headlineView;
    private TextView sponsoredLabel;
    private TextView bodyView;
    private TextView storeView;
    private Button ctaButton;

    private ImageView iconImage;
    private MediaView mediaView;

    private CardView iconContainer;
    private MaterialRatingBar ratingBar;

    private Context context;

    private int layoutId;

    /**
     * Stays null until setStyles is called; applyTheme is only reached through setStyles, so it
     * never reads this earlier.
     */
    private NativeAdStyles styleHolder;

    public NativeAdRenderView(Context context, int layoutId) {
        super(context);

        this.context = context;
        this.layoutId = layoutId;
        adView = new UnifiedNativeAdView(context);

        // The adaptive layout fills both dimensions; any other layout takes the full width and
        // wraps its height.
        if(this.layoutId == R.layout.native_layout_medium_adaptive)
        {
            addView(adView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        else
        {
            addView(adView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot set to true, the layout's views become children of adView, so the
        // findViewById calls below search it.
        inflater.inflate(this.layoutId, adView, true);

        headlineView = adView.findViewById(R.id.primary);
        sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        // The sponsored label is hidden here, and nothing in this class makes it visible again.
        sponsoredLabel.setVisibility(GONE);
        storeView = adView.findViewById(R.id.secondary);
        bodyView = adView.findViewById(R.id.body);
        iconContainer = adView.findViewById(R.id.myCardViewIconContainer);
        ratingBar = adView.findViewById(R.id.ratingBar);
        // Disabled so the rating bar only shows the ad's rating and takes no user input.
        ratingBar.setEnabled(false);
        ctaButton = adView.findViewById(R.id.cta);
        iconImage = adView.findViewById(R.id.native_ad_icon_image);

        RelativeLayout mediaViewContainer = adView.findViewById(R.id.myLayoutMediaViewContainer);
        // This container is optional; when a layout lacks it, mediaView stays null and setNativeAd
        // registers a null media view.
        if (mediaViewContainer != null) {
            // Clears what the layout placed in the container so the new MediaView is its only
            // child.
            mediaViewContainer.removeAllViews();
            mediaView = new MediaView(context);
            mediaViewContainer.addView(mediaView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

    }

    /**
     * Only the headline, body, secondary and CTA colors change; the sponsored label keeps its
     * color because it is hidden. Any theme other than Light gets the dark colors.
     */
    private void applyTheme()
    {
        if(styleHolder.getStyle().getTheme() == AdTheme.Light)
        {
            headlineView.setTextColor(context.getResources().getColor(R.color.native_text_title_light));
            if(bodyView!=null)
            {
                bodyView.setTextColor(context.getResources().getColor(R.color.native_text_body_light));
            }
            storeView.setTextColor(context.getResources().getColor(R.color.native_text_title_2_light));
            ctaButton.setTextColor(context.getResources().getColor(R.color.native_cta_text_color_light));
        }
        else
        {
            headlineView.setTextColor(context.getResources().getColor(R.color.native_text_title_dark));
            if(bodyView!=null)
            {
                bodyView.setTextColor(context.getResources().getColor(R.color.native_text_body_dark));
            }
            storeView.setTextColor(context.getResources().getColor(R.color.native_text_title_2_dark));
            ctaButton.setTextColor(context.getResources().getColor(R.color.native_cta_text_color_dark));
        }

        // Asks for a redraw and a new layout pass so the new colors show at once.
        invalidate();
        requestLayout();

    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Reads every asset first, then fills and registers the views, and binds the ad with
     * adView.setNativeAd only at the end.
     */
    public void setNativeAd(UnifiedNativeAd nativeAd) {

        String store = nativeAd.getStore();
        String advertiser = nativeAd.getAdvertiser();
        String headline = nativeAd.getHeadline();
        String body = nativeAd.getBody();
        String cta = nativeAd.getCallToAction();
        Double starRating = nativeAd.getStarRating();
        NativeAd.Image icon = nativeAd.getIcon();
        String price = nativeAd.getPrice();

        // Registering the views tells the SDK which view holds which asset.
        adView.setCallToActionView(ctaButton);
        adView.setHeadlineView(headlineView);
        adView.setMediaView(mediaView);
        storeView.setVisibility(View.VISIBLE);

        String secondaryText = "";

        // The secondary line picks one source: the store when it is set and the advertiser is
        // empty, otherwise a non-empty advertiser, otherwise a non-empty price. For example, with
        // both store and advertiser set, the advertiser wins and storeView is registered as the
        // advertiser view. If all three are empty, the line stays blank but visible.
        if (isStoreOnly(nativeAd)) {
            adView.setStoreView(storeView);
            secondaryText = store;
        } else if (!TextUtils.isEmpty(advertiser)) {
            adView.setAdvertiserView(storeView);
            secondaryText = advertiser;
        }
        else if (!TextUtils.isEmpty(price)) {

            adView.setPriceView(storeView);
            secondaryText = price;
        }
        else {
            secondaryText = "";
        }

        headlineView.setText(headline);
        ctaButton.setText(cta);

        //  Show the star rating only when one is available.
        if (starRating != null && starRating > 0) {
            // A null or zero rating takes the else branch, so the bar is hidden and not registered
            // with adView.
            ratingBar.setVisibility(View.VISIBLE);
            ratingBar.setMax(5);
            ratingBar.setRating(starRating.floatValue());
            adView.setStarRatingView(ratingBar);
        } else {
            ratingBar.setVisibility(View.GONE);
        }

        storeView.setText(secondaryText);
        storeView.setVisibility(View.VISIBLE);

        // A missing icon hides the whole card container, not just the image.
        if (icon != null) {
            iconContainer.setVisibility(View.VISIBLE);
            iconImage.setImageDrawable(icon.getDrawable());
        } else {

            iconContainer.setVisibility(View.GONE);
        }


        // The body view is optional in the layout, so the body is only set and registered when the
        // view exists.
        if (bodyView != null) {
            bodyView.setText(body);
            adView.setBodyView(bodyView);
        }

        //  Assign native ad object to the native view.
        adView.setNativeAd(nativeAd);

    }

    /**
     * Stores the holder and recolors straight away; calling it again applies the new theme. Both
     * the holder and its style must be non-null.
     */
    public void setStyles(NativeAdStyles styles)
    {
        styleHolder = styles;

        applyTheme();
    }


    /**
     * TextUtils.isEmpty treats null as empty, so this is true only for a non-empty store with a
     * null or empty advertiser.
     */
    private boolean isStoreOnly(UnifiedNativeAd nativeAd) {
        String store = nativeAd.getStore();
        String advertiser = nativeAd.getAdvertiser();
        return !TextUtils.isEmpty(store) && TextUtils.isEmpty(advertiser);
    }
}
