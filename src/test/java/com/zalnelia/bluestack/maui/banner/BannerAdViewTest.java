/*
 * Checks the banner view at xhdpi density: the pixel size of a banner served for a named size, and
 * the calls sent to its MauiBannerView listener on load, tap, refresh and failure. It also checks
 * that destroy empties and silences the view, and how size names map. Each test starts from a view
 * that has a listener and a placement.
 */
package com.zalnelia.bluestack.maui.banner;

import android.view.View;
import android.widget.TextView;

import com.soltebex.SolteBexFactory;
import com.soltebex.util.MNGAdSize;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import fenravan.MauiBannerView;
import testing.ManagedSide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class BannerAdViewTest {
    /**
     * The refresh period: idling the looper for this long lets one refresh run.
     */
    private static final long REFRESH = SolteBexFactory.REFRESH_INTERVAL_MILLIS;

    private BannerAdView bannerAdView;

    @Before
    public void setUp() {
        bannerAdView = new BannerAdView(RuntimeEnvironment.getApplication());
        bannerAdView.setBannerAdListener(new MauiBannerView(RuntimeEnvironment.getApplication()));
        bannerAdView.setPlacement("/test/banner");
    }

    @Test
    public void servedBannerShowsAtTheMappedSizeAndReportsTapsAndRefreshes() {
        bannerAdView.loadAd("MediumRectangle");

        // The only child is the served ad.
        assertEquals(1, bannerAdView.getChildCount());
        View served = bannerAdView.getChildAt(0);
        assertEquals("Ad /test/banner", ((TextView) served).getText().toString());
        // 300 x 250 dp, each with half a dp added, at density 2.
        assertEquals(601, served.getLayoutParams().width);
        assertEquals(501, served.getLayoutParams().height);

        served.performClick();
        // Auto refresh starts after the tap, so the first refresh comes one period later.
        bannerAdView.startAutoRefresh();
        ShadowLooper.idleMainLooper(REFRESH, TimeUnit.MILLISECONDS);
        // Once refresh is stopped, three more periods add no call. The child count stays at 1, so
        // a refresh replaces the served view rather than adding a second one.
        bannerAdView.stopAutoRefresh();
        ShadowLooper.idleMainLooper(3 * REFRESH, TimeUnit.MILLISECONDS);

        assertEquals(1, bannerAdView.getChildCount());
        // A refresh reports a load and then a refresh, in that order.
        assertEquals(Arrays.asList("n_onBannerDidLoad()", "n_onAdClicked()", "n_onBannerDidLoad()", "n_onBannerDidRefresh()"), ManagedSide.calls());
    }

    @Test
    public void destroyEmptiesTheViewAndSilencesIt() {
        bannerAdView.loadAd("DynamicBanner");
        bannerAdView.startAutoRefresh();
        // destroy also cancels the refresh started above, and the load after it sends no call; two
        // periods pass and only the first load is reported.
        bannerAdView.destroy();
        bannerAdView.loadAd("DynamicBanner");
        ShadowLooper.idleMainLooper(2 * REFRESH, TimeUnit.MILLISECONDS);

        assertEquals(0, bannerAdView.getChildCount());
        assertEquals(Collections.singletonList("n_onBannerDidLoad()"), ManagedSide.calls());
    }

    @Test
    public void blankPlacementAndRefreshWithNothingLoadedFail() {
        bannerAdView.setPlacement(null);
        // A null placement fails the load at once, and setting a placement afterwards does not
        // retry it.
        bannerAdView.loadAd("Leaderboard");
        bannerAdView.setPlacement("/test/banner");
        BannerAdView neverLoaded = new BannerAdView(RuntimeEnvironment.getApplication());
        neverLoaded.setBannerAdListener(new MauiBannerView(RuntimeEnvironment.getApplication()));
        neverLoaded.setPlacement("/test/banner");
        // A view that never loaded fails its refresh after one period instead of loading.
        neverLoaded.startAutoRefresh();
        ShadowLooper.idleMainLooper(REFRESH, TimeUnit.MILLISECONDS);

        assertEquals(0, bannerAdView.getChildCount());
        // Both views report under the same managed type, so one list holds the load failure and
        // then the refresh failure.
        assertEquals(Arrays.asList(
                "n_onBannerDidFailed(BlueStackError{errorCode=" + SolteBexFactory.ERROR_BLANK_PLACEMENT + ", errorMessage=The placement id is blank})",
                "n_onBannerDidFailToRefresh(BlueStackError{errorCode=" + SolteBexFactory.ERROR_NOTHING_LOADED + ", errorMessage=No banner was loaded})"),
                ManagedSide.calls());
    }

    @Test
    public void sizeNamesTheMapperDoesNotKnowGetTheStandardBanner() {
        assertSame(MNGAdSize.MNG_BANNER, BlueStackAdSizeMapper.map("Skyscraper"));
        // Names match case-sensitively: "mediumRectangle" misses "MediumRectangle" and falls back
        // to the standard banner.
        assertSame(MNGAdSize.MNG_BANNER, BlueStackAdSizeMapper.map("mediumRectangle"));
        assertSame(MNGAdSize.MNG_DYNAMIC_LEADERBOARD, BlueStackAdSizeMapper.map("DynamicLeaderboard"));
    }
}
