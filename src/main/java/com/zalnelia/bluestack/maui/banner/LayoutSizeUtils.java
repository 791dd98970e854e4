/*
 * Converts dp values to pixels using the context's display density.
 */
package com.zalnelia.bluestack.maui.banner;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

public class LayoutSizeUtils {

    /**
     * Half a dp is added before scaling: at density 2, 50 dp becomes 50.5 dp, which gives 101.0
     * px.
     */
    static float dpToPx(Context context, float dp) {
        Resources r = context.getResources();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp + 0.5f, r.getDisplayMetrics());
    }
}
