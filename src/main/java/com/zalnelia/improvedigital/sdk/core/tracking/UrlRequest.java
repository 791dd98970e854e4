/*
 * Minimal HttpRequest returning the URL it was built with; reassigning the public url field
 * changes what getUrl returns.
 */
package com.zalnelia.improvedigital.sdk.core.tracking;

import com.zalnelia.improvedigital.sdk.core.network.HttpRequest;

final public class UrlRequest implements HttpRequest {

    public String url;

    public UrlRequest(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }
}
