/*
 * Bridges an AdView's callbacks to the banner that owns it. The constructor registers the
 * presenter as the view's listener, and each callback casts the presenter's listener to BannerAd
 * and reads or writes that banner's fields. On load, the presenter centres the rendered view in
 * the banner container, clears the impression flag and starts a visibility tracker. Errors and
 * clicks go to the banner's event listener, and clicks also open a URL. Subclasses supply
 * render(). After destroy(), later callbacks do nothing, because the listener and the launcher are
 * both null.
 */
package com.zalnelia.improvedigital.sdk.banner.presenter;

import android.view.View;
import android.widget.RelativeLayout;

import com.zalnelia.improvedigital.sdk.banner.BannerAd;
import com.zalnelia.improvedigital.sdk.banner.BannerAdView;
import com.zalnelia.improvedigital.sdk.banner.visibilitytracker.VisibilityTracker;
import com.zalnelia.improvedigital.sdk.core.models.AdModel;
import com.zalnelia.improvedigital.sdk.core.models.error.AdsError;
import com.zalnelia.improvedigital.sdk.core.ui.AdView;
import com.zalnelia.improvedigital.sdk.core.ui.AdViewListener;
import com.zalnelia.improvedigital.sdk.utils.externalappintent.ExternalIntentLauncher;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public abstract class BasePresenter implements AdViewListener, BannerPresenter {
    /**
     * Must be a BannerAd whenever it is non-null, since every callback casts it; while it is null,
     * the banner-side work in each callback is skipped.
     */
    public Listener listener;
    public AdView adView;
    public AdModel adModel;
    public ExternalIntentLauncher intentLauncher;

    public BasePresenter(AdModel adModel, AdView adView, ExternalIntentLauncher intentLauncher) {
        this.adModel = adModel;
        this.adView = adView;
        // Callbacks that arrive before a listener is assigned are ignored by the null checks
        // below.
        this.adView.setAdViewListener(this);
        this.intentLauncher = intentLauncher;
    }

    @Override
    public final void onAdLoaded() {
        if (listener != null) {
            View view = adView.getAdView();
            BannerAd bannerAd = (BannerAd) listener;
            bannerAd.adView = view;
            // The wrapped view is sized to the banner's ad size in pixels and centred in the
            // RelativeLayout container.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    bannerAd.adSize.getWidthInPixels(),
                    bannerAd.adSize.getHeightInPixels());
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            BannerAdView bannerAdView = bannerAd.bannerAdView;
            bannerAdView.addAdView(bannerAd.adViewWrapper.wrap(bannerAdView.getContext(), bannerAd.adView), params);
            // Cleared for each newly loaded ad, before visibility tracking starts.
            bannerAd.impressionSent = false;
            // Each load creates a new single-thread scheduler and tracker, and the banner keeps
            // the tracker in visibilityTracker.
            ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
            (bannerAd.visibilityTracker = new VisibilityTracker(bannerAd, executor)).start();
            BannerAdView.BannerAdEventListener eventListener = bannerAd.eventListener;
            if (eventListener != null) {
                eventListener.onAdLoaded(bannerAd.bannerAdView);
            }
        }
    }

    @Override
    public final void onAdError(AdsError error) {
        if (listener != null) {
            BannerAd bannerAd = (BannerAd) listener;
            BannerAdView.BannerAdEventListener eventListener = bannerAd.eventListener;
            if (eventListener != null) {
                eventListener.onAdFailedToDisplay(bannerAd.bannerAdView, error);
            }
        }
    }

    @Override
    public final void onAdClicked(String trackUrl) {
        if (listener != null) {
            BannerAd bannerAd = (BannerAd) listener;
            BannerAdView.BannerAdEventListener eventListener = bannerAd.eventListener;
            if (eventListener != null) {
                eventListener.onAdClicked(bannerAd.bannerAdView);
            }
        }

        if (intentLauncher != null) {
            // A tracking URL passed by the view takes precedence; when it is null, the model's
            // click URL is opened instead.
            intentLauncher.openUrl(adView.getContext(), trackUrl != null ? trackUrl : adModel.clickUrl);
        }
    }

    public final void destroy() {
        listener = null;

        // The view is destroyed before its reference is dropped; call this only once, since adView
        // is null afterwards.
        adView.destroy();

        adView = null;
        intentLauncher = null;
        adModel = null;
    }
}
