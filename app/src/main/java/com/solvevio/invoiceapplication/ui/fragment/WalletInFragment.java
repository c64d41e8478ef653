/*
 * Shows one company's income invoices as a paged list with pull-to-refresh, load-more, a month
 * filter and a search key. The fields page, pageSize, month and key form each queryInvoicesForPage
 * request. requestData replaces the list when page is 1 and appends otherwise, then refresh ends
 * whichever refresh or load-more gesture matches the page. Tapping a row opens its detail screen
 * with the row's code, status and the company id.
 */
package com.solvevio.invoiceapplication.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.QueryInvoiceOrderBean;
import com.solvevio.invoiceapplication.bean.RowsBean;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.net.HttpClient;
import com.solvevio.invoiceapplication.net.HttpProvider;
import com.solvevio.invoiceapplication.rx.subscriber.ProgressDialogSubscriber;
import com.solvevio.invoiceapplication.ui.activity.WalletInDetailActivity;
import com.solvevio.invoiceapplication.ui.adapter.WalletInAdapter;
import com.solvevio.invoiceapplication.util.OptionsPickerViewUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 钱包收入
 */
public class WalletInFragment extends BaseFragment {
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_count)
    TextView tv_count;

    @BindView(R.id.rv)
    RecyclerView rv;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Pages are 1-based; a value of 1 marks a fresh load that replaces the list.
     */
    private int page = 1;
    /**
     * A page with fewer than 5 rows is taken to be the last.
     */
    private int pageSize = 5;

    private WalletInAdapter adapter;
    private List<RowsBean> data;
    private String companyId;
    /**
     * An empty month and key are sent as-is, meaning no filter from this side.
     */
    private String month = "";
    private String key = "";

    @Override
    protected void init() {

        // The fragment must be created with an arguments Bundle; its "id" string is sent with
        // every query and passed on to the detail screen.
        companyId = getArguments().getString("id");

        data = new ArrayList<>();
        adapter = new WalletInAdapter(R.layout.item_wallet_in, data);
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RowsBean rowsBean = data.get(position);
                WalletInDetailActivity.startActivity(context, rowsBean.getYwdm(), rowsBean.getStatus(), companyId);
            }
        });

        refreshLayout.setPrimaryColorsId(R.color.color_1160BA, android.R.color.white);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Moves to the next page first, so requestData sees page > 1 and appends.
                page++;
                requestData(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Load-more is re-enabled because the previous load may have disabled it on a
                // short last page.
                page = 1;
                refreshLayout.setEnableLoadMore(true);
                // No progress dialog here, since the refresh header already shows activity.
                requestData(false);
            }
        });
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);

        // The first load shows the progress dialog.
        requestData(true);
    }

    @Override
    protected String getTextTitle() {
        return null;
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_wallet_in;
    }

    @OnClick({R.id.tv_time})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_time:
                OptionsPickerViewUtils.getOptionsPickerViewUtils().showTimePickerView(context, new OptionsPickerViewUtils.OnPickItemSelected() {
                    @Override
                    public void onPickItemSelected(String value) {
                        // A new month reloads from page 1, so the list is replaced.
                        month = value;
                        page = 1;
                        tv_time.setText(value);
                        requestData(true);
                    }

                    @Override
                    public void opPickItemSelectedOpsition(int position) {

                    }

                    @Override
                    public void opCityPickItemSelectedOpsition(String code) {

                    }
                });
                break;
        }
    }

    public void requestData(boolean isShow) {
        HttpClient.getClient().queryInvoicesForPage(SharedPref.getToken(), page, pageSize, month, key, companyId)
                .compose(HttpProvider.compatResult())
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<QueryInvoiceOrderBean>(context) {
                    @Override
                    protected void _onNext(QueryInvoiceOrderBean queryInvoiceOrderBean) {
                        List<RowsBean> rows = queryInvoiceOrderBean.getRows();
                        // The total comes from getRecords on each response, so it reflects the
                        // current month and key filters.
                        tv_count.setText("总开票数：" + queryInvoiceOrderBean.getRecords());
                        if (rows != null && rows.size() > 0) {
                            if (page == 1) {
                                data.clear();
                            }
                            data.addAll(rows);
                            adapter.notifyDataSetChanged();
                            // Worked example with 12 records: pages 1 and 2 return 5 rows each and
                            // keep load-more on. Page 3 returns 2 rows and turns it off. With
                            // exactly 10 records, page 3 comes back empty and the else branch
                            // turns it off.
                            refreshLayout.setEnableLoadMore(pageSize == rows.size() ? true : false);
                        } else {
                            // An empty first page clears old rows so a filter with no matches
                            // shows an empty list.
                            if (page == 1) {
                                data.clear();
                                adapter.notifyDataSetChanged();
                            }
                            refreshLayout.setEnableLoadMore(false);
                        }
                        // Ends the pull or load-more animation, depending on which page was just
                        // handled.
                        refresh();
                    }

                    @Override
                    protected boolean isShowProgressDialog() {
                        return isShow;
                    }
                });
    }

    private void refresh() {
        if (page == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Stores the key and resets to page 1 but does not fetch; the caller must then call
     * requestData for the new key to take effect.
     */
    public void setKey(String key) {
        this.key = key;
        page = 1;
    }
}
