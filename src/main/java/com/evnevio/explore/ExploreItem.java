/*
 * Holds the data for one explore entry: title, description, category, type, image path, ids, link,
 * two counters and an optional list of child entries, so entries can nest. ChannelAdapter reads
 * the title, imageUrl and type. A type of "ads" marks an entry whose imageUrl is a full address
 * rather than a path under a base URL. The thumb accessors share imageUrl, so setThumb and
 * setImageUrl overwrite the same value.
 */
package com.evnevio.explore;

import java.util.ArrayList;

public class ExploreItem {

    /**
     * Kept apart from imageUrl. The thumb accessors never touch it.
     */
    private String thumbnailUrl;
    private String imageUrl;
    private String title;
    private String description;
    private String category;
    private String type;
    /**
     * Null until setChildren is called. The list passed in is stored as given.
     */
    private ArrayList<ExploreItem> children;
    private String catId;
    private String itemId;
    private String url;
    /**
     * Written by the setters below, but no getter in this class reads either counter back.
     */
    private int loveCount;
    private int addCount;

    /**
     * The argument is discarded; no field holds a level or a position.
     */
    public void setLevel(int level) {

    }

    public void setPosition(int position) {

    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public ArrayList<ExploreItem> getChildren() {
        return children;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setChildren(ArrayList<ExploreItem> children) {
        this.children = children;
    }

    /**
     * The thumb is the image path itself, so this is the value getImageUrl returns.
     */
    public String getThumb() {
        return imageUrl;
    }

    public void setThumb(String thumb) {
        this.imageUrl = thumb;
    }

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    /**
     * Link the item opens: a channel link for a list entry, the app link for an "ads" entry.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLoveCount(int loveCount) {
        this.loveCount = loveCount;
    }

    public void setAddCount(int addCount) {
        this.addCount = addCount;
    }
}
