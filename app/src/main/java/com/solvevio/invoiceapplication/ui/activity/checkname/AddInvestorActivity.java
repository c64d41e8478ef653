/*
 * Collects one or more investors (shareholders) for a company registration and returns them to the
 * calling screen as a list of InvestorBean in the result intent under "data". The launch intent
 * decides the mode. If it carries an existing investor, the form is filled from it for viewing or
 * editing and the Next button is hidden. Otherwise a blank form starts with PERSONAL and
 * LEGALPERSON preset. Picked photos go through upload and then OCR, which fills the matching text
 * fields. Picker callbacks store codes in fields that checkContent and isOver later read. Next
 * queues the entered investor and clears the form, Finish queues it and returns the whole list,
 * and Back returns only the investor passed in.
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
import com.solvevio.invoiceapplication.bean.InvestorBean;
import com.solvevio.invoiceapplication.bean.OcrBean;
import com.solvevio.invoiceapplication.bean.UploadBean;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.net.HttpClient;
import com.solvevio.invoiceapplication.net.HttpProvider;
import com.solvevio.invoiceapplication.rx.subscriber.ProgressDialogSubscriber;
import com.solvevio.invoiceapplication.ui.activity.BaseActivity;
import com.solvevio.invoiceapplication.ui.base.utils.StringUtil;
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

import org.jetbrains.anko.ToastsKt;

/**
 * Screen holding the investor form. Its fields fall into three groups: views bound by ButterKnife,
 * codes chosen in pickers, and server URLs of uploaded photos. checkContent builds the result from
 * all three.
 */
