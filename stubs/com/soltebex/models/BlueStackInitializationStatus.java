/*
 * Stand-in for the ad SDK's core (an ad service, not rebuilt): the adapters' statuses at the start.
 */
package com.soltebex.models;

import java.util.List;

public class BlueStackInitializationStatus {
    private final List<BlueStackAdapterStatus> adapterStatus;

    public BlueStackInitializationStatus(List<BlueStackAdapterStatus> adapterStatus) {
        this.adapterStatus = adapterStatus;
    }

    public List<BlueStackAdapterStatus> getAdapterStatus() {
        return adapterStatus;
    }
}
