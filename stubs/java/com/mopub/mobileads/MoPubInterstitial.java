// Stand-in for com.mopub.mobileads.MoPubInterstitial (MoPub SDK, not served).
package com.mopub.mobileads;

import android.app.Activity;

import com.mopub.common.StandIn;

/** One interstitial: loads fail with no fill unless {@link StandIn#fill} is on. */
public class MoPubInterstitial {
    /**
     * No ad is fetched or drawn: the activity and ad unit ID are ignored, ready comes from
     * StandIn.fill, and show posts shown then dismissed at once, with no click ever reported.
     */
    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private InterstitialAdListener listener;
    private boolean ready;

    public MoPubInterstitial(Activity activity, String adUnitId) {
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public InterstitialAdListener getInterstitialAdListener() {
        return listener;
    }

    public void load() {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                ready = StandIn.fill;
                if (listener == null) {
                    return;
                }
                if (ready) {
                    listener.onInterstitialLoaded(MoPubInterstitial.this);
                } else {
                    listener.onInterstitialFailed(MoPubInterstitial.this, MoPubErrorCode.NO_FILL);
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** Shows a ready ad once: shown, then dismissed. */
    public boolean show() {
        if (!ready) {
            return false;
        }
        ready = false;
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInterstitialShown(MoPubInterstitial.this);
                    listener.onInterstitialDismissed(MoPubInterstitial.this);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        ready = false;
    }
}
