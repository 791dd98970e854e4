/*
 * Translates a banner size name given by the app into the SDK's ad frame.
 */
package com.zalnelia.bluestack.maui.banner;

import com.soltebex.util.MNGAdSize;
import com.soltebex.util.MNGFrame;

class BlueStackAdSizeMapper {

    static MNGFrame map(String sizeName) {
        // Matching is exact and case-sensitive, so any unlisted name, such as "largeBanner", falls
        // through to the standard banner size. A null name throws NullPointerException from the
        // string switch.
        switch (sizeName) {
            case "LargeBanner":
                return MNGAdSize.MNG_LARGE_BANNER;
            case "MediumRectangle":
                return MNGAdSize.MNG_MEDIUM_RECTANGLE;
            case "FullBanner":
                return MNGAdSize.MNG_FULL_BANNER;
            case "Leaderboard":
                return MNGAdSize.MNG_LEADERBOARD;
            case "DynamicBanner":
                return MNGAdSize.MNG_DYNAMIC_BANNER;
            case "DynamicLeaderboard":
                return MNGAdSize.MNG_DYNAMIC_LEADERBOARD;
            default:
                return MNGAdSize.MNG_BANNER;
        }
    }
}
