/*
 * Shows the signed-in user's invoice headers as a paged, pull-to-refresh list fetched from the
 * server. Each row can be swiped to reveal a delete action, and a footer row opens the screen for
 * adding a new header. Tapping a row either returns that row to the caller or opens its detail
 * screen, depending on the "type" extra. The page counter and the shared data list are used by
 * refresh, load-more, delete and incoming InvoiceHeadEvent posts. Each of these paths ends in
 * requestData, which fills the list and then stops whichever refresh indicator is active.
 */
package com.solvevio.invoiceapplication.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.BaseBean;
import com.solvevio.invoiceapplication.bean.BuyCompanysBean;
import com.solvevio.invoiceapplication.bean.InvoiceCompanyBean;
import com.solvevio.invoiceapplication.bean.RowsResultBean;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.event.InvoiceHeadEvent;
import com.solvevio.invoiceapplication.net.HttpClient;
import com.solvevio.invoiceapplication.net.HttpProvider;
import com.solvevio.invoiceapplication.rx.subscriber.ProgressDialogSubscriber;
import com.solvevio.invoiceapplication.ui.adapter.MineInvoiceHeadAdapter;
import com.solvevio.invoiceapplication.util.UIUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists invoice headers with swipe-to-delete. When launched with type 1 it acts as a picker that
 * returns the tapped row.
 */
