/*
 * Fetches one order by the company id and order id from the intent, shows it, and lets the user
 * cancel it. obtainData fills the text fields and builds a read-only service list. For the company
 * archive item it also shows the stored comma-separated names as tags; an empty list hides the
 * service section. The reply's order id goes into cancleID, which DoCancel requires, so pressing
 * cancel before the detail arrives only shows a toast. A confirmed cancel calls cancelOrder and
 * closes the screen on success.
 */
package com.solvevio.invoiceapplication.ui.activity.marketwatch;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.AllOrderDetailBean;
import com.solvevio.invoiceapplication.bean.BaseBean;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.net.HttpClient;
import com.solvevio.invoiceapplication.net.HttpProvider;
import com.solvevio.invoiceapplication.rx.subscriber.ProgressDialogSubscriber;
import com.solvevio.invoiceapplication.ui.activity.BaseActivity;
import com.solvevio.invoiceapplication.ui.base.adapter.BaseRecyclerAdapter;
import com.solvevio.invoiceapplication.ui.base.adapter.RecyclerViewHolder;
import com.solvevio.invoiceapplication.ui.base.utils.StringUtil;
import com.solvevio.invoiceapplication.ui.base.utils.ToastUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.Arrays;
import java.util.List;

public class DaibanDetailActivity extends BaseActivity {
    
