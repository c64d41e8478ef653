/*
 * Form for adding or editing a purchasing company's invoice details under the customer ID from the
 * "id" extra. When a "bean" extra is present, the fields are prefilled from it, the title reads
 * "详情" and the record's ID is sent with the save; otherwise the title is "新增" and that ID is null.
 * The search icon opens SearchPurchaseCompanyActivity with the current name, and any
 * RowsResultBean posted on EventBus overwrites the six fields through readMessage. submit requires
 * a name and a tax number, calls saveBuyCompanys, and closes the screen when the response reports
 * success.
 */
package com.solvevio.invoiceapplication.ui.activity.supply;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.BaseBean;
import com.solvevio.invoiceapplication.bean.RowsResultBean;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.event.InvoiceHeadEvent;
import com.solvevio.invoiceapplication.net.HttpClient;
import com.solvevio.invoiceapplication.net.HttpProvider;
import com.solvevio.invoiceapplication.rx.subscriber.ProgressDialogSubscriber;
import com.solvevio.invoiceapplication.ui.activity.BaseActivity;
import com.solvevio.invoiceapplication.ui.activity.SearchPurchaseCompanyActivity;
import com.solvevio.invoiceapplication.ui.base.utils.StringUtil;
import com.solvevio.invoiceapplication.ui.base.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CustomerDetailActivity extends BaseActivity {
    /**
     * Customer ID from the "id" extra, sent as the second argument of every save.
     */
    private String id;
    /**
     * Null in add mode; it decides the title, the prefill and the record ID sent on save.
     */
    private RowsResultBean mRowsResultBean;
    @BindView(R.id.tv_bank)
    EditText tv_bank;
    @BindView(R.id.tv_no)
    EditText tv_no;
    @BindView(R.id.tv_bank_count)
    EditText tv_bank_count;
    @BindView(R.id.tv_address)
    EditText tv_address;
    @BindView(R.id.tv_phone)
    EditText tv_phone;
    @BindView(R.id.tv_name)
    EditText tv_name;
    @BindView(R.id.btn_modify_ok)
    Button btn_modify_ok;

    @BindView(R.id.iv_search)
    ImageView iv_search;

    @BindView(R.id.tv_filter)
     TextView tv_filter;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_custeom_detail;
    }

    public static void startActivity(Context context, String id,  RowsResultBean rowsResultBean) {
        Intent intent = new Intent(context, CustomerDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("bean", rowsResultBean);
        context.startActivity(intent);
    }

    @Override
    protected String getTextTitle() {
        // Title depends only on whether a bean was passed.
        if (getIntent().getSerializableExtra("bean") != null) {
            return "详情";
        }
        return "新增";
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        id= getIntent().getStringExtra("id");
        // The trimmed company name is handed to the search screen.
        iv_search.setOnClickListener(view -> SearchPurchaseCompanyActivity.startActivity(context,1,
                tv_name.getText().toString().trim()));
        if (getIntent().getSerializableExtra("bean") != null) {
            mRowsResultBean=(RowsResultBean) getIntent().getSerializableExtra("bean");
            tv_name.setText(mRowsResultBean.getBuyCompanyName());
            // Each setSelection moves the cursor to the end of the text; each getter has to return
            // non-null, because length() is called on it directly.
            tv_name.setSelection(mRowsResultBean.getBuyCompanyName().length());
            tv_no.setText(mRowsResultBean.getTaxNumber());
            tv_no.setSelection(mRowsResultBean.getTaxNumber().length());
            tv_bank.setText(mRowsResultBean.getBank());
            tv_bank.setSelection(mRowsResultBean.getBank().length());
            tv_bank_count.setText(mRowsResultBean.getBankAccount());
            tv_bank_count.setSelection(mRowsResultBean.getBankAccount().length());
            tv_phone.setText(mRowsResultBean.getPhone());
            tv_phone.setSelection(mRowsResultBean.getPhone().length());
            tv_address.setText(mRowsResultBean.getAddress());
            tv_address.setSelection(mRowsResultBean.getAddress().length());
        }

        // Field values are read when the button is clicked, so edits and EventBus fills made
        // before then are included.
        btn_modify_ok.setOnClickListener(v->
                submit(tv_name.getText().toString(),tv_no.getText().toString(),tv_bank.getText().toString(),
                        tv_bank_count.getText().toString(),tv_phone.getText().toString(),tv_address.getText().toString()));

        // An InvoiceHeadEvent is posted once per initData call, whether or not anything is saved
        // later.
        EventBus.getDefault().post(new InvoiceHeadEvent());
    }


    /**
     * Parameter order here differs from the request: saveBuyCompanys takes address, bank, phone
     * and then bankAccount.
     */
    private void submit(String buyCompanyName,String taxNumber,String bank,String bankAccount,String phone,String address) {
        // Only the name and tax number are checked; the other four fields may be empty.
        if (StringUtil.isEmpty(buyCompanyName)) {
            ToastUtil.showToast(context, "单位名称不能为空！");
            return;
        }

        if (StringUtil.isEmpty(taxNumber)) {
            ToastUtil.showToast(context, "税号不能为空！");
            return;
        }

        // The last argument is the edited record's ID, or null in add mode.
        HttpClient.getClient().saveBuyCompanys(SharedPref.getToken(),
                id,
                buyCompanyName,
                taxNumber,
                address,
                bank,
                phone,
                bankAccount,
                mRowsResultBean==null?null:mRowsResultBean.getId())
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<BaseBean>(context){
                    @Override
                    protected void _onNext(BaseBean baseBean) {
                        // The server message is shown for every response; only a success adds the
                        // second toast and closes the screen, otherwise the form stays open for
                        // correction.
                        Toast.makeText(mContext, baseBean.getMessage(), Toast.LENGTH_SHORT).show();
                        if(baseBean.isSuccess()){
                            ToastUtil.showToast(context, "修改成功！");
                            finish();
                        }
                    }
                });
    }

    @Override
    public boolean useEventBus() {
        return true;
    }


    /**
     * Runs on the main thread and overwrites all six fields with the posted bean. mRowsResultBean
     * is left unchanged, so a later save keeps the original record ID, or null in add mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void readMessage(RowsResultBean bean) {
        tv_no.setText(bean.getTaxNumber());
        tv_name.setText(bean.getBuyCompanyName());
        tv_bank.setText(bean.getBank());
        tv_bank_count.setText(bean.getBankAccount());
        tv_address.setText(bean.getAddress());
        tv_phone.setText(bean.getPhone());
    }
}
