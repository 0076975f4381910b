// Stand-in for com.mopub.mobileads.MoPubErrorCode (MoPub SDK, not served).
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL,
    VIDEO_PLAYBACK_ERROR
}
