/*
 * Shows a popup with one button for each list item. The button label is taken from whichever known
 * bean type the item is. A tap reports that item's index to the caller's listener and then closes
 * the popup.
 */
package com.solvevio.invoiceapplication.ui.popwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.BankListBean;
import com.solvevio.invoiceapplication.bean.GoodsItemBean;
import com.solvevio.invoiceapplication.bean.InvoiceTypesBean;
import com.solvevio.invoiceapplication.bean.TaxItemBean;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class InvoiceTypePopWindow<T> extends BasePopupWindow {

    public InvoiceTypePopWindow(Context context, InvoiceTypePopWindow.PopClickListener clickListener, List<T> data) {
        super(context);
        // ll_content lives in popup_invoice_type, the layout supplied by onCreateContentView.
        LinearLayout ll_content = findViewById(R.id.ll_content);
        for (int i = 0; i < data.size(); i++) {
            final int finalI = i;
            // One item_tv view is inflated per element, and its button is labelled from the
            // element.
            View inflate = LayoutInflater.from(context).inflate(R.layout.item_tv, null);
            Button btn = inflate.findViewById(R.id.btn);
            T t = data.get(i);
            // The label is picked by runtime type. An element of any other type keeps the button's
            // layout text but can still be clicked.
            if (t instanceof InvoiceTypesBean) {
                btn.setText(((InvoiceTypesBean) t).getShortName());
            }
            else if (t instanceof TaxItemBean){
                btn.setText(((TaxItemBean) t).getItemName());
            }
            else if (t instanceof GoodsItemBean){
                btn.setText(((GoodsItemBean) t).getName());
            }
            else if (t instanceof BankListBean){
                btn.setText(((BankListBean) t).getAccountBank());
            }
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // finalI is a copy of the loop index, so each listener reports its own
                    // position in data, not the final value of i.
                    clickListener.click(finalI);
                    dismiss();
                }
            });
            ll_content.addView(inflate);
        }
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_invoice_type);
    }

    public interface PopClickListener{
        void click(int position);
    }

}
