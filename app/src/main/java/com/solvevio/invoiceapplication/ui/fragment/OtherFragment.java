/*
 * Shows a three-column grid of six supply-chain entries and a company selector, and opens the
 * screen for the tapped entry with the current company. init builds the grid and its click
 * handler, then initData adds the entries and, unless the stored company count is "0", getCompanys
 * fetches the user's companies and picks the first one. The fields mInvoiceCompanyBean and
 * CompanyID hold the current company. Both the grid tap and the picker in showSelectDialog require
 * authentication status "2" and commitment status "1" before a company is used. Each SignEvent
 * fetches the list again.
 */
package com.solvevio.invoiceapplication.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.CompanyType;
import com.solvevio.invoiceapplication.bean.ContentBean;
import com.solvevio.invoiceapplication.bean.IconBean;
import com.solvevio.invoiceapplication.bean.InvoiceCompanyBean;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.event.SignEvent;
import com.solvevio.invoiceapplication.net.ConfigApiUrl;
import com.solvevio.invoiceapplication.net.HttpClient;
import com.solvevio.invoiceapplication.net.HttpProvider;
import com.solvevio.invoiceapplication.rx.subscriber.ProgressDialogSubscriber;
import com.solvevio.invoiceapplication.ui.activity.supply.BalanceActivity;
import com.solvevio.invoiceapplication.ui.activity.supply.ContractActivity;
import com.solvevio.invoiceapplication.ui.activity.supply.MyBuyActivity;
import com.solvevio.invoiceapplication.ui.activity.supply.MyCustomerActivity;
import com.solvevio.invoiceapplication.ui.activity.supply.MyOrderActivity;
import com.solvevio.invoiceapplication.ui.activity.supply.MySupplyActivity;
import com.solvevio.invoiceapplication.ui.activity.supply.SingleWebActivity;
import com.solvevio.invoiceapplication.ui.base.utils.ToastUtil;
import com.solvevio.invoiceapplication.util.OptionsPickerViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.anko.ToastsKt;

/**
 * 其他
 */
