/*
 * Adds or edits one bank account of a company and sends it to the server. The company id and an
 * optional account bean come in as extras, and initData fills the form from the bean when there is
 * one. The type and currency pickers each load a server dictionary, then fill a text view with the
 * display name and a separate field with the matching id. The date picker fills the date view.
 * Save checks the form, sends the ids and texts, and on success posts an InvoiceHeadEvent, which
 * the bank list screen handles by reloading from page 1, and then closes this screen.
 */
package com.solvevio.invoiceapplication.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.BankBean;
import com.solvevio.invoiceapplication.bean.BaseBean;
import com.solvevio.invoiceapplication.bean.CompanyType;
import com.solvevio.invoiceapplication.bean.InvoiceTypesBean;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.event.InvoiceHeadEvent;
import com.solvevio.invoiceapplication.net.HttpClient;
import com.solvevio.invoiceapplication.net.HttpProvider;
import com.solvevio.invoiceapplication.rx.subscriber.ProgressDialogSubscriber;
import com.solvevio.invoiceapplication.ui.base.utils.StringUtil;
import com.solvevio.invoiceapplication.ui.base.utils.ToastUtil;
import com.solvevio.invoiceapplication.ui.popwindow.InvoiceTypePopWindow;
import com.solvevio.invoiceapplication.util.OptionsPickerViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Adds or edits one bank account of a company. A null "bean" extra means add, otherwise the passed
 * account is edited.
 */
public class CompanyBankDetailActivity extends BaseActivity {
    @BindView(R.id.btn_save)
    TextView btn_save;
    @BindView(R.id.tv_account_type)
    TextView tv_account_type;
    @BindView(R.id.tv_accountcurrency)
    TextView tv_accountcurrency;
    @BindView(R.id.tv_openDate)
    TextView tv_openDate;
    @BindView(R.id.et_accountnumber)
    EditText et_accountnumber;
    @BindView(R.id.et_address)
    EditText et_address;
    private boolean isEdit;
    /**
     * Null in add mode. On save, its id chooses between creating and updating.
     */
    private BankBean bankBean;
    /**
     * Read from the "companyId" extra and sent with every save so the account is stored under that
     * company.
     */
    private String companyId;
    /**
     * Dictionary ids for the account type and currency, sent on save. Only the picker callbacks
     * set them; the text views hold just the display names.
     */
    private String id_tv_account_type;
    private String id_tv_accountcurrency;
    private InvoiceTypePopWindow<InvoiceTypesBean> invoiceTypePopWindow;



