/*
 * Shows a company's staff as a paged list of name and status rows, fetched ten at a time for the
 * company id passed in the launching intent. initData wires the adapter, row clicks,
 * pull-to-refresh and load-more, then requests the first page. obtainData sends the request using
 * the shared mPage, and initResult either replaces or appends adapter rows and then advances
 * mPage. Pull-to-refresh resets mPage to 1 before fetching, while load-more reuses whatever page
 * initResult left, so mPage moves only after a page has been shown. Tapping a row opens
 * AddStaffActivity with the staff id and company id.
 */
package com.solvevio.invoiceapplication.ui.activity.company;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.BaseBean;
import com.solvevio.invoiceapplication.bean.StaffBean;
import com.solvevio.invoiceapplication.bean.StaffResultBean;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.net.HttpClient;
import com.solvevio.invoiceapplication.net.HttpProvider;
import com.solvevio.invoiceapplication.rx.subscriber.ProgressDialogSubscriber;
import com.solvevio.invoiceapplication.ui.activity.BaseActivity;
import com.solvevio.invoiceapplication.ui.base.adapter.BaseRecyclerAdapter;
import com.solvevio.invoiceapplication.ui.base.adapter.RecyclerViewHolder;
import com.solvevio.invoiceapplication.ui.base.utils.ToastUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class StaffManageActivity extends BaseActivity {

    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_filter)
    TextView tv_filter;
    @BindView(R.id.mRefreshLayout)
    SmartRefreshLayout mRefreshLayout;

    /**
     * Next page to request, starting at 1; page 1 also means the response replaces the list rather
     * than appending to it. After page 1 loads this becomes 2, so the next load-more asks for page
     * 2.
     */
    private int mPage = 1;
    private BaseRecyclerAdapter<StaffBean> mAdapter;
    /**
     * Company id read from the launching intent; it is sent with every page request and passed on
     * to AddStaffActivity.
     */
    private String id;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mysupply;
    }

    /**
     * Stores the company id under the "id" extra, which initData reads back.
     */
    public static void startActivity(Context context,String id) {
        Intent intent = new Intent(context, StaffManageActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected String getTextTitle() {
        return "企业员工管理";
    }
    @Override
    protected void initData(Bundle savedInstanceState) {
        id = getIntent().getStringExtra("id");

        // The shared layout's search box is hidden on this screen.
        et_search.setVisibility(View.GONE);
        mAdapter = new BaseRecyclerAdapter<StaffBean>(this,R.layout.item_staff) {
            @Override
            public void bindData(RecyclerViewHolder holder, int position, StaffBean item) {
                holder.setText(R.id.tv_title,"姓名："+item.getName());
                holder.setText(R.id.tv_statue,"状态："+item.getStatus());
            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Opens the edit screen for the tapped row, passing that staff member's id first
                // and the company id second.
                AddStaffActivity.startActivity(context,mAdapter.getDataByPosition(position).getId(),id);
            }
        });
        // Pull-to-refresh restarts from page 1, so initResult replaces the list instead of
        // appending to it.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mPage = 1;
            obtainData(et_search.getText().toString());
        });
        // Load-more keeps mPage as initResult left it, so it asks for the page after the last one
        // shown.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            obtainData(et_search.getText().toString());
        });
        obtainData(et_search.getText().toString());
    }

    private void obtainData(String key) {
        // Requests page mPage with a page size of 10 using the stored token; this 10 must match
        // the 10 that initResult compares against to detect the last page.
        HttpClient.getClient().queryStaffsByCompanyForPage(SharedPref.getToken(),mPage,10,id)
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<BaseBean<StaffResultBean>>(context) {
                    @Override
                    protected void _onNext(BaseBean<StaffResultBean> baseBean) {
                        initResult(baseBean.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure mPage is unchanged, so repeating the gesture asks for the
                        // same page again; refresh() only stops whichever spinner is running.
                        super.onError(e);
                        refresh();
                    }
                });
    }

    private void initResult(StaffResultBean bean) {
        // Zero total records empties the list and shows a toast on the first page; on a later page
        // the rows already shown are kept.
        if (bean == null || bean.getRecords() == 0) {
            if (mPage == 1) {
                mAdapter.clearAndAddList(new ArrayList<>());
                ToastUtil.showToast(context, "暂无数据！");
            }
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }
        List<StaffBean> rows = bean.getRows();
        // A positive record count with no rows, such as a page past the end, stops load-more but
        // keeps the list as it is.
        if (rows == null || rows.size() == 0) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }

        if (mPage == 1){
            mAdapter.clearAndAddList(rows);
            mRefreshLayout.finishRefresh();
        }else {
            mAdapter.appendList(rows);
            mRefreshLayout.finishLoadMore();
        }
        // A short page means the server has no more rows: 7 rows on page 3 disables load-more. A
        // full page of exactly 10 keeps it on, and the next empty page is caught by the checks
        // above.
        if (rows.size() < 10) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
        // Advanced only after rows were shown, so the early returns above leave the page to
        // request unchanged.
        mPage++;
    }

    /**
     * Ends the spinner that matches the current page: the refresh header on page 1, the load-more
     * footer otherwise.
     */
    private void refresh() {
        if (mPage == 1) {
            mRefreshLayout.finishRefresh();
        } else {
            mRefreshLayout.finishLoadMore();
        }
    }

}
