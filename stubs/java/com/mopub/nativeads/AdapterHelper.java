// Stand-in for com.mopub.nativeads.AdapterHelper (MoPub SDK, not served).
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** Builds the view of a native ad with the renderer the ad was requested with. */
public final class AdapterHelper {
    private final Context context;

    public AdapterHelper(Context context, int start, int interval) {
        this.context = context;
    }

    /** The binder argument is ignored, as in the SDK: the ad's own renderer decides the layout. */
    public View getAdView(View convertView, ViewGroup parent, NativeAd nativeAd, ViewBinder viewBinder) {
        View view = convertView != null ? convertView : nativeAd.createAdView(context, parent);
        nativeAd.renderAdView(view);
        nativeAd.prepare(view);
        return view;
    }
}
