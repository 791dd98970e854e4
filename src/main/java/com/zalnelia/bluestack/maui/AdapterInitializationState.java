package com.zalnelia.bluestack.maui;

import com.soltebex.enumeration.BlueStackAdapterInitializationState;

/**
 * Wrapper over the platform adapter state so callers need not depend on the platform enum.
 */
public enum AdapterInitializationState {
    /**
     * The adapter is ready
     */
    READY,

    /**
     * The adapter is not ready yet
     */
    NOT_READY,

    /**
     * The adapter's status is unknown
     */
    UNKNOWN;

    /**
     * Any platform state other than READY or NOT_READY, including one added later, maps to
     * UNKNOWN. A null state throws on the switch.
     */
    public static AdapterInitializationState from(BlueStackAdapterInitializationState state) {
        switch (state) {
            case READY:
                return AdapterInitializationState.READY;
            case NOT_READY:
                return AdapterInitializationState.NOT_READY;
            default:
                return AdapterInitializationState.UNKNOWN;
        }
    }
}
