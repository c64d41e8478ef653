/*
 * Lists a company's vehicles ten at a time and opens AddCarActivity either blank, from the
 * header's add button, or with a vehicle id, from a tapped row. The company id and name come from
 * the starting intent and are passed through to AddCarActivity. Pull-to-refresh resets mPage to 1
 * and load-more keeps it. initResult then replaces or appends rows depending on mPage and moves it
 * forward. An InvoiceHeadEvent on the main thread reloads from the first page.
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
import com.solvevio.invoiceapplication.bean.VehicleBean;
import com.solvevio.invoiceapplication.bean.VehicleResultBean;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.event.InvoiceHeadEvent;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CarManageActivity extends BaseActivity {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mRefreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.tv_filter)
    TextView tv_filter;

    private BaseRecyclerAdapter<VehicleBean> mAdapter;
    /**
     * Next page to request, starting at 1. initResult increments it after each non-empty page, and
     * refresh or an event resets it to 1.
     */
    private int mPage = 1;
    private String id;
    private String name;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_mysupply;
    }

    public static void startActivity(Context context, String id,String name) {
        Intent intent = new Intent(context, CarManageActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("name",name);
        context.startActivity(intent);
    }

    @Override
    protected String getTextTitle() {
        return "企业车辆管理";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        // The filter text view is reused as the add button for this screen.
        tv_filter.setText("✚新增");
        tv_filter.setVisibility(View.VISIBLE);
        tv_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty vehicle id is passed here, whereas row taps pass that row's id.
                AddCarActivity.startActivity(context,"",id,name);
            }
        });

        // The search box is hidden, yet its text is still read as the search key for every request
        // below.
        et_search.setVisibility(View.GONE);
        mAdapter = new BaseRecyclerAdapter<VehicleBean>(this, R.layout.item_car) {
            @Override
            public void bindData(RecyclerViewHolder holder, int position, VehicleBean item) {
                holder.setText(R.id.tv_car_no,"车牌号："+item.getVehicleNumber());
                holder.setText(R.id.tv_car_type,"车辆类型："+item.getVehicleType());
                // Any source other than "0" is labelled owned here, unlike the detail screen which
                // shows "无" for unknown codes; a null source is labelled owned too.
                holder.setText(R.id.tv_car_info,"车辆属性："+(("0".equals(item.getVehicleSource()))?"租赁":"自有"));
                holder.setText(R.id.tv_car_weight,"车辆重量(吨)："+item.getLoadMass());

            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the adapter's current data, which initResult keeps in the order
                // the pages were loaded.
                AddCarActivity.startActivity(context,mAdapter.getDataByPosition(position).getId(),id,name);
            }
        });

        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Restarting at page 1 makes initResult replace the list instead of appending to it.
            mPage = 1;
            obtainData(et_search.getText().toString());
        });
        // Load-more leaves mPage where initResult last advanced it, so it fetches the following
        // page.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> obtainData(et_search.getText().toString()));
        obtainData(et_search.getText().toString());
    }

    private void obtainData(String key) {
        // The page size of 10 here must match the short-page check in initResult.
        HttpClient.getClient().queryCompanyVehicleForPage(SharedPref.getToken(), mPage, 10,id,key)
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<BaseBean<VehicleResultBean>>(context) {
                    @Override
                    protected void _onNext(BaseBean<VehicleResultBean> baseBean) {
                        initResult(baseBean.getData());
                    }
                });
    }

    private void initResult(VehicleResultBean baseBean) {

        // A missing result or row list empties the list, ends both refresh and load-more, and
        // shows a no-data toast.
        if (baseBean == null || baseBean.getRows() == null) {
            mAdapter.clearAndAddList(new ArrayList<>());
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMoreWithNoMoreData();
            ToastUtil.showToast(context, "暂无数据！");
            return;
        }
        List<VehicleBean> mArrayList = baseBean.getRows();
        // An empty page keeps the rows already shown, stops further loading and leaves mPage
        // unchanged.
        if (mArrayList == null || mArrayList.size() == 0) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }
        // Example: after two full pages mPage is 3. A refresh sets it to 1, so the response
        // replaces the list and mPage then becomes 2.
        if (mPage == 1) {
            mAdapter.clearAndAddList(mArrayList);
            mRefreshLayout.finishRefresh();
        } else {
            mAdapter.appendList(mArrayList);
            mRefreshLayout.finishLoadMore();
        }
        // a page shorter than the page size means there is nothing more to load
        if (mArrayList.size() < 10) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
        // This still runs after a short page; load-more has already been switched off in that
        // case.
        mPage++;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void readMessage(InvoiceHeadEvent invoiceHeadEvent) {
        mPage = 1;
        obtainData(et_search.getText().toString());
    }

}
