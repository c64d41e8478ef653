/*
 * Shows a centered, cancelable confirmation dialog that sums up an upload (buyer, seller, rate,
 * current time and total) and tells a listener when the user confirms. setInfo can be called
 * before or after the dialog is created. It always stores the bean, and onCreate applies the
 * stored bean once the views are bound. Both buttons dismiss the dialog, and only confirm calls
 * the listener, after the dismiss.
 */
package com.solvevio.invoiceapplication.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.SaveUploadBean;
import com.solvevio.invoiceapplication.util.DateUtil;

public class CommitInvoiceDialog extends Dialog {


    private Context context;

    private IDialogClickListener dialogClickListener;
    private SaveUploadBean saveUploadBean;

    @BindView(R.id.tv_buy_name)
    TextView tv_buy_name;

    @BindView(R.id.tv_sell_name)
    TextView tv_sell_name;

    @BindView(R.id.tv_rate)
    TextView tv_rate;

    @BindView(R.id.tv_time)
    TextView tv_time;

    @BindView(R.id.tv_money)
    TextView tv_money;

    public CommitInvoiceDialog(Context context, IDialogClickListener dialogClickListener) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;

        this.dialogClickListener = dialogClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commit_invoice);
        ButterKnife.bind(this);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        window.setAttributes(params);

        // Applies a bean passed to setInfo before the views existed.
        if (saveUploadBean != null) setInfo(saveUploadBean);

    }

    public void setInfo(SaveUploadBean saveUploadBean) {
        this.saveUploadBean = saveUploadBean;

        // Views stay null until onCreate binds them, so an early call only stores the bean.
        if (tv_buy_name == null) return;

        tv_buy_name.setText(saveUploadBean.getBuyerName());
        tv_sell_name.setText(saveUploadBean.getSalerName());
        // The rate string is a fraction scaled to a percent: "0.5" gives 50.0 and shows as
        // "50.0%". A non-numeric rate throws NumberFormatException.
        tv_rate.setText(Double.valueOf(saveUploadBean.getRate()) * 100 + "%");
        // The time shown is when the info is applied, not a value from the bean.
        tv_time.setText(DateUtil.getNowDate(DateUtil.DatePattern.ONLY_MINUTE));
        tv_money.setText("¥" + saveUploadBean.getTotalTaxAmount());

    }


    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm: {
                dismiss();
                // The dialog is already dismissed when the listener runs.
                dialogClickListener.click();
                break;
            }
            case R.id.tv_cancel: {
                dismiss();
                break;
            }
            default:
                break;
        }
    }

    public interface IDialogClickListener {
        void click();
    }


}
