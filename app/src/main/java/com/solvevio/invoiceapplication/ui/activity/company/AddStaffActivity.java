/*
 * Shows one company staff member's details, fetched by the staff id and company id passed in the
 * starting intent. startActivity puts both ids in as extras, and initData reads them back and at
 * once requests the detail with the stored token. The response fills every field with display
 * text. The save button only closes the screen, and nothing typed into the fields is sent
 * anywhere.
 */
package com.solvevio.invoiceapplication.ui.activity.company;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.BaseBean;
import com.solvevio.invoiceapplication.bean.StaffDetailBean;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.net.HttpClient;
import com.solvevio.invoiceapplication.net.HttpProvider;
import com.solvevio.invoiceapplication.rx.subscriber.ProgressDialogSubscriber;
import com.solvevio.invoiceapplication.ui.activity.BaseActivity;
import com.solvevio.invoiceapplication.ui.base.utils.StringUtil;

public class AddStaffActivity extends BaseActivity {

    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.et_sex)
    EditText et_sex;
    @BindView(R.id.tv_statue)
    TextView tv_statue;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_id_number)
    EditText et_id_number;
    @BindView(R.id.et_address)
    EditText et_address;
    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.et_cash)
    EditText et_cash;


    @BindView(R.id.btn_save)
    Button btn_save;

    /**
     * Staff and company ids from the intent extras; initData reads them before queryStuffDetail
     * uses them.
     */
    private String id,companyID;

    /**
     * Both ids are forwarded to the detail request as given, empty or not.
     */
    public static void startActivity(Context context, String id, String companyID) {
        Intent intent = new Intent(context, AddStaffActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("companyID",companyID);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_staff;
    }

    @Override
    protected String getTextTitle() {
        return "企业员工详情";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        id = getIntent().getStringExtra("id");
        companyID = getIntent().getStringExtra("companyID");
        queryStuffDetail();
    }



    @OnClick({R.id.btn_save})
    public void onClick(View v) {
        // Save submits nothing; it acts the same as pressing back.
        if (v.getId() == R.id.btn_save) {
            onBackPressed();
        }
    }

    private void queryStuffDetail() {

        HttpClient.getClient().queryStuffDetail(SharedPref.getToken(),id,companyID)
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<BaseBean<StaffDetailBean>>(context) {
                    @Override
                    protected void _onNext(BaseBean<StaffDetailBean> baseBean) {
                        StaffDetailBean staff = baseBean.getData();

                        // Empty name, phone, id card and address each show 无 instead of a blank
                        // field.
                        et_name.setText(StringUtil.isEmpty(staff.getName())?"无":staff.getName());
                        // Sex code N shows 女; any other code is shown exactly as returned.
                        et_sex.setText(staff.getSex().equals("N")?"女":staff.getSex());
                        // Only status 1 shows 在职; every other value, unknown ones included, shows
                        // 离职.
                        tv_statue.setText(staff.getStatus().equals("1")?"在职":"离职");
                        et_phone.setText(StringUtil.isEmpty(staff.getPhone())?"无":staff.getPhone());
                        et_id_number.setText(StringUtil.isEmpty(staff.getIdCard())?"无":staff.getIdCard());
                        et_address.setText(StringUtil.isEmpty(staff.getLinkAddress())?"无":staff.getLinkAddress());
                        // Unlike the fields above, the pay start date has no fallback for an empty
                        // value.
                        tv_date.setText(staff.getPayStDate());
                        // An empty charge standard shows 未设置 rather than 无.
                        et_cash.setText(StringUtil.isEmpty(staff.getChargeStandard())?"未设置":staff.getChargeStandard());
                        btn_save.setText("确 定");
                    }
                });

    }


}
