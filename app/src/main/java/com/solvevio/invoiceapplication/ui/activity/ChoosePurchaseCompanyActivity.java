/*
 * Shows a paged, searchable list of buyer companies for one company id and passes the chosen one
 * to the invoice application screen. requestData sends the page, pageSize, the trimmed search text
 * and companyId. The search, refresh and load-more handlers set page before calling requestData,
 * and the response handler reads it again to choose between replacing and appending rows and to
 * pick which indicator to stop. A choice, whether tapped here or returned from the invoice-head
 * picker, is posted on EventBus before InvoiceApplyActivity starts.
 */
package com.solvevio.invoiceapplication.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.BuyCompanysBean;
import com.solvevio.invoiceapplication.bean.RowsResultBean;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.net.HttpClient;
import com.solvevio.invoiceapplication.net.HttpProvider;
import com.solvevio.invoiceapplication.rx.subscriber.ProgressDialogSubscriber;
import com.solvevio.invoiceapplication.ui.adapter.ChoosePurchaseCompanyAdapter;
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
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChoosePurchaseCompanyActivity extends BaseActivity {

    /**
     * Its trimmed text is the name filter for every request. It starts as the keyword passed in
     * the intent.
     */
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.tv_more)
    TextView tv_more;
    @BindView(R.id.tv_filter)
    TextView tv_filter;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv)
    SwipeMenuRecyclerView rv;
    private ChoosePurchaseCompanyAdapter adapter;
    private List<RowsResultBean> data;
    /**
     * Taken from the "id" extra and sent with every page request.
     */
    private String companyId;
    /**
     * Used only to prefill the search box. Null leaves the box empty, so the first request
     * searches with an empty name.
     */
    private String keyWord;
    /**
     * The page cursor starts at 1. Page 1 replaces the list and finishes a refresh, while higher
     * pages append and finish a load-more.
     */
    private int page = 1;
    /**
     * Also the full-page test: a response of exactly 10 rows keeps load-more on, and fewer rows
     * turn it off.
     */
    private int pageSize = 10;

    public static void startActivity(Context context, String id) {
        Intent intent = new Intent(context, ChoosePurchaseCompanyActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * The keyword travels under the "data" key, which initData reads into keyWord.
     */
    public static void startActivity(Context context, String id, String keyWord) {
        Intent intent = new Intent(context, ChoosePurchaseCompanyActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("data", keyWord);
        context.startActivity(intent);
    }

    @Override
    protected String getTextTitle() {
        return "请选择购货单位";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The filter label becomes the button that opens the invoice-head picker handled in
        // onClick.
        tv_filter.setText("从抬头选择");
        tv_filter.setVisibility(View.VISIBLE);
        tv_filter.setTextSize(12);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles only the Enter key (code 66) on key-down (action 0). An editor action
                // that arrives without a KeyEvent returns false and gets the default handling.
                if (event != null && 66 == event.getKeyCode() && event.getAction() == 0) {
                    // 收起键盘
                    UIUtil.hideKeyboard(context);
                    // 执行查询
                    refreshLayout.setEnableLoadMore(true);
                    // A new search restarts at page 1 so its results replace the current rows.
                    page = 1;
                    requestData(false, et_search.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });

        // Read before the first request, which sends it as the company id.
        companyId = getIntent().getStringExtra("id");
        keyWord = getIntent().getStringExtra("data");

        data = new ArrayList<>();
        adapter = new ChoosePurchaseCompanyAdapter(R.layout.item_purchase_company, data);
        rv.setLayoutManager(new LinearLayoutManager(context));
        DefaultItemDecoration defaultItemDecoration = new DefaultItemDecoration(UIUtil.getColor(R.color.color_F1F2F7), -1, getResources().getDimensionPixelSize(R.dimen.dp_12));
        rv.addItemDecoration(defaultItemDecoration);
        // Every row gets the same right-side delete item, built by swipeMenuCreator.
        rv.setSwipeMenuCreator(swipeMenuCreator);
        rv.setSwipeMenuItemClickListener(mMenuItemClickListener);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes data directly because the adapter was built on this same
                // list.
                RowsResultBean bean = data.get(position);
                // The chosen row reaches InvoiceApplyActivity through the event bus, not through
                // intent extras, and is posted before that activity starts.
                EventBus.getDefault().post(bean);
                startActivity(new Intent(context, InvoiceApplyActivity.class));
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advances the cursor before the request. A successful response for this page
                // appends its rows and stops the load-more indicator.
                page++;
                requestData(false, et_search.getText().toString().trim());
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resets to the first page so the response replaces the rows, and turns load-more
                // back on in case a short page disabled it.
                page = 1;
                refreshLayout.setEnableLoadMore(true);
                requestData(false, et_search.getText().toString().trim());
            }
        });
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);

        et_search.setText(keyWord);
        // The initial load is the only request that shows the progress dialog. Searches and paging
        // show only the refresh indicators.
        requestData(true, et_search.getText().toString().trim());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // Acts only on request code 1, the invoice-head picker started in onClick, with
                // result code 1. A standard RESULT_OK is -1 and does not match.
                if (resultCode == 1) {
                    // The returned row is passed on exactly as a tapped row is: posted on the bus,
                    // then InvoiceApplyActivity starts.
                    RowsResultBean bean = (RowsResultBean) data.getSerializableExtra("data");
                    EventBus.getDefault().post(bean);
                    startActivity(new Intent(context, InvoiceApplyActivity.class));
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_purchase_company;
    }

    @OnClick({R.id.tv_filter, R.id.et_search, R.id.tv_more})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_filter:
                // Request code 1 and type 1 pair with the check in onActivityResult.
                Intent intent = new Intent(context, MineInvoiceHeadActivity.class);
                intent.putExtra("type", 1);
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_more:
                // Opens the separate search screen with 0 and the current search text.
                SearchPurchaseCompanyActivity.startActivity(context, 0, et_search.getText().toString().trim());
                break;
        }
    }


    /**
     * isShow only controls the progress dialog. The page and list handling below is the same
     * either way.
     */
    private void requestData(boolean isShow, String name) {
        HttpClient.getClient().queryInvoiceBuyCompanysForPage(SharedPref.getToken(), name, page, pageSize, companyId)
                .compose(HttpProvider.compatResult())
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<BuyCompanysBean>(context) {
                    @Override
                    protected void _onNext(BuyCompanysBean companysBean) {
                        List<RowsResultBean> companyBeans = companysBean.getRows();
                        // Example with pageSize 10: page 2 returns 4 rows, so they are appended,
                        // load-more turns off, and refresh() stops the load-more indicator.
                        if (null != companyBeans && companyBeans.size() > 0) {
                            if (page == 1) {
                                data.clear();
                            }
                            data.addAll(companyBeans);
                            adapter.notifyDataSetChanged();
                            if (companyBeans.size() == pageSize) {
                                refreshLayout.setEnableLoadMore(true);
                            } else {
                                refreshLayout.setEnableLoadMore(false);
                            }
                        } else {
                            // An empty first page clears the old rows, so a search with no hits
                            // shows an empty list. An empty later page keeps the existing rows.
                            if (page == 1) {
                                data.clear();
                                adapter.notifyDataSetChanged();
                            }
                            refreshLayout.setEnableLoadMore(false);
                        }
                        // Runs after both branches so the indicator that started this request is
                        // always stopped on success.
                        refresh();
                    }

                    @Override
                    protected boolean isShowProgressDialog() {
                        return isShow;
                    }
                });
    }

    /**
     * Chooses the indicator from the current page, which by now matches the request that just
     * completed.
     */
    private void refresh() {
        if (page == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // Each delete item is 55dp wide and as tall as its row.
            int width = getResources().getDimensionPixelSize(R.dimen.dp_55);
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            SwipeMenuItem swipe_right_delete = new SwipeMenuItem(context)
                    .setBackgroundColor(UIUtil.getColor(R.color.color_E4022B))
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(height);
            swipeRightMenu.addMenuItem(swipe_right_delete);
        }
    };
    // Item的菜单点击监听。
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        // Receives taps on the delete item that swipeMenuCreator adds to each row.
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // 先关闭菜单
            menuBridge.closeMenu();

            // 左侧还是右侧菜单：
            int direction = menuBridge.getDirection();
            // 菜单在Item中的Position：
            int menuPosition = menuBridge.getPosition();
        }
    };


}
