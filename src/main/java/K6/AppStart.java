package K6;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelviren.R;
import com.zalnelia.bluestack.maui.BlueStackBridgeSDK;
import com.zalnelia.bluestack.maui.banner.BannerAdView;

import fenravan.MauiBannerView;
import quavanor.BlueStackClient;

/**
 * The start, given the launcher activity: its screen is a banner slot, the SDK is started and the
 * banner loaded.
 */
public final class AppStart {

    /**
     * A size name the banner's mapper knows: the full width, 50 dp high.
     */
    private static final String BANNER_SIZE = "DynamicBanner";

    /**
     * Everything runs in the constructor. The activity's content is replaced by the banner slot,
     * and the view is in place before the SDK starts or the banner loads.
     */
    public AppStart(Activity activity) {
        // The banner view reports to the MAUI view that holds it.
        MauiBannerView screen = new MauiBannerView(activity);
        BannerAdView bannerAdView = new BannerAdView(activity);
        // The listener is set before loadAd, so the screen hears the first load or failure.
        bannerAdView.setBannerAdListener(screen);
        screen.addView(bannerAdView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(screen);

        BlueStackBridgeSDK blueStackBridgeSDK = new BlueStackBridgeSDK();
        blueStackBridgeSDK.setSDKInitializationListener(new BlueStackClient());
        blueStackBridgeSDK.setDebugMode(activity.getResources().getBoolean(R.bool.bluestack_debug_mode));
        blueStackBridgeSDK.initialize(activity, activity.getString(R.string.bluestack_app_key));

        // A blank or null placement makes the load fail, so the placement is set before loadAd.
        bannerAdView.setPlacement(activity.getString(R.string.bluestack_banner_placement));
        bannerAdView.loadAd(BANNER_SIZE);
    }
}
