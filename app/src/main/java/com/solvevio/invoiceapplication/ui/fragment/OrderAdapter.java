/*
 * Fills a list row for each AllOrderBean with its service name, entry date, order status name and
 * payment status name.
 */
package com.solvevio.invoiceapplication.ui.fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.AllOrderBean;

import java.util.List;

public class OrderAdapter extends BaseQuickAdapter<AllOrderBean, BaseViewHolder> {

    public OrderAdapter(int layoutResId, List<AllOrderBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AllOrderBean item) {
        helper.setText(R.id.text_account_num, item.getServiceName());
        helper.setText(R.id.text_account_apply_date, item.getInDate());
        helper.setText(R.id.text_order_status, item.getStatusName());
        helper.setText(R.id.text_pay_status, item.getPayStatusName());
    }
}
