// Stand-in for the Google Mobile Ads SDK (not served): its one fill switch and main-looper posting.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Off by default: every AdMob load then fails with no fill. Only a test sets {@link #fill}, after
 * which loads succeed and shows report opened/closed (and the reward).
 */
public final class StandIn {
    public static boolean fill;

    private StandIn() {
    }

    /** SDK callbacks arrive on the main looper, after the call that caused them has returned. */
    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
