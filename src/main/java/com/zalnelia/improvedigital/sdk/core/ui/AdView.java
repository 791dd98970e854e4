/*
 * Contract for ad views: load content, expose the view, report events to a listener, and release
 * resources.
 */
package com.zalnelia.improvedigital.sdk.core.ui;

import android.content.Context;
import android.view.View;

public interface AdView {

    void loadHtml(String adm);

    View getAdView();

    void destroy();

    void setAdViewListener(AdViewListener listener);

    Context getContext();

}
