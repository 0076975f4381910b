package com.evnevio.videos.data.model;

/**
 * One rewarded network taking part in mediation: its type, its limit (0 when it has no ad ready)
 * and how many impressions it has had so far.
 */
public class AdItem {
    private AdType type;
    private int limit;
    private int impressions;

    public AdItem(AdType type, int limit, int impressions) {
        this.type = type;
        this.limit = limit;
        this.impressions = impressions;
    }

    public AdType getType() {
        return type;
    }

    public int getLimit() {
        return limit;
    }

    public int getImpressions() {
        return impressions;
    }

    /**
     * Only the impression count changes after construction. Update it before sortByPriority, which
     * ranks by limit minus impressions.
     */
    public void setImpressions(int impressions) {
        this.impressions = impressions;
    }
}
