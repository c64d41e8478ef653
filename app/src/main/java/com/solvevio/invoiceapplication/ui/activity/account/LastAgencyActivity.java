/*
 * Shows the company's most recent agency-bookkeeping record and lets the user submit a new order
 * from it. On start, initData reads companyId, moduleCode and productCode from the launching
 * Intent, wires the click handlers and calls requestLastAgency, whose result fills the form
 * through rendData and stores the record and its productId. The fields productId and unitPrice and
 * the service-month text are shared: the loaded record or the taxpayer-type picker sets productId,
 * getPrice sets unitPrice, and either getPrice or selectServiceMonth writes unitPrice times months
 * into textDiscounts. submit validates the form, sends it with saveAgency, and opens the record
 * list on success.
 */
package com.solvevio.invoiceapplication.ui.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.BaseBean;
import com.solvevio.invoiceapplication.bean.LastAgencyAccountBean;
import com.solvevio.invoiceapplication.bean.ProductBean;
import com.solvevio.invoiceapplication.bean.ProductPriceBean;
import com.solvevio.invoiceapplication.bean.ServiceMonthBean;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.net.HttpClient;
import com.solvevio.invoiceapplication.net.HttpProvider;
import com.solvevio.invoiceapplication.rx.subscriber.ProgressDialogSubscriber;
import com.solvevio.invoiceapplication.ui.activity.BaseActivity;
import com.solvevio.invoiceapplication.ui.base.utils.ToastUtil;
import com.solvevio.invoiceapplication.util.DateUtil;
import com.solvevio.invoiceapplication.util.OptionsPickerViewUtils;
import com.solvevio.invoiceapplication.util.StrUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.anko.ToastsKt;

/**
 * @Description: 最后一次代理记账
 */
public class LastAgencyActivity extends BaseActivity {

