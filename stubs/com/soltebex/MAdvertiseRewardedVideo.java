/*
 * Stand-in for the ad SDK's rewarded video (an ad service, not rebuilt): it serves a placeholder
 * video whose Close earns the stand-in's own reward.
 */
package com.soltebex;

import android.app.Activity;
import android.app.Dialog;

import com.soltebex.exceptions.MAdvertiseException;
import com.soltebex.listener.MAdvertiseRewardedVideoListener;
import com.soltebex.models.MAdvertiseVideoReward;
import com.soltebex.util.MNGPreference;

public class MAdvertiseRewardedVideo {
    public static final String REWARD_TYPE = "coins";
    public static final double REWARD_AMOUNT = 10;

    private static final int REWARDED_VIDEO_COLOR = 0xFFBF360C;

    private final Activity activity;
    private MAdvertiseRewardedVideoListener listener;
    private String placementId;
    private boolean loaded;
    private Dialog shown;

    public MAdvertiseRewardedVideo(Activity activity) {
        this.activity = activity;
    }

    public void setRewardedVideoListener(MAdvertiseRewardedVideoListener listener) {
        this.listener = listener;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void loadRewardedVideo(MNGPreference preference) {
        MAdvertiseException error = SolteBexFactory.serve("rewarded video", placementId, "full screen", preference);
        loaded = error == null;
        if (error != null) {
            listener.onRewardedVideoError(error);
        } else {
            listener.onRewardedVideoLoaded();
        }
    }

    /** Shows the loaded video once; its Close earns the reward. */
    public void showRewardedVideo() {
        if (!loaded) {
            listener.onRewardedVideoError(new MAdvertiseException("No rewarded video is loaded", SolteBexFactory.ERROR_NOTHING_LOADED));
            return;
        }
        loaded = false;
        shown = SolteBexFactory.showFullScreen(activity, REWARDED_VIDEO_COLOR, placementId, () -> listener.onRewardedVideoClicked(), () -> {
            shown = null;
            listener.onUserRewardEarned(new MAdvertiseVideoReward(REWARD_TYPE, REWARD_AMOUNT));
            listener.onRewardedVideoClosed();
        });
        listener.onRewardedVideoAppeared();
    }

    /** Closes what is shown and drops the listener. */
    public void releaseMemory() {
        if (shown != null) {
            shown.dismiss();
            shown = null;
        }
        loaded = false;
        listener = null;
    }
}
