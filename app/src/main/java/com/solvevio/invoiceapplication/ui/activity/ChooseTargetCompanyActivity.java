/*
 * Lists companies page by page from queryInvoiceBuyCompanysForPage, filtered by the search text
 * and the company id passed in. Searching and pull-to-refresh reset page to 1 and replace the
 * list, while load-more increments page and appends to it. The shared page field decides in the
 * response handler whether rows are cleared or appended, and a failed load-more rolls it back.
 * Tapping a row posts that row on EventBus and closes the screen.
 */
package com.solvevio.invoiceapplication.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.BuyCompanysBean;
import com.solvevio.invoiceapplication.bean.RowsResultBean;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.net.HttpClient;
import com.solvevio.invoiceapplication.net.HttpProvider;
import com.solvevio.invoiceapplication.rx.subscriber.ProgressDialogSubscriber;
import com.solvevio.invoiceapplication.ui.adapter.ChooseTargetCompanyAdapter;
import com.solvevio.invoiceapplication.util.UIUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择收款单位 for a payment request; the pick goes back to InvoicePayActivity as an EventBus
 * RowsResultBean.
 */
public class ChooseTargetCompanyActivity extends BaseActivity {

    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv)
    RecyclerView rv;
    private ChooseTargetCompanyAdapter adapter;
    private List<RowsResultBean> data;
    private String companyId;
    /**
     * One-based number of the page being requested. Search, refresh, load-more and both response
     * handlers all read or change it.
     */
    private int page = 1;
    /**
     * Also serves as the full-page test: a response with exactly this many rows leaves load-more
     * enabled.
     */
    private int pageSize = 10;

    /**
     * id becomes companyId for every request. keyWord pre-fills the search box, so the very first
     * request is already filtered by it.
     */
    public static void startActivity(Context context, String id, String keyWord) {
        Intent intent = new Intent(context, ChooseTargetCompanyActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("data", keyWord);
        context.startActivity(intent);
    }

    @Override
    protected String getTextTitle() {
        return "请选择收款单位";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_target_company;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        companyId = getIntent().getStringExtra("id");
        et_search.setText(getIntent().getStringExtra("data"));
        et_search.setOnEditorActionListener((v, actionId, event) -> {
            // Only an Enter key-down event starts a search; an editor action that arrives with a
            // null event falls through and returns false.
            if (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN) {
                UIUtil.hideKeyboard(context);
                page = 1;
                // A search shows the blocking progress dialog, unlike refresh and load-more, which
                // rely on the refresh layout's own indicators.
                requestData(true);
                return true;
            }
            return false;
        });
        data = new ArrayList<>();
        adapter = new ChooseTargetCompanyAdapter(R.layout.item_target_company, data);
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Posts the row object itself, then finishes without waiting for any reply.
            EventBus.getDefault().post(data.get(position));
            finish();
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is incremented before the request. If that page fails, onError steps it
                // back: for example, page 2 becomes 3, the request fails, and page returns to 2,
                // so the next load-more asks for page 3 again.
                page++;
                requestData(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                // Re-enabled here because an earlier short page may have turned load-more off.
                refreshLayout.setEnableLoadMore(true);
                requestData(false);
            }
        });
        requestData(true);
    }

    private void requestData(boolean isShow) {
        // The search box is read, trimmed of surrounding spaces, each time a request is made.
        HttpClient.getClient().queryInvoiceBuyCompanysForPage(SharedPref.getToken(), et_search.getText().toString().trim(), page, pageSize, companyId)
                .compose(HttpProvider.compatResult())
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<BuyCompanysBean>(context) {
                    @Override
                    protected boolean isShowProgressDialog() {
                        return isShow;
                    }

                    @Override
                    protected void _onNext(BuyCompanysBean bean) {
                        List<RowsResultBean> rows = bean.getRows();
                        // Page 1 means a fresh list: the old rows are cleared before the new ones
                        // are added.
                        if (page == 1) {
                            data.clear();
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        // A null rows list adds nothing and turns load-more off. With pageSize 10,
                        // a third page of 7 rows brings the list to 27 rows and also turns
                        // load-more off.
                        if (rows != null) {
                            data.addAll(rows);
                        }
                        adapter.notifyDataSetChanged();
                        // A short page means the last one was reached.
                        refreshLayout.setEnableLoadMore(rows != null && rows.size() == pageSize);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed first page keeps the old rows and only ends the refresh
                        // indicator with a failure state.
                        if (page == 1) {
                            refreshLayout.finishRefresh(false);
                        } else {
                            page--;
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                });
    }
}
