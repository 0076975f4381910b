/*
 * Empty interface with no members, so implementers need provide nothing.
 */
package com.evnevio.videos.ui.widget.medium.ad.style;

public interface NativeAdHost {
}