    /**
     * Both values come from the intent and are the keys for the detail request; companyID is sent
     * again with the cancel request.
     */
    private String orderID;
    private String companyID;
    @BindView(R.id.tv_order_statue)
    TextView tv_order_statue;
    @BindView(R.id.ll_dangan)
    LinearLayout ll_dangan;
    @BindView(R.id.tv_cancel)
    TextView tv_cancel;
    @BindView(R.id.tv_more_customer)
    TextView tv_more_customer;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_contact)
    TextView tv_contact;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_pay_status)
    TextView tv_pay_status;
    @BindView(R.id.tv_daiban_pay)
    TextView tv_daiban_pay;
    @BindView(R.id.tv_cash)
    TextView tv_cash;
    @BindView(R.id.tv_company)
    TextView tv_company;
    @BindView(R.id.tv_order_no)
    TextView tv_order_no;
    @BindView(R.id.tv_ordername)
    TextView tv_ordername;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.ll_yewu)
    LinearLayout ll_yewu;
    @BindView(R.id.rl_yewu)
    RelativeLayout rl_yewu;
    @BindView(R.id.ll_fl)
    RelativeLayout ll_fl;
    @BindView(R.id.fl_dangan)
    TagFlowLayout fl_dangan;
    private BaseRecyclerAdapter<AllOrderDetailBean.OrderDetailList> mAdapter;
    /**
     * Holds the order id from the detail reply, not the intent's orderID. It stays empty until
     * obtainData succeeds, and DoCancel checks for that.
     */
    private String cancleID;
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_daiban_detail;
    }
    
    /**
     * Uses the extra keys "id" and "companyID" that initData reads back.
     */
    public static void startActivity(Context context, String orderID, String companyID) {
        Intent intent = new Intent(context, DaibanDetailActivity.class);
        intent.putExtra("id", orderID);
        intent.putExtra("companyID", companyID);
        
        context.startActivity(intent);
    }
    
    @Override
    protected String getTextTitle() {
        return "订单详情";
    }
    
    @Override
    protected void initData(Bundle savedInstanceState) {
        orderID = getIntent().getStringExtra("id");
        companyID = getIntent().getStringExtra("companyID");
        // The listener is set before any data loads; DoCancel itself handles the case where no
        // order id has arrived yet.
        tv_cancel.setOnClickListener(v -> DoCancel());
        obtainData();
        
    }
    
    /**
     * Returns early with a toast when no order id has been received. Otherwise it asks for
     * confirmation; the negative button has no listener and just closes the dialog.
     */
    private void DoCancel() {
        if (StringUtil.isEmpty(cancleID)) {
            ToastUtil.showToast(context, "订单id异常！");
            return;
        }
        new AlertDialog.Builder(this).setTitle("提示").setMessage("确定取消本次代办吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The cancel request is sent only from the positive button.
                        HttpClient.getClient().cancelOrder(SharedPref.getToken(), cancleID, companyID)
                                .compose(HttpProvider.bindLiefAndSchedulers(context))
                                .subscribe(new ProgressDialogSubscriber<BaseBean>(context) {
                                    @Override
                                    protected void _onNext(BaseBean baseBean) {
                                        if (baseBean.isSuccess()) {
                                            ToastUtil.showToast(context, "订单取消成功！");
                                            // A successful cancel closes this screen through the
                                            // context held by the base class.
                                            DaibanDetailActivity.this.context.finish();
                                        } else {
                                            ToastUtil.showToast(context, baseBean.getMessage());
                                        }
                                    }
                                });
                    }
                }).setNegativeButton("取消",null).create().show();
    }
    
    private void obtainData() {
        // compatResult unwraps the reply so that _onNext receives the detail bean itself.
        HttpClient.getClient().orderDetail(SharedPref.getToken(), companyID, orderID)
                .compose(HttpProvider.compatResult())
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<AllOrderDetailBean>(context) {
                    @Override
                    protected void _onNext(AllOrderDetailBean allOrderDetailBean) {
                        Log.i("", "");
                        tv_company.setText(allOrderDetailBean.getCompanyName());
                        // Appending "" makes setText receive text. If the getter returns a number,
                        // setText would otherwise treat it as a resource id.
                        tv_cash.setText(allOrderDetailBean.getRegRound() + "");
                        tv_daiban_pay.setText(allOrderDetailBean.getPrice() + "");
                        tv_order_no.setText(allOrderDetailBean.getOrderNum());
                        tv_ordername.setText(allOrderDetailBean.getOrderDisplayName());
                        if (allOrderDetailBean.getList() != null && allOrderDetailBean.getList().size() > 0) {
                            // A new adapter is built for each reply. Rows hide the selection icon
                            // because this list is for display only.
                            mAdapter = new BaseRecyclerAdapter<AllOrderDetailBean.OrderDetailList>(context, R.layout.layout_area_item) {
                                @Override
                                public void bindData(RecyclerViewHolder holder, int position, AllOrderDetailBean.OrderDetailList item) {
                                    holder.setText(R.id.text_area_name, item.getName());
                                    holder.getView(R.id.img_area_select).setVisibility(View.GONE);
                                    // the company archive item carries its chosen archive names as a comma list
                                    if (item.getName().contains("公司档案")) {
                                        // Only the first entry's value is used, split on commas.
                                        // For example, "A,B" gives two tags, A and B. An empty
                                        // value shows no tags and leaves the tag sections at their
                                        // layout default.
                                        if (item.getList() != null && item.getList().size() > 0 && !StringUtil.isEmpty(item.getList().get(0).getValue())) {
                                            List<String> nameList = Arrays.asList(item.getList().get(0).getValue().split(","));
                                            TagAdapter<String> adapter = new TagAdapter<String>(nameList) {
                                                @Override
                                                public View getView(FlowLayout parent, int position, String name) {
                                                    // The tags are made non-focusable so they show the
                                                    // saved choices without taking focus.
                                                    TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.tag_checkbox, fl_dangan, false);
                                                    tv.setText(name);
                                                    tv.setFocusable(false);
                                                    tv.setFocusableInTouchMode(false);
                                                    return tv;
                                                }
                                            };
                                            // This runs inside bindData, so the tag adapter is
                                            // rebuilt each time the archive row is bound.
                                            fl_dangan.setAdapter(adapter);
                                            ll_fl.setVisibility(View.VISIBLE);
                                            ll_dangan.setVisibility(View.VISIBLE);
                                        }
                                        
                                    }
                                }
                            };
                            
                            recyclerview.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                            recyclerview.setAdapter(mAdapter);
                            mAdapter.clearAndAddList(allOrderDetailBean.getList());
                        } else {
                            ll_yewu.setVisibility(View.GONE);
                            rl_yewu.setVisibility(View.GONE);
                        }
                        tv_time.setText(allOrderDetailBean.getInDateShow());
                        tv_pay_status.setText(allOrderDetailBean.getPayStatusShow());
                        tv_order_statue.setText(allOrderDetailBean.getOrderStatusShow());
                        tv_contact.setText(allOrderDetailBean.getContact());
                        tv_phone.setText(allOrderDetailBean.getPhone());
                        tv_more_customer.setText(allOrderDetailBean.getMemo());
                        // Stored last, after all fields are filled; this is the id DoCancel sends
                        // to cancelOrder.
                        cancleID = allOrderDetailBean.getOrderId();
                        
                    }
                });
    }
    
}
