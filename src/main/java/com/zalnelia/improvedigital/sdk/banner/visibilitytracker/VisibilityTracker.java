/*
 * Checks whether the banner's ad view is shown and reports 100 or 0 percent to the banner. It
 * reports once when start() is called, then every second on the executor.
 */
package com.zalnelia.improvedigital.sdk.banner.visibilitytracker;

import android.view.View;

import com.zalnelia.improvedigital.sdk.banner.BannerAd;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * AdView visibility tracker
 */

public final class VisibilityTracker {
    public boolean started;
    public VisibilityListener listener;
    public ScheduledExecutorService executor;

    public VisibilityTracker(VisibilityListener listener, ScheduledExecutorService executor) {
        this.listener = listener;
        this.executor = executor;
    }

    public final void start() {
        if (listener == null) {
            return;
        }

        // The started flag keeps a second start() from scheduling another periodic task, though
        // each call still reports visibility at once.
        if (executor != null && !started) {
            executor.scheduleAtFixedRate(
                    () -> ((BannerAd) listener).onVisibilityChanged(computeVisiblePercent()),
                    1, 1, TimeUnit.SECONDS);
            started = true;
        }

        ((BannerAd) listener).onVisibilityChanged(computeVisiblePercent());
    }

    public final int computeVisiblePercent() {
        if (listener != null) {
            View view = ((BannerAd) listener).adView;
            // Visibility is all-or-nothing: isShown() checks that the view and its ancestors are
            // visible, not how much of it is on screen.
            if (view != null && view.isShown()) {
                return 100;
            }
        }
        return 0;
    }
}
