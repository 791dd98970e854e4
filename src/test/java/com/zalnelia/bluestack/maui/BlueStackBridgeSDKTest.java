/*
 * Checks the bridge SDK wrapper. It covers what starting the SDK reports to the managed listener
 * for a usable key and a blank key, that an ad preference reaches the logged ad request with each
 * field mapped, and how SDK errors and adapter states become the bridge's own types.
 */
package com.zalnelia.bluestack.maui;

import android.app.Activity;
import android.location.Location;

import com.soltebex.SolteBexFactory;
import com.soltebex.enumeration.BlueStackAdapterInitializationState;
import com.soltebex.exceptions.MAdvertiseException;
import com.zalnelia.bluestack.maui.interstitial.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;

import quavanor.BlueStackClient;
import quavanor.InterstitialAdClient;
import testing.ManagedSide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BlueStackBridgeSDKTest {

    @Test
    public void sdkStartWithAKeyReportsTheAdaptersThenFinishes() {
        BlueStackBridgeSDK sdk = new BlueStackBridgeSDK();
        sdk.setSDKInitializationListener(new BlueStackClient());
        sdk.initialize(RuntimeEnvironment.getApplication(), "app-key");

        // With a key, the status listing its single adapter comes first, the finish call comes
        // last, and nothing else is recorded.
        assertEquals(Arrays.asList(
                "n_onSDKInitializationStatus(InitializationStatus{adapterStatuses=[AdapterStatus{descriptionStatus=Serves placeholder ads, provider="
                        + SolteBexFactory.PROVIDER + ", state=READY}]})",
                "n_onSDKFinishInitializing()"), ManagedSide.calls());
    }

    @Test
    public void sdkStartWithABlankKeyFailsWithCodeAndMessage() {
        BlueStackBridgeSDK sdk = new BlueStackBridgeSDK();
        sdk.setSDKInitializationListener(new BlueStackClient());
        // A key of one space counts as blank.
        sdk.initialize(RuntimeEnvironment.getApplication(), " ");

        // A blank key gives only the failure, with no status and no finish call.
        assertEquals(Collections.singletonList("n_onSDKFailInitialization(BlueStackError{errorCode=" + SolteBexFactory.ERROR_BLANK_APP_KEY
                + ", errorMessage=The app key is blank})"), ManagedSide.calls());
    }

    @Test
    public void targetingReachesTheServedRequest() {
        // Debug mode is set on a new instance that is not kept; nothing below holds a reference to
        // it.
        new BlueStackBridgeSDK().setDebugMode(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdPreference preference = new AdPreference();
        preference.setAge(42);
        preference.setGender(Gender.Male);
        preference.setKeyword("Sport");
        preference.setLanguage("fr");
        preference.setContentUrl("https://example.org/match");
        preference.setConsentFlag(1);
        // A Location with only a provider set. Its text in the request is long, so the checks
        // below look only at the request's start and end.
        preference.setLocation(new Location("gps"));

        InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.setInterstitialAdListener(new InterstitialAdClient());
        interstitialAd.setPlacement("/test/interstitial");
        interstitialAd.load(preference);

        // The first line under the factory's tag is the request served for load(preference).
        String request = ShadowLog.getLogsForTag(SolteBexFactory.TAG).get(0).msg;
        assertTrue(request, request.startsWith("Serving interstitial: placement=/test/interstitial, size=full screen, preference=MNGPreference{age=42, location=Location[gps"));
        // Gender.Male appears as MNGGenderMale, and the other fields keep the values set above.
        assertTrue(request, request.endsWith(", consentFlag=1, language=fr, keyword=Sport, contentUrl=https://example.org/match, gender=MNGGenderMale}"));
        assertEquals(Collections.singletonList("n_onInterstitialDidLoaded()"), ManagedSide.calls());
    }

    @Test
    public void sdkErrorsAndAdapterStatesMapToTheBridgesTypes() {
        BlueStackError sdkError = BlueStackError.from(new MAdvertiseException("No fill", 204));
        assertEquals(204, sdkError.getErrorCode());
        assertEquals("No fill", sdkError.getErrorMessage());

        BlueStackError otherError = BlueStackError.from(new IllegalStateException("Broken"));
        // An exception other than MAdvertiseException has no code, so it gets -1 and keeps its
        // message.
        assertEquals(-1, otherError.getErrorCode());
        assertEquals("Broken", otherError.getErrorMessage());

        // Each SDK adapter state maps to the bridge state with the same name.
        assertEquals(AdapterInitializationState.READY, AdapterInitializationState.from(BlueStackAdapterInitializationState.READY));
        assertEquals(AdapterInitializationState.NOT_READY, AdapterInitializationState.from(BlueStackAdapterInitializationState.NOT_READY));
    }
}
