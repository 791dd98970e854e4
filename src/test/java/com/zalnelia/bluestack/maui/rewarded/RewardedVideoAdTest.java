/*
 * Checks the rewarded video wrapper the same way as the interstitial one, plus the reward. The
 * reward is reported after the tap and before the close, with the amount and type that
 * MAdvertiseRewardedVideo defines, and a null reward is forwarded as null.
 */
package com.zalnelia.bluestack.maui.rewarded;

import android.app.Activity;
import android.app.Dialog;

import com.soltebex.MAdvertiseRewardedVideo;
import com.soltebex.SolteBexFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import quavanor.RewardedVideoAdClient;
import testing.ManagedSide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class RewardedVideoAdTest {
    private static final String NOTHING_LOADED = "n_onRewardedVideoError(BlueStackError{errorCode=" + SolteBexFactory.ERROR_NOTHING_LOADED
            + ", errorMessage=No rewarded video is loaded})";

    private RewardedVideoAd rewardedVideoAd;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        rewardedVideoAd = new RewardedVideoAd(activity);
        rewardedVideoAd.setRewardedAdListener(new RewardedVideoAdClient());
        rewardedVideoAd.setPlacement("/test/rewarded");
    }

    @Test
    public void loadedVideoShowsOnceAndEarnsTheRewardOnClose() {
        rewardedVideoAd.load();
        rewardedVideoAd.show();
        ManagedSide.tapAndClose();
        rewardedVideoAd.show();

        // The order is loaded, appeared, clicked, reward earned, then closed; the second show then
        // fails because the load was used up.
        assertEquals(Arrays.asList("n_onRewardedVideoLoaded()", "n_onRewardedVideoAppeared()", "n_onRewardedVideoClicked()",
                "n_onUserRewardEarned(VideoReward{amount=" + MAdvertiseRewardedVideo.REWARD_AMOUNT + ", type=" + MAdvertiseRewardedVideo.REWARD_TYPE + "})",
                "n_onRewardedVideoClosed()", NOTHING_LOADED), ManagedSide.calls());
    }

    @Test
    public void showBeforeLoadFailsAndDestroyClosesAndSilences() {
        rewardedVideoAd.show();
        rewardedVideoAd.load();
        rewardedVideoAd.show();
        // Kept to check that destroy closes the dialog.
        Dialog shown = ShadowDialog.getLatestDialog();
        rewardedVideoAd.destroy();
        rewardedVideoAd.load();
        // After destroy, neither call reports anything.
        rewardedVideoAd.show();

        assertFalse(shown.isShowing());
        assertEquals(Arrays.asList(NOTHING_LOADED, "n_onRewardedVideoLoaded()", "n_onRewardedVideoAppeared()"), ManagedSide.calls());
    }

    @Test
    public void aMissingRewardReachesTheManagedSideAsNull() {
        // The inner listener is built on this ad, so its call goes to the ad's managed listener. A
        // null reward passes straight through and is printed as null.
        rewardedVideoAd.new MAdvertiseRewardedVideoListenerImp().onUserRewardEarned(null);

        assertEquals(Arrays.asList("n_onUserRewardEarned(null)"), ManagedSide.calls());
    }
}
