/*
 * Stand-in for the ad SDK's core (an ad service, not rebuilt): the reward a watched video earns.
 */
package com.soltebex.models;

public class MAdvertiseVideoReward {
    private final String type;
    private final double amount;

    public MAdvertiseVideoReward(String type, double amount) {
        this.type = type;
        this.amount = amount;
    }

    public String getType() {
        return type;
    }

    public double getAmount() {
        return amount;
    }
}
