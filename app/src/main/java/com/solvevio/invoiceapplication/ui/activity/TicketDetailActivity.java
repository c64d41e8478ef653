/*
 * Shows the details of one invoice application. The static starter puts an apply code and a
 * company ID into the Intent, initData reads them back, and obtainData requests the record with
 * the stored token, that code and that company. When the response reports result "1", the callback
 * copies the record's amount, seller, buyer, vehicle and delivery fields into the bound text
 * views. It also turns the status and delivery codes into fixed labels, fills the image strip
 * through setImages, and lets tv_run open the delivery detail screen only when the record has an
 * express ID. The callback writes to the view fields directly, so it relies on them being bound by
 * the time the response arrives.
 */
package com.solvevio.invoiceapplication.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.TicketDetailResultBean;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.net.HttpClient;
import com.solvevio.invoiceapplication.net.HttpProvider;
import com.solvevio.invoiceapplication.rx.subscriber.ProgressDialogSubscriber;
import com.solvevio.invoiceapplication.ui.activity.company.DeliveryDetailActivity;
import com.solvevio.invoiceapplication.ui.base.utils.StringUtil;
import com.solvevio.invoiceapplication.util.ImageLoaderManager;

import java.util.List;

public class TicketDetailActivity extends BaseActivity {

    @BindView(R.id.tv_company)
    TextView tv_company;
    @BindView(R.id.tv_order_no)
    TextView tv_order_no;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_count)
    TextView tv_count;
    @BindView(R.id.tv_statue)
    TextView tv_statue;
    @BindView(R.id.tv_kind)
    TextView tv_kind;
    @BindView(R.id.tv_total_price)
    TextView tv_total_price;
    @BindView(R.id.tv_price_cn)
    TextView tv_price_cn;
    @BindView(R.id.tv_tax_no)
    TextView tv_tax_no;
    @BindView(R.id.tv_sell_name)
    TextView tv_sell_name;
    @BindView(R.id.tv_sell_no)
    TextView tv_sell_no;
    @BindView(R.id.tv_sell_bank)
    TextView tv_sell_bank;
    @BindView(R.id.tv_sell_bank_count)
    TextView tv_sell_bank_count;
    @BindView(R.id.tv_sell_phone)
    TextView tv_sell_phone;
    @BindView(R.id.tv_sell_address)
    TextView tv_sell_address;
    @BindView(R.id.tv_buy_name)
    TextView tv_buy_name;
    @BindView(R.id.tv_buy_no)
    TextView tv_buy_no;
    @BindView(R.id.tv_buy_bank)
    TextView tv_buy_bank;
    @BindView(R.id.tv_buy_bank_count)
    TextView tv_buy_bank_count;
    @BindView(R.id.tv_buy_phone)
    TextView tv_buy_phone;
    @BindView(R.id.tv_buy_address)
    TextView tv_buy_address;
    @BindView(R.id.tv_cash_count)
    TextView tv_cash_count;
    @BindView(R.id.tv_more_customer)
    TextView tv_more_customer;
    @BindView(R.id.tv_more_info)
    TextView tv_more_info;
    @BindView(R.id.tv_goods_name)
    TextView tv_goods_name;
    @BindView(R.id.tv_car_id)
    TextView tv_car_id;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.tv_send_way)
    TextView tv_send_way;
    @BindView(R.id.tv_get_address)
    TextView tv_get_address;
    @BindView(R.id.tv_get_phone)
    TextView tv_get_phone;
    @BindView(R.id.ll_images)
    LinearLayout ll_images;
    @BindView(R.id.tv_run)
    TextView tv_run;
    @BindView(R.id.tv_filter)
    TextView tv_filter;
    /**
     * Apply code read from the Intent's "id" extra; it is the key sent with the invoice query.
     */
    private String applyCode;
    /**
     * Company ID read from the Intent; it is sent with the query and passed on to the delivery
     * detail screen.
     */
    private String companyID;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ticket_detail;
    }

    /**
     * Starts this screen with the apply code under the key "id" and the company under "companyID".
     * initData reads the same two keys, so the keys here and there must match.
     */
    public static void startActivity(Context context, String id,String companyID) {
        Intent intent = new Intent(context, TicketDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("companyID", companyID);
        context.startActivity(intent);
    }

    @Override
    protected String getTextTitle() {
        return "订单详情";
    }

    /**
     * Both extras are stored before the request starts because obtainData reads them from the
     * fields; the bundle argument is not used.
     */
    @Override
    protected void initData(Bundle bundle) {
        applyCode = getIntent().getStringExtra("id");
        companyID = getIntent().getStringExtra("companyID");
        obtainData();
    }

    /**
     * Queries the record through HttpClient, applies HttpProvider's transformer bound to this
     * context, and subscribes with a progress-dialog subscriber. All screen updates happen in
     * _onNext.
     */
    private void obtainData() {
        HttpClient.getClient().queryInvoiceByApplyCode(SharedPref.getToken(), applyCode,companyID)
                .compose(HttpProvider.<TicketDetailResultBean>bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<TicketDetailResultBean>(context) {
                    @Override
                    protected void _onNext(final TicketDetailResultBean baseBean) {
                        // Only a result of "1" fills the screen; any other result leaves every
                        // view as the layout set it.
                        if (baseBean.getResult().equals("1")) {
                            tv_company.setText(baseBean.getData().getCCompanyName());
                            tv_order_no.setText(baseBean.getData().getApplyCode());
                            tv_time.setText(baseBean.getData().getApplyDate());
                            tv_count.setText(baseBean.getData().getSheetNumber());
                            // Status codes "0" through "4" each map to one fixed label; any other
                            // code leaves tv_statue unchanged.
                            switch (baseBean.getData().getStatus()) {
                                case "0":
                                    tv_statue.setText("未处理");
                                    break;
                                case "1":
                                    tv_statue.setText("提交办理");
                                    break;
                                case "2":
                                    tv_statue.setText("未完税登记");
                                    break;
                                case "3":
                                    tv_statue.setText("完税登记");
                                    break;
                                case "4":
                                    tv_statue.setText("部分完税");
                                    break;
                            }
                            tv_kind.setText(baseBean.getData().getInvoiceTypeName());
                            // Appending "" turns the total into text, so setText receives a string
                            // rather than a number it could take as a resource ID.
                            tv_total_price.setText(baseBean.getData().getTotalAmount() + "");
                            tv_price_cn.setText(baseBean.getData().getTotalAmountDx());
                            tv_tax_no.setText(baseBean.getData().getInvoiceNumber());
                            // Seller rows read the C-prefixed getters and buyer rows the
                            // D-prefixed ones. The company name at the top repeats the seller
                            // name.
                            tv_sell_name.setText(baseBean.getData().getCCompanyName());
                            tv_sell_no.setText(baseBean.getData().getCCompanyNumber());
                            tv_sell_bank.setText(baseBean.getData().getCBank());
                            tv_sell_bank_count.setText(baseBean.getData().getCBankAccount());
                            tv_sell_phone.setText(baseBean.getData().getCPhone());
                            tv_sell_address.setText(baseBean.getData().getCAddress());
                            tv_buy_name.setText(baseBean.getData().getDCompanyName());
                            tv_buy_no.setText(baseBean.getData().getDCompanyNumber());
                            tv_buy_bank.setText(baseBean.getData().getDBank());
                            tv_buy_bank_count.setText(baseBean.getData().getDBankAccount());
                            tv_buy_phone.setText(baseBean.getData().getDPhone());
                            tv_buy_address.setText(baseBean.getData().getDAddress());
                            // Shows the amount of the first entry in the record's list, turned
                            // into text the same way as the total.
                            tv_cash_count.setText(baseBean.getData().getList().get(0).getAmount() + "");
                            tv_more_info.setText(baseBean.getData().getBillMemo());
                            tv_more_customer.setText(baseBean.getData().getCustomerMemo());
                            tv_goods_name.setText(baseBean.getData().getGoodsName());
                            tv_car_id.setText(baseBean.getData().getVehicleNumbersAdd());
                            tv_address.setText(baseBean.getData().getVehicleStart());
                            // tv_send_way stays unchanged for unknown codes.
                            switch (baseBean.getData().getDeliveryType()) {
                                case "0":
                                    tv_send_way.setText("未处理");
                                    break;
                                case "1":
                                    tv_send_way.setText("自取");
                                    break;
                                case "2":
                                    tv_send_way.setText("配送");
                                    break;
                                case "3":
                                    tv_send_way.setText("快递");
                                    break;
                            }
                            tv_get_address.setText(baseBean.getData().getDeliveryAddress());
                            tv_get_phone.setText(baseBean.getData().getDeliveryContact());
                            // Images are added only when the file list is present and not empty.
                            if (baseBean.getData().getFileList() != null && baseBean.getData().getFileList().size() > 0) {
                                setImages(baseBean.getData().getFileList());
                            }

                            // Without an express ID the link is made INVISIBLE, so it still takes
                            // up its space. With an ID, a click opens the delivery detail for that
                            // ID and the same company ID.
                            if (StringUtil.isEmpty(baseBean.getData().getExpressId())) {
                                tv_run.setVisibility(View.INVISIBLE);
                            } else {
                                tv_run.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        DeliveryDetailActivity.startActivity(TicketDetailActivity.this.context,baseBean.getData().getExpressId(),companyID);
                                    }
                                });
                            }
                        }
                    }
                });
    }

    /**
     * Appends one thumbnail to ll_images for each file with a non-empty URL and skips files
     * without one. Nothing is removed first, so a second call adds a second set.
     */
    public void setImages(List<TicketDetailResultBean.DataBean.FileListBean> images) {
        for (int i = 0; i < images.size(); i++) {
            final TicketDetailResultBean.DataBean.FileListBean file = images.get(i);
            if (!StringUtil.isEmpty(file.getFileUrl())) {
                // Inflating with ll_images as parent but attachToRoot false gives the item the
                // container's layout params, while addView below does the actual attaching.
                View view = getLayoutInflater().inflate(R.layout.include_check_list, ll_images, false);
                ImageView iv_src = view.findViewById(R.id.iv_src);
                // The shared item layout has a delete button; it is hidden because this screen
                // only displays images.
                view.findViewById(R.id.iv_delete).setVisibility(View.GONE);
                ImageLoaderManager.loadImage(context, file.getFileUrl(), iv_src);
                // Tapping a thumbnail opens the full image. Because file is a final local inside
                // the loop, each listener keeps its own URL.
                iv_src.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImageActivity.startActivity(context,file.getFileUrl(),false);
                    }
                });
                ll_images.addView(view);
            }
        }
    }
}
