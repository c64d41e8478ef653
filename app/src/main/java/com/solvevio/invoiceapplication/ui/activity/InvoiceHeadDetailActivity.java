/*
 * Shows one buyer invoice header (company name, tax number, address, phone, bank, account) in six
 * text fields. From here the user can edit and save it, copy it to the clipboard, or start an
 * invoice application with it. The isEdit flag drives the screen: initData sets it from whether a
 * RowsResultBean arrived in the intent, setEdit applies it to the fields and buttons, and the edit
 * button either switches to edit mode or validates the fields and calls requestSave. A successful
 * save posts InvoiceHeadEvent and closes the screen. The invoice path reads the stored user info
 * in checkAuth to decide whether InvoiceApplyActivity may open.
 */
package com.solvevio.invoiceapplication.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.solvevio.invoiceapplication.bean.BaseBean;
import com.solvevio.invoiceapplication.bean.ContentBean;
import com.solvevio.invoiceapplication.bean.InvoiceCompanyBean;
import com.solvevio.invoiceapplication.bean.QueryBuyerInfoBean;
import com.solvevio.invoiceapplication.bean.RowsResultBean;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.event.InvoiceHeadEvent;
import com.solvevio.invoiceapplication.net.HttpClient;
import com.solvevio.invoiceapplication.net.HttpProvider;
import com.solvevio.invoiceapplication.net.Params;
import com.solvevio.invoiceapplication.rx.subscriber.ProgressDialogSubscriber;
import com.solvevio.invoiceapplication.ui.base.utils.StringUtil;
import com.solvevio.invoiceapplication.util.ImageLoaderManager;
import com.solvevio.invoiceapplication.util.UIUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InvoiceHeadDetailActivity extends BaseActivity {
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.et_address)
    EditText et_address;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_bank)
    EditText et_bank;
    @BindView(R.id.et_acc)
    EditText et_acc;
    @BindView(R.id.btn_edit)
    TextView btn_edit;
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.iv_search)
    ImageView iv_search;
    @BindView(R.id.ll_go_invoice)
    LinearLayout ll_go_invoice;
    @BindView(R.id.tv_filter)
    TextView tv_filter;

    /**
     * True while the fields are editable and the edit button acts as save, false while viewing a
     * loaded record; set in initData and flipped by the edit button and by a successful save.
     */
    private boolean isEdit;
    /**
     * Record passed in by startActivity, or null when the screen starts empty; requestSave sends
     * its id as buyCompanyId only when it is non-null.
     */
    private RowsResultBean invoiceBuyCompanysBean;

    @Override
    protected String getTextTitle() {
        return "发票抬头详情";
    }

    /**
     * The bean travels as a Serializable extra under the key "data", the same key initData reads
     * back; passing null opens the screen in edit mode with empty fields.
     */
    public static void startActivity(Context context, RowsResultBean invoiceBuyCompanysBean) {
        Intent intent = new Intent(context, InvoiceHeadDetailActivity.class);
        intent.putExtra("data", invoiceBuyCompanysBean);
        context.startActivity(intent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A missing or null extra leaves the bean null, which selects the empty, editable branch
        // below.
        invoiceBuyCompanysBean = (RowsResultBean) getIntent().getSerializableExtra("data");
        tv_filter.setText("复制");
        Drawable rightImg = getResources().getDrawable(R.mipmap.copy);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first; without bounds the copy icon would not show.
        rightImg.setBounds(0, 0, rightImg.getMinimumWidth(), rightImg.getMinimumHeight());
        tv_filter.setCompoundDrawables(rightImg, null, null, null);
        tv_filter.setVisibility(View.VISIBLE);
        if (invoiceBuyCompanysBean != null) {
            isEdit = false;
            et_name.setText(invoiceBuyCompanysBean.getBuyCompanyName());
            et_code.setText(invoiceBuyCompanysBean.getTaxNumber());
            et_address.setText(invoiceBuyCompanysBean.getAddress());
            et_phone.setText(invoiceBuyCompanysBean.getPhone());
            et_bank.setText(invoiceBuyCompanysBean.getBank());
            et_acc.setText(invoiceBuyCompanysBean.getBankAccount());
            ImageLoaderManager.loadImage(context, invoiceBuyCompanysBean.getQrUrl(), iv);
        } else {
            isEdit = true;
        }
        // Called after both branches so the field states and button label always match the isEdit
        // just chosen.
        setEdit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invoice_head_detail;
    }

    @OnClick({R.id.btn_edit, R.id.tv_filter, R.id.iv, R.id.iv_search, R.id.ll_go_invoice})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_edit:
                // In edit mode the button saves: the six fields are checked in display order and
                // the first blank one (after trimming) stops the save with its own toast, so only
                // one message shows per tap.
                if (isEdit) {
                    if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
                        Toast.makeText(context, "请输入名称", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(et_code.getText().toString().trim())) {
                        Toast.makeText(context, "请输入税号", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(et_address.getText().toString().trim())) {
                        Toast.makeText(context, "请输入公司地址", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
                        Toast.makeText(context, "请输入电话号码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(et_bank.getText().toString().trim())) {
                        Toast.makeText(context, "请输入开户银行", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(et_acc.getText().toString().trim())) {
                        Toast.makeText(context, "请输入银行账号", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // A non-empty account number is still refused if it contains any '*'.
                    if (et_acc.getText().toString().trim().contains("*")) {
                        Toast.makeText(context, "请输入正确银行账号", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    requestSave();
                } else {
                    isEdit = true;
                    setEdit();
                }
                break;
            case R.id.iv_search:
                SearchPurchaseCompanyActivity.startActivity(context, 1, et_name.getText().toString().trim());
                break;
            case R.id.ll_go_invoice:
                // The buyer is built from what the fields currently show, untrimmed, not from
                // invoiceBuyCompanysBean.
                QueryBuyerInfoBean queryBuyerInfoBean = new QueryBuyerInfoBean();
                queryBuyerInfoBean.setAddress(et_address.getText().toString());
                queryBuyerInfoBean.setBank(et_bank.getText().toString());
                queryBuyerInfoBean.setBankAccount(et_acc.getText().toString());
                queryBuyerInfoBean.setBuyCompanyName(et_name.getText().toString());
                queryBuyerInfoBean.setPhone(et_phone.getText().toString());
                queryBuyerInfoBean.setTaxNumber(et_code.getText().toString());
                checkAuth(queryBuyerInfoBean);
                break;
            case R.id.tv_filter:
                // Builds six labelled lines, each a label such as "公司:" followed by the trimmed
                // field and a newline, with no newline after the last (account) line.
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("公司:").append(et_name.getText().toString().trim()).append("\n")
                        .append("税号:").append(et_code.getText().toString().trim()).append("\n")
                        .append("公司地址:").append(et_address.getText().toString().trim()).append("\n")
                        .append("电话号码:").append(et_phone.getText().toString().trim()).append("\n")
                        .append("开户银行:").append(et_bank.getText().toString().trim()).append("\n")
                        .append("银行账号:").append(et_acc.getText().toString().trim());
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // If the clipboard service is unavailable nothing is copied, but the copied toast
                // below still shows.
                if (cm != null)
                    cm.setPrimaryClip(ClipData.newPlainText(null, stringBuilder.toString()));
                Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Parses the logged-in user's info from SharedPref as JSON into a ContentBean and decides from
     * it whether the invoice application may start. It expects a numeric companyCount; a
     * non-numeric count makes Integer.valueOf throw NumberFormatException.
     */
    private void checkAuth(QueryBuyerInfoBean queryBuyerInfoBean) {
        String userInfo = SharedPref.getUserInfo();
        ContentBean contentBean = new Gson().fromJson(userInfo, ContentBean.class);
        // A status other than "2" stops here whatever the company count is.
        if (!"2".equals(contentBean.getStatus())) {
            Toast.makeText(context, "个人认证未审核", Toast.LENGTH_SHORT).show();
        } else if ((Integer.valueOf(contentBean.getCompanyCount())) == 0) {
            Toast.makeText(context, "请先认证企业", Toast.LENGTH_SHORT).show();
        } else if ((Integer.valueOf(contentBean.getCompanyCount())) > 1) {
            // With several companies a default companyId must be set. When it is empty, the next
            // step uses the separately stored status and company count in SharedPref, not the
            // parsed bean: count "0" opens CompanyAuthActivity, and any other count opens the
            // company list.
            if (StringUtil.isEmpty(contentBean.getCompanyId())) {
                Toast.makeText(context, "请先设置默认企业", Toast.LENGTH_SHORT).show();
                if ("2".equals(SharedPref.getStatus())) {
                    if ("0".equals(SharedPref.getCompanyCount())) {
                        startActivity(new Intent(context, CompanyAuthActivity.class));
                    } else {
                        CompanyListActivity.startActivity(context, 0);
                    }
                } else {
                    Toast.makeText(context, "个人认证未审核", Toast.LENGTH_SHORT).show();
                }
            } else {
                if (!"2".equals(contentBean.getAuthenticationStatus())) {
                    Toast.makeText(context, "请先认证企业", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // Copies the seller details from the user's info into an InvoiceCompanyBean;
                    // the single-company branch below builds the same bean.
                    InvoiceCompanyBean bean = new InvoiceCompanyBean();
                    bean.setTaxNumber(contentBean.getTaxNumber());
                    bean.setPhone(contentBean.getPhone());
                    bean.setCompanyName(contentBean.getCompanyNmae());
                    bean.setBankAccount(contentBean.getBankAccount());
                    bean.setBank(contentBean.getBank());
                    bean.setAddress(contentBean.getAddress());
                    bean.setAuthenticationStatus(contentBean.getAuthenticationStatus());
                    bean.setCompanyId(contentBean.getCompanyId());
                    InvoiceApplyActivity.startActivity(context, bean, queryBuyerInfoBean);
                }
            }
        } else if ((Integer.valueOf(contentBean.getCompanyCount()) == 1) && !"2".equals(contentBean.getAuthenticationStatus())) {
            Toast.makeText(context, "请先认证企业", Toast.LENGTH_SHORT).show();
        } else if ((Integer.valueOf(contentBean.getCompanyCount()) == 1) && "2".equals(contentBean.getAuthenticationStatus())) {
            InvoiceCompanyBean bean = new InvoiceCompanyBean();
            bean.setTaxNumber(contentBean.getTaxNumber());
            bean.setPhone(contentBean.getPhone());
            bean.setCompanyName(contentBean.getCompanyNmae());
            bean.setBankAccount(contentBean.getBankAccount());
            bean.setBank(contentBean.getBank());
            bean.setAddress(contentBean.getAddress());
            bean.setAuthenticationStatus(contentBean.getAuthenticationStatus());
            bean.setCompanyId(contentBean.getCompanyId());
            InvoiceApplyActivity.startActivity(context, bean, queryBuyerInfoBean);
        }
    }

    /**
     * Passes isEdit to UIUtil.setEdit for all six fields, then swaps the controls: edit mode shows
     * the search icon and the save label and hides the invoice link, and view mode does the
     * opposite.
     */
    private void setEdit() {
        UIUtil.setEdit(isEdit, et_name);
        UIUtil.setEdit(isEdit, et_code);
        UIUtil.setEdit(isEdit, et_address);
        UIUtil.setEdit(isEdit, et_phone);
        UIUtil.setEdit(isEdit, et_bank);
        UIUtil.setEdit(isEdit, et_acc);
        if (isEdit) {
            ll_go_invoice.setVisibility(View.GONE);
            iv_search.setVisibility(View.VISIBLE);
            btn_edit.setText("保存");
        } else {
            iv_search.setVisibility(View.GONE);
            ll_go_invoice.setVisibility(View.VISIBLE);
            btn_edit.setText("编辑");
        }
    }

    /**
     * Sends the trimmed fields together with the stored token. It is only reached after onClick's
     * checks, so every field is non-blank and the account has no '*'.
     */
    private void requestSave() {
        Params params = new Params();
        params.put("token", SharedPref.getToken());
        params.put("buyerName", et_name.getText().toString().trim());
        params.put("buyerTaxNum", et_code.getText().toString().trim());
        params.put("dAddress", et_address.getText().toString().trim());
        params.put("dBank", et_bank.getText().toString().trim());
        params.put("dPhone", et_phone.getText().toString().trim());
        params.put("dBankAccount", et_acc.getText().toString().trim());
        if (invoiceBuyCompanysBean != null)
            params.put("buyCompanyId", invoiceBuyCompanysBean.getId());
        // The request is composed with HttpProvider.bindLiefAndSchedulers(context) and subscribed
        // with a progress-dialog subscriber; only _onNext is handled here.
        HttpClient.getClient().saveEinvoiceAccountBuyCompany(params).compose(HttpProvider.bindLiefAndSchedulers(context)).subscribe(new ProgressDialogSubscriber<BaseBean>(context) {
            @Override
            protected void _onNext(BaseBean bean) {
                // The server's message is shown whether or not the save succeeded; on failure the
                // screen stays in edit mode with the entered values.
                Toast.makeText(mContext, bean.getMessage(), Toast.LENGTH_SHORT).show();
                if (bean.isSuccess()) {
                    // On success the flag flips back to view mode and InvoiceHeadEvent is posted
                    // on the default EventBus before this screen finishes.
                    isEdit = !isEdit;
                    setEdit();
                    EventBus.getDefault().post(new InvoiceHeadEvent());
                    InvoiceHeadDetailActivity.this.finish();
                }
            }
        });
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * Fills the six fields on the main thread from any RowsResultBean posted to it. Only the text
     * changes: invoiceBuyCompanysBean and isEdit stay as they were, so a later save still sends
     * the id of the record the screen was opened with, if any.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void readMessage(RowsResultBean point) {
        et_code.setText(point.getTaxNumber());
        et_name.setText(point.getBuyCompanyName());
        et_bank.setText(point.getBank());
        et_acc.setText(point.getBankAccount());
        et_address.setText(point.getAddress());
        et_phone.setText(point.getPhone());
    }
}
