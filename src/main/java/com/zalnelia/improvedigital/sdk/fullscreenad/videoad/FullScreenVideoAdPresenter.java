/*
 * Shows a full-screen video ad by playing an ad response through ExoPlayer with the IMA ads loader
 * inside a StyledPlayerView, and reports progress as events on the channel. Host lifecycle events
 * drive the player: startPlayback builds a fresh player and ads media source, releasePlayer tears
 * the player down, and destroy drops the loader, ad data and view. Every player object comes from
 * the factory, and the ads loader calls back into onAdEvent, which turns IMA events into started,
 * progress and completed events. Load errors arrive through one lazily created
 * MediaLoadErrorListener on the given handler.
 */
package com.zalnelia.improvedigital.sdk.fullscreenad.videoad;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GravityCompat;

import com.zalnelia.improvedigital.sdk.core.channel.CompletedEvent;
import com.zalnelia.improvedigital.sdk.core.channel.ErrorEvent;
import com.zalnelia.improvedigital.sdk.core.channel.EventChannel;
import com.zalnelia.improvedigital.sdk.core.channel.ProgressEvent;
import com.zalnelia.improvedigital.sdk.core.channel.StartedEvent;
import com.zalnelia.improvedigital.sdk.core.models.AdModel;
import com.zalnelia.improvedigital.sdk.core.models.error.AdsError;
import com.zalnelia.improvedigital.sdk.core.models.error.ErrorCodes;
import com.zalnelia.improvedigital.sdk.fullscreenad.AdHost;
import com.zalnelia.improvedigital.sdk.fullscreenad.AdsActivity;
import com.zalnelia.improvedigital.sdk.fullscreenad.FullScreenAdPresenter;
import com.zalnelia.improvedigital.sdk.utils.externalappintent.ExternalIntentLauncher;
import com.zalnelia.improvedigital.sdk.utils.logging.Logger;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.util.Util;

