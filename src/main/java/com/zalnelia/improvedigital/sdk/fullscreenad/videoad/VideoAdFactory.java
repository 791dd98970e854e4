/*
 * Creates the ExoPlayer objects the presenter needs: the player view, the player, an IMA ads
 * loader with a given event listener, and an ads media source. The media source pairs a content
 * source with an ad request whose data URI embeds the ad response string itself, so each call
 * plays exactly the given response over that content. Each method builds a new object on every
 * call and keeps no state.
 */
package com.zalnelia.improvedigital.sdk.fullscreenad.videoad;

import android.app.Activity;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.util.Util;

public final class VideoAdFactory {
    /**
     * Prepare an AdsMediaSource for a video ad
     */
    @NonNull
    public final AdsMediaSource createAdsMediaSource(
        @NonNull final Activity activity,
        @NonNull final String vastContent,
        @NonNull final ImaAdsLoader adsLoader,
        @NonNull final StyledPlayerView playerView) {
        // Create a content media source.
        String mimeType = "video/mp4";
        // Data source factory shared by the content source and, through mediaSourceFactory, the ad
        // media.
        DefaultDataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(activity);
        ProgressiveMediaSource.Factory mediaSourceFactory =
            new ProgressiveMediaSource.Factory(dataSourceFactory);
        // Content source built from a bundled asset URI; the ad described by vastContent plays
        // over it.
        ProgressiveMediaSource contentMediaSource =
            mediaSourceFactory.createMediaSource(
                new MediaItem.Builder().setUri(Uri.parse("asset:///placeholder.mp4")).build());
        // Create a data uri containing the ad response.
        DataSpec dataSpec = new DataSpec.Builder().setUri(
                Util.getDataUriForString(mimeType, vastContent))
            .build();
        // AdsMediaSource joins content and ad request; mediaSourceFactory loads the ad media, and
        // playerView supplies the views the loader draws ad UI into.
        return new AdsMediaSource(
            contentMediaSource, dataSpec, "ImproveDigitalAdsId",
            mediaSourceFactory, adsLoader, playerView);
    }

    /**
     * Create the player view
     */
    @NonNull
    public final StyledPlayerView createPlayerView(@NonNull final Activity activity) {
        // A new view on every call; the presenter calls this once, in its constructor.
        return new StyledPlayerView(activity);
    }

    /**
     * Create the ExoPlayer instance
     */
    @NonNull
    public final ExoPlayer createPlayer(@NonNull final Activity activity) {
        // A new player on every call, so each startPlayback gets a fresh instance that
        // releasePlayer later releases.
        return new ExoPlayer.Builder(activity).build();
    }

    /**
     * Prepare an ImaAdsLoader
     */
    @NonNull
    public final ImaAdsLoader createAdsLoader(
        @NonNull final Activity activity,
        @NonNull final AdEvent.AdEventListener listener) {
        ImaAdsLoader.Builder builder = new ImaAdsLoader.Builder(activity);
        // The listener is set before build, so the built loader reports its ad events to it; the
        // presenter passes itself here.
        builder.setAdEventListener(listener);
        return builder.build();
    }
}
