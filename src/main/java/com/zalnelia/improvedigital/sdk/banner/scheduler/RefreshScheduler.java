/*
 * Runs a given task every 30 seconds on the Android main thread, using an RxJava interval.
 */
package com.zalnelia.improvedigital.sdk.banner.scheduler;

import com.zalnelia.improvedigital.sdk.core.schedulers.Scheduler;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public final class RefreshScheduler {
    private static final int REFRESH_RATE_SECONDS = 30;
    public Scheduler scheduler;
    public Runnable task;
    public Disposable disposable;

    public RefreshScheduler(Scheduler scheduler, Runnable task) {
        this.scheduler = scheduler;
        this.task = task;
    }

    public final void start() {
        // A new interval is created only when none exists or the last one was disposed, so
        // repeated start() calls don't stack timers; the first run comes 30 seconds after start.
        if (disposable == null || disposable.isDisposed()) {
            disposable = Observable.interval(REFRESH_RATE_SECONDS, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .subscribe(tick -> task.run());
        }
    }
}
