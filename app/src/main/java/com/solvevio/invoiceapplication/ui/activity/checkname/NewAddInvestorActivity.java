/*
 * Collects one or more investors (a person or an enterprise) for a company-name application and
 * hands them back to the calling screen. initData reads the total capital, an edit flag, a list
 * index, the company type and an optional existing investor, then picks one of three setup modes.
 * Taps open pickers or the image selector. A picked photo comes back in onActivityResult, is
 * uploaded in requestUpLoad, and its server URL is stored and then sent to requestOcr, which
 * pre-fills form fields. Each picker stores a code in a field and a label in a TextView, and
 * checkParam reads both to build a new entry that it appends to applyList. Finish returns that
 * list, while Next clears the form for another entry.
 */
package com.solvevio.invoiceapplication.ui.activity.checkname;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.CompanyType;
import com.solvevio.invoiceapplication.bean.ContentBean;
import com.solvevio.invoiceapplication.bean.OcrBean;
import com.solvevio.invoiceapplication.bean.UploadBean;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.net.HttpClient;
import com.solvevio.invoiceapplication.net.HttpProvider;
import com.solvevio.invoiceapplication.net.bean.request.CheckNameInvestorInputBean;
import com.solvevio.invoiceapplication.net.bean.response.ShareholderPropByCompanyTypeBean;
import com.solvevio.invoiceapplication.rx.subscriber.ProgressDialogSubscriber;
import com.solvevio.invoiceapplication.ui.activity.BaseActivity;
import com.solvevio.invoiceapplication.ui.base.utils.StringUtil;
import com.solvevio.invoiceapplication.ui.base.utils.ToastUtil;
import com.solvevio.invoiceapplication.util.DoubleUtil;
import com.solvevio.invoiceapplication.util.ImageLoaderManager;
import com.solvevio.invoiceapplication.util.ImagePickerUtils;
import com.solvevio.invoiceapplication.util.NativePlace;
import com.solvevio.invoiceapplication.util.OptionsPickerViewUtils;
import com.solvevio.invoiceapplication.util.StrUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 添加投资人页面
 */
