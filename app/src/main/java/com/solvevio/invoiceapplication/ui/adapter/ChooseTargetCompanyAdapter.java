/*
 * List adapter that fills each row with a payee's name, bank account and bank from a
 * RowsResultBean.
 */
package com.solvevio.invoiceapplication.ui.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.RowsResultBean;

import java.util.List;

public class ChooseTargetCompanyAdapter extends BaseQuickAdapter<RowsResultBean, BaseViewHolder> {

    public ChooseTargetCompanyAdapter(int layout, List<RowsResultBean> data) {
        super(layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RowsResultBean item) {
        // The edit button is registered for item-child clicks but hidden in every row, so those
        // clicks cannot fire while it stays gone.
        helper.addOnClickListener(R.id.tv_edit);
        helper.getView(R.id.tv_edit).setVisibility(View.GONE);
        // Account and bank get fixed label prefixes; a null getter result becomes the text "null".
        helper.setText(R.id.tv_name, item.getPayeeName())
        .setText(R.id.tv_code, "银行账号 ： " + item.getPayeeBankAccount())
        .setText(R.id.tv_addr, "银行地址 ： " + item.getPayeeBank());
    }

}