public class OtherFragment extends BaseFragment {
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.recyclerView)
    RecyclerView rv;

    @BindView(R.id.tv_select)
    TextView tv_select;

    @BindView(R.id.ll_select)
    LinearLayout ll_select;

    /**
     * Backed by the same list instance as data, so initData only has to add to data and notify.
     */
    IconAdapter adapter;
    /**
     * Full list from the last successful fetch; showSelectDialog builds its picker from it.
     */
    List<InvoiceCompanyBean> mCompanyData;
    /**
     * Id of the current company, passed to every screen opened by jump; stays null until
     * getCompanys succeeds.
     */
    String CompanyID;
    /**
     * Current company, whose statuses are checked on every grid tap; null until getCompanys
     * returns a non-empty list.
     */
    InvoiceCompanyBean mInvoiceCompanyBean;


    @Override
    protected int setContentView() {
        return R.layout.fragment_other;
    }

    List<IconBean> data;

    @Override
    protected String getTextTitle() {
        return null;
    }

    @Override
    protected void init() {
        // data must exist before the adapter is built, because the adapter is handed this list and
        // initData later fills it.
        data = new ArrayList<>();
        tvTitle.setText("供应链");
        adapter = new IconAdapter(R.layout.layout_icon_item, data);
        // Three columns, so the six entries from initData lay out as two rows of three.
        rv.setLayoutManager(new GridLayoutManager(context, 3));
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Null company or null authentication status both land in the final "no company
                // info" toast. In the picker a null status counts as unverified instead.
                if (mInvoiceCompanyBean != null && mInvoiceCompanyBean.getAuthenticationStatus() != null) {
                    if (!mInvoiceCompanyBean.getAuthenticationStatus().equals("2")) {
                        ToastUtil.showToast(context, "该企业未通过企业实名制！");
                        return;
                    } else if (!"1".equals(mInvoiceCompanyBean.getCommitmentStatus())) {
                        ToastUtil.showToast(context, "该企业未签署承诺函！");
                        // Opens the commitment page with the token and company id as query
                        // parameters, then returns without calling jump.
                        SingleWebActivity.startActivity(context, "承诺函", ConfigApiUrl.cnh_url + "?token=" + SharedPref.getToken() + "&companyId=" + mInvoiceCompanyBean.getCompanyId());
                        return;
                    } else {
                        // Reached only for status "2" and commitment "1"; position indexes data,
                        // which holds the entries in initData order.
                        jump(data.get(position));
                    }
                } else {
                    ToastUtil.showToast(context, "暂无企业信息！");
                }
            }
        });
        initData();
    }

    private void initData() {
        data.add(new IconBean("我的采购", R.mipmap.icon_my_purchase));
        data.add(new IconBean("我的订单", R.mipmap.icon_my_order));
        data.add(new IconBean("我的客户", R.mipmap.icon_my_customer));
        data.add(new IconBean("我的供应商", R.mipmap.icon_my_supplier));
        data.add(new IconBean("结算管理", R.mipmap.icon_my_account));
        data.add(new IconBean("合同管理", R.mipmap.icon_my_contract));
        adapter.notifyDataSetChanged();
        // With a count of "0" no fetch happens, so mInvoiceCompanyBean stays null and every grid
        // tap shows the "no company info" toast.
        if ("0".equals(SharedPref.getCompanyCount())) {
            ll_select.setVisibility(View.GONE);
        } else {
            getCompanys();
            ll_select.setVisibility(View.VISIBLE);
        }
    }

    private void getCompanys() {
        HttpClient.getClient().getAllCompany(SharedPref.getToken())
                .compose(HttpProvider.compatResult())
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<List<InvoiceCompanyBean>>(context) {
                    @Override
                    protected void _onNext(List<InvoiceCompanyBean> invoiceCompanyBeans) {
                        // An empty or null list keeps any earlier selection and only shows a
                        // toast.
                        if (invoiceCompanyBeans != null && invoiceCompanyBeans.size() > 0) {
                            mCompanyData = invoiceCompanyBeans;
                            // The first company becomes current without a status check; its
                            // statuses are checked later, on each grid tap.
                            mInvoiceCompanyBean = invoiceCompanyBeans.get(0);
                            tv_select.setText(invoiceCompanyBeans.get(0).getCompanyName());
                            CompanyID = invoiceCompanyBeans.get(0).getCompanyId();
                            String userInfo = SharedPref.getUserInfo();
                            ContentBean contentBean = new Gson().fromJson(userInfo, ContentBean.class);
                            // Copies a signed commitment into the stored user info: if the
                            // logged-in user's company appears here with commitment "1", the
                            // cached JSON is rewritten with commitmentStatus "1". The loop stops
                            // at the first match.
                            for (InvoiceCompanyBean temp : invoiceCompanyBeans
                            ) {
                                if (temp.getCompanyId().equals(contentBean.getCompanyId())
                                        && "1".equals(temp.getCommitmentStatus())) {
                                    contentBean.setCommitmentStatus("1");
                                    SharedPref.saveUserInfo(new Gson().toJson(contentBean));
                                    break;
                                }
                            }

                            // The selector is only made clickable once a non-empty list has
                            // arrived, so tapping it earlier does nothing.
                            tv_select.setOnClickListener(view -> {

                                showSelectDialog(mCompanyData);
                            });
                        }else {
                            ToastsKt.toast(context,"没有相关数据");
                        }
                    }
                });
    }

    public void showSelectDialog(List<InvoiceCompanyBean> invoiceCompanyBeans) {
        // Each company becomes a CompanyType with code = id and dictName = name, in list order, so
        // a picker position is also an index into invoiceCompanyBeans.
        List<CompanyType> companyTypeList = new ArrayList<>();
        for (InvoiceCompanyBean row : invoiceCompanyBeans
        ) {
            CompanyType companyType = new CompanyType();
            companyType.setCode(row.getCompanyId());
            companyType.setDictName(row.getCompanyName());
            companyTypeList.add(companyType);
        }

        // Only the position callback acts. The value and city callbacks are left empty.
        OptionsPickerViewUtils.getOptionsPickerViewUtils().showCustomOptionPicker(context, companyTypeList, new OptionsPickerViewUtils.OnPickItemSelected() {
            @Override
            public void onPickItemSelected(String value) {

            }

            @Override
            public void opPickItemSelectedOpsition(int position) {
                // Valid because companyTypeList was built in the same order as
                // invoiceCompanyBeans.
                InvoiceCompanyBean row = invoiceCompanyBeans.get(position);
                // A null status is treated as not verified or not signed.
                if (!"2".equals(row.getAuthenticationStatus())) {
                    ToastUtil.showToast(context, "该企业未通过企业实名制！");
                    return;
                } else if (!"1".equals(row.getCommitmentStatus())) {
                    ToastUtil.showToast(context, "该企业未签署承诺函！");

                    SingleWebActivity.startActivity(context, "承诺函", ConfigApiUrl.cnh_url + "?token=" + SharedPref.getToken() + "&companyId=" + row.getCompanyId());
                    return;
                }
                // Only a verified, signed company replaces the current one. A rejected pick leaves
                // the earlier mInvoiceCompanyBean, label and CompanyID unchanged.
                mInvoiceCompanyBean = row;
                tv_select.setText(row.getCompanyName());
                CompanyID = row.getCompanyId();
            }

            @Override
            public void opCityPickItemSelectedOpsition(String code) {

            }
        }, false);
    }

    public void jump(IconBean iconBean) {
        // Matches on the exact title strings added in initData; a title that matches no case opens
        // nothing.
        switch (iconBean.getTitle()) {
            case "我的采购":
                MyBuyActivity.startActivity(context, CompanyID);
                break;
            case "我的订单":
                MyOrderActivity.startActivity(context, CompanyID);
                break;
            case "我的客户":
                MyCustomerActivity.startActivity(context, CompanyID);
                break;
            case "我的供应商":
                MySupplyActivity.startActivity(context, CompanyID);
                break;
            case "结算管理":
                BalanceActivity.startActivity(context, CompanyID);
                break;
            case "合同管理":
                ContractActivity.startActivity(context, CompanyID);
                break;
        }
    }

    /**
     * Opts in to EventBus delivery through BaseFragment, which readMessage relies on.
     */
    @Override
    public boolean useEventBus() {

        return true;

    }

    /**
     * Runs on the main thread because getCompanys updates views and shows a progress dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)

    public void readMessage(SignEvent signEvent) {

        // The refetch makes the first returned company current again, dropping any company picked
        // earlier.
        getCompanys();

    }

}
