package com.evnevio.videos.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The apps list answered by the more-apps endpoint and stored by AdConfig.setAppsForApp.
 */
public class DudeResponse {

    /**
     * Null when the answer has no "apps" key.
     */
    @SerializedName("apps")
    private List<DudeModel> apps;

    public List<DudeModel> getApps() {
        return apps;
    }
}
