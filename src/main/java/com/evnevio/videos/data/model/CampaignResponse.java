package com.evnevio.videos.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The campaigns of the stored ad config (AdConfig.getToopMax), one DudeModel per campaign.
 */
public class CampaignResponse {

    /**
     * "campaings" must match the JSON key as spelled. Changing it would leave the list null.
     */
    @SerializedName("campaings")
    private List<DudeModel> campaings;

    public List<DudeModel> getDudes() {
        return campaings;
    }
}
