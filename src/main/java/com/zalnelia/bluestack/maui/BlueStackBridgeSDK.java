/*
 * Wraps the static SolteBexFactory calls that start the ad SDK and toggle its debug mode, and
 * relays the SDK's initialization callbacks to an app-supplied SDKInitializationListener. Each
 * bridge instance creates the inner SolteBexSDKFactoryListenerImpl, but hands it to the factory
 * only when setSDKInitializationListener runs. Each callback then converts SDK types into this
 * package's BlueStackError or InitializationStatus before forwarding them.
 */
package com.zalnelia.bluestack.maui;

import android.content.Context;

import com.soltebex.SolteBexFactory;
import com.soltebex.listener.SolteBexSDKFactoryListener;
import com.soltebex.models.BlueStackInitializationStatus;

/**
 * BlueStackBridgeSDK is a utility class to initialize the SDK and set the debug mode.
 */
public class BlueStackBridgeSDK {

    private String TAG = "BlueStackBridgeSDK";

    private SDKInitializationListener sdkInitializationListener;

    /**
     * The relay is registered only here, not in initialize, so call this before initialize if the
     * listener is to receive the outcome. Passing null keeps the relay registered but drops every
     * event.
     */
    public void setSDKInitializationListener(SDKInitializationListener sdkInitializationListener) {
        this.sdkInitializationListener = sdkInitializationListener;
        SolteBexFactory.setSolteBexSDKFactoryListener(solteBexSDKFactoryListener);
    }

    public void initialize(Context context, String mngApplicationKey) {
        Logger.debug(TAG , "Started BlueStack SDK initialization.");
        // Starts initialization with the given application key. Success, failure and per-adapter
        // status arrive later through the relay.
        SolteBexFactory.initialize(context, mngApplicationKey);
    }

    private SolteBexSDKFactoryListenerImpl solteBexSDKFactoryListener = new SolteBexSDKFactoryListenerImpl();

    public void setDebugMode(boolean debugMode) {
        SolteBexFactory.setDebugModeEnabled(debugMode);
    }

    class SolteBexSDKFactoryListenerImpl implements SolteBexSDKFactoryListener {


        @Override
        public void onSolteBexSDKFactoryDidFinishInitializing() {
            Logger.debug(TAG , "BlueStack SDK is initialized");
            // Each of the three callbacks checks the app listener first, because it may never have
            // been set or may be null.
            if (sdkInitializationListener != null) {
                sdkInitializationListener.onSDKFinishInitializing();
            }
        }

        @Override
        public void onSolteBexSDKFactoryDidFailInitialization(Exception e) {
            Logger.debug(TAG ,"SDK failed to initialize: " + e.getMessage());
            if (sdkInitializationListener != null) {
                sdkInitializationListener.onSDKFailInitialization(BlueStackError.from(e));
            }
        }

        @Override
        public void onSolteBexSDKFactoryAdapterInitializationStatus(BlueStackInitializationStatus initializationStatus) {
            if (sdkInitializationListener != null) {
                sdkInitializationListener.onSDKInitializationStatus(InitializationStatus.from(initializationStatus));
            }
        }
    }


    /**
     * A listener to be notified when SDK initialization is completed.
     */
    public interface SDKInitializationListener {

        /**
         * Called when the SDK initialization is success.
         */
        void onSDKFinishInitializing();

        /**
         * Called when the SDK initialization is failed
         */
        void onSDKFailInitialization(BlueStackError blueStackError);

        /**
         * Called with the initialization statuses of the adapters
         */
        void onSDKInitializationStatus(InitializationStatus initializationStatus);
    }
}
