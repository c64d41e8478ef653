/*
 * Shows a paged list of purchase records for the id passed in the launching Intent, filtered by
 * the search box text and fetched ten at a time from querySupplyOrderForPage. Pressing Enter in
 * the search box, pull-to-refresh, load-more and the call at the end of initData all go through
 * obtainData. Search and refresh first reset mPage to 1. obtainData reads mPage, and initResult
 * advances it after a page that has records. initResult then either replaces or appends the rows
 * and stops the refresh or load-more indicator. onResume reloads page 1 only when the list already
 * holds rows.
 */
package com.solvevio.invoiceapplication.ui.activity.supply;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.BaseBean;
import com.solvevio.invoiceapplication.bean.BuyBean;
import com.solvevio.invoiceapplication.bean.BuyResultBean;
import com.solvevio.invoiceapplication.bean.FaceListBean;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.net.HttpClient;
import com.solvevio.invoiceapplication.net.HttpProvider;
import com.solvevio.invoiceapplication.rx.subscriber.ProgressDialogSubscriber;
import com.solvevio.invoiceapplication.ui.activity.BaseActivity;
import com.solvevio.invoiceapplication.ui.base.adapter.BaseRecyclerAdapter;
import com.solvevio.invoiceapplication.ui.base.adapter.RecyclerViewHolder;
import com.solvevio.invoiceapplication.ui.base.utils.ToastUtil;
import com.solvevio.invoiceapplication.util.UIUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MyBuyActivity extends BaseActivity {
    @BindView(R.id.mRefreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.tv_filter)
    TextView tv_filter;
    private BaseRecyclerAdapter<BuyBean> mAdapter;
    /**
     * One-based page number sent with the next request. Search, refresh and onResume reset it to
     * 1, and only initResult advances it, after a page with records.
     */
    private int mPage = 1;
    private List<FaceListBean> mData = new ArrayList<>();
    /**
     * Read from the "id" extra in initData and passed unchanged with every query. It is null if
     * the launcher set no such extra.
     */
    private String id;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mysupply;
    }

    /**
     * Puts the id under the "id" key, which initData reads back.
     */
    public static void startActivity(Context context, String id) {
        Intent intent = new Intent(context, MyBuyActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected String getTextTitle() {
        return "我的采购";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        id = getIntent().getStringExtra("id");

        et_search.setOnEditorActionListener((v, actionId, event) -> {
            // Only an Enter key-down with a non-null event runs a search. Anything else returns
            // false, so the editor's default handling still applies.
            if (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN) {
                // Resetting to page 1 makes initResult replace the list with the search result
                // instead of appending it.
                mPage = 1;
                String s = et_search.getText().toString();
                obtainData( s);
                UIUtil.hideKeyboard(context);

                return true;
            }
            return false;
        });

        mAdapter = new BaseRecyclerAdapter<BuyBean>(this, R.layout.item_mybuyer) {
            @Override
            public void bindData(RecyclerViewHolder holder, int position, BuyBean o) {
                holder.setText(R.id.tv_buyer, "供应商：" + o.getSaleName());
                holder.setText(R.id.tv_buyer_no, "供应商税号：" + o.getSaleTaxNumber());
                holder.setText(R.id.tv_time, "开票日期：" + o.getInvoiceDate());
                holder.setText(R.id.tv_cash, "金额：" + o.getAmount());
                holder.setText(R.id.tv_goods_name, "货物名称：" + o.getItemName());
            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);

        mRefreshLayout.setOnRefreshListener((RefreshLayout refreshlayout) -> {
            mPage = 1;
            String s = et_search.getText().toString();
            obtainData( s);
        });
        // mPage is left alone here because initResult already advanced it after the previous page,
        // so this requests the next one.
        mRefreshLayout.setOnLoadMoreListener((RefreshLayout refreshlayout) -> {
            String s = et_search.getText().toString();
            obtainData( s);

        });
        // The first load uses whatever the search box holds at this point.
        obtainData(et_search.getText().toString());
    }

    private void obtainData(String name) {
        // The page size of 10 must match the rows.size() < 10 test in initResult, which decides
        // when load-more is marked finished.
        HttpClient.getClient().querySupplyOrderForPage(SharedPref.getToken(), mPage, 10, id, name, null)
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<BaseBean<BuyResultBean>>(context) {
                    @Override
                    protected void _onNext(BaseBean<BuyResultBean> result) {
                        initResult(result.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // mPage is not advanced on failure, so the next load-more retries the same
                        // page. Both finish calls run because either indicator may be the one
                        // spinning.
                        super.onError(e);
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                    }
                });
    }

    /**
     * Page 1 replaces the adapter contents and later pages append to them. For example, a first
     * page of 10 rows keeps load-more open and moves mPage from 1 to 2. A second page of 7 rows is
     * appended, marks no more data, and still moves mPage to 3.
     */
    private void initResult(BuyResultBean data) {
        // Zero records or no data ends both refresh and load-more with no more data, and mPage is
        // not advanced; only on the first page does it clear the list.
        if (data == null || data.getRecords() == 0) {
            if (mPage == 1) {
                mAdapter.clearAndAddList(new ArrayList<>());
                ToastUtil.showToast(context, "暂无数据！");
            }
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMoreWithNoMoreData();

            return;
        }

        List<BuyBean> rows = data.getRows();
        if (mPage == 1) {
            mAdapter.clearAndAddList(rows);
            mRefreshLayout.finishRefresh();
        } else {
            mAdapter.appendList(rows);
            mRefreshLayout.finishLoadMore();
        }
        // A short page is taken to be the last one. This ends load-more, which only a later
        // refresh or search can reopen.
        if (rows.size() < 10) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }

        mPage++;
    }


    @Override
    public void onResume() {
        super.onResume();
        // With nothing listed yet there is nothing to refresh, so the load started in initData is
        // left to fill the list.
        if (mAdapter == null || mAdapter.getItemCount() == 0)return;
        mPage = 1;
        obtainData( et_search.getText().toString());
    }
}
