/*
 * Shows a paged, searchable list of a company's addresses and hands the tapped one back to the
 * launching intent as a Serializable "data" extra with RESULT_OK. The "type" and "companyId"
 * extras written by startActivity drive the title, which request is made and the add and edit
 * screens. requestData fetches one page using the shared page counter. initResult then replaces or
 * appends rows depending on whether page is 1, and advances the counter. Pull-to-refresh and
 * onResume reset page to 1, while load-more reuses whatever page the last successful load left.
 */
package com.solvevio.invoiceapplication.ui.activity;

import android.app.Activity;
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

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.PlaceBean;
import com.solvevio.invoiceapplication.bean.PlaceListBean;
import com.solvevio.invoiceapplication.bean.TakeSelfBean;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.net.HttpClient;
import com.solvevio.invoiceapplication.net.HttpProvider;
import com.solvevio.invoiceapplication.rx.subscriber.ProgressDialogSubscriber;
import com.solvevio.invoiceapplication.ui.base.adapter.BaseRecyclerAdapter;
import com.solvevio.invoiceapplication.ui.base.adapter.RecyclerViewHolder;
import com.solvevio.invoiceapplication.ui.base.utils.ToastUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectAddressActivity extends BaseActivity {

    @BindView(R.id.mRefreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.tv_filter)
    TextView tv_filter;
    private BaseRecyclerAdapter<PlaceBean> mAdapter;
    private String companyID;
    private int type;
    /**
     * Next page number to request. It starts at 1 and is incremented only after a page with rows
     * has loaded.
     */
    private int page = 1;
    /**
     * Sent to the server as the page size, but initResult tests a short page against a literal 10
     * rather than this field.
     */
    private int pageSize = 10;

    /**
     * Writes the two extras that getTextTitle and initData read back.
     */
    public static void startActivity(Context context, int type, String companyId) {
        Intent intent = new Intent(context, SelectAddressActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("companyId", companyId);
        context.startActivity(intent);
    }

    @Override
    protected String getTextTitle() {
        // A missing "type" extra reads as 0 and falls through to the last branch. That branch
        // shares its title with type 2, so only type 3 gets a different one.
        if (getIntent().getIntExtra("type", 0) == 2) {
            return "请选择配送地址";
        } else if (getIntent().getIntExtra("type", 0) == 3) {
            return "请选择快递地址";
        } else {
            return "请选择配送地址";
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        type = getIntent().getIntExtra("type", 0);
        companyID = getIntent().getStringExtra("companyId");
        tv_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing a fresh empty PlaceBean opens the add screen, whereas the edit button
                // below passes an existing row.
                AddAddressActivity.startActivity(context, type, companyID, new PlaceBean());
            }
        });
        tv_filter.setText("✚新增");
        tv_filter.setVisibility(View.VISIBLE);
        mAdapter = new BaseRecyclerAdapter<PlaceBean>(SelectAddressActivity.this, R.layout.item_delivery) {
            @Override
            public void bindData(RecyclerViewHolder holder, int position, PlaceBean item) {
                holder.setText(R.id.tv_no, "地址   :   " + item.getAddress());
                holder.setText(R.id.tv_name_value, "联系人   :   " + item.getContact());
                holder.setText(R.id.tv_time, "电话   :   " + item.getPhone());
                // Only an isDefault of exactly "0" shows as not default. Any other value, null
                // included, shows as default.
                holder.setText(R.id.tv_statue, "是否默认   :   " + (("0").equals(item.getIsDefault()) ? "否" : "是"));
                holder.getView(R.id.tv_edit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is set again on every bind, so a recycled view always edits
                        // the row it currently shows.
                        AddAddressActivity.startActivity(context, type, companyID, item);
                    }
                });
                holder.getView(R.id.tv_edit).setVisibility(View.VISIBLE);
            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Reusing the launching intent returns its original extras along with "data". The
                // cast needs PlaceBean to be Serializable at runtime.
                Intent mIntent = getIntent();
                mIntent.putExtra("data", (Serializable) mAdapter.getDataByPosition(position));
                setResult(Activity.RESULT_OK, mIntent);
                finish();
            }
        });
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page already points at the next page after the last successful load
                requestData(et_search.getText().toString().trim());
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                // Turns load-more back on in case an earlier empty response switched it off.
                refreshLayout.setEnableLoadMore(true);
                requestData(et_search.getText().toString().trim());
            }
        });
        mRefreshLayout.setEnableRefresh(true);
        // Load-more stays off until a first page with rows has loaded, so scrolling cannot ask for
        // a later page before the first one has loaded.
        mRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_place;
    }

    private void requestData(String et_place) {
        // Type 1 queries business halls with no paging or search text, and its response only
        // reaches a log line, so the list is left unchanged.
        if(type==1) {
            HttpClient.getClient().queryBusinessHalls(SharedPref.getToken(), companyID)
                    .compose(HttpProvider.bindLiefAndSchedulers(context))
                    .subscribe(new ProgressDialogSubscriber<TakeSelfBean>(context) {
                        @Override
                        protected void _onNext(TakeSelfBean baseBean) {
                            Log.i("kkk", "kkk");
                        }
                    });
        }else{
            // The request sends the current page, pageSize, the trimmed search text and type.
            // compatResult is applied before the lifecycle and scheduler binding.
            HttpClient.getClient().queryDeliverInfoForpage(SharedPref.getToken(), page, pageSize, companyID, et_place, type)
                    .compose(HttpProvider.compatResult())
                    .compose(HttpProvider.bindLiefAndSchedulers(context))
                    .subscribe(new ProgressDialogSubscriber<PlaceListBean>(context) {
                        @Override
                        protected void _onNext(PlaceListBean buyCompanysBean) {
                            initResult(buyCompanysBean);
                        }
                    });
        }
    }

    private void initResult(PlaceListBean bean) {
        // A null body or zero records clears the list and shuts off load-more until the next
        // first page with rows turns it back on.
        if (bean == null || bean.getRecords() == 0) {
            mAdapter.clearAndAddList(new ArrayList<PlaceBean>());
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMoreWithNoMoreData();
            ToastUtil.showToast(context, "暂无数据！");
            return;
        }
        List<PlaceBean> rows = bean.getRows();
        if (rows != null && rows.size() != 0) {
            // Page 1 replaces the list, and later pages append. For example, a first page of 10
            // rows fills the list and sets page to 2. A second page of 4 rows is appended, marks
            // no more data and sets page to 3.
            if (page == 1) {
                mAdapter.clearAndAddList(rows);
                mRefreshLayout.finishRefresh();
                mRefreshLayout.setEnableLoadMore(true);
            } else {
                mAdapter.appendList(rows);
                mRefreshLayout.finishLoadMore();
            }
            // A page shorter than 10 rows is taken as the last one, so load-more stops offering
            // further pages.
            if (rows.size() < 10) {
                mRefreshLayout.finishLoadMoreWithNoMoreData();
            }
            // Because the counter advances only here, an empty response leaves page where it was.
            page++;
        } else {
            // A nonzero record count with no rows ends refresh and load-more but keeps the rows
            // already shown.
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume can run before initData has built the adapter, hence the null checks. Each
        // resume reloads the first page, so an address added in AddAddressActivity shows.
        if (mAdapter != null && et_search != null) {
            // Resetting page before the request makes initResult replace the list instead of
            // appending a duplicate first page.
            page = 1;
            requestData(et_search.getText().toString().trim());
        }
    }
}
