/*
 * Bridges the mediation layer to the Smart ad SDK for banner, infeed, interstitial, native and
 * rewarded-video formats. The constructor reads siteId, pageId and formatId from the parameter map
 * and then configures the shared SDK instance with the site id. Each create method first rejects
 * missing ids, then builds an ad placement from the ids and keyword, attaches a listener and
 * starts the load. The listeners pass SDK load, failure, show, click and reward events on to the
 * inherited callbacks. The native path stores the loaded element and its wrapper object in fields
 * that the view-registration helpers read later.
 */
package com.soltebex.mediation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.soltebex.SolteBexAdapter;
import com.soltebex.MNGNativeObject;
import com.soltebex.listener.MNGNativeObjectListener;
import com.soltebex.models.MAdvertiseVideoReward;
import com.soltebex.util.Logger;
import com.soltebex.util.MAdvertiseInfeedFrame;
import com.soltebex.util.MNGFrame;
import com.soltebex.util.MNGPreference;
import com.soltebex.util.MNGUtils;
import com.soltebex.views.MAdvertiseNativeContainer;
import com.smartadserver.android.coresdk.util.SCSConfiguration;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.model.SASAdPlacement;
import com.smartadserver.android.library.model.SASNativeAdElement;
import com.smartadserver.android.library.model.SASNativeAdManager;
import com.smartadserver.android.library.model.SASReward;
import com.smartadserver.android.library.rewarded.SASRewardedVideoManager;
import com.smartadserver.android.library.ui.SASBannerView;
import com.smartadserver.android.library.ui.SASInterstitialManager;
import com.smartadserver.android.library.ui.SASNativeAdMediaView;
import com.smartadserver.android.library.util.SASConfiguration;

import java.net.URL;
import java.util.HashMap;

public class SmartAdapter extends SolteBexAdapter {
	
	private final static String TAG = "h";

	/**
	 * Wrapper handed to the host on native load; replaced under the instance lock in
	 * buildNativeObject and cleared in releaseMemory.
	 */
	private MNGNativeObject nativeObject;
	private SASNativeAdManager nativeAdManager;
	private SASRewardedVideoManager rewardedVideoManager;
	private SASInterstitialManager interstitialManager;
	private SASBannerView infeedView;
	private SASBannerView bannerView;
	/**
	 * Set only when a native ad loads; displayIcon, attachMedia and registerView do nothing with
	 * it while it is still null.
	 */
	private SASNativeAdElement nativeAdElement;

	private int siteId;
	private long formatId;
	private String pageId;
	
	public SmartAdapter(HashMap<String, String> data, Context context, Handler handler, int networkId) {
		super(data, context, handler, networkId);
		// Parameters must be read before configureSdk, because configuration uses siteId.
		readParameters();
		configureSdk(context);
	}

	/**
	 * Uses the portrait height when it is nonzero, otherwise the landscape height, otherwise the
	 * preferred height; for example portrait 0 and landscape 250 gives 250, and both 0 gives
	 * mPreferredHeightDP.
	 */
	private int resolveHeight(SASAdElement adElement) {
		if (adElement.getPortraitHeight() != 0)
			return adElement.getPortraitHeight();
		if (adElement.getLandscapeHeight() != 0)
			return adElement.getLandscapeHeight();
		return mPreferredHeightDP;
	}

	private MNGNativeObject buildNativeObject(SASNativeAdElement nativeAdElement, Context context) {
		// Holds the same lock as releaseMemory, so nativeObject is not cleared while it is being
		// built.
		synchronized (this) {
			nativeObject = new MNGNativeObject(context, createNativeObjectListener());
			// Each text and image field is copied only when the element provides it, so the
			// wrapper keeps its own defaults for the rest; rating and badge are always set once an
			// element exists.
			if (nativeAdElement != null) {
				if (nativeAdElement.getTitle() != null)
					nativeObject.setTitle(nativeAdElement.getTitle());
				if (nativeAdElement.getBody() != null)
					nativeObject.setBody(nativeAdElement.getBody());
				if (nativeAdElement.getSubtitle() != null) 
					nativeObject.setSocialContext(nativeAdElement.getSubtitle());
				if (nativeAdElement.getCalltoAction() != null)
					nativeObject.setCallToAction(nativeAdElement.getCalltoAction());
				if (nativeAdElement.getIcon() != null)
					nativeObject.setAdIconUrl(nativeAdElement.getIcon().getUrl());
				if (nativeAdElement.getCoverImage() != null)
					nativeObject.setAdCoverImageUrl(nativeAdElement.getCoverImage().getUrl());

				nativeObject.setStarRating(nativeAdElement.getRating());
				nativeObject.setBadge(MNGUtils.getBitmapFromView(MNGNativeObject.getBadge(context)));
			}
			return nativeObject;
		}
	}

