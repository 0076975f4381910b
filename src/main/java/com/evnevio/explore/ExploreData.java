package com.evnevio.explore;

import java.util.List;

/**
 * A titled list of explore items; both fields stay null until set.
 */
public class ExploreData {


    private List<ExploreItem> items;
    private String title;

    public List<ExploreItem> getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    public void setItems(List<ExploreItem> items) {
        this.items = items;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
