/*
 * Shows a paged, searchable list of one company's bank records with pull-to-refresh and load-more,
 * and lets the user open, add or delete entries. The company id taken from the intent scopes every
 * query and delete, and the search box text is sent as the account filter on each load. mPage is
 * shared state: a load that returns rows advances it, while refresh, a successful delete and an
 * incoming InvoiceHeadEvent reset it to 1 before reloading. A footer row opens the detail screen
 * with no record, a row tap opens it with that record, and a right swipe menu deletes one.
 */
package com.solvevio.invoiceapplication.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.BankBean;
import com.solvevio.invoiceapplication.bean.BaseBean;
import com.solvevio.invoiceapplication.bean.CompanyBankResultBean;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.event.InvoiceHeadEvent;
import com.solvevio.invoiceapplication.net.HttpClient;
import com.solvevio.invoiceapplication.net.HttpProvider;
import com.solvevio.invoiceapplication.rx.subscriber.ProgressDialogSubscriber;
import com.solvevio.invoiceapplication.ui.adapter.CompanyBankAdapter;
import com.solvevio.invoiceapplication.ui.base.utils.ToastUtil;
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

public class CompanyBankActivity extends BaseActivity {

    @BindView(R.id.rv)
    SwipeMenuRecyclerView rv;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.et_search)
    EditText et_search;
    private Intent intent;
    private int type;
    /**
     * Backing list for the adapter; initData replaces it before building the adapter, and later
     * loads clear and refill this same list so the adapter keeps seeing it.
     */
    private List<BankBean> data=new ArrayList<>();
    private CompanyBankAdapter adapter;
    /**
     * Page size sent with each query; initResult ends paging when a page holds fewer than 10 rows.
     */
    private int pageSize = 10;
    /**
     * One-based index of the next page to request.
     */
    private int mPage = 1;
    private String companyID;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_company_bank;
    }

    /**
     * Only the companyID extra is set here, so the type read in initData stays at its default of 0
     * for screens started this way.
     */
    public static void startActivity(Context context, String companyID) {
        Intent intent = new Intent(context, CompanyBankActivity.class);
        intent.putExtra("companyID",companyID);
        context.startActivity(intent);

    }

    @Override
    protected String getTextTitle() {
        return "企业银行管理";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        intent = getIntent();
        type = intent.getIntExtra("type", 0);
        companyID = intent.getStringExtra("companyID");

        refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // mPage already points at the next page after each successful load
                obtainData(et_search.getText().toString());
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts from page 1 and turns load-more back on before reloading with
                // the current search text.
                mPage = 1;
                refresh.setEnableLoadMore(true);
                obtainData(et_search.getText().toString());
            }
        });
        refresh.setEnableRefresh(true);
        refresh.setEnableLoadMore(true);
        data = new ArrayList<>();

        adapter = new CompanyBankAdapter(R.layout.item_company_bank,data);
        // Inflated against the refresh layout for its layout params but not attached, since the
        // adapter owns the footer.
        View view = getLayoutInflater().inflate(R.layout.item_invoice_head_add, refresh, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CompanyBankDetailActivity.startActivity(context,companyID,null);
            }
        });
        // The footer sits after all rows, and the swipe menu creator adds no delete item for its
        // view type.
        adapter.addFooterView(view);
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setSwipeMenuCreator(swipeMenuCreator);
        rv.setSwipeMenuItemClickListener(mMenuItemClickListener);
        rv.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position indexes data directly because no header view is added ahead of the
                // rows.
                CompanyBankDetailActivity.startActivity(context,companyID,data.get(position));
            }
        });


        // First load, page 1, using whatever is in the search box.
        obtainData(et_search.getText().toString());
    }



    /**
     * 获取数据
     */
    private void obtainData(String accountNumber) {
        // Sends the token, page, page size, company and account filter. When the response is not a
        // success, only the running indicator is finished.
        HttpClient.getClient().queryCompanyBankInfo(SharedPref.getToken(),mPage,pageSize,companyID,accountNumber).compose(HttpProvider
                .bindLiefAndSchedulers(context)).subscribe(new ProgressDialogSubscriber<BaseBean<CompanyBankResultBean>>(context) {


            @Override
            protected void _onNext(BaseBean<CompanyBankResultBean> baseBean) {
                // On failure the list is left as it is and refresh() only ends the indicator
                // matching mPage.
                if(baseBean.isSuccess()){
                    CompanyBankResultBean result = baseBean.getData();
                    initResult(result);
                }else{
                    refresh();
                }
            }
        });
    }

    /**
     * Example: page 1 returning 10 rows clears and refills data, ends the refresh and sets mPage
     * to 2; page 2 returning 4 rows appends them, ends load-more, marks no more data because 4 <
     * 10, and sets mPage to 3. A null result or zero records clears the list only on page 1, ends
     * both indicators, shows a toast and leaves mPage unchanged.
     */
    private void initResult(CompanyBankResultBean result) {
        if(result==null||result.getRecords()==0){
            if(mPage==1){
                data.clear();
                adapter.notifyDataSetChanged();
            }
            refresh.finishRefresh();
            refresh.finishLoadMoreWithNoMoreData();
            ToastUtil.showToast(context,"暂无数据！");
            return;
        }
        List<BankBean> rows = result.getRows();
        // Rows missing despite a nonzero record count: only the refresh indicator is ended and
        // mPage is not advanced.
        if(rows==null){
            refresh.finishRefresh();
            return;
        }
        if(mPage==1){
            data.clear();
            data.addAll(rows);
            adapter.notifyDataSetChanged();;
            refresh.finishRefresh();
        }else{
            data.addAll(rows);
            adapter.notifyDataSetChanged();
            refresh.finishLoadMore();
        }
        if(rows.size()<10){
            refresh.finishLoadMoreWithNoMoreData();
        }
        mPage++;
    }

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // Button width comes from the dp_55 dimension; height fills the row.
            int width = getResources().getDimensionPixelSize(R.dimen.dp_55);
            int height = LinearLayout.LayoutParams.MATCH_PARENT;
            SwipeMenuItem deleteItem = new SwipeMenuItem(context);// 各种文字和图标属性设置。
            deleteItem.setBackgroundColor(UIUtil.getColor(R.color.color_E4022B));
            deleteItem.setText("删除");
            deleteItem.setTextColor(Color.WHITE);
            deleteItem.setWidth(width);
            deleteItem.setHeight(height);
            // No delete item is added for the footer view type.
            if(viewType!=BaseQuickAdapter.FOOTER_VIEW){
                swipeRightMenu.addMenuItem(deleteItem); // 在Item右侧添加一个菜单。
            }
        }
    };

    /**
     * RecyclerView的Item的Menu点击监听。
     */
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // The adapter position is read before closing the menu and later indexes data in
            // requestDelete.
            int position = menuBridge.getAdapterPosition();
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单
            menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position
            // -1: right-side menu
            if(direction == -1){
                requestDelete(position);
            }
        }
    };
    /**
     * 删除数据
     */
    private void requestDelete(int position) {
        // Position must still point at a row in data, so the delete is keyed by that record's id
        // together with the company id.
        BankBean bankBean = data.get(position);

        HttpClient.getClient().deleteBankInfo(SharedPref.getToken(),bankBean.getId(),companyID).compose(HttpProvider
                .bindLiefAndSchedulers(context)).subscribe(new ProgressDialogSubscriber<BaseBean>(context) {
            @Override
            protected void _onNext(BaseBean baseBean) {
                // The server message is shown whether or not the delete succeeded; only on success
                // is the list reloaded from page 1 so the removed row disappears.
                Toast.makeText(mContext, baseBean.getMessage(), Toast.LENGTH_SHORT).show();
                if(baseBean.isSuccess()){
                    mPage = 1;
                    obtainData(et_search.getText().toString());
                }
            }
        });
    }


    /**
     * Ends whichever indicator is running: page 1 means the first load or a pull-to-refresh, any
     * later page means a load-more.
     */
    private void refresh() {
        if(mPage==1){
            refresh.finishRefresh();
        }else{
            refresh.finishLoadMore();
        }
    }

    @Override
    public boolean useEventBus() {
        return true;
    }
    /**
     * Delivered on the main thread because the reload touches the adapter and refresh layout; any
     * such event reloads page 1 with the current search text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void readMessage(InvoiceHeadEvent invoiceHeadEvent) {
        mPage = 1;
        obtainData(et_search.getText().toString());
    }
}
