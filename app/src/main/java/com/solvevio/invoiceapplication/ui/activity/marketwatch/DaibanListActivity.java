/*
 * Shows a paged, month-filtered list of orders from queryAllOrderForPage, ten rows per page, in a
 * RecyclerView inside a SmartRefreshLayout. initData reads the id and moduleCode extras, sets
 * queryMonth to the current month, and wires up the month picker, pull-to-refresh and load-more
 * before making the first request. obtainData sends the current mPage, id, moduleCode and
 * queryMonth. initResult either replaces or appends the returned rows and then advances mPage,
 * while refresh only closes the pending indicator after an error. mPage is the shared state
 * between these steps: each reset to 1 makes the next response replace the list instead of
 * extending it.
 */
package com.solvevio.invoiceapplication.ui.activity.marketwatch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.AllOrderBean;
import com.solvevio.invoiceapplication.bean.AllOrderListBean;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.net.HttpClient;
import com.solvevio.invoiceapplication.net.HttpProvider;
import com.solvevio.invoiceapplication.rx.subscriber.ProgressDialogSubscriber;
import com.solvevio.invoiceapplication.ui.activity.BaseActivity;
import com.solvevio.invoiceapplication.ui.base.adapter.BaseRecyclerAdapter;
import com.solvevio.invoiceapplication.ui.base.adapter.RecyclerViewHolder;
import com.solvevio.invoiceapplication.ui.base.utils.TimeUtil;
import com.solvevio.invoiceapplication.ui.base.utils.ToastUtil;
import com.solvevio.invoiceapplication.util.OptionsPickerViewUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DaibanListActivity extends BaseActivity {


    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mRefreshLayout)
    SmartRefreshLayout mRefreshLayout;
    /**
     * Next page to request. It starts at 1, is incremented by initResult after each non-empty
     * response, and is reset to 1 on pull-to-refresh or a new month.
     */
    int mPage = 1;
    private BaseRecyclerAdapter<AllOrderBean> mAdapter;
    @BindView(R.id.tv_time)
    TextView tv_time;
    private String id;
    String queryMonth;
    private String moduleCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order;
    }


    /**
     * initData reads both extras back under the same "id" and "moduleCode" keys.
     */
    public static void startActivity(Context context, String id, String moduleCode) {
        Intent i = new Intent(context, DaibanListActivity.class);
        i.putExtra("id", id);
        i.putExtra("moduleCode", moduleCode);
        context.startActivity(i);
    }

    @Override
    protected String getTextTitle() {
        return "代办记录";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout's search box is hidden on this screen.
        et_search.setVisibility(View.GONE);
        id = getIntent().getStringExtra("id");
        moduleCode = getIntent().getStringExtra("moduleCode");
        // The default filter is the current month as formatted by TimeUtil; the picker's text
        // replaces it when the user chooses a month.
        queryMonth = TimeUtil.getDateStringByENYM(new Date());
        tv_time.setOnClickListener(view -> {
            OptionsPickerViewUtils.getOptionsPickerViewUtils().showTimePickerView(context, new OptionsPickerViewUtils.OnPickItemSelected() {
                @Override
                public void onPickItemSelected(String text) {
                    queryMonth = text;
                    tv_time.setText(text);
                    // A new month restarts at page 1, so the response replaces the list rather
                    // than being appended to the old month's rows.
                    mPage = 1;

                    obtainData();
                }

                @Override
                public void opPickItemSelectedOpsition(int index) {

                }

                @Override
                public void opCityPickItemSelectedOpsition(String text) {

                }

            }, false, 3);
        });
        mAdapter = new BaseRecyclerAdapter<AllOrderBean>(this, R.layout.item_watch) {

            @Override
            public void bindData(RecyclerViewHolder holder, int position, AllOrderBean item) {
                holder.setText(R.id.tv_no, item.getOrderNum());
                holder.setText(R.id.tv_name, item.getServiceName());
                holder.setText(R.id.tv_time, item.getInDate());
                holder.setText(R.id.tv_statue, item.getStatusName());
                holder.setText(R.id.tv_pay_status, item.getPayStatusName());

            }
        };


        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
        // Opens DaibanDetailActivity with the tapped row's order id and the id this screen was
        // started with.
        mAdapter.setOnClickListener((itemView, positon) -> {
            DaibanDetailActivity.startActivity(context, mAdapter.getDataByPosition(positon).getOrderId(), id);
        });
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mPage = 1;
            obtainData();
        });
        // Load-more leaves mPage as is and requests whatever page initResult last advanced it to.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout ->
                obtainData()
        );
        obtainData();
    }

    public void obtainData( ) {
        // The page size of 10 must match the 10 that initResult checks when it decides whether
        // this was the last page.
        HttpClient.getClient().queryAllOrderForPage(SharedPref.getToken(),mPage,10,id,moduleCode,queryMonth).compose(HttpProvider.compatResult())
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<AllOrderListBean>(context) {
                    @Override
                    protected void _onNext(AllOrderListBean baseBean) {
                        Log.i("", "");
                        if (baseBean != null) {
                            initResult(baseBean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // After a failure mPage is unchanged, so the next load-more asks for the
                        // same page again; this call only closes the running indicator.
                        refresh();
                    }
                });
    }
    private void initResult(AllOrderListBean bean) {
        // A record count of zero counts as an empty result whatever the page: the list is cleared,
        // both indicators stop, and a toast is shown.
        if (bean == null || bean.getRecords() == 0) {
            mAdapter.clearAndAddList(new ArrayList<>());
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMoreWithNoMoreData();
            ToastUtil.showToast(context, "暂无数据！");
        } else {
            List<AllOrderBean> mList = bean.getRows();
            // Example: on page 1 a response of 10 rows replaces the list and sets mPage to 2, and
            // the next load-more appends page 2.
            if (mPage == 1) {
                mAdapter.clearAndAddList(mList);
                mRefreshLayout.finishRefresh();
            } else {
                mAdapter.appendList(mList);
                mRefreshLayout.finishLoadMore();
            }
            // A short page, such as 7 rows, means there are no further pages, so load-more is
            // marked as having no more data.
            if(mList.size() < 10){
                mRefreshLayout.finishLoadMoreWithNoMoreData();
            }
            mPage++;
        }
    }

    @OnClick({R.id.iv_search})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search:

                break;
            default:
                break;
        }
    }


    /**
     * mPage decides which indicator to close: page 1 means a refresh or the initial load was
     * pending, and any other page means a load-more.
     */
    private void refresh() {
        if (mPage == 1) {
            mRefreshLayout.finishRefresh();
        } else {
            mRefreshLayout.finishLoadMore();
        }
    }
}
