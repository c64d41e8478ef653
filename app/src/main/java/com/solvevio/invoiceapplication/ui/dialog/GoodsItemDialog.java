/*
 * Dialog in which the user fills in one goods line and hands it back through IDialogClickListener.
 * onCreate binds the views and preselects the first tax item; tapping the tax item label opens
 * InvoiceTypePopWindow to choose another. Save checks the name, amount and optional count in that
 * order, stops at the first failure with a toast, and otherwise dismisses the dialog and passes
 * the chosen tax item with the trimmed field texts.
 */
package com.solvevio.invoiceapplication.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.TaxItemBean;
import com.solvevio.invoiceapplication.ui.base.utils.StringUtil;
import com.solvevio.invoiceapplication.ui.popwindow.InvoiceTypePopWindow;
import com.solvevio.invoiceapplication.util.PatternUtil;

import java.util.List;

/**
 * Dialog for one goods line of a payment request: tax item, name, model, unit, count and amount.
 */
public class GoodsItemDialog extends Dialog {

    @BindView(R.id.tv_taxable_items_result)
    TextView tv_taxable_items_result;
    @BindView(R.id.et_goods_name)
    EditText et_goods_name;
    @BindView(R.id.et_type)
    EditText et_type;
    @BindView(R.id.et_unit)
    EditText et_unit;
    @BindView(R.id.et_count)
    EditText et_count;
    @BindView(R.id.et_price)
    EditText et_price;

    private Context context;
    /**
     * Must hold at least one item: onCreate reads index 0 and throws IndexOutOfBoundsException on
     * an empty list.
     */
    private List<TaxItemBean> taxItemBean;
    /**
     * The tax item currently chosen; this is what save hands back.
     */
    private TaxItemBean taxItem;
    private IDialogClickListener dialogClickListener;

    // companyId and rate (the payment caller passes 0) are not needed for a payment line.
    public GoodsItemDialog(Context context, List<TaxItemBean> taxItemBean, String companyId, double rate, IDialogClickListener dialogClickListener) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        this.taxItemBean = taxItemBean;
        this.dialogClickListener = dialogClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_goods_item);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(true);
        // Preselect the first tax item so save always has one to pass even if the user never opens
        // the chooser.
        taxItem = taxItemBean.get(0);
        tv_taxable_items_result.setText(taxItem.getItemName());
    }

    @OnClick({R.id.tv_taxable_items_result, R.id.btn_save})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_taxable_items_result:
                // The pop window reports a list index; the chosen item and its label are updated
                // together so they cannot disagree.
                new InvoiceTypePopWindow<TaxItemBean>(context, pos -> {
                    taxItem = taxItemBean.get(pos);
                    tv_taxable_items_result.setText(taxItem.getItemName());
                }, taxItemBean).showPopupWindow(tv_taxable_items_result);
                break;
            case R.id.btn_save:
                // The count is optional: an empty value skips its check and is passed on as an
                // empty string.
                String count = et_count.getText().toString().trim();
                if (StringUtil.isEmpty(et_goods_name.getText().toString().trim())) {
                    Toast.makeText(context, "请输入货物名称", Toast.LENGTH_SHORT).show();
                    return;
                } else if (!PatternUtil.isNumber(et_price.getText().toString().trim())) {
                    Toast.makeText(context, "请输入金额", Toast.LENGTH_SHORT).show();
                    return;
                } else if (!StringUtil.isEmpty(count) && !PatternUtil.isCount(count)) {
                    Toast.makeText(context, "商品数量错误，最多8位小数", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog closes before the callback runs; the field texts are read afterwards,
                // and dismissing does not clear them.
                dismiss();
                dialogClickListener.click(taxItem, et_goods_name.getText().toString().trim(), et_type.getText().toString().trim(),
                        et_unit.getText().toString().trim(), count, et_price.getText().toString().trim());
                break;
        }
    }

    /**
     * Receives the chosen tax item and the trimmed texts of name, model, unit, count and amount;
     * model and unit are not checked.
     */
    public interface IDialogClickListener {
        void click(TaxItemBean taxItem, String goodsName, String type, String unit, String count, String price);
    }
}
