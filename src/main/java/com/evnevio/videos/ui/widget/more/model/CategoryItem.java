/*
 * A category entry read by Gson; each field is filled from the JSON key in its SerializedName
 * annotation. Only getters are exposed, so values are fixed after parsing.
 */
package com.evnevio.videos.ui.widget.more.model;

import com.google.gson.annotations.SerializedName;

public class CategoryItem {
    @SerializedName("icon")
    private String icon;
    @SerializedName("title")
    private String title;
    @SerializedName("rotate")
    private int rotate;
    @SerializedName("url_play")
    private String playUrl;

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public int getRotate() {
        return rotate;
    }

    public String getPlayUrl() {
        return playUrl;
    }
}
