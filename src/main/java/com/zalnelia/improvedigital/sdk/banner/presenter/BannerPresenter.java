package com.zalnelia.improvedigital.sdk.banner.presenter;

/**
 * Common contract for presenters that put an ad on screen.
 */
public interface BannerPresenter {

    /**
     * Render ad on ui
     */
    void render();

    interface Listener {

    }
}
