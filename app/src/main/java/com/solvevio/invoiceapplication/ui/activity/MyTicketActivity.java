/*
 * Lists the days of a chosen month on which a company has invoices, and lets each day expand to
 * show that day's tickets. The month list comes from findTaxDateByMonth for the id passed in the
 * intent and queryMonth. A day's tickets are fetched the first time its row is opened and kept in
 * a nested RecyclerView inside the row. The isFirst flag, armed by initFirst, makes today's row
 * open by itself once, if it appears in the list.
 */
package com.solvevio.invoiceapplication.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.BaseBean;
import com.solvevio.invoiceapplication.bean.TicketBean;
import com.solvevio.invoiceapplication.bean.TicketResultBean;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.net.HttpClient;
import com.solvevio.invoiceapplication.net.HttpProvider;
import com.solvevio.invoiceapplication.rx.subscriber.ProgressDialogSubscriber;
import com.solvevio.invoiceapplication.ui.base.adapter.BaseRecyclerAdapter;
import com.solvevio.invoiceapplication.ui.base.adapter.RecyclerViewHolder;
import com.solvevio.invoiceapplication.ui.base.utils.TimeUtil;
import com.solvevio.invoiceapplication.ui.base.utils.ToastUtil;
import com.solvevio.invoiceapplication.util.OptionsPickerViewUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyTicketActivity extends BaseActivity {

    /**
     * Company id from the intent; it is sent with both requests and passed on to the detail
     * screen.
     */
    private String id;
    /**
     * Page 1 means the next month result replaces the list, and a later page means it is appended.
     * initMonthResult increments this after each non-empty result.
     */
    int mPage = 1;
    private BaseRecyclerAdapter<TicketBean> mDayAdapter;
    @BindView(R.id.tv_time)
    TextView tv_time;
    /**
     * Month shown in tv_time and sent to findTaxDateByMonth; a picker selection replaces it.
     */
    String queryMonth = "";
    /**
     * Today's date; a row is today's row when its date string ends with this value.
     */
    private String queryDay;
    BaseRecyclerAdapter<String> mMonthAdapter;
    @BindView(R.id.mRefreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.et_search)
    EditText et_search;
    /**
     * True only between initFirst and the first automatic open of today's row, so that row opens
     * by itself once.
     */
    private boolean isFirst;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_order;
    }

    /**
     * The id extra is read back in initData.
     */
    public static void startActivity(Context context, String id) {
        Intent intent = new Intent(context, MyTicketActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected String getTextTitle() {
        return "我的开票";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The shared order layout's search box is hidden because this screen filters by month
        // only.
        et_search.setVisibility(View.GONE);

        id = getIntent().getStringExtra("id");
        // Both values come from the same current date, so the first month loaded contains
        // queryDay.
        queryDay = TimeUtil.getDateStringByENYMD(new Date());
        queryMonth = TimeUtil.getDateStringByENYM(new Date());

        // Choosing a month restarts at page 1, empties the list so the old month's days don't stay
        // on screen, and fetches the new month.
        tv_time.setOnClickListener(view ->
                OptionsPickerViewUtils.getOptionsPickerViewUtils().showTimePickerView(context, new OptionsPickerViewUtils.OnPickItemSelected() {
                    @Override
                    public void onPickItemSelected(String value) {
                        queryMonth = value;
                        tv_time.setText(value);
                        mPage = 1;
                        mMonthAdapter.clearAndAddList(new ArrayList<>());
                        obtainByMonth();
                    }

                    @Override
                    public void opPickItemSelectedOpsition(int position) {

                    }

                    @Override
                    public void opCityPickItemSelectedOpsition(String s) {

                    }
                }, false, 3));


        // Each item is a date string, and its row holds a LinearLayout, ll_item, for that day's
        // tickets. Holders are recycled, so binding removes any children left from another date.
        // addChild then sees an empty row and fetches again.
        mMonthAdapter = new BaseRecyclerAdapter<String>(this, R.layout.item_ticket) {
            @Override
            public void bindData(RecyclerViewHolder holder, int position, String item) {
                holder.setText(R.id.tv_title, item);
                if (((LinearLayout) holder.getView(R.id.ll_item)).getChildCount() > 0) {
                    ((LinearLayout) holder.getView(R.id.ll_item)).removeAllViews();
                }
                holder.getView(R.id.ll_open).setOnClickListener(v -> addChild((LinearLayout) holder.getView(R.id.ll_item), item));

                // Today's row is opened during binding, and isFirst is cleared straight after, so
                // rebinding the row doesn't open it again.
                if (item.endsWith(queryDay) && isFirst) {
                    addChild((LinearLayout) holder.getView(R.id.ll_item), item);
                    isFirst = false;
                }

            }
        };

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRecyclerView.setAdapter(mMonthAdapter);
        initFirst();

    }




    /**
     * Arms the one-time auto-open of today's row before loading the current month.
     */
    private void initFirst() {
        isFirst = true;
        tv_time.setText(queryMonth);
        obtainByMonth();
    }

    /**
     * Only a successful response reaches initMonthResult. Otherwise the list and the refresh
     * indicators are left as they were.
     */
    final void obtainByMonth() {
        HttpClient.getClient().findTaxDateByMonth(SharedPref.getToken(), id, queryMonth).compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<BaseBean<List<String>>>(context) {
                    @Override
                    protected void _onNext(BaseBean<List<String>> listBaseBean) {
                        if (listBaseBean.isSuccess())
                            initMonthResult(listBaseBean.getData());

                    }
                });
    }

    /**
     * A null or empty list clears the rows, stops both indicators, blocks load-more and shows a
     * "no data" toast.
     */
    private void initMonthResult(List<String> bean) {
        if (bean == null || bean.size() == 0) {
            mMonthAdapter.clearAndAddList(new ArrayList<>());
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMoreWithNoMoreData();
            ToastUtil.showToast(context, "暂无数据！");
            return;
        }

        List<String> rows = bean;
        // With mPage 1, the rows replace the list. On a later page they are appended, and mPage
        // then moves from 1 to 2, so the next result is appended.
        if (mPage == 1) {
            mMonthAdapter.clearAndAddList(rows);
            mRefreshLayout.finishRefresh();
        } else {
            mMonthAdapter.appendList(rows);
            mRefreshLayout.finishLoadMore();
        }
        // Fewer than 10 dates ends load-more. For example, 7 dates stops it, and exactly 10 leaves
        // it on.
        if (rows.size() < 10)
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        mPage++;

    }

    /**
     * Toggles a row's ticket panel. On a hidden panel with no children it inflates a nested list
     * and requests the day's tickets, then shows the panel at once. The list view is added only
     * when the request succeeds, so a failed request leaves the panel empty and it can be fetched
     * again.
     */
    public void addChild(final LinearLayout ll_item, String date) {
        // Captured before the asynchronous request, because the bind code clears isFirst as soon
        // as this method returns.
        final boolean autoOpen = isFirst && date.endsWith(queryDay);
        if (ll_item.getVisibility() == View.GONE) {
            if (ll_item.getChildCount() == 0) {
                final View viewById = getLayoutInflater().inflate(R.layout.activity_add_recy, null);
                final RecyclerView mRecyclerView = viewById.findViewById(R.id.rv_root);
                BaseRecyclerAdapter<TicketBean> mDayAdapter = new BaseRecyclerAdapter<TicketBean>(MyTicketActivity.this, R.layout.item_sub_ticket) {
                    @Override
                    public void bindData(RecyclerViewHolder holder, int position, TicketBean item) {
                        holder.setText(R.id.tv_cash, "金额：" + item.getTotalAmount());
                        holder.setText(R.id.tv_tax_no, "完税号：" + item.getInvoiceNumber());
                        // Concatenating with a string keeps only the text of the parsed HTML, with
                        // tags dropped.
                        holder.setText(R.id.tv_cate, "票种：" + Html.fromHtml(item.getInvoiceTypeName()));
                    }
                };
                mRecyclerView.setLayoutManager(new LinearLayoutManager(MyTicketActivity.this, RecyclerView.VERTICAL, false));
                mRecyclerView.setAdapter(mDayAdapter);


                mDayAdapter.setOnClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View itemView, int position) {
                        TicketBean dataByPosition = mDayAdapter.getDataByPosition(position);
                        // Opens the ticket's detail screen with its apply code and the same
                        // company id.
                        TicketDetailActivity.startActivity(MyTicketActivity.this.context, dataByPosition.getApplyCode(), id);

                    }
                });


                HttpClient.getClient().findCompanyInvoiceByDayForPage(SharedPref.getToken(), id, date).compose(HttpProvider.bindLiefAndSchedulers(context))
                        .subscribe(new ProgressDialogSubscriber<BaseBean<TicketResultBean>>(context) {
                            @Override
                            protected void _onNext(BaseBean<TicketResultBean> ticketResultBeanBase) {
                                if (ticketResultBeanBase.isSuccess()) {
                                    mDayAdapter.clearAndAddList(ticketResultBeanBase.getData().getRows());

                                    ll_item.addView(viewById);
                                }
                                // When today's row was opened automatically and its day has no
                                // tickets, the whole month list is emptied.
                                if (autoOpen) {
                                    isFirst = false;
                                    if (ticketResultBeanBase.isSuccess() && ticketResultBeanBase.getData().getRows().size() == 0) {
                                        mMonthAdapter.clearAndAddList(new ArrayList<>());
                                    }

                                }
                            }
                        });
            }
            // The panel is shown before the response arrives, so it is first empty and filled
            // later.
            ll_item.setVisibility(View.VISIBLE);
        } else {
            ll_item.setVisibility(View.GONE);
        }


    }

    @OnClick({R.id.tv_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_search:


                break;

        }
    }

    private void refresh() {
        if (mPage == 1)
            mRefreshLayout.finishRefresh();
        else
            mRefreshLayout.finishLoadMore();
    }
}
