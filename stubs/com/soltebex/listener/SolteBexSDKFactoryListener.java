/*
 * Stand-in for the ad SDK's core (an ad service, not rebuilt): what the SDK tells of its start.
 */
package com.soltebex.listener;

import com.soltebex.models.BlueStackInitializationStatus;

public interface SolteBexSDKFactoryListener {
    void onSolteBexSDKFactoryDidFinishInitializing();

    void onSolteBexSDKFactoryDidFailInitialization(Exception e);

    void onSolteBexSDKFactoryAdapterInitializationStatus(BlueStackInitializationStatus initializationStatus);
}
