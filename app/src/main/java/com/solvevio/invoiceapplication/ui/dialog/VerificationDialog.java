/*
 * Shows a centred dialog holding a slider captcha, bound through ButterKnife, that neither a back
 * press nor an outside touch can close. When the slide succeeds, a task posted one second later
 * dismisses the dialog and then calls the listener given to the constructor. A failed slide only
 * returns a message string. Reaching the failure limit also shows a toast. The listener is called
 * without a null check, so callers must always pass one.
 */
package com.solvevio.invoiceapplication.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvevio.invoiceapplication.R;
import com.luozm.captcha.Captcha;

/**
 * 滑动验证窗口
 */
public class VerificationDialog extends Dialog {

    @BindView(R.id.captcha)
    Captcha captcha;

    private Context context;
    /**
     * Created without a looper argument, so it posts to the looper of the thread that constructs
     * the dialog, normally the main thread.
     */
    private Handler handler = new Handler();

    private IDialogClickListener dialogClickListener;

    public VerificationDialog(Context context, IDialogClickListener dialogClickListener) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        this.dialogClickListener = dialogClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_verification);
        ButterKnife.bind(this);
        // With both flags off, the success path in the captcha listener is the only place that
        // closes the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setAttributes(lp);

        captcha.setCaptchaListener(new Captcha.CaptchaListener() {
            @Override
            public String onAccess(long time) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is dismissed before the listener runs, so the listener's work
                        // starts with the dialog already closed.
                        dismiss();
                        dialogClickListener.click();
                    }
                }, 1000);

                return "验证通过";
            }

            @Override
            public String onFailed(int failCount) {
                return "验证失败";
            }

            @Override
            public String onMaxFailed() {
                Toast.makeText(context, "验证超过次数，你的帐号被封锁", Toast.LENGTH_SHORT).show();

                return "帐号封锁";
            }
        });
        // The slider track and thumb drawables are applied after the listener is set.
        captcha.setSeekBarStyle(R.drawable.po_seekbar1, R.drawable.thumb1);
    }

    public interface IDialogClickListener {
        void click();
    }
}
