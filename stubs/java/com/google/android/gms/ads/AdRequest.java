// Stand-in for com.google.android.gms.ads.AdRequest (Google Mobile Ads SDK, not served).
package com.google.android.gms.ads;

/** A request carries no targeting here; it only marks a load. */
public final class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
