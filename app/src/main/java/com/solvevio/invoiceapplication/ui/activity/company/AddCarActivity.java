/*
 * Adds a company vehicle, or shows and edits one, depending on whether the launch intent carries a
 * non-empty vehicle id. With an id, initData calls obtainData, which fills the form, the document
 * URL fields and the preview images from the server record. Each image slot click records an
 * upload type and opens the picker. onActivityResult then passes the chosen files to
 * requestUpLoad, whose callback stores the returned URLs in the field named by that type.
 * carInfoType is shared by showCarExtra, onClick and the upload callback, and decides which
 * document each of the slots iv_upimg1 and iv_upimg2 stands for. submit checks four required
 * fields, then sends the text views and the URL fields to saveCompanyVehicle; on success it posts
 * InvoiceHeadEvent and closes the screen.
 */
package com.solvevio.invoiceapplication.ui.activity.company;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.BaseBean;
import com.solvevio.invoiceapplication.bean.RowsResultBean;
import com.solvevio.invoiceapplication.bean.UploadBean;
import com.solvevio.invoiceapplication.bean.VehicleDetailBean;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.event.InvoiceHeadEvent;
import com.solvevio.invoiceapplication.net.HttpClient;
import com.solvevio.invoiceapplication.net.HttpProvider;
import com.solvevio.invoiceapplication.rx.subscriber.ProgressDialogSubscriber;
import com.solvevio.invoiceapplication.ui.activity.BaseActivity;
import com.solvevio.invoiceapplication.ui.base.utils.StringUtil;
import com.solvevio.invoiceapplication.ui.base.utils.ToastUtil;
import com.solvevio.invoiceapplication.util.ImageLoaderManager;
import com.solvevio.invoiceapplication.util.ImagePickerUtils;
import com.solvevio.invoiceapplication.util.OptionsPickerViewUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddCarActivity extends BaseActivity {

    /**
     * Starts with the companyName extra, and is overwritten whenever readMessage receives a
     * RowsResultBean.
     */
    @BindView(R.id.et_company_name)
    EditText et_company_name;

    /**
     * The id extra selects the mode: a null or empty id opens a blank form for a new vehicle, any
     * other value loads that vehicle. companyID is passed on unchanged to both the detail query
     * and the save call.
     */
    public static void startActivity(Context context, String id, String companyID, String companyName) {
        Intent intent = new Intent(context, AddCarActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("companyID", companyID);
        intent.putExtra("companyName", companyName);
        context.startActivity(intent);
    }

    @BindView(R.id.iv_license)
    ImageView iv_license;
    @BindView(R.id.iv_upimg0)
    ImageView iv_upimg0;
    @BindView(R.id.iv_upimg1)
    ImageView iv_upimg1;
    @BindView(R.id.iv_upimg2)
    ImageView iv_upimg2;
    @BindView(R.id.iv_upimg3)
    ImageView iv_upimg3;
    @BindView(R.id.et_car_type)
    TextView et_car_type;
    /**
     * Shows the lease/owned choice; obtainData disables it after loading a record.
     */
    @BindView(R.id.tv_car_info)
    TextView tv_car_info;
    @BindView(R.id.tv_car_own)
    TextView tv_car_own;
    @BindView(R.id.et_weight)
    EditText et_weight;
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

    @BindView(R.id.tv_upload1)
    TextView tv_upload1;
    @BindView(R.id.tv_upload2)
    TextView tv_upload2;

    /**
     * Toggled by showCarExtra: visible for type 0, INVISIBLE (still taking its space) for types 1
     * and 2.
     */
    @BindView(R.id.fl_up3)
    FrameLayout fl_up3;

    @BindView(R.id.et_carno)
    EditText et_carno;

    @BindView(R.id.et_drive_name)
    EditText et_drive_name;

    /**
     * Both this divider and ll_own are VISIBLE only while the source is lease and GONE for owned,
     * set both on load and from the picker.
     */
    @BindView(R.id.line_own)
    View line_own;

    @BindView(R.id.ll_own)
    LinearLayout ll_own;

    /**
     * Assigned only in obtainData's response handler and read only there.
     */
    private VehicleDetailBean mVehicleDetailBean;
    /**
     * Null or empty for a new vehicle; submit passes it to the save call as it is.
     */
    private String id;
    private String companyID;
    private String companyName;
    /**
     * Stays null on a new vehicle until the lease/owned picker is used, and submit sends it even
     * when null.
     */
    private String vehicleSource;//车辆来源0：租赁 1：自有
    /**
     * "0" or "1" from the owner picker, or the loaded value; null if neither happened.
     */
    private String vehicleOwnerType;
    /**
     * This and the five fields below hold server paths, comma-joined when there are several. Each
     * is set either from the loaded record or from an upload response, and stays null if neither
     * happened. All six go to the save call as they are.
     */
    private String vehicleFront;
    private String vehicleInfoFiles;
    private String vehicleInfoOwnerFiles;
    private String vehicleRordPermitFiles;
    private String vehicleProtocolFiles;
    private String buyCarInvoiceFiles;
    /**
     * Also fixes which document the iv_upimg1 and iv_upimg2 slots upload and preview (see onClick
     * and requestUpLoad).
     */
    private int carInfoType = 0;//车辆提交的类型，0是租赁企业，1是租赁个人，2是自有
    /**
     * Must be set before the picker opens, because the upload callback reads it only when the
     * server answers.
     */
    private int UpLoadType = 0;//上传的是哪个图片0是行驶证，1是车型信息图片，2是车型信息及所有人身份，3是道路运输证  4是运输协议 5是购车发票

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_car;
    }

    /**
     * Reads the intent extra directly instead of the id field, so the title does not depend on
     * initData having run first.
     */
    @Override
    protected String getTextTitle() {
        String idFlag = getIntent().getStringExtra("id");
        if (!StringUtil.isEmpty(idFlag)) {
            return "企业车辆详情信息";
        } else {
            return "添加企业车辆信息";
        }
    }

    /**
     * Without an id nothing is fetched, so the form starts with the layout's own defaults and
     * carInfoType 0.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        id = getIntent().getStringExtra("id");
        companyID = getIntent().getStringExtra("companyID");
        companyName = getIntent().getStringExtra("companyName");
        et_company_name.setText(companyName);
        if (!StringUtil.isEmpty(id)) {
            obtainData();
        }

    }

    /**
     * Sets the captions of the two changing upload slots and the visibility of fl_up3 so they
     * match onClick's slot mapping. With type 2, the captions read road permit and purchase
     * invoice, matching upload types 3 and 5. Types 0 and 1 share captions (owner ID, road permit)
     * and differ only in whether fl_up3 is shown.
     */
    private void showCarExtra(int tpye) {
        switch (tpye) {
            case 1:
                fl_up3.setVisibility(View.INVISIBLE);
                tv_upload2.setText("道路运输证");
                tv_upload1.setText("车辆所有人身份证(人面像/国徽)");
                break;
            case 2:
                fl_up3.setVisibility(View.INVISIBLE);
                tv_upload2.setText("购车发票");
                tv_upload1.setText("道路运输证");
                break;
            // Any unexpected value falls through to the type 0 layout.
            case 0:
            default:
                fl_up3.setVisibility(View.VISIBLE);
                tv_upload2.setText("道路运输证");
                tv_upload1.setText("车辆所有人身份证(人面像/国徽)");
                break;

        }
    }

    /**
     * Sends the token, vehicle id and companyID, then copies the response into the views and
     * fields. For multi-file fields, the whole comma string is kept for saving, but only the first
     * URL is previewed.
     */
    private void obtainData() {
        HttpClient.getClient().queryCompanyVehicleDetail(SharedPref.getToken(), id, companyID)
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<BaseBean<VehicleDetailBean>>(context) {
                    @Override
                    protected void _onNext(BaseBean<VehicleDetailBean> vehicleDetailBeanBaseBean) {
                        mVehicleDetailBean = vehicleDetailBeanBaseBean.getData();
                        // Empty values are shown as the placeholder "无" in these three views.
                        et_carno.setText(StringUtil.isEmpty(mVehicleDetailBean.getVehicleNumber()) ? "无" : mVehicleDetailBean.getVehicleNumber());
                        et_drive_name.setText(StringUtil.isEmpty(mVehicleDetailBean.getDriverName()) ? "无" : mVehicleDetailBean.getDriverName());
                        et_car_type.setText(StringUtil.isEmpty(mVehicleDetailBean.getVehicleType()) ? "无" : mVehicleDetailBean.getVehicleType());
                        // Source and owner type are sent back on save as they were loaded.
                        vehicleSource = mVehicleDetailBean.getVehicleSource();
                        vehicleOwnerType = mVehicleDetailBean.getVehicleOwnerType();
                        // Any value other than "0", including a null one, is treated as owned.
                        if ("0".equals(mVehicleDetailBean.getVehicleSource())) {//租赁
                            tv_car_info.setText("租赁");
                            line_own.setVisibility(View.VISIBLE);
                            ll_own.setVisibility(View.VISIBLE);
                            carInfoType = 0;
                            showCarExtra(0);
                            if (!StringUtil.isEmpty(mVehicleDetailBean.getVehicleInfoOwnerFiles())) {
                                vehicleInfoOwnerFiles = mVehicleDetailBean.getVehicleInfoOwnerFiles();
                                // Example: "a.jpg,b.jpg" previews a.jpg, while
                                // vehicleInfoOwnerFiles keeps both paths.
                                if (mVehicleDetailBean.getVehicleInfoOwnerFiles().contains(",")) {
                                    ImageLoaderManager.loadRoundImage(context, mVehicleDetailBean.getVehicleInfoOwnerFiles().split(",")[0], iv_upimg1, 9);
                                } else {
                                    ImageLoaderManager.loadRoundImage(context, mVehicleDetailBean.getVehicleInfoOwnerFiles(), iv_upimg1, 9);
                                }
                            }
                            if (!StringUtil.isEmpty(mVehicleDetailBean.getVehicleRordPermitFiles())) {
                                vehicleRordPermitFiles = mVehicleDetailBean.getVehicleRordPermitFiles();
                                if (mVehicleDetailBean.getVehicleRordPermitFiles().contains(",")) {
                                    ImageLoaderManager.loadRoundImage(context, mVehicleDetailBean.getVehicleRordPermitFiles().split(",")[0], iv_upimg2, 9);
                                } else {
                                    ImageLoaderManager.loadRoundImage(context, mVehicleDetailBean.getVehicleRordPermitFiles(), iv_upimg2, 9);
                                }
                            }
                        } else {//自有
                            tv_car_info.setText("自有");
                            line_own.setVisibility(View.GONE);
                            ll_own.setVisibility(View.GONE);
                            carInfoType = 2;
                            showCarExtra(2);
                            if (!StringUtil.isEmpty(mVehicleDetailBean.getVehicleRordPermitFiles())) {
                                vehicleRordPermitFiles = mVehicleDetailBean.getVehicleRordPermitFiles();
                                if (mVehicleDetailBean.getVehicleRordPermitFiles().contains(",")) {
                                    ImageLoaderManager.loadRoundImage(context, mVehicleDetailBean.getVehicleRordPermitFiles().split(",")[0], iv_upimg1, 9);
                                } else {
                                    ImageLoaderManager.loadRoundImage(context, mVehicleDetailBean.getVehicleRordPermitFiles(), iv_upimg1, 9);
                                }
                            }
                        }
                        // A disabled view gets no clicks, so the lease/owned picker cannot open
                        // for a loaded record and the slot mapping set above stays as it is.
                        tv_car_info.setEnabled(false);


                        // These are set without a placeholder; a null value from the bean leaves
                        // the view empty, since TextView shows null text as empty.
                        et_weight.setText(mVehicleDetailBean.getLoadMass());
                        tv_check_date.setText(mVehicleDetailBean.getAsDate());
                        tv_start_date.setText(mVehicleDetailBean.getStartLeaseIndate());
                        tv_end_date.setText(mVehicleDetailBean.getEndLeaseIndate());
                        // edit_memo shows CarTopNumber, and submit sends its text as the first
                        // value after companyID.
                        edit_memo.setText(mVehicleDetailBean.getCarTopNumber());
                        // The front image is stored and loaded as one URL, without the comma split
                        // used for the other files.
                        if (!StringUtil.isEmpty(mVehicleDetailBean.getVehicleFront())) {
                            vehicleFront = mVehicleDetailBean.getVehicleFront();
                            ImageLoaderManager.loadRoundImage(context, vehicleFront, iv_license, 9);
                        }

                        if (!StringUtil.isEmpty(mVehicleDetailBean.getVehicleInfoFiles())) {
                            vehicleInfoFiles = mVehicleDetailBean.getVehicleInfoFiles();
                            if (mVehicleDetailBean.getVehicleInfoFiles().contains(",")) {
                                ImageLoaderManager.loadRoundImage(context, mVehicleDetailBean.getVehicleInfoFiles().split(",")[0], iv_upimg0, 9);
                            } else {
                                ImageLoaderManager.loadRoundImage(context, mVehicleDetailBean.getVehicleInfoFiles(), iv_upimg0, 9);
                            }
                        }

                        // Loaded whatever the source; for owned records iv_upimg3 sits inside the
                        // invisible fl_up3.
                        if (!StringUtil.isEmpty(mVehicleDetailBean.getVehicleProtocolFiles())) {
                            vehicleProtocolFiles = mVehicleDetailBean.getVehicleProtocolFiles();
                            if (mVehicleDetailBean.getVehicleProtocolFiles().contains(",")) {
                                ImageLoaderManager.loadRoundImage(context, mVehicleDetailBean.getVehicleProtocolFiles().split(",")[0], iv_upimg3, 9);
                            } else {
                                ImageLoaderManager.loadRoundImage(context, mVehicleDetailBean.getVehicleProtocolFiles(), iv_upimg3, 9);

                            }
                        }

                        // For a leased record this runs after the road permit preview, so when
                        // both exist iv_upimg2 ends up showing the invoice image.
                        if (!StringUtil.isEmpty(mVehicleDetailBean.getBuyCarInvoiceFiles())) {
                            buyCarInvoiceFiles = mVehicleDetailBean.getBuyCarInvoiceFiles();
                            if (mVehicleDetailBean.getBuyCarInvoiceFiles().contains(",")) {
                                ImageLoaderManager.loadRoundImage(context, mVehicleDetailBean.getBuyCarInvoiceFiles().split(",")[0], iv_upimg2, 9);
                            } else {
                                ImageLoaderManager.loadRoundImage(context, mVehicleDetailBean.getBuyCarInvoiceFiles(), iv_upimg2, 9);
                            }
                        }
                    }
                });
    }

    /**
     * Checks run in this order, and the first empty one shows its toast and stops. The check is on
     * length only, so whitespace passes. All other fields, including the six URL fields, may be
     * empty or null when sent.
     */
    private void submit() {
        if (et_car_type.getText().toString().length() == 0) {
            ToastUtil.showToast(context, "车辆类型不能为空！");
            return;
        }
        // Only checked here; the save call sends companyID, not this text.
        if (et_company_name.getText().toString().length() == 0) {
            ToastUtil.showToast(context, "所属企业名称不能为空！");
            return;
        }
        // et_carno may hold the "无" placeholder set by obtainData, which passes this check.
        if (et_carno.getText().toString().length() == 0) {
            ToastUtil.showToast(context, "车牌号不能为空！");
            return;
        }
        if (tv_check_date.getText().toString().length() == 0) {
            ToastUtil.showToast(context, "请选择年检日期！");
            return;
        }
        // Arguments are positional, so their order must match the saveCompanyVehicle declaration
        // exactly.
        HttpClient.getClient().saveCompanyVehicle(SharedPref.getToken(), id, companyID, edit_memo.getText().toString(), et_drive_name.getText().toString(), et_car_type.getText().toString(), et_carno.getText().toString(), vehicleSource,
                vehicleOwnerType, et_weight.getText().toString(), tv_check_date.getText().toString(), tv_start_date.getText().toString(),
                tv_end_date.getText().toString(), vehicleFront, vehicleInfoFiles, vehicleInfoOwnerFiles, vehicleRordPermitFiles, vehicleProtocolFiles, buyCarInvoiceFiles)
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<BaseBean>(context) {
                    // The server message is shown either way; only a successful result posts
                    // InvoiceHeadEvent and finishes the activity.
                    @Override
                    protected void _onNext(BaseBean baseBean) {
                        Toast.makeText(mContext, baseBean.getMessage(), Toast.LENGTH_SHORT).show();
                        if (baseBean.isSuccess()) {
                            Toast.makeText(mContext, baseBean.getMessage(), Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(new InvoiceHeadEvent());
                            finish();
                        } else {
                            Toast.makeText(mContext, baseBean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Each image slot first records UpLoadType, then opens the picker with request code 10001, the
     * only code onActivityResult handles. Slot mapping: iv_license 0, iv_upimg0 1, iv_upimg3 4.
     * iv_upimg1 and iv_upimg2 depend on carInfoType.
     */
    @OnClick({R.id.iv_license, R.id.tv_car_info, R.id.tv_car_own, R.id.btn_save, R.id.iv_upimg0, R.id.iv_upimg1, R.id.iv_upimg2, R.id.iv_upimg3, R.id.tv_check_date, R.id.tv_start_date, R.id.tv_end_date})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_license:
                UpLoadType = 0;
                ImagePickerUtils.callImageSelect(context, false, 10001);
                break;
            case R.id.iv_upimg0:
                UpLoadType = 1;
                ImagePickerUtils.callImageSelect(context, false, 10001, 5);
                break;
            case R.id.iv_upimg1:
                // Example: carInfoType 1 (leased, individual owner) gives 2, owner ID. carInfoType
                // 2 (owned) gives 3, road permit.
                UpLoadType = carInfoType != 2 ? 2 : 3;
                ImagePickerUtils.callImageSelect(context, false, 10001, 5);
                break;
            case R.id.iv_upimg2:
                // Owned (2) gives 5, purchase invoice; types 0 and 1 give 3, road permit.
                UpLoadType = carInfoType == 2 ? 5 : 3;
                ImagePickerUtils.callImageSelect(context, false, 10001, 5);
                break;
            case R.id.iv_upimg3:
                UpLoadType = 4;
                ImagePickerUtils.callImageSelect(context, false, 10001, 5);
                break;
            // Lease/owned picker. It sets vehicleSource to "0" or "1" and carInfoType to 0 or 2,
            // then refreshes the captions. It leaves vehicleOwnerType and tv_car_own unchanged.
            case R.id.tv_car_info:
                List<Object> carInfo = new ArrayList<>();
                carInfo.add("租赁");
                carInfo.add("自有");
                OptionsPickerViewUtils.getOptionsPickerViewUtils().showCustomOptionPicker(this, carInfo, new OptionsPickerViewUtils.OnPickItemSelected() {
                    @Override
                    public void onPickItemSelected(String value) {
                        tv_car_info.setText(value);
                        // Matches on the displayed text, so the list entries above and the
                        // literals here must stay identical.
                        if (value.equals("租赁")) {
                            vehicleSource = "0";
                            line_own.setVisibility(View.VISIBLE);
                            ll_own.setVisibility(View.VISIBLE);
                            carInfoType = 0;
                            showCarExtra(carInfoType);
                        } else {
                            vehicleSource = "1";
                            line_own.setVisibility(View.GONE);
                            ll_own.setVisibility(View.GONE);
                            ll_own.setVisibility(View.GONE);
                            carInfoType = 2;
                            showCarExtra(carInfoType);
                        }
                    }

                    // Only the value callback is used here; the position callbacks are left empty
                    // in every picker on this screen.
                    @Override
                    public void opPickItemSelectedOpsition(int position) {

                    }

                    @Override
                    public void opCityPickItemSelectedOpsition(String formatTime) {

                    }
                });
                break;
            // Owner picker: "个人" (individual) sets vehicleOwnerType "1" and carInfoType 1. Any
            // other choice sets "0" and 0. Both keep the leased layout apart from fl_up3.
            case R.id.tv_car_own:
                List<Object> carOwner = new ArrayList<>();
                carOwner.add("单位");
                carOwner.add("个人");
                OptionsPickerViewUtils.getOptionsPickerViewUtils().showCustomOptionPicker(this, carOwner, new OptionsPickerViewUtils.OnPickItemSelected() {
                    @Override
                    public void onPickItemSelected(String value) {
                        tv_car_own.setText(value);
                        if (value.equals("个人")) {
                            vehicleOwnerType = "1";
                            carInfoType = 1;
                            showCarExtra(carInfoType);
                        } else {
                            vehicleOwnerType = "0";
                            carInfoType = 0;
                            showCarExtra(carInfoType);
                        }
                    }

                    @Override
                    public void opPickItemSelectedOpsition(int position) {

                    }

                    @Override
                    public void opCityPickItemSelectedOpsition(String formatTime) {

                    }
                });
                break;

            // Each of the three date pickers writes the value it returns straight into its view,
            // and submit sends that text unchanged. Only the check date is required.
            case R.id.tv_check_date:
                // Show Time Picker Dialog
                OptionsPickerViewUtils.getOptionsPickerViewUtils().showTimePickerView(this, new OptionsPickerViewUtils.OnPickItemSelected() {
                    @Override
                    public void onPickItemSelected(String value) {
                        tv_check_date.setText(value);
                    }

                    @Override
                    public void opPickItemSelectedOpsition(int position) {

                    }

                    @Override
                    public void opCityPickItemSelectedOpsition(String formatTime) {

                    }
                }, false, 1);
                break;

            case R.id.tv_start_date:
                // Show Time Picker Dialog
                OptionsPickerViewUtils.getOptionsPickerViewUtils().showTimePickerView(this, new OptionsPickerViewUtils.OnPickItemSelected() {
                    @Override
                    public void onPickItemSelected(String value) {
                        tv_start_date.setText(value);
                    }

                    @Override
                    public void opPickItemSelectedOpsition(int position) {

                    }

                    @Override
                    public void opCityPickItemSelectedOpsition(String formatTime) {

                    }
                }, false, 1);
                break;
            case R.id.tv_end_date:
                // Show Time Picker Dialog
                OptionsPickerViewUtils.getOptionsPickerViewUtils().showTimePickerView(this, new OptionsPickerViewUtils.OnPickItemSelected() {
                    @Override
                    public void onPickItemSelected(String value) {
                        tv_end_date.setText(value);
                    }

                    @Override
                    public void opPickItemSelectedOpsition(int position) {

                    }

                    @Override
                    public void opCityPickItemSelectedOpsition(String formatTime) {

                    }
                }, false, 1);
                break;
            case R.id.btn_save:
                submit();
                break;
        }
    }

    /**
     * Builds one "files" part per path, plus two text/plain parts: the token and the category
     * "image_app_company_vehicle". compatResult turns the response into the list of uploaded files
     * that the callback reads.
     */
    private void requestUpLoad(ArrayList<String> imagePaths) {
        List<MultipartBody.Part> parts = new ArrayList<>();

        for (String path : imagePaths) {
            parts.add(prepareFilePart("files", path));
        }
        RequestBody building = RequestBody.create(MediaType.parse("text/plain"), SharedPref.getToken());
        RequestBody describe = RequestBody.create(
                MediaType.parse("text/plain"), "image_app_company_vehicle");

        HttpClient.getClient().upload(building, describe, parts)
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .compose(HttpProvider.compatResult())
                .subscribe(new ProgressDialogSubscriber<List<UploadBean>>(context) {
                    @Override
                    protected void _onNext(List<UploadBean> baseBean) {
                        // A null or empty list changes nothing, so the field keeps its earlier
                        // value.
                        if (baseBean != null && baseBean.size() > 0) {
                            // Example: results with paths p1 and p2 give "p1,p2"; a single result
                            // gives "p1" with no comma.
                            String tempUrl = "";
                            for (UploadBean uploadBean : baseBean) {
                                // comma-joined, the form that obtainData splits
                                tempUrl = tempUrl + (tempUrl.isEmpty() ? "" : ",") + uploadBean.getFileUrlPath();
                            }
                            // Reads UpLoadType when the response arrives, so it reflects the slot
                            // most recently tapped. Each case replaces its field with the new
                            // list; it does not append to it.
                            switch (UpLoadType) {
                                case 0://0是行驶证
                                    vehicleFront = tempUrl;
                                    ImageLoaderManager.loadRoundImage(context, baseBean.get(0).getFileUrlPath(), iv_license, 9);
                                    break;
                                case 1:
                                    vehicleInfoFiles = tempUrl;
                                    ImageLoaderManager.loadRoundImage(context, baseBean.get(0).getFileUrlPath(), iv_upimg0, 9);
                                    break;
                                case 2:
                                    vehicleInfoOwnerFiles = tempUrl;
                                    ImageLoaderManager.loadRoundImage(context, baseBean.get(0).getFileUrlPath(), iv_upimg1, 9);
                                    break;
                                case 3:
                                    vehicleRordPermitFiles = tempUrl;
                                    // Previews in the slot that requested type 3: iv_upimg1 when
                                    // owned, iv_upimg2 otherwise, the same choice made in onClick.
                                    if (carInfoType == 2) {
                                        ImageLoaderManager.loadRoundImage(context, baseBean.get(0).getFileUrlPath(), iv_upimg1, 9);

                                    } else {
                                        ImageLoaderManager.loadRoundImage(context, baseBean.get(0).getFileUrlPath(), iv_upimg2, 9);
                                    }
                                    break;
                                case 4://4是运输协议
                                    vehicleProtocolFiles = tempUrl;
                                    ImageLoaderManager.loadRoundImage(context, baseBean.get(0).getFileUrlPath(), iv_upimg3, 9);
                                    break;
                                case 5:
                                    buyCarInvoiceFiles = tempUrl;
                                    ImageLoaderManager.loadImage(context, baseBean.get(0).getFileUrlPath(), iv_upimg2);
                                    break;
                            }
                        }
                    }
                });
    }

    /**
     * Wraps one local file as a form-data part under partName, using the file's own name. OkHttp
     * reads the file when the body is written, so the file must still exist when the upload runs.
     */
    private MultipartBody.Part prepareFilePart(String partName, String path) {
        File file = new File(path);
        // 创建RequestBody, 用于封装构建RequestBody
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // MultipartBody.Part  和后端约定好Key
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }

    /**
     * Cancelled or failed picks return early. Otherwise each selected item adds its compressed
     * path, in list order, and the whole batch is uploaded in one request.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10001:
                if (resultCode != RESULT_OK) return;
                List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                ArrayList<String> objects = new ArrayList<>();
                for (int i = 0; i < images.size(); i++) {
                    objects.add(images.get(i).getCompressPath());
                }
                requestUpLoad(objects);
                break;
        }
    }

    /**
     * readMessage is an EventBus subscriber, and returning true here is how this screen opts in to
     * EventBus.
     */
    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * Runs on the main thread. It replaces the shown company name and moves the cursor to its end.
     * companyID is not changed, so save still uses the id from the intent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void readMessage(RowsResultBean invoiceBuyCompanysBean) {
        et_company_name.setText(invoiceBuyCompanysBean.getBuyCompanyName());
        et_company_name.setSelection(invoiceBuyCompanysBean.getBuyCompanyName().length());
    }

}
