/*
 * Shows a paged list of invoices for one company and apply code, lets the user tick rows, and
 * sends the ticked bill ids with a typed reason in a void request. initData reads the intent
 * extras, builds the adapter and the refresh listeners, then loads the first page. obtainData
 * fetches ten rows for mPage, and initResult either replaces or appends them and then advances
 * mPage. The ticked rows live in targetList, which checkList keeps in step with the checkboxes and
 * which sets the button text. onClick joins the ticked rows' bill ids into billIds before
 * showUpdateView opens the reason popup whose confirm button calls doDel.
 */
package com.solvevio.invoiceapplication.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.BaseBean;
import com.solvevio.invoiceapplication.bean.TicketInListBean;
import com.solvevio.invoiceapplication.bean.TicketInListRspBean;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.net.HttpClient;
import com.solvevio.invoiceapplication.net.HttpProvider;
import com.solvevio.invoiceapplication.rx.subscriber.ProgressDialogSubscriber;
import com.solvevio.invoiceapplication.ui.base.adapter.BaseRecyclerAdapter;
import com.solvevio.invoiceapplication.ui.base.adapter.RecyclerViewHolder;
import com.solvevio.invoiceapplication.ui.base.utils.ToastUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class TicketInListActivity extends BaseActivity {
    @BindView(R.id.mRefreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    private String companyId;
    /**
     * Next page number to request, starting at 1. initResult increments it after every non-empty
     * load, and pull-to-refresh resets it to 1.
     */
    private int mPage = 1;
    private BaseRecyclerAdapter<TicketInListBean> mAdapter;
    @BindView(R.id.btn_save)
    TextView btn_save;
    /**
     * Rows ticked for voiding. contains and remove on a List compare with equals, so membership
     * depends on how TicketInListBean defines equality.
     */
    private ArrayList<TicketInListBean> targetList = new ArrayList<>();
    private String applyCode = "";
    /**
     * Comma-joined bill ids of the ticked rows, built in onClick and read by the popup's confirm
     * button.
     */
    private String billIds = "";
    /**
     * Invoice type code taken from the "str_kplx" extra and mapped to a row title in bindData.
     * Only the four-argument startActivity sets this extra.
     */
    private String kplx = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ticket_inlist;
    }

    /**
     * Puts the apply code under the key "id" and adds no "str_kplx" extra.
     */
    public static void startActivity(Context context, String companyId, String applyCode) {
        Intent intent = new Intent(context, TicketInListActivity.class);
        intent.putExtra("companyId", companyId);
        intent.putExtra("id", applyCode);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, String companyId, String applyCode, String kplx) {
        Intent intent = new Intent(context, TicketInListActivity.class);
        intent.putExtra("companyId", companyId);
        intent.putExtra("id", applyCode);
        intent.putExtra("str_kplx", kplx);
        context.startActivity(intent);
    }

    @Override
    protected String getTextTitle() {
        return "发票列表";
    }

    @Override
    protected void initData(final Bundle savedInstanceState) {
        companyId = getIntent().getStringExtra("companyId");
        applyCode = getIntent().getStringExtra("id");
        kplx = getIntent().getStringExtra("str_kplx");
        mAdapter = new BaseRecyclerAdapter<TicketInListBean>(this, R.layout.item_wallet_in_detail) {
            @Override
            public void bindData(final RecyclerViewHolder holder, int position, TicketInListBean item) {
                // Codes "1" to "4" each pick a title. For any other value the title view is left
                // untouched, so a recycled row keeps the text from its previous bind.
                switch (kplx) {
                    case "1":
                        //专票
                        holder.setText(R.id.tv_title_kplx, "增值税专用发票");
                        break;
                    case "2":
                        //普票
                        holder.setText(R.id.tv_title_kplx, "增值税普通发票");
                        break;
                    case "3":
                        //电票
                        holder.setText(R.id.tv_title_kplx, "增值税电子普通发票");
                        break;
                    case "4":
                        //电票
                        holder.setText(R.id.tv_title_kplx, "增值税电子专用发票");
                        break;
                }
                holder.setText(R.id.tv_invoiceNumber, item.getInvoiceCode());
                holder.setText(R.id.tv_invoiceCode, item.getInvoiceNumber());
                // Appending "" turns the amount into a String for setText.
                holder.setText(R.id.tv_totalNeedAmount, item.getTotalNeedAmount() + "");
                holder.setText(R.id.tv_taxpaymentDate, item.getTaxpaymentDate());
                holder.setText(R.id.tv_statusDesc, item.getStatusDesc());
                CheckBox cb_destory = (CheckBox) holder.getView(R.id.cb_destory);

                // Only rows whose status is "4" show the checkbox, so only those rows can be
                // ticked from the list.
                if ("4".equals(item.getStatus())) {
                    cb_destory.setVisibility(View.VISIBLE);
                } else {
                    cb_destory.setVisibility(View.GONE);
                }
                // The listener is set again on every bind and reads the item of this bind, so a
                // recycled view toggles the row it now shows; the checked state itself is
                // restored from targetList.
                cb_destory.setOnCheckedChangeListener(null);
                cb_destory.setChecked(targetList.contains(item));
                cb_destory.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        checkList(isChecked, item);
                    }
                });
            }
        };

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
        // Resetting mPage to 1 makes initResult replace the list rather than append to it.
        // Load-more keeps the current mPage, which initResult already advanced.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mPage = 1;
            obtainData();
        });
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> obtainData());

        obtainData();
    }

    /**
     * Each row is added at most once and removed only if present, so repeated callbacks with the
     * same state change nothing. The button reads "作废" while any row is ticked and "确定" otherwise,
     * matching the two branches in onClick.
     */
    private void checkList(boolean isCheck, TicketInListBean target) {
        if (isCheck && !targetList.contains(target)) {
            targetList.add(target);
        } else if (!isCheck && targetList.contains(target)) {
            targetList.remove(target);
        }

        btn_save.setText(targetList.size() > 0 ? "作废" : "确定");
    }

    private void obtainData() {
        // Requests page mPage with a page size of 10. This is the same 10 that initResult compares
        // against to detect the last page.
        HttpClient.getClient().queryBillByApplyCodeForPage(SharedPref.getToken(), mPage, 10, companyId, applyCode)
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<BaseBean<TicketInListRspBean>>(context) {
                    @Override
                    protected void _onNext(BaseBean<TicketInListRspBean> baseBean) {
                        // A null body is skipped, so initResult is not called for it.
                        if (baseBean != null) {
                            initResult(baseBean.getData());
                        }
                    }
                });
    }

    /**
     * Example: page 1 returns 10 rows, so the list is replaced, refresh finishes and mPage becomes
     * 2. Page 2 then returns 4 rows, so they are appended, load-more finishes, no more data is
     * flagged because 4 < 10, and mPage becomes 3.
     */
    private void initResult(TicketInListRspBean bean) {
        // A null bean or a record count of 0 clears the list on any page, stops both indicators
        // and shows a toast. mPage is not advanced in this case.
        if (bean == null || bean.getRecords() == 0) {
            mAdapter.clearAndAddList(new ArrayList<>());
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMoreWithNoMoreData();
            ToastUtil.showToast(context, "暂无数据！");
            return;
        }

        List<TicketInListBean> list = bean.getRows();
        if (mPage == 1) {
            mAdapter.clearAndAddList(list);
            mRefreshLayout.finishRefresh();
        } else {
            mAdapter.appendList(list);
            mRefreshLayout.finishLoadMore();
        }

        // A page shorter than the page size of 10 is taken as the last one, which disables further
        // load-more.
        if (list.size() < 10) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
        mPage++;
    }

    /**
     * 显示弹窗
     *
     * @param v View
     */
    public void showUpdateView(View v) {
        // Full-screen popup holding the reason field with confirm and cancel buttons.
        View pubPop = LayoutInflater.from(this).inflate(R.layout.pop_del_ticket, null);
        final PopupWindow popupWindow = new PopupWindow(pubPop, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        EditText et_cause = (EditText) pubPop.findViewById(R.id.et_cause);

        TextView tv_confirm = (TextView) pubPop.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reason is read when confirm is tapped and sent together with the current
                // applyCode and billIds fields.
                popupWindow.dismiss();
                doDel(applyCode, et_cause.getText().toString(), billIds);
            }
        });
        TextView tv_cancel = (TextView) pubPop.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener((View view) -> popupWindow.dismiss());

        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    /**
     * On success this shows a toast and closes the activity. Otherwise it shows the server's
     * message and stays open. The parameters shadow the fields of the same names.
     */
    public void doDel(String applyCode, String cause, String billIds) {
        HttpClient.getClient().askForInvalid(SharedPref.getToken(), applyCode, companyId, cause, billIds)
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<BaseBean>(context) {
                    @Override
                    protected void _onNext(BaseBean bean) {
                        if (bean.isSuccess()) {
                            ToastUtil.showToast(context, "作废成功！");
                            finish();
                        } else {
                            Toast.makeText(mContext, bean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * With rows ticked, the bill ids are joined and the reason popup opens; with none ticked, the
     * button acts as back.
     */
    @OnClick({R.id.btn_save})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                if (targetList.size() > 0) {
                    // Cleared first so that ids from an earlier press are not carried over.
                    billIds = "";
                    for (TicketInListBean item : targetList
                    ) {
                        billIds += item.getBillId() + ",";
                    }
                    // targetList is non-empty here, so the string always ends with a comma to
                    // drop. For example, ids "a" and "b" give "a,b," and then "a,b".
                    billIds = billIds.substring(0, billIds.length() - 1);
                    showUpdateView(v);
                } else {
                    onBackPressed();
                }
                break;
        }
    }

    /**
     * Finishes whichever indicator matches the current mPage: refresh on page 1, load-more
     * otherwise.
     */
    private void refresh() {
        if (mPage == 1) {
            mRefreshLayout.finishRefresh();
        } else {
            mRefreshLayout.finishLoadMore();
        }
    }
}
