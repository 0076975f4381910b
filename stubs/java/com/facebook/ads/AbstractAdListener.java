// Stand-in for com.facebook.ads.AbstractAdListener (Audience Network SDK, not served).
package com.facebook.ads;

/** Base for listeners that handle every callback of an interstitial. */
public abstract class AbstractAdListener implements InterstitialAdListener {
}