    /**
     * Reused picker sources. Each query clears and refills its own list rather than replacing it.
     */
    private List<CompanyType> data=new ArrayList<>();
    private List<CompanyType> data_CURRENCY=new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_company_bank_detail;
    }

    /**
     * The bean is read back with getSerializableExtra and cast, so it must arrive as a
     * Serializable. Passing null leaves the extra null, which getTextTitle and initData treat as
     * add mode.
     */
    public static void startActivity(Context context, String companyId, BankBean bankBean) {
        Intent intent = new Intent(context, CompanyBankDetailActivity.class);
        intent.putExtra("companyId",companyId);
        intent.putExtra("bean",bankBean);
        context.startActivity(intent);

    }

    @Override
    protected String getTextTitle() {
        // The title is chosen from the extras directly, because it can be asked for before
        // initData has read the bean.
        if(getIntent().getSerializableExtra("bean")!=null){
            return "修改";
        }else{
            return "新增";
        }

    }

    /**
     * In add mode the views keep their layout text and both id fields stay null until a picker
     * sets them.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        companyId = intent.getStringExtra("companyId");
        bankBean = (BankBean) intent.getSerializableExtra("bean");
        // Editing fills the fields and the picked ids from the bean.
        if(bankBean!=null){
            // Copying the stored ids means an edit that never reopens the pickers still sends the
            // account's current type and currency.
            id_tv_account_type = bankBean.getAccountType();
            id_tv_accountcurrency = bankBean.getAccountCurrency();
            tv_account_type.setText(bankBean.getAccountTypeName());
            et_accountnumber.setText(bankBean.getAccountNumber());
            et_address.setText(bankBean.getAccountBank());
            tv_accountcurrency.setText(bankBean.getAccountCurrencyName());
            // The stored date text is shown unchanged and is sent back unchanged unless the date
            // picker replaces it.
            tv_openDate.setText(bankBean.getOpenDate());
        }



    }


    /**
     * The four bound views share this handler, which branches on the clicked view id.
     */
    @OnClick({R.id.btn_save,R.id.tv_openDate,R.id.iv_search_account_type,R.id.iv_search_accountcurrency})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.btn_save:

                // Checks run in form order. The first empty field shows its toast and stops the
                // save.
                if(StringUtil.isEmpty(tv_account_type.getText().toString().trim())){
                    ToastUtil.showToast(context,"请选择账户类型！");
                    return;
                }
                if(StringUtil.isEmpty(et_accountnumber.getText().toString().trim())){
                    ToastUtil.showToast(context,"银行账号不能为空！");
                    return;
                }
                if(StringUtil.isEmpty(et_address.getText().toString().trim())){
                    ToastUtil.showToast(context,"开户行不能为空！");
                    return;
                }
                if(StringUtil.isEmpty(tv_accountcurrency.getText().toString().trim())){
                    ToastUtil.showToast(context,"请选择账户币种！");
                    return;
                }
                if(StringUtil.isEmpty(tv_openDate.getText().toString().trim())){
                    ToastUtil.showToast(context,"请选择账户开户日期！");
                    return;
                }
                // The date view can still hold its prompt text, which contains "请选择". That text
                // counts as no date chosen.
                if(tv_openDate.getText().toString().trim().contains("请选择")){
                    ToastUtil.showToast(context,"请选择账户开户日期！");
                    return;
                }
                // A null id asks the server to create a new account. The bean's id asks it to
                // update that account.
                HttpClient.getClient().saveBankInfo(SharedPref.getToken(),bankBean==null?null:bankBean.getId(),companyId,
                        id_tv_account_type,et_address.getText().toString().trim(),
                        et_accountnumber.getText().toString().trim(),
                        id_tv_accountcurrency,
                        tv_openDate.getText().toString().trim()).compose(HttpProvider
                        .bindLiefAndSchedulers(context)).subscribe(new ProgressDialogSubscriber<BaseBean>(context) {
                    // Only _onNext is overridden here. Anything else about the request is left to
                    // ProgressDialogSubscriber.
                    @Override
                    protected void _onNext(BaseBean baseBean) {
                        // Both outcomes show the server message. Only success posts the event and
                        // closes the screen.
                        if(baseBean.isSuccess()){
                            Toast.makeText(mContext, baseBean.getMessage(), Toast.LENGTH_SHORT).show();

                            //通知刷新
                            EventBus.getDefault().post(new InvoiceHeadEvent());
                            // The event is posted before finishing. The list screen receives it on
                            // the main thread and reloads with its current filter.
                            CompanyBankDetailActivity.this.finish();
                        }else{
                            // On failure the screen stays open with the entered values, so the
                            // user can correct them and save again.
                            Toast.makeText(mContext, baseBean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            case R.id.iv_search_account_type:

                // Loads the account-type dictionary. compatResult unwraps the response to the bare
                // list.
                HttpClient.getClient().queryDictsBySuperCode(SharedPref.getToken(),"BANK_ACCOUNT_TYPE")
                        .compose(HttpProvider.bindLiefAndSchedulers(context)).compose(HttpProvider.compatResult())
                        .subscribe(new ProgressDialogSubscriber<List<CompanyType>>(context) {
                            // Each tap on the search icon queries the dictionary again, so the
                            // picker always shows the server's current list.
                            @Override
                            protected void _onNext(List<CompanyType> companyTypes) {
                                // An empty dictionary shows no picker, and the previous choice
                                // stays.
                                if (companyTypes.size()==0){
                                    return;
                                }
                                // The list is cleared and refilled in place, so the field keeps
                                // pointing at the same instance that is handed to the picker.
                                data.clear();
                                data.addAll(companyTypes);
                                //显示类别
                                OptionsPickerViewUtils optionsPickerViewUtils = OptionsPickerViewUtils.getOptionsPickerViewUtils();
                                // The name and id callbacks fire separately. The form shows the
                                // name, and the save request uses the id.
                                optionsPickerViewUtils.showCustomOptionPicker(context, data, new OptionsPickerViewUtils.OnPickItemSelected() {
                                    @Override
                                    public void onPickItemSelected(String selectedText) {
                                        // Only the display name is set here. The matching id
                                        // arrives through opCityPickItemSelectedOpsition.
                                        tv_account_type.setText(selectedText);
                                    }

                                    // The position is not used, because the id callback already
                                    // identifies the choice.
                                    @Override
                                    public void opPickItemSelectedOpsition(int positnion) {

                                    }

                                    @Override
                                    public void opCityPickItemSelectedOpsition(String id) {
                                        // This id replaces the one copied from the bean, so an
                                        // edit can change the account type.
                                        id_tv_account_type=id;
                                    }
                                });
                            }
                        });
                break;
            case R.id.iv_search_accountcurrency:

                // Same flow as the account type, using the currency dictionary and its own list
                // and id field.
                HttpClient.getClient().queryDictsBySuperCode(SharedPref.getToken(),"CURRENCY")
                        .compose(HttpProvider.bindLiefAndSchedulers(context)).compose(HttpProvider.compatResult())
                        .subscribe(new ProgressDialogSubscriber<List<CompanyType>>(context) {
                            @Override
                            protected void _onNext(List<CompanyType> companyTypes) {
                                // An empty currency dictionary returns before the list or picker
                                // is touched, so the earlier currency stays.
                                if (companyTypes.size()==0){
                                    return;
                                }
                                data_CURRENCY.clear();
                                data_CURRENCY.addAll(companyTypes);
                                //显示类别
                                OptionsPickerViewUtils optionsPickerViewUtils = OptionsPickerViewUtils.getOptionsPickerViewUtils();
                                optionsPickerViewUtils.showCustomOptionPicker(context, data_CURRENCY, new OptionsPickerViewUtils.OnPickItemSelected() {
                                    @Override
                                    public void onPickItemSelected(String selectedText) {
                                        // Once this name is set, the currency check in save no
                                        // longer fails, even if no id callback has run yet.
                                        tv_accountcurrency.setText(selectedText);
                                    }

                                    @Override
                                    public void opPickItemSelectedOpsition(int positnion) {

                                    }

                                    @Override
                                    public void opCityPickItemSelectedOpsition(String id) {
                                        // The currency id sent on save comes from here after a
                                        // pick, or from the bean when editing.
                                        id_tv_accountcurrency=id;
                                    }
                                });
                            }
                        });
                break;
            case R.id.tv_openDate:
                // The date picker is bound to this activity and fills only the display text. The
                // date has no separate id field.
                OptionsPickerViewUtils.getOptionsPickerViewUtils().showTimePickerView(this, new OptionsPickerViewUtils.OnPickItemSelected() {
                    @Override
                    public void onPickItemSelected(String selectedText) {
                        // The picked date text is sent unchanged as the open date on save.
                        tv_openDate.setText(selectedText);
                    }

                    @Override
                    public void opPickItemSelectedOpsition(int positnion) {

                    }

                    // A date has no dictionary id, so this callback does nothing.
                    @Override
                    public void opCityPickItemSelectedOpsition(String id) {

                    }
                },false,2);
                break;

        }
    }
}
