/*
 * Provides the concrete ad container. Each constructor inflates the container layout into this
 * view, binds the views the base chain uses, colors the background from the style, and builds a
 * shimmer skeleton from a copy of the ad layout.
 */
package com.evnevio.videos.ui.widget.medium;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.evnevio.videos.ui.widget.medium.ad.style.NativeAdViewConfig;
import com.evnevio.videos.ui.widget.medium.ad.style.NativeAdViewType;

import org.telegram.messenger.R;

public class NativeAdsLayout extends NativeAdsBase {
    public NativeAdsLayout(Context context, NativeAdViewConfig style) {
        super(context, style);
        initViews();
    }

    public NativeAdsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public NativeAdsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflates the Medium layout or the small one, matching what the ad views will render, and
     * paints each viewIds entry it contains with the shimmer color; absent ids are skipped.
     */
    protected void buildShimmerPlaceholder() {
        View sampleLayout;
        if (style.getSize() == NativeAdViewType.Medium) {
            sampleLayout = inflater.inflate(layoutId, null, false);
        } else {
            sampleLayout = inflater.inflate(R.layout.native_layout_small, null, false);
        }

        for (int i = 0; i < viewIds.length; i++) {
            View view = sampleLayout.findViewById(viewIds[i]);
            if (view != null) {
                // The call-to-action button keeps its background shape and is tinted with MULTIPLY
                // instead of having its background replaced.
                if (viewIds[i] != R.id.cta) {
                    view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.shrimer_color));
                } else {
                    ((Button) view).getBackground().setColorFilter(ContextCompat.getColor(context, R.color.shrimer_color), PorterDuff.Mode.MULTIPLY);
                }
            }
        }

        shimmerLayout.removeAllViews();
        shimmerLayout.addView(sampleLayout, MATCH_PARENT, WRAP_CONTENT);
    }

    protected void initViews() {
        // Reset to the medium layout before the placeholder is built, since
        // buildShimmerPlaceholder inflates layoutId.
        layoutId = R.layout.native_layout_medium;

        inflater.inflate(R.layout.layout_native_ads_container, this, true);
        shimmerLayout = findViewById(R.id.shimmer_view_container);
        adContainer = findViewById(R.id.native_ad_unit);
        placeholderImage = findViewById(R.id.myImageViewAdsHolder);
        backgroundView = findViewById(R.id.background);
        backgroundView.setBackgroundColor(style.getBackgroundColor());

        // Runs last because it needs shimmerLayout, which is bound only by the findViewById calls
        // above.
        buildShimmerPlaceholder();
    }
}
