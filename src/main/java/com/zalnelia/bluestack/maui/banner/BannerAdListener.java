/*
 * Callbacks an app receives from a banner. The two failure callbacks carry a BlueStackError built
 * from the SDK exception.
 */
package com.zalnelia.bluestack.maui.banner;

import com.zalnelia.bluestack.maui.BlueStackError;

public interface BannerAdListener {
    void onBannerDidLoad();

    void onBannerDidFailed(BlueStackError blueStackError);

    void onBannerDidRefresh();

    void onBannerDidFailToRefresh(BlueStackError blueStackError);

    void onAdClicked();
}
