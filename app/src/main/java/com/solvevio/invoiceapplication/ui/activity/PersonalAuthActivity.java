/*
 * Lets the user fill in personal real-name details with two ID card photos, request an SMS code
 * and submit everything after a face liveness step. initData either loads the saved record through
 * requestPerson or only fills in the phone, and parses the region data on a background thread.
 * Picking a photo goes through onActivityResult, then requestUpLoad and then requestOcr, which
 * copies the recognised text into the form. The save button runs personRealName, then startFace,
 * and a later FaceEvent reaches readMessage, which calls requestPersonAuth. The flag isFront, the
 * photo URL and id fields, imgTime and the region lists are shared by these callbacks.
 */
package com.solvevio.invoiceapplication.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.BaseBean;
import com.solvevio.invoiceapplication.bean.FaceListBean;
import com.solvevio.invoiceapplication.bean.JsonBean;
import com.solvevio.invoiceapplication.bean.OcrBean;
import com.solvevio.invoiceapplication.bean.PersonBean;
import com.solvevio.invoiceapplication.bean.UploadBean;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.event.FaceEvent;
import com.solvevio.invoiceapplication.event.UserInfoEvent;
import com.solvevio.invoiceapplication.net.HttpClient;
import com.solvevio.invoiceapplication.net.HttpProvider;
import com.solvevio.invoiceapplication.net.Params;
import com.solvevio.invoiceapplication.net.ConfigApiUrl;
import com.solvevio.invoiceapplication.rx.subscriber.ProgressDialogSubscriber;
import com.solvevio.invoiceapplication.ui.base.utils.StringUtil;
import com.solvevio.invoiceapplication.ui.base.utils.ToastUtil;
import com.solvevio.invoiceapplication.ui.base.utils.glide.GlideUtil;
import com.solvevio.invoiceapplication.util.CountDownTimerUtils;
import com.solvevio.invoiceapplication.util.GetJsonDataUtil;
import com.solvevio.invoiceapplication.util.ImageLoaderManager;
import com.solvevio.invoiceapplication.util.ImagePickerUtils;
import com.solvevio.invoiceapplication.util.OptionsPickerViewUtils;
import com.solvevio.invoiceapplication.util.RxPermissionUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

/**
 * Field bindings come from Butter Knife, so each id must exist in activity_personal_auth or
 * binding fails at runtime.
 */
