/*
 * Bridges the mediation base class to the Facebook ads SDK for banner, interstitial, native,
 * native banner and rewarded video ads. The constructor reads the placement id, applies the
 * consent check and initializes the SDK. Each create method validates the id, builds the SDK ad
 * object with it, starts the base-class timer and loads it with a listener. The listeners turn SDK
 * callbacks into base-class notifications such as bannerDidLoad or rewardedVideoEarned. The ad
 * objects and the nativeBanner flag live in fields that the create, show, register and release
 * methods share, and releaseMemory tears them down.
 */
package com.soltebex.mediation;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.soltebex.SolteBexAdapter;
import com.soltebex.MNGNativeObject;
import com.soltebex.exceptions.MAdvertiseBlockedByGDPRException;
import com.soltebex.listener.MNGNativeObjectListener;
import com.soltebex.util.Logger;
import com.soltebex.util.MNGFrame;
import com.soltebex.util.MNGPreference;
import com.soltebex.util.MNGPriceType;
import com.soltebex.util.MNGUtils;
import com.soltebex.views.MAdvertiseNativeContainer;

import java.util.HashMap;

/**
 * Implements MNGNativeObjectListener so the adapter itself can be passed as the listener of every
 * native object it builds.
 */
public class FacebookAdapter extends SolteBexAdapter implements MNGNativeObjectListener {

    private static final String TAG = "e";
    //Facebook Ads SDK

    private InterstitialAd interstitialAd;
    private AdView bannerView;
    private com.facebook.ads.NativeAd nativeAd;
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Native object handed to nativeObjectDidLoad; kept so releaseMemory can destroy it together
     * with the SDK ad it wraps.
     */
    private MNGNativeObject nativeObject;
    /**
     * Set by createNative even when validation then fails; the shared native listener reads it on
     * load to choose between nativeBannerAd and nativeAd.
     */
    private boolean nativeBanner;
    /**
     * Read once from the parameters under "placementId"; a null or empty value makes every create
     * method return false.
     */
    private String placementId;
    private NativeBannerAd nativeBannerAd;

    /**
     * Throws MAdvertiseBlockedByGDPRException when checkConsent equals "1" and the vendor check
     * reports the vendor disabled; with any other checkConsent value the vendor check is skipped.
     */
    public FacebookAdapter(HashMap<String, String> parameters, Context context, Handler handler, int timeout) {
        super(parameters, context, handler, timeout);
        placementId = mParameters.get("placementId");
        // The catch exists so sneakyThrow can rethrow the checked GDPR exception, or anything SDK
        // initialization throws, unwrapped from a constructor that declares none.
        try {
            if (TextUtils.equals(mParameters.get("checkConsent"), "1") && !MNGUtils.vendorEnabled(context, "Facebook Audience Network")) {
                throw new MAdvertiseBlockedByGDPRException("Facebook audience is disabled because vendors is disabled in cmp.");
            }
            // Initialization is skipped when the SDK already reports itself initialized, so
            // building several adapters does not repeat it.
            if (!AudienceNetworkAds.isInitialized(mContext)) {
                AudienceNetworkAds.initialize(context);
            }
        } catch (java.lang.Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * A fresh listener is built per banner load; it reads bannerView and mPreferredHeightDP at
     * callback time, so both must be set before loadAd, as createBanner does.
     */
    private AdListener bannerAdListener() {
        return new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                Logger.debug(TAG, "Banner Did Fail From Facebook: " + error.getErrorMessage());
                // Only the SDK error message is carried into a plain Exception; the error code is
                // dropped.
                bannerDidFail(new Exception(error.getErrorMessage()));
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Logger.debug(TAG, "Banner Did Load From Facebook.");
                bannerDidLoad(bannerView, mPreferredHeightDP);
            }

            @Override
            public void onAdClicked(Ad ad) {
                FacebookAdapter.this.onAdClicked();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
    }

    /**
     * Maps the frame height to one of three SDK sizes and, as a side effect, stores the matching
     * height in mPreferredHeightDP for the load callback. Example: height 100 fails < 90 and
     * passes < 250, giving BANNER_HEIGHT_90 and 90 dp; below 90 gives 50, and 250 or more gives
     * the 250 rectangle.
     */
    private AdSize getAdSize(MNGFrame frame) {
        AdSize size;
        //Check size and apply the right one
        if (frame.getHeight() < 90) {
            mPreferredHeightDP = 50;
            size = AdSize.BANNER_HEIGHT_50;
        } else if (frame.getHeight() < 250) {
            mPreferredHeightDP = 90;
            size = AdSize.BANNER_HEIGHT_90;
        } else {
            mPreferredHeightDP = 250;
            size = AdSize.RECTANGLE_HEIGHT_250;
        }
        return size;
    }

    /**
     * Copies the loaded ad's text into a new native object, using the advertiser name as title, an
     * unknown price type and the shared badge bitmap; a null ad yields an object with only the
     * context and this adapter as listener.
     */
    private MNGNativeObject buildNativeObject(NativeAd ad, Context context) {
        MNGNativeObject object = new MNGNativeObject(context, this);
        if (ad != null) {
            object.setTitle((ad.getAdvertiserName()));
            object.setSocialContext((ad.getAdSocialContext()));
            object.setBody((ad.getAdBodyText()));
            object.setCallToAction((ad.getAdCallToAction()));
            object.setPriceType(MNGPriceType.MNGPriceTypeUnknown);
            object.setBadge(MNGUtils.getBitmapFromView(MNGNativeObject.getBadge(context)));
        }
        return object;
    }

    /**
     * Same mapping for native banner ads, but each text setter is skipped when the SDK returns
     * null, so the object keeps its default there; no price type is set.
     */
    private MNGNativeObject buildNativeBannerObject(NativeBannerAd ad, Context context) {
        MNGNativeObject object = new MNGNativeObject(context, this);
        if (ad != null) {
            if (ad.getAdvertiserName() != null) object.setTitle((ad.getAdvertiserName()));
            if (ad.getAdSocialContext() != null)
                object.setSocialContext((ad.getAdSocialContext()));
            if (ad.getAdBodyText() != null) object.setBody((ad.getAdBodyText()));
            if (ad.getAdCallToAction() != null)
                object.setCallToAction((ad.getAdCallToAction()));
            object.setBadge(MNGUtils.getBitmapFromView(MNGNativeObject.getBadge(context)));

        }
        return object;
    }

    @Override
    public boolean createBanner(MNGFrame size, MNGPreference preference) {
        if (!hasValidIds()) {
            return false;
        }
        // getAdSize must run here, before loadAd, because it sets the mPreferredHeightDP that the
        // load callback reports.
        bannerView = new AdView(mContext, placementId, getAdSize(size));
        scheduleTimer(mTimeOut);
        bannerView.loadAd(bannerView.buildLoadAdConfig().withAdListener(bannerAdListener()).build());
        return true;
    }

    @Override
    public boolean createInterstitial(MNGPreference preference, boolean isVideo) {
        if (!hasValidIds()) {
            return false;
        }
        interstitialAd = new InterstitialAd(mContext, placementId);
        scheduleTimer(mTimeOut);
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener()).build());
        return true;
    }

