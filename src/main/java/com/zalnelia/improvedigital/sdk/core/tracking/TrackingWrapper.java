/*
 * Holds an ApiClient set once at construction and exposes it through the final field api.
 */
package com.zalnelia.improvedigital.sdk.core.tracking;

import com.zalnelia.improvedigital.sdk.core.api.ApiClient;

final public class TrackingWrapper {

    public final ApiClient api;


    public TrackingWrapper(ApiClient api) {

        this.api = api;

    }
}
