/*
 * Container operations the presenter uses to swap banner views; BannerAdView implements them.
 */
package com.zalnelia.bluestack.maui.banner;

import android.view.View;
import android.view.ViewGroup;

interface BannerView {
    void add(View view, ViewGroup.LayoutParams layoutParams);

    void remove();
}
