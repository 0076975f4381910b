// Stand-in for com.google.android.gms.ads.formats.MediaView (Google Mobile Ads SDK, not served).
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Holds an ad's main media; the stand-in ads have none, so it stays empty. */
public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
