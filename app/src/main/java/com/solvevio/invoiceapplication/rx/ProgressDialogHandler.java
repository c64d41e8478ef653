/*
 * Wraps one LoadingDialog that is created in the constructor and then shown or closed either by
 * direct calls or by messages whose what is SHOW_PROGRESS_DIALOG or DISMISS_PROGRESS_DIALOG.
 * Dismissing drops the dialog for good, so one instance serves a single show-and-close cycle.
 */
package com.solvevio.invoiceapplication.rx;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

/**
 * 出现 ProgressDialog 页面的 Handler
 */
public class ProgressDialogHandler extends Handler {

    public static final int SHOW_PROGRESS_DIALOG = 1;

    public static final int DISMISS_PROGRESS_DIALOG = 0;

    private Context context;

    private LoadingDialog loadingDialog;

    public ProgressDialogHandler(Context context) {
        this.context = context;

        initProgressDialog();
    }

    /**
     * 初始化ProgressDialog
     */
    private void initProgressDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context).setLoadingText("加载中...");
        }
    }

    /**
     * 显示progressDialog加载框
     */
    public void showProgressDialog() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    /**
     * 取消progressDialog加载框
     */
    public void dismissProgressDialog() {
        if (loadingDialog != null) {
            loadingDialog.close();
            // The dialog is not rebuilt afterwards, because initProgressDialog runs only from the
            // constructor, so any show call after this does nothing.
            loadingDialog = null;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other what value is ignored.
        switch (msg.what) {
            case SHOW_PROGRESS_DIALOG:
                showProgressDialog();
                break;
            case DISMISS_PROGRESS_DIALOG:
                dismissProgressDialog();
                break;
        }
    }
}
