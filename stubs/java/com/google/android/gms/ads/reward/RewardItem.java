// Stand-in for com.google.android.gms.ads.reward.RewardItem (Google Mobile Ads SDK, not served).
package com.google.android.gms.ads.reward;

/** The reward a watched rewarded video grants. */
public final class RewardItem {
    private final String type;
    private final int amount;

    public RewardItem(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public String getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }
}
