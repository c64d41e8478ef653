/*
 * Binds each BankBean to a bank account row. The bank name is the title, followed by account
 * number, account type, currency and opening date, each after a fixed label.
 */
package com.solvevio.invoiceapplication.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.BankBean;
import com.solvevio.invoiceapplication.ui.base.utils.StringUtil;

import java.util.List;

public class CompanyBankAdapter extends BaseQuickAdapter<BankBean, BaseViewHolder> {

    public CompanyBankAdapter(int layoutResId , List<BankBean> data) {
        super(layoutResId , data);
    }

    @Override
    protected void convert(BaseViewHolder helper , BankBean item) {
        // The account number is passed through StringUtil.insertSpace with 4 before display. The
        // other values are shown as returned, and a null appears as the text "null".
        helper.setText(R.id.tv_title , item.getAccountBank())
                .setText(R.id.tv_no , "账号  " + StringUtil.insertSpace(item.getAccountNumber(),4))
                .setText(R.id.tv_account_type , "类型  " + item.getAccountTypeName())
                .setText(R.id.tv_account_currency , "币种  " + item.getAccountCurrencyName())
                .setText(R.id.tv_time , "开户时间  " + item.getOpenDate());
    }
}
