// Stand-in for the MoPub SDK (not served): its one fill switch and main-looper posting.
package com.mopub.common;

import android.os.Handler;
import android.os.Looper;

/**
 * Off by default: every MoPub load then fails with no fill. Only a test sets {@link #fill}, after
 * which loads succeed and shows report shown/dismissed (and the reward).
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
