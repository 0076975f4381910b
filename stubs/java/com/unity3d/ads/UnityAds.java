// Stand-in for com.unity3d.ads.UnityAds (Unity Ads SDK, not served).
package com.unity3d.ads;

public final class UnityAds {
    private UnityAds() {
    }

    /** How a shown ad ended. */
    public enum FinishState {
        ERROR, SKIPPED, COMPLETED
    }
}
