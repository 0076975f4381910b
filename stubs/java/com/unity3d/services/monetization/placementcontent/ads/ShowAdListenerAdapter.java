// Stand-in for com.unity3d.services.monetization.placementcontent.ads.ShowAdListenerAdapter (Unity Ads SDK, not served).
package com.unity3d.services.monetization.placementcontent.ads;

import com.unity3d.ads.UnityAds;

/** A show listener whose callbacks do nothing unless overridden. */
public abstract class ShowAdListenerAdapter implements IShowAdListener {
    @Override
    public void onAdStarted(String placementId) {
    }

    @Override
    public void onAdFinished(String placementId, UnityAds.FinishState withState) {
    }
}
