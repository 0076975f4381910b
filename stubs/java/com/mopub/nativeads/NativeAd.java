// Stand-in for com.mopub.nativeads.NativeAd (MoPub SDK, not served).
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mopub.common.StandIn;

/** A filled MoPub native ad: simple texts, rendered by the renderer its request registered. */
public class NativeAd {
    public interface MoPubNativeEventListener {
        void onImpression(View view);

        void onClick(View view);
    }

    private final MoPubStaticNativeAdRenderer renderer;
    private MoPubNativeEventListener eventListener;

    NativeAd(MoPubStaticNativeAdRenderer renderer) {
        this.renderer = renderer;
    }

    public void setMoPubNativeEventListener(MoPubNativeEventListener listener) {
        eventListener = listener;
    }

    String getTitle() {
        return "Stand-in ad";
    }

    String getText() {
        return "An ad from the stand-in MoPub SDK.";
    }

    String getCallToAction() {
        return "Open";
    }

    String getSponsoredText() {
        return "Sponsored";
    }

    View createAdView(Context context, ViewGroup parent) {
        return renderer.createAdView(context, parent);
    }

    void renderAdView(View view) {
        renderer.renderAdView(view, this);
    }

    /** Reports clicks on the ad view and, once it is on screen, the impression. */
    void prepare(final View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null) {
                    eventListener.onClick(v);
                }
            }
        });
        // Reported next main-looper turn, visible or not; the SDK waits until the view is on
        // screen.
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (eventListener != null) {
                    eventListener.onImpression(view);
                }
            }
        });
    }
}
