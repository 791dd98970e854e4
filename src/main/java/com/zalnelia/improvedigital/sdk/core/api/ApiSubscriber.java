/*
 * Performs one blocking HTTP fetch for each subscription and feeds the result to the emitter. A
 * 2xx status emits the body, any other status emits the response's error, and a thrown exception
 * is logged with status 400 and then emitted. Each outcome is logged through the client's HTTP
 * logger.
 */
package com.zalnelia.improvedigital.sdk.core.api;

import com.zalnelia.improvedigital.sdk.core.network.HttpRequest;
import com.zalnelia.improvedigital.sdk.core.network.UrlFetcher;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Api Subscriber
 */
public final class ApiSubscriber implements ObservableOnSubscribe<String> {
    public final ApiClient client;
    public final HttpRequest request;

    public ApiSubscriber(ApiClient client, HttpRequest request) {
        this.client = client;
        this.request = request;
    }

    @Override
    public final void subscribe(final ObservableEmitter<String> emitter) {
        try {
            client.tracker.logRequest(request);
            final UrlFetcher.Response response = client.httpClient.fetch(request.getUrl());
            // Accepts exactly 200 to 299 inclusive; for example, 204 emits its body, while 302
            // takes the error path.
            if (response.statusCode < 200 || response.statusCode > 299) {
                client.tracker.logError(response.statusCode, response.error.getMessage(), request);
                ApiClient.runIfActive(client, emitter, () -> emitError(emitter, response));
            } else {
                ApiClient.runIfActive(client, emitter, () -> emitResponse(emitter, response));
                // The response is logged after the body is emitted, so downstream handlers run
                // before this log entry is written.
                client.tracker.logResponse(response.statusCode, response.body, request);
            }

            emitter.onComplete();
        } catch (Exception e) {
            client.tracker.logError(400, e.getMessage(), request);
            ApiClient.runIfActive(client, emitter, () -> emitter.onError(e));
        }
    }

    // Only get here when status code is valid
    public static void emitResponse(ObservableEmitter<String> emitter, UrlFetcher.Response response) {
        emitter.onNext(response.body);
    }

    // Only get here when status code is not valid
    public static void emitError(ObservableEmitter<String> emitter, UrlFetcher.Response response) {
        emitter.onError(response.error);
    }
}
