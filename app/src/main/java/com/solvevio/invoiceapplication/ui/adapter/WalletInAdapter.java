/*
 * Binds each RowsBean to an invoice application row showing buyer, apply date, amount with invoice
 * type, and business number, then maps the status code to a text label.
 */
package com.solvevio.invoiceapplication.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.RowsBean;

import java.util.List;

public class WalletInAdapter extends BaseQuickAdapter<RowsBean, BaseViewHolder> {
    public WalletInAdapter(int layoutResId , List<RowsBean> data) {
        super(layoutResId , data);
    }

    @Override
    protected void convert(BaseViewHolder helper , RowsBean item) {
        // Amount and type share one line joined by a slash, so getJe 100 with getPz X gives
        // "开票金额/票种：100/X".
        helper.setText(R.id.tv_title , "受票方/购货方：" + item.getGfmc())
                .setText(R.id.tv_date , "申请日期：" + item.getSqsj())
                .setText(R.id.tv_price , "开票金额/票种：" + item.getJe() + "/" + item.getPz())
                .setText(R.id.tv_code , "业务单号：" + item.getYwdm());
        // Codes "0" to "4" map to awaiting invoicing, submitted, tax registration incomplete,
        // invoiced and partly tax-paid. Anything else shows unknown, and a null status throws
        // NullPointerException.
        switch (item.getStatus()){
            case "0":
                helper.setText(R.id.tv_status , "待开票");
                break;
            case "1":
                helper.setText(R.id.tv_status , "提交办理");
                break;
            case "2":
                helper.setText(R.id.tv_status , "未完税登记");
                break;
            case "3":
                helper.setText(R.id.tv_status , "已开票");
                break;
            case "4":
                helper.setText(R.id.tv_status , "部分完税");
                break;
            default:
                helper.setText(R.id.tv_status , "未知");
                break;
        }
    }
}
