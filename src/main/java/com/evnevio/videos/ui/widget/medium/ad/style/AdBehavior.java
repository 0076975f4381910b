/*
 * Gives each ad behavior a fixed integer code, and fromCode maps a code back to its constant by
 * scanning values().
 */
package com.evnevio.videos.ui.widget.medium.ad.style;

public enum AdBehavior {

    Normal(0),
    Exit(1),
    Message(2);

    final int code;

    AdBehavior(final int code) {
        this.code = code;
    }

    public static AdBehavior fromCode(final int code) {
        for (AdBehavior type : AdBehavior.values()) {
            if (type.code == code) {
                return type;
            }
        }
        // Only codes 0, 1 and 2 match; any other code throws.
        throw new IllegalArgumentException();
    }
}
