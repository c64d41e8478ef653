/*
 * Shows the bank balance for one company and lets the user switch companies or trigger a fresh
 * bank query. initData reads the starting company from the intent extra "data". It then loads the
 * full company list through getCompanys and fetches the balance through obtainData. Both requests
 * key on the shared CompanyID field, which getCompanys and the picker rewrite. Pressing the
 * confirm button sends a bank query and then starts a Handler loop that calls obtainData every
 * five seconds until onDestroy clears the Handler.
 */
package com.solvevio.invoiceapplication.ui.activity.company;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.BaseBean;
import com.solvevio.invoiceapplication.bean.CompanyType;
import com.solvevio.invoiceapplication.bean.ContentBean;
import com.solvevio.invoiceapplication.bean.InvoiceCompanyBean;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.exception.BaseException;
import com.solvevio.invoiceapplication.net.ConfigApiUrl;
import com.solvevio.invoiceapplication.net.HttpClient;
import com.solvevio.invoiceapplication.net.HttpProvider;
import com.solvevio.invoiceapplication.rx.subscriber.ErrorHandlerSubscriber;
import com.solvevio.invoiceapplication.rx.subscriber.ProgressDialogSubscriber;
import com.solvevio.invoiceapplication.ui.activity.BaseActivity;
import com.solvevio.invoiceapplication.ui.activity.supply.SingleWebActivity;
import com.solvevio.invoiceapplication.ui.base.utils.ToastUtil;
import com.solvevio.invoiceapplication.util.OptionsPickerViewUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.anko.ToastsKt;

public class CompanyBankResultActivity extends BaseActivity {
    @BindView(R.id.tv_select)
    TextView tv_select;
    @BindView(R.id.tv_company_name)
    TextView tv_company_name;
    @BindView(R.id.tv_bank_cash)
    TextView tv_bank_cash;
    @BindView(R.id.tv_filter)
    TextView tv_filter;
    @BindView(R.id.btn_sure)
    Button btn_sure;

