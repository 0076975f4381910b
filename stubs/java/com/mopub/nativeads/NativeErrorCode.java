// Stand-in for com.mopub.nativeads.NativeErrorCode (MoPub SDK, not served).
package com.mopub.nativeads;

public enum NativeErrorCode {
    /**
     * The SDK's enum has more codes than this one.
     */
    NETWORK_NO_FILL
}
