/*
 * Lists express deliveries for the id passed in the intent, ten per page, in a pull-to-refresh
 * list that reuses the supply list layout with its search box hidden. initData builds the adapter,
 * wires refresh and load-more to obtainData, and loads the first page. obtainData requests page
 * mPage and either replaces or appends rows, then advances mPage. Tapping a row opens
 * DeliveryDetailActivity with that delivery's id and the same intent id.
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
import com.solvevio.invoiceapplication.bean.DeliveryBean;
import com.solvevio.invoiceapplication.bean.DeliveryListRspBean;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.net.HttpClient;
import com.solvevio.invoiceapplication.net.HttpProvider;
import com.solvevio.invoiceapplication.rx.subscriber.ProgressDialogSubscriber;
import com.solvevio.invoiceapplication.ui.activity.BaseActivity;
import com.solvevio.invoiceapplication.ui.base.adapter.BaseRecyclerAdapter;
import com.solvevio.invoiceapplication.ui.base.adapter.RecyclerViewHolder;
import com.solvevio.invoiceapplication.ui.base.utils.ToastUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;

public class DeliveryActivity extends BaseActivity {


    /**
     * Next page to request, starting at 1; only a non-empty response advances it, and refresh sets
     * it back to 1.
     */
    private int mPage = 1;
    private BaseRecyclerAdapter<DeliveryBean> mAdapter;

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mRefreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.tv_filter)
    TextView tv_filter;
    @BindView(R.id.et_search)
    EditText et_search;
    /**
     * Id read from the "id" extra; it scopes the express query and is forwarded to the detail
     * screen.
     */
    private String id;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mysupply;
    }

    /**
     * Starts this screen with the id that scopes the delivery list.
     */
    public static void startActivity(Context context,String id) {
        Intent intent = new Intent(context, DeliveryActivity.class);
        intent.putExtra("id",id);
        context.startActivity(intent);
    }

    @Override
    protected String getTextTitle() {
        return "我的快递";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        id = getIntent().getStringExtra("id");
        et_search.setVisibility(View.GONE);
        mAdapter = new BaseRecyclerAdapter<DeliveryBean>(this, R.layout.item_delivery) {
            @Override
            public void bindData(RecyclerViewHolder holder, int position, DeliveryBean item) {
                // Each row shows number, company, creation time and status, each behind a fixed
                // label.
                holder.setText(R.id.tv_no, "快递号:" + item.getExpressNumber());
                holder.setText(R.id.tv_company_name, "快递公司:" + item.getExpressCompany());
                holder.setText(R.id.tv_time, "创建时间:" + item.getInDate());
                holder.setText(R.id.tv_statue, "快递状态:" + item.getDeliveryStatus());
            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                DeliveryBean deliveryBean = mAdapter.getDataByPosition(position);
                DeliveryDetailActivity.startActivity(context,deliveryBean.getId(),id);
            }
        });
        mRefreshLayout.setOnRefreshListener((RefreshLayout refreshlayout) -> {
            // Refresh restarts at page 1, so the response replaces the list instead of being
            // appended.
            mPage = 1;
            obtainData(et_search.getText().toString());
        });
        mRefreshLayout.setOnLoadMoreListener((RefreshLayout refreshlayout) -> {
            // Load-more asks for mPage as it stands, which is the page after the last non-empty
            // one received.
            obtainData(et_search.getText().toString());
        });
        obtainData(et_search.getText().toString());
    }


    private void obtainData(String key) {
        // Requests page mPage with a page size of 10 for the intent id, behind a progress dialog.
        HttpClient.getClient().queryInvoiceExpressForPage(SharedPref.getToken(), mPage, 10,id)
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<BaseBean<DeliveryListRspBean>>(context) {
                    @Override
                    protected void _onNext(BaseBean<DeliveryListRspBean> response) {
                        // An empty page does not advance mPage; it still finishes the refresh or
                        // load-more animation, and an empty first page clears the list.
                        if (response != null && response.getData() != null  && response.getData().getRows().size() != 0) {
                            // Page 1 replaces the adapter contents and ends the refresh animation;
                            // later pages are appended and end the load-more animation.
                            if (mPage == 1) {
                                mAdapter.clearAndAddList(response.getData().getRows());
                                mRefreshLayout.finishRefresh();
                            } else {
                                mAdapter.appendList(response.getData().getRows());
                                mRefreshLayout.finishLoadMore();
                            }
                            // A short page marks the end. With 23 rows in total, pages 1 and 2
                            // return 10 rows each and page 3 returns 3. Load-more is then disabled
                            // and mPage becomes 4.
                            if (response.getData().getRows().size() < 10)
                                mRefreshLayout.finishLoadMoreWithNoMoreData();
                            mPage++;
                        }else {
                            if (mPage == 1) {
                                mAdapter.clearAndAddList(new ArrayList<>());
                                mRefreshLayout.finishRefresh();
                            } else {
                                mRefreshLayout.finishLoadMore();
                            }
                            ToastUtil.showToast(context,"暂无数据！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Both animations are finished because the failed call may have come from
                        // either gesture. mPage is unchanged, so the next attempt asks for the
                        // same page.
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                    }
                });
    }
}
