/*
 * Searches buyer companies by name, 10 per page, and lists each result as a tappable row in a
 * LinearLayout. A search starts from the keyboard's Enter key, from a pull-to-refresh, or at once
 * when a name is passed in the intent. Load-more fetches the next page with the current text.
 * Tapping a company posts its bean on the default EventBus, then either opens the invoice apply
 * screen or closes this one, depending on type.
 */
package com.solvevio.invoiceapplication.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.BuyCompanysBean;
import com.solvevio.invoiceapplication.bean.RowsResultBean;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.net.HttpClient;
import com.solvevio.invoiceapplication.net.HttpProvider;
import com.solvevio.invoiceapplication.rx.subscriber.ProgressDialogSubscriber;
import com.solvevio.invoiceapplication.ui.base.utils.StringUtil;
import com.solvevio.invoiceapplication.util.UIUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchPurchaseCompanyActivity extends BaseActivity {


    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_purchase_company;
    }

    @BindView(R.id.ll_search)
    LinearLayout ll_search;

    @BindView(R.id.et_search)
    EditText et_search;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;


    private String name;
    private int page = 1;
    /**
     * A page with exactly this many rows is taken to mean that more may exist.
     */
    private int pageSize = 10;

    /**
     * With 0, a pick opens InvoiceApplyActivity, and with 1 it finishes this screen. Any other
     * value only posts the event.
     */
    private int type;

    public static void startActivity(Context context, int type) {
        Intent intent = new Intent(context, SearchPurchaseCompanyActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * The optional name is put in the search box and searched at once.
     */
    public static void startActivity(Context context, int type, String name) {
        Intent intent = new Intent(context, SearchPurchaseCompanyActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @Override
    protected String getTextTitle() {
        return "请选择购货单位";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A missing type extra defaults to 0, which is the apply-screen behaviour.
        type = getIntent().getIntExtra("type", 0);
        name = getIntent().getStringExtra("name");

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only an Enter key-down triggers a search. Editor actions that arrive without a
                // KeyEvent fall through and return false.
                if (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN
                ) {
                    UIUtil.hideKeyboard(context);
                    refreshLayout.setEnableLoadMore(true);//是否允许加载更多
                    // Searching from the keyboard starts again from page 1, as pull-to-refresh does.
                    page = 1;
                    requestData(et_search.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced before the request because requestData reads the field. The
                // text is read again, so an edit that wasn't submitted is used too.
                page++;
                requestData(et_search.getText().toString().trim());
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                refreshlayout.setEnableLoadMore(true);//是否允许加载更多
                requestData(et_search.getText().toString().trim());
            }
        });

        refreshLayout.setEnableRefresh(true);//是否允许下拉刷新
        // Load-more stays off until some search returns a full page.
        refreshLayout.setEnableLoadMore(false);//是否允许加载更多

        // The box is filled with the cursor at the end. Without a name, nothing loads until the
        // user searches or pulls to refresh.
        if (!StringUtil.isEmpty(name)) {
            et_search.setText(name);
            et_search.setSelection(name.length());
            requestData(name);
        }
    }

    /**
     * Sends the current page field with the given name. The rows are inflated directly into
     * ll_search rather than kept in an adapter.
     */
    private void requestData(String name) {
        HttpClient.getClient().queryBuyCompanyForPage(SharedPref.getToken(), name, page, pageSize).compose(HttpProvider.compatResult())
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<BuyCompanysBean>(context) {
                    @Override
                    protected void _onNext(BuyCompanysBean buyCompanysBean) {
                        // The list is cleared only when page-1 data arrives, so the old results
                        // stay visible while a new search loads.
                        if (page == 1) {
                            ll_search.removeAllViews();
                        }
                        List<RowsResultBean> rows = buyCompanysBean.getRows();
                        if (rows != null && rows.size() > 0) {
                            for (int i = 0; i < rows.size(); i++) {
                                RowsResultBean invoiceBuyCompanysBean = rows.get(i);
                                // Inflating against ll_search without attaching gives the row the
                                // parent's layout params, and addView attaches it below.
                                View inflate = getLayoutInflater().inflate(R.layout.item_company, ll_search, false);
                                TextView tv_name = inflate.findViewById(R.id.tv_name);
                                tv_name.setText(invoiceBuyCompanysBean.getBuyCompanyName());
                                inflate.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The tapped row's bean is posted before navigating, so
                                        // subscribers receive it whichever branch follows.
                                        EventBus.getDefault().post(invoiceBuyCompanysBean);
                                        if (type == 0) {
                                            startActivity(new Intent(context, InvoiceApplyActivity.class));
                                        } else if (type == 1) {
                                            finish();
                                        }
                                    }
                                });
                                ll_search.addView(inflate);
                            }
                            // For example, 10 rows enables load-more and 7 rows disables it.
                            refreshLayout.setEnableLoadMore(rows.size() == pageSize ? true : false);//是否允许加载更多

                        } else {
                            // An empty page ends load-more; page 1 was cleared above, and rows from
                            // earlier pages are kept.
                            refreshLayout.setEnableLoadMore(false);//是否允许加载更多
                        }
                        // Stops whichever indicator matches this page. This runs for both full and
                        // empty results.
                        refresh();
                    }
                });
    }

    /**
     * Page 1 came from a refresh or a new search, and a higher page came from load-more.
     */
    private void refresh() {
        if (page == 1)
            refreshLayout.finishRefresh();
        else
            refreshLayout.finishLoadMore();
    }

}
