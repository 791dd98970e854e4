/*
 * Reads a banner's placement id and ad size from its XML layout attributes in the res-auto
 * namespace.
 */
package com.zalnelia.improvedigital.sdk.banner.parser;

import android.util.AttributeSet;

import com.zalnelia.improvedigital.sdk.banner.BannerAdSize;

public final class BannerAttributes {
    public AttributeSet attributes;

    public BannerAttributes(AttributeSet attributes) {
        this.attributes = attributes;
    }

    public final String getPlacementId() {
        // AttributeSet returns null when the layout leaves this attribute unset.
        return attributes.getAttributeValue("http://schemas.android.com/apk/res-auto", "placementId");
    }

    public final BannerAdSize getAdSize() {
        return BannerAdSize.getBannerAdSizeByName(
                attributes.getAttributeValue("http://schemas.android.com/apk/res-auto", "adSize")
        );
    }
}
