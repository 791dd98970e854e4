/*
 * Callbacks a RewardedVideoAd relays for load, click, error, display, close and earned reward; the
 * reward may be null.
 */
package com.zalnelia.bluestack.maui.rewarded;

import com.zalnelia.bluestack.maui.BlueStackError;

public interface RewardedAdListener {
    void onRewardedVideoLoaded();

    void onRewardedVideoClicked();

    void onRewardedVideoError(BlueStackError blueStackError);

    void onRewardedVideoAppeared();

    void onRewardedVideoClosed();

    void onUserRewardEarned(VideoReward reward);
}
