/*
 * Checks the calls the interstitial wrapper sends its managed listener. A load is used up by one
 * show, show with nothing loaded fails, and destroy closes the showing dialog and silences the ad.
 */
package com.zalnelia.bluestack.maui.interstitial;

import android.app.Activity;
import android.app.Dialog;

import com.soltebex.SolteBexFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import quavanor.InterstitialAdClient;
import testing.ManagedSide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {
    /**
     * The failure that show reports when nothing is loaded; both tests expect it.
     */
    private static final String NOTHING_LOADED = "n_onInterstitialDidFail(BlueStackError{errorCode=" + SolteBexFactory.ERROR_NOTHING_LOADED
            + ", errorMessage=No interstitial is loaded})";

    private InterstitialAd interstitialAd;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setInterstitialAdListener(new InterstitialAdClient());
        interstitialAd.setPlacement("/test/interstitial");
    }

    @Test
    public void loadedAdShowsOnceAndReportsTapAndClose() {
        interstitialAd.load();
        interstitialAd.show();
        ManagedSide.tapAndClose();
        // The first show used up the load, so this show fails.
        interstitialAd.show();

        assertEquals(Arrays.asList("n_onInterstitialDidLoaded()", "n_onInterstitialDidShown()", "n_onInterstitialClicked()",
                "n_onInterstitialDisappear()", NOTHING_LOADED), ManagedSide.calls());
    }

    @Test
    public void showBeforeLoadFailsAndDestroyClosesAndSilences() {
        interstitialAd.show();
        interstitialAd.load();
        interstitialAd.show();
        // The shown ad is a dialog, kept here to check that destroy closes it.
        Dialog shown = ShadowDialog.getLatestDialog();
        interstitialAd.destroy();
        // After destroy, load and show add no call at all, not even the failure.
        interstitialAd.load();
        interstitialAd.show();

        assertFalse(shown.isShowing());
        assertEquals(Arrays.asList(NOTHING_LOADED, "n_onInterstitialDidLoaded()", "n_onInterstitialDidShown()"), ManagedSide.calls());
    }
}
