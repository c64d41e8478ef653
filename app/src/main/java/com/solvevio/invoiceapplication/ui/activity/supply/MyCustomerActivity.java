/*
 * Lists the buyer companies linked to the id passed in the launching Intent, ten per page, from
 * queryInvoiceBuyCompanyForPage filtered by the search text. Rows live in the data list, which
 * MineInvoiceHeadAdapter displays; obtainData mutates that list in place and then calls
 * notifyDataSetChanged. A footer view opens CustomerDetailActivity with no bean, and tapping a row
 * opens it with that row's bean. A right swipe on a row offers delete, which calls
 * deleteBuyCompany and closes this screen on success. initData sends no request itself; loading
 * comes from onResume, refresh, load-more and search. mPage is advanced only after a non-empty
 * page.
 */
package com.solvevio.invoiceapplication.ui.activity.supply;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.BaseBean;
import com.solvevio.invoiceapplication.bean.BuyCompanysBean;
import com.solvevio.invoiceapplication.bean.RowsResultBean;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.net.HttpClient;
import com.solvevio.invoiceapplication.net.HttpProvider;
import com.solvevio.invoiceapplication.rx.subscriber.ProgressDialogSubscriber;
import com.solvevio.invoiceapplication.ui.activity.BaseActivity;
import com.solvevio.invoiceapplication.ui.adapter.MineInvoiceHeadAdapter;
import com.solvevio.invoiceapplication.ui.base.adapter.BaseRecyclerAdapter;
import com.solvevio.invoiceapplication.ui.base.utils.ToastUtil;
import com.solvevio.invoiceapplication.util.UIUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MyCustomerActivity extends BaseActivity {
    @BindView(R.id.mRefreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.mRecyclerView)
    SwipeMenuRecyclerView mRecyclerView;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.tv_filter)
    TextView tv_filter;
    private BaseRecyclerAdapter<RowsResultBean> mAdapter;
    /**
     * One-based page number for the next request. Search, refresh and onResume set it to 1, and
     * obtainData advances it only when a page returns rows.
     */
    private int mPage = 1;
    private List<RowsResultBean> mData = new ArrayList<>();
    private MineInvoiceHeadAdapter adapter;
    /**
     * The list handed to the adapter. Row clicks and deletes index it by adapter position, so its
     * order must match what is shown.
     */
    private List<RowsResultBean> data = new ArrayList<>();
    /**
     * The "id" extra. It goes with every list query and delete, and with every
     * CustomerDetailActivity launch.
     */
    private String id;

    public static void startActivity(Context context, String id) {
        Intent intent = new Intent(context, MyCustomerActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mysupply;
    }

    @Override
    protected String getTextTitle() {
        return "企业客户管理";

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        id = getIntent().getStringExtra("id");

        // Same Enter-key handling as a refresh: back to page 1 with the current text, then the
        // keyboard is hidden.
        et_search.setOnEditorActionListener((v, actionId, event) -> {
            if (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN) {
                mPage = 1;
                String s = et_search.getText().toString();
                obtainData( s);
                UIUtil.hideKeyboard(context);

                return true;
            }
            return false;
        });
        adapter = new MineInvoiceHeadAdapter(R.layout.item_invoice_head, data);
        // mRefreshLayout is passed only to supply layout params. attachToRoot is false, so the
        // adapter attaches the footer itself.
        View footer = getLayoutInflater().inflate(R.layout.item_invoice_head_add, mRefreshLayout, false);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null bean is what the footer passes, in contrast to a row click, which passes
                // the tapped row.
                CustomerDetailActivity.startActivity(context, id, null);
            }
        });
        // The footer sits after every data row, so its adapter position equals data.size().
        // swipeMenuCreator relies on this to leave it without a delete item.
        adapter.addFooterView(footer);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // No header view is added, so the adapter position is also the index into data.
                RowsResultBean bean = data.get(position);
                CustomerDetailActivity.startActivity(context, id, bean);
            }

        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        // Both fields are set by their initializers when the activity object is constructed, so
        // they are ready here.
        mRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        mRecyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        mRecyclerView.setAdapter(adapter);
        mRefreshLayout.setOnRefreshListener((RefreshLayout refreshlayout) -> {
            mPage = 1;
            String s = et_search.getText().toString();
            obtainData( s);
        });
        mRefreshLayout.setOnLoadMoreListener((RefreshLayout refreshlayout) -> {
            String s = et_search.getText().toString();
            obtainData( s);

        });
    }

    private void obtainData(String name) {
        // Unlike the purchase query, the search text comes before the page number and the page
        // size of 10.
        HttpClient.getClient().queryInvoiceBuyCompanyForPage(SharedPref.getToken(), name, mPage, 10, id)
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<BaseBean<BuyCompanysBean>>(context) {
                    @Override
                    protected void _onNext(BaseBean<BuyCompanysBean> result) {
                        List<RowsResultBean> list = result.getData().getRows();
                        if (list != null && list.size() > 0) {
                            if (mPage == 1) {
                                data.clear();
                            }
                            data.addAll(list);
                            adapter.notifyDataSetChanged();
                            // Load-more is re-enabled because an earlier empty page may have
                            // turned it off.
                            mRefreshLayout.setEnableLoadMore(true);
                        } else {
                            // An empty first page clears stale rows; an empty later page keeps
                            // what is shown. Either way load-more is switched off, and a later
                            // non-empty page switches it back on.
                            if (mPage == 1) {
                                data.clear();
                                adapter.notifyDataSetChanged();
                            }
                            mRefreshLayout.setEnableLoadMore(false);

                        }
                        // mPage has not been incremented yet, so it still tells whether this
                        // response answered a refresh or a load-more.
                        if (mPage == 1) {
                            mRefreshLayout.finishRefresh();
                        } else {
                            mRefreshLayout.finishLoadMore();
                        }
                        // For example, page 1 returns 10 rows and mPage becomes 2. If the next
                        // load-more returns nothing, load-more is disabled and mPage stays 2, so
                        // re-enabling it would ask for page 2 again.
                        if (list != null && list.size() > 0) {
                            mPage++;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // mPage is unchanged on failure, and both indicators are stopped because
                        // either may be active.
                        super.onError(e);
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                    }
                });
    }

    /**
     * 菜单创建器。
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // The item is 55dp wide in pixels, and MATCH_PARENT makes it as tall as the row.
            int width = getResources().getDimensionPixelSize(R.dimen.dp_55);
            int height = ViewGroup.LayoutParams.MATCH_PARENT;

            SwipeMenuItem deleteItem = new SwipeMenuItem(context)
                    .setBackgroundColor(UIUtil.getColor(R.color.color_E4022B))
                    .setText("删除") // 文字，还可以设置文字颜色，大小等。。
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(height);

            // The add footer (the view type after the last row) gets no delete item.
            if (viewType == adapter.getItemViewType(data.size())) {//添加按钮不需要
            } else {
                swipeRightMenu.addMenuItem(deleteItem);
            }
        }
    };
    /**
     * RecyclerView的Item的Menu点击监听。
     */
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // The adapter position is read before the menu is closed, and it is used directly as
            // the index into data.
            int position = menuBridge.getAdapterPosition();
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection();
            int menuPosition = menuBridge.getPosition(); // 菜单Item的Position。
            // Items are added only to the right-hand menu, so a right-direction click means
            // delete.
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                delItem(position);
            }
        }
    };

    /**
     * The row's own id and the activity's id are both sent. On success the activity finishes
     * instead of removing the row from data. There is no onError override, so a failure is handled
     * entirely by ProgressDialogSubscriber.
     */
    private void delItem(int position) {
        String id2 = data.get(position).getId();
        HttpClient.getClient().deleteBuyCompany(SharedPref.getToken(), id2, id)
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<BaseBean>(context) {
                    @Override
                    protected void _onNext(BaseBean result) {
                        // The server's message is shown whether or not the delete succeeded. A
                        // success then adds a second toast.
                        Toast.makeText(mContext, result.getMessage(), Toast.LENGTH_SHORT).show();
                        if (result.isSuccess()) {
                            ToastUtil.showToast(MyCustomerActivity.this.context, "删除成功！");
                            MyCustomerActivity.this.finish();
                        }
                    }
                });
    }


    private void initResult(BuyCompanysBean data) {
        if (data == null || data.getRecords() == 0) {
            mAdapter.clearAndAddList(new ArrayList<RowsResultBean>());
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMoreWithNoMoreData();
            ToastUtil.showToast(context, "暂无数据！");

            return;
        }

        List<RowsResultBean> rows = data.getRows();
        if (mPage == 1) {
            mAdapter.clearAndAddList(rows);
            mRefreshLayout.finishRefresh();
        } else {
            mAdapter.appendList(rows);
            mRefreshLayout.finishLoadMore();
        }
        if (rows.size() < 10) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }

        mPage++;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The footer counts toward getItemCount, so this loads page 1 on every resume, the first
        // one included.
        if (adapter == null || adapter.getItemCount() == 0)
            return;
        // Reloads from page 1 so that data is refetched on return, for example after
        // CustomerDetailActivity closes.
        mPage = 1;
        obtainData(et_search.getText().toString());
    }
}
