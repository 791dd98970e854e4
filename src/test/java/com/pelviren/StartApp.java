/*
 * Runs the whole app path in one test and prints it as it goes: the launch through the manifest,
 * the interstitial and rewarded ads driven as the managed app drives them, and the redirect. After
 * each step, step gathers the new log lines under the two tags, and expect checks that every named
 * call appears among all lines gathered so far.
 */
package com.pelviren;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltebex.SolteBexFactory;
import com.zalnelia.bluestack.maui.AdPreference;
import com.zalnelia.bluestack.maui.Gender;
import com.zalnelia.bluestack.maui.interstitial.InterstitialAd;
import com.zalnelia.bluestack.maui.rewarded.RewardedVideoAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import quavanor.InterstitialAdClient;
import quavanor.RewardedVideoAdClient;
import testing.ManagedSide;

import static org.junit.Assert.assertTrue;

/**
 * The start command (README): runs the app under Robolectric the way Android starts it, then does
 * the managed app's part for the full-screen ads and opens the web-authentication redirect. It
 * prints each step and what the managed side heard; it fails when a step did not go through.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * All tagged log lines up to the last step. The list is rebuilt in full on each step, and its
     * old size marks where the new lines begin.
     */
    private List<String> heard = new ArrayList<>();

    @Test
    public void start() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        PackageManager packageManager = application.getPackageManager();
        step("Application " + application.getClass().getName());

        Intent launch = packageManager.getLaunchIntentForPackage(application.getPackageName());
        // The class is loaded by name from the launch intent, so the activity that runs is
        // whichever one the manifest marks as launcher.
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        step("Launcher " + activity.getClass().getName() + ", its screen:");
        printViews(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
        // Both calls come from setup() alone; no ad has been driven by hand yet.
        expect("n_onSDKFinishInitializing", "n_onBannerDidLoad");

        InterstitialAd interstitial = new InterstitialAd(activity);
        interstitial.setInterstitialAdListener(new InterstitialAdClient());
        interstitial.setPlacement("/home/interstitial");
        interstitial.load();
        interstitial.show();
        // tapAndClose taps the ad that is showing and then closes it, which gives the clicked and
        // closed calls expected below.
        ManagedSide.tapAndClose();
        step("Interstitial loaded, shown, tapped and closed");
        expect("n_onInterstitialDidLoaded", "n_onInterstitialDidShown", "n_onInterstitialClicked", "n_onInterstitialDisappear");

        AdPreference preference = new AdPreference();
        preference.setAge(30);
        preference.setGender(Gender.Female);
        preference.setLanguage("en");
        preference.setKeyword("Football");
        RewardedVideoAd rewarded = new RewardedVideoAd(activity);
        rewarded.setRewardedAdListener(new RewardedVideoAdClient());
        rewarded.setPlacement("/home/rewarded");
        rewarded.load(preference);
        rewarded.show();
        ManagedSide.tapAndClose();
        step("Rewarded video loaded with " + preference + ", shown, tapped and closed");
        // The reward is reported after the tap and before the close, the same order the rewarded
        // test asserts.
        expect("n_onRewardedVideoLoaded", "n_onRewardedVideoAppeared", "n_onRewardedVideoClicked", "n_onUserRewardEarned", "n_onRewardedVideoClosed");

        Intent redirect = new Intent(Intent.ACTION_VIEW, Uri.parse("homeoffootball://callback?code=start-command"));
        String callbackActivity = packageManager.resolveActivity(redirect, 0).activityInfo.name;
        // As with the launcher, the class comes from what the manifest resolves for the URI, and
        // only create() is run.
        Activity callback = Robolectric.buildActivity(Class.forName(callbackActivity).asSubclass(Activity.class), redirect).create().get();
        step("Redirect " + redirect.getData() + " opened " + callbackActivity + ", finishing: " + callback.isFinishing());
        // The managed side's line carries the full redirect URI, so a match shows the URI was
        // handed on.
        expect("homeoffootball://callback?code=start-command");
        assertTrue("the redirect activity finishes", callback.isFinishing());
    }

    /** Prints the step, then the managed side's and the ad server's log lines that came since the last step. */
    private void step(String title) {
        System.out.println("== " + title);
        // ShadowLog.getLogs() holds every line since the test began, so the list is rebuilt from
        // the start. With 3 lines printed before and 5 now, subList(3, 5) prints just the two new
        // ones.
        int printed = heard.size();
        heard = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Lines under any other tag are skipped.
            if (item.tag.equals(mono.android.Runtime.TAG) || item.tag.equals(SolteBexFactory.TAG)) {
                heard.add(item.tag + ": " + item.msg);
            }
        }
        for (String line : heard.subList(printed, heard.size())) {
            System.out.println("   " + line);
        }
    }

    /**
     * Matches by substring, so a call name matches whatever its arguments are. Because heard holds
     * every line since the start, a call made in an earlier step also passes.
     */
    private void expect(String... calls) {
        for (String call : calls) {
            assertTrue("the managed side heard " + call, heard.stream().anyMatch(line -> line.contains(call)));
        }
    }

    /**
     * Prints the tree depth first, adding two spaces of indent per level, with each view's
     * laid-out size and, for text views, the text.
     */
    private static void printViews(View view, String indent) {
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getName() + " " + view.getWidth() + "x" + view.getHeight() + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printViews(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
