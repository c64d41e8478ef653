/*
 * Builds and submits a company bank payment request. The payer company and its bank account come
 * from the launching intent or a later company pick, and the payee comes from buyer info or an
 * EventBus message. The purpose is chosen from a server dictionary, and payment lines come from a
 * goods dialog. Each line is stored in saveUploadBean's details and mirrored as an inflated row in
 * ll_goods, and CalculteTotal re-sums those details into the all field after every add or delete.
 * saveData checks the form in a fixed order, turns the details into BankPayBean entries and posts
 * them as JSON, closing the screen when the server returns result "1". A balance refresh button is
 * hidden for five seconds after each press through a Handler message.
 */
package com.solvevio.invoiceapplication.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.BankPayBean;
import com.solvevio.invoiceapplication.bean.BaseBean;
import com.solvevio.invoiceapplication.bean.CheckListChildBean;
import com.solvevio.invoiceapplication.bean.CompanyType;
import com.solvevio.invoiceapplication.bean.ContentBean;
import com.solvevio.invoiceapplication.bean.DetailsBean;
import com.solvevio.invoiceapplication.bean.ExpressFeeBean;
import com.solvevio.invoiceapplication.bean.InvoiceCompanyBean;
import com.solvevio.invoiceapplication.bean.InvoiceTypesBean;
import com.solvevio.invoiceapplication.bean.LastInvoiceBean;
import com.solvevio.invoiceapplication.bean.PlaceBean;
import com.solvevio.invoiceapplication.bean.QueryBuyerInfoBean;
import com.solvevio.invoiceapplication.bean.RowsResultBean;
import com.solvevio.invoiceapplication.bean.SaveBankPayBean;
import com.solvevio.invoiceapplication.bean.SaveUploadBean;
import com.solvevio.invoiceapplication.bean.TakeSelfBean;
import com.solvevio.invoiceapplication.bean.TaxItemBean;
import com.solvevio.invoiceapplication.bean.TicketDetailResultBean;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.exception.BaseException;
import com.solvevio.invoiceapplication.net.HttpClient;
import com.solvevio.invoiceapplication.net.HttpProvider;
import com.solvevio.invoiceapplication.rx.subscriber.ErrorHandlerNull;
import com.solvevio.invoiceapplication.rx.subscriber.ProgressDialogSubscriber;
import com.solvevio.invoiceapplication.ui.activity.checkname.SelectBankActivity;
import com.solvevio.invoiceapplication.ui.activity.supply.SingleWebActivity;
import com.solvevio.invoiceapplication.ui.base.utils.StringUtil;
import com.solvevio.invoiceapplication.ui.base.utils.ToastUtil;
import com.solvevio.invoiceapplication.ui.dialog.CommitInvoiceDialog;
import com.solvevio.invoiceapplication.ui.dialog.GoodsItemDialog;
import com.solvevio.invoiceapplication.ui.popwindow.InvoiceTypePopWindow;
import com.solvevio.invoiceapplication.util.AppUtil;
import com.solvevio.invoiceapplication.util.DoubleUtil;
import com.solvevio.invoiceapplication.util.ImagePickerUtils;
import com.solvevio.invoiceapplication.util.OptionsPickerViewUtils;
import com.luck.picture.lib.PictureSelector;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InvoicePayActivity extends BaseActivity {


    @BindView(R.id.et_bank)
    EditText et_bank;
    @BindView(R.id.et_bank_count)
    EditText et_bank_count;
    @BindView(R.id.tv_invoice_company)
    TextView tv_invoice_company;
    @BindView(R.id.tv_choose_invoice)
    TextView tv_choose_invoice;

    @BindView(R.id.ll_invoice)
    LinearLayout ll_invoice;
    @BindView(R.id.et_bank_name)
    EditText et_bank_name;
    @BindView(R.id.et_bank_acc)
    EditText et_bank_acc;
    @BindView(R.id.ll_add_items)
    LinearLayout ll_add_items;
    @BindView(R.id.et_memo)
    EditText et_memo;
    @BindView(R.id.iv_arrow)
    ImageView iv_arrow;
    @BindView(R.id.iv_arrow_bank)
    ImageView iv_arrow_bank;
    @BindView(R.id.tv_pay_amount)
    TextView tv_pay_amount;
    @BindView(R.id.ll_goods)
    LinearLayout ll_goods;
    @BindView(R.id.tv_update)
    TextView tv_update;
    /**
     * The payer company. Its companyId feeds every request on this screen, and it is replaced when
     * the user picks another company through REQUEST_CODE.
     */
    private InvoiceCompanyBean invoiceCompanyBean;
    private InvoiceTypePopWindow<InvoiceTypesBean> invoiceTypePopWindow;
    /**
     * Payment purpose options loaded from the PAY_PURPOSE dictionary; the purpose picker refuses
     * to open while this list is empty.
     */
    private List<CompanyType> data;
    private CommitInvoiceDialog commitInvoiceDialog;
    /**
     * Guards requestSave so only one save runs at a time; it is set false before the call and
     * reset to true on both success and failure.
     */
    private boolean canSub;
    private InvoiceTypesBean invoiceTypesBean;
    /**
     * Payee bank code, set only by readMessage; it stays null when the payee was typed by hand or
     * prefilled from buyer info, and is sent as it is.
     */
    String bankCode;
    private TakeSelfBean mTakeSelfBean;
    private LastInvoiceBean mLastInvoiceBean;
    private TicketDetailResultBean.TicketDetailBean ticketDetailBean;
    private QueryBuyerInfoBean queryBuyerInfoBean;


    /**
     * Request code for the payer company chooser; onActivityResult matches it together with
     * RESULT_OK.
     */
    private int REQUEST_CODE = 291;
    private int REQUEST_PLACE = 803;
    private String json;
    /**
     * Purpose value set by the picker's third callback and sent as the pay purpose, while
     * tv_choose_invoice holds the text shown; saveData checks only the shown text.
     */
    private String enterpriseType;
    /**
     * Totals refreshed by CalculteTotal; of these, only all is sent in saveData.
     */
    private double sum = 0.00;
    private double tax = 0.00;
    private double all = 0.00;
    @BindView(R.id.tv_last_count)
    TextView tv_last_count;
    @BindView(R.id.tv_can_count)
    TextView tv_can_count;
    /**
     * A set, so a file URL reported twice by refreshCheckList is stored once.
     */
    private HashSet<String> fileUrlList = new HashSet<>();

    /**
     * Image limit and the current count; together they cap how many images the picker may return.
     */
    private int maxCount = 9;
    private int currentCount = 0;
    private int taxItemType = 0;
    private int deliveryType = 1;
    private double kuaidiPrice = 0.00;
    /**
     * Its details list is the one source of payment lines; the ll_goods rows and the totals are
     * derived from it.
     */
    SaveUploadBean saveUploadBean;
    /**
     * Stays null until queryTaxItem returns a non-null list, and is reset to null on a company
     * change; while null, adding goods opens a customer service prompt instead.
     */
    private List<TaxItemBean> taxItemBean;
    @BindView(R.id.et_company_name)
    EditText et_company_name;
    private boolean canEdit;

    /**
     * Every launcher must supply a non-null bean under the key "bean", because initData
     * dereferences it at once.
     */
    public static void startActivity(Context context, InvoiceCompanyBean invoiceCompanyBean) {
        Intent intent = new Intent(context, InvoicePayActivity.class);
        intent.putExtra("bean", invoiceCompanyBean);
        context.startActivity(intent);
    }

    /**
     * Also passes buyer info under "buy_bean", which initData uses to prefill the payee name, bank
     * and account.
     */
    public static void startActivity(Context context, InvoiceCompanyBean
            invoiceCompanyBean, QueryBuyerInfoBean myverBean) {
        Intent intent = new Intent(context, InvoicePayActivity.class);
        intent.putExtra("bean", invoiceCompanyBean);
        intent.putExtra("buy_bean", myverBean);
        context.startActivity(intent);
    }
    /**
     * Also passes a ticket detail under "detail_bean" and the canEdit flag; initData reads both
     * keys back with the same names.
     */
    public static void startActivity(Context context, InvoiceCompanyBean
            invoiceCompanyBean, QueryBuyerInfoBean myverBean, TicketDetailResultBean.TicketDetailBean ticketDetailBean, boolean canEdit) {
        Intent intent = new Intent(context, InvoicePayActivity.class);
        intent.putExtra("bean", invoiceCompanyBean);
        intent.putExtra("buy_bean", myverBean);
        intent.putExtra("detail_bean", ticketDetailBean);
        intent.putExtra("canEdit", canEdit);
        context.startActivity(intent);
    }

    @Override
    protected String getTextTitle() {
        return "付款申请";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invoice_pay;
    }

    /**
     * Runs once at creation. It creates the collections before any network callback can use them,
     * reads the extras, prefills the payer and payee fields, then starts the purpose and tax item
     * loads, which finish in no fixed order.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        data = new ArrayList<>();
        payDetails = new ArrayList<>();
        canSub = true;
        saveUploadBean = new SaveUploadBean();
        // The following line calls getCompanyId on this bean, so a launch without "bean" throws
        // here.
        invoiceCompanyBean = (InvoiceCompanyBean) getIntent().getSerializableExtra("bean");
        queryBuyerInfoBean = (QueryBuyerInfoBean) getIntent().getSerializableExtra("buy_bean");
        canEdit = getIntent().getBooleanExtra("canEdit",false);
        saveUploadBean.setCompanyId(invoiceCompanyBean.getCompanyId());
        tv_invoice_company.setText(invoiceCompanyBean.getCompanyName());
        ticketDetailBean = (TicketDetailResultBean.TicketDetailBean) getIntent().getSerializableExtra("detail_bean");

        // The balance request reads these two fields back, so it is sent only when both the bank
        // and the account are non-empty.
        et_bank.setText(invoiceCompanyBean.getBank());
        et_bank_count.setText(invoiceCompanyBean.getBankAccount());
        if (!StringUtil.isEmpty(invoiceCompanyBean.getBank()) && !StringUtil.isEmpty(invoiceCompanyBean.getBankAccount())) {
            companyBankBalanceQuery();
            tv_update.setVisibility(View.VISIBLE);
        }

        // Buyer info is optional; without it the payee fields start empty.
        if (queryBuyerInfoBean != null) {
            et_company_name.setText(queryBuyerInfoBean.getBuyCompanyName());
            et_bank_name.setText(queryBuyerInfoBean.getBank());
            et_bank_acc.setText(queryBuyerInfoBean.getBankAccount());
        }

        // All three callbacks are empty, so typing a payee name triggers nothing.
        et_company_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Setting canSub false before requestSave makes repeated taps on the dialog send only one
        // save until the response or failure resets it.
        commitInvoiceDialog = new CommitInvoiceDialog(context, new CommitInvoiceDialog.IDialogClickListener() {
            @Override
            public void click() {
                if (canSub) {
                    canSub = false;
                    requestSave(json);
                }
            }
        });
        requestCompanyType();
        queryTaxItem();
    }



    /**
     * One handler for the bound views; each case starts a separate flow, either a picker, a child
     * screen, a dialog or a network call.
     */
    @OnClick({R.id.iv_add_request, R.id.iv_arrow_bank, R.id.iv_add_code, R.id.iv_goods_add, R.id.ll_invoice, R.id.btn_apply, R.id.tv_update})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_apply:
                saveData();
                break;
            case R.id.ll_invoice:
                // Happens before requestCompanyType has returned, or when it returned nothing.
                if (data.size() == 0) {
                    return;
                }
                // The picker reports the display text and the purpose value through separate
                // callbacks; both must fire for the label and enterpriseType to match.
                OptionsPickerViewUtils.getOptionsPickerViewUtils().showCustomOptionPicker(context, data, new OptionsPickerViewUtils.OnPickItemSelected() {
                    @Override
                    public void onPickItemSelected(String str) {
                        tv_choose_invoice.setText(str);
                    }

                    @Override
                    public void opPickItemSelectedOpsition(int postion) {

                    }

                    @Override
                    public void opCityPickItemSelectedOpsition(String str) {
                        enterpriseType = str;
                    }
                });
                break;
            case R.id.iv_add_code:
                // Opens the payee chooser with the payer id and the payee name typed so far.
                ChooseTargetCompanyActivity.startActivity(context, invoiceCompanyBean.getCompanyId(), et_company_name.getText().toString().trim());

                break;
            case R.id.iv_goods_add:
                // Without tax items no line can be built, so the user is offered a customer
                // service chat instead.
                if (taxItemBean == null) {
                    new AlertDialog.Builder(this).setTitle("提示")
                            .setMessage("请尽快联系系统管理员，完成您的核税配置！")
                            .setPositiveButton("联系客服", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    // The chat page is built from the user info JSON stored in
                                    // SharedPref, using its phone, person name and company name.
                                    String str = SharedPref.getUserInfo();
                                    ContentBean contentBean = new Gson().fromJson(str, ContentBean.class);
                                    SingleWebActivity.startActivity(context, "智能客服", "https://portal.75force.com/pm/customerTalkSpace.app?cusSiteCode=SH&phone=" + contentBean.getContactPhone() + "&cusName=" + contentBean.getPersonName() + "&groupCode=HYXX_0&type=app&companyName=" + contentBean.getCompanyNmae() + "&feedback=联系系统管理员，完成您的核税配置", false);

                                }
                            })
                            .setNegativeButton("取消", null)
                            .create()
                            .show();
                    return;
                }
                // The dialog returns the chosen tax item, name, type, unit, count and price as
                // strings; the lambda turns them into one DetailsBean plus one on-screen row.
                new GoodsItemDialog(context, taxItemBean, invoiceCompanyBean.getCompanyId(), 0.00, (taxItem, name, type, unit, count, price) -> {
                    DetailsBean detailsBean;
                    // Dividing by 1.0 and multiplying by 0.0 treat the entered price as a tax-free
                    // total. For price "100" and count "4", goodsNoTaxPrice is 100.0, goodsTax is
                    // 0.0, goodsAll is 100.0 and the unit price is 25 with eight decimals; an
                    // empty count gives an empty unit price.
                    double goodsNoTaxPrice = Double.valueOf(price) / 1.0;
                    double goodsPrice = goodsNoTaxPrice;
                    double goodsTax = 0.0 * goodsNoTaxPrice;

                    double goodsAll = Double.valueOf(price);
                    View inflate = getLayoutInflater().inflate(R.layout.item_goods_temp, null);
                    TextView tv_name = inflate.findViewById(R.id.tv_name);
                    TextView tv_count = inflate.findViewById(R.id.tv_count);
                    TextView tv_price = inflate.findViewById(R.id.tv_price);
                    TextView tv_delete = inflate.findViewById(R.id.tv_delete);
                    tv_name.setText(taxItem.getItemName());
                    tv_price.setText(DoubleUtil.twoDecimal(Double.valueOf(price)) + "元");
                    // Arguments are positional, so their order must match the DetailsBean
                    // constructor: unit price, price, count, tax, then the rest.
                    detailsBean = new DetailsBean(StringUtil.isEmpty(count) ? "" : DoubleUtil.EightDecimal(Double.valueOf(goodsNoTaxPrice / Double.valueOf(count).doubleValue())), DoubleUtil.twoDecimal(goodsPrice), count, DoubleUtil.twoDecimal(goodsTax), 1 + "", unit, type, name, DoubleUtil.twoDecimal(goodsAll), taxItem.getId(), taxItem.getItemName(), taxItem.getCode());

                    // The bean is added before CalculteTotal so the new line is in the total
                    // shown.
                    saveUploadBean.getDetails().add(detailsBean);
                    CalculteTotal();
                    // The listener captures this row's view and bean, so deleting removes that
                    // pair from both the layout and the details, then re-sums.
                    tv_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ll_goods.removeView(inflate);
                            saveUploadBean.getDetails().remove(detailsBean);
                            CalculteTotal();

                        }
                    });

                    ll_goods.addView(inflate);
                }).show();
                break;

            case R.id.iv_add_checklist:
                // The picker is limited to the slots left; for example, with currentCount 3 it may
                // return at most 6 images.
                if (currentCount < maxCount) {
                    ImagePickerUtils.callImageSelect(context, false, 10001, maxCount - currentCount);
                } else {
                    Toast.makeText(context, "合同清单上限9张", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.iv_add_request:
                // The chooser opens only when the stored company count is at least 2; a value that
                // isn't an integer makes parseInt throw NumberFormatException.
                if (Integer.parseInt(SharedPref.getCompanyCount()) < 2) {
                    return;
                }
                Intent intentc = new Intent(context, ChooseCompanyActivity.class);
                intentc.putExtra("type", 9);
                startActivityForResult(intentc, REQUEST_CODE);
                break;

            case R.id.iv_arrow_bank:
                // The bank chooser answers with request code 623 and result code 624, which
                // onActivityResult matches.
                Intent intent = new Intent(context, SelectBankActivity.class);
                intent.putExtra("companyID", invoiceCompanyBean.getCompanyId());
                startActivityForResult(intent, 623);
                break;

            case R.id.tv_update:

                // Sends the update request and hides the button; message 1, posted 5000 ms later,
                // shows it again, and onDestroy removes it if still pending.
                sendCompanyBankBalanceQuery();
                tv_update.setVisibility(View.GONE);
                mTimeHandler.sendEmptyMessageDelayed(1, 5000);
                break;
        }
    }

    /**
     * Re-sums every detail's amount string. For amounts "100.00" and "25.50", all is 125.5 and the
     * label shows "125.50元"; sum equals all and tax is 0. A non-numeric amount makes
     * Double.valueOf throw.
     */
    public void CalculteTotal() {
        double all = 0;
        for (DetailsBean bean : saveUploadBean.getDetails()) {
            all = all + Double.valueOf(bean.getAmount());
        }
        double sum = all - 0;
        this.sum = sum;
        this.tax = 0;
        this.all = all;
        tv_pay_amount.setText(DoubleUtil.twoDecimal(Double.valueOf(all)) + "元");

    }

    /**
     * Appends the PAY_PURPOSE dictionary to data; since it appends without clearing, a second call
     * would duplicate the options.
     */
    private void requestCompanyType() {
        HttpClient.getClient().queryDictsBySuperCode(SharedPref.getToken(), "PAY_PURPOSE")
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .compose(HttpProvider.<List<CompanyType>>compatResult())
                .subscribe(new ProgressDialogSubscriber<List<CompanyType>>(context) {
                    @Override
                    protected void _onNext(List<CompanyType> companyTypes) {
                        data.addAll(companyTypes);


                    }

                });
    }

    /**
     * Reads the bank and account from the form fields, not from the company bean, so it reflects
     * whatever those fields hold when called. Null data shows both balances as 0.00.
     */
    private void companyBankBalanceQuery() {
        HttpClient.getClient().companyBankBalanceQuery(SharedPref.getToken(), invoiceCompanyBean.getCompanyId(), et_bank.getText().toString().trim(), et_bank_count.getText().toString().trim())
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<ExpressFeeBean>(context) {
                    @Override
                    protected void _onNext(ExpressFeeBean expressFeeBean) {
                        if (expressFeeBean != null && expressFeeBean.getData() != null) {
                            tv_last_count.setText(expressFeeBean.getData().getBalance() + "元");
                            tv_can_count.setText(expressFeeBean.getData().getAvailableBalance() + "元");
                        } else {
                            tv_last_count.setText("0.00元");
                            tv_can_count.setText("0.00元");
                        }
                    }

                });
    }

    /**
     * Asks the server to refresh the stored balance and shows a toast; it does not read the
     * balance again, so the labels keep their old values.
     */
    private void sendCompanyBankBalanceQuery() {
        HttpClient.getClient().sendCompanyBankBalanceQuery(SharedPref.getToken(), invoiceCompanyBean.getCompanyId(), et_bank.getText().toString().trim(), et_bank_count.getText().toString().trim())
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<BaseBean>(context) {
                    @Override
                    protected void _onNext(BaseBean baseBean) {
                        Log.i("", "");
                        ToastUtil.showToast(context, "提交余额更新申请已完成");
                    }


                });
    }


    /**
     * Loads the tax items for the current payer company. Unlike the other requests, compatResult
     * is composed before the scheduler binding. A failure is only logged, which leaves taxItemBean
     * null.
     */
    private void queryTaxItem() {
        HttpClient.getClient().queryTaxItem(SharedPref.getToken(), "", invoiceCompanyBean.getCompanyId())
                .compose(HttpProvider.<List<TaxItemBean>>compatResult())
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(new ErrorHandlerNull<List<TaxItemBean>>(context) {
                    @Override
                    protected void _onNext(List<TaxItemBean> t) {
                        if (t == null) {
                            new AlertDialog.Builder(context).setTitle("提示")
                                    .setMessage("请尽快联系系统管理员，完成您的核税配置！")
                                    .setPositiveButton("联系客服", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            String str = SharedPref.getUserInfo();
                                            ContentBean contentBean = new Gson().fromJson(str, ContentBean.class);
                                            SingleWebActivity.startActivity(context, "智能客服", "https://portal.75force.com/pm/customerTalkSpace.app?cusSiteCode=SH&phone=" + contentBean.getContactPhone() + "&cusName=" + contentBean.getPersonName() + "&groupCode=HYXX_0&type=app&companyName=" + contentBean.getCompanyNmae() + "&feedback=联系系统管理员，完成您的核税配置", false);

                                        }
                                    })
                                    .setNegativeButton("取消", null)
                                    .create()
                                    .show();
                        } else {
                            taxItemBean = t;
                        }

                    }

                    @Override
                    protected void onFail(BaseException t) {
                        Log.i("kkk", "kkk");
                    }
                });
    }



    /**
     * Posts a prepared JSON string with the token; canSub returns to true on both paths so the
     * commit dialog can send again.
     */
    private void requestSave(String json) {
        HttpClient.getClient().save(SharedPref.getToken(), json)
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<BaseBean>(context) {
                    @Override
                    protected void _onNext(BaseBean baseBean) {
                        canSub = true;
                        if (baseBean.isSuccess()) {
                            baseBean.getData().toString();
                        } else {
                            Toast.makeText(mContext, baseBean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    protected void onFail(BaseException t) {
                        super.onFail(t);
                        canSub = true;
                    }
                });
    }

    /**
     * Rebuilt from the details on every saveData call.
     */
    List<BankPayBean> payDetails;

    /**
     * Checks the payer, payer bank, payer account, payee name, payee bank, payee account and
     * purpose in that order; the first empty one shows a toast and stops. The goods check comes
     * only after the request object is built.
     */
    public void saveData() {
        if (StringUtil.isEmpty(tv_invoice_company.getText().toString().trim())) {
            ToastUtil.showToast(context, "请选择付款方企业！");
            return;
        }
        if (StringUtil.isEmpty(et_bank.getText().toString().trim())) {
            ToastUtil.showToast(context, "请输入付款方开户行！");
            return;
        }
        if (StringUtil.isEmpty(et_bank_count.getText().toString().trim())) {
            ToastUtil.showToast(context, "请输入付款方银行账号！");
            return;
        }
        if (StringUtil.isEmpty(et_company_name.getText().toString().trim())) {
            ToastUtil.showToast(context, "请输入收款企业名！");
            return;
        }
        if (StringUtil.isEmpty(et_bank_name.getText().toString().trim())) {
            ToastUtil.showToast(context, "请输入收款银行名称！");
            return;
        }
        if (StringUtil.isEmpty(et_bank_acc.getText().toString().trim())) {
            ToastUtil.showToast(context, "请输入收款银行账号！");
            return;
        }
        if (StringUtil.isEmpty(tv_choose_invoice.getText().toString().trim())) {
            ToastUtil.showToast(context, "请选择付款用途！");
            return;
        }

        SaveBankPayBean mSaveBankPayBean = new SaveBankPayBean();
        mSaveBankPayBean.setCompanyId(invoiceCompanyBean.getCompanyId());
        mSaveBankPayBean.setPayBank(et_bank.getText().toString().trim());
        mSaveBankPayBean.setPayBankAccount(et_bank_count.getText().toString().trim());
        mSaveBankPayBean.setPayeeName(et_company_name.getText().toString().trim());
        mSaveBankPayBean.setPayeeBank(et_bank_name.getText().toString().trim());
        mSaveBankPayBean.setPayeeBankAccount(et_bank_acc.getText().toString().trim());
        mSaveBankPayBean.setPayeeBankCode(bankCode);
        // Uses the total from the last CalculteTotal run, which ran after every add and delete.
        mSaveBankPayBean.setAmount(all);
        mSaveBankPayBean.setPayPurpose(enterpriseType);
        mSaveBankPayBean.setPayMemo(et_memo.getText().toString().trim());

        // Cleared first so pressing apply again after a failed attempt doesn't send the lines
        // twice.
        payDetails.clear();
        for (DetailsBean bean : saveUploadBean.getDetails()) {
            payDetails.add(new BankPayBean(bean.getAmount(), bean.getTaxItemName()));
        }
        // Checked after conversion because the list is empty exactly when no goods rows were
        // added.
        if (payDetails.size() == 0) {
            ToastUtil.showToast(context, "请输入商品信息！");
            return;
        }

        mSaveBankPayBean.setPayDetails(payDetails);
        mSaveBankPayBean.setToken(SharedPref.getToken());
        Gson gson = new Gson();
        String strEntity = gson.toJson(mSaveBankPayBean);
        // Gson serializes the whole bean, token included, and OkHttp sends it as a UTF-8 JSON
        // body.
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json;charset=UTF-8"), strEntity);
        HttpClient.getClient().saveCompanyBankPay(body)
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<BaseBean>(context) {
                    @Override
                    protected void _onNext(BaseBean baseBean) {
                        // Only result "1" closes the screen; any other result shows the server
                        // message and leaves the form filled for another try.
                        if ("1".equals(baseBean.getResult())) {
                            Toast.makeText(mContext, baseBean.getMessage(), Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(mContext, baseBean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                });
    }

    /**
     * Handles the payer company chooser, the bank chooser, the image picker and a place result;
     * each branch matches its own request and result codes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PLACE && resultCode == RESULT_OK) {
            Log.i("", "");
            PlaceBean placeBean = (PlaceBean) data.getSerializableExtra("data");

        } else if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            Log.i("", "");
            // The bean is replaced before the name comparison, so a pick whose name matches the
            // shown one keeps the new bean but skips the reload below.
            invoiceCompanyBean = (InvoiceCompanyBean) data.getSerializableExtra("data");
            if (tv_invoice_company.getText().toString().trim().equals(invoiceCompanyBean.getCompanyName())) {
                return;
            }

            // taxItemBean is cleared before the new query so goods can't be added with the old
            // company's tax items while it runs; lines already added stay.
            saveUploadBean.setCompanyId(invoiceCompanyBean.getCompanyId());
            taxItemBean = null;
            queryTaxItem();
            tv_invoice_company.setText(invoiceCompanyBean.getCompanyName());
            et_bank.setText(invoiceCompanyBean.getBank());
            et_bank_count.setText(invoiceCompanyBean.getBankAccount());
            if (!StringUtil.isEmpty(invoiceCompanyBean.getBank()) && !StringUtil.isEmpty(invoiceCompanyBean.getBankAccount())) {
                companyBankBalanceQuery();
                tv_update.setVisibility(View.VISIBLE);
            }

            Toast t =Toast.makeText(context,  "变更企业，重新获数据！", Toast.LENGTH_LONG);
            //显示在顶部,x轴偏移0个像素点,y轴偏移200个像素点
            t.setGravity(Gravity.TOP,0,200);
            t.show();

        } else if (resultCode == RESULT_OK && requestCode == 10001) {
            PictureSelector.obtainMultipleResult(data);

        } else if (resultCode == 624 && requestCode == 623) {
            // Fills the payer bank fields with the chosen bank's name and account.
            et_bank.setText(data.getStringExtra("bankName"));
            et_bank_count.setText(data.getStringExtra("bankAccount"));
            // This check reads the bank just chosen, and the balance query uses the form's bank
            // and account.
            if (!StringUtil.isEmpty(data.getStringExtra("bankName")) && !StringUtil.isEmpty(data.getStringExtra("bankAccount"))) {
                companyBankBalanceQuery();
                tv_update.setVisibility(View.VISIBLE);
            }
            Toast t =Toast.makeText(context,  "变更开票企业，重新获余额数据！", Toast.LENGTH_LONG);
            //显示在顶部,x轴偏移0个像素点,y轴偏移200个像素点
            t.setGravity(Gravity.TOP,0,200);
            t.show();
        }
    }


    /**
     * Returning true marks this screen as using EventBus, for the readMessage and refreshCheckList
     * subscribers.
     */
    @Override
    public boolean useEventBus() {
        return true;
    }


    /**
     * Runs on the main thread, so it can write the views directly; it fills the payee fields and
     * keeps the payee bank code for saveData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void readMessage(RowsResultBean invoiceBuyCompanysBean) {
        et_company_name.setText(invoiceBuyCompanysBean.getPayeeName());
        et_bank_name.setText(invoiceBuyCompanysBean.getPayeeBank());
        et_bank_acc.setText(invoiceBuyCompanysBean.getPayeeBankAccount());
        bankCode = invoiceBuyCompanysBean.getPayeeBankCode();

    }

    /**
     * 记录选中的合同清单条目的文件地址
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshCheckList(List<CheckListChildBean> data) {
        for (int i = 0; i < data.size(); i++) {
            CheckListChildBean checkListChildBean = data.get(i);
            boolean choose = checkListChildBean.isChoose();
            if (choose) {
                fileUrlList.add(checkListChildBean.getFileUrl());
            }
        }

    }

    /**
     * Request code matched in onRequestPermissionsResult for the phone call permission.
     */
    private final static int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;

    /**
     * Dials a fixed number when the permission is granted, and shows a toast otherwise; the length
     * check handles an empty result array from a cancelled request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CALL_PHONE:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    AppUtil.CallPhone(context, "4000000000");
                    //申请成功，可以拨打电话  
                } else {

                    Toast.makeText(InvoicePayActivity.this, "授权失败！", Toast.LENGTH_SHORT).show();
                }
                return;
        }

    }

    /**
     * Removing the pending message stops the handler from touching tv_update after the screen is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimeHandler != null) {
            //移除待处理的消息
            mTimeHandler.removeMessages(1);
            mTimeHandler = null;
        }
    }

    /**
     * Created during field setup on the main thread, so messages run there; what 1 shows the
     * refresh button, what 0 hides it, and other values are ignored.
     */
    Handler mTimeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    tv_update.setVisibility(View.GONE);
                    break;
                case 1:
                    tv_update.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };

}
