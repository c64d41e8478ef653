/*
 * Shows msg as a short toast in the given context.
 */
package com.solvevio.invoiceapplication.ui.base.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 短时 Toast 提示
 */
public class ToastUtil {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
