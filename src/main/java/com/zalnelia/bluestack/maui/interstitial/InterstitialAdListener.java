/*
 * Callbacks an InterstitialAd relays for its interstitial loading, failing, disappearing, being
 * clicked and being shown.
 */
package com.zalnelia.bluestack.maui.interstitial;

import com.zalnelia.bluestack.maui.BlueStackError;

public interface InterstitialAdListener {
    void onInterstitialDidLoaded();

    void onInterstitialDisappear();

    void onInterstitialDidFail(BlueStackError blueStackError);

    void onInterstitialClicked();

    void onInterstitialDidShown();

}
