/*
 * WebView preset for ad creatives. Its scroll overrides are no-ops, so scrolling is disabled.
 * configure turns on JavaScript and DOM storage, blocks content-provider access, disables zoom and
 * lets media play without a user gesture. Remote debugging of web contents is switched on when the
 * SDK debug mode is set.
 */
package com.zalnelia.improvedigital.sdk.core.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;

import com.zalnelia.improvedigital.sdk.ImproveDigitalAds;

@SuppressLint("ViewConstructor")
final public class AdWebView extends WebView {

    public AdWebView(Context context) {
        super(context);
        configure();
    }

    /**
     * Ignoring scroll requests keeps the content pinned at its origin even when the page or the
     * framework asks it to move.
     */
    @Override
    public void scrollTo(int x, int y) {
        // Do nothing
    }

    @Override
    public void computeScroll() {
        // Do nothing
    }

    @Override
    public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Don't allow scrolling
        return false;
    }

    public void configure() {
        // Webview Settings
        setScrollContainer(false);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setAllowContentAccess(false);
        getSettings().setSupportZoom(false);
        getSettings().setMediaPlaybackRequiresUserGesture(false);

        // setWebContentsDebuggingEnabled is static and applies to every WebView in the process,
        // not only this one.
        if (ImproveDigitalAds.getSettings().isDebugModeEnabled()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }
}
