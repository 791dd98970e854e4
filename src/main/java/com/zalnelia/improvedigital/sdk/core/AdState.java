package com.zalnelia.improvedigital.sdk.core;

/**
 * Lifecycle state of an ad
 */
public enum AdState {
    /**
     * Ad lifecycle stages, from NONE to DESTROYED.
     */
    NONE,
    LOADING,
    LOADED,
    SHOWED,
    DESTROYED
}
