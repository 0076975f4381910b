// Stand-in for com.google.android.gms.ads.AdLoader (Google Mobile Ads SDK, not served).
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/** Loads one unified native ad: no fill unless {@link StandIn#fill} is on. */
public final class AdLoader {
    /**
     * The context and ad unit ID are ignored; a fill hands over a fresh UnifiedNativeAd with fixed
     * texts, otherwise only the no-fill code is reported.
     */
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        nativeListener = builder.nativeListener;
        adListener = builder.adListener;
    }

    public void loadAd(AdRequest request) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (StandIn.fill) {
                    if (nativeListener != null) {
                        nativeListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd());
                    }
                } else if (adListener != null) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public static final class Builder {
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
