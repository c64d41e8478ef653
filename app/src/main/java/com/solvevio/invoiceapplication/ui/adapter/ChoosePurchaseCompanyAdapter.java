/*
 * Binds each RowsResultBean to a purchaser row with buyer company name, tax number and address,
 * the last two after fixed labels.
 */
package com.solvevio.invoiceapplication.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.RowsResultBean;

import java.util.List;

public class ChoosePurchaseCompanyAdapter extends BaseQuickAdapter<RowsResultBean, BaseViewHolder> {
    public ChoosePurchaseCompanyAdapter(int layoutResId , List<RowsResultBean> data) {
        super(layoutResId , data);
    }

    @Override
    protected void convert(BaseViewHolder helper , RowsResultBean item) {
        // String concatenation turns a null into text, so a missing address shows as "地址  null".
        helper.setText(R.id.tv_title , item.getBuyCompanyName())
                .setText(R.id.tv_code , "税号  " + item.getTaxNumber())
                .setText(R.id.tv_addr , "地址  " + item.getAddress());
    }
}
