/*
 * Shows one company vehicle's details in read-only form. startActivity packs the vehicle id and
 * company id as intent extras, and initData reads them back and calls obtainData. obtainData
 * queries the server with the stored token and, on success, copies each field of the returned
 * detail into its view, substituting "无" for empty values. The save button only closes the screen.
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
import com.solvevio.invoiceapplication.bean.VehicleDetailBean;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.net.HttpClient;
import com.solvevio.invoiceapplication.net.HttpProvider;
import com.solvevio.invoiceapplication.rx.subscriber.ProgressDialogSubscriber;
import com.solvevio.invoiceapplication.ui.activity.BaseActivity;
import com.solvevio.invoiceapplication.ui.base.utils.StringUtil;

public class CarDetailActivity extends BaseActivity {

    @BindView(R.id.et_carno)
    EditText et_carno;
    @BindView(R.id.et_drive_name)
    EditText et_drive_name;
    @BindView(R.id.et_car_type)
    EditText et_car_type;
    @BindView(R.id.tv_car_info)
    TextView tv_car_info;
    @BindView(R.id.tv_check_date)
    TextView tv_check_date;
    @BindView(R.id.tv_start_date)
    TextView tv_start_date;
    @BindView(R.id.tv_end_date)
    TextView tv_end_date;
    @BindView(R.id.edit_memo)
    EditText edit_memo;

    @BindView(R.id.btn_save)
    Button btn_save;

    private boolean endTimeFlag, isLicense;
    private int type = 0;
    private String enterpriseType, bankId, bankUrl, licenseId, authenticationStatus, licenseUrl, endDate;
    private String id;
    private String companyID;

    /**
     * The extra keys "id" and "companyID" must match the keys read back in initData, or the query
     * is sent with null ids.
     */
    public static void startActivity(Context context, String id,String companyID) {
        Intent intent = new Intent(context, CarDetailActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("companyID",companyID);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_detail;
    }

    @Override
    protected String getTextTitle() {
        return "企业车辆信息";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // Both values are kept in fields because obtainData reads them directly rather than taking
        // parameters.
        id = getIntent().getStringExtra("id");
        companyID = getIntent().getStringExtra("companyID");
        obtainData();
    }

    private void obtainData() {
        // The detail is fetched by the vehicle id and company id passed in the intent, using the
        // stored token.
        HttpClient.getClient().queryCompanyVehicleDetail(SharedPref.getToken(), id,companyID)
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<BaseBean<VehicleDetailBean>>(context) {
                    @Override
                    protected void _onNext(BaseBean<VehicleDetailBean> baseBean) {
                        VehicleDetailBean car = baseBean.getData();

                        // Each text view gets the same treatment: a value StringUtil.isEmpty
                        // reports as empty shows "无", so a blank field reads as none rather than
                        // staying empty.
                        et_carno.setText(StringUtil.isEmpty(car.getVehicleNumber())?"无":car.getVehicleNumber());
                        et_drive_name.setText(StringUtil.isEmpty(car.getDriverName())?"无":car.getDriverName());
                        et_car_type.setText(StringUtil.isEmpty(car.getVehicleType())?"无":car.getVehicleType());
                        // "0" = leased, "1" = owned
                        String carType = "无";
                        // A source other than "0" or "1", including a null source, leaves the
                        // label at "无".
                        if ("0".equals(car.getVehicleSource())){
                            carType = "租赁";
                        }else if ("1".equals(car.getVehicleSource())){
                            carType = "自有";
                        }
                        tv_car_info.setText(carType);
                        // Dates are shown exactly as the server sends them, with no parsing or
                        // formatting.
                        tv_check_date.setText(StringUtil.isEmpty(car.getAsDate())?"无":car.getAsDate());
                        tv_start_date.setText(StringUtil.isEmpty(car.getStartLeaseIndate())?"无":car.getStartLeaseIndate());
                        tv_end_date.setText(StringUtil.isEmpty(car.getEndLeaseIndate())?"无":car.getEndLeaseIndate());
                        // The memo box is filled from getCarTopNumber, not from a separate memo
                        // value.
                        edit_memo.setText(StringUtil.isEmpty(car.getCarTopNumber())?"无":car.getCarTopNumber());
                        // Relabelled only on success; the button just closes the screen either
                        // way.
                        btn_save.setText("确 定");
                    }
                });
    }

    /**
     * Only btn_save is bound here, so the id check below matters only if more ids are added to the
     * annotation.
     */
    @OnClick({R.id.btn_save})
    public void onClick(View v) {

        if (v.getId() == R.id.btn_save) {
            // Going back sends no data to the previous screen, since nothing entered here is
            // submitted.
            onBackPressed();
        }
    }


}
