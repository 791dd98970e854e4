/*
 * Stand-in for the ad SDK's core (an ad service, not rebuilt): one ad network adapter's status.
 */
package com.soltebex.models;

import com.soltebex.enumeration.BlueStackAdapterInitializationState;

public class BlueStackAdapterStatus {
    private final BlueStackAdapterInitializationState state;
    private final String provider;
    private final String descriptionStatus;

    public BlueStackAdapterStatus(BlueStackAdapterInitializationState state, String provider, String descriptionStatus) {
        this.state = state;
        this.provider = provider;
        this.descriptionStatus = descriptionStatus;
    }

    public BlueStackAdapterInitializationState getState() {
        return state;
    }

    public String getProvider() {
        return provider;
    }

    public String getDescriptionStatus() {
        return descriptionStatus;
    }
}
