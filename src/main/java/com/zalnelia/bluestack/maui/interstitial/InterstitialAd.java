/*
 * Wraps one interstitial ad object made by a BlueStackFactory: placement, load and show calls are
 * passed to it, and its load, failure, display, dismissal and click callbacks are relayed to an
 * optional InterstitialAdListener. The constructor creates the wrapped object and registers two
 * inner adapters on it once. The adapters read the outer listener field each time they fire, so
 * setInterstitialAdListener works whether it is called before or after load(). destroy() ends the
 * object's useful life.
 */
package com.zalnelia.bluestack.maui.interstitial;

import android.content.Context;

import com.zalnelia.bluestack.maui.AdPreference;
import com.zalnelia.bluestack.maui.BlueStackError;
import com.zalnelia.bluestack.maui.BlueStackFactory;
import com.soltebex.SolteBexFactory;
import com.soltebex.listener.MNGClickListener;
import com.soltebex.listener.MNGInterstitialListener;

/**
 * Wraps one SolteBexFactory interstitial; after destroy() every public call is a no-op because the
 * factory reference is null.
 */
public class InterstitialAd {
    private BlueStackFactory blueStackFactory;
    private Context context;
    private InterstitialAdListener interstitialAdListener;
    private SolteBexFactory solteBexFactory;

    public InterstitialAd(Context context) {
        this(context, new BlueStackFactory());
    }

    /**
     * Package-private so another BlueStackFactory can be supplied; the public constructor builds a
     * new default one. The adapters registered here cannot be replaced later.
     */
    InterstitialAd(Context context, BlueStackFactory blueStackFactory) {
        this.context = context;
        this.blueStackFactory = blueStackFactory;
        solteBexFactory = blueStackFactory.createInterstitial(context);
        solteBexFactory.setInterstitialListener(new MNGInterstitialListenerImp());
        solteBexFactory.setClickListener(new MNGClickListenerImpl());
    }


    public void setPlacement(String placementId) {
        if (solteBexFactory != null) {
            solteBexFactory.setPlacementId(placementId);
        }
    }

    public void load() {
        if (solteBexFactory != null) {
            solteBexFactory.loadInterstitial(false);
        }
    }

    public void load(AdPreference adPreference) {
        if (solteBexFactory != null) {
            // The preference is converted with the stored context and factory; a null adPreference
            // throws NullPointerException because toMNGPreference is called on it.
            solteBexFactory.loadInterstitial(adPreference.toMNGPreference(context, blueStackFactory), false);
        }
    }

    public void destroy() {
        // The listener is cleared before the release, so any callback that arrives during or after
        // releaseMemory() finds null and is dropped.
        interstitialAdListener = null;
        if (solteBexFactory != null) {
            solteBexFactory.releaseMemory();
        }
        solteBexFactory = null;
        context = null;
    }

    public void show() {
        if (solteBexFactory != null) {
            solteBexFactory.displayInterstitial();
        }
    }

    /**
     * Package-private accessors; each of these three returns null after destroy(), except the
     * listener, which is null unless set since then.
     */
    Context getContext() {
        return context;
    }

    InterstitialAdListener getInterstitialAdListener() {
        return interstitialAdListener;
    }

    SolteBexFactory getMNGFactory() {
        return solteBexFactory;
    }



    /**
     * Non-static inner class, so every callback reads the current outer listener field rather than
     * a copy taken at registration.
     */
    class MNGInterstitialListenerImp implements MNGInterstitialListener {

        @Override
        public void interstitialDidLoad() {
            if (interstitialAdListener != null) {
                interstitialAdListener.onInterstitialDidLoaded();
            }
        }

        @Override
        public void interstitialDidFail(Exception e) {
            if (interstitialAdListener != null) {
                // The SDK exception is turned into a BlueStackError before it reaches the
                // listener.
                interstitialAdListener.onInterstitialDidFail(BlueStackError.from(e));
            }
        }

        @Override
        public void interstitialDisappear() {
            if (interstitialAdListener != null) {
                interstitialAdListener.onInterstitialDisappear();
            }
        }

        @Override
        public void interstitialDidShown() {
            if (interstitialAdListener != null) {
                interstitialAdListener.onInterstitialDidShown();
            }
        }
    }

    /**
     * Relays SDK clicks as onInterstitialClicked; registered separately from the interstitial
     * listener.
     */
    class MNGClickListenerImpl implements MNGClickListener {
        @Override
        public void onAdClicked() {
            if (interstitialAdListener != null) {
                interstitialAdListener.onInterstitialClicked();
            }
        }
    }

    public void setInterstitialAdListener(InterstitialAdListener interstitialAdListener) {
        this.interstitialAdListener = interstitialAdListener;
    }
}
