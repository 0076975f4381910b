// Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads SDK, not served).
package com.google.android.gms.ads;

/** Callbacks of one ad; every one does nothing unless overridden. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
