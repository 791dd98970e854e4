/*
 * Forwards media load failures of the video ad source to the presenter as error events and does
 * nothing for every other media source callback. The presenter creates one instance, adds it to
 * the ads media source each time playback starts and removes it when the player is released.
 */
package com.zalnelia.improvedigital.sdk.fullscreenad.videoad;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnelia.improvedigital.sdk.core.channel.ErrorEvent;
import com.zalnelia.improvedigital.sdk.core.models.error.AdsError;
import com.zalnelia.improvedigital.sdk.core.models.error.ErrorCodes;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;

import java.io.IOException;

public final class MediaLoadErrorListener implements MediaSourceEventListener {
    /**
     * Receiver of the error events; each listener serves exactly one presenter.
     */
    @NonNull
    public final FullScreenVideoAdPresenter presenter;
    
    /**
     * Constructor
     *
     * @param presenter that receives load errors
     */
    public MediaLoadErrorListener(@NonNull final FullScreenVideoAdPresenter presenter) {
        this.presenter = presenter;
    }
    
    @Override
    public final void onLoadError(
        final int windowIndex, @Nullable final MediaSource.MediaPeriodId mediaPeriodId,
        @NonNull final LoadEventInfo loadEventInfo, @NonNull final MediaLoadData mediaLoadData,
        @NonNull final IOException error, final boolean wasCanceled) {
        // Every load error becomes a PlayerError carrying the IOException message, whether or not
        // the load was canceled, so any one failed load surfaces as an ad error on the presenter's
        // channel.
        presenter.sendEvent(new ErrorEvent(
            new AdsError(ErrorCodes.PlayerError, error.getMessage())));
    }
    
    /**
     * Start, completion, cancel, discard and format callbacks have empty bodies, so only
     * onLoadError produces events.
     */
    @Override
    public final void onLoadStarted(final int windowIndex,
                                    @Nullable final MediaSource.MediaPeriodId mediaPeriodId,
                                    @NonNull final LoadEventInfo loadEventInfo,
                                    @NonNull final MediaLoadData mediaLoadData) {
    
    }
    
    @Override
    public final void onLoadCompleted(final int windowIndex,
                                      @Nullable final MediaSource.MediaPeriodId mediaPeriodId,
                                      @NonNull final LoadEventInfo loadEventInfo,
                                      @NonNull final MediaLoadData mediaLoadData) {
    
    }
    
    @Override
    public final void onLoadCanceled(final int windowIndex,
                                     @Nullable final MediaSource.MediaPeriodId mediaPeriodId,
                                     @NonNull final LoadEventInfo loadEventInfo,
                                     @NonNull final MediaLoadData mediaLoadData) {
    
    }
    
    @Override
    public final void onUpstreamDiscarded(final int windowIndex,
                                          @Nullable final MediaSource.MediaPeriodId mediaPeriodId,
                                          @NonNull final MediaLoadData mediaLoadData) {
    
    }
    
    @Override
    public final void onDownstreamFormatChanged(final int windowIndex,
                                                @Nullable final MediaSource.MediaPeriodId mediaPeriodId,
                                                @NonNull final MediaLoadData mediaLoadData) {
    
    }
}
