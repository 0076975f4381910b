// Stand-in for com.unity3d.services.monetization.UnityMonetization (Unity Ads SDK, not served).
package com.unity3d.services.monetization;

import android.app.Activity;

import com.unity3d.services.StandIn;
import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

import java.util.HashSet;
import java.util.Set;

/**
 * Initializing reports each placement of the stand-in game: ready when {@link StandIn#fill} is
 * on, else a change to NO_FILL. A ready placement stays ready after a show, as the SDK caches
 * the next ad of a placement by itself.
 */
public final class UnityMonetization {
    public enum PlacementContentState {
        READY, NOT_AVAILABLE, DISABLED, WAITING, NO_FILL
    }

    private static final Set<String> readyPlacements = new HashSet<>();

    private UnityMonetization() {
    }

    /**
     * gameId and testMode go unused here; the SDK loads the named game's placements, as test ads
     * when testMode is on.
     */
    public static void initialize(Activity activity, String gameId, final IUnityMonetizationListener listener, boolean testMode) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                for (String placementId : StandIn.PLACEMENTS) {
                    if (StandIn.fill) {
                        readyPlacements.add(placementId);
                        if (listener != null) {
                            listener.onPlacementContentReady(placementId, getPlacementContent(placementId));
                        }
                    } else {
                        readyPlacements.remove(placementId);
                        if (listener != null) {
                            listener.onPlacementContentStateChange(placementId, getPlacementContent(placementId),
                                    PlacementContentState.WAITING, PlacementContentState.NO_FILL);
                        }
                    }
                }
            }
        });
    }

    public static boolean isReady(String placementId) {
        return readyPlacements.contains(placementId);
    }

    public static PlacementContent getPlacementContent(String placementId) {
        if (isReady(placementId)) {
            return new ShowAdPlacementContent(placementId);
        }
        return new PlacementContent(placementId, "NO_FILL");
    }
}
