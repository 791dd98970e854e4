/*
 * Holds a rewarded video's reward type and amount; only code in this package can construct one.
 */
package com.zalnelia.bluestack.maui.rewarded;

public class VideoReward {
    private double mAmount;
    private String mType;

    VideoReward(String type, double amount) {
        mType = type;
        mAmount = amount;
    }

    public double getAmount() {
        return mAmount;
    }

    public String getType() {
        return mType;
    }
}
