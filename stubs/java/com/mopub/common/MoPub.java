// Stand-in for com.mopub.common.MoPub (MoPub SDK, not served).
package com.mopub.common;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** Lifecycle entry of the SDK: it remembers the activity ads show over. */
public final class MoPub {
    private static WeakReference<Activity> activity = new WeakReference<>(null);

    private MoPub() {
    }

    public static void onCreate(Activity created) {
        activity = new WeakReference<>(created);
    }

    public static Activity getActivity() {
        return activity.get();
    }
}
