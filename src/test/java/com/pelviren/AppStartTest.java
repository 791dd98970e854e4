/*
 * Starts the app the way the manifest declares it, under Robolectric, and checks what the launcher
 * screen holds and what the managed side recorded; the second test opens the web-authentication
 * redirect. Both activities are found through the package manager rather than named directly, so
 * the manifest's entries are checked too.
 */
package com.pelviren;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnelia.bluestack.maui.banner.BannerAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fenravan.MauiBannerView;
import ixrovio.MainApplication;
import ixrovio.WebAuthenticationCallbackActivity;
import testing.ManagedSide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsThroughTheManifestWithAServedBanner() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        Intent launch = packageManager.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        // setup() runs create, start and resume, so the SDK has started and the banner has loaded
        // before the checks below.
        Activity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        // The content root's first child is the view given to setContentView; the banner view is
        // its first child, and the served ad's text view is the banner's first child.
        MauiBannerView screen = (MauiBannerView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        BannerAdView bannerAdView = (BannerAdView) screen.getChildAt(0);
        assertEquals("Ad " + activity.getString(R.string.bluestack_banner_placement), ((TextView) bannerAdView.getChildAt(0)).getText().toString());
        // calls takes a managed type name with its trailing comma and returns only that type's
        // calls.
        assertTrue(ManagedSide.calls("Platforms.Android.BlueStackClient,").contains("n_onSDKFinishInitializing()"));
        assertTrue(ManagedSide.calls("Platforms.Android.Banner.MauiBannerView,").contains("n_onBannerDidLoad()"));
    }

    @Test
    public void redirectOpensTheCallbackWhichHandsTheUriOnAndFinishes() {
        Intent redirect = new Intent(Intent.ACTION_VIEW, Uri.parse("homeoffootball://callback?code=42"));
        String callback = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(redirect, 0).activityInfo.name;
        assertEquals(WebAuthenticationCallbackActivity.class.getName(), callback);

        // Only create() runs: the callback activity hands the URI on and starts finishing inside
        // onCreate.
        Activity activity = Robolectric.buildActivity(WebAuthenticationCallbackActivity.class, redirect).create().get();

        assertTrue(activity.isFinishing());
        assertTrue(ManagedSide.lines().contains(
                "Microsoft.Maui.Authentication.WebAuthenticatorCallbackActivity, Microsoft.Maui.Essentials OnCreate (homeoffootball://callback?code=42)"));
    }
}
