/*
 * Bridges the mediation base class to the imported ImproveDigitalAds SDK for banner, interstitial
 * and rewarded video ads. The constructor only reads placementId and isStaticPlacement from the
 * parameters; each create method validates the id, starts the base-class timer and asks the SDK to
 * load. Banners go through a BannerAdView kept in a field, while full-screen ads arrive through
 * load listeners that store the returned ad together with a ready flag. The ready, show and
 * release methods read those fields, and the full-screen listeners clear them on display, close or
 * failure.
 */
package com.soltebex.mediation;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.zalnelia.improvedigital.sdk.ImproveDigitalAds;
import com.zalnelia.improvedigital.sdk.Settings;
import com.zalnelia.improvedigital.sdk.banner.BannerAdSize;
import com.zalnelia.improvedigital.sdk.banner.BannerAdView;
import com.zalnelia.improvedigital.sdk.core.FullScreenAdEventListener;
import com.zalnelia.improvedigital.sdk.core.models.error.AdsError;
import com.zalnelia.improvedigital.sdk.interstitial.InterstitialAd;
import com.zalnelia.improvedigital.sdk.interstitial.InterstitialAdLoadListener;
import com.zalnelia.improvedigital.sdk.interstitial.InterstitialPlacement;
import com.zalnelia.improvedigital.sdk.rewardedvideo.RewardedVideoAd;
import com.zalnelia.improvedigital.sdk.rewardedvideo.RewardedVideoAdLoadListener;
import com.soltebex.SolteBexAdapter;
import com.soltebex.util.Logger;
import com.soltebex.util.MNGFrame;
import com.soltebex.util.MNGPreference;

import java.util.HashMap;

public class ImproveDigitalAdapter extends SolteBexAdapter {

    private static final String TAG = "f";
    /**
     * A null or empty value makes every create method return false before any timer starts.
     */
    private final String placementId;
    /**
     * Raw parameter value: only the exact string "1" selects a static interstitial placement;
     * anything else, null included, selects a VAST placement.
     */
    private final String staticPlacement;
    private BannerAdView bannerAdView;
    private InterstitialAd interstitialAd;
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Set on load and cleared on display, close or failure; isInterstitialReady also requires
     * interstitialAd to be non-null.
     */
    private boolean interstitialReady;
    /**
     * Set on load and cleared on load or display failure but not on display or close; after close
     * the nulled rewardedVideoAd alone makes the video not ready.
     */
    private boolean rewardedVideoReady;
    /**
     * Kept from createBanner so the load callback can turn it into a height.
     */
    private BannerAdSize bannerAdSize;

    public ImproveDigitalAdapter(HashMap<String, String> parameters, Context context, Handler handler, int timeout) {
        super(parameters, context, handler, timeout);
        mContext = context;
        placementId = mParameters.get("placementId");
        staticPlacement = mParameters.get("isStaticPlacement");
    }

    /**
     * Below 90 gives BANNER, 90 to 249 LEADERBOARD, 250 and above MEDIUM_RECTANGLE. Example:
     * height 90 fails < 90 and passes < 250, so LEADERBOARD.
     */
    private BannerAdSize getBannerSize(MNGFrame frame) {
        BannerAdSize size;
        if (frame.getHeight() < 90) {
            size = BannerAdSize.BANNER;
        } else if (frame.getHeight() < 250) {
            size = BannerAdSize.LEADERBOARD;
        } else {
            size = BannerAdSize.MEDIUM_RECTANGLE;
        }
        return size;
    }

    private BannerAdView.BannerAdEventListener bannerAdListener() {
        return new BannerAdView.BannerAdEventListener() {

            @Override
            public void onAdLoaded(BannerAdView bannerAdView) {
                Logger.debug(TAG, "Banner Did Load From Improve Digital.");
                // The reported height comes from the chosen size resolved against the context, not
                // from the requested frame.
                mPreferredHeightDP = bannerAdSize.getHeight(mContext);
                bannerDidLoad(bannerAdView, mPreferredHeightDP);
            }

            @Override
            public void onAdFailedToLoad(BannerAdView bannerAdView, AdsError error) {
                Logger.debug(TAG, "Banner Did Fail From Improve Digital: " + error.getMessage());
                bannerDidFail(error);
            }

            @Override
            public void onAdClicked(BannerAdView bannerAdView) {
                // Runs the SDK listener's own implementation first, then reports the click to the
                // base class.
                super.onAdClicked(bannerAdView);
                ImproveDigitalAdapter.this.onAdClicked();
            }
        };
    }

    @Override
    public boolean createBanner(MNGFrame size, MNGPreference preference) {
        if (!hasValidIds()) {
            return false;
        }
        bannerAdView = new BannerAdView(mContext);
        bannerAdView.setPlacementId(placementId);
        bannerAdSize = getBannerSize(size);
        bannerAdView.setBannerAdSize(bannerAdSize);
        bannerAdView.setBannerAdEventListener(bannerAdListener());
        // Auto-refresh is turned off so the view loads once per createBanner call.
        bannerAdView.stopAutoRefresh();
        scheduleTimer(mTimeOut);
        bannerAdView.loadAd();
        return true;
    }

