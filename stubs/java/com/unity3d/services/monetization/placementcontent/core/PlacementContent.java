// Stand-in for com.unity3d.services.monetization.placementcontent.core.PlacementContent (Unity Ads SDK, not served).
package com.unity3d.services.monetization.placementcontent.core;

/** What a placement holds: "SHOW_AD" when an ad is ready, "NO_FILL" otherwise. */
public class PlacementContent {
    protected final String placementId;
    private final String type;

    public PlacementContent(String placementId, String type) {
        this.placementId = placementId;
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
