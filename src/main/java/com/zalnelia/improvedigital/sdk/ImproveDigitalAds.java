/*
 * Static entry point that lazily creates the shared SdkComponents instance, runs its
 * initialization and exposes its status and settings.
 */
package com.zalnelia.improvedigital.sdk;

import android.content.Context;
import android.util.Log;

import com.zalnelia.improvedigital.sdk.initialization.AdNetworkStatus;
import com.zalnelia.improvedigital.sdk.initialization.OnInitializationCompleted;
import com.zalnelia.improvedigital.sdk.internal.SdkComponents;
import com.zalnelia.improvedigital.sdk.internal.SdkDependencies;

public class ImproveDigitalAds {

    public static final String ERROR_CONTEXT = "com.zalnelia.improvedigital.sdk.ImproveDigitalAds";

    public static void initialize(Context context, Settings settings, OnInitializationCompleted onComplete) {
        // An empty message means no error; only a null context sets one, which is logged and
        // returns without calling onComplete.
        String errorMessage = "";
        if (context == null) {
            errorMessage = "Ads module cannot be initialized. Context is null.";
        }

        if (!errorMessage.isEmpty()) {
            Log.e("ImproveDigitalAds", errorMessage);
            return;
        }

        // Holding the lock makes creating the instance and checking its state atomic, so
        // concurrent callers cannot create two.
        synchronized (SdkComponents.lock) {
            if (SdkComponents.instance == null) {
                SdkComponents.instance = new SdkComponents(SdkDependencies.DEFAULT);
            }

            // If already initialized, a supplied callback gets the stored status at once; with a
            // null callback, initialize runs again.
            if (onComplete != null && SdkComponents.instance.initialized) {
                onComplete.onInitializationCompleted(SdkComponents.instance.initializationStatus);
                return;
            }

            SdkComponents.instance.initialize(context, settings, onComplete);
        }
    }

    /**
     * Reads without the lock; returns false before any initialize call.
     */
    public static boolean isInitialized() {
        return SdkComponents.getInstance() != null &&
                SdkComponents.getInstance().initialized;
    }

    public static AdNetworkStatus getInitializationStatus() {
        return SdkComponents.getInstance() != null ? SdkComponents.getInstance().initializationStatus : null;
    }

    /**
     * Has no effect until initialize has created the instance.
     */
    public static void setSettings(Settings settings) {
        if (SdkComponents.getInstance() != null) {
            SdkComponents.getInstance().settings = settings;
        }
    }

    public static Settings getSettings() {
        return SdkComponents.getInstance() != null ? SdkComponents.getInstance().settings : null;
    }
}
