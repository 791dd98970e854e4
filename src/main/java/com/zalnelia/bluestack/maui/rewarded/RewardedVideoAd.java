/*
 * Wraps one rewarded video object made by a BlueStackFactory, forwarding placement, load and show
 * calls and relaying its six callbacks to an optional RewardedAdListener. The constructor creates
 * the wrapped object from an Activity and registers a single inner adapter on it. The adapter
 * reads the outer listener field on every callback, so the listener can be set before or after
 * load(). destroy() clears the listener, releases the wrapped object and nulls it and the context;
 * after that every guarded call does nothing.
 */
package com.zalnelia.bluestack.maui.rewarded;

import android.app.Activity;
import android.content.Context;

import com.zalnelia.bluestack.maui.AdPreference;
import com.zalnelia.bluestack.maui.BlueStackError;
import com.zalnelia.bluestack.maui.BlueStackFactory;
import com.soltebex.MAdvertiseRewardedVideo;
import com.soltebex.listener.MAdvertiseRewardedVideoListener;
import com.soltebex.models.MAdvertiseVideoReward;

public class RewardedVideoAd {
    private BlueStackFactory blueStackFactory;
    private Context context;
    private RewardedAdListener rewardedAdListener;
    private MAdvertiseRewardedVideo mAdvertiseRewardedVideo;

    /**
     * Needs an Activity, not just a Context, because createRewardedVideoAd is given the Activity.
     */
    public RewardedVideoAd(Activity context) {
        this(context, new BlueStackFactory());
    }

    RewardedVideoAd(Activity activity, BlueStackFactory blueStackFactory) {
        this.context = activity;
        this.blueStackFactory = blueStackFactory;
        mAdvertiseRewardedVideo = blueStackFactory.createRewardedVideoAd(activity);
        mAdvertiseRewardedVideo.setRewardedVideoListener(new MAdvertiseRewardedVideoListenerImp());
    }

    public void setPlacement(String placementId) {
        if (mAdvertiseRewardedVideo != null) {
            mAdvertiseRewardedVideo.setPlacementId(placementId);
        }
    }

    public void load() {
        if (mAdvertiseRewardedVideo != null) {
            // With no preference, loadRewardedVideo is called with null.
            mAdvertiseRewardedVideo.loadRewardedVideo(null);
        }
    }

    public void load(AdPreference adPreference) {
        if (mAdvertiseRewardedVideo != null) {
            // A null adPreference throws NullPointerException here; otherwise it is converted
            // using the stored context and factory.
            mAdvertiseRewardedVideo.loadRewardedVideo(adPreference.toMNGPreference(context, blueStackFactory));
        }
    }

    public void destroy() {
        // Cleared first so that callbacks fired while memory is released are ignored.
        rewardedAdListener = null;
        if (mAdvertiseRewardedVideo != null) {
            mAdvertiseRewardedVideo.releaseMemory();
        }
        mAdvertiseRewardedVideo = null;
        context = null;
    }

    public void show() {
        if (mAdvertiseRewardedVideo != null) {
            mAdvertiseRewardedVideo.showRewardedVideo();
        }
    }


    /**
     * Package-private accessors; the context and video object are null after destroy().
     */
    Context getContext() {
        return context;
    }

    MAdvertiseRewardedVideo getMAdvertiseRewardedVideo() {
        return mAdvertiseRewardedVideo;
    }

    RewardedAdListener getRewardedAdListener() {
        return rewardedAdListener;
    }

    public void setRewardedAdListener(RewardedAdListener rewardedAdListener) {
        this.rewardedAdListener = rewardedAdListener;
    }


    /**
     * Non-static inner adapter that checks the outer listener on each SDK callback and drops the
     * event when none is set.
     */
    class MAdvertiseRewardedVideoListenerImp implements MAdvertiseRewardedVideoListener {

        @Override
        public void onRewardedVideoError(Exception e) {
            if (rewardedAdListener != null) {
                // The SDK exception is converted with BlueStackError.from before delivery.
                rewardedAdListener.onRewardedVideoError(BlueStackError.from(e));
            }
        }

        @Override
        public void onRewardedVideoLoaded() {
            if (rewardedAdListener != null) {
                rewardedAdListener.onRewardedVideoLoaded();
            }
        }

        @Override
        public void onRewardedVideoClicked() {
            if (rewardedAdListener != null) {
                rewardedAdListener.onRewardedVideoClicked();
            }
        }

        @Override
        public void onRewardedVideoClosed() {
            if (rewardedAdListener != null) {
                rewardedAdListener.onRewardedVideoClosed();
            }
        }

        @Override
        public void onRewardedVideoAppeared() {
            if (rewardedAdListener != null) {
                rewardedAdListener.onRewardedVideoAppeared();
            }
        }

        @Override
        public void onUserRewardEarned(MAdvertiseVideoReward mAdvertiseVideoReward) {
            if (rewardedAdListener != null) {
                // A null SDK reward is passed on as null; otherwise its type and amount are copied
                // into a new VideoReward.
                rewardedAdListener.onUserRewardEarned(mAdvertiseVideoReward != null ?
                        new VideoReward(mAdvertiseVideoReward.getType(), mAdvertiseVideoReward.getAmount()) : null);
            }
        }
    }

}
