/*
 * View helpers: resolving a color through the application context, hiding the soft keyboard,
 * switching whether an EditText accepts input, and converting dp to pixels.
 */
package com.solvevio.invoiceapplication.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.solvevio.invoiceapplication.AppApplication;

/**
 * 界面工具: 颜色、键盘、可编辑状态、尺寸换算
 */
public class UIUtil {

    public static int getColor(int colorId) {
        // AppApplication.context must already be set before the first call, because the color is
        // resolved through it.
        return ContextCompat.getColor(AppApplication.context, colorId);
    }

    public static void hideKeyboard(Activity activity) {
        hideKeyboard(activity, activity.getWindow());
    }

    // 收起 window 中当前焦点对应的软键盘 (对话框传入自己的 window)
    public static void hideKeyboard(Context context, Window window) {
        View view = window.getCurrentFocus();
        // When no view has focus, the decor view still supplies the window token needed to close
        // the keyboard.
        if (view == null) {
            view = window.getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    // 切换输入框的可编辑状态; 不可编辑时仍显示文字
    public static void setEdit(boolean isEdit, EditText editText) {
        // Enabling needs both calls, since setFocusable(true) alone does not restore focus by
        // touch.
        editText.setFocusable(isEdit);
        editText.setFocusableInTouchMode(isEdit);
        editText.setCursorVisible(isEdit);
        if (!isEdit) {
            // Clearing focus removes a cursor that was placed before the field was locked.
            editText.clearFocus();
        }
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 1.5 gives 15.0 + 0.5, cast to
        // 15; 3 dp at 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
