/*
 * Stand-in for the ad SDK's core (an ad service, not rebuilt): what a banner request tells.
 */
package com.soltebex.listener;

import android.view.View;

import com.soltebex.util.MNGFrame;

public interface MNGBannerListener {
    void bannerDidLoad(View view, int height);

    void bannerDidFail(Exception exception);

    void bannerResize(MNGFrame frame);
}
