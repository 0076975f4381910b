// Stand-in for com.facebook.ads.NativeBannerAd (Audience Network SDK, not served).
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Ignores placement ID, container and icon view.
 */
public class NativeBannerAd extends NativeAdBase {
    public NativeBannerAd(Context context, String placementId) {
    }

    public void registerViewForInteraction(View view, MediaView adIconView, List<View> clickableViews) {
        registerClicks(clickableViews);
    }
}
