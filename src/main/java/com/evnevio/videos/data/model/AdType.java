package com.evnevio.videos.data.model;

/**
 * The ad sources the app mediates between. AdConfig keys its per-network counters and
 * timestamps by name(), so a constant keeps its name once stored.
 */
public enum AdType {
    TYPE_GG,
    TYPE_FB,
    TYPE_MOPUB,
    TYPE_OWNER,
    TYPE_UNITY,
    /**
     * getPriorityList does not rank TYPE_EMPTY. Renaming any constant orphans its stored counters.
     */
    TYPE_EMPTY
}
