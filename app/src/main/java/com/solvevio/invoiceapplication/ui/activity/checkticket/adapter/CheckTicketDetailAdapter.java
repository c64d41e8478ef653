/*
 * Binds each goods line of a ticket's detail to one row of a BaseQuickAdapter list, copying nine
 * values from the detail bean into fixed text views of the row layout that the caller supplies.
 */
package com.solvevio.invoiceapplication.ui.activity.checkticket.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.net.bean.response.TicketDetailBean;

import java.util.List;

public class CheckTicketDetailAdapter extends BaseQuickAdapter<TicketDetailBean.DetailsBean, BaseViewHolder> {
    public CheckTicketDetailAdapter(int layoutResId, List<TicketDetailBean.DetailsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TicketDetailBean.DetailsBean item) {
        helper.setText(R.id.text_goods_name, item.getGoodsName());
        helper.setText(R.id.text_serial_number, item.getSerialNumber());
        helper.setText(R.id.text_specifications, item.getSpecifications());
        helper.setText(R.id.text_measure_units, item.getMeasureUnits());
        // Numbers and the no-tax price are joined to an empty string, so setText always gets text
        // whatever their type; a null value would show as "null". The other fields are passed on
        // as returned.
        helper.setText(R.id.text_numbers, "" + item.getNumbers());
        helper.setText(R.id.text_no_tax_price, "" + item.getNoTaxPrice());
        helper.setText(R.id.text_goods_amount, item.getGoodsAmount());
        helper.setText(R.id.text_tax_rate, item.getTaxRate());
        helper.setText(R.id.text_goods_tax_amount, item.getGoodsTaxAmount());
    }
}
