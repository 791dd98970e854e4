package com.zalnelia.improvedigital.sdk.core;

import com.zalnelia.improvedigital.sdk.core.models.error.AdsError;

/**
 * Callbacks default to doing nothing.
 */
public class AdLoadListener<Ad> {
    /**
     * Called when an Ad is loaded.
     *
     * @param ad The loaded Ad
     */
    public void onAdLoaded(Ad ad) {}

    /**
     * Called when an error occurred.
     *
     * @param error Object contains error details
     */
    public void onAdFailedToLoad(AdsError error) {}
}
