package com.evnevio.explore;

import java.util.List;

/**
 * A titled list of explore items; every field stays null until set.
 */
public class ExploreData {


    private List<ExploreItem> items;
    private String title;
    /** Base URL that the items' relative thumb paths are appended to. */
    private String subThumb;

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

    public String getSubThumb() {
        return subThumb;
    }

    public void setSubThumb(String subThumb) {
        this.subThumb = subThumb;
    }
}
