/*
 * Drives a company name-check application form. It fills the form either from a record passed in
 * the "data" extra or from defaults, lets the user pick region, industry, enterprise type and
 * start date, and collects two to six alternate names and a list of investors. It then validates
 * every required field and posts the result as JSON through checkNameSave. Picked codes live in
 * siteCode, type and companyType, while the screen text shows the matching labels. Alternate names
 * sit in EditText views added at run time and tracked by nameEditList, and investors returned from
 * NewAddInvestorActivity are kept in shareholderInfoList and redrawn into layoutInfo after each
 * return.
 */
package com.solvevio.invoiceapplication.ui.activity.checkname;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.AreaBean;
import com.solvevio.invoiceapplication.bean.BaseBean;
import com.solvevio.invoiceapplication.bean.CompanyType;
import com.solvevio.invoiceapplication.bean.ContentBean;
import com.solvevio.invoiceapplication.bean.ResponseIndustry;
import com.solvevio.invoiceapplication.bean.Row;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.net.HttpClient;
import com.solvevio.invoiceapplication.net.HttpProvider;
import com.solvevio.invoiceapplication.net.bean.request.CheckNameInputBean;
import com.solvevio.invoiceapplication.net.bean.request.CheckNameInvestorInputBean;
import com.solvevio.invoiceapplication.rx.subscriber.ProgressDialogSubscriber;
import com.solvevio.invoiceapplication.ui.activity.BaseActivity;
import com.solvevio.invoiceapplication.ui.base.utils.ToastUtil;
import com.solvevio.invoiceapplication.util.OptionsPickerViewUtils;
import com.solvevio.invoiceapplication.util.StrUtils;
import com.solvevio.invoiceapplication.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.jetbrains.anko.ToastsKt;