public class PersonalAuthActivity extends BaseActivity {
    @BindView(R.id.iv_card_front)
    ImageView iv_card_front;
    @BindView(R.id.iv_card_back)
    ImageView iv_card_back;
    @BindView(R.id.tv_id_type)
    TextView tv_id_type;
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.et_id_number)
    EditText et_id_number;
    @BindView(R.id.tv_birth)
    TextView tv_birth;
    @BindView(R.id.tv_sex)
    TextView tv_sex;
    @BindView(R.id.et_nation)
    EditText et_nation;
    @BindView(R.id.et_addr)
    EditText et_addr;
    @BindView(R.id.tv_start_date)
    TextView tv_start_date;
    @BindView(R.id.tv_end_date)
    TextView tv_end_date;
    @BindView(R.id.et_area)
    TextView et_area;
    @BindView(R.id.et_addr_detail)
    EditText et_addr_detail;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_verification_code)
    EditText et_verification_code;
    @BindView(R.id.btn_code)
    Button btn_code;
    @BindView(R.id.et_email)
    EditText et_email;
    @BindView(R.id.btn_save)
    Button btn_save;
    @BindView(R.id.et_image_code_p)
    EditText et_image_code_p;
    @BindView(R.id.iv_showCode_p)
    ImageView iv_showCode_p;
    @BindView(R.id.ll_imgcode)
    LinearLayout ll_imgcode;
    @BindView(R.id.v_line)
    View v_line;
    @BindView(R.id.tv_fail)
    TextView tv_fail;
    /**
     * Records which card side was picked last. It is set before the picker opens and is read again
     * in the upload and OCR callbacks, so it must stay unchanged until both have finished for that
     * photo.
     */
    private boolean isFront;
    /**
     * Identifies this screen's image-captcha session. The same value goes into the rId of each
     * captcha image URL and into getCaptcha, so the server can match the typed image code to the
     * picture shown.
     */
    private String imgTime = "";
    /**
     * Server paths of the uploaded back and front photos. They are filled by requestUpLoad or
     * requestPerson and read by requestOcr and the image loaders.
     */
    private String backUrl, frontUrl;
    /**
     * Server file ids of the two photos. personRealName refuses to continue while either is empty,
     * and requestPersonAuth sends them as file1 (back) and file2 (front).
     */
    private String backId, frontId;
    //省市数据
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    /**
     * City names per province, with the same index as options1Items. The picker looks them up as
     * options2Items.get(province).get(city).
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    /**
     * Area names per city per province. Each city holds at least one entry, an empty string when
     * it has no areas, so a third-level index of 0 is always valid.
     */
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    //省市数据是否加载完成
    private boolean isLoaded = false;
    /**
     * Screen title shown by the base activity.
     */
    @Override
    protected String getTextTitle() {
        return "个人实名制";
    }
    /**
     * Runs once the layout is bound. It decides between loading an existing record and starting a
     * blank form.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        // Only one document type is offered; requestPersonAuth also sends the same fixed
        // licenseType value.
        tv_id_type.setText("身份证");
        // Any status other than "0" loads the stored record. With "0" only the contact phone saved
        // in SharedPref is filled in.
        if (!"0".equals(SharedPref.getStatus())) {
            requestPerson();
        } else {
            et_phone.setText(SharedPref.getContactPhone());
        }
        // Builds the id from the current millisecond time followed by a random number from 1000 to
        // 9999. nextInt(9000) gives 0 to 8999, and adding 1000 keeps it at four digits, so a draw
        // of 3821 adds "4821" after the time digits.
        imgTime = "" + System.currentTimeMillis() + (new Random().nextInt(9000) + 1000);
        /**加载省市*/
        Thread thread = new Thread(() -> initJsonData());
        thread.start();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_auth;
    }
    /**
     * One Butter Knife handler for all clickable views; it dispatches on the view id.
     */
    @OnClick({R.id.tv_sex, R.id.tv_start_date, R.id.tv_end_date, R.id.iv_card_front, R.id.iv_card_back, R.id.btn_save, R.id.btn_code, R.id.et_area, R.id.tv_birth, R.id.iv_showCode_p})
    public void onClick(View v) {
        switch (v.getId()) {
            // Sex is picked from a fixed two-item list, and the chosen text is written straight
            // into tv_sex.
            case R.id.tv_sex:
                List<Object> data = new ArrayList<>();
                data.add("男");
                data.add("女");
                OptionsPickerViewUtils.getOptionsPickerViewUtils().showCustomOptionPicker(this, data, new OptionsPickerViewUtils.OnPickItemSelected() {
                    @Override
                    public void onPickItemSelected(String value) {
                        tv_sex.setText(value);
                    }
                    @Override
                    public void opPickItemSelectedOpsition(int position) {
                    }
                    @Override
                    public void opCityPickItemSelectedOpsition(String code) {
                    }
                });
                break;
            // Validity start and end dates use the time picker with mode argument 1, and birth
            // uses mode 2. Each result is written as returned into its TextView.
            case R.id.tv_start_date:
                OptionsPickerViewUtils.getOptionsPickerViewUtils().showTimePickerView(this, new OptionsPickerViewUtils.OnPickItemSelected() {
                    @Override
                    public void onPickItemSelected(String value) {
                        tv_start_date.setText(value);
                    }
                    @Override
                    public void opPickItemSelectedOpsition(int position) {
                    }
                    @Override
                    public void opCityPickItemSelectedOpsition(String code) {
                    }
                }, false, 1);
                break;
            case R.id.tv_end_date:
                OptionsPickerViewUtils.getOptionsPickerViewUtils().showTimePickerView(this, new OptionsPickerViewUtils.OnPickItemSelected() {
                    @Override
                    public void onPickItemSelected(String value) {
                        tv_end_date.setText(value);
                    }
                    @Override
                    public void opPickItemSelectedOpsition(int position) {
                    }
                    @Override
                    public void opCityPickItemSelectedOpsition(String code) {
                    }
                }, false, 1);
                break;
            // Both card views ask for the same permission set. Only when all are granted does the
            // code set isFront and open the single-image picker with request code 10001.
            case R.id.iv_card_front:
                RxPermissions rxPermissions = new RxPermissions(context);
                rxPermissions.request(
                        Manifest.permission.INTERNET,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    isFront = true;
                                    ImagePickerUtils.callImageSelect(context, false, 10001);
                                } else {
                                    Toast.makeText(context, "请在设置中打开存储权限", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                break;
            // Same as the front case but clears isFront, so the shared result handler treats the
            // picked image as the back side.
            case R.id.iv_card_back:
                RxPermissions rxPermissions2 = new RxPermissions(context);
                rxPermissions2.request(
                        Manifest.permission.INTERNET,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    isFront = false;
                                    ImagePickerUtils.callImageSelect(context, false, 10001);
                                } else {
                                    Toast.makeText(context, "请在设置中打开存储权限", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                break;
            // Requires a non-blank phone before asking for a code. The image code field may be
            // empty here, and the server's answer decides whether it is needed.
            case R.id.btn_code:
                if (!TextUtils.isEmpty(et_phone.getText().toString().trim())) {
                    getCaptcha();
                } else {
                    Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_save:
                personRealName();
                break;
            case R.id.tv_birth:
                OptionsPickerViewUtils.getOptionsPickerViewUtils().showTimePickerView(this, new OptionsPickerViewUtils.OnPickItemSelected() {
                    @Override
                    public void onPickItemSelected(String value) {
                        tv_birth.setText(value);
                    }
                    @Override
                    public void opPickItemSelectedOpsition(int position) {
                    }
                    @Override
                    public void opCityPickItemSelectedOpsition(String code) {
                    }
                }, false, 2);
                break;
            // Does nothing until initJsonData has finished; see showPickerView.
            case R.id.et_area:
                showPickerView();
                break;
            // Reloads the captcha image. The changing c parameter makes each URL distinct so the
            // loader fetches a fresh picture, while rId stays tied to imgTime.
            case R.id.iv_showCode_p:
                GlideUtil.loadImage(context, ConfigApiUrl.API_URL + "einvoice/getRandomImgCode.app?rId=" + imgTime + "&c=" + System.currentTimeMillis(), iv_showCode_p);
                break;
            default:
                break;
        }
    }
    /**
     * Handles the photo picker result for both card sides; request code 10001 is shared, so
     * isFront is what tells them apart.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 10001) {
            // Takes only the first selected item and uses its compressed file path for both the
            // preview and the upload. An empty result list would throw here.
            List<LocalMedia> resultList = PictureSelector.obtainMultipleResult(data);
            final LocalMedia media = resultList.get(0);
            if (isFront) {
                ImageLoaderManager.loadFileImage(context, new File(media.getCompressPath()), iv_card_front);
            } else {
                ImageLoaderManager.loadFileImage(context, new File(media.getCompressPath()), iv_card_back);
            }
            // The upload starts right after the local preview, and its callback then triggers OCR
            // for the same side.
            requestUpLoad(media.getCompressPath());
        }
    }
    /**
     * Sends the phone, the fixed type "2", the captcha session id and the typed image code to
     * request an SMS code.
     */
    private void getCaptcha() {
        String imgCode = et_image_code_p.getText().toString();
        String phone = et_phone.getText().toString();
        HttpClient.getClient()
                .getCaptcha(phone, "2", imgTime, imgCode)
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<BaseBean>(context) {
                    @Override
                    protected void _onNext(final BaseBean baseBean) {
                        // On success, btn_code counts down for 90000 ms in 1000 ms steps, that is
                        // 90 ticks, through CountDownTimerUtils.
                        if (baseBean.isSuccess()) {
                            CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(btn_code, 90000, 1000);
                            mCountDownTimerUtils.start();
                            mCountDownTimerUtils.start();
                        } else {
                            Log.i("", "");
                            // A failure whose message equals the fixed captcha text shows the
                            // image-code row with a fresh picture so the user can retry with a
                            // code. Any other failure just shows the server message.
                            if (baseBean.getMessage().equals("验证码")) {
                                GlideUtil.loadImage(context, ConfigApiUrl.API_URL + "einvoice/getRandomImgCode.app?rId=" + imgTime + "&c=" + System.currentTimeMillis(), iv_showCode_p);
                                ToastUtil.showToast(context, "发送失败");
                                ll_imgcode.setVisibility(View.VISIBLE);
                                v_line.setVisibility(View.VISIBLE);
                            } else {
                                ToastUtil.showToast(context, baseBean.getMessage());
                            }
                        }
                    }
                });
    }
    /**
     * Uploads one image as multipart together with the token and the fixed context
     * "image_app_person" as text parts. compatResult unwraps the response into a list of
     * UploadBean.
     */
    private void requestUpLoad(String path) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        parts.add(prepareFilePart("files", path));
        RequestBody mRequestBody = RequestBody.create(MediaType.parse("text/plain"), SharedPref.getToken());
        RequestBody mRequestBodyContext = RequestBody.create(MediaType.parse("text/plain"), "image_app_person");
        HttpClient.getClient()
                .upload(mRequestBody, mRequestBodyContext, parts)
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .compose(HttpProvider.compatResult())
                .subscribe(new ProgressDialogSubscriber<List<UploadBean>>(context) {
                    @Override
                    protected void _onNext(final List<UploadBean> uploadBeans) {
                        // Only the first returned item is used. An empty or null list leaves the
                        // URL and id fields unchanged and skips OCR.
                        if (uploadBeans != null && uploadBeans.size() > 0) {
                            UploadBean uploadBean = uploadBeans.get(0);
                            // isFront is read when the upload finishes, not when it started, so
                            // the result is stored on whichever side the flag names at that
                            // moment.
                            if(isFront){
                                frontUrl = uploadBean.getFileUrlPath();
                                frontId = uploadBean.getId();
                            }else{
                                backUrl = uploadBean.getFileUrlPath();
                                backId = uploadBean.getId();
                            }
                            requestOcr();
                        }
                    }
                });
    }
    /**
     * Wraps the file at path as a form-data part named partName, using the file's own name as the
     * upload filename.
     */
    private MultipartBody.Part prepareFilePart(String partName, String path) {
        File file = new File(path);
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }
    /**
     * Sends the stored URL of the side named by isFront, together with a type string, to the OCR
     * service. The result is copied only into non-empty form fields.
     */
    private void requestOcr() {
        String url = "";
        String type = "";
        // With isFront set, frontUrl goes with type "idCardBack" and the reply fills only the
        // validity dates. Otherwise backUrl goes with "idCardFront" and the reply fills name, id
        // number, birth, sex, nation and address.
        if(isFront){
            url = frontUrl;
            type = "idCardBack";
        }else{
            url = backUrl;
            type = "idCardFront";
        }
        HttpClient.getClient()
                .ocr(SharedPref.getToken(), url, type)
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .compose(HttpProvider.compatResult())
                .subscribe(new ProgressDialogSubscriber<OcrBean>(context) {
                    @Override
                    protected void _onNext(final OcrBean ocrBean) {
                        if (isFront){
                            // Each field is overwritten only when OCR returned a non-empty value,
                            // so anything the user typed stays when recognition misses a field.
                            if (!StringUtil.isEmpty(ocrBean.getValidStartDate())) {
                                tv_start_date.setText(ocrBean.getValidStartDate());
                            }
                            if (!StringUtil.isEmpty(ocrBean.getValidEndDate())) {
                                tv_end_date.setText(ocrBean.getValidEndDate());
                            }
                        }else{
                            if (!StringUtil.isEmpty(ocrBean.getName())) {
                                et_name.setText(ocrBean.getName());
                            }
                            if (!StringUtil.isEmpty(ocrBean.getIdCard())) {
                                et_id_number.setText(ocrBean.getIdCard());
                            }
                            if (!StringUtil.isEmpty(ocrBean.getBirthday())) {
                                tv_birth.setText(ocrBean.getBirthday());
                            }
                            if (!StringUtil.isEmpty(ocrBean.getSex())) {
                                tv_sex.setText(ocrBean.getSex());
                            }
                            if (!StringUtil.isEmpty(ocrBean.getNation())) {
                                et_nation.setText(ocrBean.getNation());
                            }
                            if (!StringUtil.isEmpty(ocrBean.getAddress())) {
                                et_addr.setText(ocrBean.getAddress());
                            }
                        }
                    }
                });
    }
    /**
     * Fetches the saved personal record and copies every field into the form, including both photo
     * URLs and ids. A later resubmit can therefore pass the id checks without new photos.
     */
    private void requestPerson() {
        HttpClient.getClient()
                .getPerson(SharedPref.getToken())
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .compose(HttpProvider.compatResult())
                .subscribe(new ProgressDialogSubscriber<PersonBean>(context) {
                    @Override
                    protected void _onNext(final PersonBean personBean) {
                        et_name.setText(personBean.getName());
                        et_id_number.setText(personBean.getIdCard());
                        tv_birth.setText(personBean.getBirthday());
                        tv_sex.setText(personBean.getSex());
                        et_nation.setText(personBean.getNation());
                        et_addr.setText(personBean.getCurrentAddress());
                        tv_start_date.setText(personBean.getValidStartDate());
                        tv_end_date.setText(personBean.getValidEndDate());
                        et_area.setText(personBean.getRegion());
                        et_addr_detail.setText(personBean.getAddress());
                        et_phone.setText(personBean.getConcatPhone());
                        et_email.setText(personBean.getEmail());
                        // The record's first file is the back side and its "Two" file is the front
                        // side; requestPersonAuth sends them in the same order as file1 and file2.
                        backUrl = personBean.getFileUrl();
                        backId = personBean.getFileId();
                        frontUrl = personBean.getFileUrlTwo();
                        frontId = personBean.getFileIdTwo();
                        ImageLoaderManager.loadImage(context, backUrl, iv_card_back);
                        ImageLoaderManager.loadImage(context, frontUrl, iv_card_front);
                        // Status "3" changes the button text and shows the record's examine memo
                        // in tv_fail; other statuses leave both as laid out.
                        if("3".equals(SharedPref.getStatus())){
                            btn_save.setText("重新提交");
                            tv_fail.setText(personBean.getExamineMemo());
                            tv_fail.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * 提交实名
     */
    private void personRealName() {
        // Statuses "1" and "2" block submission before any field is checked.
        if ("1".equals(SharedPref.getStatus())) {
            Toast.makeText(context, "认证中无法提交", Toast.LENGTH_SHORT).show();
            return;
        }
        if ("2".equals(SharedPref.getStatus())) {
            Toast.makeText(context, "已认证无法提交", Toast.LENGTH_SHORT).show();
            return;
        }
        // Fields are checked in screen order, and the first blank one stops with its own toast. A
        // value made only of spaces counts as blank because of trim.
        if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
            Toast.makeText(context, "请输入名称", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(et_id_number.getText().toString().trim())) {
            Toast.makeText(context, "请输入证件号码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(tv_birth.getText().toString().trim())) {
            Toast.makeText(context, "请设置出生日期", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(tv_sex.getText().toString().trim())) {
            Toast.makeText(context, "请设置性别", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(et_nation.getText().toString().trim())) {
            Toast.makeText(context, "请输入民族", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(et_addr.getText().toString().trim())) {
            Toast.makeText(context, "请输入住址", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(tv_start_date.getText().toString().trim())) {
            Toast.makeText(context, "请设置有效期", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(tv_end_date.getText().toString().trim())) {
            Toast.makeText(context, "请设置有效期", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(et_area.getText().toString().trim())) {
            Toast.makeText(context, "请输入所在地区", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(et_addr_detail.getText().toString().trim())) {
            Toast.makeText(context, "请输入详细地址", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
            Toast.makeText(context, "请输入联系电话", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(et_verification_code.getText().toString().trim())) {
            Toast.makeText(context, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(et_email.getText().toString().trim())) {
            Toast.makeText(context, "请输入邮箱", Toast.LENGTH_SHORT).show();
            return;
        }
        // Both photo ids must be present. They come from a finished upload or from the loaded
        // record.
        if (TextUtils.isEmpty(backId)) {
            Toast.makeText(context, "请上传身份证照片", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(frontId)) {
            Toast.makeText(context, "请上传身份证照片", Toast.LENGTH_SHORT).show();
            return;
        }
        // Validation does not send anything itself. Submission only continues when the face step
        // later posts a FaceEvent.
        startFace();
    }

    /**
     * Sends every form field, both file ids and the liveness data in one request. The toast shows
     * the server message whether the request succeeds or fails.
     */
    private void requestPersonAuth(String liveFile) {
        Params params = new Params();
        params.put("token", SharedPref.getToken());
        params.put("file1", backId);
        params.put("file2", frontId);
        params.put("name", et_name.getText().toString().trim());
        params.put("licenseType", "身份证");
        params.put("idCard", et_id_number.getText().toString().trim());
        // orgNumber is filled with the same trimmed id number as idCard.
        params.put("orgNumber", et_id_number.getText().toString().trim());
        params.put("birthday", tv_birth.getText().toString().trim());
        params.put("sex", tv_sex.getText().toString().trim());
        params.put("nation", et_nation.getText().toString().trim());
        params.put("currentAddress", et_addr.getText().toString().trim());
        params.put("validStartDate", tv_start_date.getText().toString().trim());
        params.put("validEndDate", tv_end_date.getText().toString().trim());
        params.put("region", et_area.getText().toString().trim());
        params.put("address", et_addr_detail.getText().toString().trim());
        params.put("concatPhone", et_phone.getText().toString().trim());
        params.put("captcha", et_verification_code.getText().toString().trim());
        params.put("email", et_email.getText().toString().trim());
        params.put("liveFile", liveFile);
        HttpClient.getClient()
                .personRealName(params)
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<BaseBean>(context) {
                    @Override
                    protected void _onNext(final BaseBean baseBean) {
                        Toast.makeText(mContext, baseBean.getMessage(), Toast.LENGTH_SHORT).show();
                        // On success it posts UserInfoEvent so other screens can refresh user
                        // data, then closes this screen. On failure the form stays as it is for
                        // another try.
                        if (baseBean.isSuccess()) {
                            EventBus.getDefault().post(new UserInfoEvent());
                            finish();
                        }
                    }
                });
    }

    /**
     * Opens the liveness screen only when camera permission is granted; a refusal shows a toast
     * and nothing is submitted.
     */
    private void startFace() {
        RxPermissionUtils.checkPermissionRequest(context, new RxPermissionUtils.ApplyPermissionCallback() {
            @Override
            public void onPermissionsGranted() {
                startActivity(new Intent(context, FaceLivenessExpActivity.class));
            }

            @Override
            public void onPermissionsDenied() {
                Toast.makeText(context, "请打开摄像头权限", Toast.LENGTH_SHORT).show();
            }

        }, Manifest.permission.CAMERA);
    }

    /**
     * Returning true makes the base activity register this screen with EventBus, without which
     * readMessage would never be called.
     */
    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * Runs on the main thread when the liveness screen reports its result. Each returned string is
     * wrapped in a FaceListBean, and the list is turned into one JSON array string with Gson for
     * submission. An empty data list still submits, with liveFile set to "[]".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void readMessage(FaceEvent faceEvent) {
        List<String> data = faceEvent.getData();
        List<FaceListBean> live = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            String baseData = data.get(i);
            FaceListBean dataBean = new FaceListBean(baseData);
            live.add(dataBean);
        }
        String liveFile = new Gson().toJson(live);
        requestPersonAuth(liveFile);
    }

    /**
     * 三级联动
     */
    private void showPickerView() {// 弹出选择器
        // Returns silently while the background parse is still running, so an early tap on the
        // area field does nothing.
        if (!isLoaded) {
            return;
        }
        // The three selected indexes are joined into one string with no separator, province then
        // city then area. A city with no areas adds an empty string, so picking province "A" and
        // city "B" gives "AB".
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).getPickerViewText()
                        + options2Items.get(options1).get(options2)
                        + options3Items.get(options1).get(options2).get(options3);
                et_area.setText(tx);
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)//设置选中项文字颜色
                .setContentTextSize(20)
                .build();
        // The three lists must share indexes level by level, which initJsonData ensures by
        // building them in one pass.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        // Opens with province index 8 and its first city and area already selected, so the data
        // needs at least nine provinces.
        pvOptions.setSelectOptions(8, 0, 0);
        pvOptions.show();
    }

    /**
     * Runs on the background thread started in initData. It reads province.json from assets and
     * builds the three lists the picker needs, then sets isLoaded last so the picker never sees
     * half-built lists.
     */
    private void initJsonData() {
        //获取assets目录下的json文件数据
        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");
        //解析数据
        ArrayList<JsonBean> jsonBean = parseData(JsonData);

        /**
         * 添加省份数据
         */
        options1Items = jsonBean;    //省份实体类bean
        // For each province it collects the city names, and for each city the list of area names,
        // keeping the same order as the source data.
        for (int i = 0; i < jsonBean.size(); i++) {    //遍历省份
            ArrayList<String> CityList = new ArrayList<>();    //该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();    //该省的所有地区列表（第三极）

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {    //遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);    //添加城市
                ArrayList<String> City_AreaList = new ArrayList<>();    //该城市的所有地区列表

                //如果无地区数据，建议添加空字符串，防止数组越界
                if (jsonBean.get(i).getCityList().get(c).getArea() == null
                        || jsonBean.get(i).getCityList().get(c).getArea().size() == 0) {
                    // An empty string is added for a city with no area data, so the third-level
                    // list is never empty and the picker's index 0 exists.
                    City_AreaList.add("");
                } else {
                    City_AreaList.addAll(jsonBean.get(i).getCityList().get(c).getArea());
                }
                Province_AreaList.add(City_AreaList);    //添加该省所有地区数据
            }
            /**
             * 添加城市数据
             */
            options2Items.add(CityList);
            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }
        // Set only after every list is filled; showPickerView checks this flag before touching the
        // lists.
        isLoaded = true;
    }

    /**
     * Parses the JSON array one object at a time into JsonBean with Gson. On any exception it
     * returns the items parsed so far, or an empty list when the text is not an array, and logs
     * the stack trace.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The flag is cleared here, but initJsonData still sets it to true after the loop,
            // using whatever this method returned.
            isLoaded = false;
        }
        return detail;
    }

}
