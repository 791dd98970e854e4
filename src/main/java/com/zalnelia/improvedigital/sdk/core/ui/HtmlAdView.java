/*
 * Wraps an AdWebView in a FrameLayout and presents it as an AdView for HTML markup. loadHtml hands
 * the markup to the WebView under a fixed base URL. The inner AdWebViewClient turns page events
 * into listener calls: a finished page becomes onAdLoaded, a main-frame load or HTTP error becomes
 * onAdError, and any navigation becomes onAdClicked. destroy detaches the listener and tears down
 * the WebView.
 */
package com.zalnelia.improvedigital.sdk.core.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.zalnelia.improvedigital.sdk.core.models.error.AdsError;
import com.zalnelia.improvedigital.sdk.core.models.error.ErrorCodes;

@SuppressLint("ViewConstructor")
final public class HtmlAdView extends FrameLayout implements AdView {

    public AdViewListener listener;
    public AdWebView webView;

    public HtmlAdView(Context context, AdWebView webView) {
        super(context);
        this.webView = webView;
        // The WebView fills the frame, so the frame's own size decides the ad's size.
        webView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.webView.setWebViewClient(new AdWebViewClient());
        this.addView(this.webView);
    }


    @Override
    public void loadHtml(String adm) {

        String mimeType = "text/html";
        String encoding = "UTF-8";
        String baseUrl = "https://ad.adhost.example/adm";
        // Relative links in the markup resolve against the base URL; a null history URL falls back
        // to about:blank.
        webView.loadDataWithBaseURL(baseUrl, adm, mimeType, encoding, null);

    }

    @Override
    public View getAdView() {
        return this;
    }

    @Override
    public void setAdViewListener(AdViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void destroy() {
        // Clearing the listener first keeps any late WebView callback from reaching a host that is
        // being torn down.
        listener = null;

        ViewParent parent = webView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(webView);
        }
        webView.setWebViewClient(null); // Just making sure that this webview doesn't trigger any more callbacks
        webView.setWebChromeClient(null); // Just making sure that this webview doesn't trigger any more callbacks
        webView.destroy();
        // destroy must be the last call on this view: with webView null, a later loadHtml or
        // destroy would throw NullPointerException.
        webView = null;

        removeAllViews();
    }



    public final class AdWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            if (listener != null) {
                listener.onAdLoaded();
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Only main-frame failures count; errors from subresources such as images or scripts
            // inside the ad are ignored.
            if (listener != null && request.isForMainFrame()) {
                listener.onAdError(new AdsError(ErrorCodes.AdHtmlNotLoaded));
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            if (listener != null && request.isForMainFrame()) {
                listener.onAdError(new AdsError(ErrorCodes.AdHtmlNotLoaded));
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (listener != null) {
                listener.onAdClicked(url);
            }
            // Returning true stops the WebView from navigating, so the creative stays shown and
            // the URL goes to the listener instead.
            return true;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

    }

}
