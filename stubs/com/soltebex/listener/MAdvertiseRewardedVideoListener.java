/*
 * Stand-in for the ad SDK's core (an ad service, not rebuilt): what a rewarded video tells.
 */
package com.soltebex.listener;

import com.soltebex.models.MAdvertiseVideoReward;

public interface MAdvertiseRewardedVideoListener {
    void onRewardedVideoError(Exception e);

    void onRewardedVideoLoaded();

    void onRewardedVideoClicked();

    void onRewardedVideoClosed();

    void onRewardedVideoAppeared();

    void onUserRewardEarned(MAdvertiseVideoReward reward);
}