public class NewCheckNameActivity extends BaseActivity {

    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.text_area)
    TextView textArea;
    @BindView(R.id.img_add_company_name)
    ImageView imgAddCompanyName;
    @BindView(R.id.layout_add_company_name)
    RelativeLayout layoutAddCompanyName;
    @BindView(R.id.layout_company_name)
    LinearLayout layoutCompanyName;
    @BindView(R.id.layout_select_industry_type)
    RelativeLayout layoutSelectIndustryType;
    @BindView(R.id.text_industry_type)
    TextView textIndustryType;
    @BindView(R.id.layout_select_company_type)
    RelativeLayout layoutSelectCompanyType;
    @BindView(R.id.text_company_type)
    TextView textCompanyType;
    @BindView(R.id.layout_start_date)
    RelativeLayout layoutStartDate;
    @BindView(R.id.text_start_date)
    TextView textStartDate;
    @BindView(R.id.text_add_investor)
    TextView textAddInvestor;
    @BindView(R.id.layout_info)
    LinearLayout layoutInfo;
    @BindView(R.id.btn_submit)
    Button btnSubmit;


    @BindView(R.id.edit_company_name)
    EditText editCompanyName;
    @BindView(R.id.edit_employee_number)
    EditText editEmployeeNumber;
    @BindView(R.id.edit_company_email)
    EditText editCompanyEmail;
    @BindView(R.id.edit_reg_found)
    EditText editRegFound;
    @BindView(R.id.edit_manage_content)
    EditText editManageContent;
    @BindView(R.id.edit_connect_name)
    EditText editConnectName;
    @BindView(R.id.edit_connect_phone)
    EditText editConnectPhone;
    @BindView(R.id.edit_connect_address)
    EditText editConnectAddress;
    @BindView(R.id.edit_apply_register_address)
    EditText editApplyRegisterAddress;
    @BindView(R.id.edit_memo)
    EditText editMemo;

    /**
     * Alternate company name inputs in the order they were added; addNameLayout caps the count at
     * six, and submit needs at least two.
     */
    List<EditText> nameEditList;

    private String siteCode;
    /**
     * Scratch list rebuilt on each submit from the non-empty alternate names, so blank fields
     * leave no gaps in the bizName slots.
     */
    private List<String> companyNameList;
    /**
     * Industry code: starts from the "company_code" extra, is replaced by the edited record's
     * code, and is replaced again by the row chosen in the industry picker.
     */
    private String type;
    /**
     * Enterprise type code, null until it is picked or loaded; adding an investor, editing one and
     * submitting all refuse to go on while it is null.
     */
    private String companyType;
    /**
     * Investors to submit; the rows in layoutInfo are drawn from this list, and each row's edit
     * icon holds its index in it.
     */
    private List<CheckNameInvestorInputBean> shareholderInfoList;

    /**
     * Record being edited, read from the "data" extra; null means a new application, and when it
     * is set its id is copied into the submitted bean.
     */
    private CheckNameInputBean checkNameInputBean;

    private Intent intent;
    /**
     * Value of the "update" extra, defaulting to 0; it is only forwarded to NewAddInvestorActivity
     * when an existing investor is opened.
     */
    private int update;

    /**
     * Extras that prefill the industry label and business scope in a new application;
     * businessScope is overwritten by the scope of an edited record.
     */
    private String industryName;
    private String businessScope;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_check_name;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // All extras are read before initApplyDefaultData runs, because that method depends on
        // checkNameInputBean, type, industryName and businessScope already being set.
        intent = getIntent();
        checkNameInputBean = (CheckNameInputBean) intent.getSerializableExtra("data");
        update = intent.getIntExtra("update", 0);
        type = intent.getStringExtra("company_code");
        industryName = intent.getStringExtra("company_name");
        businessScope = intent.getStringExtra("company_scope");
        if (checkNameInputBean != null) {
            initApplyDefaultData(1);
        } else {
            initApplyDefaultData(0);
        }
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Resets the three working lists and fills the form. Mode 1 copies every field from
     * checkNameInputBean; any other value starts a new form from the saved city and the industry
     * extras. The lists are created before any listener is attached, and every click handler
     * attached below reads them.
     */
    private void initApplyDefaultData(int defaultType) {
        btnSubmit.setVisibility(View.VISIBLE);
        layoutAddCompanyName.setVisibility(View.VISIBLE);
        textAddInvestor.setVisibility(View.VISIBLE);
        nameEditList = new ArrayList<>();
        companyNameList = new ArrayList<>();
        shareholderInfoList = new ArrayList<>();

        if (defaultType == 1) {
            textArea.setText(checkNameInputBean.getSiteName());
            siteCode = checkNameInputBean.getSiteCode();

            editCompanyName.setText(checkNameInputBean.getCompanyName());
            String bizName = checkNameInputBean.getBizName();
            String bizName1 = checkNameInputBean.getBizName1();
            String bizName2 = checkNameInputBean.getBizName2();
            String bizName3 = checkNameInputBean.getBizName3();
            // Each stored alternate name that is not empty gets its own field. A record with only
            // bizName and bizName1 reopens with two fields, and one with all four reopens with
            // four.
            if (!StrUtils.isEmpty(bizName)) {
                addNameLayout(bizName);
            }
            if (!StrUtils.isEmpty(bizName1)) {
                addNameLayout(bizName1);
            }
            if (!StrUtils.isEmpty(bizName2)) {
                addNameLayout(bizName2);
            }
            if (!StrUtils.isEmpty(bizName3)) {
                addNameLayout(bizName3);
            }

            textIndustryType.setText(checkNameInputBean.getTypeName());
            // The codes are restored along with their labels, because submit checks type and
            // companyType, not the visible text.
            type = checkNameInputBean.getType();

            textCompanyType.setText(checkNameInputBean.getCompanyTypeName());
            companyType = checkNameInputBean.getCompanyType();

            editEmployeeNumber.setText(checkNameInputBean.getNumberOfEmployee());
            editCompanyEmail.setText(checkNameInputBean.getCompanyEmail());

            editRegFound.setText(checkNameInputBean.getRegFund());
            editManageContent.setText(checkNameInputBean.getBusinessScope());
            businessScope = checkNameInputBean.getBusinessScope();

            editConnectName.setText(checkNameInputBean.getConcatName());
            editConnectPhone.setText(checkNameInputBean.getCompanyPhone());
            editConnectAddress.setText(checkNameInputBean.getContactAddress());
            textStartDate.setText(checkNameInputBean.getExpBillStartTime());
            editApplyRegisterAddress.setText(checkNameInputBean.getRegAddress());
            editMemo.setText(checkNameInputBean.getCustMemo());

            // Each investor's getIdCard value is written back through setIdcard before the list is
            // kept and drawn.
            List<CheckNameInvestorInputBean> list = checkNameInputBean.getList();
            if (list != null && list.size() > 0) {
                for (CheckNameInvestorInputBean bean : list) {
                    bean.setIdcard(bean.getIdCard());
                }
            }
            // Called even when the list is null or empty; addInvestorLayout then does nothing and
            // shareholderInfoList stays empty.
            addInvestorLayout(list);

        } else {
            // A new form takes its region from the saved city only when a city name is stored;
            // otherwise siteCode stays null and submit asks for a region.
            if (!StrUtils.isEmpty(SharedPref.getCityName())) {
                textArea.setText(SharedPref.getCityName());
                siteCode = SharedPref.getCityCode();
            }
            // The two blank fields match the minimum of two alternate names that submit requires.
            addNameLayout(null);
            addNameLayout(null);

            textIndustryType.setText(industryName);
            editManageContent.setText(businessScope);
        }

        imgAddCompanyName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addNameLayout(null);
            }
        });
        // Region picking opens SelectAreaActivity with request code 0; the choice arrives in
        // onActivityResult.
        textArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewCheckNameActivity.this, SelectAreaActivity.class);
                startActivityForResult(intent, 0);
            }
        });
        // The industry and enterprise type lists are fetched from the server on every tap.
        layoutSelectIndustryType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestIndustryType();
            }
        });
        layoutSelectCompanyType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestCompanyType();
            }
        });

        // Runs after both modes. When the stored user info parses to a ContentBean, its contact
        // name, phone, address and email replace any values loaded from an edited record.
        Gson gson = new Gson();
        ContentBean contentBean = gson.fromJson(SharedPref.getUserInfo(), ContentBean.class);
        if (contentBean != null) {
            editConnectName.setText(contentBean.getPersonName());
            editConnectPhone.setText(contentBean.getContactPhone());
            editConnectAddress.setText(contentBean.getContactAddress());
            editCompanyEmail.setText(contentBean.getEmail());
        }

        layoutStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picked value arrives as a string and is shown as is; submit later reads it
                // back from textStartDate. The other two callbacks are not used here.
                OptionsPickerViewUtils.getOptionsPickerViewUtils().showTimePickerView(NewCheckNameActivity.this, new OptionsPickerViewUtils.OnPickItemSelected() {
                    @Override
                    public void onPickItemSelected(String fund) {
                        textStartDate.setText(fund);
                    }

                    @Override
                    public void opPickItemSelectedOpsition(int itemOpsition) {

                    }

                    @Override
                    public void opCityPickItemSelectedOpsition(String city) {

                    }
                }, false, 1);
            }
        });

        textAddInvestor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An investor entry needs the enterprise type and the registered fund, so both are
                // checked before NewAddInvestorActivity is opened with request code 1.
                if (companyType == null) {
                    ToastsKt.toast(NewCheckNameActivity.this, "请选择企业类型");
                    return;
                }
                String found = editRegFound.getText().toString();
                if (StrUtils.isEmpty(found)) {
                    ToastsKt.toast(NewCheckNameActivity.this, "请填写注册资金");
                    return;
                }

                Intent intent = new Intent(NewCheckNameActivity.this, NewAddInvestorActivity.class);
                intent.putExtra("found", found);
                intent.putExtra("companyType", companyType);
                startActivityForResult(intent, 1);
            }
        });


        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkRequestBean();
            }
        });
    }

    /**
     * Builds a fresh CheckNameInputBean from the form, checking fields in screen order from region
     * down to investors. It stops at the first missing or invalid field with a toast, and calls
     * requestData only when every check passes.
     */
    private void checkRequestBean() {
        CheckNameInputBean bean = new CheckNameInputBean();

        if (StrUtils.isEmpty(siteCode)) {
            ToastUtil.showToast(this, "请选择地区");
            return;
        }
        bean.setSiteCode(siteCode);

        String companyName = editCompanyName.getText().toString().trim();
        if (StrUtils.isEmpty(companyName)) {
            ToastUtil.showToast(this, "请输入企业名称");
            return;
        }
        bean.setCompanyName(companyName);

        // Counts fields, not filled ones. With two fields of which one is blank, this check passes
        // but the check below refuses.
        if (nameEditList.size() < 2) {
            ToastUtil.showToast(this, "至少再填写两个备选企业名称");
            return;
        } else {
            // Cleared before refilling so that repeated submits do not pile up names.
            companyNameList.clear();
            for (int i = 0; i < nameEditList.size(); i++) {
                EditText editText = nameEditList.get(i);
                String name = editText.getText().toString().trim();
                if (!StrUtils.isEmpty(name)) {
                    companyNameList.add(name);
                }
            }
            if (companyNameList.size() < 2) {
                ToastsKt.toast(this, "请填写至少两个备用企业名称");
                return;
            }
            // Names fill the slots in order after blanks are dropped. Fields "A", "", "B", "C"
            // give bizName A, bizName1 B and bizName2 C, and bizName3 stays unset. Names past the
            // fourth are not sent.
            bean.setBizName(companyNameList.get(0));
            bean.setBizName1(companyNameList.get(1));
            if (companyNameList.size() >= 3) {
                bean.setBizName2(companyNameList.get(2));
            }
            if (companyNameList.size() >= 4) {
                bean.setBizName3(companyNameList.get(3));
            }
        }

        if (type == null) {
            ToastsKt.toast(this, "行业类型不能为空");
            return;
        }
        bean.setType(type);

        if (companyType == null) {
            ToastsKt.toast(this, "请选择企业类型");
            return;
        }
        bean.setCompanyType(companyType);

        String numberOfEmployee = editEmployeeNumber.getText().toString();
        // Text that is not a whole number, such as a value past the int range, zero and negatives
        // are refused with the same message as an empty field.
        int employeeCount;
        try {
            employeeCount = StrUtils.isEmpty(numberOfEmployee) ? 0 : Integer.parseInt(numberOfEmployee);
        } catch (NumberFormatException e) {
            employeeCount = 0;
        }
        if (employeeCount <= 0) {
            ToastsKt.toast(this, "请填写从业人数");
            return;
        }
        // The raw text is stored, not the parsed number, so "007" passes as 7 but is sent as
        // "007".
        bean.setNumberOfEmployee(numberOfEmployee);

        String companyEmail = editCompanyEmail.getText().toString().trim();
        if (StrUtils.isEmpty(companyEmail)) {
            ToastsKt.toast(this, "请填写企业邮箱");
            return;
        }
        bean.setCompanyEmail(companyEmail);

        // The fund is taken untrimmed here and parsed as a double below for the investor total.
        String found = editRegFound.getText().toString();
        if (StrUtils.isEmpty(found)) {
            ToastsKt.toast(this, "请填写注册资金");
            return;
        }
        bean.setRegFund(found);

        String businessScope = editManageContent.getText().toString();
        if (StrUtils.isEmpty(businessScope)) {
            ToastsKt.toast(this, "请填写经营范围");
            return;
        }
        bean.setBusinessScope(businessScope);

        String concatName = editConnectName.getText().toString();
        if (StrUtils.isEmpty(concatName)) {
            ToastsKt.toast(this, "请输入联系人姓名");
            return;
        }
        bean.setConcatName(concatName);

        String companyPhone = editConnectPhone.getText().toString();
        if (StrUtils.isEmpty(companyPhone)) {
            ToastsKt.toast(this, "请输入联系电话");
            return;
        }
        bean.setCompanyPhone(companyPhone);

        String contactAddress = editConnectAddress.getText().toString();
        if (StrUtils.isEmpty(contactAddress)) {
            ToastsKt.toast(this, "请输入联系地址");
            return;
        }
        bean.setContactAddress(contactAddress);

        String expBillStartTime = textStartDate.getText().toString();
        if (StrUtils.isEmpty(expBillStartTime)) {
            ToastsKt.toast(this, "请选择预计启用时间");
            return;
        }
        bean.setExpBillStartTime(expBillStartTime);

        String address = editApplyRegisterAddress.getText().toString();
        if (StrUtils.isEmpty(address)) {
            ToastsKt.toast(this, "请填写注册地址");
            return;
        }
        bean.setRegAddress(address);

        String memo = editMemo.getText().toString();
        bean.setCustMemo(memo);

        // Investment amounts are summed and may not exceed the registered fund. With a fund of
        // 100, amounts 60 and 40 pass at exactly 100, while 60 and 50 give 110 and are refused. An
        // empty investor list is refused too.
        if (shareholderInfoList != null && shareholderInfoList.size() > 0) {
            double radio = 0;
            for (int i = 0; i < shareholderInfoList.size(); i++) {
                CheckNameInvestorInputBean checkNameInvestorInputBean = shareholderInfoList.get(i);
                radio += Double.parseDouble(checkNameInvestorInputBean.getInvestmentAmount());
            }
            if (radio > Double.parseDouble(found)) {
                ToastsKt.toast(this, "投资人投资比例有误");
                return;
            }
            bean.setShareholderInfoList(shareholderInfoList);
        } else {
            ToastsKt.toast(this, "请添加投资人");
            return;
        }

        // In edit mode the bean takes the original record's id; for a new application the id stays
        // unset.
        if (checkNameInputBean != null) {
            bean.setId(checkNameInputBean.getId());
        }

        requestData(bean);
    }

    /**
     * Serializes the bean with Gson and posts it as a UTF-8 JSON body along with the stored token.
     * On a successful response it shows the server's message and closes the activity.
     */
    public void requestData(CheckNameInputBean checkNameInputBean) {
        Gson gson = new Gson();

        String strEntity = gson.toJson(checkNameInputBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), strEntity);
        HttpClient.getClient().checkNameSave(body, SharedPref.getToken())
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<BaseBean>(context) {
                    @Override
                    protected void _onNext(BaseBean baseBean) {
                        ToastUtil.showToast(mContext, baseBean.getMessage());
                        finish();
                    }
                });
    }


    /**
     * Adds one alternate name field below the existing ones and records it in nameEditList, up to
     * six fields; a seventh request only shows a toast. A null or empty name leaves the field
     * blank with a hint. Padding is 10dp above and below, converted with UIUtil.dp2px.
     */
    private void addNameLayout(String name) {
        if (nameEditList.size() < 6) {
            EditText editText = new EditText(this);
            editText.setBackgroundResource(R.drawable.bottom_line_bg);
            editText.setHint("请输入企业名称");
            if (!StrUtils.isEmpty(name)) {
                editText.setText(name);
            }
            editText.setTextSize(14);
            editText.setHintTextColor(Color.parseColor("#B2B1BA"));
            editText.setTextColor(Color.parseColor("#5F5D70"));
            editText.setPadding(0, UIUtil.dp2px(this, 10), 0, UIUtil.dp2px(this, 10));
            layoutCompanyName.addView(editText);
            nameEditList.add(editText);
        } else {
            ToastsKt.toast(this, "最多添加六个备用名称");
        }
    }

    @Override
    protected String getTextTitle() {
        return "查名申请";
    }

    /**
     * Only results that carry data are handled, so a screen closed without setting data leaves the
     * form unchanged. Request and result codes must match in pairs: 0 and 0 for
     * SelectAreaActivity, 1 and 1 for NewAddInvestorActivity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == 0 && resultCode == 0) {
                // The chosen area sets the shown region, siteCode and the registered address; the
                // address becomes blank when the area has none.
                AreaBean areaBean = (AreaBean) data.getSerializableExtra("area");
                textArea.setText(areaBean.getName());
                editApplyRegisterAddress.setText(areaBean.getRegAddress() != null ? areaBean.getRegAddress() : "");
                siteCode = areaBean.getSiteCode();
            } else if (requestCode == 1 && resultCode == 1) {
                // All investor rows are removed first because addInvestorLayout redraws the whole
                // list, not only the returned entries.
                layoutInfo.removeAllViews();
                List<CheckNameInvestorInputBean> dataList = (List<CheckNameInvestorInputBean>) data.getSerializableExtra("data");
                int intdex = data.getIntExtra("index", -1);
                if (dataList != null) {
                    // An index other than -1 means an existing investor was edited. The old entry
                    // is removed and the returned entries are appended, so the edited investor
                    // moves to the end. For example, editing index 0 of [A, B] with one returned
                    // entry A' gives [B, A'].
                    if (intdex != -1) {
                        shareholderInfoList.remove(intdex);
                    }
                    addInvestorLayout(dataList);
                }
            }
        }
    }

    /**
     * Appends dataList to shareholderInfoList, then draws one row for every entry in the full
     * list. Callers must therefore clear layoutInfo first, or earlier rows appear twice. Null or
     * empty input changes nothing. Each row splits its width 1:2:2:1 among name, amount, ratio and
     * an edit icon.
     */
    private void addInvestorLayout(List<CheckNameInvestorInputBean> dataList) {
        if (dataList != null && dataList.size() > 0) {
            shareholderInfoList.addAll(dataList);
            for (int i = 0; i < shareholderInfoList.size(); i++) {
                final CheckNameInvestorInputBean investorBean = shareholderInfoList.get(i);
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2);
                LinearLayout layout = new LinearLayout(this);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.setPadding(UIUtil.dp2px(this, 10), UIUtil.dp2px(this, 10), UIUtil.dp2px(this, 10), UIUtil.dp2px(this, 10));
                layout.setBackgroundResource(R.drawable.bottom_line_bg);

                TextView name = new TextView(this);
                name.setGravity(Gravity.CENTER);
                name.setTextSize(12);
                name.setTextColor(Color.BLACK);
                name.setText(investorBean.getName());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                name.setLayoutParams(params);
                layout.addView(name);

                TextView amount = new TextView(this);
                amount.setGravity(Gravity.CENTER);
                amount.setTextSize(12);
                amount.setTextColor(Color.BLACK);
                amount.setText(investorBean.getInvestmentAmount());
                amount.setLayoutParams(params2);
                layout.addView(amount);

                TextView percent = new TextView(this);
                percent.setGravity(Gravity.CENTER);
                percent.setTextSize(12);
                percent.setTextColor(Color.BLACK);
                // The ratio string is parsed as a double before display, so "25" shows as "25.0%".
                percent.setText(Double.parseDouble(investorBean.getInvestmentRatio()) + "%");
                percent.setLayoutParams(params2);
                layout.addView(percent);


                LinearLayout imgLayout = new LinearLayout(this);
                imgLayout.setGravity(Gravity.CENTER);
                imgLayout.setLayoutParams(params);
                // The row's index is stored as a tag and read at click time to find the investor
                // and pass its position on through jumpToAddInvestor.
                imgLayout.setTag(i);
                ImageView imageView = new ImageView(this);
                imageView.setImageResource(R.mipmap.icon_edit_investor);
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                imgLayout.addView(imageView);
                layout.addView(imgLayout);

                imgLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CheckNameInvestorInputBean bean = shareholderInfoList.get((Integer) view.getTag());
                        jumpToAddInvestor(bean, (Integer) view.getTag());
                    }
                });

                layoutInfo.addView(layout);
            }
        }
    }

    /**
     * Opens NewAddInvestorActivity to edit an existing investor, with the same enterprise type and
     * registered fund checks as adding one. The index comes back in the result so that
     * onActivityResult can drop the old entry.
     */
    private void jumpToAddInvestor(CheckNameInvestorInputBean bean, int index) {
        if (companyType == null) {
            ToastsKt.toast(this, "请选择企业类型");
            return;
        }
        String found = editRegFound.getText().toString();
        if (StrUtils.isEmpty(found)) {
            ToastsKt.toast(this, "请填写注册资金");
            return;
        }
        Intent intent = new Intent(this, NewAddInvestorActivity.class);
        intent.putExtra("bean", bean);
        intent.putExtra("found", found);
        intent.putExtra("update", update);
        intent.putExtra("index", index);
        intent.putExtra("companyType", companyType);
        startActivityForResult(intent, 1);
    }


    /**
     * Loads the enterprise type dictionary under the code "ENTERPRISE_TYPE" and shows it in a
     * picker; a null or empty result shows nothing. The chosen label reaches textCompanyType
     * through onPickItemSelected and the code reaches companyType through
     * opCityPickItemSelectedOpsition, so submit depends on the second callback.
     */
    private void requestCompanyType() {
        HttpClient.getClient().queryDictsBySuperCode(SharedPref.getToken(), "ENTERPRISE_TYPE")
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .compose(HttpProvider.compatResult())
                .subscribe(new ProgressDialogSubscriber<List<CompanyType>>(context) {
                    @Override
                    protected void _onNext(List<CompanyType> companyTypes) {
                        if (companyTypes != null && !companyTypes.isEmpty()) {
                            OptionsPickerViewUtils.getOptionsPickerViewUtils().showCustomOptionPicker(context, companyTypes, new OptionsPickerViewUtils.OnPickItemSelected() {
                                @Override
                                public void onPickItemSelected(String str) {
                                    textCompanyType.setText(str);
                                }

                                @Override
                                public void opPickItemSelectedOpsition(int itemOpsition) {

                                }

                                @Override
                                public void opCityPickItemSelectedOpsition(String itemCode) {
                                    companyType = itemCode;
                                }
                            }, false);
                        }
                    }
                });
    }

    /**
     * Loads industries with null paging arguments and maps each row to a CompanyType, with its
     * code and the industry name as label, so the same picker can show them. A choice is resolved
     * by its position in rows, which matches the picker list because that list was built in the
     * same order. Choosing a row sets the label and the type code and replaces the business scope
     * text.
     */
    private void requestIndustryType() {
        HttpClient.getClient().getIndustryByPage(SharedPref.getToken(), null, null)
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .compose(HttpProvider.compatResult())
                .subscribe(new ProgressDialogSubscriber<ResponseIndustry>(context) {
                    @Override
                    protected void _onNext(ResponseIndustry responseIndustry) {
                        // A null response or null rows shows a no-data toast; an empty rows list
                        // shows nothing.
                        if (responseIndustry != null && responseIndustry.getRows() != null) {
                            final List<Row> rows = responseIndustry.getRows();
                            if (rows != null && !rows.isEmpty()) {
                                List<CompanyType> companyTypeList = new ArrayList<>();
                                for (Row row : rows) {
                                    CompanyType companyType = new CompanyType();
                                    companyType.setCode(row.getCode());
                                    companyType.setDictName(row.getIndustryName());
                                    companyTypeList.add(companyType);
                                }
                                OptionsPickerViewUtils.getOptionsPickerViewUtils().showCustomOptionPicker(context, companyTypeList, new OptionsPickerViewUtils.OnPickItemSelected() {
                                    @Override
                                    public void onPickItemSelected(String str) {

                                    }

                                    @Override
                                    public void opPickItemSelectedOpsition(int itemOpsition) {
                                        Row row = rows.get(itemOpsition);
                                        textIndustryType.setText(row.getIndustryName());
                                        type = row.getCode();
                                        editManageContent.setText(row.getBusinessScope());
                                    }

                                    @Override
                                    public void opCityPickItemSelectedOpsition(String itemCode) {
                                    }
                                }, false);
                            }
                        } else {
                            ToastsKt.toast(NewCheckNameActivity.this, "没有相关数据");
                        }
                    }
                });
    }

}
