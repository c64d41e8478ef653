/*
 * Binds each name-check record to a list row. The name and memo are shown as given, while the
 * industry type, enterprise type and status codes are turned into display labels and a progress
 * image. Because the adapter is a BaseQuickAdapter, convert is called for each row as it is bound,
 * with that row's item, and every lookup is a plain chain of string comparisons with no shared
 * state.
 */
package com.solvevio.invoiceapplication.ui.activity.checkname.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.CheckNameDetailBean;

import java.util.List;

public class CheckNameListAdapter extends BaseQuickAdapter<CheckNameDetailBean, BaseViewHolder> {
    /**
     * The layout id and backing list are handed to BaseQuickAdapter, which inflates that layout
     * for each row and reads items from that list.
     */
    public CheckNameListAdapter(int layoutResId, List<CheckNameDetailBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CheckNameDetailBean item) {
        // The company name is shown exactly as the record holds it.
        helper.setText(R.id.text_company_name, item.getName());
        // Industry type codes map one-to-one onto fixed labels, so COMPANY_TYPE_TECH, for example,
        // gets its own label. A code not in this chain sets no text on text_industry_type. Each
        // comparison calls equals on getType(), so the type must be non-null.
        if (item.getType().equals("COMPANY_TYPE_FINANCING")) {
            helper.setText(R.id.text_industry_type, "融资租赁");
        } else if (item.getType().equals("COMPANY_TYPE_HR")) {
            helper.setText(R.id.text_industry_type, "人力资源");
        } else if (item.getType().equals("COMPANY_TYPE_LOGISTICS")) {
            helper.setText(R.id.text_industry_type, "交通物流");
        } else if (item.getType().equals("COMPANY_TYPE_MAKE")) {
            helper.setText(R.id.text_industry_type, "加工制造");
        } else if (item.getType().equals("COMPANY_TYPE_MEDICAL")) {
            helper.setText(R.id.text_industry_type, "生物医疗");
        } else if (item.getType().equals("COMPANY_TYPE_MOVIES")) {
            helper.setText(R.id.text_industry_type, "商务咨询");
        } else if (item.getType().equals("COMPANY_TYPE_OTHER")) {
            helper.setText(R.id.text_industry_type, "其它");
        } else if (item.getType().equals("COMPANY_TYPE_PREMISES")) {
            helper.setText(R.id.text_industry_type, "税务事务所/会计师事务所");
        } else if (item.getType().equals("COMPANY_TYPE_SERVER")) {
            helper.setText(R.id.text_industry_type, "企业服务");
        } else if (item.getType().equals("COMPANY_TYPE_TECH")) {
            helper.setText(R.id.text_industry_type, "软件互联网");
        }

        // Enterprise type codes are matched the same way against getEnterpriseType(), which
        // likewise must be non-null. A code not listed leaves text_company_type unset by this
        // method.
        if (item.getEnterpriseType().equals("ENTERPRISE_TYPE_BIZ_UNIT")) {
            helper.setText(R.id.text_company_type, "营业单位");
        } else if (item.getEnterpriseType().equals("ENTERPRISE_TYPE_BRANCH")) {
            helper.setText(R.id.text_company_type, "分公司");
        } else if (item.getEnterpriseType().equals("ENTERPRISE_TYPE_BRANCH_FOREIGNINVESTMENT")) {
            helper.setText(R.id.text_company_type, "外商投资企业分支机构");
        } else if (item.getEnterpriseType().equals("ENTERPRISE_TYPE_CORP_LTD")) {
            helper.setText(R.id.text_company_type, "股份公司");
        } else if (item.getEnterpriseType().equals("ENTERPRISE_TYPE_CORP_LTD_FOREIGNINVESTMENT")) {
            helper.setText(R.id.text_company_type, "外商投资股份有限公司");
        } else if (item.getEnterpriseType().equals("ENTERPRISE_TYPE_CO_LTD")) {
            helper.setText(R.id.text_company_type, "有限公司");
        } else if (item.getEnterpriseType().equals("ENTERPRISE_TYPE_CO_LTD_COOPERATION")) {
            helper.setText(R.id.text_company_type, "有限公司(中外合作)");
        } else if (item.getEnterpriseType().equals("ENTERPRISE_TYPE_CO_LTD_FOREIGNJOINTVENTURE")) {
            helper.setText(R.id.text_company_type, "有限公司(外商合资)");
        } else if (item.getEnterpriseType().equals("ENTERPRISE_TYPE_CO_LTD_JOINTVENTURE")) {
            helper.setText(R.id.text_company_type, "有限公司(中外合资)");
        } else if (item.getEnterpriseType().equals("ENTERPRISE_TYPE_CO_LTD_PROPRIESTORSHIP")) {
            helper.setText(R.id.text_company_type, "有限公司(外商独资)");
        } else if (item.getEnterpriseType().equals("ENTERPRISE_TYPE_FGSQYFR")) {
            helper.setText(R.id.text_company_type, "非公司企业法人");
        } else if (item.getEnterpriseType().equals("ENTERPRISE_TYPE_NONCOMPANY_FOREIGNINVESTED")) {
            helper.setText(R.id.text_company_type, "非公司外商投资企业(中外合作)");
        } else if (item.getEnterpriseType().equals("ENTERPRISE_TYPE_OTHER")) {
            helper.setText(R.id.text_company_type, "其他");
        } else if (item.getEnterpriseType().equals("ENTERPRISE_TYPE_PARTNERSHIP")) {
            helper.setText(R.id.text_company_type, "合伙企业");
        } else if (item.getEnterpriseType().equals("ENTERPRISE_TYPE_PARTNER_FOREIGNINVESTMENT")) {
            helper.setText(R.id.text_company_type, "外商投资合伙企业");
        } else if (item.getEnterpriseType().equals("ENTERPRISE_TYPE_QYFFRFZJG")) {
            helper.setText(R.id.text_company_type, "非法人分支机构");
        } else if (item.getEnterpriseType().equals("ENTERPRISE_TYPE_SOLE_PROP")) {
            helper.setText(R.id.text_company_type, "个人独资企业");
        } else if (item.getEnterpriseType().equals("INDIVIDUAL_BUSINESSMEN")) {
            helper.setText(R.id.text_company_type, "个体工商户");
        }
        // The memo is shown as given, with no mapping.
        helper.setText(R.id.text_memo, item.getMemo());
        // Status codes choose progress image 1 to 5 by the number in the code, so
        // ORDERITEM_STATUS_3_STOP shows cn_progress_3. Unlike the text chains, any other non-null
        // code still falls through to cn_progress_0, so the image is set for every row.
        if (item.getCode().equals("ORDERITEM_STATUS_1_PAUSE")) {
            helper.setImageResource(R.id.imgType, R.mipmap.cn_progress_1);
        } else if (item.getCode().equals("ORDERITEM_STATUS_2_REJECT")) {
            helper.setImageResource(R.id.imgType, R.mipmap.cn_progress_2);
        } else if (item.getCode().equals("ORDERITEM_STATUS_3_STOP")) {
            helper.setImageResource(R.id.imgType, R.mipmap.cn_progress_3);
        } else if (item.getCode().equals("ORDERITEM_STATUS_4_PASS")) {
            helper.setImageResource(R.id.imgType, R.mipmap.cn_progress_4);
        } else if (item.getCode().equals("ORDERITEM_STATUS_5_CANCEL")) {
            helper.setImageResource(R.id.imgType, R.mipmap.cn_progress_5);
        } else {
            helper.setImageResource(R.id.imgType, R.mipmap.cn_progress_0);
        }
    }
}
