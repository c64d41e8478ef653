/*
 * Base Observer for Rx requests that keeps the last onNext value and hands it to _onNext only when
 * the stream completes, even if that value is null. On error it converts the Throwable through
 * RxErrorHandler, calls onFail and optionally shows a Toast. For token-related messages it also
 * clears the login flag and opens the login screen. Subclasses supply _onNext and onFail.
 */
package com.solvevio.invoiceapplication.rx.subscriber;

import android.content.Context;
import android.content.Intent;

import com.solvevio.invoiceapplication.common.ActivityManager;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.exception.BaseException;
import com.solvevio.invoiceapplication.rx.RxErrorHandler;
import com.solvevio.invoiceapplication.ui.activity.login.FastLoginActivity;

import io.reactivex.disposables.Disposable;

/**
 * 对Error进行统一处理，公共方法处理
 */
public abstract class ErrorHandlerNull<T> extends DefaultSubscriber<T> {

    protected Context mContext;
    protected Disposable mDisposable;
    protected RxErrorHandler mErrorHandler = null;
    /**
     * Holds only the latest emission; each onNext overwrites the one before it.
     */
    protected T t;

    public ErrorHandlerNull(Context context) {
        this.mContext = context;
        mErrorHandler = new RxErrorHandler(mContext);
    }

    @Override
    public void onSubscribe(Disposable d) {
        mDisposable = d;
    }

    @Override
    public void onNext(T t) {
        this.t = t;
    }

    @Override
    public void onError(Throwable e) {

        BaseException baseException = mErrorHandler.handleError(e);

        if (baseException == null) {
            e.printStackTrace();
        } else {
            // onFail runs before the Toast and the login redirect, so subclasses can tear down
            // their own UI first.
            onFail(baseException);

            if (isShowMessage()) {
                mErrorHandler.showErrorMessage(baseException);
            }

            // These are the same three messages that showErrorMessage skips. A token error
            // therefore redirects without a Toast, unless a subclass reports it in onFail.
            if ("token不一致".equals(baseException.getDisplayMessage()) ||
                    "请确认token是否过期".equals(baseException.getDisplayMessage()) ||
                    "token过期!".equals(baseException.getDisplayMessage())) {
                toLogin();
            }
        }

    }

    /**
     * 正常返回的时候，统一处理可以返回数据操作，同时也可以对数据进行操作
     * @param t
     */
    protected abstract void _onNext(T t);

    /**
     * 请求错误时调用
     *
     * @param e
     */
    protected abstract void onFail(BaseException e);

    /**
     * 完成后处理
     */
    protected void _onComplete() { }


    @Override
    public void onComplete() {

        // Unlike ErrorHandlerSubscriber, this calls _onNext even when nothing was emitted, in
        // which case it receives null.
        _onNext(t);

        _onComplete();

    }

    /**
     * 是否通过Toast显示错误信息，默认显示
     * @return
     */
    protected boolean isShowMessage() {
        return true;
    }

    /**
     * 跳转到登录界面
     */
    private void toLogin() {
        ActivityManager.getInstance().finishAllActivity();
        SharedPref.getInstance().putBoolean("login", false);
        Intent intent = new Intent(mContext, FastLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mContext.startActivity(intent);
    }

}
