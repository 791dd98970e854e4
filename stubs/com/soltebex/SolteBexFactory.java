/*
 * Stand-in for the ad SDK's core and its ad server (an ad service, not rebuilt): it serves
 * placeholder ads, on the calling thread, so that the bridge runs.
 */
package com.soltebex;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltebex.enumeration.BlueStackAdapterInitializationState;
import com.soltebex.exceptions.MAdvertiseException;
import com.soltebex.listener.MNGBannerListener;
import com.soltebex.listener.MNGClickListener;
import com.soltebex.listener.MNGInterstitialListener;
import com.soltebex.listener.MNGRefreshListener;
import com.soltebex.listener.SolteBexSDKFactoryListener;
import com.soltebex.models.BlueStackAdapterStatus;
import com.soltebex.models.BlueStackInitializationStatus;
import com.soltebex.util.MNGFrame;
import com.soltebex.util.MNGPreference;

import java.util.Collections;

public class SolteBexFactory {
    public static final String TAG = "SolteBex";
    public static final int ERROR_BLANK_APP_KEY = 1;
    public static final int ERROR_BLANK_PLACEMENT = 2;
    public static final int ERROR_NOTHING_LOADED = 3;
    public static final String PROVIDER = "Placeholder ad server";
    public static final long REFRESH_INTERVAL_MILLIS = 30_000;

    private static final int BANNER_COLOR = 0xFF1565C0;
    private static final int INTERSTITIAL_COLOR = 0xFF6A1B9A;

    private static SolteBexSDKFactoryListener sdkFactoryListener;
    private static boolean debugMode;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable refresh = this::refresh;
    private String placementId;
    private MNGBannerListener bannerListener;
    private MNGRefreshListener refreshListener;
    private MNGClickListener clickListener;
    private MNGInterstitialListener interstitialListener;
    private MNGFrame bannerFrame;
    private MNGPreference bannerPreference;
    private boolean interstitialLoaded;
    private Dialog shown;

    public SolteBexFactory(Context context) {
        this.context = context;
    }

    public static void setSolteBexSDKFactoryListener(SolteBexSDKFactoryListener listener) {
        sdkFactoryListener = listener;
    }

    public static void setDebugModeEnabled(boolean enabled) {
        debugMode = enabled;
    }

