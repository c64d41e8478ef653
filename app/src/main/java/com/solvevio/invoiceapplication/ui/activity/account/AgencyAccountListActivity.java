/*
 * Lists a company's agency bookkeeping orders page by page with pull-to-refresh and load-more, and
 * opens the detail screen for a tapped row. page and pageSize drive requestData. A refresh resets
 * page to 1, and the response handler then clears the shared data list before appending. Load-more
 * increments page and appends. refresh() stops whichever indicator matches the current page. When
 * the detail screen finishes with RESULT_OK under request code 2066, the list reloads from page 1.
 */
package com.solvevio.invoiceapplication.ui.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.AgencyAccountBean;
import com.solvevio.invoiceapplication.bean.AgencyAccountListBean;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.net.HttpClient;
import com.solvevio.invoiceapplication.net.HttpProvider;
import com.solvevio.invoiceapplication.rx.subscriber.ProgressDialogSubscriber;
import com.solvevio.invoiceapplication.ui.activity.BaseActivity;
import com.solvevio.invoiceapplication.ui.adapter.AgencyAccountAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 代理记账列表
 */

public class AgencyAccountListActivity extends BaseActivity {

    @BindView(R.id.tv_back)//返回
    TextView tvBack;


    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * The adapter renders this exact list, which is only mutated in place followed by
     * notifyDataSetChanged, so the list instance must not be replaced.
     */
    AgencyAccountAdapter adapter;
    List<AgencyAccountBean> data;
    /**
     * One-based page index. It is raised before a load-more request and stepped back by onError
     * when a later page fails.
     */
    private int page = 1;
    private int pageSize = 10;
    private Intent intent;
    /**
     * Read from the Intent and passed on both to every page query and to the detail screen.
     */
    private String companyId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_agency_account_list;
    }

    @Override
    protected String getTextTitle() {
        return "代理记账";
    }

    @Override
    protected void initData(Bundle savedInstanceState) throws ParseException {

        intent = getIntent();
        companyId = intent.getStringExtra("companyId");

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        data = new ArrayList<>();
        adapter = new AgencyAccountAdapter(R.layout.layout_agency_account_item, data);
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the same list the adapter shows, so the tapped row's id goes
                // out as agencyId along with this screen's companyId.
                AgencyAccountBean areaBean = data.get(position);
                Intent intent = new Intent(AgencyAccountListActivity.this, AgencyAccountDetailActivity.class);
                intent.putExtra("agencyId", areaBean.getId());
                intent.putExtra("companyId", companyId);
                // 2066 is matched in onActivityResult to reload after a cancel.
                startActivityForResult(intent, 2066);

            }
        });


        refreshLayout.setPrimaryColorsId(R.color.color_1160BA, android.R.color.white);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

                // Advanced before the request. If that request fails, onError steps it back, for
                // example from 3 to 2, so the next load-more retries the same page.
                page++;
                requestData(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes _onNext clear data before adding the fresh first page.
                page = 1;
                requestData(false);
            }
        });
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        // First load, with page still 1.
        requestData(true);
    }


    /**
     * Fetches page number page of pageSize rows for companyId, passing null as the final query
     * argument, through compatResult and bindLiefAndSchedulers.
     */
    public void requestData(boolean isShow) {
        HttpClient.getClient().queryAgencyForPage(SharedPref.getToken(), page, pageSize, companyId, null)
                .compose(HttpProvider.<AgencyAccountListBean>compatResult())
                .compose(HttpProvider.<AgencyAccountListBean>bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<AgencyAccountListBean>(context) {
                    @Override
                    protected void _onNext(AgencyAccountListBean checkNameListBean) {
                        // Page 1 replaces the list and later pages append. With pageSize 10,
                        // loading pages 1 and 2 leaves up to 20 rows; a refresh then clears them
                        // and keeps only page 1's.
                        if (page == 1) {
                            data.clear();
                        }
                        // A null body or empty rows leaves data unchanged, but the adapter is
                        // still notified and the running indicator is still stopped.
                        if (null != checkNameListBean) {
                            List<AgencyAccountBean> rows = checkNameListBean.getRows();
                            if (null != rows && !rows.isEmpty()) {
                                data.addAll(rows);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        refresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // refresh() runs before page is decremented so it stops the indicator of
                        // the failed request. A failed load-more on page 2 ends load-more, then
                        // page drops to 1; a failed refresh on page 1 ends the refresh and page
                        // stays 1.
                        super.onError(e);
                        refresh();
                        if (page > 1) {
                            page--;
                        }
                    }
                });
    }

    /**
     * Infers the running gesture from page: 1 means refresh or the initial load, anything above 1
     * means load-more.
     */
    private void refresh() {
        if (page == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a detail screen that ended with RESULT_OK, after a successful cancel, triggers the
        // reload. Leaving it with back yields RESULT_CANCELED and keeps the current list.
        if (2066 == requestCode && RESULT_OK == resultCode) {
            page = 1;
            requestData(true);
        }
    }
}