    @Override
    public boolean createNative(MNGPreference preference, boolean banner) {
        nativeBanner = banner;
        if (!hasValidIds()) {
            return false;
        }
        // A null preference leaves the AdChoices position as the base class holds it.
        if (preference != null) {
            setAdChoicePosition(preference.getAdChoicePosition());
        }
        // Only one of nativeBannerAd or nativeAd is created per call; both use nativeAdListener,
        // which relies on nativeBanner to pick the ad to wrap.
        if (banner) {
            nativeBannerAd = new NativeBannerAd(mContext, placementId);
            scheduleTimer(mTimeOut);
            nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(nativeAdListener()).build());
        } else {
            nativeAd = new com.facebook.ads.NativeAd(mContext, placementId);
            scheduleTimer(mTimeOut);
            nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener()).build());
        }
        return true;
    }


    /**
     * Does nothing unless both views are given; the call-to-action view is passed first and the
     * image second.
     */
    private void registerNativeBannerView(ImageView mediaImage, View callToAction) {
        // Register the call-to-action and image views to listen for clicks.
        if (mediaImage == null || callToAction == null) {
            return;
        }
        nativeBannerAd.registerViewForInteraction(callToAction, mediaImage);
    }

    /**
     * Registers only when all three views exist; the call-to-action, media view and image are
     * passed in that order.
     */
    private void registerNativeView(ImageView mediaImage, View callToAction, MediaView nativeAdMedia) {
        // Register the call-to-action, media and image views to listen for clicks.
        if (mediaImage == null || callToAction == null || nativeAdMedia == null) {
            return;
        }
        nativeAd.registerViewForInteraction(callToAction, nativeAdMedia, mediaImage);
    }

    @Override
    public void registerViewForInteraction(MAdvertiseNativeContainer nativeContainer, ViewGroup adMediaView, ImageView adImageView, View callToAction) {
        if (nativeAd != null && adMediaView != null) {
            // Clearing first keeps repeated registrations from stacking several MediaViews in the
            // same container.
            adMediaView.removeAllViews();
            MediaView nativeAdMedia = new MediaView(mContext);
            nativeAdMedia.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            nativeAdMedia.setGravity(Gravity.CENTER);
            adMediaView.addView(nativeAdMedia);
            adMediaView.requestLayout();
            registerNativeView(adImageView, callToAction, nativeAdMedia);
            addAdChoiceForNative(nativeContainer);
        } else if (nativeBannerAd != null) {
            registerNativeBannerView(adImageView, callToAction);
            addAdChoiceForNativeBanner(nativeContainer);
        }
    }

    @Override
    public boolean createRewardedVideo(MNGPreference parameters) {
        if (!hasValidIds()) {
            return false;
        }
        rewardedVideoAd = new RewardedVideoAd(mContext, placementId);
        scheduleTimer(mTimeOut);
        rewardedVideoAd.loadAd(rewardedVideoAd.buildLoadAdConfig().withAdListener(rewardedVideoAdListener()).build());
        return true;
    }

    @Override
    public boolean showRewardedVideo() {
        if (isRewardedVideoReady() && mContext instanceof Activity) {
            rewardedVideoAd.show();
            return true;
        }
        return false;
    }

    @Override
    public boolean displayInterstitial() {
        if (isInterstitialReady()) {
            interstitialAd.show();
            return true;
        }
        return false;
    }

    @Override
    public boolean isInterstitialReady() {
        // Before createInterstitial or after releaseMemory the field is null, so this is false;
        // otherwise the SDK's loaded state decides.
        return null != interstitialAd && interstitialAd.isAdLoaded();
    }

    @Override
    public boolean isRewardedVideoReady() {
        return null != rewardedVideoAd && rewardedVideoAd.isAdLoaded();
    }

    @Override
    public void releaseMemory() {
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        } else if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        } else if (nativeAd != null) {
            nativeAd.unregisterView();
            nativeAd.destroy();
            nativeAd = null;
            if (nativeObject != null) {
                nativeObject.destroy();
                nativeObject = null;
            }
        }
        else if (nativeBannerAd != null) {
            nativeBannerAd.unregisterView();
            nativeBannerAd.destroy();
            nativeBannerAd = null;
            if (nativeObject != null) {
                nativeObject.destroy();
                nativeObject = null;
            }
        } else if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }
        super.releaseMemory();
    }

    /**
     * Null and empty placement ids are rejected with an error log; any other string, including
     * whitespace, passes.
     */
    private boolean hasValidIds() {
        if (placementId == null || placementId.equals("")) {
            Logger.error(TAG, "Verify your ids");
            return false;
        }
        return true;
    }

    /**
     * Display and dismissal map to interstitialDidShown and interstitialDisappear; impressions are
     * not forwarded.
     */
    private InterstitialAdListener interstitialAdListener() {
        return new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                interstitialDidShown();
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                interstitialDisappear();
            }

            @Override
            public void onError(Ad ad, AdError error) {
                Logger.debug(TAG, "Interstitial Did Fail From Facebook: " + error.getErrorMessage());
                interstitialDidFail(new Exception(error.getErrorMessage()));
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Logger.debug(TAG, "Interstitial Did Load From Facebook.");
                interstitialDidLoad();
            }

            @Override
            public void onAdClicked(Ad ad) {
                FacebookAdapter.this.onAdClicked();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
    }

    private NativeAdListener nativeAdListener() {
        return new NativeAdListener() {

            @Override
            public void onError(Ad ad, AdError error) {
                Logger.debug(TAG, "NativeAd Did Fail From Facebook: " + error.getErrorMessage());
                nativeObjectDidFail(new Exception(error.getErrorMessage()));
            }

            // Runs on load for both native kinds: builds the object from whichever SDK ad
            // nativeBanner selects, stores it for releaseMemory, then reports it to the base
            // class.
            @Override
            public void onAdLoaded(Ad ad) {
                if (nativeBanner) {
                    nativeObject = buildNativeBannerObject(nativeBannerAd, mContext);
                } else {
                    nativeObject = buildNativeObject(nativeAd, mContext);
                }
                Logger.debug(TAG, "NativeAd Did Load From Facebook.");
                nativeObjectDidLoad(nativeObject);
            }

            @Override
            public void onAdClicked(Ad ad) {
                FacebookAdapter.this.onAdClicked();
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        };
    }

    /**
     * The impression callback is what reports the video as appeared, and completion reports the
     * reward as null, so no amount or type is passed on.
     */
    private RewardedVideoAdListener rewardedVideoAdListener() {
        return new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                Logger.debug(TAG, "RewardedVideo Did Fail From Facebook: " + error.getErrorMessage());
                rewardedVideoError(new Exception(error.getErrorMessage()));
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Logger.debug(TAG, "RewardedVideo Did Load From Facebook.");
                rewardedVideoLoaded();
            }

            @Override
            public void onAdClicked(Ad ad) {
                rewardedVideoClicked();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                rewardedVideoAppeared();
            }

            @Override
            public void onRewardedVideoCompleted() {
                rewardedVideoEarned(null);
            }

            @Override
            public void onRewardedVideoClosed() {
                rewardedVideoClosed();
            }
        };
    }

    /**
     * Resets the container before adding, so AdChoices views do not pile up; the view is tied to
     * nativeAd and placed at the position set in createNative.
     */
    private void addAdChoiceForNative(MAdvertiseNativeContainer nativeContainer) {
        if (nativeContainer != null) {
            nativeContainer.resetContainer();
            nativeContainer.addAdChoice(new AdOptionsView(mContext, nativeAd, null), getAdChoicePosition());
        }
    }

    /**
     * Same as for the full native ad, but the AdChoices view is tied to nativeBannerAd.
     */
    private void addAdChoiceForNativeBanner(MAdvertiseNativeContainer nativeContainer) {
        if (nativeContainer != null) {
            nativeContainer.resetContainer();
            nativeContainer.addAdChoice(new AdOptionsView(mContext, nativeBannerAd, null), getAdChoicePosition());
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original throwable propagates
        // as is; the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
