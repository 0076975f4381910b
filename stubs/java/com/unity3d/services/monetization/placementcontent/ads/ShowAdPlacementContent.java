// Stand-in for com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent (Unity Ads SDK, not served).
package com.unity3d.services.monetization.placementcontent.ads;

import android.app.Activity;

import com.unity3d.ads.UnityAds;
import com.unity3d.services.StandIn;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

/** A ready ad of one placement; showing plays it to its end. */
public class ShowAdPlacementContent extends PlacementContent {
    public ShowAdPlacementContent(String placementId) {
        super(placementId, "SHOW_AD");
    }

    public void show(Activity activity, final IShowAdListener listener) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdStarted(placementId);
                    // Always COMPLETED; SDK shows may end SKIPPED or ERROR.
                    listener.onAdFinished(placementId, UnityAds.FinishState.COMPLETED);
                }
            }
        });
    }
}
