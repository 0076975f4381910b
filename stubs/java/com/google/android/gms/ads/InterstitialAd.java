// Stand-in for com.google.android.gms.ads.InterstitialAd (Google Mobile Ads SDK, not served).
package com.google.android.gms.ads;

import android.content.Context;

/** One interstitial: loads fail with no fill unless {@link StandIn#fill} is on. */
public final class InterstitialAd {
    private AdListener listener;
    private String adUnitId;
    private boolean loading;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * In this stub, the ad unit ID is never checked or used; the real SDK needs it set before
     * loadAd.
     */
    public void loadAd(AdRequest request) {
        loading = true;
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                loaded = StandIn.fill;
                if (listener == null) {
                    return;
                }
                if (loaded) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    /** Shows a loaded ad once: opened, then closed when the user leaves it. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdOpened();
                    listener.onAdClosed();
                }
            }
        });
    }
}