public class MineInvoiceHeadActivity extends BaseActivity {
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.rv)
    SwipeMenuRecyclerView rv;
    private MineInvoiceHeadAdapter adapter;
    private List<RowsResultBean> data;
    /**
     * One-based page index. It is raised before a load-more request, lowered again if that request
     * fails, and reset to 1 by refresh, delete and event reloads.
     */
    private int page = 1;
    /**
     * A response holding exactly this many rows keeps load-more enabled. A shorter page marks the
     * end of the list.
     */
    private int pageSize = 10;
    /**
     * The launching intent is kept so that picker mode can return the chosen row inside the same
     * intent.
     */
    private Intent intent;
    /**
     * A value of 1 selects picker mode. Any other value, including the default 0, opens the detail
     * screen on tap.
     */
    private int type;

    public static void startActivity(Context context, int type) {
    }

    /**
     * Only the "bean" extra is set here, so "type" falls back to 0 and taps open details.
     */
    public static void startActivity(Context context, InvoiceCompanyBean invoiceCompanyBean) {
        Intent intent = new Intent(context, MineInvoiceHeadActivity.class);
        intent.putExtra("bean", invoiceCompanyBean);
        context.startActivity(intent);
    }

    @Override
    protected String getTextTitle() {
        return "我的发票抬头";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_invoice_head;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        intent = getIntent();
        type = intent.getIntExtra("type", 0);
        refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request. onError steps it back so the next
                // load-more asks for the same page again.
                page++;
                requestData(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                // A previous short page may have turned load-more off, so a fresh refresh turns it
                // back on.
                refresh.setEnableLoadMore(true);
                requestData(false);
            }
        });
        refresh.setEnableRefresh(true);
        refresh.setEnableLoadMore(true);
        data = new ArrayList<>();
        // The adapter holds this same list instance. Every later clear or addAll must be followed
        // by a notify call for the rows to update.
        adapter = new MineInvoiceHeadAdapter(R.layout.item_invoice_head, data);
        // The footer is inflated against the refresh layout without attaching it, so its layout
        // params resolve. It is then added to the adapter as the "add header" entry.
        View footerView = getLayoutInflater().inflate(R.layout.item_invoice_head_add, refresh, false);

        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到新增发票抬头页面
                InvoiceHeadDetailActivity.startActivity(context, null);
            }
        });
        adapter.addFooterView(footerView);
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setSwipeMenuCreator(swipeMenuCreator);
        rv.setSwipeMenuItemClickListener(mMenuItemClickListener);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // No header view is added, so the clicked adapter position maps straight to an
                // index in data.
                RowsResultBean rowsResultBean = data.get(position);
                if (type == 1) {
                    //选择发票抬头
                    intent.putExtra("data", rowsResultBean);
                    // Returns result code 1, with the chosen row under "data", and closes the
                    // list.
                    setResult(1, intent);
                    finish();
                } else {
                    //跳转到详情页
                    InvoiceHeadDetailActivity.startActivity(context, rowsResultBean);
                }
            }
        });
        // Only the first load shows the progress dialog. Later reloads from pull-to-refresh,
        // load-more and events rely on the refresh indicator instead.
        requestData(true);
    }

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // Each delete button is 55dp wide and fills the row height.
            int width = getResources().getDimensionPixelSize(R.dimen.dp_55);
            int height = ViewGroup.LayoutParams.MATCH_PARENT;

                SwipeMenuItem deleteItem = new SwipeMenuItem(context).setBackgroundColor(UIUtil.getColor(R.color.color_E4022B))
                        .setText("删除")
                        .setTextColor(Color.WHITE)
                        .setWidth(width)
                        .setHeight(height);

            // 底部的新增项不加菜单
            if (viewType != BaseQuickAdapter.FOOTER_VIEW) {
                // The footer view type gets no delete menu.
                swipeRightMenu.addMenuItem(deleteItem); // 添加菜单到右侧。
            }
        }
    };

    /**
     * RecyclerView Item的Menu点击监听。
     */
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {

        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // The adapter position is read before the menu is closed and is later used as an index
            // into data.
            int position = menuBridge.getAdapterPosition();
            // 任何操作必须先关闭菜单，否则可能出现Item菜单打开状态错乱。
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。

            // Only a right-side menu is ever created, so a right-direction click always means
            // delete.
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                //删除
                requestDelete(position);
            }
        }
    };

    /**
     * isShow decides whether the progress dialog appears. The request sends the token, an empty
     * string, the current page and pageSize.
     */
    private void requestData(boolean isShow) {
        HttpClient.getClient().queryEInvoiceAccountBuyCompanysForPage(SharedPref.getToken(), "", page, pageSize)
                .compose(HttpProvider.compatResult())
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<BuyCompanysBean>(context) {
                    @Override
                    protected boolean isShowProgressDialog() {
                        return isShow;
                    }

                    @Override
                    protected void _onNext(BuyCompanysBean buyCompanysBean) {
                        List<RowsResultBean> rows = buyCompanysBean.getRows();

                        // For example, with pageSize 10, a page of 10 rows keeps load-more on. A
                        // page of 7 rows turns it off, because no further page is expected.
                        if (rows != null && rows.size() > 0) {
                            if (page == 1) {
                                data.clear();
                            }
                            data.addAll(rows);
                            adapter.notifyDataSetChanged();
                            refresh.setEnableLoadMore(rows.size() == pageSize);
                        } else {
                            // An empty first page clears rows left from earlier loads. An empty
                            // later page leaves the list as it is and only disables load-more.
                            if (page == 1) {
                                data.clear();
                                adapter.notifyDataSetChanged();
                            }
                            refresh.setEnableLoadMore(false);
                        }
                        // Stops the indicator matching the current page, whether the response had
                        // rows or not.
                        refresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        refresh();
                        // For example, if loading page 3 fails, page returns to 2, so the next
                        // load-more requests page 3 again. Page 1 is never lowered.
                        if (page > 1) {
                            page--;
                        }
                    }
                });
    }

    /**
     * pos comes from the swipe menu's adapter position and indexes data directly.
     */
    private void requestDelete(int pos) {
        RowsResultBean rowsResultBean = data.get(pos);

        HttpClient.getClient().deleteEinvoiceAccountBuyCompany(SharedPref.getToken(), rowsResultBean.getId())
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<BaseBean>(context) {

                    @Override
                    protected void _onNext(BaseBean baseBean) {

                        // The server message is shown whether the delete succeeded or failed.
                        Toast.makeText(mContext, baseBean.getMessage(), Toast.LENGTH_SHORT).show();
                        if (baseBean.isSuccess()) {
                            // After a successful delete, the list reloads from the first page with
                            // the progress dialog shown.
                            page = 1;
                            requestData(true);
                        }
                    }
                });
    }

    /**
     * Page 1 means a refresh or the first load, and any higher page means a load-more. Finishing
     * the wrong one would leave the other indicator spinning.
     */
    private void refresh() {
        if (page == 1) {
            refresh.finishRefresh();
        } else {
            refresh.finishLoadMore();
        }
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * Runs on the main thread for every InvoiceHeadEvent posted on the bus, reloading the first
     * page without a dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void readMessage(InvoiceHeadEvent invoiceHeadEvent) {
        page = 1;
        requestData(false);
    }
}
