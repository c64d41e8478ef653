/*
 * Shows the user's name-check records as a paged list with pull-to-refresh and load-more, and
 * opens one record by fetching its detail and passing it to NewCheckNameActivity. The page field
 * is shared by every step: the refresh and load-more listeners set it, requestData sends it, and
 * the success handler reads it to choose between replacing and appending rows. refresh() also
 * reads it to choose which spinner to stop. The data list is also read by the item click handler,
 * so rows and adapter positions stay one to one.
 */
package com.solvevio.invoiceapplication.ui.activity.checkname;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.CheckNameDetailBean;
import com.solvevio.invoiceapplication.bean.CheckNameListBean;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.net.HttpClient;
import com.solvevio.invoiceapplication.net.HttpProvider;
import com.solvevio.invoiceapplication.net.bean.request.CheckNameInputBean;
import com.solvevio.invoiceapplication.rx.subscriber.ProgressDialogSubscriber;
import com.solvevio.invoiceapplication.ui.activity.BaseActivity;
import com.solvevio.invoiceapplication.ui.activity.checkname.adapter.CheckNameListAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class CheckNameListActivity extends BaseActivity {


    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * One-based page number. It is set to 1 on pull-to-refresh, raised by load-more, and lowered
     * again by a failed request while above 1.
     */
    private int page = 1;
    /**
     * Fixed page size sent with every list request, so each successful load-more adds at most this
     * many rows if the server honours it.
     */
    private int pageSize = 10;
    CheckNameListAdapter adapter;
    /**
     * The list given to the adapter. requestData only clears and appends to it and then calls
     * notifyDataSetChanged, so the adapter and this field keep referring to the same rows.
     */
    List<CheckNameDetailBean> data;


    @Override
    protected void initData(Bundle savedInstanceState) {

        tvBack.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        data = new ArrayList<>();
        adapter = new CheckNameListAdapter(R.layout.layout_checkname_item, data);
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes data directly, which relies on the adapter showing exactly
                // the rows of data in order.
                CheckNameDetailBean checkNameDetailBean = data.get(position);
                requestDetailData(checkNameDetailBean.getId(), checkNameDetailBean.getCode());
            }
        });
        refreshLayout.setPrimaryColorsId(R.color.color_1160BA, android.R.color.white);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is raised before the request is made; a failed request lowers it
                // again, so the next load-more asks for the same page.
                page++;
                requestData(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Going back to page 1 makes the success handler clear the old rows before adding
                // the fresh ones.
                page = 1;
                requestData(false);
            }
        });
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);

        // Initial load of page 1, made once the list, adapter and listeners are wired.
        requestData(true);
    }

    /**
     * Fetches one record's detail with the stored token and, on success, opens
     * NewCheckNameActivity with the bean as the "data" extra and an "update" flag. This screen is
     * then closed, so it is not left on the back stack.
     */
    public void requestDetailData(String id, final String code){
        HttpClient.getClient().queryNameCheckDetail(SharedPref.getToken(), id)
                .compose(HttpProvider.<CheckNameInputBean>compatResult())
                .compose(HttpProvider.<CheckNameInputBean>bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<CheckNameInputBean>(context){
                    @Override
                    protected void _onNext(CheckNameInputBean checkNameInputBean) {
                        Intent intent = new Intent(CheckNameListActivity.this, NewCheckNameActivity.class);
                        intent.putExtra("data",checkNameInputBean);
                        // Exact, case-sensitive match. Only this status gives update 1, and every
                        // other code gives 0.
                        if(code.equals("ORDERITEM_STATUS_4_PASS")){
                            //通过
                            intent.putExtra("update", 1);
                        } else {
                            intent.putExtra("update", 0);
                        }
                        startActivity(intent);
                        finish();
                    }
                });
    }




    /**
     * Requests the current page and merges it into data. On failure it stops the spinner and rolls
     * back a load-more page number.
     */
    public void requestData(boolean isShow) {
        HttpClient.getClient().queryNotOpenCompanyForPage(SharedPref.getToken(), null, page, pageSize)
                .compose(HttpProvider.<CheckNameListBean>compatResult())
                .compose(HttpProvider.<CheckNameListBean>bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<CheckNameListBean>(context) {

                    @Override
                    protected void _onNext(CheckNameListBean checkNameListBean) {

                        // Page 1 replaces the list and later pages append. For example, after a
                        // refresh the 10 old rows are cleared, then a load-more on page 2 adds up
                        // to 10 more.
                        if (page == 1) {
                            data.clear();
                        }
                        if (checkNameListBean != null) {
                            List<CheckNameDetailBean> rows = checkNameListBean.getRows();
                            // Null or empty rows leave data unchanged, but the adapter is still
                            // notified and the spinner is still stopped.
                            if (!(rows == null || rows.isEmpty())) {
                                data.addAll(rows);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        refresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The spinner is stopped before the page is lowered, so refresh() still
                        // sees the page that failed. If page 2 failed and page dropped to 1 first,
                        // finishRefresh would be called and the load-more spinner would keep
                        // running.
                        refresh();
                        if (page > 1) {
                            page--;
                        }
                    }
                });
    }


    /**
     * Stops pull-to-refresh on page 1 and load-more on any later page, matching whichever gesture
     * started the request.
     */
    private void refresh() {
        if (page == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_name_list;
    }

    @Override
    protected String getTextTitle() {
        return "核名记录";
    }




}
