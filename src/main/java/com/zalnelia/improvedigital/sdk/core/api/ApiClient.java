/*
 * Fetches ads and tracking URLs as RxJava observables. Each request runs through an ApiSubscriber,
 * which calls the URL fetcher and emits either the response body or an error. For ads, the body is
 * then parsed into an AdModel, and a parser error flag becomes an AdsError carrying the parser's
 * code. Any other failure is wrapped as an AdsError with the unknown code, so subscribers only
 * ever receive AdsError.
 */
package com.zalnelia.improvedigital.sdk.core.api;

import com.zalnelia.improvedigital.sdk.core.models.AdModel;
import com.zalnelia.improvedigital.sdk.core.models.AdRequest;
import com.zalnelia.improvedigital.sdk.core.models.AdResponseParser;
import com.zalnelia.improvedigital.sdk.core.models.error.AdsError;
import com.zalnelia.improvedigital.sdk.core.models.error.ErrorCodes;
import com.zalnelia.improvedigital.sdk.core.network.HttpLogger;
import com.zalnelia.improvedigital.sdk.core.network.UrlFetcher;
import com.zalnelia.improvedigital.sdk.core.tracking.UrlRequest;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

/**
 * Api Client for Ads request and other request
 */

public final class ApiClient {
    public UrlFetcher httpClient;
    public HttpLogger tracker;
    public ApiHelper helper;

    public ApiClient(UrlFetcher httpClient, ApiHelper helper, HttpLogger tracker) {
        this.httpClient = httpClient;
        this.tracker = tracker;
        this.helper = helper;
    }

    public static void runIfActive(
            ApiClient apiClient,
            ObservableEmitter<String> emitter,
            Runnable runnable
    ) {
        // Nothing is emitted after the subscriber has disposed the stream.
        if (!emitter.isDisposed()) {
            runnable.run();
        }
    }

    public final Observable<AdModel> fetchAd(AdRequest adRequest) {
        // The fetch runs inside subscribe, so no request is made until something subscribes, and
        // it runs on whichever thread subscribes.
        return Observable.create(new ApiSubscriber(this, adRequest))
                .map(htmlResponse -> this.parseAd(adRequest, htmlResponse))
                .onErrorResumeNext(throwable -> {
                    // An AdsError, including a parse failure thrown from parseAd, passes through
                    // unchanged.
                    if (throwable instanceof AdsError) {
                        return Observable.error(throwable);
                    }

                    return Observable.error(new AdsError(
                            ErrorCodes.UnKnown,
                            throwable.getMessage(), "com.zalnelia.improvedigital.sdk.ImproveDigitalAds"));
                });
    }

    public final Observable<String> trackEvent(UrlRequest request) {
        return Observable.create(new ApiSubscriber(this, request))
                .onErrorResumeNext(throwable -> {
                    if (throwable instanceof AdsError) {
                        return Observable.error(throwable);
                    }

                    return Observable.error(new AdsError(
                            ErrorCodes.UnKnown,
                            throwable.getMessage(), "com.zalnelia.improvedigital.sdk.ImproveDigitalAds"));
                });
    }

    private AdModel parseAd(AdRequest adRequest, String response) throws AdsError {
        // How the response is parsed depends on the format in the request.
        AdResponseParser parser = new AdResponseParser(response, adRequest.format);

        if (parser.hasError) {
            ErrorCodes errorCode = parser.errorCode;
            throw new AdsError(errorCode, errorCode.getMessage());
        }

        return new AdModel(parser);
    }
}
