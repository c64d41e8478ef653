/*
 * Adds a loading dialog to ErrorHandlerSubscriber. The dialog opens when the stream is subscribed
 * and closes on completion or failure, unless isShowProgressDialog returns false. The handler is
 * discarded after the first close, so one instance covers one request.
 */
package com.solvevio.invoiceapplication.rx.subscriber;

import android.content.Context;

import com.solvevio.invoiceapplication.exception.BaseException;
import com.solvevio.invoiceapplication.rx.ProgressDialogHandler;

import io.reactivex.disposables.Disposable;

/**
 * 当前Subscriber扩展 ProgressDialog
 */
public abstract class ProgressDialogSubscriber<T> extends ErrorHandlerSubscriber<T> {

    /**
     * Field initialisers run after super(context), so mContext is already set here.
     */
    private ProgressDialogHandler dialogHandler = new ProgressDialogHandler(mContext);

    public ProgressDialogSubscriber(Context context) {
        super(context);
    }

    /**
     * 是否显示加载框，默认显示
     * @return
     */
    protected boolean isShowProgressDialog() {
        return true;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Replaces the parent's onSubscribe rather than calling it, so the disposable must be
        // stored here.
        this.mDisposable = d;

        if (isShowProgressDialog()) {
            showProgressDialog();
        }
    }

    @Override
    public void onComplete() {
        super.onComplete();

        if (isShowProgressDialog()) {
            dismissProgressDialog();
        }
    }

    @Override
    protected void onFail(BaseException e) {

        if (isShowProgressDialog()) {
            dismissProgressDialog();
        }

    }

    public void showProgressDialog() {
        if (dialogHandler != null) {
            dialogHandler.showProgressDialog();
        }
    }

    private void dismissProgressDialog() {
        if (dialogHandler != null) {
            dialogHandler.dismissProgressDialog();
            dialogHandler = null;
        }
    }

}
