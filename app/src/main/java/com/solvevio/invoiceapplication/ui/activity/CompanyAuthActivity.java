/*
 * Runs the company real-name verification form: the user fills in company, bank and contact
 * fields, attaches a business licence image and a bank account permit image, and submits them to
 * the server. When an id is passed in, the existing company record is fetched first and fills the
 * form, including its verification status, which later decides whether saving is allowed. Each
 * picked image is previewed, uploaded, and then sent for OCR, whose recognised text pre-fills the
 * matching fields. The isLicense flag links these asynchronous steps, and the file ids returned by
 * uploads are what the final submission refers to.
 */
package com.solvevio.invoiceapplication.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.BaseBean;
import com.solvevio.invoiceapplication.bean.CompanyBean;
import com.solvevio.invoiceapplication.bean.CompanyType;
import com.solvevio.invoiceapplication.bean.OcrBean;
import com.solvevio.invoiceapplication.bean.UploadBean;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.event.UserInfoEvent;
import com.solvevio.invoiceapplication.net.HttpClient;
import com.solvevio.invoiceapplication.net.HttpProvider;
import com.solvevio.invoiceapplication.net.Params;
import com.solvevio.invoiceapplication.rx.subscriber.ProgressDialogSubscriber;
import com.solvevio.invoiceapplication.ui.base.utils.StringUtil;
import com.solvevio.invoiceapplication.util.ImageLoaderManager;
import com.solvevio.invoiceapplication.util.ImagePickerUtils;
import com.solvevio.invoiceapplication.util.LogUtil;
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

/**
 * The form values live in the bound views and are read only when saving; the fields below hold the
 * state that the views cannot show, such as uploaded file ids and server codes.
 */
