/*
 * Stand-in for the ad SDK's core (an ad service, not rebuilt): what an interstitial tells.
 */
package com.soltebex.listener;

public interface MNGInterstitialListener {
    void interstitialDidLoad();

    void interstitialDidFail(Exception e);

    void interstitialDisappear();

    void interstitialDidShown();
}
