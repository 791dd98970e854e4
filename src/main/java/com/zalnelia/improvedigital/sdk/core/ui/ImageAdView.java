/*
 * Image-based AdView that treats the string given to loadHtml as an image URL, fetches it with
 * Picasso into itself, and reports success, failure or taps to the listener.
 */
package com.zalnelia.improvedigital.sdk.core.ui;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.zalnelia.improvedigital.sdk.core.models.error.AdsError;
import com.zalnelia.improvedigital.sdk.core.models.error.ErrorCodes;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public final class ImageAdView extends AppCompatImageView implements AdView {

    public AdViewListener listener;

    public ImageAdView(Context context) {
        super(context);

        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Taps carry no target URL, so onAdClicked always receives null from this view.
        setOnClickListener((l) -> {
            if (this.listener != null) {
                this.listener.onAdClicked(null);
            }
        });

    }


    @Override
    public void loadHtml(String url) {
       // Picasso delivers these callbacks on the main thread; a failed download becomes
       // ErrorCodes.AssetDownload with the exception message.
       Picasso.get().load(Uri.parse(url)).into(this, new Callback() {
           @Override
           public void onSuccess() {
               if (listener != null) {
                   listener.onAdLoaded();
               }
           }

           @Override
           public void onError(Exception e) {
               if (listener != null) {
                   listener.onAdError(new AdsError(ErrorCodes.AssetDownload, e.getMessage()));
               }
           }
       });
    }

    @Override
    public View getAdView() {
        return this;
    }

    @Override
    public void setAdViewListener(AdViewListener listener) {
        this.listener = listener;

    }

    @Override
    public void destroy() {
        // Cancelling the pending request stops a load still in flight from filling the view or
        // firing the callback after teardown.
        Picasso.get().cancelRequest(this);
        listener = null;
    }


}
