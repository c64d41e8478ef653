/*
 * Renders each InvoiceCompanyBean as a company card with name, tax number and role, then styles
 * the card from its authentication status. Status "3" turns the whole card grey with the no-auth
 * background, and any other value uses the blue palette. A second switch on the same status picks
 * the badge icon.
 */
package com.solvevio.invoiceapplication.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.InvoiceCompanyBean;
import com.solvevio.invoiceapplication.util.UIUtil;

import java.util.List;

public class ChooseCompanyAdapter extends BaseQuickAdapter<InvoiceCompanyBean, BaseViewHolder> {
    public ChooseCompanyAdapter(int layoutResId , List<InvoiceCompanyBean> data) {
        super(layoutResId , data);
    }

    @Override
    protected void convert(BaseViewHolder helper , InvoiceCompanyBean item) {
        // Each BaseViewHolder setter returns the holder, which lets the calls chain; the tax
        // number is shown after a taxpayer identification label.
        helper.setText(R.id.tv_title , item.getCompanyName())
                .setText(R.id.tv_code , "纳税人识别号    " + item.getTaxNumber());
        // Type "0" shows the legal-representative label and "1" the finance-lead label; any other
        // string shows the unknown label. A null type throws NullPointerException, as any switch
        // on a null String does.
        switch (item.getType()){
            case "0":
                helper.setText(R.id.tv_mine_char_content ,"企业法人代表");
                break;
            case "1":
                helper.setText(R.id.tv_mine_char_content ,"企业财务负责人代表");
                break;
            default:
                helper.setText(R.id.tv_mine_char_content ,"未知");
                break;
        }
        // Calling equals on the literal accepts a null status, but the switch further down does
        // not.
        if ("3".equals(item.getAuthenticationStatus())){
            helper.setTextColor(R.id.tv_title,  UIUtil.getColor(R.color.color_5F5D70))
                    .setTextColor(R.id.tv_code,  UIUtil.getColor(R.color.color_AAAAB5))
                    .setImageResource(R.id.iv_mine_char,  R.mipmap.role_gray)
                    .setTextColor(R.id.tv_mine_char_content,  UIUtil.getColor(R.color.color_AAAAB5))
                    .setBackgroundRes(R.id.ll,R.mipmap.company_no_auth);
        }else{
            helper.setTextColor(R.id.tv_title,  UIUtil.getColor(R.color.color_1C2025))
                    .setTextColor(R.id.tv_code,  UIUtil.getColor(R.color.color_5F5D70))
                    .setImageResource(R.id.iv_mine_char,  R.mipmap.role_blue)
                    .setTextColor(R.id.tv_mine_char_content,  UIUtil.getColor(R.color.color_1160BA))
                    .setBackgroundRes(R.id.ll,R.mipmap.company_auth);
        }
        // Only "0" to "3" set a badge; any other value leaves iv_auth as it is.
        switch (item.getAuthenticationStatus()){
            case "0":
                helper.setImageResource(R.id.iv_auth,  R.mipmap.auth_none);
                break;
            case "1":
                helper.setImageResource(R.id.iv_auth,  R.mipmap.auth_ing);
                break;
            case "2":
                helper.setImageResource(R.id.iv_auth,  R.mipmap.auth_success);
                break;
            case "3":
                helper.setImageResource(R.id.iv_auth,  R.mipmap.auth_fail);
                break;
            default:
                break;
        }
    }
}
