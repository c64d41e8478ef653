/*
 * Builds and submits an invoice application for the seller company passed in the launching Intent.
 * On start it fetches that company's invoice types, its last invoice (to prefill delivery and
 * payee fields) and its pickup halls. The user then picks an invoice type, adds goods rows and
 * attaches up to nine checklist images. Choosing a type loads its tax items and clears the goods,
 * so goods can only be added once both the type and its tax items are present. The running totals
 * sum, tax and all, the details list inside saveUploadBean and the rows of ll_goods change
 * together on every add, delete and reset. Apply validates the form, copies it into
 * saveUploadBean, serializes it to json and shows a confirmation dialog whose click posts that
 * json; buyer details and history images arrive as EventBus events, addresses and a replacement
 * seller company as activity results.
 */
package com.solvevio.invoiceapplication.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.BaseBean;
import com.solvevio.invoiceapplication.bean.CheckListChildBean;
import com.solvevio.invoiceapplication.bean.DetailsBean;
import com.solvevio.invoiceapplication.bean.IdealBaseBean;
import com.solvevio.invoiceapplication.bean.InvoiceCompanyBean;
import com.solvevio.invoiceapplication.bean.InvoiceTypesBean;
import com.solvevio.invoiceapplication.bean.LastInvoiceBean;
import com.solvevio.invoiceapplication.bean.PlaceBean;
import com.solvevio.invoiceapplication.bean.QueryBuyerInfoBean;
import com.solvevio.invoiceapplication.bean.RowsResultBean;
import com.solvevio.invoiceapplication.bean.SaveUploadBean;
import com.solvevio.invoiceapplication.bean.TakeSelfBean;
import com.solvevio.invoiceapplication.bean.TaxItemBean;
import com.solvevio.invoiceapplication.bean.UploadBean;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.exception.BaseException;
import com.solvevio.invoiceapplication.net.HttpClient;
import com.solvevio.invoiceapplication.net.HttpProvider;
import com.solvevio.invoiceapplication.net.IdealHttpClient;
import com.solvevio.invoiceapplication.rx.subscriber.ErrorHandlerNull;
import com.solvevio.invoiceapplication.rx.subscriber.ErrorHandlerSubscriber;
import com.solvevio.invoiceapplication.rx.subscriber.ProgressDialogSubscriber;
import com.solvevio.invoiceapplication.ui.base.utils.StringUtil;
import com.solvevio.invoiceapplication.ui.base.utils.ToastUtil;
import com.solvevio.invoiceapplication.ui.dialog.CommitInvoiceDialog;
import com.solvevio.invoiceapplication.ui.dialog.GoodsDialog;
import com.solvevio.invoiceapplication.ui.popwindow.InvoiceTypePopWindow;
import com.solvevio.invoiceapplication.util.AppUtil;
import com.solvevio.invoiceapplication.util.DoubleUtil;
import com.solvevio.invoiceapplication.util.ImageLoaderManager;
import com.solvevio.invoiceapplication.util.ImagePickerUtils;
import com.solvevio.invoiceapplication.util.LogUtil;
import com.solvevio.invoiceapplication.util.OptionsPickerViewUtils;
import com.solvevio.invoiceapplication.util.SerializableUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InvoiceApplyActivity extends BaseActivity {

    @BindView(R.id.iv_arrow)
    ImageView iv_arrow;
    @BindView(R.id.tv_choose_invoice)
    TextView tv_choose_invoice;
    @BindView(R.id.tv_invoice_company)
    TextView tv_invoice_company;
    @BindView(R.id.tv_invoice_tax)
    TextView tv_invoice_tax;
    @BindView(R.id.ll_checklist)
    LinearLayout ll_checklist;
    @BindView(R.id.et_casher)
    EditText et_casher;
    @BindView(R.id.et_delivery_place)
    EditText et_delivery_place;
    @BindView(R.id.et_delivery_phone)
    EditText et_delivery_phone;
    @BindView(R.id.et_delivery_name)
    EditText et_delivery_name;
    @BindView(R.id.et_address)
    EditText et_address;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_bank)
    EditText et_bank;
    @BindView(R.id.et_bank_count)
    EditText et_bank_count;
    @BindView(R.id.ll_phone)
    LinearLayout ll_phone;
    @BindView(R.id.et_mail)
    EditText et_mail;
    @BindView(R.id.ll_more_info)
    LinearLayout ll_more_info;
    @BindView(R.id.iv_down)
    ImageView iv_down;
    /**
     * tv_star1 and tv_star2 are shown together with the buyer bank and address rows for bill types
     * "0" and "3", and hidden for every other bill type.
     */
    @BindView(R.id.tv_star1)
    TextView tv_star1;
    @BindView(R.id.tv_star2)
    TextView tv_star2;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.et_company_name)
    EditText et_company_name;
    @BindView(R.id.et_bank_name)
    EditText et_bank_name;
    @BindView(R.id.et_bank_acc)
    EditText et_bank_acc;
    @BindView(R.id.et_reg_addr)
    EditText et_reg_addr;
    @BindView(R.id.et_buy_phone)
    EditText et_buy_phone;
    @BindView(R.id.et_mine_phone)
    EditText et_mine_phone;
    /**
     * ll_buy_bank, ll_buy_bank_acc, ll_buy_addr and ll_phone, with the divider views v1 to v4, are
     * always shown or hidden as one group, both by iv_down2 and by the invoice type selection.
     */
    @BindView(R.id.ll_buy_bank)
    LinearLayout ll_buy_bank;
    @BindView(R.id.ll_buy_bank_acc)
    LinearLayout ll_buy_bank_acc;
    @BindView(R.id.ll_buy_addr)
    LinearLayout ll_buy_addr;
    @BindView(R.id.iv_down2)
    ImageView iv_down2;
    @BindView(R.id.iv_history)
    ImageView iv_history;
    @BindView(R.id.et_memo)
    EditText et_memo;
    @BindView(R.id.et_delivery_memo)
    EditText et_delivery_memo;
    @BindView(R.id.btn_apply)
    Button btn_apply;
    @BindView(R.id.ll_invoice)
    LinearLayout ll_invoice;
    @BindView(R.id.iv_add_code)
    ImageView iv_add_code;
    @BindView(R.id.iv_add_checklist)
    ImageView iv_add_checklist;
    /**
     * rb1, rb2 and rb3 map to deliveryType 1, 2 and 3 in onClick.
     */
    @BindView(R.id.rb1)
    RadioButton rb1;
    @BindView(R.id.rb2)
    RadioButton rb2;
    @BindView(R.id.rb3)
    RadioButton rb3;

    @BindView(R.id.iv_add_delivery)
    ImageView iv_add_delivery;
    @BindView(R.id.ll_goods)
    LinearLayout ll_goods;
    @BindView(R.id.iv_goods_add)
    ImageView iv_goods_add;
    @BindView(R.id.tv_total_amount_result)
    TextView tv_total_amount_result;  //合计金额
    @BindView(R.id.tv_total_tax_result)
    TextView tv_total_tax_result;  // 总税额
    @BindView(R.id.tv_total_all_result)
    TextView tv_total_all_result;  // 价税合计
    @BindView(R.id.v1)
    View v1;
    @BindView(R.id.v2)
    View v2;
    @BindView(R.id.v3)
    View v3;
    @BindView(R.id.v4)
    View v4;
    /**
     * Seller company: read from the Intent in initData, replaced by a ChooseCompanyActivity
     * result, and given the edited seller address, phone and bank when apply is pressed.
     */
    private InvoiceCompanyBean invoiceCompanyBean;
    /**
     * Optional buyer passed by the three-argument startActivity; used only once, in initData, to
     * prefill the buyer fields.
     */
    private QueryBuyerInfoBean queryBuyerInfoBean;
    /**
     * Stays null until requestCompanyInvoiceTypes succeeds; while it is null, tapping ll_invoice
     * shows the contact alert instead of the type list.
     */
    private InvoiceTypePopWindow<InvoiceTypesBean> invoiceTypePopWindow;
    private CommitInvoiceDialog commitInvoiceDialog;
    /**
     * Last invoice of this company, kept so that switching back to pickup (rb1) can restore its
     * delivery place, contact and phone.
     */
    private LastInvoiceBean mLastInvoiceBean;
    /**
     * Pickup halls; only stored when the response holds at least one hall, so it is either null or
     * non-empty.
     */
    private TakeSelfBean mTakeSelfBean;
    /**
     * Tax items for the selected invoice type. Set to null on each type change and refilled by
     * queryTaxItem; goods can't be added while it is null.
     */
    private List<TaxItemBean> taxItemBean;
    /**
     * Selected invoice type. Its rate drives every goods amount, and its bill type drives
     * validation, buyer row visibility and the ticket type label.
     */
    private InvoiceTypesBean invoiceTypesBean;
    /**
     * Request codes that onActivityResult uses to tell the company picker result from the address
     * picker result.
     */
    private int REQUEST_CODE = 0x123;
    private int REQUEST_PLACE = 0x323;
    /**
     * Running totals of all goods rows: sum is the amount without tax, tax is the tax and all is
     * the tax-inclusive amount. Each add adds the row's three values and each delete subtracts
     * them; a type or company change resets all three to zero.
     */
    double sum=0,tax=0,all=0;
    /**
     * Uploaded checklist image URLs. Because this is a set, a URL is stored once; on apply the
     * URLs are joined with commas into fileUrlList.
     */
    private HashSet<String> fileUrlList = new HashSet<>();
    /**
     * Request code for the CALL_PHONE permission, matched in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;

    /**
     * Opens this screen for a seller company under the key "bean". initData needs it non-null,
     * since it calls getCompanyId on it straight away.
     */
    public static void startActivity(Context context, InvoiceCompanyBean invoiceCompanyBean) {
        Intent intent = new Intent(context, InvoiceApplyActivity.class);
        intent.putExtra("bean", invoiceCompanyBean);
        context.startActivity(intent);
    }

    /**
     * Same as the one-argument form, plus a buyer under "buy_bean" whose tax number, name, bank,
     * account, address and phone prefill the buyer fields.
     */
    public static void startActivity(Context context, InvoiceCompanyBean invoiceCompanyBean, QueryBuyerInfoBean queryBuyerInfoBean) {
        Intent intent = new Intent(context, InvoiceApplyActivity.class);
        intent.putExtra("bean", invoiceCompanyBean);
        intent.putExtra("buy_bean", queryBuyerInfoBean);
        context.startActivity(intent);
    }

    /**
     * Title text handed to the base activity.
     */
    @Override
    protected String getTextTitle() {
        return "开票申请";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // saveUploadBean must exist before the three requests at the end of this method, because
        // their callbacks and the click handlers write into it.
        saveUploadBean = new SaveUploadBean();
        invoiceCompanyBean = (InvoiceCompanyBean) getIntent().getSerializableExtra("bean");
        queryBuyerInfoBean = (QueryBuyerInfoBean) getIntent().getSerializableExtra("buy_bean");
        // The company id goes on the bean now and is replaced only when another company is picked
        // in onActivityResult.
        saveUploadBean.setCompanyId(invoiceCompanyBean.getCompanyId());
        tv_invoice_company.setText(invoiceCompanyBean.getCompanyName());
        // Contact phone and email come from SharedPref rather than the company bean, and are
        // reloaded the same way after a company change.
        et_mine_phone.setText(SharedPref.getContactPhone());
        et_mail.setText(SharedPref.getEmail());
        tv_invoice_tax.setText(invoiceCompanyBean.getTaxNumber());
        et_address.setText(invoiceCompanyBean.getAddress());
        et_phone.setText(invoiceCompanyBean.getPhone());
        et_bank.setText(invoiceCompanyBean.getBank());
        et_bank_count.setText(invoiceCompanyBean.getBankAccount());
        // Buyer fields are prefilled only when the caller passed a buyer; otherwise they start
        // empty.
        if (queryBuyerInfoBean != null) {
            et_code.setText(queryBuyerInfoBean.getTaxNumber());
            et_company_name.setText(queryBuyerInfoBean.getBuyCompanyName());
            et_bank_name.setText(queryBuyerInfoBean.getBank());
            et_bank_acc.setText(queryBuyerInfoBean.getBankAccount());
            et_reg_addr.setText(queryBuyerInfoBean.getAddress());
            et_buy_phone.setText(queryBuyerInfoBean.getPhone());
        }
        // Any change to the buyer name, including the setText calls in readMessage and
        // onActivityResult, drops every checklist thumbnail, the stored URLs and the image count.
        et_company_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                ll_checklist.removeAllViews();
                fileUrlList.clear();
                currentCount = 0;
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The dialog's confirm click posts the json built by the most recent apply press, not the
        // form as it is at that moment.
        commitInvoiceDialog = new CommitInvoiceDialog(context, new CommitInvoiceDialog.IDialogClickListener() {
            @Override
            public void click() {
                requestSave(json);
            }
        });
        // The three requests run independently. Their callbacks fill the type popup, the delivery
        // and payee fields, and the pickup hall list as each one returns.
        requestCompanyInvoiceTypes();
        requestLastInvoice();
        requestBusinessHalls();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invoice_apply;
    }
    SaveUploadBean saveUploadBean;

    /**
     * One handler serves all bound clicks, switched on view id; each case either returns early on
     * a failed check or ends with break.
     */
    @OnClick({R.id.ll_invoice, R.id.tv_invoice_company, R.id.iv_down, R.id.iv_history, R.id.iv_add_code, R.id.iv_down2, R.id.iv_add_checklist, R.id.rb1, R.id.rb2, R.id.rb3, R.id.iv_goods_add, R.id.iv_add_delivery, R.id.btn_apply, R.id.iv_add_request})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_invoice:
                // Null means the invoice types haven't loaded or their request failed, so instead
                // of the list the user gets an alert offering a call to the contact number.
                if(invoiceTypePopWindow==null){
                    new AlertDialog.Builder(this).setTitle("提示").setMessage("请尽快联系系统管理员，完成您的核税配置！电话：4000000000！")
                            .setPositiveButton("拨打电话", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    // Without CALL_PHONE, the permission is requested first and
                                    // the call is placed from onRequestPermissionsResult once it
                                    // is granted; with the permission, the call is placed at once.
                                    if (ContextCompat.checkSelfPermission(context,
                                            Manifest.permission.CALL_PHONE)
                                            != PackageManager.PERMISSION_GRANTED) {
                                        ActivityCompat.requestPermissions(context,
                                                new String[]{Manifest.permission.CALL_PHONE},
                                                MY_PERMISSIONS_REQUEST_CALL_PHONE);
                                    } else {
                                        System.out.println("这里");
                                        AppUtil.CallPhone(context, "4000000000");
                                    }

                                }
                            }).setNegativeButton("取消", null).create().show();
                }else{
                    // The type list is anchored at iv_arrow.
                    invoiceTypePopWindow.showPopupWindow(iv_arrow);
                }
                break;
            case R.id.tv_invoice_company:
            case R.id.iv_add_request:
                // With fewer than two companies there is nothing to switch to, so the tap is
                // ignored. The count is stored as a string, and parseInt throws
                // NumberFormatException if it isn't a whole number.
                if(Integer.parseInt(SharedPref.getCompanyCount())<2)return;
                Intent intent = new Intent(context,ChooseCompanyActivity.class);
                intent.putExtra("type",9);
                // The chosen company comes back in onActivityResult under REQUEST_CODE.
                startActivityForResult(intent,REQUEST_CODE);
                break;
            // Tapping the delivery type that is already selected returns early, so typed delivery
            // fields are kept.
            case R.id.rb1:
                if (deliveryType==1) {   //  现场自提
                    return;
                }
                // The type is put on saveUploadBean at once and again when apply is pressed.
                deliveryType=1;
                saveUploadBean.setDeliveryType(deliveryType);
                et_delivery_name.setEnabled(true);
                et_delivery_phone.setEnabled(true);
                // Pickup refills delivery place, name and phone from the last invoice if it
                // loaded; otherwise the fields keep whatever they hold.
                if(mLastInvoiceBean!=null){
                    et_delivery_place.setText(mLastInvoiceBean.getDeliveryAddress());
                    et_delivery_name.setText(mLastInvoiceBean.getDeliveryContact());
                    et_delivery_phone.setText(mLastInvoiceBean.getDeliveryPhone());
                }
                break;
            // Types 2 and 3 clear all three delivery fields but disable only name and phone. The
            // address picker opened by iv_add_delivery then fills all three.
            case R.id.rb2:
                if (deliveryType==2) {
                    return;
                }
                deliveryType=2;
                saveUploadBean.setDeliveryType(deliveryType);
                et_delivery_name.setEnabled(false);
                et_delivery_phone.setEnabled(false);
                et_delivery_place.setText("");
                et_delivery_name.setText("");
                et_delivery_phone.setText("");
                break;
            case R.id.rb3:
                if (deliveryType==3) {
                    return;
                }
                deliveryType=3;
                saveUploadBean.setDeliveryType(deliveryType);
                et_delivery_name.setEnabled(false);
                et_delivery_phone.setEnabled(false);
                et_delivery_place.setText("");
                et_delivery_name.setText("");
                et_delivery_phone.setText("");
                break;
            // Rotating iv_down by 180 degrees marks ll_more_info as open, and 0 marks it closed.
            case R.id.iv_down:
                if (ll_more_info.getVisibility() == View.GONE) {
                    ll_more_info.setVisibility(View.VISIBLE);
                    startAnim(180);
                } else {
                    ll_more_info.setVisibility(View.GONE);
                    startAnim(0);
                }
                break;
            // Shows or hides the buyer bank, account, address and phone rows together with their
            // dividers; the next type selection sets them again by bill type.
            case R.id.iv_down2:
                if(ll_buy_bank.getVisibility()==View.GONE){
                    ll_buy_bank.setVisibility(View.VISIBLE);
                    ll_buy_bank_acc.setVisibility(View.VISIBLE);
                    ll_buy_addr.setVisibility(View.VISIBLE);
                    ll_phone.setVisibility(View.VISIBLE);
                    v1.setVisibility(View.VISIBLE);
                    v2.setVisibility(View.VISIBLE);
                    v3.setVisibility(View.VISIBLE);
                    v4.setVisibility(View.VISIBLE);
                }else{
                    ll_buy_bank.setVisibility(View.GONE);
                    ll_buy_bank_acc.setVisibility(View.GONE);
                    ll_buy_addr.setVisibility(View.GONE);
                    ll_phone.setVisibility(View.GONE);
                    v1.setVisibility(View.GONE);
                    v2.setVisibility(View.GONE);
                    v3.setVisibility(View.GONE);
                    v4.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_history:
                // The history screen is opened for the seller company id and the buyer name, so a
                // name is required. The nine-image cap is checked before the screen opens.
                if(TextUtils.isEmpty(et_company_name.getText().toString().trim())){
                    Toast.makeText(context,"请填写付款方名称",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(currentCount<maxCount){
                    HistoryActivity.startActivity(context,invoiceCompanyBean.getCompanyId(),et_company_name.getText().toString());
                }else{
                    Toast.makeText(context,"合同清单上限9张",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_add_checklist:
                // Asks the picker for no more images than there are free slots, e.g. with 3
                // attached it asks for 9 - 3 = 6. The result comes back in onActivityResult under
                // 10001.
                if(currentCount<maxCount){
                    ImagePickerUtils.callImageSelect(context,false, 10001,maxCount-currentCount);
                }else{
                    Toast.makeText(context,"合同清单上限9张",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_add_code:
                // Opens the buyer picker with the current buyer name. The buyer fields are filled
                // in readMessage when a RowsResultBean event arrives.
                ChoosePurchaseCompanyActivity.startActivity(context,invoiceCompanyBean.getCompanyId(),et_company_name.getText().toString().trim());
                break;
            case R.id.iv_add_delivery:
                // Pickup chooses one of the loaded halls in a wheel picker, and the tap does
                // nothing if no halls are loaded. The other types open SelectAddressActivity,
                // whose result arrives under REQUEST_PLACE.
                if(deliveryType==1){
                    if(mTakeSelfBean==null||mTakeSelfBean.getData()==null||mTakeSelfBean.getData().size()==0){
                        return;
                    }
                    List<String> titleList = new ArrayList<>();
                    for (TakeSelfBean.TakeBean takeBean : mTakeSelfBean.getData()) {
                        // Each label reads "hallName(address)", so the chosen label contains its
                        // hall's address.
                        titleList.add(takeBean.getHallName()+"("+takeBean.getAddress()+")");
                    }
                    OptionsPickerViewUtils.getOptionsPickerViewUtils().showCustomOptionPicker(context,titleList,new OptionsPickerViewUtils.OnPickItemSelected() {
                        @Override
                        public void onPickItemSelected(String content) {
                            Log.i("",content);
                            for (TakeSelfBean.TakeBean takeBean : mTakeSelfBean.getData()) {
                                // Matching is by substring of the chosen label; every hall that
                                // matches writes its address, so the last match in list order is
                                // the one that stays.
                                if(content.contains(takeBean.getAddress())){
                                    et_delivery_place.setText(takeBean.getAddress());
                                }
                            }

                        }

                        @Override
                        public void opPickItemSelectedOpsition(int position) {
                            Log.i("",""+position);
                        }

                        @Override
                        public void opCityPickItemSelectedOpsition(String citycode) {

                        }
                    },false);
                }else{
                    // The address screen gets the delivery type and the company id.
                    Intent intent1 = new Intent(context,SelectAddressActivity.class);
                    intent1.putExtra("type",deliveryType);
                    intent1.putExtra("companyId",invoiceCompanyBean.getCompanyId());
                    startActivityForResult(intent1,REQUEST_PLACE);
                }
                break;
            case R.id.iv_goods_add:
                // The type label is set only by a type selection, so a non-empty label means
                // invoiceTypesBean is set.
                if (TextUtils.isEmpty(tv_choose_invoice.getText().toString().trim())) {
                    Toast.makeText(context, "请选择票种", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A null list means queryTaxItem hasn't returned or returned nothing; goods can't
                // be added then, and the contact alert is shown.
                if(taxItemBean==null){
                    new AlertDialog.Builder(this).setTitle("提示").setMessage("请尽快联系系统管理员，完成您的核税配置！电话：4000000000！")
                            .setPositiveButton("拨打电话", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    if (ContextCompat.checkSelfPermission(context,
                                            Manifest.permission.CALL_PHONE)
                                            != PackageManager.PERMISSION_GRANTED) {
                                        ActivityCompat.requestPermissions(context,
                                                new String[]{Manifest.permission.CALL_PHONE},
                                                MY_PERMISSIONS_REQUEST_CALL_PHONE);
                                    } else {
                                        System.out.println("这里");
                                        AppUtil.CallPhone(context, "4000000000");
                                    }

                                }
                            }).setNegativeButton("取消", null).create().show();
                    return;
                }
                // GoodsDialog hands back the chosen tax item, then the goods name, type, unit,
                // quantity and tax-inclusive price as strings.
                new GoodsDialog(context, taxItemBean, invoiceCompanyBean.getCompanyId(),invoiceTypesBean.getRate(), (taxItemBean, name, type, unit, number, price) -> {
                        // The price entered includes tax. With rate 0.13 and price "113":
                        // goodsNoTaxPrice = 113 / 1.13 = 100, goodsTax = 100 * 0.13 = 13 and
                        // goodsAll = 113.
                        double goodsNoTaxPrice = Double.valueOf(price) / (invoiceTypesBean.getRate()+1);  //  商品不含税金额
                        // An empty quantity becomes "1". The quantity only affects the unit price
                        // in the detail and in the popup, never the totals.
                        if(StringUtil.isEmpty(number)){ //  如果没有数量,设置数量为1
                            number="1";
                        }
                        double goodsPrice = goodsNoTaxPrice;//  金额（不含税）
                        double goodsTax = goodsNoTaxPrice* invoiceTypesBean.getRate(); // 税额
                        double goodsAll = Double.valueOf(price);//   合计（含税）
                        sum = sum + goodsPrice;
                        tax = tax + goodsTax;
                        all = all + goodsAll;
                        // The row is inflated without a parent and attached to ll_goods at the end
                        // of this callback.
                        View inflate = getLayoutInflater().inflate(R.layout.item_goods, null);
                        TextView tv_name = inflate.findViewById(R.id.tv_name);
                        TextView tv_count = inflate.findViewById(R.id.tv_count);
                        TextView tv_price = inflate.findViewById(R.id.tv_price);  //商品价格
                        TextView tv_delete = inflate.findViewById(R.id.tv_delete);  //删除
                        tv_name.setText(taxItemBean.getItemName());
                        tv_count.setText(name);
                        tv_price.setText(DoubleUtil.twoDecimal(Double.valueOf(price)) + "元");
                        // The unit price is the untaxed amount divided by the quantity, to eight
                        // decimals: 100 / 4 gives 25 with eight decimals. The serial number here
                        // is provisional, because apply renumbers all details from 1.
                        DetailsBean detailsBean = new DetailsBean(
                                DoubleUtil.EightDecimal(goodsNoTaxPrice/Double.valueOf(number)),
                                DoubleUtil.twoDecimal(goodsPrice),
                                number, DoubleUtil.twoDecimal(goodsTax),
                                ll_goods.getChildCount()+1+"",
                                unit,type,name,
                                DoubleUtil.twoDecimal(goodsAll),taxItemBean.getId());
                        // number was reassigned above, so the lambda needs this effectively final
                        // copy.
                        String finalCount = number;
                        // Tapping a row dims the window to half alpha and opens a read-only popup
                        // of the row's values; the popup's dismiss listener sets alpha back to 1.
                        inflate.setOnClickListener(view -> {
                            WindowManager.LayoutParams lp = getWindow().getAttributes();
                            lp.alpha = 0.5f;
                            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                            getWindow().setAttributes(lp);
                            showUpdateView(view,taxItemBean,name,type,unit,finalCount,price,invoiceTypesBean.getRate());
                        });
                        // The detail goes into the same list the delete handler removes it from,
                        // so ll_goods rows and saveUploadBean details stay one to one.
                        saveUploadBean.getDetails().add(detailsBean);
                        tv_total_amount_result.setText(DoubleUtil.twoDecimal(Double.valueOf(sum)) + "元");  //合计金额
                        tv_total_tax_result.setText(DoubleUtil.twoDecimal(Double.valueOf(tax)) + "元");// 总税额
                        tv_total_all_result.setText(DoubleUtil.twoDecimal(Double.valueOf(all)) + "元");  // 价税合计
                        tv_delete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Delete undoes exactly this row's add: its view, its detail
                                // object and the three amounts captured when it was added. sum is
                                // floored at 0, because floating-point subtraction can leave a
                                // tiny negative value.
                                ll_goods.removeView(inflate);
                                saveUploadBean.getDetails().remove(detailsBean);
                                sum = sum - goodsPrice;sum=sum<0?0:sum;
                                tax = tax - goodsTax;
                                all = all - goodsAll;
                                tv_total_amount_result.setText(DoubleUtil.twoDecimal(Double.valueOf(sum)) + "元");  //合计金额
                                tv_total_tax_result.setText(DoubleUtil.twoDecimal(Double.valueOf(tax)) + "元");// 总税额
                                tv_total_all_result.setText(DoubleUtil.twoDecimal(Double.valueOf(all)) + "元");  // 价税合计
                            }
                        });
                        ll_goods.addView(inflate);
                }).show();
                break;
            //开票申请
            case R.id.btn_apply:
                // Checks run in order, and the first one that fails shows a toast and returns, so
                // nothing is built or sent until all of them pass.
                if (TextUtils.isEmpty(tv_choose_invoice.getText().toString().trim())) {
                    Toast.makeText(context, "请选择票种", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(et_company_name.getText().toString().trim())) {
                    Toast.makeText(context, "请填写付款方名称", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(et_casher.getText().toString().trim().length() <= 0) {
                    ToastUtil.showToast (context, "请输入收款人名称！");
                    return;
                }
                if(et_delivery_place.getText().toString().trim().length() <= 0) {
                    ToastUtil.showToast (context, "请输入配送地址！");
                    return;
                }
                if(et_delivery_phone.getText().toString().trim().length() <= 0) {
                    ToastUtil.showToast (context, "请输入配送联系人电话！");
                    return;
                }
                if(et_delivery_name.getText().toString().trim().length()<=0) {
                    ToastUtil.showToast (context, "请输入配送联系人！");
                    return;
                }
                if (TextUtils.isEmpty(et_code.getText().toString().trim())) {
                    Toast.makeText(context, "请填写纳税人识别号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Bill type "0" also requires the buyer bank name, account, address and phone, and
                // refuses an account that contains '*'.
                if ("0".equals(invoiceTypesBean.getBillType())) {
                    if (TextUtils.isEmpty(et_bank_name.getText().toString().trim())) {
                        Toast.makeText(context, "请填写开户行名称", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(et_bank_acc.getText().toString().trim())) {
                        Toast.makeText(context, "请填写开户行账号", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (et_bank_acc.getText().toString().trim().contains("*")) {
                        Toast.makeText(context, "请检查开户行账号是否正确", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(et_reg_addr.getText().toString().trim())) {
                        Toast.makeText(context, "请填写付款方地址", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(et_buy_phone.getText().toString().trim())) {
                        Toast.makeText(context, "请填写付款方电话", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Rows and details are kept one to one, so checking the rows also checks that
                // details exist.
                if (ll_goods.getChildCount() == 0) {
                    Toast.makeText(context, "请添加商品", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Bill types "2" and "3" require an email.
                if((invoiceTypesBean.getBillType().equals("3")||invoiceTypesBean.getBillType().equals("2"))&&TextUtils.isEmpty(et_mail.getText().toString().trim())){
                    Toast.makeText(context, "请填写邮箱", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(et_mine_phone.getText().toString().trim())) {
                    Toast.makeText(context, "请填写联系电话", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Joins the URLs with commas and then drops the trailing one: {a, b} becomes
                // "a,b," and then "a,b". HashSet iteration order decides the order of the URLs.
                StringBuilder stringBuilder = new StringBuilder();
                for (String s : fileUrlList) {
                    stringBuilder.append(s).append(",");
                }
                if(fileUrlList.size()>0){
                    stringBuilder.deleteCharAt(stringBuilder.length()-1);
                    saveUploadBean.setFileUrlList(stringBuilder.toString());
                }
                // The ticket type is chosen by bill type. "0" gives one of two labels depending on
                // whether the type name contains the marker text; "1" and "3" get their own
                // labels; any other value, "2" included, gets the last one. Buyer contact (address
                // plus phone) is set only for "0" and "3", while buyer account is set for every
                // type.
                if ("0".equals(invoiceTypesBean.getBillType())) {
                    if(invoiceTypesBean.getName().contains("代开")){
                        saveUploadBean.setTicketType("专票代开");
                    }else{
                        saveUploadBean.setTicketType("专票");
                    }
                    saveUploadBean.setBuyerContact(et_reg_addr.getText().toString().trim() + " " + et_buy_phone.getText().toString().trim());
                    saveUploadBean.setBuyerAccount(et_bank_name.getText().toString().trim() + " " + et_bank_acc.getText().toString().trim());
                } else if ("1".equals(invoiceTypesBean.getBillType())) {
                    saveUploadBean.setTicketType("普票");
                    saveUploadBean.setBuyerAccount(et_bank_name.getText().toString().trim() + " " + et_bank_acc.getText().toString().trim());
                } else if("3".equals(invoiceTypesBean.getBillType())){
                   saveUploadBean.setTicketType("电子专票");
                   saveUploadBean.setBuyerContact(et_reg_addr.getText().toString().trim() + " " + et_buy_phone.getText().toString().trim());
                   saveUploadBean.setBuyerAccount(et_bank_name.getText().toString().trim() + " " + et_bank_acc.getText().toString().trim());
               }else{
                   saveUploadBean.setTicketType("电子普票");
                   saveUploadBean.setBuyerAccount(et_bank_name.getText().toString().trim() + " " + et_bank_acc.getText().toString().trim());
               }
                saveUploadBean.setRate(invoiceTypesBean.getRate()+"");
                saveUploadBean.setCustomerMemo(et_delivery_memo.getText().toString().trim());
                // The edited seller address, phone and bank fields are written into
                // invoiceCompanyBean first, so the seller contact and account below use the edited
                // values.
                invoiceCompanyBean.setAddress(et_address.getText().toString().trim());
                invoiceCompanyBean.setPhone(et_phone.getText().toString().trim());
                invoiceCompanyBean.setBank(et_bank.getText().toString().trim());
                invoiceCompanyBean.setBankAccount(et_bank_count.getText().toString().trim());
                saveUploadBean.setSalerName(invoiceCompanyBean.getCompanyName());
                saveUploadBean.setSalerTaxNum(invoiceCompanyBean.getTaxNumber());
                saveUploadBean.setSalerContact(invoiceCompanyBean.getAddress() + " " + et_phone.getText().toString().trim());
                saveUploadBean.setSalerAccount(invoiceCompanyBean.getBank() + " " + invoiceCompanyBean.getBankAccount());
                saveUploadBean.setBuyerName(et_company_name.getText().toString().trim());
                saveUploadBean.setBuyerTaxNum(et_code.getText().toString().trim());

                // Totals come from the running fields, each rounded by DoubleUtil.twoDecimal,
                // rather than from adding up the rounded detail amounts.
                saveUploadBean.setTotalTaxAmount(DoubleUtil.twoDecimal(all));
                saveUploadBean.setNoTaxAmount(DoubleUtil.twoDecimal(sum));
                saveUploadBean.setTaxAmount(DoubleUtil.twoDecimal(tax));
                saveUploadBean.setMemo(et_memo.getText().toString().trim());
                saveUploadBean.setEmail(et_mail.getText().toString().trim());  //邮箱
                // Renumbers details 1..n in list order. Serials given at add time came from the
                // child count, so deleting row 2 of 3 and adding one leaves 1, 3, 3; this loop
                // makes them 1, 2, 3.
                for (int i = 0; i < saveUploadBean.getDetails().size(); i++) {
                    DetailsBean detailsBean = saveUploadBean.getDetails().get(i);
                    detailsBean.setSerialNumber(""+(i+1));
                }
                // The electron bill flag is always sent as 0 from this screen.
                saveUploadBean.setElectronBill(0);
                saveUploadBean.setDeliveryType(deliveryType);
                saveUploadBean.setInvoicePayee(et_casher.getText().toString().trim());
                saveUploadBean.setDeliveryAddress(et_delivery_place.getText().toString().trim());  //收票地址
                saveUploadBean.setDeliveryPhone(et_delivery_phone.getText().toString().trim());
                saveUploadBean.setDeliveryContact(et_delivery_name.getText().toString().trim());
                // The JSON is fixed here; later edits reach the server only after apply is pressed
                // again, since the dialog posts this string.
                json = new Gson().toJson(saveUploadBean);
                LogUtil.e(json);
                commitInvoiceDialog.setInfo(saveUploadBean);
                commitInvoiceDialog.show();
                break;
        }
    }
    /**
     * Rotates iv_down about its centre to an absolute angle, at once and without animation, so
     * calling it twice with 180 leaves the arrow where it is.
     */
    public void startAnim(int roate){
        iv_down.setPivotX(iv_down.getWidth()/2);
        iv_down.setPivotY(iv_down.getHeight()/2);
        iv_down.setRotation(roate);
    }


    /**
     * Shows one goods row in the goods dialog layout with every input disabled, and its button
     * only closes the popup. The values come in as the strings given when the row was added.
     */
    public void showUpdateView(View anchorView, TaxItemBean taxItemBean, String name, String type,String unit,String count,String price
            ,double rate){
        View pubPop = LayoutInflater.from(this).inflate(R.layout.dialog_goods, null);
        PopupWindow  popupWindow = new PopupWindow(pubPop,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background is set together with setOutsideTouchable, so a touch outside the popup can
        // dismiss it and run the dismiss listener.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        TextView tv_taxable_items_result = pubPop.findViewById(R.id.tv_taxable_items_result);
        tv_taxable_items_result.setText(taxItemBean.getItemName());
        EditText et_goods_name = pubPop.findViewById(R.id.et_goods_name);
        et_goods_name.setText(name);
        EditText et_type = pubPop.findViewById(R.id.et_type);
        et_type.setText(type);
        EditText et_unit = pubPop.findViewById(R.id.et_unit);
        et_unit.setText(unit);
        EditText et_count = pubPop.findViewById(R.id.et_count);
        et_count.setText(count);
        EditText et_unit_price = pubPop.findViewById(R.id.et_unit_price);
        // The unit price shown here includes tax: price 113 and count 4 show 28.25.
        et_unit_price.setText( DoubleUtil.twoDecimal(Double.valueOf(price) / Double.valueOf(count))+"");
        EditText et_price = pubPop.findViewById(R.id.et_price);
        et_price.setText(price);
        et_goods_name.setEnabled(false);
        et_type.setEnabled(false);
        et_unit.setEnabled(false);
        et_count.setEnabled(false);
        et_unit_price.setEnabled(false);
        et_price.setEnabled(false);
        TextView tv_total_tax_result = pubPop.findViewById(R.id.tv_total_tax);
        // Tax is recomputed from the tax-inclusive price: 113 / 1.13 * 0.13 = 13, which matches
        // the row's goodsTax.
        tv_total_tax_result.setText(DoubleUtil.twoDecimal(Double.valueOf(price) / (rate+1)*rate)+"");
        Button btn_save = pubPop.findViewById(R.id.btn_save);
        btn_save.setText("确定");
        btn_save.setOnClickListener(view -> {
            popupWindow.dismiss();
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full window alpha after the dimming set when the row was tapped.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            }
        });
        // The popup width is nine tenths of the screen width, using integer division; for example,
        // 1080 px gives 972.
        int width = context.getWindowManager().getDefaultDisplay().getWidth();
        popupWindow.setWidth(width*9/10);
        popupWindow.showAtLocation(anchorView, Gravity.CENTER,0,0);
    }


    /**
     * Set on each apply press and read by the commit dialog's click.
     */
    private String json;
    /**
     * Image cap and number of thumbnails shown. addCheckList adds one, each thumbnail's delete
     * takes one off, and the buyer name watcher resets the count to 0.
     */
    private int maxCount=9;
    private int currentCount=0;
    /**
     * Starts at 1, matching pickup as the default, and is sent as the delivery type on apply.
     */
    private int deliveryType=1;

    /**
     * Prefills delivery place, contact, phone and payee from the company's last invoice, and
     * copies those plus checker and opener into saveUploadBean; checker and opener have no field
     * on this screen and come only from here.
     */
    private void requestLastInvoice() {
        HttpClient.getClient().queryLastInvoice(SharedPref.getToken(), invoiceCompanyBean.getCompanyId())
                .compose(HttpProvider.bindLiefAndSchedulers(context)).subscribe(new ProgressDialogSubscriber<BaseBean<LastInvoiceBean>>(context) {
            @Override
            protected void _onNext(BaseBean<LastInvoiceBean> lastBean) {
                // A null response or null data leaves the fields and mLastInvoiceBean as they are.
                if (lastBean == null || lastBean.getData() == null) return;
                mLastInvoiceBean = lastBean.getData();
                et_delivery_place.setText(lastBean.getData().getDeliveryAddress());
                et_delivery_name.setText(lastBean.getData().getDeliveryContact());
                et_delivery_phone.setText(lastBean.getData().getDeliveryPhone());
                et_casher.setText(lastBean.getData().getInvoicePayee());

                saveUploadBean.setDeliveryType(deliveryType);
                saveUploadBean.setDeliveryAddress(lastBean.getData().getDeliveryAddress());
                saveUploadBean.setDeliveryContact(lastBean.getData().getDeliveryContact());
                saveUploadBean.setDeliveryPhone(lastBean.getData().getDeliveryPhone());
                saveUploadBean.setInvoicePayee(lastBean.getData().getInvoicePayee());
                saveUploadBean.setInvoiceChecker(lastBean.getData().getInvoiceChecker());
                saveUploadBean.setInvoiceOpener(lastBean.getData().getInvoiceOpener());
            }
        });
    }

    /**
     * Loads the company's pickup halls for the pickup picker.
     */
    private void requestBusinessHalls() {
        HttpClient.getClient().queryBusinessHalls(SharedPref.getToken(), invoiceCompanyBean.getCompanyId())
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<TakeSelfBean>(context) {
                    @Override
                    protected void _onNext(TakeSelfBean takeSelfBean) {
                        // An empty or null result leaves mTakeSelfBean unchanged.
                        if (takeSelfBean == null || takeSelfBean.getData() == null || takeSelfBean.getData().size() <= 0)
                            return;
                        mTakeSelfBean = takeSelfBean;
                    }
                });
    }

    /**
     * compatResult turns the response into the bare list the subscriber takes. On success the type
     * popup is built over that list; on failure it stays as it was (null on first load), and
     * ll_invoice shows the contact alert.
     */
    private void requestCompanyInvoiceTypes() {
        HttpClient.getClient().queryCompanyInvoiceTypes(SharedPref.getToken(), invoiceCompanyBean.getCompanyId())
                .compose(HttpProvider.compatResult())
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(new ErrorHandlerSubscriber<List<InvoiceTypesBean>>(context) {
                    @Override
                    protected void _onNext(List<InvoiceTypesBean> invoiceTypesBeans) {
                        invoiceTypePopWindow = new InvoiceTypePopWindow<InvoiceTypesBean>(context, new InvoiceTypePopWindow.PopClickListener() {
                            @Override
                            public void click(int pos) {
                                // pos indexes the list this popup was built with.
                                invoiceTypesBean = invoiceTypesBeans.get(pos);
                                tv_choose_invoice.setText(invoiceTypesBean.getShortName());

                                // Tax items of the old type are dropped before the new query
                                // returns, so a goods add in between shows the alert instead of
                                // using old items. Goods and totals are cleared because their
                                // amounts were computed with the old rate.
                                taxItemBean=null;
                                queryTaxItem();
                                sum = 0;
                                tax = 0;
                                all = 0;
                                ll_goods.removeAllViews();
                                saveUploadBean.getDetails().clear();
                                tv_total_amount_result.setText("0.00元");  //合计金额
                                tv_total_tax_result.setText("0.00元");// 总税额
                                tv_total_all_result.setText("0.00元");  // 价税合计

                                // Bill types "0" and "3" show the buyer bank, account, address and
                                // phone rows and both stars; "1" and any other value hide them.
                                if ("0".equals(invoiceTypesBean.getBillType())){
                                    ll_buy_bank.setVisibility(View.VISIBLE);
                                    ll_buy_bank_acc.setVisibility(View.VISIBLE);
                                    ll_buy_addr.setVisibility(View.VISIBLE);
                                    ll_phone.setVisibility(View.VISIBLE);
                                    v1.setVisibility(View.VISIBLE);
                                    v2.setVisibility(View.VISIBLE);
                                    v3.setVisibility(View.VISIBLE);
                                    v4.setVisibility(View.VISIBLE);
                                    tv_star1.setVisibility(View.VISIBLE);
                                    tv_star2.setVisibility(View.VISIBLE);
                                    return;
                                }
                                if ("1".equals(invoiceTypesBean.getBillType())){
                                    ll_buy_bank.setVisibility(View.GONE);
                                    ll_buy_bank_acc.setVisibility(View.GONE);
                                    ll_buy_addr.setVisibility(View.GONE);
                                    ll_phone.setVisibility(View.GONE);
                                    v1.setVisibility(View.GONE);
                                    v2.setVisibility(View.GONE);
                                    v3.setVisibility(View.GONE);
                                    v4.setVisibility(View.GONE);
                                    tv_star1.setVisibility(View.GONE);
                                    tv_star2.setVisibility(View.GONE);
                                    return;
                                }
                                if("3".equals(invoiceTypesBean.getBillType())){
                                    ll_buy_bank.setVisibility(View.VISIBLE);
                                    ll_buy_bank_acc.setVisibility(View.VISIBLE);
                                    ll_buy_addr.setVisibility(View.VISIBLE);
                                    ll_phone.setVisibility(View.VISIBLE);
                                    v1.setVisibility(View.VISIBLE);
                                    v2.setVisibility(View.VISIBLE);
                                    v3.setVisibility(View.VISIBLE);
                                    v4.setVisibility(View.VISIBLE);
                                    tv_star1.setVisibility(View.VISIBLE);
                                    tv_star2.setVisibility(View.VISIBLE);
                                }else{
                                    ll_buy_bank.setVisibility(View.GONE);
                                    ll_buy_bank_acc.setVisibility(View.GONE);
                                    ll_buy_addr.setVisibility(View.GONE);
                                    ll_phone.setVisibility(View.GONE);
                                    v1.setVisibility(View.GONE);
                                    v2.setVisibility(View.GONE);
                                    v3.setVisibility(View.GONE);
                                    v4.setVisibility(View.GONE);
                                    tv_star1.setVisibility(View.GONE);
                                    tv_star2.setVisibility(View.GONE);
                                }
                            }
                        }, invoiceTypesBeans);
                        // The popup is laid out with left gravity when shown from ll_invoice.
                        invoiceTypePopWindow.setPopupGravity(Gravity.LEFT);
                    }

                    @Override
                    protected void onFail(BaseException exception) {
                        // Failure only logs; invoiceTypePopWindow keeps its previous value.
                        Log.i("kkk", "kkk");
                    }
                });
    }

    /**
     * Loads the tax items for the selected type code and company. A null list shows the contact
     * alert and leaves taxItemBean null; any other list, an empty one included, is stored.
     */
    private void queryTaxItem() {
        HttpClient.getClient().queryTaxItem(SharedPref.getToken(), invoiceTypesBean.getCode(), invoiceCompanyBean.getCompanyId())
                .compose(HttpProvider.compatResult())
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(new ErrorHandlerNull<List<TaxItemBean>>(context) {
                    @Override
                    protected void _onNext(List<TaxItemBean> taxItemBeans) {
                        if(taxItemBeans==null){
                            new AlertDialog.Builder(context).setTitle("提示").setMessage("请尽快联系系统管理员，完成您的核税配置！电话：4000000000！")
                                    .setPositiveButton("拨打电话", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            if (ContextCompat.checkSelfPermission(context,
                                                    Manifest.permission.CALL_PHONE)
                                                    != PackageManager.PERMISSION_GRANTED) {
                                                ActivityCompat.requestPermissions(context,
                                                        new String[]{Manifest.permission.CALL_PHONE},
                                                        MY_PERMISSIONS_REQUEST_CALL_PHONE);
                                            } else {
                                                System.out.println("这里");
                                                AppUtil.CallPhone(context, "4000000000");
                                            }

                                        }
                                    }).setNegativeButton("取消", null).create().show();
                        }else{
                            InvoiceApplyActivity.this.taxItemBean=taxItemBeans;
                        }
                    }

                    @Override
                    protected void onFail(BaseException exception) {
                        Log.i("kkk", "kkk");
                    }
                });
    }

    /**
     * Posts the json built on apply. On success it opens InvoiceResultActivity; otherwise it shows
     * the server's message as a toast. This activity is not finished here.
     */
    private void requestSave(String json) {
        HttpClient.getClient().save(SharedPref.getToken(), json)
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<BaseBean>(context) {
                    @Override
                    protected void _onNext(BaseBean s) {
                        if (s.isSuccess()) {
                            startActivity(new Intent(context, InvoiceResultActivity.class));
                        } else {
                            Toast.makeText(mContext, s.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    /**
     * Works on a serialized copy of saveUploadBean. Each detail's tax item id is replaced by the
     * name of the first tax item with that id, and details with no match keep their id.
     * taxItemBean must be non-null here.
     */
    private void requestIdeal() {
        SaveUploadBean saveUploadBean1 = (SaveUploadBean) SerializableUtils.copy(saveUploadBean);
        List<DetailsBean> details = saveUploadBean1.getDetails();
        for (int i = 0; i < details.size(); i++) {
            DetailsBean detailsBean = details.get(i);
            for (int j = 0; j < taxItemBean.size(); j++) {
                TaxItemBean taxItemBean = this.taxItemBean.get(j);
                if(taxItemBean.getId().equals(detailsBean.getTaxItemId())){
                    detailsBean.setTaxItemId(taxItemBean.getItemName());
                    break;
                }
            }
        }
        IdealHttpClient.getClient().addInvoice(saveUploadBean)
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(new ErrorHandlerSubscriber<IdealBaseBean>(context) {
                    @Override
                    protected boolean isShowMessage() {
                        return false;
                    }

                    @Override
                    protected void _onNext(IdealBaseBean idealBaseBean) {

                    }

                    @Override
                    protected void onFail(BaseException exception) {

                    }
                });
    }


    /**
     * Handles three results: a delivery address (REQUEST_PLACE), a replacement seller company
     * (REQUEST_CODE) and picked images (10001). A result other than RESULT_OK is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==REQUEST_PLACE&&resultCode==RESULT_OK){
            Log.i("","");
            // The address screen returns a PlaceBean under "data"; its address, phone and contact
            // go into the delivery fields.
            PlaceBean inBean = (PlaceBean) data.getSerializableExtra("data");
            et_delivery_place.setText(inBean.getAddress());
            et_delivery_phone.setText(inBean.getPhone());
            et_delivery_name.setText(inBean.getContact());
        }else if(requestCode==REQUEST_CODE&&resultCode==RESULT_OK){
            Log.i("","");
            // The new bean is kept even when its name matches the current one; only the reset
            // below is skipped in that case.
            invoiceCompanyBean = (InvoiceCompanyBean) data.getSerializableExtra("data");
            if(tv_invoice_company.getText().toString().trim().equals(invoiceCompanyBean.getCompanyName()))return;
            saveUploadBean.setCompanyId(invoiceCompanyBean.getCompanyId());
            tv_invoice_company.setText(invoiceCompanyBean.getCompanyName());
            // Seller fields are reloaded from the new company, while buyer, type label, memos and
            // goods are cleared. Clearing the buyer name also runs the name watcher, which drops
            // the checklist images.
            et_mine_phone.setText(SharedPref.getContactPhone());
            et_mail.setText(SharedPref.getEmail());
            tv_invoice_tax.setText(invoiceCompanyBean.getTaxNumber());
            et_address.setText(invoiceCompanyBean.getAddress());
            et_phone.setText(invoiceCompanyBean.getPhone());
            et_bank.setText(invoiceCompanyBean.getBank());
            et_bank_count.setText(invoiceCompanyBean.getBankAccount());
            et_code.setText("");
            et_company_name.setText("");
            et_bank_name.setText("");
            et_bank_acc.setText("");
            et_reg_addr.setText("");
            et_buy_phone.setText("");
            tv_choose_invoice.setText("");
            et_memo.setText("");
            et_delivery_memo.setText("");
            // Resets to pickup and enables name and phone again, as the rb1 branch does.
            rb1.setChecked(true);
            deliveryType=1;
            saveUploadBean.setDeliveryType(deliveryType);
            et_delivery_name.setEnabled(true);
            et_delivery_phone.setEnabled(true);
            Toast t = Toast.makeText(context, "变更开票企业，重置当前申请信息！", Toast.LENGTH_LONG);
            t.setGravity(Gravity.TOP, 0, 200);
            t.show();
            ll_goods.removeAllViews();
            saveUploadBean.getDetails().clear();
            sum = 0;
            tax = 0;
            all = 0;
            tv_total_amount_result.setText(DoubleUtil.twoDecimal(Double.valueOf(sum)) + "元");  //合计金额
            tv_total_tax_result.setText(DoubleUtil.twoDecimal(Double.valueOf(tax)) + "元");// 总税额
            tv_total_all_result.setText(DoubleUtil.twoDecimal(Double.valueOf(all)) + "元");  // 价税合计

            // Types, last invoice and halls are fetched again for the new company id. The type
            // label is now empty, so apply and goods add wait for a new type choice.
            requestCompanyInvoiceTypes();
            requestLastInvoice();
            requestBusinessHalls();
        }else if(resultCode==RESULT_OK&&requestCode==10001){
            // Each picked image is uploaded on its own from its compressed path and becomes a
            // thumbnail when its upload returns.
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            for (LocalMedia localMedia : selectList) {
                requestUpLoad(localMedia.getCompressPath());
            }
        }
    }

    /**
     * Sends the token and a fixed upload tag as text/plain parts and the image as the "files"
     * part. Only the URL of the first returned entry is used, and an empty or null list adds
     * nothing.
     */
    private void requestUpLoad(String compressPath) {
        List<MultipartBody.Part> filePart = new ArrayList<>();
        filePart.add(prepareFilePart("files",compressPath));
        RequestBody token = RequestBody.create(MediaType.parse("text/plain"), SharedPref.getToken());
        RequestBody upload = RequestBody.create(MediaType.parse("text/plain"),"image_app_einvoice");
        HttpClient.getClient().upload(token,upload,filePart)
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .compose(HttpProvider.compatResult())
                .subscribe(new ProgressDialogSubscriber<List<UploadBean>>(context) {
                    @Override
                    protected void _onNext(List<UploadBean> uploadBeans) {
                        if(uploadBeans==null||uploadBeans.size()<=0)return;
                        UploadBean uploadBean = uploadBeans.get(0);
                        addCheckList(uploadBean.getFileUrlPath());
                    }
                });
    }

    /**
     * 将多媒体存储在RequestBody中
     */
    private MultipartBody.Part prepareFilePart(String partName, String fileUri) {
        File file = new File(fileUri); // 选择好多媒体路径。
        // The part's file name is the last path segment, so "/a/b/c.jpg" is sent as "c.jpg".
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile); // 创建多媒体MultipartBody.Part
    }

    /**
     * Registers one image by counting it, storing its URL and adding a thumbnail. The thumbnail's
     * delete icon undoes all three, and tapping the image opens it in ImageActivity.
     */
    private void addCheckList(String fileUrlPath) {
        currentCount++;
        fileUrlList.add(fileUrlPath);
        // Inflating with the parent but attach set to false gives the view ll_checklist's layout
        // params; addView at the end attaches it.
        View inflate = getLayoutInflater().inflate(R.layout.include_check_list, ll_checklist,false);
        ImageView iv_src = inflate.findViewById(R.id.iv_src);
        ImageView iv_delete = inflate.findViewById(R.id.iv_delete);
        ImageLoaderManager.loadImage(context,fileUrlPath,iv_src);
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentCount--;
                fileUrlList.remove(fileUrlPath);
                ll_checklist.removeView(inflate);
            }
        });
        iv_src.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageActivity.startActivity(context,fileUrlPath,false);
            }
        });
        ll_checklist.addView(inflate);
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * Fills the buyer fields from a selected buyer, on the main thread. Setting the name runs the
     * name watcher, which already clears the checklist, URLs and count; the removeAllViews at the
     * end empties the thumbnails again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void readMessage(RowsResultBean invoiceBuyCompanysBean){
        et_code.setText(invoiceBuyCompanysBean.getTaxNumber());
        et_company_name.setText(invoiceBuyCompanysBean.getBuyCompanyName());
        et_bank_name.setText(invoiceBuyCompanysBean.getBank());
        et_bank_acc.setText(invoiceBuyCompanysBean.getBankAccount());
        et_reg_addr.setText(invoiceBuyCompanysBean.getAddress());
        et_buy_phone.setText(invoiceBuyCompanysBean.getPhone());
        ll_checklist.removeAllViews();
    }

    /**
     * Adds the chosen history images to the URL set and then rebuilds every thumbnail from the
     * set. With a and b attached and b and c chosen, the set becomes a, b, c and three thumbnails
     * remain.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshCheckList(List<CheckListChildBean> data){
        for (int i = 0; i < data.size(); i++) {
            CheckListChildBean checkListChildBean = data.get(i);
            boolean choose = checkListChildBean.isChoose();
            // Only entries marked as chosen are added.
            if(choose){
                fileUrlList.add(checkListChildBean.getFileUrl());
            }
        }
        // Thumbnails are rebuilt from the set instead of appended, so an image that is already
        // attached isn't shown twice.
        ll_checklist.removeAllViews();
        // every image is added back below, which counts it again
        currentCount = 0;
        for (String s : fileUrlList) {
            addCheckList(s);
        }
    }

    /**
     * Result of the CALL_PHONE request made from the contact alerts. If granted, the call is
     * placed; if denied or cancelled (empty results), a failure toast is shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_CALL_PHONE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                AppUtil.CallPhone(context, "4000000000");
            } else {
                Toast.makeText(this, "授权失败！", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