public class CompanyAuthActivity extends BaseActivity {
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.tv_start_date)
    TextView tv_start_date;
    @BindView(R.id.tv_end_date)
    TextView tv_end_date;
    @BindView(R.id.cb_date)
    CheckBox cb_date;
    @BindView(R.id.et_addr)
    EditText et_addr;
    @BindView(R.id.et_bank_name)
    EditText et_bank_name;
    @BindView(R.id.et_acc)
    EditText et_acc;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.iv_license)
    ImageView iv_license;
    @BindView(R.id.iv_bank)
    ImageView iv_bank;
    @BindView(R.id.tv_fail)
    TextView tv_fail;
    @BindView(R.id.btn_save)
    Button btn_save;
    @BindView(R.id.rb1)
    RadioButton rb1;
    @BindView(R.id.rb2)
    RadioButton rb2;
    @BindView(R.id.rg)
    RadioGroup rg;

    /**
     * Mirrors the "no fixed term" checkbox and is read only during save validation to choose how
     * endDate is built.
     */
    private boolean endTimeFlag;
    /**
     * Filled only inside the save validation, just before requestCompanyRealName reads it, so it
     * is either the literal no-fixed-term text or the trimmed end date.
     */
    private String endDate;
    /**
     * Enterprise types offered by the type picker, appended once the dictionary request returns;
     * until then the picker does not open.
     */
    private List<CompanyType> data;
    /**
     * The URL is what OCR is asked to read; the id below is what the submission sends as file1.
     */
    private String licenseUrl;
    private String bankUrl;
    /**
     * Set by a successful upload or by the loaded company record; save is refused while either id
     * is empty.
     */
    private String licenseId;
    private String bankId;

    /**
     * Set when an image is tapped and read again when the picker result, the upload response and
     * the OCR response arrive, so whichever image was tapped last decides which slot and which
     * fields those responses fill.
     */
    private boolean isLicense;  // true : 营业执照， false ：银行开户许可证

    /**
     * When the launcher passes no id, no company record is fetched and authenticationStatus stays
     * null, which lets save proceed past the status checks.
     */
    private String id;
    /**
     * Sent to the server as the "id" of the submission, or as an empty string when absent.
     */
    private String lastPosition;
    /**
     * Status code from the loaded record; "0", "1" and "2" block saving with a message, while "3"
     * switches the button to resubmit and shows the failure memo.
     */
    private String authenticationStatus;
    /**
     * Server code of the chosen type, kept apart from the display name shown in tv_type.
     */
    private String enterpriseType;
    /**
     * Sent unchanged as the "type" parameter of the submission.
     */
    private int type = 0; // rb1 选中为 0，rb2 选中为 1

    /**
     * Without lastPosition the submission later sends an empty "id".
     */
    public static void startActivity(Context context, String id) {
        Intent intent = new Intent(context, CompanyAuthActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, String id, String lastPosition) {
        Intent intent = new Intent(context, CompanyAuthActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("lastPosition", lastPosition);
        context.startActivity(intent);
    }

    @Override
    protected String getTextTitle() {
        return "企业实名制";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Both extras may be null; only a non-null id triggers loading the existing record.
        id = getIntent().getStringExtra("id");
        lastPosition = getIntent().getStringExtra("lastPosition");
        if (id != null) {
            requestCompany();
        }
        // The list is created before the type request is started, so its callback always has a
        // list to append to.
        data = new ArrayList<>();
        requestCompanyType();
        // Checking the box hides the end date rather than removing it, so the layout keeps its
        // space and any text already entered stays in the view.
        cb_date.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                endTimeFlag = isChecked;
                if (isChecked) {
                    tv_end_date.setVisibility(View.INVISIBLE);
                } else {
                    tv_end_date.setVisibility(View.VISIBLE);
                }
            }
        });
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                switch (id) {
                    case R.id.rb1:
                        type = 0;
                        break;
                    case R.id.rb2:
                        type = 1;
                        break;
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_company_auth;
    }

    @OnClick({R.id.iv_license, R.id.iv_bank, R.id.btn_save, R.id.tv_type, R.id.tv_start_date, R.id.tv_end_date, R.id.ll_date, R.id.ll_bank})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_bank:
                isLicense = false;
                // Both images use request code 10001, so onActivityResult relies on isLicense
                // rather than the code to know which image was picked.
                ImagePickerUtils.callImageSelect(context, false, 10001);
                break;
            case R.id.iv_license:
                isLicense = true;
                ImagePickerUtils.callImageSelect(context, false, 10001);
                break;
            case R.id.tv_end_date:
                // Only the chosen text is used from the date pickers; the two position callbacks
                // are left empty.
                OptionsPickerViewUtils.getOptionsPickerViewUtils().showTimePickerView(this, new OptionsPickerViewUtils.OnPickItemSelected() {
                    @Override
                    public void onPickItemSelected(String item) {
                        tv_end_date.setText(item);
                    }

                    @Override
                    public void opPickItemSelectedOpsition(int opsition) {

                    }

                    @Override
                    public void opCityPickItemSelectedOpsition(String opsition) {

                    }
                }, false, 1);
                break;
            case R.id.tv_start_date:
                OptionsPickerViewUtils.getOptionsPickerViewUtils().showTimePickerView(this, new OptionsPickerViewUtils.OnPickItemSelected() {
                    @Override
                    public void onPickItemSelected(String item) {
                        tv_start_date.setText(item);
                    }

                    @Override
                    public void opPickItemSelectedOpsition(int opsition) {

                    }

                    @Override
                    public void opCityPickItemSelectedOpsition(String opsition) {

                    }
                }, false, 1);
                break;
            case R.id.tv_type:
                // Returns silently while the type dictionary has not arrived or came back empty.
                if (data.size() == 0) {
                    return;
                }
                OptionsPickerViewUtils.getOptionsPickerViewUtils().showCustomOptionPicker(context, data, new OptionsPickerViewUtils.OnPickItemSelected() {
                    @Override
                    public void onPickItemSelected(String item) {
                        tv_type.setText(item);
                    }

                    @Override
                    public void opPickItemSelectedOpsition(int opsition) {

                    }

                    // The picker reports the display name through onPickItemSelected and the type
                    // code through this callback, so the two are stored separately.
                    @Override
                    public void opCityPickItemSelectedOpsition(String opsition) {
                        enterpriseType = opsition;
                    }
                });
                break;
            case R.id.btn_save:
                // Status codes "0", "1" and "2" each stop saving with their own message, so saving
                // continues only when no record was loaded or the status is another value such as
                // "3".
                if ("0".equals(authenticationStatus)) {
                    Toast.makeText(context, "公司未认证", Toast.LENGTH_SHORT).show();
                    return;
                }
                if ("1".equals(authenticationStatus)) {
                    Toast.makeText(context, "公司认证中", Toast.LENGTH_SHORT).show();
                    return;
                }
                if ("2".equals(authenticationStatus)) {
                    Toast.makeText(context, "公司已认证", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Checks run in screen order and stop at the first failure, so the user sees one
                // message at a time.
                if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
                    Toast.makeText(context, "请输入企业名称", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(et_code.getText().toString().trim())) {
                    Toast.makeText(context, "请输入纳税人识别号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(tv_type.getText().toString().trim())) {
                    Toast.makeText(context, "请选择企业类型", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(tv_start_date.getText().toString().trim())) {
                    Toast.makeText(context, "请选择营业时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                // With the checkbox ticked the end date view is ignored even if it still holds
                // text.
                if (endTimeFlag) {
                    endDate = "不约定期限";
                } else {
                    if (TextUtils.isEmpty(tv_end_date.getText().toString().trim())) {
                        Toast.makeText(context, "请选择结束时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    endDate = tv_end_date.getText().toString().trim();
                }
                if (TextUtils.isEmpty(et_addr.getText().toString().trim())) {
                    Toast.makeText(context, "请输入注册地址", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(et_bank_name.getText().toString().trim())) {
                    Toast.makeText(context, "请输入银行名称", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(et_acc.getText().toString().trim())) {
                    Toast.makeText(context, "请输入银行账号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Any account containing an asterisk is refused, so the user must enter the digits
                // in full.
                if (et_acc.getText().toString().trim().contains("*")) {
                    Toast.makeText(context, "请输入正确的银行账号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
                    Toast.makeText(context, "请输入联系电话", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Both file ids must be present; they come from an upload in this session or from
                // the loaded record.
                if (TextUtils.isEmpty(licenseId)) {
                    Toast.makeText(context, "请上传营业执照", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(bankId)) {
                    Toast.makeText(context, "请上传银行开户证", Toast.LENGTH_SHORT).show();
                    return;
                }
                requestCompanyRealName();
                break;
        }
    }

    /**
     * Fetches the ENTERPRISE_TYPE dictionary with the stored token.
     */
    private void requestCompanyType() {
        HttpClient.getClient()
                .queryDictsBySuperCode(SharedPref.getToken(), "ENTERPRISE_TYPE")
                .compose(HttpProvider.<BaseBean<List<CompanyType>>>bindLiefAndSchedulers(context))
                .compose(HttpProvider.<List<CompanyType>>compatResult())
                .subscribe(new ProgressDialogSubscriber<List<CompanyType>>(context) {
                    @Override
                    protected void _onNext(List<CompanyType> list) {
                        // Appends instead of replacing; this request is made once per activity, so
                        // the list is not duplicated.
                        data.addAll(list);
                    }
                });
    }

    /**
     * Uploads the file at the given path as the single part of a multipart request.
     */
    private void requestUpLoad(String path) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        parts.add(prepareFilePart("files", path));
        // The token and the upload context are sent as plain-text parts beside the file part.
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), SharedPref.getToken());
        RequestBody requestBodyContext = RequestBody.create(MediaType.parse("text/plain"), "image_app_company");
        HttpClient.getClient()
                .upload(requestBody, requestBodyContext, parts)
                .compose(HttpProvider.<BaseBean<List<UploadBean>>>bindLiefAndSchedulers(context))
                .compose(HttpProvider.<List<UploadBean>>compatResult())
                .subscribe(new ProgressDialogSubscriber<List<UploadBean>>(context) {
                    @Override
                    protected void _onNext(List<UploadBean> uploadBeans) {
                        // Only the first returned entry is used; an empty or null list leaves the
                        // stored ids unchanged and skips OCR.
                        if (uploadBeans != null && uploadBeans.size() > 0) {
                            UploadBean uploadBean = uploadBeans.get(0);
                            if (isLicense) {
                                licenseUrl = uploadBean.getFileUrlPath();
                                licenseId = uploadBean.getId();
                            } else {
                                bankUrl = uploadBean.getFileUrlPath();
                                bankId = uploadBean.getId();
                            }
                            // OCR runs only after the URL has been stored, because requestOcr
                            // reads it from the field.
                            requestOcr();
                        }
                    }
                });
    }

    /**
     * The key argument is a local file path; the part's file name is taken from the last segment
     * of that path.
     */
    private MultipartBody.Part prepareFilePart(String partName, String key) {
        //创建RequestBody ， 用于封装构建RequestBody
        File file = new File(key);
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }

    /**
     * The stored file URL is sent as the fileId, and the OCR type string follows isLicense, so the
     * same flag picks both the input and the fields to fill.
     */
    private void requestOcr() {
        String fileId;
        String type;
        if (isLicense) {
            fileId = licenseUrl;
            type = "businessLicense";
        } else {
            fileId = bankUrl;
            type = "bank";
        }
        HttpClient.getClient()
                .ocr(SharedPref.getToken(), fileId, type)
                .compose(HttpProvider.<BaseBean<OcrBean>>bindLiefAndSchedulers(context))
                .compose(HttpProvider.<OcrBean>compatResult())
                .subscribe(new ProgressDialogSubscriber<OcrBean>(context) {
                    @Override
                    protected void _onNext(OcrBean ocrBean) {
                        if (isLicense) {
                            // Each recognised value overwrites a field only when it is non-empty,
                            // so text the user already typed survives a blank OCR result.
                            if (!StringUtil.isEmpty(ocrBean.getCompanyName())) {
                                et_name.setText(ocrBean.getCompanyName());
                            }
                            if (!StringUtil.isEmpty(ocrBean.getOrgNumber())) {
                                et_code.setText(ocrBean.getOrgNumber());
                            }
                            if (!StringUtil.isEmpty(ocrBean.getBusinessStartDate())) {
                                tv_start_date.setText(ocrBean.getBusinessStartDate());
                            }
                            // The checkbox is always updated from the recognised end value, which
                            // also shows or hides the end date view through its listener.
                            if ("不约定期限".equals(ocrBean.getBusinessEnd())) {
                                cb_date.setChecked(true);
                            } else {
                                cb_date.setChecked(false);
                                if (!StringUtil.isEmpty(ocrBean.getBusinessEnd())) {
                                    tv_end_date.setText(ocrBean.getBusinessEnd());
                                }
                            }
                            if (!StringUtil.isEmpty(ocrBean.getAddress())) {
                                et_addr.setText(ocrBean.getAddress());
                            }
                        } else {
                            if (!StringUtil.isEmpty(ocrBean.getBankAccount())) {
                                et_acc.setText(ocrBean.getBankAccount());
                            }
                            if (!StringUtil.isEmpty(ocrBean.getBank())) {
                                et_bank_name.setText(ocrBean.getBank());
                            }
                        }
                    }
                });
    }

    /**
     * Builds the submission from the trimmed view texts and stored fields; endDate must already
     * have been set by the save validation.
     */
    private void requestCompanyRealName() {
        Params params = new Params();
        // A null or empty lastPosition is sent as an empty string.
        params.put("id", StringUtil.isEmpty(lastPosition) ? "" : lastPosition);
        params.put("token", SharedPref.getToken());
        params.put("file1", licenseId);
        params.put("companyName", et_name.getText().toString().trim());
        params.put("orgNumber", et_code.getText().toString().trim());
        // Sends the stored type code, not the name shown in tv_type.
        params.put("enterpriseType", enterpriseType);
        params.put("operationPeriodStart", tv_start_date.getText().toString().trim());
        params.put("operationPeriodEnd", endDate);
        params.put("regAddress", et_addr.getText().toString().trim());
        params.put("file2", bankId);
        params.put("bank", et_bank_name.getText().toString().trim());
        params.put("bankAccount", et_acc.getText().toString().trim());
        params.put("concatPhone", et_phone.getText().toString().trim());
        // Sent as the integer 0 or 1 chosen through the radio group.
        params.put("type", type);
        HttpClient.getClient()
                .companyRealName(params)
                .compose(HttpProvider.<BaseBean>bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<BaseBean>(context) {
                    @Override
                    protected void _onNext(BaseBean baseApiObject) {
                        Toast.makeText(mContext, baseApiObject.getMessage(), Toast.LENGTH_SHORT).show();
                        // On success, a UserInfoEvent is posted so that subscribers can refresh,
                        // and then the screen closes.
                        if (baseApiObject.isSuccess()) {
                            EventBus.getDefault().post(new UserInfoEvent());
                            finish();
                        }
                    }
                });
    }

    /**
     * Loads the record for the passed id and copies it into the views and the state fields.
     */
    private void requestCompany() {
        HttpClient.getClient()
                .getCompany(SharedPref.getToken(), id)
                .compose(HttpProvider.<BaseBean<CompanyBean>>bindLiefAndSchedulers(context))
                .compose(HttpProvider.<CompanyBean>compatResult())
                .subscribe(new ProgressDialogSubscriber<CompanyBean>(context) {
                    @Override
                    protected void _onNext(CompanyBean companyBean) {
                        authenticationStatus = companyBean.getAuthenticationStatus();
                        et_name.setText(companyBean.getName());
                        et_code.setText(companyBean.getOrgNumber());
                        tv_type.setText(companyBean.getEnterpriseTypeName());
                        enterpriseType = companyBean.getEnterpriseType();
                        tv_start_date.setText(companyBean.getOperationPeriodStart());
                        // When the stored period is the no-fixed-term text, the checkbox is ticked
                        // and its listener hides the end date; otherwise the period text goes into
                        // the end date view.
                        if ("不约定期限".equals(companyBean.getOperationPeriod())) {
                            cb_date.setChecked(true);
                        } else {
                            tv_end_date.setText(companyBean.getOperationPeriod());
                        }
                        et_addr.setText(companyBean.getRegAddress());
                        et_bank_name.setText(companyBean.getBank());
                        et_acc.setText(companyBean.getBankAccount());
                        et_phone.setText(companyBean.getPhone());
                        // Any type other than "0", including null, selects the second radio
                        // button, which sets type to 1 through the group listener.
                        if ("0".equals(companyBean.getType())) {
                            rb1.setChecked(true);
                        } else {
                            rb2.setChecked(true);
                        }
                        // Existing file ids are restored so that the user can resubmit without
                        // uploading the images again.
                        licenseUrl = companyBean.getFileUrl();
                        licenseId = companyBean.getFileId();
                        bankUrl = companyBean.getFileUrlTwo();
                        bankId = companyBean.getFileIdTwo();

                        ImageLoaderManager.loadImage(context, licenseUrl, iv_license);
                        ImageLoaderManager.loadImage(context, bankUrl, iv_bank);

                        // Status "3" shows the failure memo and relabels the button as "resubmit";
                        // other statuses leave the default label.
                        if ("3".equals(authenticationStatus)) {
                            btn_save.setText("重新提交");
                            tv_fail.setText(companyBean.getFailMemo());
                            tv_fail.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // -1 is Activity.RESULT_OK, so a cancelled pick does nothing.
        if (resultCode == -1 && requestCode == 10001) {
            List<LocalMedia> mediaList = PictureSelector.obtainMultipleResult(result);
            // Only the first selected item is used.
            LocalMedia localMedia = mediaList.get(0);
            // Logs the sizes of the compressed and the original file for comparison.
            LogUtil.e("getCompressPath=" + new File(localMedia.getCompressPath()).length());
            LogUtil.e("getPath=" + new File(localMedia.getPath()).length());
            if (isLicense) {
                ImageLoaderManager.loadFileImage(context, new File(localMedia.getCompressPath()), iv_license);
            } else {
                ImageLoaderManager.loadFileImage(context, new File(localMedia.getCompressPath()), iv_bank);
            }
            // The compressed file is both previewed and uploaded, and the upload then chains into
            // OCR.
            requestUpLoad(localMedia.getCompressPath());
        }
    }
}
