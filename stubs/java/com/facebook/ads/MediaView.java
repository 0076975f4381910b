// Stand-in for com.facebook.ads.MediaView (Audience Network SDK, not served).
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Holds an ad's icon or media; the stand-in ads have no media, so it stays empty. */
public class MediaView extends FrameLayout {
    private MediaViewListener listener;

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * In this stub, the listener is stored but never called.
     */
    public void setListener(MediaViewListener listener) {
        this.listener = listener;
    }
}
