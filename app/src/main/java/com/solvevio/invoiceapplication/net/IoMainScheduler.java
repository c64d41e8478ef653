/*
 * Supplies a reusable transformer for Observable chains.
 */
package com.solvevio.invoiceapplication.net;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 请求在 io 线程, 结果回到主线程
 */
public class IoMainScheduler {

    public static <T> ObservableTransformer<T, T> create() {
        // subscribeOn moves the subscription, and with it the request, onto the io pool; observeOn
        // then delivers results on the main thread, where views can be updated.
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
