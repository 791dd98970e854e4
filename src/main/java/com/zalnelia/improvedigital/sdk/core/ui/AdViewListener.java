/*
 * Callbacks an ad view uses to report a load, a failure, or a click with an optional URL.
 */
package com.zalnelia.improvedigital.sdk.core.ui;

import com.zalnelia.improvedigital.sdk.core.models.error.AdsError;

public interface AdViewListener {
    void onAdLoaded();
    void onAdError(AdsError error);
    void onAdClicked(String url);
}
