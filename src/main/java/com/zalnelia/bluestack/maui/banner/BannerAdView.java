package com.zalnelia.bluestack.maui.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalnelia.bluestack.maui.AdPreference;
import com.zalnelia.bluestack.maui.BlueStackFactory;

/**
 * A banner view which will display ads.
 */
public class BannerAdView extends FrameLayout implements BannerView {
    /**
     * Null after destroy; every public method checks it and then does nothing.
     */
    private BannerAdPresenter bannerAdPresenter;

    public BannerAdView(Context context) {
        super(context);
        init(context);
    }

    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Both public constructors create a presenter backed by the real factory.
        this.bannerAdPresenter = new BannerAdPresenter(context, this, new BlueStackFactory());
    }

    /**
     * Lets a prepared presenter be supplied, for tests in this package.
     */
    BannerAdView(Context context, BannerAdPresenter adPresenter) {
        super(context);
        this.bannerAdPresenter = adPresenter;
    }

    /**
     * Sets the placement id used for the ad requests.
     */
    public void setPlacement(String placement) {
        if (bannerAdPresenter != null) {
            bannerAdPresenter.setPlacement(placement);
        }
    }

    /**
     * This method is responsible for listening banner ad states
     */
    public void setBannerAdListener(BannerAdListener bannerAdListener) {
        if (bannerAdPresenter != null) {
            this.bannerAdPresenter.setMauiBannerAdListener(bannerAdListener);
        }
    }

    @Override
    public void add(View view, ViewGroup.LayoutParams layoutParams) {
        // Called by the presenter to show a loaded banner.
        addView(view, layoutParams);
    }

    @Override
    public void remove() {
        removeAllViews();
    }

    /**
     * This method is responsible for load the ad with specific banner size.
     */
    public void loadAd(String adSize) {
        if (bannerAdPresenter != null) {
            bannerAdPresenter.loadAd(adSize);
        }
    }

    /**
     * This method is responsible for load the ad with specific banner size and specific preference.
     */
    public void loadAd(String adSize, AdPreference adPreference) {
        if (bannerAdPresenter != null) {
            bannerAdPresenter.loadAd(adSize, adPreference);
        }
    }

    /**
     * This is an important method of the banner ad view
     * which is responsible for destroying the ad view. So, when you call this method will clear the memory of the ad view.
     */
    public void destroy() {
        // Releases the platform banner and removes child views; the view is unusable afterwards.
        if (bannerAdPresenter != null) {
            bannerAdPresenter.destroy();
        }
        bannerAdPresenter = null;
    }


    public void stopAutoRefresh() {
        if (bannerAdPresenter != null) {
            bannerAdPresenter.stopAutoRefresh();
        }
    }

    public void startAutoRefresh() {
        if (bannerAdPresenter != null) {
            bannerAdPresenter.startAutoRefresh();
        }
    }

    BannerAdPresenter getBannerAdPresenter() {
        return bannerAdPresenter;
    }
}
