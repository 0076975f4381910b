// Stand-in for com.mopub.nativeads.MoPubNative (MoPub SDK, not served).
package com.mopub.nativeads;

import android.content.Context;

import com.mopub.common.StandIn;

/** Requests one native ad: no fill unless {@link StandIn#fill} is on. */
public class MoPubNative {
    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }

    private final MoPubNativeNetworkListener listener;
    private MoPubStaticNativeAdRenderer renderer;

    /**
     * The context and ad unit id are ignored here; the SDK requests an ad for that unit id.
     */
    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.listener = listener;
    }

    public void registerAdRenderer(MoPubStaticNativeAdRenderer renderer) {
        this.renderer = renderer;
    }

    public void makeRequest() {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (StandIn.fill && renderer != null) {
                    listener.onNativeLoad(new NativeAd(renderer));
                } else {
                    listener.onNativeFail(NativeErrorCode.NETWORK_NO_FILL);
                }
            }
        });
    }
}
