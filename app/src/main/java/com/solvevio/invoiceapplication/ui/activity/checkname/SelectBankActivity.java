/*
 * Lets the user pick bank accounts of the company passed in the "companyID" extra and returns them
 * to the caller. Pages of 25 accounts are fetched with queryCompanyBankInfo into the data list
 * shown by BankAdapter. Pull-to-refresh resets page to 1, and load-more advances it. Tapping a row
 * toggles its selected flag. The header action joins the selected names and account numbers into
 * comma-separated extras on the launching intent, sets result code 624 and finishes.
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
import com.solvevio.invoiceapplication.bean.BankBean;
import com.solvevio.invoiceapplication.bean.BaseBean;
import com.solvevio.invoiceapplication.bean.CompanyBankResultBean;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.net.HttpClient;
import com.solvevio.invoiceapplication.net.HttpProvider;
import com.solvevio.invoiceapplication.rx.subscriber.ProgressDialogSubscriber;
import com.solvevio.invoiceapplication.ui.activity.BaseActivity;
import com.solvevio.invoiceapplication.ui.activity.checkname.adapter.BankAdapter;
import com.solvevio.invoiceapplication.ui.base.utils.ToastUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class SelectBankActivity extends BaseActivity {

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * 1-based page number sent with each request. onRefresh sets it back to 1, and onLoadMore
     * increments it before fetching.
     */
    private int page = 1;
    List<BankBean> data;
    BankAdapter adapter;

    private String companyID;
    /**
     * The launching intent is reused as the result, so its incoming extras such as companyID
     * travel back together with bankName and bankAccount.
     */
    private Intent intent;
    @BindView(R.id.tv_back)
    TextView tv_back;
    @BindView(R.id.tv_filter)
    TextView tvFilter;

    @Override
    protected void initData(Bundle savedInstanceState) {
        intent = getIntent();
        companyID = intent.getStringExtra("companyID");
        tvFilter.setText("确定");
        tvFilter.setVisibility(View.VISIBLE);
        tvFilter.setTextSize(14);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String bankName = "";
                String bankAccount = "";
                for (BankBean bankBean : data) {
                    if (bankBean.isSelected()) {
                        // contains is a substring test, so a name is skipped when any earlier name
                        // contains it. Every selected account number is still added. Example:
                        // selected A/111, A/222 and B/333 give "A,B," and "111,222,333,".
                        if (!bankName.contains(bankBean.getAccountBank()))
                            bankName += bankBean.getAccountBank() + ",";
                        bankAccount += bankBean.getAccountNumber() + ",";
                    }
                }
                // Drops the trailing comma from both strings. With nothing selected, both stay
                // empty and are returned as empty extras.
                if (bankName.length() > 1) {
                    bankName = bankName.substring(0, bankName.length() - 1);
                    bankAccount = bankAccount.substring(0, bankAccount.length() - 1);
                }
                intent.putExtra("bankName", bankName);
                intent.putExtra("bankAccount", bankAccount);
                setResult(624, intent);
                finish();
            }
        });
        data = new ArrayList<>();
        adapter = new BankAdapter(R.layout.layout_bank_item, data);
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the flag changes here; the whole list is redrawn so the adapter can show
                // the new state.
                data.get(position).setSelected(!data.get(position).isSelected());
                adapter.notifyDataSetChanged();
            }
        });
        refreshLayout.setPrimaryColorsId(R.color.color_1160BA, android.R.color.white);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                obtainData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                // Turns load-more back on before the first page is requested again.
                refreshLayout.setEnableLoadMore(true);
                obtainData();
            }
        });
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        obtainData();
    }

    private void obtainData() {
        // 25 rows per page for the given company; the last argument is sent as an empty string.
        HttpClient.getClient().queryCompanyBankInfo(SharedPref.getToken(), page, 25, companyID, "")
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<BaseBean<CompanyBankResultBean>>(context) {
                    @Override
                    protected void _onNext(BaseBean<CompanyBankResultBean> companyBeanBaseBean) {
                        // On a server-side failure, both indicators are ended as failed because
                        // either a refresh or a load-more may be waiting, and the message is
                        // toasted.
                        if (companyBeanBaseBean.isSuccess()) {
                            initResult(companyBeanBaseBean.getData());
                        } else {
                            refreshLayout.finishRefresh(false);
                            refreshLayout.finishLoadMore(false);
                            ToastUtil.showToast(context, companyBeanBaseBean.getMessage());
                        }
                    }
                });
    }

    private void initResult(CompanyBankResultBean result) {
               // A null result or a zero record count ends paging. The list is cleared only on
               // page 1, so a later empty page keeps the rows already loaded.
               if(result==null || result.getRecords() == 0)
            {
                if (page == 1) {
                    data.clear();
                    adapter.notifyDataSetChanged();
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMoreWithNoMoreData();
                ToastUtil.showToast(context,"暂无数据！");
                return;
            }
        List<BankBean> bankBeans = result.getRows();

        // Rows missing while the record count is nonzero: only finishRefresh is called and the
        // list is left unchanged.
        if (bankBeans == null) {
            refreshLayout.finishRefresh();
            return;
        }

        // Page 1 replaces the list and ends the refresh. Later pages append and end the load-more.
        if (page == 1) {
            data.clear();
            data.addAll(bankBeans);
            adapter.notifyDataSetChanged();
            refreshLayout.finishRefresh();
        } else {
            data.addAll(bankBeans);
            adapter.notifyDataSetChanged();
            refreshLayout.finishLoadMore();
        }

        // The threshold is 10, not the page size of 25. For example, a page of 12 rows leaves
        // load-more enabled and a page of 7 rows stops it.
        if(bankBeans.size() < 10){
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    protected int getLayoutId() {
        // This layout must contain rv, refreshLayout, tv_back and tv_filter, because all of them
        // are bound to fields.
        return R.layout.activity_select_area;
    }

    @Override
    protected String getTextTitle() {
        return "选择银行";
    }
}
