/*
 * Stand-in for the ad SDK's core (an ad service, not rebuilt): the state of an ad network adapter.
 */
package com.soltebex.enumeration;

public enum BlueStackAdapterInitializationState {
    READY,
    NOT_READY
}
