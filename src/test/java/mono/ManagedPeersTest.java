/*
 * Checks each pair of Java listeners bound to managed types: the app's own listener classes and
 * the mono implementor classes. Each call is recorded under its managed type as "n_" plus the
 * method name and the argument's text, and the whole sequence is compared per type. The second
 * test checks that the banner view's two-argument constructor records one activation line while an
 * anonymous listener subclass records none.
 */
package mono;

import android.content.Context;

import com.soltebex.exceptions.MAdvertiseException;
import com.zalnelia.bluestack.maui.AdapterInitializationState;
import com.zalnelia.bluestack.maui.AdapterStatus;
import com.zalnelia.bluestack.maui.BlueStackBridgeSDK;
import com.zalnelia.bluestack.maui.BlueStackError;
import com.zalnelia.bluestack.maui.InitializationStatus;
import com.zalnelia.bluestack.maui.banner.BannerAdListener;
import com.zalnelia.bluestack.maui.interstitial.InterstitialAdListener;
import com.zalnelia.bluestack.maui.rewarded.RewardedAdListener;
import com.zalnelia.bluestack.maui.rewarded.VideoReward;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import fenravan.MauiBannerView;
import mono.com.zalnelia.bluestack.maui.BlueStackBridgeSDK_SDKInitializationListenerImplementor;
import mono.com.zalnelia.bluestack.maui.banner.BannerAdListenerImplementor;
import mono.com.zalnelia.bluestack.maui.interstitial.InterstitialAdListenerImplementor;
import mono.com.zalnelia.bluestack.maui.rewarded.RewardedAdListenerImplementor;
import quavanor.BlueStackClient;
import quavanor.InterstitialAdClient;
import quavanor.RewardedVideoAdClient;
import testing.ManagedSide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ManagedPeersTest {
    /**
     * The text of the error built below, as each error callback records it.
     */
    private static final String ERROR = "(BlueStackError{errorCode=204, errorMessage=No fill})";

    @Test
    public void everyWrapperForwardsEachListenerCallWithItsArgumentToItsManagedType() throws Exception {
        BlueStackError error = BlueStackError.from(new MAdvertiseException("No fill", 204));
        InitializationStatus status = new InitializationStatus(Collections.singletonList(
                new AdapterStatus(AdapterInitializationState.NOT_READY, "Network", "Timed out")));
        // VideoReward's constructor is reached reflectively, with access turned on.
        Constructor<VideoReward> rewardConstructor = VideoReward.class.getDeclaredConstructor(String.class, double.class);
        rewardConstructor.setAccessible(true);
        VideoReward reward = rewardConstructor.newInstance("lives", 3.0);

        // Both listeners get the same calls in the same order, and each must record the same list
        // under its own managed type.
        for (BlueStackBridgeSDK.SDKInitializationListener listener : Arrays.asList(
                new BlueStackClient(), new BlueStackBridgeSDK_SDKInitializationListenerImplementor())) {
            listener.onSDKFinishInitializing();
            listener.onSDKFailInitialization(error);
            listener.onSDKInitializationStatus(status);
        }
        List<String> sdk = Arrays.asList("n_onSDKFinishInitializing()", "n_onSDKFailInitialization" + ERROR,
                "n_onSDKInitializationStatus(InitializationStatus{adapterStatuses=[AdapterStatus{descriptionStatus=Timed out, provider=Network, state=NOT_READY}]})");
        // The type name with its trailing comma selects that type's calls only, so the two lists
        // stay apart.
        assertEquals(sdk, ManagedSide.calls("Platforms.Android.BlueStackClient,"));
        assertEquals(sdk, ManagedSide.calls("Com.Zalnelia.Bluestack.Maui.BlueStackBridgeSDK+ISDKInitializationListenerImplementor,"));

        Context context = RuntimeEnvironment.getApplication();
        // MauiBannerView, the launcher's screen, is itself a banner listener.
        for (BannerAdListener listener : Arrays.asList(new MauiBannerView(context), new BannerAdListenerImplementor())) {
            listener.onBannerDidLoad();
            listener.onBannerDidFailed(error);
            listener.onBannerDidRefresh();
            listener.onBannerDidFailToRefresh(error);
            listener.onAdClicked();
        }
        List<String> banner = Arrays.asList("n_onBannerDidLoad()", "n_onBannerDidFailed" + ERROR, "n_onBannerDidRefresh()",
                "n_onBannerDidFailToRefresh" + ERROR, "n_onAdClicked()");
        assertEquals(banner, ManagedSide.calls("Platforms.Android.Banner.MauiBannerView,"));
        assertEquals(banner, ManagedSide.calls("Com.Zalnelia.Bluestack.Maui.Banner.IBannerAdListenerImplementor,"));

        for (InterstitialAdListener listener : Arrays.asList(new InterstitialAdClient(), new InterstitialAdListenerImplementor())) {
            listener.onInterstitialDidLoaded();
            listener.onInterstitialDidShown();
            listener.onInterstitialClicked();
            listener.onInterstitialDisappear();
            listener.onInterstitialDidFail(error);
        }
        List<String> interstitial = Arrays.asList("n_onInterstitialDidLoaded()", "n_onInterstitialDidShown()",
                "n_onInterstitialClicked()", "n_onInterstitialDisappear()", "n_onInterstitialDidFail" + ERROR);
        assertEquals(interstitial, ManagedSide.calls("Platforms.Android.InterstitialAdClient,"));
        assertEquals(interstitial, ManagedSide.calls("Com.Zalnelia.Bluestack.Maui.Interstitial.IInterstitialAdListenerImplementor,"));

        for (RewardedAdListener listener : Arrays.asList(new RewardedVideoAdClient(), new RewardedAdListenerImplementor())) {
            listener.onRewardedVideoLoaded();
            listener.onRewardedVideoAppeared();
            listener.onRewardedVideoClicked();
            listener.onUserRewardEarned(reward);
            listener.onRewardedVideoClosed();
            listener.onRewardedVideoError(error);
        }
        // The reward's amount, passed as the double 3.0, prints as 3.0.
        List<String> rewarded = Arrays.asList("n_onRewardedVideoLoaded()", "n_onRewardedVideoAppeared()", "n_onRewardedVideoClicked()",
                "n_onUserRewardEarned(VideoReward{amount=3.0, type=lives})", "n_onRewardedVideoClosed()", "n_onRewardedVideoError" + ERROR);
        assertEquals(rewarded, ManagedSide.calls("Platforms.Android.RewardedVideoAdClient,"));
        assertEquals(rewarded, ManagedSide.calls("Com.Zalnelia.Bluestack.Maui.Rewarded.IRewardedAdListenerImplementor,"));
    }

    @Test
    public void aWrapperActivatesItsManagedPeerAndASubclassLeavesItsOwn() {
        // The two-argument constructor with a null attribute set is the only construction expected
        // to record a line.
        new MauiBannerView(RuntimeEnvironment.getApplication(), null);
        // An anonymous subclass of InterstitialAdClient; the count of one below shows that it
        // records no activation.
        new InterstitialAdClient() {
        };
        List<String> lines = ManagedSide.lines();
        assertEquals(1, lines.size());
        // The line names the managed type and its assembly, the constructor signature and the Java
        // class, then the arguments: the application's default text and null.
        assertTrue(lines.get(0), lines.get(0).startsWith("Platforms.Android.Banner.MauiBannerView, BlueStack.SDK.Maui "
                + "Activate[Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android] fenravan.MauiBannerView (ixrovio.MainApplication@"));
        assertTrue(lines.get(0), lines.get(0).endsWith(", null)"));
    }
}
