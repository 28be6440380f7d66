/*
 * Provides one reusable ObservableTransformer that request Observables apply with compose before
 * subscribing.
 */
package com.dorberia.wirelesscamera.http.api;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxSchedulers {

    /**
     * Runs the request on the io scheduler and delivers the result on the main thread, where the
     * observers set LiveData values.
     */
    public static <T> ObservableTransformer<T, T> rx_io_main() {
        // subscribeOn decides where the subscription, and so the network call, runs; observeOn
        // moves only the downstream emissions to the main thread.
        return upstream -> upstream
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
