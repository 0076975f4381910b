// Stand-in for com.facebook.ads.Ad (Audience Network SDK, not served).
package com.facebook.ads;

/** Any Audience Network ad. */
public interface Ad {
    void destroy();
}
