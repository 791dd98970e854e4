/*
 * Holds one adapter's initialization result: its state, provider name and description text. The
 * values are fixed at construction and have no setters, and InitializationStatus.from builds one
 * for each adapter the SDK reports.
 */
package com.zalnelia.bluestack.maui;

public class AdapterStatus {

    private AdapterInitializationState state;
    private String provider;
    private String descriptionStatus;

    public AdapterStatus(AdapterInitializationState state, String provider, String descriptionStatus) {
        this.state = state;
        this.provider = provider;
        this.descriptionStatus = descriptionStatus;
    }

    public String getDescriptionStatus() {
        return descriptionStatus;
    }

    public String getProvider() {
        return provider;
    }

    public AdapterInitializationState getState() {
        return state;
    }

}
