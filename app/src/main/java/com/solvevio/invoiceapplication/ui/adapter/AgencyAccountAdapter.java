/*
 * Binds each AgencyAccountBean to one row of the layout given to the constructor, copying five
 * bean values into five TextViews.
 */
package com.solvevio.invoiceapplication.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.AgencyAccountBean;

import java.util.List;

public class AgencyAccountAdapter extends BaseQuickAdapter<AgencyAccountBean, BaseViewHolder> {

    public AgencyAccountAdapter(int layoutResId, List<AgencyAccountBean> data) {
        super(layoutResId, data);
    }

    /**
     * BaseQuickAdapter calls this for every row it binds, and every field is rewritten each time,
     * so a reused row never keeps the previous bean's text.
     */
    @Override
    protected void convert(BaseViewHolder helper, AgencyAccountBean item) {
        helper.setText(R.id.text_account_num, item.getOrderNumber());
        helper.setText(R.id.text_account_apply_date, item.getApplyDate());
        helper.setText(R.id.text_tax_payer_num, item.getTaxpayerType());
        helper.setText(R.id.text_order_status, item.getOrderStatus());
        helper.setText(R.id.text_pay_status, item.getPayStatus());
    }
}
