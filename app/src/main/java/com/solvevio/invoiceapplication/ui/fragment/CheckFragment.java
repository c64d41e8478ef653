/*
 * Shows a paged order list for one company chosen from the user's companies, with an optional time
 * filter. On start it loads the company list, selects the first entry and fetches page one.
 * Picking another company or a time, or pulling to refresh, resets page to 1; scrolling to the end
 * raises it and appends rows. The selection lives in companyId and mInvoiceCompanyBean, which are
 * always set together, and every fetch reads page, pageSize, companyId, moduleCode and sTime from
 * fields. Tapping an order first checks the selected company's two status flags, then opens a
 * detail screen chosen by the order's service name.
 */
package com.solvevio.invoiceapplication.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.AllOrderBean;
import com.solvevio.invoiceapplication.bean.AllOrderDetailBean;
import com.solvevio.invoiceapplication.bean.AllOrderListBean;
import com.solvevio.invoiceapplication.bean.CompanyType;
import com.solvevio.invoiceapplication.bean.InvoiceCompanyBean;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.event.SignEvent;
import com.solvevio.invoiceapplication.net.ConfigApiUrl;
import com.solvevio.invoiceapplication.net.HttpClient;
import com.solvevio.invoiceapplication.net.HttpProvider;
import com.solvevio.invoiceapplication.rx.subscriber.ProgressDialogSubscriber;
import com.solvevio.invoiceapplication.ui.activity.WalletInDetailActivity;
import com.solvevio.invoiceapplication.ui.activity.account.AgencyAccountDetailActivity;
import com.solvevio.invoiceapplication.ui.activity.marketwatch.DaibanDetailActivity;
import com.solvevio.invoiceapplication.ui.activity.supply.SingleWebActivity;
import com.solvevio.invoiceapplication.ui.base.utils.StringUtil;
import com.solvevio.invoiceapplication.ui.base.utils.ToastUtil;
import com.solvevio.invoiceapplication.util.OptionsPickerViewUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.anko.ToastsKt;

