/*
 * Stand-in for the ad SDK's core (an ad service, not rebuilt): what a banner refresh tells.
 */
package com.soltebex.listener;

public interface MNGRefreshListener {
    void onRefreshSucceed();

    void onRefreshFailed(Exception exception);
}
