/*
 * Opens with startActivity putting the delivery id and company id into the intent, and initData
 * reads them back before making one detail request. That request's response fills four header
 * labels and replaces the adapter's rows with the tracking path. Nothing runs the request again
 * after initData.
 */
package com.solvevio.invoiceapplication.ui.activity.company;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.BaseBean;
import com.solvevio.invoiceapplication.bean.DeliveryDetailBean;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.net.HttpClient;
import com.solvevio.invoiceapplication.net.HttpProvider;
import com.solvevio.invoiceapplication.rx.subscriber.ProgressDialogSubscriber;
import com.solvevio.invoiceapplication.ui.activity.BaseActivity;
import com.solvevio.invoiceapplication.ui.base.adapter.BaseRecyclerAdapter;
import com.solvevio.invoiceapplication.ui.base.adapter.RecyclerViewHolder;
import com.solvevio.invoiceapplication.ui.base.utils.ToastUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Shows the carrier info and the tracking path for one delivery. The view is read-only and has no
 * paging.
 */
public class DeliveryDetailActivity extends BaseActivity {


    private int mPage = 1;
    private BaseRecyclerAdapter<DeliveryDetailBean.DeliveryInfoBean> mAdapter;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mRefreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.tv_no)
    TextView tv_no;
    @BindView(R.id.tv_company_name)
    TextView tv_company_name;
    @BindView(R.id.tv_statue)
    TextView tv_statue;
    @BindView(R.id.tv_time)
    TextView tv_time;
    /**
     * Delivery id, read from the "id" extra; getStringExtra gives null if the activity was started
     * without it.
     */
    private String id;
    /**
     * Company id for the same query, read from the "companyID" extra, which the list screen passes
     * along with the delivery id.
     */
    private String companyID;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_delivery_detail;
    }

    /**
     * The extra keys written here must match the ones initData reads; renaming one side leaves
     * that field null.
     */
    public static void startActivity(Context context,String id,String companyID) {
        Intent intent = new Intent(context, DeliveryDetailActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("companyID",companyID);
        context.startActivity(intent);
    }

    @Override
    protected String getTextTitle() {
        return "快递详情";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        id = getIntent().getStringExtra("id");
        companyID = getIntent().getStringExtra("companyID");
        // Refresh and load-more are both disabled because the whole path arrives in one request.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(false);
        // Rows are DeliveryInfoBean entries taken from the response's getList, bound one per path
        // step.
        mAdapter = new BaseRecyclerAdapter<DeliveryDetailBean.DeliveryInfoBean>(this, R.layout.item_delivery_path) {
            @Override
            public void bindData(RecyclerViewHolder holder, int position, DeliveryDetailBean.DeliveryInfoBean item) {
                // Each row shows the time and the description, separated by five spaces.
                holder.setText(R.id.tv_path, item.getTime() + "     "+ item.getDescption());
            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
        // This is the only call to obtainData, so the screen loads once; with refresh disabled the
        // user has no gesture to reload it.
        obtainData("");
    }


    /**
     * The key argument is unused; the query depends only on the delivery id and companyID.
     */
    private void obtainData(String key) {
        // The session token from SharedPref is sent alongside both ids, so the query always
        // reflects the currently stored login.
        HttpClient.getClient().queryExpressDetail(SharedPref.getToken(), id,companyID)
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<BaseBean<DeliveryDetailBean>>(context) {
                    @Override
                    protected void _onNext(BaseBean<DeliveryDetailBean> detailBeanBaseBean) {
                        // A null response or null data skips every setText, so the header labels
                        // keep whatever text the layout gives them and the list stays as it was.
                        if (detailBeanBaseBean != null && detailBeanBaseBean.getData() != null ) {
                            // The padded labels are meant to line up the values in a column.
                            tv_no.setText("快递号:         "+detailBeanBaseBean.getData().getExpressNumber());
                            tv_company_name.setText("快递公司:       "+detailBeanBaseBean.getData().getExpName());
                            tv_time.setText("网站:           "+detailBeanBaseBean.getData().getExpSite());
                            tv_statue.setText("热线电话:       "+detailBeanBaseBean.getData().getExpPhone());
                            // A null path list keeps whatever rows the adapter already holds.
                            if (detailBeanBaseBean.getData().getList() != null)
                                mAdapter.clearAndAddList(detailBeanBaseBean.getData().getList());
                        }else {
                            // Only the missing-data case shows this toast; a present but empty
                            // path list shows no message and just clears the rows.
                            ToastUtil.showToast(context,"暂无数据！");
                        }
                    }
                });
    }
}
