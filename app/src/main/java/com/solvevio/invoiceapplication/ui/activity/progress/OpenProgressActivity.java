/*
 * Shows the progress steps for one company as a tappable list, and each tap opens a detail screen
 * for that step. initData reads the company from the launching intent's "data" extra, wires the
 * list to the shared data list, and makes one request. requestData fetches the step list for that
 * company's id with the saved token, then appends any non-empty result to data and notifies the
 * adapter. The adapter and the click handler both read that same data list, so a click position
 * indexes directly into it.
 */
package com.solvevio.invoiceapplication.ui.activity.progress;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.InvoiceCompanyBean;
import com.solvevio.invoiceapplication.bean.OpenProgressDetailBean;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.net.HttpClient;
import com.solvevio.invoiceapplication.net.HttpProvider;
import com.solvevio.invoiceapplication.rx.subscriber.ProgressDialogSubscriber;
import com.solvevio.invoiceapplication.ui.activity.BaseActivity;
import com.solvevio.invoiceapplication.ui.activity.progress.adapter.OpenProgressAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class OpenProgressActivity extends BaseActivity {

    @BindView(R.id.tv_back)
    TextView tvBack;

    @Override
    protected String getTextTitle() {
        return "开业受理进度";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_open_progress;
    }

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;


    private int page = 1;
    private int pageSize = 10;

    OpenProgressAdapter adapter;
    /**
     * This is the list handed to the adapter, and the click handler reads it too. requestData adds
     * to it in place, so rows and click positions stay in step.
     */
    List<OpenProgressDetailBean> data;

    /**
     * Comes from the launching intent. requestData dereferences it for the company id, so it must
     * be non-null before the first request.
     */
    private InvoiceCompanyBean invoiceCompanyBean;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The "data" extra must hold an InvoiceCompanyBean for this cast to succeed. A missing
        // extra leaves the field null.
        invoiceCompanyBean = (InvoiceCompanyBean) getIntent().getSerializableExtra("data");
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        data = new ArrayList<>();
        adapter = new OpenProgressAdapter(R.layout.layout_progress_item, data);
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Adapter rows and data are the same list, so the position maps straight to the
                // bean shown in that row.
                OpenProgressDetailBean areaBean = data.get(position);
                Intent intent = new Intent(OpenProgressActivity.this,OpenProgressDetailActivity.class);
                // Sent under the key "data", which OpenProgressDetailActivity reads back with
                // getSerializableExtra.
                intent.putExtra("data",areaBean);
                startActivity(intent);
            }
        });

        // The first id is the header's primary colour and the white is its accent.
        refreshLayout.setPrimaryColorsId(R.color.color_1160BA, android.R.color.white);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                page = page + 1;
                requestData(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh starts again from page 1 and turns load-more back on.
                page = 1;
                refreshLayout.setEnableLoadMore(true);
                requestData(false);
            }
        });
        // With both pull gestures switched off, neither listener above fires, so the screen fills
        // only from the single requestData(true) call below.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        requestData(true);
    }

    /**
     * Each successful call appends to data rather than replacing it. Calling it twice without
     * clearing data therefore lists the steps twice. A null or empty response leaves both the list
     * and the view unchanged.
     */
    public void requestData(boolean isShow) {
        HttpClient.getClient().findCompanyOpenDetail(SharedPref.getToken(),invoiceCompanyBean.getCompanyId())
                .compose(HttpProvider.compatResult())
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<List<OpenProgressDetailBean>>(context) {
                    @Override
                    protected void _onNext(List<OpenProgressDetailBean> invoiceCompanyBeans) {
                        if (invoiceCompanyBeans != null && !invoiceCompanyBeans.isEmpty()){
                            data.addAll(invoiceCompanyBeans);
                            adapter.notifyDataSetChanged();
                        }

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
}
