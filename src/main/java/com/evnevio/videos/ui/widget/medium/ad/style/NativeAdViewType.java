/*
 * Gives each native ad size a fixed integer code, and fromCode maps a code back to its constant by
 * scanning values().
 */
package com.evnevio.videos.ui.widget.medium.ad.style;

public enum NativeAdViewType {

    Banner(0),
    Medium(1);

    final int code;

    NativeAdViewType(final int code) {
        this.code = code;
    }

    public static NativeAdViewType fromCode(final int code) {
        for (NativeAdViewType type : NativeAdViewType.values()) {
            if (type.code == code) {
                return type;
            }
        }
        // Only codes 0 (Banner) and 1 (Medium) match; any other code throws.
        throw new IllegalArgumentException();
    }
}
