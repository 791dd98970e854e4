/*
 * Drives one banner. It owns a SolteBexFactory ad object, passes placement, load and auto-refresh
 * requests to it, and receives its load, refresh and click callbacks. The host view, reached
 * through BannerView, is emptied and refilled with each loaded banner, using layout params sized
 * from the requested ad frame. SDK exceptions become BlueStackError values before they reach the
 * app's BannerAdListener. After destroy the ad object, context and view are dropped, so every call
 * that checks the ad object does nothing.
 */
package com.zalnelia.bluestack.maui.banner;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalnelia.bluestack.maui.AdPreference;
import com.zalnelia.bluestack.maui.BlueStackError;
import com.zalnelia.bluestack.maui.BlueStackFactory;
import com.soltebex.SolteBexFactory;
import com.soltebex.listener.MNGBannerListener;
import com.soltebex.listener.MNGClickListener;
import com.soltebex.listener.MNGRefreshListener;
import com.soltebex.util.MNGFrame;

class BannerAdPresenter implements MNGBannerListener, MNGRefreshListener, MNGClickListener {
    private SolteBexFactory solteBexFactory;
    private BlueStackFactory blueStackFactory;
    private Context context;
    private ViewGroup.LayoutParams layoutParams;
    private String placement;
    private BannerView bannerView;
    private String adSize;
    private BannerAdListener bannerAdListener;

    public BannerAdPresenter(Context context, BannerView bannerView, BlueStackFactory blueStackFactory) {
        this.bannerView = bannerView;

        this.context = context;
        this.blueStackFactory = blueStackFactory;

        // The presenter registers itself for banner, refresh and click events before any load is
        // requested.
        this.solteBexFactory = blueStackFactory.createBanner(this.context);
        this.solteBexFactory.setBannerListener(this);
        this.solteBexFactory.setRefreshListener(this);
        this.solteBexFactory.setClickListener(this);

        // The default params fill the width, wrap the height and center the banner. Each loadAd
        // then overwrites the width and height.
        this.layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.CENTER;
    }

    public void setPlacement(String placement) {
        if (solteBexFactory != null) {
            // A null placement is sent as an empty string.
            solteBexFactory.setPlacementId((placement == null) ? "" : placement);
        }
    }

    public void loadAd(String adSizeName) {
        MNGFrame adSize = BlueStackAdSizeMapper.map(adSizeName);
        // The params are sized before the request, so bannerDidLoad adds the view at the size that
        // was asked for.
        updateLayoutParams(adSize);
        if (solteBexFactory != null) {
            solteBexFactory.loadBanner(BlueStackAdSizeMapper.map(adSizeName));
        }
    }

    public void loadAd(String adSizeName, AdPreference adPreference) {
        MNGFrame adSize = BlueStackAdSizeMapper.map(adSizeName);
        updateLayoutParams(adSize);
        // With a null preference the params are still resized, but no request is sent.
        if (adPreference != null && solteBexFactory != null) {
            solteBexFactory.loadBanner(BlueStackAdSizeMapper.map(adSizeName), adPreference.toMNGPreference(context, blueStackFactory));
        }
    }

    private void updateLayoutParams(MNGFrame adSize) {
        // A frame width of -1 means fill the parent. Any other width goes through dpToPx, and the
        // height always does.
        layoutParams.width = (adSize.getWidth() != -1) ? (int) LayoutSizeUtils.dpToPx(context, adSize.getWidth()) : ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = (int) LayoutSizeUtils.dpToPx(context, adSize.getHeight());
    }

    @Override
    public void bannerDidLoad(View view, int i) {
        if (bannerView != null) {
            // Clearing the container first leaves only the newest banner in it after each load.
            bannerView.remove();
            bannerView.add(view, layoutParams);
        }
        if (bannerAdListener != null) {
            bannerAdListener.onBannerDidLoad();
        }
    }

    @Override
    public void bannerDidFail(Exception exception) {
        if (bannerAdListener != null) {
            bannerAdListener.onBannerDidFailed(BlueStackError.from(exception));
        }
    }

    @Override
    public void bannerResize(MNGFrame mngFrame) {
        // Resizing is not handled
    }

    @Override
    public void onRefreshSucceed() {
        if (bannerAdListener != null) {
            bannerAdListener.onBannerDidRefresh();
        }
    }

    @Override
    public void onRefreshFailed(Exception exception) {
        if (bannerAdListener != null) {
            bannerAdListener.onBannerDidFailToRefresh(BlueStackError.from(exception));
        }
    }

    @Override
    public void onAdClicked() {
        if (bannerAdListener != null) {
            bannerAdListener.onAdClicked();
        }
    }

    public void destroy() {
        // The app listener is cleared before the SDK object is released, so any callback arriving
        // from then on is dropped.
        this.bannerAdListener = null;
        if (solteBexFactory != null) {
            solteBexFactory.releaseMemory();
        }

        if (this.bannerView != null) {
            bannerView.remove();
        }

        // Detach the reference to the parent then release the context vars
        this.solteBexFactory = null;
        // After destroy every method that checks solteBexFactory does nothing; loadAd still calls
        // updateLayoutParams, which needs context.
        this.context = null;
        this.bannerView = null;
    }

    public void startAutoRefresh() {
        // Auto-refresh is toggled on the SDK object, and each refresh outcome arrives through
        // onRefreshSucceed or onRefreshFailed.
        if (solteBexFactory != null) {
            solteBexFactory.toggleRefresh(true);
        }
    }

    public void stopAutoRefresh() {
        if (solteBexFactory != null) {
            solteBexFactory.toggleRefresh(false);
        }
    }

    public void setMauiBannerAdListener(BannerAdListener bannerAdListener) {
        this.bannerAdListener = bannerAdListener;
    }

    SolteBexFactory getMNGFactory() {
        return this.solteBexFactory;
    }

    ViewGroup.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    BannerView getBannerView() {
        return bannerView;
    }

    Context getContext() {
        return context;
    }

    BannerAdListener getBannerAdListener() {
        return this.bannerAdListener;
    }
}