    /**
     * Company passed in the intent; used as the fallback selection when the fetched list has no
     * company with a matching id.
     */
    private InvoiceCompanyBean invoiceCompanyBean;
    /**
     * Full company list from the last non-empty getCompanys response, handed to the picker when
     * tv_select is tapped.
     */
    List<InvoiceCompanyBean> mCompanyData;
    /**
     * Currently selected company; set by getCompanys and replaced by a picker choice that passes
     * both status checks.
     */
    InvoiceCompanyBean mInvoiceCompanyBean;
    /**
     * Company id sent by obtainData and sendQueryBank; it stays null when no company is passed in
     * the intent.
     */
    String CompanyID;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_company_bank_result;
    }

    @Override
    protected String getTextTitle() {
        return "企业网银";
    }

    @Override
    protected void initData(Bundle savedInstanceState) throws ParseException {
        invoiceCompanyBean = (InvoiceCompanyBean) getIntent().getSerializableExtra("data");
        // Message 0 refreshes the balance and re-posts itself with a five-second delay, so once
        // the first message arrives the balance is polled repeatedly. An exception in a pass is
        // only printed, and because it also skips the re-post, it ends the loop.
        mTimeHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        try {
                            Log.e("ggggggggggg", "ggggggggggg");
                            obtainData();
                            mTimeHandler.sendEmptyMessageDelayed(0, 5 * 1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        tv_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendQueryBank();
                // The bank query request is issued first and polling begins 500 ms later;
                // sendQueryBank also shows the amount itself when its response carries data.
                mTimeHandler.sendEmptyMessageDelayed(0, 500);

            }
        });
        // Without an intent company nothing is loaded, and the balance and company name stay as
        // the layout defines them.
        if (invoiceCompanyBean != null) {
            CompanyID = invoiceCompanyBean.getCompanyId();
            getCompanys();
            obtainData();
        }
    }

    /**
     * Loads every company for the user's token, resolves the selection by matching CompanyID,
     * syncs the cached user info's commitment status and enables the picker. An empty or null list
     * only shows a toast and leaves the picker unattached.
     */
    private void getCompanys() {
        HttpClient.getClient().getAllCompany(SharedPref.getToken())
                .compose(HttpProvider.compatResult())
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<List<InvoiceCompanyBean>>(context) {
                    @Override
                    protected void _onNext(List<InvoiceCompanyBean> invoiceCompanyBeans) {
                        if (invoiceCompanyBeans != null && invoiceCompanyBeans.size() > 0) {
                            mCompanyData = invoiceCompanyBeans;
                            // Falls back to the intent company; the loop below replaces it with
                            // the first fetched company whose id equals CompanyID.
                            mInvoiceCompanyBean = invoiceCompanyBean;
                            for (InvoiceCompanyBean temp : invoiceCompanyBeans) {
                                if (temp.getCompanyId().equals(CompanyID)) {
                                    mInvoiceCompanyBean = temp;
                                    break;
                                }
                            }
                            tv_select.setText(mInvoiceCompanyBean.getCompanyName());
                            // This keeps the company taken from the intent, so later
                            // obtainData and sendQueryBank calls use that company.
                            CompanyID = mInvoiceCompanyBean.getCompanyId();


                            // If the user's own company appears in the list with commitment status
                            // "1", the cached user info JSON is rewritten with that status.
                            // Otherwise the cache is left as it is.
                            String userInfo = SharedPref.getUserInfo();
                            ContentBean userInfoRsp = new Gson().fromJson(userInfo, ContentBean.class);
                            for (InvoiceCompanyBean temp : invoiceCompanyBeans) {
                                if (temp.getCompanyId().equals(userInfoRsp.getCompanyId())
                                        && "1".equals(temp.getCommitmentStatus())) {
                                    userInfoRsp.setCommitmentStatus("1");
                                    SharedPref.saveUserInfo(new Gson().toJson(userInfoRsp));
                                    break;
                                }
                            }
                            // Attached only after a non-empty list arrives, so tapping tv_select
                            // before that opens no picker from this code.
                            tv_select.setOnClickListener(view -> {
                                showSelectDialog(mCompanyData);
                            });
                        } else {
                            ToastsKt.toast(context, "没有相关数据");
                        }
                    }
                });
    }

    /**
     * Converts each company into a CompanyType (code = company id, name = company name) in the
     * same order, so a picker position indexes straight back into invoiceCompanyBeans.
     */
    public void showSelectDialog(final List<InvoiceCompanyBean> invoiceCompanyBeans) {
        List<CompanyType> companyTypeList = new ArrayList<>();
        for (InvoiceCompanyBean row : invoiceCompanyBeans) {
            CompanyType companyType = new CompanyType();
            companyType.setCode(row.getCompanyId());
            companyType.setDictName(row.getCompanyName());
            companyTypeList.add(companyType);
        }
        OptionsPickerViewUtils.getOptionsPickerViewUtils().showCustomOptionPicker(context, companyTypeList, new OptionsPickerViewUtils.OnPickItemSelected() {
            @Override
            public void onPickItemSelected(String value) {
            }

            @Override
            public void opPickItemSelectedOpsition(int position) {
                InvoiceCompanyBean row = invoiceCompanyBeans.get(position);
                // A company is selectable only when its authentication status is "2" and its
                // commitment status is "1". A missing commitment opens the commitment-letter page
                // with the token and company id as query parameters. In both failing cases the
                // current selection stays unchanged.
                if (!"2".equals(row.getAuthenticationStatus())) {
                    ToastUtil.showToast(context, "该企业未通过企业实名制！");
                    return;
                } else {
                    if (!"1".equals(row.getCommitmentStatus())) {
                        ToastUtil.showToast(context, "该企业未签署承诺函！");
                        SingleWebActivity.startActivity(context, "承诺函", ConfigApiUrl.cnh_url + "?token=" + SharedPref.getToken() + "&companyId=" + row.getCompanyId());

                        return;
                    }
                }
                // A valid choice replaces the selection and fetches that company's balance at once
                // rather than waiting for the next poll.
                mInvoiceCompanyBean = row;
                tv_select.setText(row.getCompanyName());
                CompanyID = (row.getCompanyId());
                obtainData();
            }

            @Override
            public void opCityPickItemSelectedOpsition(String code) {
            }
        }, false);
    }

    /**
     * Fetches the balance for CompanyID without a progress dialog, which fits the five-second
     * polling. The text changes only when result equals "1" and data is present; data whose
     * toString is 1200.5 shows "￥1200.5". onFail is overridden with an empty body.
     */
    private void obtainData() {
        HttpClient.getClient().queryBank(SharedPref.getToken(),CompanyID)
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(new ErrorHandlerSubscriber<BaseBean>(context) {
                    @Override
                    protected void _onNext(BaseBean baseBean) {
                        if (baseBean.getResult().equals("1")) {
                            if (baseBean.getData() != null) {
                                tv_bank_cash.setText("￥" + baseBean.getData().toString());
                            }
                        }
                    }

                    @Override
                    protected void onFail(BaseException e) {

                    }
                });
    }

    /**
     * Asks the server to run a bank query for CompanyID behind a progress dialog, and shows the
     * returned amount the same way obtainData does.
     */
    private void sendQueryBank() {
        HttpClient.getClient().sendQueryBank(SharedPref.getToken(),CompanyID)
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<BaseBean>(context) {
                    @Override
                    protected void _onNext(BaseBean baseBean) {
                        if (baseBean.getResult().equals("1")) {
                            if (baseBean.getData() != null) {
                                tv_bank_cash.setText("￥" + baseBean.getData().toString());
                            }
                        }
                    }
                });
    }

    /**
     * Created in initData and nulled in onDestroy; both the confirm button and the message loop
     * post to it.
     */
    private Handler mTimeHandler;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing every pending message stops the polling loop, so obtainData is no longer
        // scheduled once the activity is destroyed.
        mTimeHandler.removeCallbacksAndMessages(null);
        mTimeHandler = null;
    }
}
