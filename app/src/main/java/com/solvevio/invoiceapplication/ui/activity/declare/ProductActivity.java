/*
 * Lists products as a paged list of ten per page, each row showing an image, name, price and
 * company, for the orgNumber and type passed in the launching intent. initData reads the extras,
 * wires the adapter, search key, refresh and load-more, then fetches page 1. obtainData calls
 * productPage with the shared mPage and type, and initResult replaces or appends rows and advances
 * mPage. When type is "1", a filter link opens a fresh copy of this screen with type "0" and the
 * same orgNumber. Tapping a row opens the product's detail URL in SingleWebActivity.
 */
package com.solvevio.invoiceapplication.ui.activity.declare;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.BaseBean;
import com.solvevio.invoiceapplication.bean.FaceListBean;
import com.solvevio.invoiceapplication.bean.ProductListBean;
import com.solvevio.invoiceapplication.bean.ProductRspBean;
import com.solvevio.invoiceapplication.net.HttpProvider;
import com.solvevio.invoiceapplication.net.JQClient;
import com.solvevio.invoiceapplication.rx.subscriber.ProgressDialogSubscriber;
import com.solvevio.invoiceapplication.ui.activity.BaseActivity;
import com.solvevio.invoiceapplication.ui.activity.supply.SingleWebActivity;
import com.solvevio.invoiceapplication.ui.base.adapter.BaseRecyclerAdapter;
import com.solvevio.invoiceapplication.ui.base.adapter.RecyclerViewHolder;
import com.solvevio.invoiceapplication.ui.base.utils.StringUtil;
import com.solvevio.invoiceapplication.ui.base.utils.ToastUtil;
import com.solvevio.invoiceapplication.util.UIUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ProductActivity extends BaseActivity {

    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_filter)
    TextView tv_filter;
    @BindView(R.id.mRefreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.btn_apply)
    Button btn_apply;

    /**
     * Next page to request, starting at 1; page 1 replaces the list, and later pages append to it.
     */
    private int mPage = 1;
    private BaseRecyclerAdapter<ProductListBean> mAdapter;
    private String id,orgNumber;
    private List<FaceListBean> mData = new ArrayList<>();
    /**
     * Product type sent with each request; initData overwrites it from the "id" extra, and a value
     * of "1" turns on the filter link.
     */
    private String type = "0";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact;
    }

    /**
     * The type argument is stored under the "id" extra, which initData reads back into type.
     */
    public static void startActivity(Context context,String type,String title,String orgNumber) {
        Intent intent = new Intent(context, ProductActivity.class);
        intent.putExtra("id", type);
        intent.putExtra("title", title);
        intent.putExtra("orgNumber", orgNumber);
        context.startActivity(intent);
    }

    @Override
    protected String getTextTitle() {
        if (StringUtil.isEmpty(getIntent().getStringExtra("title"))){
            return "猜你喜欢";
        }else {
            return getIntent().getStringExtra("title");
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        btn_apply.setVisibility(View.GONE);
        orgNumber = getIntent().getStringExtra("orgNumber");

        // Callers must pass a non-null type, since equals is called on it directly. The filter
        // link opens type "0", which does not show the link again.
        type = getIntent().getStringExtra("id");
        if (type.equals("1")){
            tv_filter.setText("所有产品");
            tv_filter.setVisibility(View.VISIBLE);
            tv_filter.setTextSize(12);
        }

        // Only an Enter key-down event restarts at page 1, refetches and hides the keyboard;
        // returning true consumes the event.
        et_search.setOnEditorActionListener((textView, i, keyEvent) -> {
            if (keyEvent != null && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode() && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                mPage = 1;
                obtainData();
                UIUtil.hideKeyboard(context);
                return true;
            }
            return false;
        });

        mAdapter = new BaseRecyclerAdapter<ProductListBean>(this,R.layout.item_product) {
            @Override
            public void bindData(RecyclerViewHolder holder, int position, ProductListBean item) {
                // Each bound field is overwritten for every row, so recycled rows need no reset.
                holder.setImageByUrl(R.id.img_left,item.getFirstImgUrl());
                holder.setText(R.id.tv_title,item.getName());
                holder.setText(R.id.tv_fee,"价格："+item.getFees());
                holder.setText(R.id.tv_content,item.getCompanyName());
            }
        };

        DefaultItemDecoration itemDecoration = new DefaultItemDecoration(UIUtil.getColor(R.color.color_F1F2F7), -1, getResources().getDimensionPixelSize(R.dimen.dp_8));
        mRecyclerView.addItemDecoration(itemDecoration);

        // The `+""` turns a null name or URL into the text "null" before it is passed on.
        mAdapter.setOnClickListener((itemView, position) ->
                SingleWebActivity.startActivity(context,
                        mAdapter.getDataByPosition(position).getName()+"",
                        mAdapter.getDataByPosition(position).getParticularUrl()+""));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        mRecyclerView.setAdapter(mAdapter);

        // Pull-to-refresh restarts at page 1, so initResult replaces the list.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mPage = 1;
            obtainData();
        });
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            obtainData();
        });
        obtainData();
    }

    private void obtainData() {
        // Requests with orgNumber, page mPage, a page size of 10 and type; this 10 must match the
        // short-page check in initResult.
        JQClient.getClient().productPage(orgNumber,mPage,10,type)
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<BaseBean<ProductRspBean>>(context) {
                    @Override
                    protected void _onNext(BaseBean<ProductRspBean> baseBean) {
                        // A response with no data shows the server message and leaves the list
                        // unchanged; the refresh layout is still told to finish.
                        if (baseBean.getData() == null){
                            ToastUtil.showToast(context,baseBean.getMessage()+"");
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMore();
                        }else {
                            initResult(baseBean.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure both spinners stop and mPage is unchanged, so the next
                        // gesture retries the same page.
                        super.onError(e);
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                    }
                });
    }

    private void initResult(ProductRspBean bean) {
        // A null body clears the list on any page, even during load-more, and turns load-more off.
        if (bean == null) {
            mAdapter.clearAndAddList(new ArrayList<>());
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMoreWithNoMoreData();
            ToastUtil.showToast(context, "暂无数据！");
            return;
        }

        List<ProductListBean> rows = bean.getRows();
        // Page 1 replaces the whole list, so pull-to-refresh drops pages loaded earlier.
        if (mPage == 1){
            mAdapter.clearAndAddList(rows);
            mRefreshLayout.finishRefresh();
        }else {
            mAdapter.appendList(rows);
            mRefreshLayout.finishLoadMore();
        }
        // A short page marks the end. With 14 products, page 2 returns 4 rows, load-more stops and
        // mPage becomes 3.
        if (rows.size() < 10) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
        mPage++;
    }

    @OnClick(R.id.tv_filter)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_filter:
                // Opens the full product list: type "0", the all-products title and the current
                // orgNumber.
                startActivity(context,"0","所有产品",orgNumber);
                break;
        }

    }
}