public class CheckFragment extends BaseFragment {
    /**
     * Built in init on the same list object as data; every change to data is made in place and
     * then followed by notifyDataSetChanged.
     */
    OrderAdapter adapter;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Rows currently shown; replaced when page 1 arrives and appended to for any later page.
     */
    List<AllOrderBean> data;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_select)
    TextView tv_select;
    @BindView(R.id.ll_select)
    LinearLayout ll_select;
    /**
     * Starts at 1; load-more raises it before requesting, and every refresh, filter change or
     * company change sets it back to 1.
     */
    private int page = 1;// 页码
    private int pageSize = 10;// 每页条数
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Time filter sent with each query; empty until a value is picked in showSelectTime, and
     * emptied again by setUserVisibleHint.
     */
    String sTime;
    /**
     * Selected company's id; requestData returns at once while it is empty, so no orders load
     * until getCompanys or the company picker sets it.
     */
    String companyId;
    List<InvoiceCompanyBean> mCompanyData;
    /**
     * Selected company record whose status flags gate item taps; assigned in the same places as
     * companyId, so it is non-null whenever data has rows.
     */
    InvoiceCompanyBean mInvoiceCompanyBean;
    private String moduleCode;

    @Override
    protected int setContentView() {
        return R.layout.fragment_check;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * Runs on the main thread because useEventBus returns true; reloading the companies reselects
     * the first one and refetches page one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void readMessage(SignEvent signEvent) {
        getCompanys();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Skips calls made while context is still null. The placeholder label contains 选择, so its
        // absence means a time was picked; the filter and label are then reset and page one is
        // refetched, so each return to this tab drops an earlier time filter. With no time picked,
        // nothing is reloaded.
        if (isVisibleToUser && context != null) {
            if (!tv_time.getText().toString().contains("选择")) {
                sTime = "";
                tv_time.setText("选择时间");
                page = 1;
                requestData(true);
            }
        }

    }

    @Override
    protected String getTextTitle() {
        return null;
    }

    @Override
    protected void init() {
        // Must exist before the adapter below is built on it; initData starts the asynchronous
        // company fetch whose callback later fills it.
        data = new ArrayList<>();
        tvTitle.setText("订单中心");
        initData();
        adapter = new OrderAdapter(R.layout.layout_all_order_item, data);
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AllOrderBean allOrderBean = data.get(position);
                // Both checks use the currently selected company, not the tapped order: only
                // status "2" passes the first, and only "1" passes the second, whose failure also
                // opens the commitment-letter page with the token and company id in the query
                // string.
                if (!"2".equals(mInvoiceCompanyBean.getAuthenticationStatus())) {
                    ToastUtil.showToast(context, "该企业未通过企业实名制！");
                    return;
                }
                if (!"1".equals(mInvoiceCompanyBean.getCommitmentStatus())) {
                    ToastUtil.showToast(context, "该企业未签署承诺函！");
                    SingleWebActivity
                            .startActivity(context, "承诺函", ConfigApiUrl.cnh_url + "?token=" + SharedPref.getToken() + "&companyId="
                                    + mInvoiceCompanyBean.getCompanyId());
                    return;
                }
                // Routing is by service name: the two exact matches pass the order number, the
                // 市场监督 substring match and the fallback pass the order id, and every branch
                // forwards the selected companyId.
                if ("代理记账".equals(allOrderBean.getServiceName())) {
                    Intent intent = new Intent(getActivity(), AgencyAccountDetailActivity.class);
                    intent.putExtra("agencyId", allOrderBean.getOrderNum());
                    intent.putExtra("companyId", companyId);
                    startActivity(intent);
                } else if ("开票申请".equals(allOrderBean.getServiceName())) {//开票订单
                    WalletInDetailActivity.startActivity(getActivity(), allOrderBean.getOrderNum(), "", companyId);

                } else if (allOrderBean.getServiceName().contains("市场监督")) {//市场监督待办
                    DaibanDetailActivity.startActivity(context, allOrderBean.getOrderId(), companyId);
                } else {
                    Intent intent = new Intent(getActivity(), CommonOrderDetailActivity.class);
                    intent.putExtra("orderId", allOrderBean.getOrderId());
                    intent.putExtra("companyId", companyId);
                    startActivity(intent);
                }

            }
        });
        refreshLayout.setPrimaryColorsId(R.color.color_1160BA, android.R.color.white);
        // Both paths call requestData(false). Refresh resets page to 1 so the callback clears
        // data; load-more raises page so rows append, e.g. going from page 2 to 3 adds up to 10
        // rows after the first 20.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                requestData(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                requestData(false);

            }
        });
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
    }

    public void requestDetailData(String companyId, String orderId) {
        HttpClient.getClient().orderDetail(SharedPref.getToken(), companyId, orderId)
                .compose(HttpProvider.compatResult())
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<AllOrderDetailBean>(context) {
                    @Override
                    protected void _onNext(AllOrderDetailBean allOrderDetailBean) {
                    }
                });
    }

    /**
     * Fetches the current page for companyId and merges it into data. Page 1 clears the list first
     * even when the response has no rows, so an empty result empties the view, while later pages
     * only append. A null body or null rows list adds nothing but still notifies the adapter and
     * stops the spinner.
     */
    public void requestData(boolean isShow) {
        if (StringUtil.isEmpty(companyId)) {
            return;
        }
        HttpClient.getClient().queryAllOrderForPage(SharedPref.getToken(), page, pageSize, companyId, moduleCode, sTime)
                .compose(HttpProvider.compatResult())
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<AllOrderListBean>(context) {
                    @Override
                    protected void _onNext(AllOrderListBean allOrderListBean) {
                        if (page == 1) {
                            data.clear();
                        }
                        if (allOrderListBean != null) {
                            List<AllOrderBean> rows = allOrderListBean.getRows();
                            if (rows != null) {
                                if (!rows.isEmpty()) {
                                    data.addAll(rows);
                                }
                            }

                        }
                        adapter.notifyDataSetChanged();
                        refresh();
                    }
                });
    }

    /**
     * Stops the indicator that matches the request just handled: page 1 means a refresh or a reset
     * from a filter or company change, and any higher page means a load-more.
     */
    private void refresh() {
        if (page == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Called from init before the adapter exists; the company fetch it starts is what triggers the
     * first order request.
     */
    private void initData() {
        sTime = "";
        tv_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectTime();
            }
        });
        getCompanys();
    }


    /**
     * Selects the first returned company without checking its status flags, unlike choices made in
     * showSelectDialog; item taps still check them. The tv_select listener is attached only once a
     * non-empty list arrives, so the picker never opens on an empty list. An empty or null
     * response keeps any previous selection and only shows a toast.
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
                            mInvoiceCompanyBean = invoiceCompanyBeans.get(0);
                            tv_select.setText(invoiceCompanyBeans.get(0).getCompanyName());
                            companyId = invoiceCompanyBeans.get(0).getCompanyId();
                            page = 1;
                            tv_select.setOnClickListener(view -> {
                                showSelectDialog(mCompanyData);
                            });

                            requestData(true);
                        } else {
                            ToastsKt.toast(context, "没有相关数据");
                        }


                    }
                });
    }

    public void showSelectTime() {


        // The picked string is stored as is in sTime and shown in tv_time, and then page one is
        // requested; only onPickItemSelected acts here.
        OptionsPickerViewUtils
                .getOptionsPickerViewUtils().
                showTimePickerView(context,
                        new OptionsPickerViewUtils.OnPickItemSelected() {
                            @Override
                            public void onPickItemSelected(String value) {
                                sTime = value;
                                tv_time.setText(value);
                                page = 1;
                                requestData(true);
                            }

                            @Override
                            public void opPickItemSelectedOpsition(int position) {

                            }

                            @Override
                            public void opCityPickItemSelectedOpsition(String code) {

                            }
                        },
                        false,
                        3);

    }

    /**
     * Builds picker entries in the same order as invoiceCompanyBeans, with code holding the
     * company id and dictName the name, so the position the picker reports indexes straight back
     * into the input list.
     */
    public void showSelectDialog(List<InvoiceCompanyBean> invoiceCompanyBeans) {
        List<CompanyType> companyTypeList = new ArrayList<>();
        for (InvoiceCompanyBean row : invoiceCompanyBeans) {
            CompanyType companyType = new CompanyType();
            companyType.setCode(row.getCompanyId());
            companyType.setDictName(row.getCompanyName());
            companyTypeList.add(companyType);
        }

        OptionsPickerViewUtils
                .getOptionsPickerViewUtils().
                showCustomOptionPicker(context, companyTypeList,
                        new OptionsPickerViewUtils.OnPickItemSelected() {
                            @Override
                            public void onPickItemSelected(String value) {

                            }

                            @Override
                            public void opPickItemSelectedOpsition(int position) {
                                // A company that fails either status check is not selected, and
                                // the previous company, its rows and page stay as they were; one
                                // that passes replaces the selection and refetches from page one.
                                InvoiceCompanyBean row = invoiceCompanyBeans.get(position);
                                if (!"2".equals(row.getAuthenticationStatus())) {
                                    ToastUtil.showToast(context, "该企业未通过企业实名制！");
                                    return;
                                }
                                if (!"1".equals(row.getCommitmentStatus())) {
                                    ToastUtil.showToast(context, "该企业未签署承诺函！");
                                    SingleWebActivity
                                            .startActivity(context, "承诺函", ConfigApiUrl.cnh_url + "?token=" + SharedPref.getToken() + "&companyId="
                                                    + row.getCompanyId());
                                    return;
                                }

                                mInvoiceCompanyBean = row;
                                tv_select.setText(row.getCompanyName());
                                companyId = row.getCompanyId();
                                page = 1;
                                requestData(true);

                            }

                            @Override
                            public void opCityPickItemSelectedOpsition(String code) {

                            }
                        },
                        false);

    }
}