    @Override
    public boolean createInterstitial(MNGPreference preference, boolean isVideo) {
        if (!hasValidIds()) {
            return false;
        }
        scheduleTimer(mTimeOut);
        InterstitialPlacement interstitialPlacement = null;
        if ("1".equals(staticPlacement)) {
            interstitialPlacement = InterstitialPlacement.staticPlacement(placementId);
        } else {
            interstitialPlacement = InterstitialPlacement.vastPlacement(placementId);
        }

        // On success the listener stores the ad, marks it ready and attaches display callbacks
        // before interstitialDidLoad, so a show started from that notification already has them.
        InterstitialAd.load(mContext, interstitialPlacement, new InterstitialAdLoadListener() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                Logger.debug(TAG, "Interstitial Did Load From Improve Digital.");
                interstitialReady = true;
                interstitialAd = ad;
                interstitialAd.setFullScreenAdEventListener(new FullScreenAdEventListener() {
                    @Override
                    public void onAdDisplayed() {
                        // Readiness drops as soon as the ad is displayed, so displayInterstitial
                        // returns false for the same ad afterwards.
                        interstitialReady = false;
                        interstitialDidShown();
                    }

                    @Override
                    public void onAdClicked() {
                        ImproveDigitalAdapter.this.onAdClicked();
                    }

                    @Override
                    public void onAdClosed() {
                        interstitialReady = false;
                        interstitialAd = null;
                        interstitialDisappear();
                    }

                    @Override
                    public void onAdFailedToDisplay(AdsError error) {
                        Logger.debug(TAG, "Interstitial Did Fail to Display From Improve Digital: " + error.getMessage());
                        interstitialReady = false;
                        interstitialAd = null;
                        interstitialDidFail(error);
                    }
                });
                interstitialDidLoad();
            }

            @Override
            public void onAdFailedToLoad(AdsError error) {
                Logger.debug(TAG, "Interstitial Did Fail From Improve Digital: " + error.getMessage());
                interstitialReady = false;
                interstitialAd = null;
                interstitialDidFail(error);
            }
        });
        return true;
    }

    @Override
    public boolean createRewardedVideo(MNGPreference parameters) {
        if (!hasValidIds()) {
            return false;
        }
        scheduleTimer(mTimeOut);
        // The placement id is passed directly; the static or VAST choice applies only to
        // interstitials.
        RewardedVideoAd.load(mContext, placementId, new RewardedVideoAdLoadListener() {
            @Override
            public void onAdLoaded(RewardedVideoAd ad) {
                Logger.debug(TAG, "RewardedVideo Did Load From Improve Digital.");
                rewardedVideoReady = true;
                rewardedVideoAd = ad;
                rewardedVideoAd.setFullScreenAdEventListener(new FullScreenAdEventListener() {
                    @Override
                    public void onAdDisplayed() {
                        rewardedVideoAppeared();
                    }

                    @Override
                    public void onAdClicked() {
                        rewardedVideoClicked();
                    }

                    @Override
                    public void onAdClosed() {
                        rewardedVideoAd = null;
                        rewardedVideoClosed();
                    }

                    @Override
                    public void onAdFailedToDisplay(AdsError error) {
                        Logger.debug(TAG, "RewardedVideo Did Fail to Display From Improve Digital: " + error.getMessage());
                        rewardedVideoReady = false;
                        rewardedVideoAd = null;
                        rewardedVideoError(error);
                    }
                });
                // Every earned reward is reported as null, so no reward details are passed on.
                rewardedVideoAd.setOnUserEarnedRewardListener(() -> rewardedVideoEarned(null));
                rewardedVideoLoaded();
            }

            @Override
            public void onAdFailedToLoad(AdsError error) {
                Logger.debug(TAG, "RewardedVideo Did Fail From Improve Digital: " + error.getMessage());
                rewardedVideoReady = false;
                // Unlike the interstitial path, the stored ad reference is left as it was; the
                // cleared flag alone makes the video not ready.
                rewardedVideoError(error);
            }
        });
        return true;
    }

    @Override
    public void releaseMemory() {
        if (bannerAdView != null) {
            bannerAdView.destroy();
            bannerAdView = null;
        }
        if (interstitialAd != null) {
            interstitialAd = null;
        }
        if (rewardedVideoAd != null) {
            rewardedVideoAd = null;
        }
        super.releaseMemory();
    }

    private boolean hasValidIds() {
        if (placementId == null || placementId.equals("")) {
            Logger.error(TAG, "Verify your ids");
            return false;
        }
        return true;
    }

    @Override
    protected void setDebugMode(boolean debugMode) {
        super.setDebugMode(debugMode);
        Settings settings = ImproveDigitalAds.getSettings();
        if (settings != null) {
            settings.setDebugModeEnabled(debugMode);
        }
    }

    @Override
    public boolean showRewardedVideo() {
        if (isRewardedVideoReady() && mContext instanceof Activity) {
            rewardedVideoAd.show(mContext);
            return true;
        }
        return false;
    }

    @Override
    public boolean displayInterstitial() {
        // The instanceof check guards the cast to Activity; with any other context this returns
        // false even when the ad is ready.
        if(isInterstitialReady() && mContext instanceof Activity) {
            interstitialAd.show((Activity) mContext);
            return true;
        }
        return false;
    }

    @Override
    public boolean isInterstitialReady() {
        // Both the stored ad and the ready flag must hold.
        if (interstitialAd != null) {
            return interstitialReady;
        }
        return false;
    }

    @Override
    public boolean isRewardedVideoReady() {
        return (rewardedVideoAd != null && rewardedVideoReady);
    }

}
