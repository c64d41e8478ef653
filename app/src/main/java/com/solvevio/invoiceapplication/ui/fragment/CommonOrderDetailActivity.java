/*
 * Shows the details of one order. It reads companyId and orderId from the launching intent,
 * fetches that order from the server and copies seven of its fields into text views. CheckFragment
 * opens it for orders whose service name matches none of its special cases.
 */
package com.solvevio.invoiceapplication.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.AllOrderDetailBean;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.net.HttpClient;
import com.solvevio.invoiceapplication.net.HttpProvider;
import com.solvevio.invoiceapplication.rx.subscriber.ProgressDialogSubscriber;
import com.solvevio.invoiceapplication.ui.activity.BaseActivity;

import java.text.ParseException;

public class CommonOrderDetailActivity extends BaseActivity {

    @BindView(R.id.text_company_name)
    TextView textCompanyName;
    @BindView(R.id.text_order_no)
    TextView textOrderNo;
    @BindView(R.id.text_service_name)
    TextView textServiceName;
    @BindView(R.id.text_time)
    TextView textTime;
    @BindView(R.id.text_pay_status)
    TextView textPayStatus;
    @BindView(R.id.text_order_status)
    TextView textOrderStatus;
    @BindView(R.id.text_memo)
    TextView textMomo;
    @BindView(R.id.tv_back)
    TextView tv_back;
    private Intent intent;
    private String companyId;
    private String orderId;

    /**
     * Both extras are passed on as read, so a missing extra reaches the detail request as null.
     * The back label triggers normal back navigation.
     */
    @Override
    protected void initData(Bundle savedInstanceState) throws ParseException {
        intent = getIntent();
        companyId = intent.getStringExtra("companyId");
        orderId = intent.getStringExtra("orderId");

        requestDetailData(companyId, orderId);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_order_detail;
    }

    @Override
    protected String getTextTitle() {
        return "订单详情";
    }

    /**
     * Views are filled only in _onNext, so they keep their layout text until a result arrives.
     */
    public void requestDetailData(String companyId, String orderId) {
        HttpClient.getClient().orderDetail(SharedPref.getToken(), companyId, orderId)
                .compose(HttpProvider.compatResult())
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<AllOrderDetailBean>(context) {
                    @Override
                    protected void _onNext(AllOrderDetailBean allOrderDetailBean) {
                        rendData(allOrderDetailBean);
                    }
                });
    }

    /**
     * Copies each field into its view without formatting: textTime shows the in-date string as
     * received, and textMomo shows the note meant for the user.
     */
    private void rendData(AllOrderDetailBean allOrderDetailBean) {
        textCompanyName.setText(allOrderDetailBean.getOrderCompanyName());
        textOrderNo.setText(allOrderDetailBean.getOrderNum());
        textMomo.setText(allOrderDetailBean.getNoteForUser());
        textOrderStatus.setText(allOrderDetailBean.getStatusName());
        textPayStatus.setText(allOrderDetailBean.getPayStatusName());
        textServiceName.setText(allOrderDetailBean.getServiceName());
        textTime.setText(allOrderDetailBean.getInDate());
    }
}
