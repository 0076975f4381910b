// Stand-in for the Unity Ads / Unity Monetization SDK (not served): its one fill switch and main-looper posting.
package com.unity3d.services;

import android.os.Handler;
import android.os.Looper;

/**
 * Off by default: every placement then ends in the no-fill state. Only a test sets {@link #fill},
 * after which placements get ready and a show reports started and finished COMPLETED.
 */
public final class StandIn {
    public static boolean fill;

    /** The placements of the stand-in game: Unity's default interstitial and rewarded ids. */
    public static final String[] PLACEMENTS = {"video", "rewardedVideo"};

    private StandIn() {
    }

    /** SDK callbacks arrive on the main looper, after the call that caused them has returned. */
    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
