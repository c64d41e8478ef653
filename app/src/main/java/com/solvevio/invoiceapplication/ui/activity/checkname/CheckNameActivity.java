/*
 * Runs a three-step form for a company name-check application: company details, contact details,
 * then submission. Clicks on the step buttons check the visible step, copy its fields into one
 * shared CheckNameBean and move currentStep on, with the submit request sent when the step reaches
 * 2. The area picker and investor editor return their data through onActivityResult, and the
 * company and industry type pickers fill their fields from server lists. When an earlier
 * application arrives in the intent, its values fill the form and, unless its status code is the
 * reject status, the inputs are disabled.
 */
package com.solvevio.invoiceapplication.ui.activity.checkname;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.Gson;
import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.AreaBean;
import com.solvevio.invoiceapplication.bean.BaseBean;
import com.solvevio.invoiceapplication.bean.CheckNameBean;
import com.solvevio.invoiceapplication.bean.CheckNameReturnBean;
import com.solvevio.invoiceapplication.bean.CompanyType;
import com.solvevio.invoiceapplication.bean.ContentBean;
import com.solvevio.invoiceapplication.bean.InvestorBean;
import com.solvevio.invoiceapplication.bean.ResponseIndustry;
import com.solvevio.invoiceapplication.bean.Row;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.net.HttpClient;
import com.solvevio.invoiceapplication.net.HttpProvider;
import com.solvevio.invoiceapplication.rx.subscriber.ProgressDialogSubscriber;
import com.solvevio.invoiceapplication.ui.activity.BaseActivity;
import com.solvevio.invoiceapplication.util.OptionsPickerViewUtils;
import com.solvevio.invoiceapplication.util.StrUtils;
import com.solvevio.invoiceapplication.util.UIUtil;
import com.shuhart.stepview.StepView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.jetbrains.anko.ToastsKt;

/**
 * Form state lives in the fields below and is only written into checkNameBean when a step is
 * validated, so the bean can hold values from an earlier attempt until the next successful
 * validation overwrites them.
 */
