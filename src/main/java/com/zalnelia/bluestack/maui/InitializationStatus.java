/*
 * Converts the SDK's initialization report into a list of AdapterStatus objects for the app's
 * listener.
 */
package com.zalnelia.bluestack.maui;

import com.soltebex.models.BlueStackAdapterStatus;
import com.soltebex.models.BlueStackInitializationStatus;

import java.util.ArrayList;
import java.util.List;

public class InitializationStatus {

    private List<AdapterStatus> adapterStatuses;

    public InitializationStatus(List<AdapterStatus> adapterStatuses) {
        this.adapterStatuses = adapterStatuses;
    }

    /**
     * Each SDK adapter status becomes one AdapterStatus, in the SDK's order, and any state other
     * than READY or NOT_READY maps to UNKNOWN. The constructor stores the given list as it is, and
     * the getter returns that same list.
     */
    public static InitializationStatus from(BlueStackInitializationStatus initializationStatus) {
        final List<AdapterStatus> statuses = new ArrayList<>();
        for (final BlueStackAdapterStatus adapterStatus : initializationStatus.getAdapterStatus()) {
            statuses.add(new AdapterStatus(AdapterInitializationState.from(adapterStatus.getState()),
                    adapterStatus.getProvider(),
                    adapterStatus.getDescriptionStatus()));
        }

        return new InitializationStatus(statuses);
    }

    public List<AdapterStatus> getAdapterStatuses() {
        return adapterStatuses;
    }
}
