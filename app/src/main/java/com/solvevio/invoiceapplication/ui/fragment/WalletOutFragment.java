/*
 * Loads the supply orders for one company, page by page from the server, and lists each order's
 * supplier, tax number, invoice date, amount and goods name. init reads the company id, builds the
 * adapter and runs the first requestData call. After that, requestData runs on pull-to-refresh, on
 * load-more, and when a month is picked. Every one of these paths shares mPage, so each one that
 * starts over sets mPage to 1 before it requests. The response handler then decides whether the
 * new rows replace the list or are added to it.
 */
package com.solvevio.invoiceapplication.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.BaseBean;
import com.solvevio.invoiceapplication.bean.BuyBean;
import com.solvevio.invoiceapplication.bean.BuyResultBean;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.net.HttpClient;
import com.solvevio.invoiceapplication.net.HttpProvider;
import com.solvevio.invoiceapplication.rx.subscriber.ProgressDialogSubscriber;
import com.solvevio.invoiceapplication.ui.base.adapter.BaseRecyclerAdapter;
import com.solvevio.invoiceapplication.ui.base.adapter.RecyclerViewHolder;
import com.solvevio.invoiceapplication.ui.base.utils.ToastUtil;
import com.solvevio.invoiceapplication.util.OptionsPickerViewUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the paged supply-order list for the company passed in the arguments, filtered by the
 * search key and the picked month. Pages load on scroll, and pull-to-refresh starts again from
 * page 1.
 */
public class WalletOutFragment extends BaseFragment {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private BaseRecyclerAdapter<BuyBean> adapter;
    private List<BuyBean> data;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_count)
    TextView tv_count;

    /**
     * Page number sent with the next request. It is 1 for a fresh list and goes up by one only
     * after a non-empty response is shown.
     */
    private int mPage = 1;
    private int pageSize = 5;
    /**
     * Search and month filters are sent as they are, so an empty string goes to the server as an
     * empty filter value.
     */
    private String key = "";
    private String month = "";
    private String dCompanyName;
    private String companyId;

    @Override
    protected String getTextTitle() {
        return null;
    }

    @Override
    protected void init() {

        // The fragment must be created with an arguments bundle, or getString throws here. The
        // "id" entry is what scopes every request to one company.
        Bundle arguments = getArguments();
        dCompanyName = arguments.getString("name");
        companyId = arguments.getString("id");

        data = new ArrayList<>();
        adapter = new BaseRecyclerAdapter<BuyBean>(getActivity(), R.layout.item_mybuyer) {
            @Override
            public void bindData(RecyclerViewHolder holder, int position, BuyBean item) {
                holder.setText(R.id.tv_buyer, "供应商：" + item.getSaleName());
                holder.setText(R.id.tv_buyer_no, "供应商税号：" + item.getSaleTaxNumber());
                holder.setText(R.id.tv_time, "开票日期：" + item.getInvoiceDate());
                holder.setText(R.id.tv_cash, "金额：" + item.getAmount());
                holder.setText(R.id.tv_goods_name, "货物名称：" + item.getItemName());
                // INVISIBLE rather than GONE, so the arrow keeps its space and the row layout
                // matches other lists that share item_mybuyer.
                holder.getView(R.id.iv_next).setVisibility(View.INVISIBLE);
            }
        };

        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // mPage already points at the next page after a successful load
                requestData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to page 1 makes the response handler replace the list rather than
                // append to it.
                mPage = 1;
                refreshLayout.setEnableLoadMore(true);
                requestData();
            }
        });
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);

        // The first load runs with mPage at 1, so it takes the replace-and-finishRefresh branch.
        requestData();
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_wallet_out;
    }

    public void requestData() {
        // The page size is fixed at 10 here, and the end-of-data check below compares against the
        // same 10.
        HttpClient.getClient()
                .querySupplyOrderForPage(SharedPref.getToken(), mPage, 10, companyId, key, month)
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<BaseBean<BuyResultBean>>(context) {
                    @Override
                    protected void _onNext(BaseBean<BuyResultBean> baseBean) {
                        // A null payload or a record total of 0 both count as empty, and both
                        // clear the list.
                        if (baseBean.getData() != null && baseBean.getData().getRecords() != 0) {
                            tv_count.setText("总开票数：" + baseBean.getData().getRecords());
                            List<BuyBean> rows = baseBean.getData().getRows();
                            // Page 1 replaces the list, which covers the first load, refresh and a
                            // new month. Later pages are appended.
                            if (mPage == 1) {
                                adapter.clearAndAddList(rows);
                                refreshLayout.finishRefresh();
                            } else {
                                adapter.appendList(rows);
                                refreshLayout.finishLoadMore();
                            }
                            // A short page means the server has nothing more. With 23 records,
                            // pages 1 and 2 return 10 rows each. Page 3 returns 3 rows, which is
                            // under 10, so load-more is shut off and mPage ends at 4.
                            if (rows.size() < 10) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                            // mPage advances only when rows arrive. A failed or empty response
                            // leaves it unchanged, so the same page is requested again.
                            mPage++;
                        } else {
                            // An empty list is shown, both the refresh and the load-more
                            // indicators are stopped, and a toast tells the user there is nothing
                            // to show.
                            adapter.clearAndAddList(new ArrayList<>());
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            ToastUtil.showToast(context, "暂无数据！");
                        }


                    }
                });
    }

    @OnClick({R.id.tv_time})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_time:
                OptionsPickerViewUtils.getOptionsPickerViewUtils().showTimePickerView(context, new OptionsPickerViewUtils.OnPickItemSelected() {
                    @Override
                    public void onPickItemSelected(String item) {
                        // A new month restarts from page 1, so the new results replace the old
                        // ones instead of being appended.
                        month = item;
                        mPage = 1;
                        tv_time.setText(item);
                        requestData();
                    }

                    @Override
                    public void opPickItemSelectedOpsition(int opsition) {

                    }

                    @Override
                    public void opCityPickItemSelectedOpsition(String citys) {

                    }
                });
                break;

        }
    }

    private void refresh() {
        if (mPage == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Only stores the filter and resets the page. Nothing is fetched until requestData is called
     * next.
     */
    public void setKey(String key) {
        this.key = key;
        this.mPage = 1;
    }
}
