/*
 * Gives each ad theme a fixed integer code, and fromCode maps a code back to its constant by
 * scanning values().
 */
package com.evnevio.videos.ui.widget.medium.ad.style;

public enum AdTheme {

    Light(0),
    Dark(1);

    final int code;

    AdTheme(final int code) {
        this.code = code;
    }

    public static AdTheme fromCode(final int code) {
        for (AdTheme type : AdTheme.values()) {
            if (type.code == code) {
                return type;
            }
        }
        // Only codes 0 and 1 match; any other code throws.
        throw new IllegalArgumentException();
    }
}
