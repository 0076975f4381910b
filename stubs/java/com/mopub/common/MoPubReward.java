// Stand-in for com.mopub.common.MoPubReward (MoPub SDK, not served).
package com.mopub.common;

/** The reward a watched rewarded video grants. */
public final class MoPubReward {
    private final String label;
    private final int amount;

    private MoPubReward(String label, int amount) {
        this.label = label;
        this.amount = amount;
    }

    public static MoPubReward success(String label, int amount) {
        return new MoPubReward(label, amount);
    }

    public String getLabel() {
        return label;
    }

    public int getAmount() {
        return amount;
    }
}