public final class FullScreenVideoAdPresenter
    extends FullScreenAdPresenter
    implements AdEvent.AdEventListener {
    /**
     * Builds the player view in the constructor and the player, ads loader and media source in
     * startPlayback.
     */
    @NonNull
    public VideoAdFactory         videoAdFactory;
    /**
     * Cleared on destroy; while it is null, startPlayback reports NonActivityContext instead of
     * playing.
     */
    @Nullable
    public Activity               activity;
    /**
     * Ad data
     */
    @Nullable
    public AdModel                adData;
    /**
     * Created once in the constructor and returned by getView; nulled on destroy.
     */
    @Nullable
    public StyledPlayerView       playerView;
    /**
     * Player instance
     */
    @Nullable
    public ExoPlayer              player;
    /**
     * Survives releasePlayer, which only detaches it from the player, so a restart reuses it; it
     * is released and nulled only on destroy.
     */
    @Nullable
    public ImaAdsLoader           adsLoader;
    @NonNull
    public Logger                 logger;
    /**
     * Created on first use by getEventListener and kept, so releasePlayer removes the same
     * instance that startPlayback added.
     */
    @Nullable
    public MediaLoadErrorListener eventListener;
    /**
     * Thread on which the media source delivers load events to eventListener.
     */
    @NonNull
    public Handler handler;
    /**
     * Last source built by startPlayback; each restart replaces it.
     */
    @Nullable
    public AdsMediaSource adsMediaSource;
    
    /**
     * Constructor
     *
     * @param host                   that shows the ad
     * @param channel                for ad events
     * @param externalIntentLauncher for opening external apps
     */
    public FullScreenVideoAdPresenter(
        @NonNull final AdHost host,
        @NonNull final EventChannel channel,
        @NonNull final ExternalIntentLauncher externalIntentLauncher,
        @NonNull final Activity contextActivity,
        @NonNull final AdModel adData,
        @NonNull final VideoAdFactory videoAdFactory,
        @NonNull final Handler handler,
        @NonNull final Logger logger) {
        super(host, channel, externalIntentLauncher, adData, logger);
        this.videoAdFactory = videoAdFactory;
        this.activity = contextActivity;
        this.adData = adData;
        this.handler = handler;
        // The view exists from construction, so getView can return it before any player is
        // attached.
        this.playerView = videoAdFactory.createPlayerView(contextActivity);
        this.logger = logger;
    }
    
    @Override
    public final View getView() {
        return playerView;
    }
    
    @Override
    public final void onLifecycleEvent(@NonNull final LifecycleEvent event) {
        // Only one pair of callbacks drives playback for each API level: start and stop above 23,
        // resume and pause at 23 or below.
        switch (event) {
            case LIFECYCLE_ON_START:
                if (Util.SDK_INT > 23) {
                    Logger.log("FullScreenVideoAdPresenter onStart", 1);
                    startPlayback();
                    if (playerView != null) {
                        playerView.onResume();
                    }
                }
                break;
            case LIFECYCLE_ON_RESUME:
                // On newer API levels this also retries when no player exists: if onStart returned
                // early because activity was null, player stayed null and onResume calls
                // startPlayback again; after a successful onStart player is set and this branch is
                // skipped, so no second player is built.
                if (Util.SDK_INT <= 23 || player == null) {
                    Logger.log("FullScreenVideoAdPresenter onResume", 1);
                    startPlayback();
                    if (playerView != null) {
                        playerView.onResume();
                    }
                }
                break;
            case LIFECYCLE_ON_PAUSE:
                if (Util.SDK_INT <= 23) {
                    Logger.log("FullScreenVideoAdPresenter onPause", 1);
                    if (playerView != null) {
                        playerView.onPause();
                    }
                    releasePlayer();
                }
                break;
            case LIFECYCLE_ON_STOP:
                if (Util.SDK_INT > 23) {
                    if (playerView != null) {
                        playerView.onPause();
                    }
                    releasePlayer();
                }
                break;
            case LIFECYCLE_ON_DESTROY:
                // Parent teardown runs first, then the loader is released and references are
                // dropped so the presenter keeps no activity or ad data after destruction.
                super.destroy();
                Logger.log("FullScreenVideoAdPresenter onDestroy", 1);
                if (adsLoader != null) {
                    adsLoader.release();
                    adsLoader = null;
                }
                adData = null;
                activity = null;
                if (playerView != null) {
                    // Clears any views left in the ad overlay container of the player view.
                    ViewGroup adContainer = playerView.getAdViewGroup();
                    if (adContainer != null) {
                        adContainer.removeAllViews();
                    }
                }
                playerView = null;
                break;
        }
    }
    
    public final void startPlayback() {
        try {
            // Without a host it returns silently; a missing activity or missing ad data is
            // reported as an error event instead.
            if (host == null) {
                return;
            }
            
            if (activity == null) {
                sendEvent(new ErrorEvent(new AdsError(ErrorCodes.NonActivityContext)));
                return;
            }
            
            if (adData == null) {
                sendEvent(new ErrorEvent(new AdsError(ErrorCodes.NoAdData)));
                return;
            }
            
            // prepare ExoPlayer
            player = videoAdFactory.createPlayer(activity);
            // prepare StyledPlayerView
            playerView.setPlayer(player);
            playerView.setUseController(false);
            // set up ImaAdsLoader if null
            if (adsLoader == null) {
                // Created only when absent, so after a pause and resume the same loader is
                // attached to the new player.
                adsLoader = videoAdFactory.createAdsLoader(activity, this);
            }
    
            // The loader gets the player before the media source is built and the player is
            // prepared.
            adsLoader.setPlayer(player);
            // prepare video ad
            adsMediaSource = videoAdFactory.createAdsMediaSource(activity, adData.content, adsLoader, playerView);
            // Load errors from this source go to the shared listener on handler.
            adsMediaSource.addEventListener(handler, getEventListener());
            player.setMediaSource(adsMediaSource);
            // Set before prepare so playback begins as soon as the source is ready, with no later
            // play call.
            player.setPlayWhenReady(true);
            player.prepare();
        } catch (Exception e) {
            // Any exception while building or preparing becomes a PlayerError event carrying the
            // exception message.
            e.printStackTrace();
            sendEvent(new ErrorEvent(
                new AdsError(ErrorCodes.PlayerError, e.getMessage())));
        }
    }
    
    public final void releasePlayer() {
        // Unregisters the same listener instance that startPlayback added.
        if (adsMediaSource != null) {
            adsMediaSource.removeEventListener(eventListener);
        }
    
        if (player != null) {
            player.release();
            // Nulling lets onResume on newer API levels see that playback must be rebuilt.
            player = null;
        }
    
        if (playerView != null) {
            playerView.setPlayer(null);
        }
        // A surviving loader is only detached; when there is none, the overlay views are cleared
        // directly.
        if (adsLoader != null) {
            adsLoader.setPlayer(null);
        } else {
            if (playerView != null) {
                ViewGroup adContainer = playerView.getAdViewGroup();
                if (adContainer != null) {
                    adContainer.removeAllViews();
                }
            }
        }
    }
    
    @Override
    public final void onAdEvent(final AdEvent event) {
        switch (event.getType()) {
            case STARTED:
                sendEvent(new StartedEvent());
                // With alignTopStart the host, which must be an AdsActivity for the cast, gets
                // top-start gravity and closeEnabled is not set here; otherwise closing is enabled
                // once the ad starts.
                if (adData != null && adData.alignTopStart) {
                    if (host != null) {
                        ((AdsActivity) host).setGravity(Gravity.TOP | GravityCompat.START);
                    }
                } else {
                    super.closeEnabled = true;
                }
                break;
            case FIRST_QUARTILE:
                // Each IMA milestone maps to a fixed code passed to reportProgress, e.g. MIDPOINT
                // sends ProgressEvent(4); event types not listed send nothing.
                reportProgress(2);
                break;
            case CLICKED:
                reportProgress(3);
                break;
            case MIDPOINT:
                reportProgress(4);
                break;
            case THIRD_QUARTILE:
                reportProgress(5);
                break;
            case ALL_ADS_COMPLETED:
                // Completion sends the last progress code before the CompletedEvent.
                reportProgress(6);
                sendEvent(new CompletedEvent());
                break;
        }
    }
    
    public final void reportProgress(final int progress) {
        sendEvent(new ProgressEvent(progress));
    }
    
    private MediaLoadErrorListener getEventListener() {
        // One instance is shared by all restarts of playback.
        if (eventListener == null) {
            eventListener = new MediaLoadErrorListener(this);
        }
        return eventListener;
    }
}
