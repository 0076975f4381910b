// Stand-in for com.facebook.ads.AdOptionsView (Audience Network SDK, not served).
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** The ad choices corner of a native ad; it names itself for accessibility. */
public class AdOptionsView extends FrameLayout {
    /**
     * Both ad arguments are ignored here; the SDK's view shows the ad's AdChoices icon.
     */
    public AdOptionsView(Context context, NativeAdBase nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
        setContentDescription("AdChoices");
    }
}
