/*
 * Wraps one NativeAdViewConfig for NativeAdRenderView, built through a small fluent builder.
 */
package com.evnevio.videos.ui.widget.medium.ad.view;

import com.evnevio.videos.ui.widget.medium.ad.style.NativeAdViewConfig;

public class NativeAdStyles {

    public NativeAdViewConfig style;

    public NativeAdViewConfig getStyle() {
        return style;
    }

    public static class NativeAdStylesBuilder {
        private NativeAdStyles styles;

        public NativeAdStylesBuilder() {
            this.styles = new NativeAdStyles();
        }

        public  NativeAdStylesBuilder setStyle(NativeAdViewConfig style) {
            this.styles.style = style;
            return this;
        }

        /**
         * Returns the same instance every time, so a later setStyle call also changes any styles
         * object already built.
         */
        public NativeAdStyles build() {
            return this.styles;
        }
    }
}
