/*
 * Shows one agency bookkeeping order and lets the user cancel it. initData reads agencyId and
 * companyId from the launching Intent, turns the tv_filter view into a cancel action and requests
 * the detail. rendData then fills the bound TextViews from the returned bean and keeps the cancel
 * action visible only while the order status reads 未处理. Confirming the dialog calls cancel(),
 * which sends the same two ids with the token. On a successful reply it returns RESULT_OK and
 * closes, so the list screen that opened it can reload.
 */
package com.solvevio.invoiceapplication.ui.activity.account;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.AgencyAccountDetailBean;
import com.solvevio.invoiceapplication.bean.BaseBean;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.net.HttpClient;
import com.solvevio.invoiceapplication.net.HttpProvider;
import com.solvevio.invoiceapplication.rx.subscriber.ProgressDialogSubscriber;
import com.solvevio.invoiceapplication.ui.activity.BaseActivity;

/**
 * 代理记账详情
 */

public class AgencyAccountDetailActivity extends BaseActivity {

    /**
     * Display-only fields, each assigned by AgencyAccountDetailActivity_ViewBinding from the view
     * with the matching id and written by rendData once the detail response arrives.
     */
    @BindView(R.id.text_company_name)
    TextView companyName;
    @BindView(R.id.text_order_number)
    TextView orderNumber;
    @BindView(R.id.text_apply_date)
    TextView applyDate;
    @BindView(R.id.text_contract_num)
    TextView contractNum;
    @BindView(R.id.text_pay_status)
    TextView payStatus;
    @BindView(R.id.text_order_status)
    TextView orderStatus;
    @BindView(R.id.text_tax_payer_type)
    TextView taxPayerType;
    @BindView(R.id.text_accounting)
    TextView accounting;
    @BindView(R.id.text_accounting_phone)
    TextView accountingPhone;
    @BindView(R.id.text_contact_address)
    TextView contactAddress;
    @BindView(R.id.text_contact)
    TextView contact;
    @BindView(R.id.text_phone)
    TextView phone;
    @BindView(R.id.text_turn_over)
    TextView turnOver;
    @BindView(R.id.text_service_month)
    TextView serviceMonth;
    @BindView(R.id.text_amount)
    TextView amount;
    @BindView(R.id.text_service_start_date)
    TextView serviceStartDate;
    @BindView(R.id.text_service_end_date)
    TextView serviceEndDate;
    @BindView(R.id.text_memo)
    TextView memo;
    @BindView(R.id.btn_pay_stages)
    Button payStages;
    @BindView(R.id.btn_pay)
    TextView btnPay;

    /**
     * This text view is reused as the cancel action; rendData decides its final visibility from
     * the order status.
     */
    @BindView(R.id.tv_filter)
    TextView tv_filter;

    /**
     * agencyId and companyId are read once from the Intent and sent with both the detail query and
     * the cancel request; getStringExtra yields null for an extra that was not supplied.
     */
    private Intent intent;
    private String agencyId;
    private String companyId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_agency_account_detail;
    }

    @Override
    protected String getTextTitle() {
        return "代理记账详情";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        intent = getIntent();
        agencyId = intent.getStringExtra("agencyId");
        companyId = intent.getStringExtra("companyId");
        // Shown before the detail arrives, so until the response is rendered the cancel action is
        // available regardless of status; rendData may hide it afterwards.
        tv_filter.setVisibility(View.VISIBLE);
        tv_filter.setText("取消");
        tv_filter.setTextSize(14);
        // Asynchronous; the fields are filled later, in the subscriber's _onNext, not before this
        // method returns.
        getAgencyDetail(agencyId);

        tv_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Only the positive button reaches cancel(); the negative button just dismisses,
                // so nothing is sent without confirmation.
                AlertDialog.Builder builder = new AlertDialog.Builder(AgencyAccountDetailActivity.this)
                        .setIcon(R.mipmap.ic_launcher)
                        .setMessage("确定取消该代理记账")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                cancel();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                Dialog dialog = builder.create();
                dialog.show();
            }
        });
    }


    /**
     * Sends the cancel with the session token and both ids. Unlike the detail query, the chain has
     * no compatResult step, so the raw BaseBean reaches _onNext. Its message is toasted whether or
     * not the cancel succeeded, and only isSuccess() sets RESULT_OK and finishes, which is the
     * list screen's signal to reload from page 1.
     */
    private void cancel() {
        HttpClient.getClient().cancelAgency(SharedPref.getToken(), agencyId, companyId)
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<BaseBean>(context) {
                    @Override
                    protected void _onNext(BaseBean baseBean) {
                        Toast.makeText(mContext, baseBean.getMessage(), Toast.LENGTH_SHORT).show();
                        if (baseBean.isSuccess()) {
                            setResult(RESULT_OK);
                            finish();
                        }

                    }
                });
    }

    /**
     * Runs the detail query through compatResult, typed as AgencyAccountDetailBean, and then
     * bindLiefAndSchedulers, with a progress-dialog subscriber handing the bean to rendData. The
     * parameter shadows the field of the same name, and both hold the Intent value here.
     */
    private void getAgencyDetail(String agencyId) {
        HttpClient.getClient().queryAgencyDetail(SharedPref.getToken(), agencyId, companyId)
                .compose(HttpProvider.<AgencyAccountDetailBean>compatResult())
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<AgencyAccountDetailBean>(context) {
                    @Override
                    protected void _onNext(AgencyAccountDetailBean agencyAccountDetailBean) {
                        rendData(agencyAccountDetailBean);

                    }
                });
    }

    /**
     * Copies each bean property straight into its TextView; memo is the only one given an explicit
     * empty-string fallback for null.
     */
    private void rendData(AgencyAccountDetailBean agencyAccountDetailBean) {

        companyName.setText(agencyAccountDetailBean.getCompanyName());
        orderNumber.setText(agencyAccountDetailBean.getOrderNumber());
        applyDate.setText(agencyAccountDetailBean.getApplyDate());
        contractNum.setText(agencyAccountDetailBean.getContractNumber());
        payStatus.setText(agencyAccountDetailBean.getPayStatus());
        orderStatus.setText(agencyAccountDetailBean.getOrderStatus());
        taxPayerType.setText(agencyAccountDetailBean.getTaxpayerType());
        accounting.setText(agencyAccountDetailBean.getAccounting());
        accountingPhone.setText(agencyAccountDetailBean.getAccountingPhone());
        contact.setText(agencyAccountDetailBean.getContact());
        phone.setText(agencyAccountDetailBean.getPhone());
        contactAddress.setText(agencyAccountDetailBean.getContactAddress());
        turnOver.setText(agencyAccountDetailBean.getTurnover());
        serviceMonth.setText(agencyAccountDetailBean.getServiceMonth());
        amount.setText(agencyAccountDetailBean.getAmount());
        serviceStartDate.setText(agencyAccountDetailBean.getServiceStartDate());
        serviceEndDate.setText(agencyAccountDetailBean.getServiceEndDate());

        String memos = agencyAccountDetailBean.getMemo();
        memo.setText(memos == null ? "" : memos);
        // Reads back the text just written to orderStatus, trimmed. A status of 未处理, even with
        // surrounding spaces, keeps the cancel action, and any other value, including empty, hides
        // it.
        if ("未处理".equals(orderStatus.getText().toString().trim())) {
            tv_filter.setVisibility(View.VISIBLE);
        } else {
            tv_filter.setVisibility(View.GONE);
        }

    }
}
