/*
 * Creates the SDK objects that the ad wrappers use, and each call returns a new instance. Banner
 * and interstitial requests both yield a SolteBexFactory. BannerAdPresenter and
 * AdPreference.toMNGPreference receive this factory instead of constructing SDK objects
 * themselves.
 */
package com.zalnelia.bluestack.maui;

import android.app.Activity;
import android.content.Context;

import com.soltebex.MAdvertiseRewardedVideo;
import com.soltebex.SolteBexFactory;
import com.soltebex.util.MNGPreference;

public class BlueStackFactory {
    public SolteBexFactory createBanner(Context context) {
        return new SolteBexFactory(context);
    }

    public SolteBexFactory createInterstitial(Context context) {
        return new SolteBexFactory(context);
    }

    public MAdvertiseRewardedVideo createRewardedVideoAd(Activity activity) {
        return new MAdvertiseRewardedVideo(activity);
    }

    public MNGPreference createMNGPreference() {
        return new MNGPreference();
    }
}
