package com.sx.basemodule.util;

import rx.Scheduler;
import rx.internal.schedulers.TrampolineScheduler;
import rx.plugins.RxJavaSchedulersHook;

/**
 * RxJava's own schedulers probe android.os.Build through the system class loader, outside Robolectric's sandbox,
 * where it cannot initialise; under test the clicks ClickUtil throttles are timed on the calling thread instead.
 * Named by the surefire property rxjava.plugin.RxJavaSchedulersHook.implementation.
 */
public class RxTestSchedulersHook extends RxJavaSchedulersHook {

    @Override
    public Scheduler getComputationScheduler() {
        // All three hand back the trampoline, so Rx never starts a pool thread; delayed work waits
        // on the calling thread.
        return TrampolineScheduler.INSTANCE;
    }

    @Override
    public Scheduler getIOScheduler() {
        return TrampolineScheduler.INSTANCE;
    }

    @Override
    public Scheduler getNewThreadScheduler() {
        return TrampolineScheduler.INSTANCE;
    }
}