public class AddInvestorActivity extends BaseActivity {
    @BindView(R.id.text_invest_type)
    TextView textInvestType;
    @BindView(R.id.text_investor_type)
    TextView textInvestorType;
    @BindView(R.id.layout_investor_type)
    RelativeLayout layoutInvestorType;
    @BindView(R.id.layout_invest_type)
    RelativeLayout layoutInvestType;
    @BindView(R.id.text_contribute_type)
    TextView textContributeType;
    @BindView(R.id.edit_invest_money)
    EditText editInvestMoney;
    @BindView(R.id.text_invest_percent)
    TextView textInvestPercent;
    @BindView(R.id.layout_contribute_type)
    RelativeLayout layoutContributeType;
    @BindView(R.id.img_company_card)
    ImageView imgCompanyCard;
    @BindView(R.id.edit_invest_company_name)
    EditText editInvestCompanyName;
    @BindView(R.id.edit_invest_company_tax_num)
    EditText editInvestCompanyTaxNum;
    @BindView(R.id.checkbox)
    CheckBox checkBox;
    @BindView(R.id.layout_business_term)
    RelativeLayout layoutBusinessTerm;
    @BindView(R.id.edit_company_register_address)
    EditText editCompanyRegisterAddress;
    @BindView(R.id.layout_legal_investor)
    LinearLayout layoutLegalInvestor;
    @BindView(R.id.img_card_front)
    ImageView imgCardFront;
    @BindView(R.id.img_card_back)
    ImageView imgCardBack;
    @BindView(R.id.edit_investor_name)
    EditText editInvestorName;
    @BindView(R.id.edit_investor_nation)
    EditText editInvestorNation;
    @BindView(R.id.edit_card_num)
    EditText editCardNum;
    @BindView(R.id.text_investor_birthday)
    TextView textInvestorBirthday;
    @BindView(R.id.layout_birthday)
    RelativeLayout layoutBirthday;
    @BindView(R.id.edit_investor_card_address)
    EditText editInvestorCardAddress;
    @BindView(R.id.layout_gender)
    RelativeLayout layoutGender;
    @BindView(R.id.text_investor_card_start_date)
    TextView textInvestorCardStartDate;
    @BindView(R.id.text_investor_card_end_date)
    TextView textInvestorCardEndDate;
    @BindView(R.id.edit_connect_state)
    EditText editConnectState;
    @BindView(R.id.edit_connect_native_place)
    EditText eitConnectNativePlace;
    @BindView(R.id.edit_connect_phone)
    EditText editConnectPhone;
    @BindView(R.id.edit_connect_email)
    EditText editConnectEmail;
    @BindView(R.id.edit_connect_postcode)
    EditText editConnectPostCode;
    @BindView(R.id.edit_investor_memo)
    EditText editInvestorMemo;
    @BindView(R.id.text_investor_gender)
    TextView textInvestorGender;
    @BindView(R.id.layout_card_type)
    RelativeLayout layoutCardType;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.btn_finish)
    Button btnFinish;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.text_investor_info)
    TextView textInvestorInfo;
    /**
     * Investors queued in this session and returned as the "data" result. Next and Finish add to
     * it; Back and onBackPressed clear it first.
     */
    private List<InvestorBean> dataList;
    /**
     * The launch intent, reused as the result intent, so the "data" extra put into it replaces the
     * one it arrived with.
     */
    private Intent intent;
    /**
     * Investor passed in through the "data" extra, or null for a new entry. Back returns it
     * unchanged, so edits made on screen are not sent back that way.
     */
    private InvestorBean investorBean;
    /**
     * Codes chosen in pickers, not display labels. checkContent refuses the form while
     * investmentType, shareholderProp or investmentMethod is empty.
     */
    private String investmentType;
    private String shareholderProp;
    private String investmentMethod;
    private String editInvestCompanyTypeCode;
    /**
     * Preset picker entries for a new form, whose codes seed investmentType and shareholderProp in
     * initData().
     */
    private CompanyType defaultInvestmentModel;
    private CompanyType defaultShareholderPropModel;

    /**
     * Cap on the summed investment amounts and the amount already assigned, both kept as numeric
     * text from the launch extras. currentAmount grows with each investor added through Next.
     */
    private String totalAmount;
    private String currentAmount;
    /**
     * Tells the shared branch of showDatePicker whether the pick belongs to the end date (true) or
     * the start date (false). The date click listeners set it just before opening the picker.
     */
    private boolean isEnd;
    /**
     * Phone and email of the signed-in user, read from the stored user info and used to prefill
     * the contact fields of a new form.
     */
    String defaultEmail;
    String defaultPhone;
    /**
     * When the "edit" extra is true, the input views are disabled at the end of initData.
     */
    private boolean edit;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The intent must be stored before any listener runs, because Finish and Back write their
        // result into it.
        intent = getIntent();
        dataList = new ArrayList<>();
        edit = intent.getBooleanExtra("edit", false);
        // The user info is stored as JSON and parsed with Gson into ContentBean only to obtain the
        // default email and phone.
        String userInfo = SharedPref.getUserInfo();
        ContentBean contentBean = new Gson().fromJson(userInfo, ContentBean.class);
        defaultEmail = contentBean.getEmail();
        defaultPhone = contentBean.getPhone();
        // An InvestorBean in the "data" extra switches the screen to showing that investor. Hiding
        // Next limits that mode to a single investor.
        if (intent.getSerializableExtra("data") != null) {
            investorBean = (InvestorBean) intent.getSerializableExtra("data");
            if (investorBean != null) {
                btnNext.setVisibility(View.GONE);
            }
        }
        totalAmount = intent.getStringExtra("totalAmount");
        currentAmount = intent.getStringExtra("currentAmount");
        // Runs after investorBean is read, because initData() branches on it to either load the
        // investor or set the defaults.
        initData();
        textInvestType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInvestType();
            }
        });
        textInvestorType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInvestorType();
            }
        });
        textContributeType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showContributeType();
            }
        });
        imgCompanyCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last argument is paired with the requestCode branches in onActivityResult: 0
                // is the ID front, 1 is the ID back, and 2 falls to the business licence branch.
                ImagePickerUtils.callImageSelect(context, false, 2);
            }
        });
        imgCardFront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePickerUtils.callImageSelect(context, false, 0);
            }
        });
        imgCardBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePickerUtils.callImageSelect(context, false, 1);
            }
        });

        layoutBusinessTerm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker(2);
            }
        });

        textInvestorBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker(3);
            }
        });
        // isEnd is set before opening the picker because cases 0 and 1 of showDatePicker share one
        // branch and use only this flag to choose the target field.
        textInvestorCardStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isEnd = false;
                showDatePicker(0);
            }
        });
        textInvestorCardEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isEnd = true;
                showDatePicker(1);
            }
        });

        textInvestorGender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showGenderType();
            }
        });
        // Finish first tries to queue the form on screen, then returns the whole list. If the form
        // fails checkContent or isOver but earlier investors were queued with Next, those earlier
        // ones are still returned. If the list is empty, the screen stays open.
        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order matters: checkContent shows its own toast and returns null on the
                // first missing field, and isOver runs only after that succeeds.
                InvestorBean investorBean = checkContent();
                if (investorBean != null && isOver()) {
                    dataList.add(investorBean);
                }
                if (dataList != null && dataList.size() > 0) {
                    intent.putExtra("data", (Serializable) dataList);
                    setResult(1, intent);
                    finish();
                }
            }
        });
        // Next queues the current investor, adds its amount to currentAmount so later isOver
        // checks count it, and then clears the form with setNull for another entry. Nothing is
        // returned to the caller until Finish.
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InvestorBean investorBean = checkContent();
                if (investorBean != null && isOver()) {
                    dataList.add(investorBean);
                    String investmentAmount = investorBean.getInvestmentAmount();
                    // With no amount recorded yet, the new amount becomes the running total as
                    // entered.
                    if (StrUtils.isEmpty(currentAmount)) {
                        currentAmount = "" + investmentAmount;
                    } else {
                        // Keeps the running total of assigned amounts, so the cap check in
                        // isOver() applies to the sum of every investor added on this screen, not
                        // to each one alone. Example: "40" then "30.5" leaves "70.5".
                        currentAmount = "" + (Double.parseDouble(currentAmount) + Double.parseDouble(investmentAmount));
                    }
                    // Clearing happens only after the amount has been added, because setNull
                    // empties editInvestMoney.
                    setNull();
                }
            }
        });
        // Back discards everything queued with Next. When an investor was passed in, it is sent
        // back unchanged with result code 1; otherwise the screen closes without setting a result.
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dataList.clear();
                if (AddInvestorActivity.this.investorBean != null) {
                    dataList.add(AddInvestorActivity.this.investorBean);
                    intent.putExtra("data", (Serializable) dataList);
                    setResult(1, intent);
                }
                finish();
            }
        });
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

            }
        });
        // In edit mode the input views and containers are disabled so the loaded investor cannot
        // be changed. Click listeners set above stay attached to their views.
        if (edit) {
            layoutInvestorType.setEnabled(false);
            layoutInvestType.setEnabled(false);
            editInvestMoney.setEnabled(false);
            layoutContributeType.setEnabled(false);
            imgCompanyCard.setEnabled(false);
            editInvestCompanyName.setEnabled(false);
            editInvestCompanyTaxNum.setEnabled(false);
            checkBox.setEnabled(false);
            layoutBusinessTerm.setEnabled(false);
            editCompanyRegisterAddress.setEnabled(false);
            imgCardFront.setEnabled(false);
            imgCardBack.setEnabled(false);
            editInvestorName.setEnabled(false);
            editCardNum.setEnabled(false);
            layoutBirthday.setEnabled(false);
            layoutGender.setEnabled(false);
            editInvestorNation.setEnabled(false);
            editInvestorCardAddress.setEnabled(false);
            textInvestorCardStartDate.setEnabled(false);
            textInvestorCardEndDate.setEnabled(false);
            editConnectState.setEnabled(false);
            eitConnectNativePlace.setEnabled(false);
            editConnectPhone.setEnabled(false);
            editConnectEmail.setEnabled(false);
            editConnectPostCode.setEnabled(false);
            editInvestorMemo.setEnabled(false);
        }
    }

    /**
     * Same behaviour as the tvBack listener, so the system back gesture and the on-screen back
     * return the same result.
     */
    @Override
    public void onBackPressed() {
        dataList.clear();
        if (investorBean != null) {
            dataList.add(investorBean);
            intent.putExtra("data", (Serializable) dataList);
            setResult(1, intent);
        }
        finish();
    }

    /**
     * Checks that the amount in editInvestMoney, added to the amount already assigned, stays
     * within totalAmount. It shows a toast and returns false when the field is empty or the cap is
     * exceeded.
     */
    private boolean isOver() {
        String money = editInvestMoney.getText().toString();
        if (StrUtils.isEmpty(money)) {
            ToastsKt.toast(this, "请输入投资金额");
            return false;
        }
        // Treats a missing running total as zero, so the first investor is compared with the cap
        // alone. The field keeps the "0" afterwards.
        if (StrUtils.isEmpty(currentAmount)) {
            currentAmount = "0";
        }
        // With no "totalAmount" extra, any amount passes. The 0.000001 margin absorbs double
        // rounding: 0.1 plus 0.2 gives 0.30000000000000004, which would otherwise exceed a cap of
        // 0.3.
        if (totalAmount != null) {
            // Amounts may have fractional parts, as the registered fund may. Example: cap 100,
            // already assigned 60, entered 50 gives 110 > 100, so the entry is refused.
            if (Double.parseDouble(money) + Double.parseDouble(currentAmount) > Double.parseDouble(totalAmount) + 0.000001) {
                ToastsKt.toast(this, "投资金额已经超出限制");
                return false;
            }
        }
        return true;
    }

    /**
     * Validates the form in a fixed order and builds an InvestorBean from it. At the first missing
     * item it shows that item's toast and returns null, so the user fixes one field per attempt.
     * PERSONAL and other investment types store the name, card numbers and dates in different bean
     * fields.
     */
    private InvestorBean checkContent() {
        InvestorBean bean = new InvestorBean();
        // The investment type and person attribute come from pickers or preset codes, not from
        // text views. After setNull both are null until picked again.
        if (StrUtils.isEmpty(investmentType)) {
            ToastsKt.toast(this, "请选择投资类型");
            return null;
        }
        bean.setInvestmentType(investmentType);
        if (StrUtils.isEmpty(shareholderProp)) {
            ToastsKt.toast(this, "请选择人员属性");
            return null;
        }
        bean.setShareholderProp(shareholderProp);

        String money = editInvestMoney.getText().toString();
        if (money == null || "".equals(money)) {
            ToastsKt.toast(this, "请输入投资金额");
            return null;
        }

        // The amount is stored as the raw text typed in. Only the ratio below is computed from it.
        bean.setInvestmentAmount(money);//投资金额
        // Ratio is this amount divided by the overall total, formatted by StrUtils.format2.
        // Example: 30 of 100 gives 0.3 before formatting. Without a "totalAmount" no ratio is set.
        if (totalAmount != null) {
            bean.setInvestmentRatio(StrUtils.format2(Double.parseDouble(money) / Double.parseDouble(totalAmount)));//投资比例
        }
        // The contribution method must have been picked from the server dictionary. Its label is
        // read back from textContributeType.
        if (StrUtils.isEmpty(investmentMethod)) {
            ToastsKt.toast(this, "请选择出资方式");
            return null;
        }
        bean.setInvestmentMethod(investmentMethod);
        bean.setInvestmentMethodName(textContributeType.getText().toString());//投资方式名称

        // Both ID photos are required for every investment type. The URLs exist only after
        // requestUpLoad succeeded, so an image shown locally whose upload failed still fails here.
        if (StrUtils.isEmpty(idCardFaceUrl)) {
            ToastsKt.toast(this, "请上传身份证人像页面");
            return null;
        }
        bean.setIdCardFaceUrl(idCardFaceUrl);
        if (StrUtils.isEmpty(idCardBackUrl)) {
            ToastsKt.toast(this, "请上传身份证国徽页面");
            return null;
        }
        bean.setIdCardBackUrl(idCardBackUrl);

        String name = editInvestorName.getText().toString().trim();
        if (StrUtils.isEmpty(name)) {
            ToastsKt.toast(this, "请填写姓名");
            return null;
        }

        // For a personal investor, the card number is the investor's own ID and the name is the
        // investor's name.
        if ("PERSONAL".equals(investmentType)) {
            String cardNum = editCardNum.getText().toString();
            if (StrUtils.isEmpty(cardNum)) {
                ToastsKt.toast(this, "请填写证件号码");
                return null;
            }
            bean.setIdcard(cardNum);

            bean.setName(name);
        } else {
            // For any other type, the person on screen is the company's legal representative.
            // idcard receives the company tax number, while the personal card number goes to the
            // legal representative licence field.
            String cardNumPersonal = editCardNum.getText().toString();
            if (StrUtils.isEmpty(cardNumPersonal)) {
                ToastsKt.toast(this, "请填写证件号码");
                return null;
            }
            String cardNum = editInvestCompanyTaxNum.getText().toString();
            if (StrUtils.isEmpty(cardNum)) {
                ToastsKt.toast(this, "请填写企业纳税人识别号");
                return null;
            }
            bean.setName(name);
            bean.setIdcard(cardNum);
            bean.setShareholderCorpLegalRep(name);
            bean.setShareholderCorpLegalRepLicNum(cardNumPersonal);
        }
        // The licence type is always set to the same fixed text, because showCardType offers only
        // that one option and stores no selection.
        bean.setLicenseType("居民身份证");

        // Birthday and nation are copied without a check, so they may be empty.
        String birthday = textInvestorBirthday.getText().toString();
        bean.setBirthday(birthday);
        String gender = textInvestorGender.getText().toString();
        if (StrUtils.isEmpty(gender)) {
            ToastsKt.toast(this, "请选择性别");
            return null;
        }
        // Gender is stored as "1" only when the label is exactly 男 (male); any other non-empty
        // text becomes "0". initData() reverses this mapping.
        bean.setSex(gender.equals("男") ? "1" : "0");//性别
        String nation = editInvestorNation.getText().toString();
        bean.setNation(nation);

        String address = editInvestorCardAddress.getText().toString();
        if (StrUtils.isEmpty(address)) {
            ToastsKt.toast(this, "请填写住址");
            return null;
        }
        bean.setAddress(address);

        // The card validity dates go to idCardStartDate/idCardEndDate for a personal investor and
        // to validStartDate/validEndDate otherwise, mirroring how initData() reads them back.
        String startDate = textInvestorCardStartDate.getText().toString();
        String endDate = textInvestorCardEndDate.getText().toString();
        if (StrUtils.isEmpty(startDate)) {
            ToastsKt.toast(this, "请选择身份证有效起始时间");
            return null;
        }
        if (StrUtils.isEmpty(endDate)) {
            ToastsKt.toast(this, "请选择身份证有效结束时间");
            return null;
        }
        if ("PERSONAL".equals(investmentType)) {
            bean.setIdCardStartDate(startDate);
            bean.setIdCardEndDate(endDate);
        } else {
            bean.setValidStartDate(startDate);
            bean.setValidEndDate(endDate);
        }

        // Country, native place, phone and email are all required. Zip code and memo are copied
        // even when empty.
        String state = editConnectState.getText().toString();
        if (StrUtils.isEmpty(state)) {
            ToastsKt.toast(this, "请填写国别");
            return null;
        }
        bean.setNationality(state);
        String nativePlace = eitConnectNativePlace.getText().toString();
        if (StrUtils.isEmpty(nativePlace)) {
            ToastsKt.toast(this, "请填写籍贯");
            return null;
        }
        bean.setNativePlace(nativePlace);
        String phone = editConnectPhone.getText().toString();
        if (StrUtils.isEmpty(phone)) {
            ToastsKt.toast(this, "请填写手机号");
            return null;
        }
        bean.setPhone(phone);
        String email = editConnectEmail.getText().toString();
        if (StrUtils.isEmpty(email)) {
            ToastsKt.toast(this, "请填写邮箱");
            return null;
        }
        bean.setEmail(email);
        String postCode = editConnectPostCode.getText().toString();
        bean.setZipCode(postCode);
        String memo = editInvestorMemo.getText().toString();
        bean.setMemo(memo);

        // Only the ENTERPRISE type also requires the uploaded business licence URL, a company type
        // code and a registered address. The company name field is not read into the bean.
        if ("ENTERPRISE".equals(investmentType)) {
            if (StrUtils.isEmpty(businessLicenseUrl)) {
                ToastsKt.toast(this, "请上传营业执照");
                return null;
            }
            bean.setBusinessLicenseUrl(businessLicenseUrl);

            if (StrUtils.isEmpty(editInvestCompanyTypeCode)) {
                ToastsKt.toast(this, "请选择企业类型");
                return null;
            }
            bean.setShareholderCorpType(editInvestCompanyTypeCode);
            String s = editCompanyRegisterAddress.getText().toString();
            if (StrUtils.isEmpty(s)) {
                ToastsKt.toast(this, "请输入公司注册地址");
                return null;
            }
            bean.setShareholderCorpRegAddr(s);
        }

        // Reaching this point means every required check passed. The caller still has to run
        // isOver before queuing the bean.
        return bean;
    }

    /**
     * Resets the form after Next so another investor can be entered. Picker codes and upload URLs
     * are cleared along with the views; otherwise checkContent would accept the previous
     * investor's values without new picks or photos.
     */
    private void setNull() {
        // Nulling the type and attribute codes makes the user pick both again for the next
        // investor. The presets from initData() are not restored.
        investmentType = null;
        shareholderProp = null;
        investmentMethod = null;
        idCardFaceUrl = null;
        idCardBackUrl = null;
        businessLicenseUrl = null;

        // The picker labels are emptied to match the cleared codes, so an unpicked choice does not
        // look filled in.
        textInvestType.setText("");
        textInvestorType.setText("");
        editInvestMoney.setText("");
        textInvestPercent.setText("");
        textContributeType.setText("");

        // The placeholder drawables replace the previous investor's photos, matching the cleared
        // URLs.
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
        // The date fields get placeholder captions instead of empty text. Country is refilled with
        // its default value and phone with the user's number.
        textInvestorCardStartDate.setText("开始时间");
        textInvestorCardEndDate.setText("结束时间");
        editConnectState.setText("中国");
        eitConnectNativePlace.setText("");
        // The email field first receives the default email and then empty text, so it ends up
        // empty.
        editConnectPhone.setText(defaultPhone);
        editConnectEmail.setText(defaultEmail);
        editConnectEmail.setText("");
        editConnectPostCode.setText("");
        editInvestorMemo.setText("");
    }


    /**
     * Fills the form from investorBean when one was passed in, or sets up a new personal entry
     * otherwise. Picker codes and upload URLs are copied into the fields, so an unchanged investor
     * passes checkContent again.
     */
    private void initData() {
        if (investorBean != null) {
            // The legal-representative block and the heading follow the investment type. Any type
            // other than PERSONAL is shown as a company with its licence image, tax number,
            // address and type code.
            if ("PERSONAL".equals(investorBean.getInvestmentType())) {
                layoutLegalInvestor.setVisibility(View.GONE);
                textInvestorInfo.setText("投资人信息");
                textInvestType.setText("个人");
            } else {
                layoutLegalInvestor.setVisibility(View.VISIBLE);
                textInvestorInfo.setText("法人信息");
                textInvestType.setText("企业");
                ImageLoaderManager.loadRoundImage(this, investorBean.getBusinessLicenseUrl(), imgCompanyCard, 5);
                editInvestCompanyTaxNum.setText(investorBean.getIdcard());
                investorBean.getIdCardEndDate();
                editCompanyRegisterAddress.setText(investorBean.getShareholderCorpRegAddr());
                editInvestCompanyTypeCode = investorBean.getShareholderCorpType();
            }
            // Copying the stored codes and URLs lets checkContent rebuild the same investor
            // without re-picking or re-uploading.
            investmentType = investorBean.getInvestmentType();
            shareholderProp = investorBean.getShareholderProp();
            investmentMethod = investorBean.getInvestmentMethod();
            idCardFaceUrl = investorBean.getIdCardFaceUrl();
            idCardBackUrl = investorBean.getIdCardBackUrl();
            businessLicenseUrl = investorBean.getBusinessLicenseUrl();
            // The stored licence is run through OCR again. Its result arrives later and may
            // overwrite the company name, tax number, address and type code set above.
            if (!StrUtils.isEmpty(businessLicenseUrl)) {
                requestOcr(businessLicenseUrl, "2");
            }

            // Turns the stored attribute code into its label, using the same pairs as
            // showInvestorType. An unknown code leaves the label text unchanged.
            if ("LEGALPERSON".equals(investorBean.getShareholderProp())) {
                textInvestorType.setText("法人");
            } else if ("SUPERVISOR".equals(investorBean.getShareholderProp())) {
                textInvestorType.setText("监事");
            } else if ("GENERAL".equals(investorBean.getShareholderProp())) {
                textInvestorType.setText("一般股东");
            } else if ("DIRECTOR".equals(investorBean.getShareholderProp())) {
                textInvestorType.setText("董事");
            } else if ("COMPANYEXECUTIVE".equals(investorBean.getShareholderProp())) {
                textInvestorType.setText("企业负责人");
            } else if ("MANAGER".equals(investorBean.getShareholderProp())) {
                textInvestorType.setText("经理人");
            } else if ("FINANCIALEXECUTIVE".equals(investorBean.getShareholderProp())) {
                textInvestorType.setText("财务负责人");
            }

            editInvestMoney.setText(investorBean.getInvestmentAmount());

            textContributeType.setText("" + investorBean.getInvestmentMethodName());

            ImageLoaderManager.loadRoundImage(this, investorBean.getIdCardFaceUrl(), imgCardFront, 5);
            ImageLoaderManager.loadRoundImage(this, investorBean.getIdCardBackUrl(), imgCardBack, 5);

            // Name and card number come from the bean fields that checkContent filled for this
            // type: the investor's own for PERSONAL, the legal representative's otherwise.
            if ("PERSONAL".equals(investorBean.getInvestmentType())) {
                editCardNum.setText(investorBean.getIdcard());
                editInvestorName.setText(investorBean.getName());
            } else {
                editCardNum.setText(investorBean.getShareholderCorpLegalRepLicNum());
                editInvestorName.setText(investorBean.getShareholderCorpLegalRep());
            }

            textInvestorBirthday.setText(investorBean.getBirthday());
            // "1" shows as 男 (male) and anything else as 女 (female), the reverse of the mapping in
            // checkContent.
            textInvestorGender.setText("1".equals(investorBean.getSex()) ? "男" : "女");
            editInvestorNation.setText("" + investorBean.getNation());
            editInvestorCardAddress.setText("" + investorBean.getAddress());
            if ("PERSONAL".equals(investorBean.getInvestmentType())) {
                textInvestorCardStartDate.setText(investorBean.getIdCardStartDate());
                textInvestorCardEndDate.setText(investorBean.getIdCardEndDate());
            } else {
                textInvestorCardStartDate.setText(investorBean.getValidStartDate());
                textInvestorCardEndDate.setText(investorBean.getValidEndDate());
            }
            editConnectState.setText("" + investorBean.getNationality());
            eitConnectNativePlace.setText("" + investorBean.getNativePlace());
            editConnectPhone.setText("" + investorBean.getPhone());
            editConnectEmail.setText("" + investorBean.getEmail());
            editConnectPostCode.setText("" + investorBean.getZipCode());
            editInvestorMemo.setText("" + investorBean.getMemo());

        } else {
            // A new form starts as a personal investor with the legal-person attribute. Both codes
            // and both labels are set, so checkContent accepts them without a pick.
            defaultInvestmentModel = new CompanyType();
            defaultInvestmentModel.setCode("PERSONAL");
            defaultInvestmentModel.setDictName("个人");
            defaultShareholderPropModel = new CompanyType();
            defaultShareholderPropModel.setCode("LEGALPERSON");
            defaultShareholderPropModel.setDictName("法人");

            investmentType = defaultInvestmentModel.getCode();
            shareholderProp = defaultShareholderPropModel.getCode();

            textInvestorType.setText(defaultShareholderPropModel.getDictName());
            textInvestType.setText(defaultInvestmentModel.getDictName());
            layoutLegalInvestor.setVisibility(View.GONE);
            textInvestorInfo.setText("投资人信息");

            // The contact phone and email default to the signed-in user's values but can be
            // edited.
            editConnectPhone.setText(defaultPhone);
            editConnectEmail.setText(defaultEmail);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_investor;
    }

    @Override
    protected String getTextTitle() {
        return "投资人信息";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick is handled, and only its first item is used. The compressed file
        // shown here is the same one uploaded.
        if (resultCode == RESULT_OK) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && selectList.size() > 0) {
                LocalMedia media = selectList.get(0);
                // The requestCode chooses the preview view: 0 is the ID front, 1 is the ID back,
                // and any other code is the business licence.
                if (requestCode == 0) {
                    ImageLoaderManager.loadFileImage(context, new File(media.getCompressPath()), imgCardFront);
                } else if (requestCode == 1) {
                    ImageLoaderManager.loadFileImage(context, new File(media.getCompressPath()), imgCardBack);
                } else {
                    ImageLoaderManager.loadFileImage(context, new File(media.getCompressPath()), imgCompanyCard);
                }
                // The requestCode, turned into a string, becomes the upload type, which
                // requestUpLoad and requestOcr use to route the URL and the OCR fields.
                requestUpLoad(media.getCompressPath(), "" + requestCode);
            }
        }
    }

    /**
     * Offers the two investment types. Picking one sets the label, toggles the
     * legal-representative block by position, and stores the code in investmentType.
     */
    private void showInvestType() {
        List<CompanyType> data = new ArrayList<>();
        data.add(new CompanyType("PERSONAL", "个人"));
        data.add(new CompanyType("ENTERPRISE", "企业"));
        OptionsPickerViewUtils.getOptionsPickerViewUtils().showCustomOptionPicker(context, data, new OptionsPickerViewUtils.OnPickItemSelected() {
            @Override
            public void onPickItemSelected(String value) {
                textInvestType.setText(value);
            }

            @Override
            public void opPickItemSelectedOpsition(int i) {
                // Position follows the order of data, so 0 is PERSONAL, which hides the
                // legal-representative block. Any other position shows it.
                if (i == 0) {
                    layoutLegalInvestor.setVisibility(View.GONE);
                    textInvestorInfo.setText("投资人信息");
                } else {
                    layoutLegalInvestor.setVisibility(View.VISIBLE);
                    textInvestorInfo.setText("法人信息");
                }
            }

            @Override
            public void opCityPickItemSelectedOpsition(String code) {
                investmentType = code;
            }
        }, false);
    }

    /**
     * Offers the fixed person attributes. The label goes to textInvestorType and the code to
     * shareholderProp; these pairs must stay in line with the mapping in initData().
     */
    private void showInvestorType() {
        List<CompanyType> data = new ArrayList<>();
        data.add(new CompanyType("LEGALPERSON", "法人"));
        data.add(new CompanyType("SUPERVISOR", "监事"));
        data.add(new CompanyType("GENERAL", "一般股东"));
        data.add(new CompanyType("DIRECTOR", "董事"));
        data.add(new CompanyType("COMPANYEXECUTIVE", "企业负责人"));
        data.add(new CompanyType("MANAGER", "经理人"));
        data.add(new CompanyType("FINANCIALEXECUTIVE", "财务负责人"));
        OptionsPickerViewUtils.getOptionsPickerViewUtils().showCustomOptionPicker(context, data, new OptionsPickerViewUtils.OnPickItemSelected() {
            @Override
            public void onPickItemSelected(String value) {
                textInvestorType.setText(value);
            }

            @Override
            public void opPickItemSelectedOpsition(int i) {

            }

            @Override
            public void opCityPickItemSelectedOpsition(String code) {
                shareholderProp = code;
            }
        }, false);
    }

    /**
     * Loads the contribution-method options from the server dictionary under "CONTRIBUTION", with
     * the stored token, and shows them in a picker. A null or empty reply shows no picker, so
     * investmentMethod stays as it was.
     */
    private void showContributeType() {
        HttpClient.getClient().queryDictsBySuperCode(SharedPref.getToken(), "CONTRIBUTION")
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .compose(HttpProvider.compatResult()).subscribe(new ProgressDialogSubscriber<List<CompanyType>>(context) {
            @Override
            protected void _onNext(List<CompanyType> companyTypes) {
                if (companyTypes != null && !companyTypes.isEmpty()) {
                    OptionsPickerViewUtils.getOptionsPickerViewUtils().showCustomOptionPicker(context, companyTypes, new OptionsPickerViewUtils.OnPickItemSelected() {
                        @Override
                        public void onPickItemSelected(String value) {
                            textContributeType.setText(value);
                        }

                        @Override
                        public void opPickItemSelectedOpsition(int i) {

                        }

                        @Override
                        public void opCityPickItemSelectedOpsition(String code) {
                            // Stores the code for checkContent, while onPickItemSelected above
                            // stores the label that becomes investmentMethodName.
                            investmentMethod = code;
                        }
                    }, false);
                }
            }
        });
    }

    /**
     * Loads the company types from the dictionary under "ENTERPRISE_TYPE". The picked code is
     * stored in editInvestCompanyTypeCode without showing a label.
     */
    private void showCompanyTypeType() {
        HttpClient.getClient().queryDictsBySuperCode(SharedPref.getToken(), "ENTERPRISE_TYPE")
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .compose(HttpProvider.compatResult()).subscribe(new ProgressDialogSubscriber<List<CompanyType>>(context) {
            @Override
            protected void _onNext(List<CompanyType> companyTypes) {
                if (companyTypes != null && !companyTypes.isEmpty()) {
                    OptionsPickerViewUtils.getOptionsPickerViewUtils().showCustomOptionPicker(context, companyTypes, new OptionsPickerViewUtils.OnPickItemSelected() {
                        @Override
                        public void onPickItemSelected(String value) {

                        }

                        @Override
                        public void opPickItemSelectedOpsition(int i) {

                        }

                        @Override
                        public void opCityPickItemSelectedOpsition(String code) {
                            editInvestCompanyTypeCode = code;
                        }
                    }, false);
                }
            }
        });
    }

    /**
     * Offers the two genders. Only the label is stored; checkContent later turns it into "1" or
     * "0" by comparing the text with 男 (male).
     */
    private void showGenderType() {
        List<CompanyType> data = new ArrayList<>();
        data.add(new CompanyType("1", "男"));
        data.add(new CompanyType("0", "女"));
        OptionsPickerViewUtils.getOptionsPickerViewUtils().showCustomOptionPicker(context, data, new OptionsPickerViewUtils.OnPickItemSelected() {
            @Override
            public void onPickItemSelected(String value) {
                textInvestorGender.setText(value);
            }

            @Override
            public void opPickItemSelectedOpsition(int i) {

            }

            @Override
            public void opCityPickItemSelectedOpsition(String code) {

            }
        }, false);
    }

    /**
     * Offers a single card type. No callback stores anything, so checkContent always writes the
     * fixed licence type.
     */
    private void showCardType() {
        List<CompanyType> data = new ArrayList<>();
        data.add(new CompanyType("0", "居民身份证"));
        OptionsPickerViewUtils.getOptionsPickerViewUtils().showCustomOptionPicker(context, data, new OptionsPickerViewUtils.OnPickItemSelected() {
            @Override
            public void onPickItemSelected(String value) {

            }

            @Override
            public void opPickItemSelectedOpsition(int i) {

            }

            @Override
            public void opCityPickItemSelectedOpsition(String code) {

            }
        }, false);
    }

    /**
     * Opens the date picker and routes the chosen date by type: 0 and 1 go to the card start or
     * end date according to isEnd, 3 goes to the birthday, and 2 updates no field.
     */
    private void showDatePicker(int type) {
        OptionsPickerViewUtils.getOptionsPickerViewUtils().showTimePickerView(this, new OptionsPickerViewUtils.OnPickItemSelected() {
            @Override
            public void onPickItemSelected(String value) {
                switch (type) {
                    case 0:
                    case 1:
                        if (!isEnd) {
                            textInvestorCardStartDate.setText(value);
                        } else {
                            textInvestorCardEndDate.setText(value);
                        }
                        break;
                    case 2:
                        break;
                    case 3:
                        textInvestorBirthday.setText(value);
                        break;
                }
            }

            @Override
            public void opPickItemSelectedOpsition(int i) {

            }

            @Override
            public void opCityPickItemSelectedOpsition(String code) {

            }
        }, false, 1);
    }

    /**
     * Uploads one picked image and then passes the returned URL to OCR. The type string "0", "1"
     * or anything else decides which URL field receives the result.
     */
    private void requestUpLoad(String path, String type) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        // The file travels as a multipart part named "files". The token and a fixed context string
        // go as separate plain-text parts.
        parts.add(prepareFilePart("files", path));
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), SharedPref.getToken());
        RequestBody requestBodyContext = RequestBody.create(MediaType.parse("text/plain"), "image_app_person");
        HttpClient.getClient().upload(requestBody, requestBodyContext, parts)
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .compose(HttpProvider.compatResult()).subscribe(new ProgressDialogSubscriber<List<UploadBean>>(context) {
            @Override
            protected void _onNext(List<UploadBean> uploadBeans) {
                // Only the first returned entry is used. An empty reply stores no URL and skips
                // OCR, so checkContent will still ask for that photo.
                if (uploadBeans != null && uploadBeans.size() > 0) {
                    UploadBean uploadBean = uploadBeans.get(0);
                    if (type.equals("0")) {
                        idCardFaceUrl = uploadBean.getFileUrlPath();
                    } else if (type.equals("1")) {
                        idCardBackUrl = uploadBean.getFileUrlPath();
                    } else {
                        businessLicenseUrl = uploadBean.getFileUrlPath();
                    }
                    // OCR runs on the server URL just stored, so the fields it fills always belong
                    // to the photo that was uploaded.
                    requestOcr(uploadBean.getFileUrlPath(), type);
                }
            }
        });
    }

    /**
     * Server URLs of the uploaded photos, set by requestUpLoad or copied from investorBean.
     * checkContent requires both ID URLs, and the licence URL only for ENTERPRISE.
     */
    private String idCardFaceUrl;
    private String idCardBackUrl;
    private String businessLicenseUrl;

    /**
     * Runs OCR on an uploaded image and copies every non-empty recognised value into the form,
     * leaving a field unchanged when its value is missing. The type string selects both the OCR
     * kind and which fields are written.
     */
    private void requestOcr(String url, String type) {
        String ocrType;
        if (type.equals("0")) {
            ocrType = "idCardFront";
        } else if (type.equals("1")) {
            ocrType = "idCardBack";
        } else {
            ocrType = "businessLicense";
        }
        HttpClient.getClient().ocr(SharedPref.getToken(), url, ocrType)
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .compose(HttpProvider.compatResult()).subscribe(new ProgressDialogSubscriber<OcrBean>(context) {
            @Override
            protected void _onNext(OcrBean ocrBean) {
                // For the ID front, recognised text overwrites the name, address, birthday, card
                // number, nation and gender fields.
                if (type.equals("0")) {
                    if (!StringUtil.isEmpty(ocrBean.getName())) {
                        editInvestorName.setText("" + ocrBean.getName());
                    }
                    if (!StringUtil.isEmpty(ocrBean.getAddress())) {
                        editInvestorCardAddress.setText("" + ocrBean.getAddress());
                    }
                    if (!StringUtil.isEmpty(ocrBean.getBirthday())) {
                        textInvestorBirthday.setText("" + ocrBean.getBirthday());
                    }
                    if (!StringUtil.isEmpty(ocrBean.getIdCard())) {
                        editCardNum.setText("" + ocrBean.getIdCard());
                    }
                    if (!StringUtil.isEmpty(ocrBean.getNation())) {
                        editInvestorNation.setText("" + ocrBean.getNation());
                    }
                    // The recognised sex text goes straight into the gender field, so checkContent
                    // maps it to "1" only if it equals 男 (male).
                    if (!StringUtil.isEmpty(ocrBean.getSex())) {
                        textInvestorGender.setText("" + ocrBean.getSex());
                    }
                    String idCard = ocrBean.getIdCard();
                    // The native place is looked up from the first six characters of the
                    // recognised card number, parsed as an int and passed to
                    // NativePlace.getNativePlace. Numbers of seven characters or fewer are
                    // skipped.
                    if (!StrUtils.isEmpty(idCard) && idCard.length() > 7) {
                        eitConnectNativePlace.setText(NativePlace.getNativePlace(Integer.parseInt(idCard.substring(0, 6))));
                    }
                } else if (type.equals("1")) {
                    if (!StringUtil.isEmpty(ocrBean.getValidStartDate())) {
                        textInvestorCardStartDate.setText("" + ocrBean.getValidStartDate());
                    }
                    if (!StringUtil.isEmpty(ocrBean.getValidEndDate())) {
                        textInvestorCardEndDate.setText("" + ocrBean.getValidEndDate());
                    }
                } else {
                    // For the business licence, the recognised organisation number goes into the
                    // tax-number field and the company type is stored as a code only.
                    if (!StringUtil.isEmpty(ocrBean.getCompanyName())) {
                        editInvestCompanyName.setText("" + ocrBean.getCompanyName());
                    }
                    if (!StringUtil.isEmpty(ocrBean.getOrgNumber())) {
                        editInvestCompanyTaxNum.setText("" + ocrBean.getOrgNumber());
                    }
                    if (!StringUtil.isEmpty(ocrBean.getAddress())) {
                        editCompanyRegisterAddress.setText("" + ocrBean.getAddress());
                    }
                    if (!StringUtil.isEmpty(ocrBean.getCompanyType())) {
                        editInvestCompanyTypeCode = ocrBean.getCompanyType();
                    }
                }
            }
        });
    }

    /**
     * Wraps the file at path as a form-data part, using the file's own name as the upload
     * filename.
     */
    private MultipartBody.Part prepareFilePart(String partName, String path) {
        File file = new File(path);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        return MultipartBody.Part.createFormData(partName, file.getName(), requestBody);
    }

}
