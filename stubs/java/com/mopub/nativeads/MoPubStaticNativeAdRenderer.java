// Stand-in for com.mopub.nativeads.MoPubStaticNativeAdRenderer (MoPub SDK, not served).
package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Renders a native ad's texts into the views its ViewBinder names. */
public class MoPubStaticNativeAdRenderer {
    private final ViewBinder viewBinder;

    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }

    View createAdView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(viewBinder.layoutId, parent, false);
    }

    /**
     * Only the texts and a sponsoredtext extra are set here; the SDK also loads the images and
     * privacy icon and fills every extra.
     */
    void renderAdView(View view, NativeAd ad) {
        setText(view, viewBinder.titleId, ad.getTitle());
        setText(view, viewBinder.textId, ad.getText());
        setText(view, viewBinder.callToActionId, ad.getCallToAction());
        Integer sponsoredTextId = viewBinder.extras.get("sponsoredtext");
        if (sponsoredTextId != null) {
            setText(view, sponsoredTextId, ad.getSponsoredText());
        }
    }

    private static void setText(View root, int id, String text) {
        View view = id == 0 ? null : root.findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }
}
