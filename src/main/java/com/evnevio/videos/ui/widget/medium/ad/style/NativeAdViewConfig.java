/*
 * Plain mutable holder for a native ad view's size, theme, behavior and background color. It is
 * passed around by reference, so every holder of the same instance sees each setter call.
 */
package com.evnevio.videos.ui.widget.medium.ad.style;

public class NativeAdViewConfig {

    /**
     * The constructor does not set this, so it stays 0, a fully transparent ARGB color, until
     * setBackgroundColor is called.
     */
    private int backgroundColor;
    private NativeAdViewType size;
    private AdTheme theme;
    private AdBehavior behavior;

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /**
     * Defaults are Medium size, Light theme and Normal behavior.
     */
    public NativeAdViewConfig()
    {
        size  = NativeAdViewType.Medium;
        theme  = AdTheme.Light;
        behavior  = AdBehavior.Normal;
    }

    public NativeAdViewType getSize() {
        return size;
    }

    public AdTheme getTheme() {
        return theme;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }


    public void setSize(NativeAdViewType size) {
        this.size = size;
    }

    public void setTheme(AdTheme theme) {
        this.theme = theme;
    }

    public AdBehavior getBehavior() {
        return behavior;
    }

    public void setBehavior(AdBehavior behavior) {
        this.behavior = behavior;
    }
}
