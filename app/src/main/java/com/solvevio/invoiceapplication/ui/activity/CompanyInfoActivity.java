/*
 * Fetches one company's licence record with queryCompanyLicense, using the stored token and the
 * companyId extra, then fills five text views and two images from it. The data is loaded once each
 * time the activity is created; nothing here retries or refreshes it.
 */
package com.solvevio.invoiceapplication.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.CompanyInfo;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.net.HttpClient;
import com.solvevio.invoiceapplication.net.HttpProvider;
import com.solvevio.invoiceapplication.rx.subscriber.ProgressDialogSubscriber;
import com.solvevio.invoiceapplication.util.ImageLoaderManager;

/**
 * 企业信息：the licence data of one company (queryCompanyLicense).
 */
public class CompanyInfoActivity extends BaseActivity {

    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_code)
    TextView tv_code;
    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.tv_addr)
    TextView tv_addr;
    @BindView(R.id.tv_period)
    TextView tv_period;
    @BindView(R.id.iv_license)
    ImageView iv_license;
    @BindView(R.id.iv_bank)
    ImageView iv_bank;

    /**
     * companyId is the only extra; initData reads it back from the Intent.
     */
    public static void startActivity(Context context, String companyId) {
        Intent intent = new Intent(context, CompanyInfoActivity.class);
        intent.putExtra("companyId", companyId);
        context.startActivity(intent);
    }

    @Override
    protected String getTextTitle() {
        return "企业信息";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_company_info;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        HttpClient.getClient().queryCompanyLicense(SharedPref.getToken(), getIntent().getStringExtra("companyId"))
                .compose(HttpProvider.compatResult())
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<CompanyInfo>(context) {
                    @Override
                    protected void _onNext(CompanyInfo info) {
                        // setText treats a null value as empty text, so a missing field shows a
                        // blank view rather than throwing.
                        tv_name.setText(info.getName());
                        tv_code.setText(info.getOrgNumber());
                        tv_type.setText(info.getEnterpriseTypeName());
                        tv_addr.setText(info.getRegAddress());
                        tv_period.setText(info.getOperationPeriod());
                        // getFileUrl fills the licence image and getFileUrlTwo fills the bank
                        // image, matching the view ids; ImageLoaderManager does the actual
                        // loading.
                        ImageLoaderManager.loadImage(context, info.getFileUrl(), iv_license);
                        ImageLoaderManager.loadImage(context, info.getFileUrlTwo(), iv_bank);
                    }
                });
    }
}