    public static void initialize(Context context, String appKey) {
        if (sdkFactoryListener == null) {
            return;
        }
        if (appKey == null || appKey.trim().isEmpty()) {
            sdkFactoryListener.onSolteBexSDKFactoryDidFailInitialization(new MAdvertiseException("The app key is blank", ERROR_BLANK_APP_KEY));
            return;
        }
        sdkFactoryListener.onSolteBexSDKFactoryAdapterInitializationStatus(new BlueStackInitializationStatus(Collections.singletonList(
                new BlueStackAdapterStatus(BlueStackAdapterInitializationState.READY, PROVIDER, "Serves placeholder ads"))));
        sdkFactoryListener.onSolteBexSDKFactoryDidFinishInitializing();
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerListener(MNGBannerListener listener) {
        bannerListener = listener;
    }

    public void setRefreshListener(MNGRefreshListener listener) {
        refreshListener = listener;
    }

    public void setClickListener(MNGClickListener listener) {
        clickListener = listener;
    }

    public void setInterstitialListener(MNGInterstitialListener listener) {
        interstitialListener = listener;
    }

    public void loadBanner(MNGFrame frame) {
        loadBanner(frame, null);
    }

    public void loadBanner(MNGFrame frame, MNGPreference preference) {
        bannerFrame = frame;
        bannerPreference = preference;
        MAdvertiseException error = serveBanner("banner");
        if (error != null) {
            bannerListener.bannerDidFail(error);
        }
    }

    /** Serves the last banner request again: every REFRESH_INTERVAL_MILLIS while the refresh is on. */
    private void refresh() {
        mainHandler.postDelayed(refresh, REFRESH_INTERVAL_MILLIS);
        MAdvertiseException error = bannerFrame == null ? new MAdvertiseException("No banner was loaded", ERROR_NOTHING_LOADED)
                : serveBanner("banner refresh");
        if (error != null) {
            refreshListener.onRefreshFailed(error);
        } else {
            refreshListener.onRefreshSucceed();
        }
    }

    /** Serves the last banner request: the placeholder goes to the banner listener; else the failure is returned. */
    private MAdvertiseException serveBanner(String kind) {
        int width = bannerFrame.getWidth();
        int height = bannerFrame.getHeight();
        MAdvertiseException error = serve(kind, placementId, width + "x" + height, bannerPreference);
        if (error == null) {
            View view = placeholder(context, BANNER_COLOR, placementId);
            view.setLayoutParams(new ViewGroup.LayoutParams(width == -1 ? ViewGroup.LayoutParams.MATCH_PARENT : dpToPx(width), dpToPx(height)));
            view.setOnClickListener(v -> clickListener.onAdClicked());
            bannerListener.bannerDidLoad(view, dpToPx(height));
        }
        return error;
    }

    public void toggleRefresh(boolean enabled) {
        mainHandler.removeCallbacks(refresh);
        if (enabled) {
            mainHandler.postDelayed(refresh, REFRESH_INTERVAL_MILLIS);
        }
    }

    public void loadInterstitial(boolean isVideo) {
        loadInterstitial(null, isVideo);
    }

    public void loadInterstitial(MNGPreference preference, boolean isVideo) {
        MAdvertiseException error = serve(isVideo ? "video interstitial" : "interstitial", placementId, "full screen", preference);
        interstitialLoaded = error == null;
        if (error != null) {
            interstitialListener.interstitialDidFail(error);
        } else {
            interstitialListener.interstitialDidLoad();
        }
    }

    /** Shows the loaded interstitial once. */
    public void displayInterstitial() {
        if (!interstitialLoaded) {
            interstitialListener.interstitialDidFail(new MAdvertiseException("No interstitial is loaded", ERROR_NOTHING_LOADED));
            return;
        }
        interstitialLoaded = false;
        shown = showFullScreen(context, INTERSTITIAL_COLOR, placementId, () -> clickListener.onAdClicked(), () -> {
            shown = null;
            interstitialListener.interstitialDisappear();
        });
        interstitialListener.interstitialDidShown();
    }

    /** Stops the refresh, closes what is shown and drops the listeners. */
    public void releaseMemory() {
        toggleRefresh(false);
        if (shown != null) {
            shown.dismiss();
            shown = null;
        }
        interstitialLoaded = false;
        bannerListener = null;
        refreshListener = null;
        clickListener = null;
        interstitialListener = null;
    }

    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * The ad server's answer to a request: null when it is served, logged while debug mode is on;
     * else the failure.
     */
    static MAdvertiseException serve(String kind, String placementId, String size, MNGPreference preference) {
        if (placementId == null || placementId.trim().isEmpty()) {
            return new MAdvertiseException("The placement id is blank", ERROR_BLANK_PLACEMENT);
        }
        if (debugMode) {
            Log.d(TAG, "Serving " + kind + ": placement=" + placementId + ", size=" + size + ", preference=" + preference);
        }
        return null;
    }

    /** A solid colour with the word "Ad" and the placement. */
    static TextView placeholder(Context context, int color, String placementId) {
        TextView view = new TextView(context);
        view.setBackgroundColor(color);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setText("Ad " + placementId);
        return view;
    }

    /** A full-screen placeholder with a Close button; a tap on the ad runs onClick. */
    static Dialog showFullScreen(Context context, int color, String placementId, Runnable onClick, Runnable onClose) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setCancelable(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        View ad = placeholder(context, color, placementId);
        ad.setOnClickListener(v -> onClick.run());
        layout.addView(ad, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        Button close = new Button(context);
        close.setText("Close");
        close.setOnClickListener(v -> {
            dialog.dismiss();
            onClose.run();
        });
        layout.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(layout);
        dialog.show();
        return dialog;
    }
}