	private SASBannerView.BannerListener createBannerListener() {
		return new SASBannerView.BannerListener() {
			@Override
			public void onBannerAdLoaded(SASBannerView baseBannerView, SASAdElement loadedAd) {
				Logger.debug(TAG, "Banner Did Load From Smart: " + loadedAd.getAdResponseString());
				// The resolved height in dp is converted to pixels for the view's layout, while
				// the dp value itself goes to bannerDidLoad.
				int height = resolveHeight(loadedAd);
				baseBannerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) MNGUtils.convertDpToPixel(height, mContext)));
				bannerDidLoad(baseBannerView, height);
			}

			@Override
			public void onBannerAdFailedToLoad(SASBannerView baseBannerView, Exception e) {
				Logger.debug(TAG, "Banner Did Fail From Smart: " + e.getMessage());
				bannerDidFail(e);
			}

			@Override
			public void onBannerAdClosed(SASBannerView baseBannerView) {

			}

			@Override
			public void onBannerAdClicked(SASBannerView baseBannerView) {
				onAdClicked();
			}

			@Override
			public void onBannerAdExpanded(SASBannerView baseBannerView) {

			}

			@Override
			public void onBannerAdVideoEvent(SASBannerView baseBannerView, int videoEvent) {

			}

			@Override
			public void onBannerAdCollapsed(SASBannerView baseBannerView) {

			}

			@Override
			public void onBannerAdResized(SASBannerView baseBannerView) {

			}
			
		};
	}

	// Returns the value after "semantic=" in the keyword, up to the next ';'
	private String getSemanticUrl(MNGPreference pref) {
        // Callers invoke this only when the keyword contains "semantic=", so the index is never -1
        // here; for the keyword "k=v;semantic=abc;z=1" the substring after the key is "abc;z=1"
        // and the result is "abc".
        String semanticKey = "semantic=";
        int index = pref.getKeyword().indexOf(semanticKey);
        String semantic =  pref.getKeyword().substring(index + semanticKey.length());
        // Without a later ';' the whole rest of the keyword is returned.
        if(semantic != null && semantic.contains(";")){
            return semantic.substring(0, semantic.indexOf(";"));
        }
        return semantic;
    }

	private void configureSdk(Context context) {
		// A configuration exception is dropped here; hasInvalidIds checks isConfigured() before
		// every load, so create calls are rejected while the SDK is not configured.
		try {
			SASConfiguration.getSharedInstance().configure(context, siteId);
		} catch (SCSConfiguration.ConfigurationException exception) {

		}
	}

	private void registerView(View view) {
		if (view != null && nativeAdElement != null) {
			nativeAdElement.registerView(view);
		}
	}

	/**
	 * Prefers the SDK media view, stretched to full width with wrapped height, when the ad has a
	 * media element; otherwise the wrapper draws the cover image into the container.
	 */
	private void attachMedia(ViewGroup container) {
		if (nativeAdElement != null) {
			if (nativeAdElement.getMediaElement() != null && container != null) {
				SASNativeAdMediaView mediaView = new SASNativeAdMediaView(mContext);
				mediaView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				mediaView.setNativeAdElement(nativeAdElement);
				container.addView(mediaView);
			} else if(nativeObject != null && container != null){
				nativeObject.displayCover(container);
			}
		}
	}

	private void displayIcon(ImageView imageView){
		if (imageView != null && nativeObject != null) {
			// Falls back to the wrapper's empty icon when the element, its icon or the icon URL is
			// missing.
			if(nativeAdElement != null && nativeAdElement.getIcon() != null && nativeAdElement.getIcon().getUrl() != null){
				nativeObject.displayIcon(imageView, nativeAdElement.getIcon().getUrl());
			}else{
				nativeObject.displayIconEmpty(imageView);
			}
		}
	}

	private void resetContainer(MAdvertiseNativeContainer container) {
		if (container != null) {
			container.resetContainer();
		}
	}

	private void openUrl(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// Android requires a new task flag when an activity is started from a context that is not
		// an Activity.
		if (!(mContext instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		mContext.startActivity(intent);
	}

	private SASBannerView.BannerListener createInfeedListener () {
		return new SASBannerView.BannerListener() {
			@Override
			public void onBannerAdLoaded(SASBannerView baseBannerView, SASAdElement loadedAd) {
				Logger.debug(TAG, "Infeed Did Load From Smart: " + loadedAd.getAdResponseString());
				// Same sizing as the banner listener, but the result is reported through
				// infeedDidLoad.
				int height = resolveHeight(loadedAd);
				baseBannerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) MNGUtils.convertDpToPixel(height, mContext)));
				infeedDidLoad(baseBannerView, height);
			}

			@Override
			public void onBannerAdFailedToLoad(SASBannerView baseBannerView, Exception e) {
				Logger.debug(TAG, "Infeed Did Fail From Smart: " + e.getMessage());
				infeedDidFail(e);
			}

			@Override
			public void onBannerAdClosed(SASBannerView baseBannerView) {

			}

			@Override
			public void onBannerAdClicked(SASBannerView baseBannerView) {
				onAdClicked();
			}

			@Override
			public void onBannerAdExpanded(SASBannerView baseBannerView) {

			}

			@Override
			public void onBannerAdVideoEvent(SASBannerView baseBannerView, int videoEvent) {

			}

			@Override
			public void onBannerAdCollapsed(SASBannerView baseBannerView) {

			}

			@Override
			public void onBannerAdResized(SASBannerView baseBannerView) {

			}
		};
	}
	
	private SASInterstitialManager.InterstitialListener createInterstitialListener() {
		return new SASInterstitialManager.InterstitialListener() {
			@Override
			public void onInterstitialAdLoaded(SASInterstitialManager interstitialManager, SASAdElement adElement) {
				Logger.debug(TAG, "Interstitial Did Load From Smart: " + adElement.getAdResponseString());
				interstitialDidLoad();
			}

			@Override
			public void onInterstitialAdFailedToLoad(SASInterstitialManager interstitialManager, Exception e) {
				Logger.debug(TAG, "Interstitial Did Fail From Smart: " + e.getMessage());
				interstitialDidFail(e);
			}

			// A failure to show is reported through the same callback as a failure to load.
			@Override
			public void onInterstitialAdFailedToShow(SASInterstitialManager interstitialManager, Exception e) {
				interstitialDidFail(e);
			}

			@Override
			public void onInterstitialAdShown(SASInterstitialManager interstitialManager) {
				interstitialDidShown();
			}

			@Override
			public void onInterstitialAdClicked(SASInterstitialManager interstitialManager) {
				onAdClicked();
			}

			@Override
			public void onInterstitialAdDismissed(SASInterstitialManager interstitialManager) {
				interstitialDisappear();
			}

			@Override
			public void onInterstitialAdVideoEvent(SASInterstitialManager interstitialManager, int videoEvent) {

			}
		};
	}

	private SASNativeAdManager.NativeAdListener createNativeAdListener() {
		return new SASNativeAdManager.NativeAdListener() {
			@Override
			public void onNativeAdLoaded(SASNativeAdElement adElement) {
				Logger.debug(TAG, "Native Ad Did Load From Smart: " + adElement.getAdResponseString());
				// The click handler reports the click and opens the URI itself with a view intent,
				// returning true for every click.
				adElement.setClickHandler(new SASNativeAdElement.ClickHandler() {
					@Override
					public boolean handleClick(String uri, SASNativeAdElement nativeAdElement) {
						onAdClicked();
						openUrl(uri);
						return true;
					}
				});
				// The element must be stored before the wrapper is built, because the
				// view-registration helpers read this field rather than the parameter.
				nativeAdElement = adElement;
				nativeObjectDidLoad(buildNativeObject(nativeAdElement, mContext));
			}

			@Override
			public void onNativeAdFailedToLoad(Exception e) {
				Logger.debug(TAG, "Native Ad Did Fail From Smart: " + e.getMessage());
				nativeObjectDidFail(e);
			}
		};
	}

	private MNGNativeObjectListener createNativeObjectListener() {
		return new MNGNativeObjectListener() {
			@Override
			public void registerViewForInteraction(MAdvertiseNativeContainer container, ViewGroup containerView, ImageView imageView, View view) {
				displayIcon(imageView);
				attachMedia(containerView);
				registerView(view);
				resetContainer(container);
			}
		};
	}

	private SASRewardedVideoManager.RewardedVideoListener createRewardedVideoListener() {
		return new SASRewardedVideoManager.RewardedVideoListener() {
			@Override
			public void onRewardedVideoAdLoaded(SASRewardedVideoManager manager, SASAdElement adElement) {
				Logger.debug(TAG, "Rewarded video Did Load From Smart: " + adElement.getAdResponseString());
				rewardedVideoLoaded();
			}

			@Override
			public void onRewardedVideoAdFailedToLoad(SASRewardedVideoManager manager, Exception e) {
				Logger.debug(TAG, "Rewarded video Did Fail From Smart: " + e.getMessage());
				rewardedVideoError(e);
			}

			@Override
			public void onRewardedVideoAdShown(SASRewardedVideoManager manager) {
				rewardedVideoAppeared();
			}

			@Override
			public void onRewardedVideoAdFailedToShow(SASRewardedVideoManager manager, Exception e) {
				rewardedVideoError(e);
			}

			@Override
			public void onRewardedVideoEvent(SASRewardedVideoManager manager, int videoEvent) {

			}

			@Override
			public void onRewardedVideoAdClicked(SASRewardedVideoManager manager) {
				rewardedVideoClicked();
			}

			@Override
			public void onRewardedVideoAdClosed(SASRewardedVideoManager manager) {
				rewardedVideoClosed();
			}

			@Override
			public void onRewardedVideoEndCardDisplayed(SASRewardedVideoManager manager, ViewGroup container) {

			}

			@Override
			public void onRewardReceived(SASRewardedVideoManager manager, SASReward reward) {
				// Copies the SDK reward's currency and amount into the mediation reward type
				// before passing it on.
				MAdvertiseVideoReward mediationReward = new MAdvertiseVideoReward(reward.getCurrency(), reward.getAmount());
				rewardedVideoEarned(mediationReward);
			}
		};
	}
	
	private void readParameters() {
		// An id parsed as -1 is treated as missing by hasInvalidIds; pageId is kept as the raw
		// string and must be non-empty.
		siteId = MNGUtils.stringToInt(mParameters.get("siteId"));
		formatId = MNGUtils.stringToLong(mParameters.get("formatId"));
		pageId = mParameters.get("pageId");
	}
	
	private boolean hasInvalidIds() {
		// Fails when the SDK is unconfigured, when either numeric id equals -1, or when pageId is
		// null or empty; each create method then returns false without starting a load.
		if (SASConfiguration.getSharedInstance().isConfigured() == false || formatId == -1 || siteId == -1 || pageId == null || pageId.isEmpty()) {
			Logger.error(TAG, "Verify your Smart Ids");
			return true;
		}
		return false;
	}
	
	@Override
	public boolean createBanner(MNGFrame frame, MNGPreference pref) {
		if (hasInvalidIds()) {
			return false;
		}
		try {
			// The full keyword string is passed to the placement even when a semantic value is
			// also extracted from it.
			SASAdPlacement adPlacement = new SASAdPlacement(siteId, pageId, formatId, pref.getKeyword());
			if (pref.getKeyword() != null && pref.getKeyword().contains("semantic=")) {
				// A semantic value that is not a valid URL makes the URL constructor throw, and
				// the catch below turns that into a false return.
				adPlacement.setContentUrl(new URL(getSemanticUrl(pref)));
			}
			// True means only that a load was started; success or failure arrives later through
			// the listener.
			bannerView = new SASBannerView(mContext);
			bannerView.setBannerListener(createBannerListener());
			scheduleTimer(mTimeOut);
			bannerView.loadAd(adPlacement);
			return true;
		}catch (Exception e){
			return false;
		}
	}

	@Override
	public boolean createInfeed(MAdvertiseInfeedFrame frame, MNGPreference pref) {
		if (hasInvalidIds()) {
			return false;
		}
		try {
			// Same placement and semantic URL handling as createBanner, but the view is kept in
			// infeedView and reports through the infeed listener.
			SASAdPlacement adPlacement = new SASAdPlacement(siteId, pageId, formatId, pref.getKeyword());
			if (pref.getKeyword() != null && pref.getKeyword().contains("semantic=")) {
				adPlacement.setContentUrl(new URL(getSemanticUrl(pref)));
			}
			infeedView = new SASBannerView(mContext);
			infeedView.setBannerListener(createInfeedListener());
			scheduleTimer(mTimeOut);
			infeedView.loadAd(adPlacement);
			return true;
		}catch (Exception e){
			return false;
		}
	}
	
	@Override
	public boolean createInterstitial(MNGPreference pref, boolean isBackFill) {
		if (hasInvalidIds()) {
			return false;
		}
		try {
			SASAdPlacement adPlacement = new SASAdPlacement(siteId, pageId, formatId, pref.getKeyword());
			if (pref.getKeyword() != null && pref.getKeyword().contains("semantic=")) {
				adPlacement.setContentUrl(new URL(getSemanticUrl(pref)));
			}
			// The interstitial manager is kept in a field so that isInterstitialReady and
			// displayInterstitial can use it after the load.
			interstitialManager = new SASInterstitialManager(mContext, adPlacement);
			interstitialManager.setInterstitialListener(createInterstitialListener());
			scheduleTimer(mTimeOut);
			interstitialManager.loadAd();
			return true;
		}catch (Exception e){
			return false;
		}
	}
	
	@Override
	public boolean createNative(MNGPreference pref, boolean isBackFill) {
		if (hasInvalidIds()) {
			return false;
		}
		try {
			SASAdPlacement adPlacement = new SASAdPlacement(siteId, pageId, formatId, pref.getKeyword());
			if (pref.getKeyword() != null && pref.getKeyword().contains("semantic=")) {
				adPlacement.setContentUrl(new URL(getSemanticUrl(pref)));
			}
			// The native ad listener stores the loaded element in nativeAdElement, where the
			// view-registration helpers read it.
			nativeAdManager = new SASNativeAdManager(mContext, adPlacement);
			nativeAdManager.setNativeAdListener(createNativeAdListener());
			scheduleTimer(mTimeOut);
			nativeAdManager.loadNativeAd();
			return true;
		}catch (Exception e){
			return false;
		}
	}


	@Override
	public boolean createRewardedVideo(MNGPreference preferences) {
		if (hasInvalidIds()) {
			return false;
		}
		try {
			SASAdPlacement adPlacement = new SASAdPlacement(siteId, pageId, formatId, preferences.getKeyword());
			if (preferences.getKeyword() != null && preferences.getKeyword().contains("semantic=")) {
				adPlacement.setContentUrl(new URL(getSemanticUrl(preferences)));
			}
			// Kept in a field so that isRewardedVideoReady and showRewardedVideo can reach the
			// loaded video.
			rewardedVideoManager = new SASRewardedVideoManager(mContext, adPlacement);
			rewardedVideoManager.setRewardedVideoListener(createRewardedVideoListener());
			scheduleTimer(mTimeOut);
			rewardedVideoManager.loadRewardedVideo();
			return true;
		}catch (Exception e){
			return false;
		}
	}


	@Override
	public boolean displayInterstitial() {
		// show() is reached only when the manager exists and reports itself showable; otherwise
		// the call returns false.
		if (isInterstitialReady() == true) {
			interstitialManager.show();
			return true;
		}
		return false;
	}

	@Override
	public boolean isInterstitialReady() {
		// False before any interstitial was created and after releaseMemory has cleared the
		// manager.
		return interstitialManager != null && interstitialManager.isShowable();
	}

	@Override
	public boolean isRewardedVideoReady() {
		if (rewardedVideoManager != null)
			return rewardedVideoManager.hasRewardedVideo();
		return false;
	}
	
	@Override
	public void releaseMemory() {
		synchronized (this) {
			// The managers are checked in this order and only the first non-null one is destroyed
			// and cleared, so the ready checks return false for it afterwards.
			if (interstitialManager != null) {
				interstitialManager.onDestroy();
				interstitialManager = null;
			} else if (rewardedVideoManager != null) {
				rewardedVideoManager.onDestroy();
				rewardedVideoManager = null;
			} else if (bannerView != null) {
				bannerView.onDestroy();
				bannerView = null;
			} else if (infeedView != null) {
				infeedView.onDestroy();
				infeedView = null;
			} else if (nativeAdManager != null) {
				nativeAdManager.onDestroy();
				nativeAdManager = null;
				// Clearing the wrapper as well stops the registration helpers from drawing the
				// released native ad.
				if (nativeObject != null) {
					nativeObject = null;
				}
			}
			super.releaseMemory();
		}
	}

	@Override
	protected void setDebugMode(boolean isDebug) {
		super.setDebugMode(isDebug);
		// Mirrors the adapter's debug flag into the SDK's shared logging setting.
		SASConfiguration.getSharedInstance().setLoggingEnabled(isDebug);
	}

	@Override
	public boolean showRewardedVideo() {
		// The same readiness check guards the call, so showRewardedVideo never runs on a null
		// manager.
		if (isRewardedVideoReady()) {
			rewardedVideoManager.showRewardedVideo();
			return true;
		}
		return false;
	}
}