    @BindView(R.id.tv_filter)
    TextView tvFilter;
    @BindView(R.id.text_company_name)
    EditText textCompanyName;
    @BindView(R.id.text_tax_payer_type)
    TextView textTaxPayerType;
    @BindView(R.id.text_accounting)
    EditText textAccounting;
    @BindView(R.id.text_accounting_phone)
    EditText textAccountingPhone;
    @BindView(R.id.text_contact)
    EditText textContact;
    @BindView(R.id.text_phone)
    EditText textPhone;
    @BindView(R.id.text_contact_address)
    EditText textContactAddress;
    @BindView(R.id.text_turn_over)
    EditText textTurnOver;
    @BindView(R.id.text_service_month)
    TextView textServiceMonth;
    @BindView(R.id.text_amount)
    EditText textAmount;
    @BindView(R.id.text_service_start_date)
    TextView textServiceStartDate;
    @BindView(R.id.text_service_end_date)
    TextView textServiceEndDate;
    @BindView(R.id.text_discounts)
    EditText textDiscounts;
    @BindView(R.id.btn_renew)
    Button btnRenew;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.tv_back)
    TextView tvBack;
    /**
     * Product chosen for the order; set by requestLastAgency and by the taxpayer-type picker, and
     * submit refuses to send while it is empty.
     */
    private String productId;

    /**
     * Read from the launching Intent in initData; companyId goes with every request and with the
     * screens this activity opens.
     */
    String companyId;
    String moduleCode;
    /**
     * Selects the product list in requestCompanyType and goes to saveAgency; the renew screen
     * receives it under the key moduleCode.
     */
    String productCode;
    /**
     * Last record from findLastAgency; null until that response arrives, so the renew button does
     * nothing before then.
     */
    private LastAgencyAccountBean agencyAccountBean;
    /**
     * Price of the selected product from getPrice; stays 0 until a price arrives, so a month
     * choice made earlier yields a total of 0.0.
     */
    private double unitPrice = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_last_agency;
    }

    @Override
    protected String getTextTitle() {
        return "代理记账";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The extras are read before requestLastAgency at the end of this method, since that
        // request sends companyId.
        Intent intent = getIntent();
        companyId = intent.getStringExtra("companyId");
        moduleCode = intent.getStringExtra("moduleCode");
        productCode = intent.getStringExtra("productCode");

        // The header's filter view is reused as a query button that opens the record list for this
        // company.
        tvFilter.setVisibility(View.VISIBLE);
        tvFilter.setText("查询");
        tvFilter.setTextSize(15);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LastAgencyActivity.this, AgencyAccountListActivity.class);
                intent.putExtra("companyId", companyId);
                startActivity(intent);
            }
        });
        btnRenew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Renewal needs a loaded record with a contract number; the record itself goes to
                // the renew screen as the data extra.
                if(agencyAccountBean != null && agencyAccountBean.getContractNumber() != null) {
                    Intent intent = new Intent(LastAgencyActivity.this, ReNewAgencyActivity.class);
                    intent.putExtra("companyId", companyId);
                    intent.putExtra("moduleCode", productCode);
                    intent.putExtra("data", agencyAccountBean);
                    startActivity(intent);
                }

            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // Picks the date shown in textServiceEndDate, which submit sends as the service start
        // date.
        textServiceEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String startDate = textServiceStartDate.getText().toString().trim();
                OptionsPickerViewUtils.getOptionsPickerViewUtils().showTimePickerView(LastAgencyActivity.this, new OptionsPickerViewUtils.OnPickItemSelected() {
                    @Override
                    public void onPickItemSelected(String str) {
                        // When a start date is shown, DateUtil.judgeDate compares it with the
                        // pick, and a result of -1 rejects the pick with a toast and leaves the
                        // field unchanged; with no start date any pick is accepted and shown with
                        // "-01" appended.
                        if(!StrUtils.isEmpty(startDate)) {
                            int index = DateUtil.judgeDate(startDate, str);
                            if(index == -1) {
                                ToastUtil.showToast(LastAgencyActivity.this, "服务结束时间要不能早于服务开始时间");
                                return;
                            }
                        }
                        textServiceEndDate.setText(str + "-01");
                    }

                    @Override
                    public void opPickItemSelectedOpsition(int index) {

                    }

                    @Override
                    public void opCityPickItemSelectedOpsition(String id) {

                    }

                }, false, 4);
            }
        });

        textTaxPayerType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCompanyType();
            }
        });

        textServiceMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectServiceMonth();
            }
        });

        // Loads the last record for companyId; its response fills the form and may trigger
        // getPrice.
        requestLastAgency();
    }

    /**
     * Fetches products for productCode and companyId and shows them in a picker only when the list
     * is non-empty; a null or empty list shows nothing. Choosing an item shows its name in
     * textTaxPayerType and, through the id callback, stores productId and fetches its price.
     */
    private void requestCompanyType() {
        HttpClient.getClient().queryProductsByModuleCode(SharedPref.getToken(), productCode, companyId)
                .compose(HttpProvider.<BaseBean<List<ProductBean>>>bindLiefAndSchedulers(context))
                .compose(HttpProvider.<List<ProductBean> >compatResult())
                .subscribe(new ProgressDialogSubscriber<List<ProductBean>>(context) {

                    @Override
                    protected void _onNext(List<ProductBean> list) {
                        if(list != null && !list.isEmpty()) {

                            OptionsPickerViewUtils.getOptionsPickerViewUtils().showCustomOptionPicker(context, list, new OptionsPickerViewUtils.OnPickItemSelected() {
                                @Override
                                public void onPickItemSelected(String str) {
                                    textTaxPayerType.setText(str);
                                }

                                @Override
                                public void opPickItemSelectedOpsition(int index) {

                                }

                                @Override
                                public void opCityPickItemSelectedOpsition(String id) {
                                    productId = id;
                                    getPrice(productId);
                                }
                            }, false);
                        }
                    }
                });
    }

    /**
     * Offers three fixed periods whose ids map to a month count: id "1" gives 3, "2" gives 6, and
     * any other id 12. The count is written to textServiceMonth and then read back to compute the
     * total.
     */
    private void selectServiceMonth() {
        final List<ServiceMonthBean> serviceMonthBeans = new ArrayList<>();

        serviceMonthBeans.add(new ServiceMonthBean("一季度", "1"));
        serviceMonthBeans.add(new ServiceMonthBean("半年", "2"));
        serviceMonthBeans.add(new ServiceMonthBean("一年", "3"));
        OptionsPickerViewUtils.getOptionsPickerViewUtils().showCustomOptionPicker(context, serviceMonthBeans, new OptionsPickerViewUtils.OnPickItemSelected() {
            @Override
            public void onPickItemSelected(String str) {
            }

            @Override
            public void opPickItemSelectedOpsition(int index) {
                ServiceMonthBean serviceMonthBean = serviceMonthBeans.get(index);
                if(serviceMonthBean.getId().equals("1")) {
                    textServiceMonth.setText("3");
                }else if(serviceMonthBean.getId().equals("2"))  {
                    textServiceMonth.setText("6");
                }else {
                    textServiceMonth.setText("12");
                }

                String serviceMonth = textServiceMonth.getText().toString().trim();
                // For example, 半年 (id "2") with unitPrice 150.0 gives 150.0 × 6, shown as "900.0"
                // because a double concatenated with "" keeps its decimal part.
                double discounts = unitPrice * Integer.parseInt(serviceMonth);
                textDiscounts.setText(discounts + "");
            }

            @Override
            public void opCityPickItemSelectedOpsition(String id) {
            }
        }, false);
    }

    /**
     * Fetches the price for productId and stores it in unitPrice. The month text is read when the
     * response arrives, and the total is recomputed only if a month count is already present, so
     * this method and the month picker together cover either order of choosing product and period.
     */
    private void getPrice(String productId) {
        HttpClient.getClient().queryProductById(SharedPref.getToken(), companyId, productId)
                .compose(HttpProvider.<ProductPriceBean>compatResult())
                .compose(HttpProvider.<ProductPriceBean>bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<ProductPriceBean>(context) {
                    @Override
                    protected void _onNext(ProductPriceBean productPriceBean) {
                        String serviceMonth = textServiceMonth.getText().toString().trim();
                        unitPrice = productPriceBean.getPrice();
                        if(!StrUtils.isEmpty(serviceMonth)) {
                            double discounts = unitPrice * Integer.parseInt(serviceMonth);
                            textDiscounts.setText(discounts + "");
                        }
                    }
                });
    }

    /**
     * Checks the contact, then productId, the service date, the month count and finally the total,
     * stopping at the first empty one with a toast; accountant, accountant phone, contact phone,
     * address and revenue may be sent as empty strings.
     */
    private void submit() {
        String accountant = textAccounting.getText().toString().trim();
        String accountantMobile = textAccountingPhone.getText().toString().trim();
        String linkman = textContact.getText().toString().trim();
        if(StrUtils.isEmpty(linkman)) {
            ToastsKt.toast(this, "请填写联系人");
            return;
        }
        if(StrUtils.isEmpty(productId)) {

            ToastsKt.toast(this, "请选择纳税人类型");
            return;
        }
        String linkmanPhone = textPhone.getText().toString().trim();
        String linkmanAddress = textContactAddress.getText().toString().trim();
        String expectedRevenue = textTurnOver.getText().toString().trim();

        // The value sent as serviceStartDate is the text of textServiceEndDate, which rendData
        // fills with one month after the last record's end date and which the end-date picker can
        // change.
        String serviceStartDate = textServiceEndDate.getText().toString().trim();
        if(StrUtils.isEmpty(serviceStartDate)) {
            ToastsKt.toast(this, "请填写本次服务开始日期");
            return;
        }
        String serviceMonth = textServiceMonth.getText().toString().trim();
        if(StrUtils.isEmpty(serviceMonth)) {
            ToastsKt.toast(this, "请填写服务月份");
            return;
        }
        String priceCode = null;
        // The total sent is whatever textDiscounts shows: the computed price times months, or a
        // value the user typed into it.
        String totalAmount = textDiscounts.getText().toString().trim();
        if(StrUtils.isEmpty(totalAmount)) {
            ToastsKt.toast(this, "请填写订单应付");
            return;
        }
        HttpClient.getClient().saveAgency(SharedPref.getToken(), companyId, accountant, accountantMobile, linkman, linkmanPhone, linkmanAddress,
                productId, expectedRevenue, serviceStartDate, serviceMonth, priceCode, totalAmount, productCode, null)
                .compose(HttpProvider.<BaseBean>bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<BaseBean>(context) {
                    @Override
                    protected void _onNext(BaseBean baseBean) {
                        // The server message is shown whatever the outcome; only a success opens
                        // the record list, and this screen stays on the back stack.
                        Toast.makeText(mContext, baseBean.getMessage(), Toast.LENGTH_SHORT).show();
                        if(baseBean.isSuccess()) {
                            Intent intent = new Intent(LastAgencyActivity.this, AgencyAccountListActivity.class);
                            intent.putExtra("companyId", companyId);
                            startActivity(intent);
                        }
                    }
                });
    }

    /**
     * Stores the record and its productId before rendering, so submit and the renew button can use
     * them even if the user never opens the taxpayer picker.
     */
    private void requestLastAgency() {
        HttpClient.getClient().findLastAgency(SharedPref.getToken(), companyId)
                .compose(HttpProvider.<LastAgencyAccountBean>compatResult())
                .compose(HttpProvider.<LastAgencyAccountBean>bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<LastAgencyAccountBean>(context) {
                    @Override
                    protected void _onNext(final LastAgencyAccountBean lastAgencyAccountBean) {
                        agencyAccountBean = lastAgencyAccountBean;
                        productId = agencyAccountBean.getProductId();
                        rendData(lastAgencyAccountBean);
                    }
                });
    }


    /**
     * Copies the record into the form. The previous end date becomes the shown start date, one
     * month after it from DateUtil.getDateAfterMonth goes into textServiceEndDate, and the renew
     * button is shown only when a contract number exists.
     */
    private void rendData(LastAgencyAccountBean lastAgencyAccountBean) {
        textCompanyName.setText(lastAgencyAccountBean.getCompanyName());
        textTaxPayerType.setText(lastAgencyAccountBean.getTaxpayerType());
        textAccounting.setText(lastAgencyAccountBean.getAccounting());
        textAccountingPhone.setText(lastAgencyAccountBean.getAccountingPhone());
        textContact.setText(lastAgencyAccountBean.getContact());
        textPhone.setText(lastAgencyAccountBean.getPhone());
        textContactAddress.setText(lastAgencyAccountBean.getContactAddress());
        textServiceStartDate.setText(lastAgencyAccountBean.getServiceEndDate());
        String nextServiceStartDate = DateUtil.getDateAfterMonth(lastAgencyAccountBean.getServiceEndDate(), 1);
        textServiceEndDate.setText(nextServiceStartDate);
        if(!StrUtils.isEmpty(lastAgencyAccountBean.getContractNumber())) {
            btnRenew.setVisibility(View.VISIBLE);
        }else {
            btnRenew.setVisibility(View.GONE);
        }
        // getPrice's callback reads textServiceMonth when its response arrives, not at this call.
        if(!StrUtils.isEmpty(lastAgencyAccountBean.getProductId())) {

            getPrice(lastAgencyAccountBean.getProductId());
        }
        // The month count is the gap between the last start date and the end date, and it is left
        // unchanged when either date is empty.
        if(!StrUtils.isEmpty(lastAgencyAccountBean.getLastServiceStartDate())
                && !StrUtils.isEmpty(lastAgencyAccountBean.getServiceEndDate())){
            textServiceMonth.setText(DateUtil.getMonthDiff(lastAgencyAccountBean.getLastServiceStartDate(),
                    lastAgencyAccountBean.getServiceEndDate()) + "");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            productId = data.getStringExtra("id");
            String typeName = data.getStringExtra("name");
            textTaxPayerType.setText(typeName);
            getPrice(productId);
        }
    }
}
