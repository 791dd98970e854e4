/*
 * Stand-in for the ad SDK's core (an ad service, not rebuilt): a tap on a served ad.
 */
package com.soltebex.listener;

public interface MNGClickListener {
    void onAdClicked();
}
