/*
 * Renders the ad model's HTML content through the ad view. Incomplete markup is first wrapped in a
 * full document whose head fixes the viewport scale and zeroes all margins and padding.
 */
package com.zalnelia.improvedigital.sdk.banner.presenter;

import com.zalnelia.improvedigital.sdk.core.models.AdModel;
import com.zalnelia.improvedigital.sdk.core.ui.HtmlAdView;
import com.zalnelia.improvedigital.sdk.utils.externalappintent.ExternalIntentLauncher;

public final class HtmlPresenter extends BasePresenter {

    public HtmlPresenter(AdModel adModel, HtmlAdView htmlAdView, ExternalIntentLauncher intentLauncher) {
        super(adModel, htmlAdView, intentLauncher);
    }

    @Override
    public final void render() {
        // Content must be non-null, since it is searched for tags right away.
        String html = adModel.content;
        // Only content holding both <html> and </html> is passed through unchanged.
        if (!html.contains("<html>") || !html.contains("</html>")) {
            if (html.contains("<body>") && html.contains("</body>")) {
                html = "<html>" +
                        "<head>" +
                        "<meta name=\"viewport\" content=\"initial-scale=1, maximum-scale=1\">" +
                        "<style>*{margin:0;padding:0}</style>" +
                        "</head>" +
                        html +
                        "</html>";
            } else {
                // For example, "<img src=x>" has no body tags, so it gets html, head and body
                // added around it.
                html = "<html>" +
                        "<head>" +
                        "<meta name=\"viewport\" content=\"initial-scale=1, maximum-scale=1\">" +
                        "<style>*{margin:0;padding:0}</style>" +
                        "</head>" +
                        "<body>" +
                        html +
                        "</body>" +
                        "</html>";
            }
        }
        adView.loadHtml(html);
    }
}
