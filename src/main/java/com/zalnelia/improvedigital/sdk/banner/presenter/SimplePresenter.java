/*
 * Presenter for image ad views; it hands the ad model's content to loadHtml unchanged, without the
 * document wrapping that HtmlPresenter applies.
 */
package com.zalnelia.improvedigital.sdk.banner.presenter;

import com.zalnelia.improvedigital.sdk.core.models.AdModel;
import com.zalnelia.improvedigital.sdk.core.ui.ImageAdView;
import com.zalnelia.improvedigital.sdk.utils.externalappintent.ExternalIntentLauncher;

public final class SimplePresenter extends BasePresenter {

    public SimplePresenter(AdModel adModel, ExternalIntentLauncher launcher, ImageAdView imageAdView) {
        super(adModel, imageAdView, launcher);
    }

    @Override
    public final void render() {
        adView.loadHtml(adModel.content);
    }
}