public class CheckNameActivity extends BaseActivity {
    @BindView(R.id.layout_step_company)
    LinearLayout layoutStepCompany;
    @BindView(R.id.layout_step_connect)
    LinearLayout layoutStepConnect;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.btn_back)
    Button btnBack;
    @BindView(R.id.step_view)
    StepView stepView;
    @BindView(R.id.edit_memo)
    EditText editMemo;
    @BindView(R.id.edit_connect_address)
    EditText editConnectAddress;
    @BindView(R.id.edit_connect_phone)
    EditText editConnectPhone;
    @BindView(R.id.edit_connect_name)
    EditText editConnectName;
    @BindView(R.id.text_add_investor)
    TextView textAddInvestor;
    @BindView(R.id.edit_apply_register_address)
    EditText editApplyRegisterAddress;
    @BindView(R.id.edit_reg_found)
    EditText editRegFound;
    @BindView(R.id.edit_employee_number)
    EditText editEmployeeNumber;
    @BindView(R.id.text_company_type)
    TextView textCompanyType;
    @BindView(R.id.layout_select_company_type)
    RelativeLayout layoutSelectCompanyType;
    @BindView(R.id.layout_select_industry_type)
    RelativeLayout layoutSelectIndustryType;
    @BindView(R.id.text_industry_type)
    TextView textIndustryType;
    @BindView(R.id.exit_manage_content)
    EditText exitManageContent;
    @BindView(R.id.img_add_company_name)
    ImageView imgAddCompanyName;
    @BindView(R.id.layout_company_name)
    LinearLayout layoutCompanyName;
    @BindView(R.id.text_area)
    TextView textArea;
    @BindView(R.id.edit_company_name)
    EditText editCompanyName;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.layout_info)
    LinearLayout layoutInfo;
    @BindView(R.id.layout_start_date)
    RelativeLayout layoutStartDate;
    @BindView(R.id.text_start_date)
    TextView textStartDate;

    /**
     * Index of the shown step: 0 is company info, 1 is contact info, 2 is the submit step; the two
     * layouts are shown or hidden from this value.
     */
    private int currentStep = 0;
    /**
     * Request body built up by the two validation methods and serialised to JSON by requestData;
     * the site code and record id are also put here by the area result and initDefaultData.
     */
    private CheckNameBean checkNameBean;
    private AreaBean areaBean;

    /**
     * Every investor shown in layoutInfo; a row's view tag is its index in this list, so rows and
     * list must be rebuilt together.
     */
    private List<InvestorBean> shareholderInfoList;
    /**
     * Investor opened for editing, or null when adding a new one; onActivityResult removes it from
     * the list when the editor returns.
     */
    private InvestorBean editingInvestor;
    /**
     * One EditText per backup-name field, in screen order; isFirstStepFinish reads them in this
     * order.
     */
    List<EditText> nameEditList;
    private Intent intent;
    /**
     * Industry code sent as the request's type; it comes from the intent, from the loaded record
     * or from the industry picker.
     */
    private String type;
    private String industryName;//行业一名称
    private String businessScope;//经营范围

    /**
     * Code of the chosen company type; it stays null until the type picker returns a code or a
     * loaded record supplies one, and step one refuses to pass while it is null.
     */
    private String companyType;
    /**
     * Non-empty backup names gathered during step-one validation; cleared at the start of each
     * check.
     */
    private List<String> companyNameList;
    /**
     * Earlier application passed in as the "data" extra; null means a new application.
     */
    CheckNameReturnBean checkNameReturnBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_name;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The lists must exist before addNameLayout and addInvestorLayout run below, since both
        // append to them.
        shareholderInfoList = new ArrayList<>();
        nameEditList = new ArrayList<>();
        companyNameList = new ArrayList<>();
        checkNameBean = new CheckNameBean();
        intent = getIntent();
        type = intent.getStringExtra("company_code");
        industryName = intent.getStringExtra("company_name");
        businessScope = intent.getStringExtra("company_scope");
        // The intent extras fill the industry and scope first; a loaded record then replaces type
        // and businessScope with its own values.
        checkNameReturnBean = (CheckNameReturnBean) intent.getSerializableExtra("data");

        textIndustryType.setText(""+industryName);
        exitManageContent.setText(businessScope);
        if (!StrUtils.isEmpty(SharedPref.getCityName())) {
            textArea.setText(SharedPref.getCityName());
        }

        // A new application starts with two empty backup-name fields, the minimum step one
        // accepts; a loaded record adds fields only for the names it holds.
        if (checkNameReturnBean!=null) {
            type = checkNameReturnBean.getType();
            businessScope = checkNameReturnBean.getBusinessScope();
            initDefaultData(checkNameReturnBean);
        } else {
            addNameLayout(null);
            addNameLayout(null);
        }

        // Every status code other than the reject status makes the form read-only, so only a
        // rejected application can be corrected.
        if (checkNameReturnBean!=null && !"ORDERITEM_STATUS_2_REJECT".equals(checkNameReturnBean.getCode())) {
            setNotClick();
        }
        initStepView();
        imgAddCompanyName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addNameLayout(null);
            }
        });
        textArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CheckNameActivity.this, SelectAreaActivity.class);
                // Request code 0 is matched in onActivityResult to read the chosen area.
                startActivityForResult(intent, 0);
            }
        });

        textAddInvestor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null means a new investor, so no amount is subtracted from the existing total.
                jumpToAddInvestor(null);
            }
        });
        layoutStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OptionsPickerViewUtils.getOptionsPickerViewUtils().showTimePickerView(CheckNameActivity.this, new OptionsPickerViewUtils.OnPickItemSelected() {
                    @Override
                    public void onPickItemSelected(String time) {
                        textStartDate.setText(time);
                    }

                    @Override
                    public void opPickItemSelectedOpsition(int position) {

                    }

                    @Override
                    public void opCityPickItemSelectedOpsition(String code) {
                    }
                }, false, 1);
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the visible step is validated, so each click checks at most one step before
                // moving on.
                if (layoutStepCompany.getVisibility() == View.VISIBLE) {
                    if (!isFirstStepFinish()) {
                        return;
                    }
                }
                if (layoutStepConnect.getVisibility() == View.VISIBLE) {
                    if (!isSecondStepFinish()) {
                        return;
                    }
                }
                // From step 1 the step goes to 2 and the request is sent; the step indicator is
                // moved only when the server accepts it. From step 0 the contact fields are filled
                // from the stored user info and the indicator advances right away.
                if (currentStep < stepView.getStepCount() - 1) {
                    currentStep++;
                    if (currentStep == 2) {
                        requestData(checkNameBean, currentStep);
                    } else {
                        // Whatever was typed in the contact fields is replaced each time the user
                        // moves from step 0 to step 1.
                        ContentBean contentBean = new Gson().fromJson(SharedPref.getUserInfo(), ContentBean.class);
                        if (contentBean!=null) {
                            editConnectName.setText(contentBean.getPersonName());
                            editConnectPhone.setText(contentBean.getContactPhone());
                            editConnectAddress.setText(contentBean.getContactAddress());
                        }
                        stepView.go(currentStep, true);
                    }
                } else {
                    // This branch runs only when currentStep is already the last index.
                    stepView.done(true);
                }
                // When currentStep is 2 neither branch matches, so the contact layout stays
                // visible while the request runs.
                if (currentStep == 1) {
                    layoutStepCompany.setVisibility(View.GONE);
                    layoutStepConnect.setVisibility(View.VISIBLE);
                } else if (currentStep==0) {
                    layoutStepCompany.setVisibility(View.VISIBLE);
                    layoutStepConnect.setVisibility(View.GONE);
                }
                if (currentStep!=0) {
                    btnBack.setVisibility(View.VISIBLE);
                } else {
                    btnBack.setVisibility(View.GONE);
                }
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Stepping back never goes below 0, and done(false) clears any completed mark set
                // by the last forward click.
                if (currentStep > 0) {
                    currentStep--;
                }
                stepView.done(false);
                stepView.go(currentStep, true);
                if (currentStep == 1) {
                    layoutStepCompany.setVisibility(View.GONE);
                    layoutStepConnect.setVisibility(View.VISIBLE);
                } else if (currentStep==0) {
                    layoutStepCompany.setVisibility(View.VISIBLE);
                    layoutStepConnect.setVisibility(View.GONE);
                }
                if (currentStep!=0) {
                    btnBack.setVisibility(View.VISIBLE);
                } else {
                    btnBack.setVisibility(View.GONE);
                }
            }
        });
        textCompanyType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCompanyType();
            }
        });
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the screen here discards the form without saving.
                finish();
            }
        });
        textIndustryType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestIndustryType();
            }
        });
    }

    /**
     * Turns off input on every editable field, the area text and the type selectors. The step
     * buttons and the back text are left enabled.
     */
    private void setNotClick() {
        textArea.setEnabled(false);
        editCompanyName.setEnabled(false);
        imgAddCompanyName.setEnabled(false);
        textCompanyType.setEnabled(false);
        layoutSelectIndustryType.setEnabled(false);
        editEmployeeNumber.setEnabled(false);
        editRegFound.setEnabled(false);
        exitManageContent.setEnabled(false);
        editApplyRegisterAddress.setEnabled(false);
        textAddInvestor.setEnabled(false);
        editConnectName.setEnabled(false);
        editConnectPhone.setEnabled(false);
        editConnectAddress.setEnabled(false);
        editMemo.setEnabled(false);
        textStartDate.setEnabled(false);
        textIndustryType.setEnabled(false);
    }

    /**
     * Fills the form from an earlier application. Investors are added to the list and their rows
     * are built first, then names, scope, company type, employee count, fund, address, start date
     * and memo are set.
     */
    private void initDefaultData(CheckNameReturnBean checkNameReturnBean) {
        List<InvestorBean> list = checkNameReturnBean.getShareholderInfoList();
        addInvestorLayout(list);
        // Contact fields come from the stored user info, not from the loaded record.
        ContentBean contentBean = new Gson().fromJson(SharedPref.getUserInfo(), ContentBean.class);
        textArea.setText(checkNameReturnBean.getSiteName());
        editCompanyName.setText(checkNameReturnBean.getCompanyName());
        // This form sends the company name itself as BizName, so it is a backup name only when it
        // differs from the company name.
        if (checkNameReturnBean.getBizName()!=null && !checkNameReturnBean.getBizName().equals(checkNameReturnBean.getCompanyName())) {
            // Each non-null backup name adds one field; addNameLayout stops at six fields, so
            // extra names are dropped with a toast.
            addNameLayout(checkNameReturnBean.getBizName());
        }
        if (checkNameReturnBean.getBizName1()!=null) {
            addNameLayout(checkNameReturnBean.getBizName1());
        }
        if (checkNameReturnBean.getBizName2()!=null) {
            addNameLayout(checkNameReturnBean.getBizName2());
        }
        if (checkNameReturnBean.getBizName3()!=null) {
            addNameLayout(checkNameReturnBean.getBizName3());
        }
        exitManageContent.setText(checkNameReturnBean.getBusinessScope());
        companyType = checkNameReturnBean.getCompanyType();
        editEmployeeNumber.setText(checkNameReturnBean.getNumberOfEmployee());
        editRegFound.setText(checkNameReturnBean.getRegFund());
        editApplyRegisterAddress.setText(checkNameReturnBean.getRegAddress());
        if (contentBean!=null) {
            editConnectName.setText(contentBean.getPersonName());
            editConnectPhone.setText(contentBean.getContactPhone());
            editConnectAddress.setText(contentBean.getContactAddress());
        }
        textStartDate.setText(checkNameReturnBean.getExpBillStartTime());
        if (checkNameReturnBean.getCustMemo()!=null) {
            editMemo.setText(checkNameReturnBean.getCustMemo());
        }
        // Setting the site code here lets step-one validation pass without choosing the area
        // again, and the id is carried into the saved request.
        checkNameBean.setId(checkNameReturnBean.getId());
        checkNameBean.setSiteName(checkNameReturnBean.getSiteCode());
        textIndustryType.setText(checkNameReturnBean.getTypeName());
        textCompanyType.setText(checkNameReturnBean.getCompanyTypeName());
    }

    @Override
    protected String getTextTitle() {
        return "查名申请";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == 0 && resultCode == 0) {
                areaBean = (AreaBean) data.getSerializableExtra("area");
                textArea.setText(areaBean.getName());
                // The register address is cleared when the area has none, so an old address is not
                // kept for a new area.
                editApplyRegisterAddress.setText(areaBean.getRegAddress()!=null ? areaBean.getRegAddress() : "");
                checkNameBean.setSiteNameStr(areaBean.getName());
                // The site code set here is what isFirstStepFinish checks; the area text alone is
                // not enough.
                checkNameBean.setSiteName(areaBean.getSiteCode());
            } else if (requestCode == 1 && resultCode == 1) {
                // The entry being edited, if any, is dropped because the returned list holds its new copy.
                shareholderInfoList.remove(editingInvestor);
                // All rows are cleared because addInvestorLayout redraws the whole list, not only
                // the new entries.
                layoutInfo.removeAllViews();
                List<InvestorBean> dataList = (List<InvestorBean>) data.getSerializableExtra("data");
                if (dataList!=null)
                addInvestorLayout(dataList);
            }
        }
    }

    //添加投资人信息展示布局
    private void addInvestorLayout(List<InvestorBean> dataList) {
        if (dataList != null && dataList.size() > 0) {
            //添加集合
            shareholderInfoList.addAll(dataList);
            for (int i = 0; i < shareholderInfoList.size(); i++) {
                final InvestorBean investorBean = shareholderInfoList.get(i);
                // The amount and ratio columns share weight 2 each, and name and edit columns
                // weight 1 each, giving a 1:2:2:1 row.
                LinearLayout.LayoutParams linWeight = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2f);
                LinearLayout linearLayout = new LinearLayout(this);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setPadding(UIUtil.dp2px(this, 10), UIUtil.dp2px(this, 10), UIUtil.dp2px(this, 10), UIUtil.dp2px(this, 10));
                linearLayout.setBackgroundResource(R.drawable.bottom_line_bg);

                TextView nameView = new TextView(this);
                nameView.setGravity(Gravity.CENTER);
                nameView.setTextSize(12);
                nameView.setTextColor(Color.BLACK);
                if ("ENTERPRISE".equals(investorBean.getInvestmentType())) {
                    nameView.setText(investorBean.getShareholderCorpLegalRep());
                } else {
                    nameView.setText(investorBean.getName());
                }
                nameView.setText(investorBean.getName());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                nameView.setLayoutParams(lp);
                linearLayout.addView(nameView);

                TextView moneyView = new TextView(this);
                moneyView.setGravity(Gravity.CENTER);
                moneyView.setTextSize(12);
                moneyView.setTextColor(Color.BLACK);
                moneyView.setText(investorBean.getInvestmentAmount());
                moneyView.setLayoutParams(linWeight);
                linearLayout.addView(moneyView);

                TextView moneyPercent = new TextView(this);
                moneyPercent.setGravity(Gravity.CENTER);
                moneyPercent.setTextSize(12);
                moneyPercent.setTextColor(Color.BLACK);
                // The ratio is stored as a fraction and shown as a percentage, e.g. "0.25" shows
                // as "25.0%".
                moneyPercent.setText(Double.parseDouble(investorBean.getInvestmentRatio()) * 100 + "%");
                moneyPercent.setLayoutParams(linWeight);
                linearLayout.addView(moneyPercent);

                LinearLayout editInvestor = new LinearLayout(this);
                editInvestor.setGravity(Gravity.CENTER);
                editInvestor.setLayoutParams(lp);
                // The tag holds the row index so the click can fetch the matching investor from
                // shareholderInfoList.
                editInvestor.setTag(i);

                final ImageView imgInvestor = new ImageView(this);
                imgInvestor.setImageResource(R.mipmap.icon_edit_investor);
                imgInvestor.setScaleType(ImageView.ScaleType.CENTER);
                editInvestor.addView(imgInvestor);
                linearLayout.addView(editInvestor);
                editInvestor.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int position = (int) view.getTag();
                        final InvestorBean investorBean = shareholderInfoList.get(position);
                        // The entry stays in the list while the editor is open. It is replaced in
                        // onActivityResult once the edited copy comes back.
                        jumpToAddInvestor(investorBean);
                    }
                });
                layoutInfo.addView(linearLayout);
            }
        }
    }

    /**
     * Opens the investor editor with the registered fund and the amount already taken by other
     * investors. For an edit, the edited investor's amount is left out: with investors of 300 and
     * 200 and the 200 one being edited, currentAmount is "300.0". With no investors yet,
     * currentAmount is not sent.
     */
    private void jumpToAddInvestor(InvestorBean investorBean) {
        editingInvestor = investorBean;
        String totalAmount = editRegFound.getText().toString();
        // No editor opens until a positive registered fund is entered, since the editor needs it
        // as the total.
        if (StrUtils.isEmpty(totalAmount) || Double.parseDouble(totalAmount) <= 0) {
            ToastsKt.toast(CheckNameActivity.this, "请输入注册资金");
        } else {
            Intent intent = new Intent(CheckNameActivity.this, AddInvestorActivity.class);
            intent.putExtra("totalAmount", totalAmount);
            if (shareholderInfoList != null && shareholderInfoList.size() > 0) {
                double ExistTotalMoney = 0;
                for (int i = 0; i < shareholderInfoList.size(); i++) {
                    InvestorBean investorBean1 = shareholderInfoList.get(i);
                    String money = investorBean1.getInvestmentAmount();
                    // Fractional parts are kept, e.g. 1000.5 then 2000.7 gives 3001.2.
                    ExistTotalMoney += Double.parseDouble(money);
                }
                String final_currentMoney;
                if (investorBean != null) {
                    final_currentMoney = "" + (ExistTotalMoney - Double.parseDouble(investorBean.getInvestmentAmount())); //是编辑操作
                } else {
                    final_currentMoney = "" + ExistTotalMoney;
                }
                intent.putExtra("currentAmount", final_currentMoney);
            }
            if (investorBean!=null) {
                intent.putExtra("data", investorBean);
            }
            // The "edit" flag follows the same rule as setNotClick: true for a loaded record whose
            // status is not the reject status.
            if (checkNameReturnBean!=null && !"ORDERITEM_STATUS_2_REJECT".equals(checkNameReturnBean.getCode())) {
                intent.putExtra("edit",true);
            } else {
                intent.putExtra("edit",false);
            }
            // Request code 1 is matched in onActivityResult to take the returned investor list.
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Three labels, so getStepCount() is 3 and currentStep runs from 0 to 2.
     */
    private void initStepView() {
        List<String> stringList = new ArrayList<>();
        stringList.add("企业信息");
        stringList.add("联系人信息");
        stringList.add("完成查名");
        stepView.setSteps(stringList);
    }

    /**
     * Checks the company step in screen order and stops at the first missing value with a toast.
     * Each value that passes is written into checkNameBean, so a failure leaves the earlier fields
     * set and the later ones unchanged.
     */
    private boolean isFirstStepFinish() {

        String siteName = textArea.getText().toString();
        // The site code, not the shown text, decides whether an area was chosen; it is set by the
        // area result or by a loaded record.
        if (siteName == null || StrUtils.isEmpty(checkNameBean.getSiteName())) {
            ToastsKt.toast(this, "请选择地区");
            return false;
        }
        checkNameBean.setSiteNameStr(siteName);
        String companyName = editCompanyName.getText().toString();
        if (StrUtils.isEmpty(companyName)) {
            ToastsKt.toast(this, "请填写企业名称");
            return false;
        }
        checkNameBean.setCompanyName(companyName);

        // At least two fields must exist and at least two of them must be non-empty. Empty fields
        // are skipped, so with "A", "", "B", "C" the names become BizName1 A, BizName2 B and
        // BizName3 C.
        if (nameEditList!=null && nameEditList.size()>=2) {
            companyNameList.clear();
            for (int i=0;i<nameEditList.size();i++) {
                EditText editText = nameEditList.get(i);
                String bizName = editText.getText().toString();
                if (!StrUtils.isEmpty(bizName)) {
                    companyNameList.add(bizName);
                }
            }
            if (companyNameList.size()<2) {
                ToastsKt.toast(this, "请填写至少两个备用企业名称");
                return false;
            }
        } else {
            ToastsKt.toast(this, "请填写至少两个备用企业名称");
            return false;
        }
        // The main company name is also sent as BizName, which initDefaultData relies on when it
        // loads a record.
        checkNameBean.setBizName(companyName);
        checkNameBean.setBizName1(companyNameList.get(0));
        checkNameBean.setBizName2(companyNameList.get(1));
        // With only two backup names BizName3 is not set in this call and keeps any earlier value.
        if (companyNameList.size()>=3) {
            checkNameBean.setBizName3(companyNameList.get(2));
        }

        if (type == null) {
            ToastsKt.toast(this, "行业类型不能为空");
            return false;
        }
        checkNameBean.setType(type);

        if (companyType == null) {
            ToastsKt.toast(this, "请选择企业类型");
            return false;
        }
        checkNameBean.setCompanyType(companyType);

        String employeeNumber = editEmployeeNumber.getText().toString();
        if (StrUtils.isEmpty(employeeNumber)) {
            ToastsKt.toast(this, "请填写从业人数");
            return false;
        }
        checkNameBean.setNumberOfEmployee(employeeNumber);

        String regFound = editRegFound.getText().toString();
        if (StrUtils.isEmpty(regFound)) {
            ToastsKt.toast(this, "请填写注册资金");
            return false;
        }
        checkNameBean.setRegFund(regFound);

        String businessScope = exitManageContent.getText().toString();
        if (StrUtils.isEmpty(businessScope)) {
            ToastsKt.toast(this, "请填写经营范围");
            return false;
        }
        checkNameBean.setBusinessScope(businessScope);
        String registerAddress = editApplyRegisterAddress.getText().toString();
        if (StrUtils.isEmpty(registerAddress)) {
            ToastsKt.toast(this, "请填写注册地址");
            return false;
        }
        checkNameBean.setRegAddress(registerAddress);

        // Exactly one investor must be the legal person, and the amounts must add up to the
        // registered fund within 0.000001. For example, a fund of 100 with investors of 60 and 40
        // passes.
        if (shareholderInfoList.size() > 0) {
            double totalMoney = 0;
            int legalCount = 0;
            for (int i = 0; i < shareholderInfoList.size(); i++) {
                InvestorBean investorBean = shareholderInfoList.get(i);
                String money = investorBean.getInvestmentAmount();
                // The amounts are summed as double so fractional parts are kept for the
                // comparison.
                totalMoney += Double.parseDouble(money);
                if ("LEGALPERSON".equals(investorBean.getShareholderProp())) legalCount++;
            }
            if (legalCount>1) {
                ToastsKt.toast(this, "法人只能有一位");
                return false;
            } else if (legalCount<1) {
                ToastsKt.toast(this, "法人必须有一位");
                return false;
            } else if (Math.abs(totalMoney - Double.parseDouble(editRegFound.getText().toString())) > 0.000001) {
                ToastsKt.toast(this, "注册资金股东入股资金不符");
                return false;
            }
            this.checkNameBean.setShareholderInfoList(shareholderInfoList);
        } else {
            ToastsKt.toast(this, "请添加投资人信息");
            return false;
        }
        return true;
    }

    /**
     * Checks the contact step. Name, phone, address and start date are required; the memo may be
     * empty and is always copied.
     */
    private boolean isSecondStepFinish() {
        String bizPerson = editConnectName.getText().toString();
        if (StrUtils.isEmpty(bizPerson)) {
            ToastsKt.toast(this, "请输入联系人姓名");
            return false;
        }
        checkNameBean.setConcatName(bizPerson);
        String bizPhone = editConnectPhone.getText().toString();
        if (StrUtils.isEmpty(bizPhone)) {
            ToastsKt.toast(this, "请输入联系电话");
            return false;
        }
        checkNameBean.setCompanyPhone(bizPhone);
        String bizAddress = editConnectAddress.getText().toString();
        if (StrUtils.isEmpty(bizAddress)) {
            ToastsKt.toast(this, "请输入联系地址");
            return false;
        }
        checkNameBean.setContactAddress(bizAddress);
        String bizStartDate = textStartDate.getText().toString();
        if (StrUtils.isEmpty(bizStartDate)) {
            ToastsKt.toast(this, "请选择预计启用时间");
            return false;
        }
        checkNameBean.setExpBillStartTime(bizStartDate);
        String memo = editMemo.getText().toString();
        checkNameBean.setMemo(memo);
        return true;
    }

    /**
     * Sends checkNameBean as a JSON body with the stored token. On result "1" the indicator moves
     * to the current step and the screen closes; otherwise currentStep drops back to 1, so the
     * next click sends again. The server message is shown either way.
     */
    public void requestData(CheckNameBean checkNameBean, int step) {
        Gson gson = new Gson();
        String jsonUser = gson.toJson(checkNameBean);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonUser);
        HttpClient.getClient().checkNameSave(requestBody, SharedPref.getToken())
                .compose(HttpProvider.<BaseBean>bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<BaseBean>(context) {
                    @Override
                    protected void _onNext(BaseBean baseBean) {
                        Toast.makeText(mContext, baseBean.getMessage(),Toast.LENGTH_SHORT).show();
                        if ("1".equals(baseBean.getResult())) {
                            stepView.go(currentStep, true);
                            finish();
                        } else {
                            currentStep--;
                        }
                    }
                });
    }

    /**
     * Adds one backup-name field, up to six fields in all, counting the two made at start. A
     * non-empty name is filled in; null or empty leaves only the hint.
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

    /**
     * Loads the company-type dictionary and shows it in a picker. The picker reports the label
     * through onPickItemSelected and the code through opCityPickItemSelectedOpsition, so the shown
     * text and companyType are set by separate callbacks. An empty or null list shows no picker.
     */
    private void requestCompanyType() {
        HttpClient.getClient().queryDictsBySuperCode(SharedPref.getToken(), "ENTERPRISE_TYPE")
                .compose(HttpProvider.<BaseBean<List<CompanyType>>>bindLiefAndSchedulers(context))
                .compose(HttpProvider.<List<CompanyType>>compatResult())
                .subscribe(new ProgressDialogSubscriber<List<CompanyType>>(context) {
                    @Override
                    protected void _onNext(List<CompanyType> queryDictsBySuperCodeBean) {
                        if (queryDictsBySuperCodeBean != null && !queryDictsBySuperCodeBean.isEmpty()) {
                            OptionsPickerViewUtils.getOptionsPickerViewUtils().showCustomOptionPicker(CheckNameActivity.this.context, queryDictsBySuperCodeBean, new OptionsPickerViewUtils.OnPickItemSelected() {
                                @Override
                                public void onPickItemSelected(String contentBean) {
                                    textCompanyType.setText(contentBean);
                                }

                                @Override
                                public void opPickItemSelectedOpsition(int position) {
                                }

                                @Override
                                public void opCityPickItemSelectedOpsition(String code) {
                                    companyType = code;
                                }
                            }, false);
                        }
                    }
                });
    }

    /**
     * Loads industries with both paging arguments null and shows them in the same picker by
     * turning each row into a CompanyType of code and name.
     */
    private void requestIndustryType() {
        HttpClient.getClient().getIndustryByPage(SharedPref.getToken(), null,null)
                .compose(HttpProvider.<BaseBean<ResponseIndustry>>bindLiefAndSchedulers(context))
                .compose(HttpProvider.<ResponseIndustry>compatResult())
                .subscribe(new ProgressDialogSubscriber<ResponseIndustry>(context) {
                    @Override
                    protected void _onNext(ResponseIndustry responseIndustry) {
                        if (responseIndustry != null && responseIndustry.getRows() != null) {
                            final List<Row> rows = responseIndustry.getRows();
                            if (rows != null && !rows.isEmpty()) {
                                List<CompanyType> stringList = new ArrayList<>();
                                // stringList is built in the same order as rows, so the picker
                                // position indexes rows directly.
                                for (Row row: rows){
                                    CompanyType companyType = new CompanyType();
                                    companyType.setCode(row.getCode());
                                    companyType.setDictName(row.getIndustryName());
                                    stringList.add(companyType);
                                }
                                OptionsPickerViewUtils.getOptionsPickerViewUtils().showCustomOptionPicker(CheckNameActivity.this.context, stringList, new OptionsPickerViewUtils.OnPickItemSelected() {
                                    @Override
                                    public void onPickItemSelected(String contentBean) {
                                    }

                                    @Override
                                    public void opPickItemSelectedOpsition(int position) {
                                        // Choosing an industry sets its name, its code as type,
                                        // and replaces the business scope with the industry's
                                        // default scope.
                                        Row row = rows.get(position);
                                        textIndustryType.setText(row.getIndustryName());
                                        type = row.getCode();
                                        exitManageContent.setText(row.getBusinessScope());
                                    }

                                    @Override
                                    public void opCityPickItemSelectedOpsition(String code) {
                                    }
                                }, false);
                            }
                        } else {
                            // This toast shows only when the response or its rows are null; an
                            // empty row list shows nothing.
                            ToastsKt.toast(CheckNameActivity.this, "没有相关数据");
                        }
                    }
                });
    }


}
