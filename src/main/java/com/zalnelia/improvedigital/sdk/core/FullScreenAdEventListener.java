package com.zalnelia.improvedigital.sdk.core;

import com.zalnelia.improvedigital.sdk.core.models.error.AdsError;

/**
 * Every callback has an empty default, so subclasses override only the events they need.
 */
public abstract class FullScreenAdEventListener {
    /**
     * Called when Ad is displayed
     */
    public void onAdDisplayed() { }

    /**
     * Called when Ad is failed to display
     *
     * @param error the error
     */
    public void onAdFailedToDisplay(AdsError error) { }

    /**
     * Called when Ad clicked
     */
    public void onAdClicked() { }

    /**
     * Called when Ad closed
     */
    public void onAdClosed() { }
}