public class NewAddInvestorActivity extends BaseActivity {
    @BindView(R.id.layout_bottom_button)
    LinearLayout layoutBottomButton;
    @BindView(R.id.layout_investor_type)
    RelativeLayout layoutInvestorType;
    @BindView(R.id.text_invest_type)
    TextView textInvestType;
    @BindView(R.id.text_investor_type)
    TextView textInvestorType;
    @BindView(R.id.edit_invest_money)
    EditText editInvestMoney;
    @BindView(R.id.text_contribute_type)
    TextView textContributeType;
    @BindView(R.id.img_company_card)
    ImageView imgCompanyCard;
    @BindView(R.id.edit_invest_company_name)
    EditText editInvestCompanyName;
    @BindView(R.id.edit_invest_company_tax_num)
    EditText editInvestCompanyTaxNum;
    @BindView(R.id.text_company_start_date)
    TextView textCompanyStartDate;
    /**
     * Long-term box for the business end date. While it is checked, the end-date picker does not
     * open and checkParam does not require an end date.
     */
    @BindView(R.id.date_checkbox)
    CheckBox checkBox;
    @BindView(R.id.text_company_end_date)
    TextView textCompanyEndDate;
    @BindView(R.id.edit_company_register_address)
    EditText editCompanyRegisterAddress;
    @BindView(R.id.img_card_front)
    ImageView imgCardFront;
    @BindView(R.id.img_card_back)
    ImageView imgCardBack;
    @BindView(R.id.edit_investor_name)
    EditText editInvestorName;
    @BindView(R.id.edit_card_num)
    EditText editCardNum;
    @BindView(R.id.text_investor_birthday)
    TextView textInvestorBirthday;
    @BindView(R.id.text_investor_gender)
    TextView textInvestorGender;
    @BindView(R.id.edit_investor_nation)
    EditText editInvestorNation;
    @BindView(R.id.edit_investor_card_address)
    EditText editInvestorCardAddress;
    @BindView(R.id.text_investor_card_start_date)
    TextView textInvestorCardStartDate;
    @BindView(R.id.text_investor_card_end_date)
    TextView textInvestorCardEndDate;
    @BindView(R.id.edit_connect_state)
    EditText editConnectState;
    @BindView(R.id.edit_connect_native_place)
    EditText editConnectNativePlace;
    @BindView(R.id.edit_connect_phone)
    EditText editConnectPhone;
    @BindView(R.id.edit_connect_email)
    EditText editConnectEmail;
    @BindView(R.id.edit_connect_postcode)
    EditText editConnectPostcode;
    @BindView(R.id.edit_investor_memo)
    EditText editInvestorMemo;
    @BindView(R.id.layout_invest_type)
    RelativeLayout layoutInvestType;
    @BindView(R.id.layout_contribute_type)
    RelativeLayout layoutContributeType;
    @BindView(R.id.layout_birthday)
    RelativeLayout layoutBirthday;
    @BindView(R.id.layout_gender)
    RelativeLayout layoutGender;
    @BindView(R.id.btn_finish)
    Button bthFinish;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.layout_legal_investor)
    LinearLayout layoutLegalInvestor;
    @BindView(R.id.layout_common_investor)
    LinearLayout layoutCommonInvestor;
    @BindView(R.id.tv_back)
    TextView tvBack;
    /**
     * Kept from getIntent and reused as the result intent on Finish, so the caller gets back its
     * own extras plus data and index.
     */
    private Intent intent;
    //类型是个人还是公司
    private String investmentType;
    //人员属性
    private String shareholderProp;
    //总出资额度
    double totalFound;
    //出资方式
    private String investmentMethod;
    /**
     * Defaults to -1 when no index extra is given. It is only echoed back on Finish so the caller
     * can place the returned entry.
     */
    private int index;
    //公司类型
    private String companyType;
    //新建OR修改
    int update;
    //公司营业执照
    private String businessLicenseUrl;
    //身份证正面
    private String idCardFaceUrl;
    //身份证反面
    private String idCardBackUrl;
    /**
     * Holds the investor passed in for editing at first. From then on, each checkParam call
     * replaces it with a new instance.
     */
    private CheckNameInvestorInputBean checkNameInvestorInputBean;
    /**
     * Created empty in every setup mode and filled only by successful checkParam calls. After Next
     * then Finish, it holds one entry per valid form.
     */
    private List<CheckNameInvestorInputBean> applyList;
    /**
     * Filled from the stored user profile in mode 0 only. resetData puts the phone back into the
     * form for each new entry.
     */
    String defaultEmail;
    String defaultPhone;

    /**
     * Precondition: the found extra must be a numeric string, because every branch passes it to
     * Double.parseDouble, which throws on null or non-numeric text.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        intent = getIntent();
        String found = intent.getStringExtra("found");
        update = intent.getIntExtra("update", 0); //判断是否是更新
        index = intent.getIntExtra("index", -1);
        companyType = intent.getStringExtra("companyType");
        checkNameInvestorInputBean = (CheckNameInvestorInputBean) intent.getSerializableExtra("bean");
        // Example: found "100" with no bean gives mode 0, a blank personal form. found "100" with
        // a bean and update 0 gives mode 1. A bean with update 1 gives mode 2.
        if (found != null && checkNameInvestorInputBean == null) {
            totalFound = Double.parseDouble(found);
            initApplyDefaultData(0);
        } else if (found != null && checkNameInvestorInputBean != null && update == 0) {
            //修改
            totalFound = Double.parseDouble(found);
            initApplyDefaultData(1);
        } else {
            //从列表页进入修改，要初始化部分参数
            totalFound = Double.parseDouble(found);
            initApplyDefaultData(2);
        }
        // Closes the screen without calling setResult, so nothing is returned to the caller.
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 初始化默认数据
     */
    private void initApplyDefaultData(int type) {
        // Mode 0 pre-fills contact data and defaults to a personal investor. Mode 1 loads the bean
        // and shows only Finish. Mode 2 loads the bean and hides both buttons. All modes then
        // share the listener setup below.
        if (type == 0) {//默认添加数据
            String userInfo = SharedPref.getUserInfo();
            // The stored user info is a JSON string parsed with Gson. Its email and phone become
            // the default contact values.
            ContentBean contentBean = new Gson().fromJson(userInfo, ContentBean.class);
            defaultEmail = contentBean.getEmail();
            defaultPhone = contentBean.getPhone();
            editConnectEmail.setText(defaultEmail);
            editConnectPhone.setText(defaultPhone);
            // The code is set as well as the label because checkParam validates investmentType,
            // not the text shown.
            investmentType = "PERSONAL";
            textInvestType.setText("个人");
            layoutBottomButton.setVisibility(View.VISIBLE);
            layoutLegalInvestor.setVisibility(View.GONE);
            layoutCommonInvestor.setVisibility(View.VISIBLE);
            checkBox.setEnabled(true);
        } else if (type == 1) {               //申请名称第二步修改
            layoutBottomButton.setVisibility(View.VISIBLE);
            // Next is hidden when editing from the second step, so this path can only return the
            // single edited entry.
            btnNext.setVisibility(View.GONE);
            initUpdateData(checkNameInvestorInputBean);
            checkBox.setEnabled(true);
        } else {                                //指定具体的表员信息时修改
            // With the bottom bar hidden, neither Finish nor Next can be tapped, so checkParam is
            // not reached from this screen's buttons in mode 2.
            layoutBottomButton.setVisibility(View.GONE);
            initUpdateData(checkNameInvestorInputBean);
        }
        // Created after the edit data is loaded, so an edited investor is not in the list until
        // checkParam rebuilds and appends it.
        applyList = new ArrayList<>();
        //投资类型
        layoutInvestType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInvestType();
            }
        });
        //人员属性
        layoutInvestorType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInvestorType();
            }
        });
        //出资方式
        layoutContributeType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showContributeType();
            }
        });
        //公司营业执照
        imgCompanyCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 2 marks the business-licence slot. onActivityResult treats any code
                // other than 0 or 1 as the licence, and the same number becomes the upload and OCR
                // type.
                ImagePickerUtils.callImageSelect(context, false, 2);
            }
        });
        //身份证正面
        imgCardFront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 0 is the ID-card front. It drives the preview target, the stored
                // URL field and the idCardFront OCR type.
                ImagePickerUtils.callImageSelect(context, false, 0);
            }
        });
        //身份证反面
        imgCardBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 is the ID-card back. Its OCR result only fills the validity
                // dates.
                ImagePickerUtils.callImageSelect(context, false, 1);
            }
        });
        //企业开始时间
        textCompanyStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showDatePicker targets: 0 ID start, 1 ID end, 2 business start, 3 birthday, 4
                // business end.
                showDatePicker(2);
            }
        });
        //企业结束时间
        textCompanyEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否勾选
                if (checkBox.isEnabled() && !checkBox.isChecked()) {
                    showDatePicker(4);
                }
            }
        });
        //完成
        bthFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // checkParam appends the current form to applyList only when every required field
                // passes. On failure it has already shown a toast and the screen stays open.
                if (checkParam()) {
                    // ArrayList is Serializable, so the whole list of entries travels in the data
                    // extra. Result code 1 is what the caller receives here, not RESULT_OK.
                    intent.putExtra("data", (Serializable) applyList);
                    intent.putExtra("index", index);
                    setResult(1, intent);
                    finish();
                }
            }
        });
        //继续添加
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the current entry into applyList and clears the form for another. Entries
                // build up until Finish returns them all at once.
                if (checkParam()) {
                    resetData();
                }

            }
        });
        //出生日期
        layoutBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(3);
            }
        });
        //选择性别
        layoutGender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGenderType();
            }
        });
        //身份证开始日期
        textInvestorCardStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(0);
            }
        });
        //身份证结束日期
        textInvestorCardEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(1);
            }
        });
        //选择长期
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the box clears any chosen end date. Unchecking it leaves the field
                // empty until a new date is picked.
                if(isChecked){
                    textCompanyEndDate.setText("");
                }
            }
        });
    }

    /**
     * 初始化修改repobean的数据
     */
    private void initUpdateData(CheckNameInvestorInputBean checkNameInvestorInputBean) {
        // Copies each stored code into its field and each label into its view, because checkParam
        // takes codes from fields and labels from text. PERSONAL shows the person section. Any
        // other type shows the enterprise section, which reuses the bean's name, idcard, date and
        // address properties for the company name, tax number, business period and registered
        // address.
        investmentType = checkNameInvestorInputBean.getInvestmentType();
        textInvestType.setText(checkNameInvestorInputBean.getInvestmentTypeName());
        textInvestorType.setText(checkNameInvestorInputBean.getShareholderPropName());
        shareholderProp = checkNameInvestorInputBean.getShareholderProp();
        editInvestMoney.setText(checkNameInvestorInputBean.getInvestmentAmount());
        textContributeType.setText(checkNameInvestorInputBean.getInvestmentMethodName());
        investmentMethod = checkNameInvestorInputBean.getInvestmentMethod();
        if ("PERSONAL".equals(investmentType)) {
            layoutLegalInvestor.setVisibility(View.GONE);
            layoutCommonInvestor.setVisibility(View.VISIBLE);
            //身份证正面图片
            idCardFaceUrl = checkNameInvestorInputBean.getIdCardFaceUrl();
            //身份证反面图片url
            idCardBackUrl = checkNameInvestorInputBean.getIdCardBackUrl();
            // The saved server URLs are shown as previews with rounded corners of radius 5 via
            // ImageLoaderManager.
            ImageLoaderManager.loadRoundImage(this, checkNameInvestorInputBean.getIdCardFaceUrl(), imgCardFront, 5);
            ImageLoaderManager.loadRoundImage(this, checkNameInvestorInputBean.getIdCardBackUrl(), imgCardBack, 5);
            editInvestorName.setText(checkNameInvestorInputBean.getName());
            editCardNum.setText(checkNameInvestorInputBean.getIdcard());
            textInvestorBirthday.setText(checkNameInvestorInputBean.getBirthday());
            textInvestorGender.setText(checkNameInvestorInputBean.getSex());
            editInvestorNation.setText(checkNameInvestorInputBean.getNation());
            editInvestorCardAddress.setText(checkNameInvestorInputBean.getAddress());
            textInvestorCardStartDate.setText(checkNameInvestorInputBean.getIdCardStartDate());
            textInvestorCardEndDate.setText(checkNameInvestorInputBean.getIdCardEndDate());
            editConnectState.setText(checkNameInvestorInputBean.getNationality());
            editConnectNativePlace.setText(checkNameInvestorInputBean.getNativePlace());
            editConnectPhone.setText(checkNameInvestorInputBean.getPhone());
            // Concatenating with an empty string turns the value into text, so a null email or zip
            // code appears as the letters null.
            editConnectEmail.setText(checkNameInvestorInputBean.getEmail() + "");
            editConnectPostcode.setText(checkNameInvestorInputBean.getZipCode() + "");
            editInvestorMemo.setText(checkNameInvestorInputBean.getMemo());
        } else {
            layoutLegalInvestor.setVisibility(View.VISIBLE);
            layoutCommonInvestor.setVisibility(View.GONE);
            businessLicenseUrl = checkNameInvestorInputBean.getBusinessLicenseUrl();
            ImageLoaderManager.loadRoundImage(this, checkNameInvestorInputBean.getBusinessLicenseUrl(), imgCompanyCard, 5);
            editInvestCompanyName.setText(checkNameInvestorInputBean.getName());
            editInvestCompanyTaxNum.setText(checkNameInvestorInputBean.getIdcard());
            textCompanyStartDate.setText(checkNameInvestorInputBean.getIdCardStartDate());
            // The same string concatenation applies here, so a long-term entry saved with a null
            // end date shows the text null.
            textCompanyEndDate.setText(checkNameInvestorInputBean.getIdCardEndDate()+"");
            editCompanyRegisterAddress.setText(checkNameInvestorInputBean.getAddress());
        }
    }


    /**
     * 弹起投资类型
     */
    private void showInvestType() {
        // Offers two fixed options. The list order matters because the position callback relies on
        // index 0 being PERSONAL.
        final List<CompanyType> data = new ArrayList<>();
        data.add(new CompanyType("PERSONAL", "个人"));
        data.add(new CompanyType("ENTERPRISE", "企业"));
        OptionsPickerViewUtils.getOptionsPickerViewUtils().showCustomOptionPicker(context, data,
                new OptionsPickerViewUtils.OnPickItemSelected() {
                    @Override
                    public void onPickItemSelected(String name) {
                        // Only updates the visible label. The code stored for validation arrives
                        // through the third callback.
                        textInvestType.setText(name);
                    }

                    @Override
                    public void opPickItemSelectedOpsition(int postion) {
                        // Example: picking 企业 gives position 1, which shows the enterprise section
                        // and hides the person section.
                        if (postion == 0) {//个人
                            layoutLegalInvestor.setVisibility(View.GONE);
                            layoutCommonInvestor.setVisibility(View.VISIBLE);
                        } else {
                            layoutLegalInvestor.setVisibility(View.VISIBLE);
                            layoutCommonInvestor.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void opCityPickItemSelectedOpsition(String cityCode) {
                        // The string given to this callback is stored as investmentType.
                        // checkParam accepts only PERSONAL or ENTERPRISE.
                        investmentType = cityCode;
                    }
                }, false);
    }

    /**
     * 人员属性
     */
    private void showInvestorType() {
        // When no company type was passed in, a tap does nothing, with no request and no message.
        if (!StrUtils.isEmpty(companyType)) {
            // Asks the server which shareholder properties apply to this company type, sending the
            // user's token and passing null as the third argument.
            HttpClient.getClient().queryShareholderPropByCompanyType(SharedPref.getToken(), companyType, null)
                    .compose(HttpProvider.bindLiefAndSchedulers(context))
                    .compose(HttpProvider.<List<ShareholderPropByCompanyTypeBean>>compatResult())
                    .subscribe(new ProgressDialogSubscriber<List<ShareholderPropByCompanyTypeBean>>(context) {
                        @Override
                        protected void _onNext(List<ShareholderPropByCompanyTypeBean> shareholderPropByCompanyTypeBeanList) {
                            // A null or empty server list opens no picker, so shareholderProp
                            // stays unset and checkParam will reject the form.
                            if (shareholderPropByCompanyTypeBeanList != null && !shareholderPropByCompanyTypeBeanList.isEmpty()) {
                                OptionsPickerViewUtils.getOptionsPickerViewUtils().showCustomOptionPicker(context, shareholderPropByCompanyTypeBeanList,
                                        new OptionsPickerViewUtils.OnPickItemSelected() {
                                            @Override
                                            public void onPickItemSelected(String name) {
                                                textInvestorType.setText(name);
                                            }

                                            @Override
                                            public void opPickItemSelectedOpsition(int postion) {

                                            }

                                            @Override
                                            public void opCityPickItemSelectedOpsition(String cityCode) {
                                                // The picked item's code goes into shareholderProp,
                                                // while the label above goes to the text view.
                                                // checkParam saves both.
                                                shareholderProp = cityCode;
                                            }
                                        }, false);
                            }
                        }
                    });
        }

    }

    /**
     * 出资方式
     */
    private void showContributeType() {
        // Loads the contribution-method options from the dictionary entries under the CONTRIBUTION
        // code each time the row is tapped.
        HttpClient.getClient().queryDictsBySuperCode(SharedPref.getToken(), "CONTRIBUTION")
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .compose(HttpProvider.<List<CompanyType>>compatResult())
                .subscribe(new ProgressDialogSubscriber<List<CompanyType>>(context) {
                    @Override
                    protected void _onNext(List<CompanyType> datas) {
                        if (datas != null && !datas.isEmpty()) {
                            OptionsPickerViewUtils.getOptionsPickerViewUtils().showCustomOptionPicker(context, datas,
                                    new OptionsPickerViewUtils.OnPickItemSelected() {
                                        @Override
                                        public void onPickItemSelected(String name) {
                                            textContributeType.setText(name);
                                        }

                                        @Override
                                        public void opPickItemSelectedOpsition(int postion) {

                                        }

                                        @Override
                                        public void opCityPickItemSelectedOpsition(String cityCode) {
                                            // Stores the chosen method's code, which checkParam
                                            // requires and saves alongside the displayed method
                                            // name.
                                            investmentMethod = cityCode;
                                        }
                                    }, false);
                        }
                    }
                });
    }

    /**
     * 性别
     */
    private void showGenderType() {
        // Both handlers that would receive the codes 1 and 0 are empty, so only the label text is
        // kept. checkParam saves that text as the sex.
        final List<CompanyType> data = new ArrayList<>();
        data.add(new CompanyType("1", "男"));
        data.add(new CompanyType("0", "女"));
        OptionsPickerViewUtils.getOptionsPickerViewUtils().showCustomOptionPicker(context, data,
                new OptionsPickerViewUtils.OnPickItemSelected() {
                    @Override
                    public void onPickItemSelected(String name) {
                        textInvestorGender.setText(name);
                    }

                    @Override
                    public void opPickItemSelectedOpsition(int postion) {

                    }

                    @Override
                    public void opCityPickItemSelectedOpsition(String cityCode) {

                    }
                }, false);
    }

    /**
     * 检测参数
     */
    private boolean checkParam() {
        // A fresh bean on every call means a failed attempt never reaches applyList. Checks run
        // top to bottom, and the first missing value shows a toast and returns false. Fields set
        // on the bean before the failure are discarded with it.
        checkNameInvestorInputBean = new CheckNameInvestorInputBean();
        //投资类型
        if (StrUtils.isEmpty(investmentType)) {
            ToastUtil.showToast(this, "请选择投资类型");
            return false;
        }
        checkNameInvestorInputBean.setInvestmentType(investmentType);
        checkNameInvestorInputBean.setInvestmentTypeName(textInvestType.getText().toString().trim());
        //人员属性
        if (StrUtils.isEmpty(shareholderProp)) {
            ToastUtil.showToast(this, "请选择人员属性");
            return false;
        }
        checkNameInvestorInputBean.setShareholderProp(shareholderProp);
        checkNameInvestorInputBean.setShareholderPropName(textInvestorType.getText().toString().trim());
        //投资金额
        String investmentAmount = editInvestMoney.getText().toString().trim();
        if (StrUtils.isEmpty(investmentAmount)) {
            ToastUtil.showToast(this, "请填写投资金额");
            return false;
        }
        checkNameInvestorInputBean.setInvestmentAmount(investmentAmount);
        // The ratio is the amount, passed through DoubleUtil.twoDecimal and parsed again, divided
        // by totalFound and multiplied by 100. Example: 25 against a total of 200 gives 12.5.
        // Non-numeric amount text throws NumberFormatException. A zero total gives Infinity or NaN
        // through double division.
        checkNameInvestorInputBean.setInvestmentRatio(String.valueOf(Double.parseDouble(DoubleUtil.twoDecimal(Double.parseDouble(investmentAmount))) / totalFound * 100));
        //出资方式
        if (StrUtils.isEmpty(investmentMethod)) {
            ToastUtil.showToast(this, "请选择出资方式");
            return false;
        }
        checkNameInvestorInputBean.setInvestmentMethod(investmentMethod);
        checkNameInvestorInputBean.setInvestmentMethodName(textContributeType.getText().toString().trim());
        // The memo is saved for both investor types. The personal branch sets it again from the
        // same field.
        checkNameInvestorInputBean.setMemo(editInvestorMemo.getText().toString().trim());
        //企业信息
        if ("ENTERPRISE".equals(investmentType)) {
            //营业执照
            if (StrUtils.isEmpty(businessLicenseUrl)) {
                ToastUtil.showToast(this, "请上传营业执照");
                return false;
            }
            // A licence URL exists only after requestUpLoad succeeds or initUpdateData restores
            // it. A local preview alone does not count.
            checkNameInvestorInputBean.setBusinessLicenseUrl(businessLicenseUrl);
            String name = editInvestCompanyName.getText().toString().trim();
            if (StrUtils.isEmpty(name)) {
                ToastUtil.showToast(this, "请填写企业名称");
                return false;
            }
            checkNameInvestorInputBean.setName(name);
            String idCard = editInvestCompanyTaxNum.getText().toString().trim();
            if (StrUtils.isEmpty(idCard)) {
                ToastUtil.showToast(this, "请填写纳税人识别号");
                return false;
            }
            checkNameInvestorInputBean.setIdcard(idCard);
            //开始时间
            String startDate = textCompanyStartDate.getText().toString().trim();
            // 开始时间 is the placeholder text of this date view, so it counts as not chosen.
            if (StrUtils.isEmpty(startDate) || startDate.equals("开始时间")) {
                ToastUtil.showToast(this, "请选择营业开始时间");
                return false;
            }
            checkNameInvestorInputBean.setIdCardStartDate(startDate);
            //结束时间
            String endDate = textCompanyEndDate.getText().toString().trim();
            // The end date is required only when the long-term box is unchecked.
            if (!checkBox.isChecked() && StrUtils.isEmpty(endDate)) {
                ToastUtil.showToast(this, "请选择营业结束时间");
                return false;
            }
            // The placeholder 结束时间 is saved as null. An empty field, allowed when long-term is
            // checked, is saved as an empty string.
            checkNameInvestorInputBean.setIdCardEndDate(endDate.equals("结束时间") ? null : endDate);
            String address = editCompanyRegisterAddress.getText().toString().trim();
            if (StrUtils.isEmpty(address)) {
                ToastUtil.showToast(this, "请填写注册地址");
                return false;
            }
            checkNameInvestorInputBean.setAddress(address);
        } else if ("PERSONAL".equals(investmentType)) {//个人信息
            //身份证正面
            if (StrUtils.isEmpty(idCardFaceUrl)) {
                ToastUtil.showToast(this, "请上传身份证正面照");
                return false;
            }
            checkNameInvestorInputBean.setIdCardFaceUrl(idCardFaceUrl);
            //身份证背面
            if (StrUtils.isEmpty(idCardBackUrl)) {
                ToastUtil.showToast(this, "请上传身份证背面照");
                return false;
            }
            checkNameInvestorInputBean.setIdCardBackUrl(idCardBackUrl);
            String name = editInvestorName.getText().toString().trim();
            if (StrUtils.isEmpty(name)) {
                ToastUtil.showToast(this, "请填写姓名");
                return false;
            }
            checkNameInvestorInputBean.setName(name);
            String idCard = editCardNum.getText().toString().trim();
            if (StrUtils.isEmpty(idCard)) {
                ToastUtil.showToast(this, "请填写身份证号");
                return false;
            }
            checkNameInvestorInputBean.setIdcard(idCard);
            String birthday = textInvestorBirthday.getText().toString();  //出生日期
            // The birthday and gender placeholders are compared as literal strings. If the
            // layout's hint text changes, these checks must change with it.
            if (StrUtils.isEmpty(birthday) || birthday.equals("请选择出生日期")) {
                ToastUtil.showToast(this, "请选择出生日期");
                return false;
            }
            checkNameInvestorInputBean.setBirthday(birthday);
            String gender = textInvestorGender.getText().toString().trim(); //性别
            if (StrUtils.isEmpty(gender) || gender.equals("请选择性别")) {
                ToastUtil.showToast(this, "请选择性别");
                return false;
            }
            checkNameInvestorInputBean.setSex(gender);
            String nation = editInvestorNation.getText().toString().trim(); //民族
            if (StrUtils.isEmpty(nation)) {
                ToastUtil.showToast(this, "请填写民族");
                return false;
            }
            checkNameInvestorInputBean.setNation(nation);
            String address = editInvestorCardAddress.getText().toString().trim();
            if (StrUtils.isEmpty(address)) {
                ToastUtil.showToast(this, "请填写住址");
                return false;
            }
            checkNameInvestorInputBean.setAddress(address);
            //身份证开始时间
            String startDate = textInvestorCardStartDate.getText().toString().trim();
            if (StrUtils.isEmpty(startDate) || startDate.equals("开始时间")) {
                ToastUtil.showToast(this, "开始时间");
                return false;
            }
            checkNameInvestorInputBean.setIdCardStartDate(startDate);
            //身份证结束时间
            String endDate = textInvestorCardEndDate.getText().toString().trim();
            // For a person, both ID validity dates are always required, because there is no
            // long-term option for them.
            if (StrUtils.isEmpty(endDate) || endDate.equals("结束时间")) {
                ToastUtil.showToast(this, "结束时间");
                return false;
            }
            checkNameInvestorInputBean.setIdCardEndDate(endDate);
            //国家
            String state = editConnectState.getText().toString().trim();
            if (StrUtils.isEmpty(state)) {
                ToastUtil.showToast(this, "请填写国家");
                return false;
            }
            checkNameInvestorInputBean.setNationality(state);
            //籍贯
            String nativePlace = editConnectNativePlace.getText().toString().trim();
            if (StrUtils.isEmpty(nativePlace)) {
                ToastUtil.showToast(this, "请填写籍贯");
                return false;
            }
            checkNameInvestorInputBean.setNativePlace(nativePlace);
            //手机号
            String connectPhone = editConnectPhone.getText().toString().trim();
            if (StrUtils.isEmpty(connectPhone)) {
                ToastUtil.showToast(this, "请填写手机号");
                return false;
            }
            checkNameInvestorInputBean.setPhone(connectPhone);
            String email = editConnectEmail.getText().toString().trim();
            if (StrUtils.isEmpty(email)) {
                ToastUtil.showToast(this, "请填写邮箱");
                return false;
            }
            checkNameInvestorInputBean.setEmail(email);
            //联系邮编
            String postCode = editConnectPostcode.getText().toString().trim();
            // The zip code is optional and may be saved as an empty string.
            checkNameInvestorInputBean.setZipCode(postCode);
            //备注
            String memo = editInvestorMemo.getText().toString().trim();
            checkNameInvestorInputBean.setMemo(memo);
        } else {
            // Reached only when investmentType is neither code, which can happen after resetData
            // if the type was not reselected.
            ToastUtil.showToast(this, "投资类型错误");
            return false;
        }
        // Appending happens last, so only fully valid entries are collected.
        applyList.add(checkNameInvestorInputBean);
        return true;
    }

    /**
     * 重置编辑框重新编辑
     */
    private void resetData() {
        // Clearing the codes and uploaded URLs forces the next investor to pick its options and
        // upload photos again.
        investmentType = null;
        shareholderProp = null;
        investmentMethod = null;
        idCardFaceUrl = null;
        idCardBackUrl = null;
        businessLicenseUrl = null;
        textInvestType.setText("");
        textInvestorType.setText("");
        editInvestMoney.setText("");
        textContributeType.setText("");
        imgCompanyCard.setImageResource(R.mipmap.icon_business_license);
        editInvestCompanyName.setText("");
        editInvestCompanyTaxNum.setText("");
        editCompanyRegisterAddress.setText("");
        imgCardFront.setImageResource(R.mipmap.icon_investor_front_bg);
        imgCardBack.setImageResource(R.mipmap.icon_investor_back_bg);
        editInvestorName.setText("");
        editCardNum.setText("");
        textInvestorBirthday.setText("");
        textInvestorGender.setText("");
        editInvestorNation.setText("");
        editInvestorCardAddress.setText("");
        // The ID date placeholders are restored so that checkParam's placeholder comparisons
        // reject them until real dates are picked.
        textInvestorCardStartDate.setText("开始时间");
        textInvestorCardEndDate.setText("结束时间");
        // Nationality starts at 中国 for each new person.
        editConnectState.setText("中国");
        editConnectNativePlace.setText("");
        editConnectPhone.setText(defaultPhone);
        editConnectEmail.setText(defaultEmail);
        editConnectEmail.setText("");
        editConnectPostcode.setText("");
        editInvestorMemo.setText("");
        // Sets the type back to PERSONAL after nulling it above, so the next entry starts exactly
        // like mode 0.
        investmentType = "PERSONAL";
        textInvestType.setText("个人");
        layoutBottomButton.setVisibility(View.VISIBLE);
        layoutLegalInvestor.setVisibility(View.GONE);
        layoutCommonInvestor.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_add_investor;
    }

    @Override
    protected String getTextTitle() {
        return "投资人信息";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Photo results are handled only on RESULT_OK. The request code says which of the three
        // image slots was picked.
        if (resultCode == RESULT_OK) {
            // 图片选择结果回调
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && selectList.size() > 0) {
                // 图片、视频、音频选择结果回调
                LocalMedia media = selectList.get(0);
                if (requestCode == 0) {//正面
                    // The compressed file is shown locally at once, before the upload completes.
                    ImageLoaderManager.loadFileImage(context, new File(media.getCompressPath()), imgCardFront);
                } else if (requestCode == 1) {//背面反面
                    ImageLoaderManager.loadFileImage(context, new File(media.getCompressPath()), imgCardBack);
                } else {//营业执照
                    ImageLoaderManager.loadFileImage(context, new File(media.getCompressPath()), imgCompanyCard);
                }
                // The request code, turned into a string, becomes the upload type and later the
                // OCR type, which keeps preview, URL field and OCR fields in step.
                requestUpLoad(media.getCompressPath(), requestCode + "");
            }
        }
    }


    /**
     * 上传图片
     */
    private void requestUpLoad(String photoPath, String type) {
        //上传图片
        List<MultipartBody.Part> files = new ArrayList<>();
        // The file is sent under the form field name files, with the token and the
        // image_app_person context as plain-text parts.
        MultipartBody.Part file = prepareFilePart("files", photoPath);
        files.add(file);
        RequestBody userToken = RequestBody.create(MediaType.parse("text/plain"), SharedPref.getToken());
        RequestBody contextBody = RequestBody.create(MediaType.parse("text/plain"), "image_app_person");
        HttpClient.getClient().upload(userToken, contextBody, files)
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .compose(HttpProvider.<List<UploadBean>>compatResult())
                .subscribe(new ProgressDialogSubscriber<List<UploadBean>>(context) {
                    @Override
                    protected void _onNext(List<UploadBean> uploadBeans) {
                        // An empty response leaves the stored URL unchanged and starts no OCR,
                        // even though the preview already shows the new photo.
                        if (uploadBeans != null && uploadBeans.size() > 0) {

                            UploadBean uploadBean = uploadBeans.get(0);
                            // Type 0 maps to the ID front, type 1 to the back, and any other type
                            // to the business licence, matching onActivityResult.
                            if (type.equals("0")) {
                                idCardFaceUrl = uploadBean.getFileUrlPath();
                            } else if (type.equals("1")) {
                                idCardBackUrl = uploadBean.getFileUrlPath();
                            } else {
                                businessLicenseUrl = uploadBean.getFileUrlPath();
                            }
                            // OCR starts only after the upload succeeds, using the server URL
                            // rather than the local file.
                            requestOcr(uploadBean.getFileUrlPath(), type);
                        }
                    }
                });
    }

    /**
     * 弹起选择日期
     */
    private void showDatePicker(final int type) {
        // One picker serves all five date fields. The captured type chooses which view receives
        // the picked text, and any other type is ignored.
        OptionsPickerViewUtils.getOptionsPickerViewUtils().showTimePickerView(this,
                new OptionsPickerViewUtils.OnPickItemSelected() {
                    @Override
                    public void onPickItemSelected(String name) {
                        if (type == 0) {
                            textInvestorCardStartDate.setText(name);
                        } else if (type == 1) {
                            textInvestorCardEndDate.setText(name);
                        } else if (type == 2) {
                            textCompanyStartDate.setText(name);
                        } else if (type == 3) {
                            textInvestorBirthday.setText(name);
                        } else if (type == 4) {
                            textCompanyEndDate.setText(name);
                        }
                    }

                    @Override
                    public void opPickItemSelectedOpsition(int postion) {

                    }

                    @Override
                    public void opCityPickItemSelectedOpsition(String cityCode) {

                    }
                }, false, 1);
    }

    /**
     * @param path :图片地址
     *             photoType 0：身份证正面图片  1：身份证反面图片 2：营业执照
     */
    private void requestOcr(String path, String photoType) {
        String type;
        // Maps the slot string to the OCR type name the server expects: 0 to idCardFront, 1 to
        // idCardBack, anything else to businessLicense.
        if (photoType.equals("0")) {
            type = "idCardFront";
        } else if (photoType.equals("1")) {
            type = "idCardBack";
        } else {
            type = "businessLicense";
        }
        HttpClient.getClient().ocr(SharedPref.getToken(), path, type)
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .compose(HttpProvider.<OcrBean>compatResult())
                .subscribe(new ProgressDialogSubscriber<OcrBean>(context) {
                    @Override
                    protected void _onNext(OcrBean ocrBean) {
                        // For the ID front, each field is overwritten only when OCR returned a
                        // non-empty value, so anything typed earlier survives gaps in recognition.
                        if (photoType.equals("0")) {
                            //设置姓名
                            if (!StringUtil.isEmpty(ocrBean.getName())) {
                                editInvestorName.setText(ocrBean.getName() + "");
                            }
                            //设置住址
                            if (!StringUtil.isEmpty(ocrBean.getAddress())) {
                                editInvestorCardAddress.setText(ocrBean.getAddress() + "");
                            }
                            //出生日期
                            if (!StringUtil.isEmpty(ocrBean.getBirthday())) {
                                textInvestorBirthday.setText(ocrBean.getBirthday() + "");
                            }
                            //身份证号
                            if (!StringUtil.isEmpty(ocrBean.getIdCard())) {
                                editCardNum.setText(ocrBean.getIdCard() + "");
                            }
                            //民族
                            if (!StringUtil.isEmpty(ocrBean.getNation())) {
                                editInvestorNation.setText(ocrBean.getNation() + "");
                            }
                            //性别
                            if (!StringUtil.isEmpty(ocrBean.getSex())) {
                                textInvestorGender.setText(ocrBean.getSex() + "");
                            }
                            //身份证号
                            if (!StringUtil.isEmpty(ocrBean.getIdCard())) {
                                editCardNum.setText(ocrBean.getIdCard() + "");
                            }
                            // 获取身份证前6位，获取籍贯
                            String idCard = ocrBean.getIdCard();
                            if (!StrUtils.isEmpty(idCard) && idCard.length() > 7) {
                                editConnectNativePlace.setText(NativePlace.getNativePlace(Integer.parseInt(idCard.substring(0, 6))));
                            }
                        } else if (photoType.equals("1")) {
                            //默认开始时间
                            if (!StringUtil.isEmpty(ocrBean.getValidStartDate())) {
                                // The back of the ID card supplies only the validity period, and
                                // each date is replaced only when recognised.
                                textInvestorCardStartDate.setText(ocrBean.getValidStartDate() + "");
                            }
                            //默认结束时间
                            if (!StringUtil.isEmpty(ocrBean.getValidEndDate())) {
                                textInvestorCardEndDate.setText(ocrBean.getValidEndDate() + "");
                            }
                        } else {//营业执照
                            // For a licence, the company name, tax number and address are replaced
                            // only when recognised. The two business dates below are always
                            // overwritten, with an empty string when OCR returned nothing.
                            if (!StringUtil.isEmpty(ocrBean.getCompanyName())) {
                                editInvestCompanyName.setText(ocrBean.getCompanyName() + "");
                            }
                            if (!StringUtil.isEmpty(ocrBean.getOrgNumber())) {
                                editInvestCompanyTaxNum.setText(ocrBean.getOrgNumber() + "");
                            }
                            if (!StringUtil.isEmpty(ocrBean.getAddress())) {
                                editCompanyRegisterAddress.setText(ocrBean.getAddress() + "");
                            }
                            //默认开始时间
                            textCompanyStartDate.setText(StrUtils.isEmpty(ocrBean.getBusinessStartDate()) ? "" : ocrBean.getBusinessStartDate());
                            //默认结束时间
                            textCompanyEndDate.setText(!StrUtils.isEmpty(ocrBean.getBusinessEnd()) ? ocrBean.getBusinessEnd() : "");
                        }
                    }
                });
    }

    /**
     * 构建上传的文件对象
     *
     * @param partName 表单字段名
     * @param path     路径
     * @return {@link MultipartBody.Part}
     */
    private MultipartBody.Part prepareFilePart(String partName, String path) {
        // Wraps the file at path as a multipart/form-data body and labels it with partName and the
        // file's own name.
        File file = new File(path);
        // 创建 RequestBody，用于封装构建RequestBody
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // MultipartBody.Part  和后端约定好Key
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }
}
