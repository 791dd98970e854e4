package com.zalnelia.improvedigital.sdk.banner.visibilitytracker;

/**
 * Listener to tracking view visibilities
 */

public interface VisibilityListener {
}
