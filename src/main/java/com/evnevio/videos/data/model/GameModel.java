package com.evnevio.videos.data.model;

import com.evnevio.videos.ui.widget.more.model.CategoryItem;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The games answer ("data_apps"): the game list and the settings text stored with
 * AdConfig.setGameDataHeader.
 */
public class GameModel {
    /**
     * Kept as raw text. Both fields are null when their key is absent.
     */
    @SerializedName("settings")
    private String settings;
    @SerializedName("games")
    private List<CategoryItem> games;

    public String getSettings() {
        return settings;
    }

    public List<CategoryItem> getGames() {
        return games;
    }
}
