package com.solvevio.invoiceapplication.rx.subscriber;

import io.reactivex.Observer;

/**
 * 基础的RxSubscriber
 */
public abstract class DefaultSubscriber<T> implements Observer<T> {
}
