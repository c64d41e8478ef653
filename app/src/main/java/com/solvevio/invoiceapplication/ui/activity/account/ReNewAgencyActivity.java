/*
 * Renews an agency service contract for one company. The screen starts from intent extras that
 * carry companyId, moduleCode and a LastAgencyAccountBean. It shows the previous service period
 * and the company details, fetches the product's unit price from the server, and lets the user
 * pick a new term of 3, 6 or 12 months. serviceStartDate is computed once in initData and reused
 * by renew. renew checks the inputs, submits the renewal, and closes the screen only when the
 * server reports success.
 */
package com.solvevio.invoiceapplication.ui.activity.account;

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
import com.solvevio.invoiceapplication.bean.ProductPriceBean;
import com.solvevio.invoiceapplication.bean.ServiceMonthBean;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.net.HttpClient;
import com.solvevio.invoiceapplication.net.HttpProvider;
import com.solvevio.invoiceapplication.rx.subscriber.ProgressDialogSubscriber;
import com.solvevio.invoiceapplication.ui.activity.BaseActivity;
import com.solvevio.invoiceapplication.util.DateUtil;
import com.solvevio.invoiceapplication.util.OptionsPickerViewUtils;
import com.solvevio.invoiceapplication.util.StrUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.anko.ToastsKt;

public class ReNewAgencyActivity extends BaseActivity {
    @BindView(R.id.tv_back)
    TextView tvBack;
    /**
     * The previous contract, passed in the "data" extra. Both initData and rendData read it.
     */
    private LastAgencyAccountBean agencyAccountBean;
    /**
     * Both values come from intent extras and are sent unchanged: companyId goes with the price
     * query and the renewal, and moduleCode goes with the renewal.
     */
    private String companyId, moduleCode;
    private Intent intent;
    @BindView(R.id.text_company_name)
    EditText textCompanyName;
    @BindView(R.id.text_contract_num)
    EditText textContractNum;
    @BindView(R.id.text_tax_payer_type)
    TextView textTaxPayerType;
    @BindView(R.id.text_pay_type)
    EditText textPayType;
    @BindView(R.id.text_service_month)
    TextView textServiceMonth;
    @BindView(R.id.text_amount)
    EditText textAmount;
    @BindView(R.id.text_service_start_date)
    TextView textServiceStartDate;
    @BindView(R.id.text_service_end_date)
    TextView textServiceEndDate;
    @BindView(R.id.text_unit_price)
    EditText textUnitPrice;
    @BindView(R.id.btn_renew)
    Button btnRenew;
    /**
     * The start date of the new term. It is set once in initData from the old end date and is not
     * shown in any view. renew refuses to submit while it is empty.
     */
    String serviceStartDate;
     @Override
    protected int getLayoutId() {
        return R.layout.activity_re_new_agency;
    }

    @Override
    protected String getTextTitle() {
        return "续约";
    }

    @Override
    protected void initData(Bundle savedInstanceState) throws ParseException {
        intent=getIntent();
        companyId=intent.getStringExtra("companyId");
        moduleCode=intent.getStringExtra("moduleCode");
        agencyAccountBean =(LastAgencyAccountBean) intent.getSerializableExtra("data");
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // These two views show the previous term, not the new one. The new start date is held only
        // in serviceStartDate.
        textServiceStartDate.setText(agencyAccountBean.getLastServiceStartDate());
        textServiceEndDate.setText(agencyAccountBean.getServiceEndDate());
        // The month count is prefilled only when both old dates are non-empty. Otherwise the field
        // stays blank until the user picks a term, and renew blocks submission until then.
        if(!StrUtils.isEmpty(agencyAccountBean.getLastServiceStartDate())&&!StrUtils.isEmpty(agencyAccountBean.getServiceEndDate())){
            int month= DateUtil.getMonthDiff(agencyAccountBean.getLastServiceStartDate(),agencyAccountBean.getServiceEndDate());
            textServiceMonth.setText(month+"");
        }
        // The new start date is DateUtil.getDateAfterMonth applied to the old end date with an
        // offset of 1.
        serviceStartDate=DateUtil.getDateAfterMonth(agencyAccountBean.getServiceEndDate(),1);
        btnRenew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                renew();
            }
        });
        // rendData fills the company fields and may start the price request.
        if (agencyAccountBean != null) {
            rendData();
        }
        // Tapping the month field replaces any computed month count with the picked term.
        textServiceMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectServiceMonth();
            }
        });

    }
    /**
     * Offers three terms and writes the matching month count into textServiceMonth. That text is
     * what renew sends as serviceMonth.
     */
    private void selectServiceMonth() {
        List<ServiceMonthBean> serviceMonthBeans = new ArrayList<>();
        serviceMonthBeans.add(new ServiceMonthBean("一季度", "1"));
        serviceMonthBeans.add(new ServiceMonthBean("半年", "2"));
        serviceMonthBeans.add(new ServiceMonthBean("一年", "3"));

        OptionsPickerViewUtils.getOptionsPickerViewUtils().showCustomOptionPicker(context, serviceMonthBeans, new OptionsPickerViewUtils.OnPickItemSelected() {
            @Override
            public void onPickItemSelected(String name) {
            }

            // Works by position: the index selects a bean, and the bean's id maps to a month
            // count. For example, position 1 gives id "2" and the text "6". Any id other than "1"
            // or "2" yields "12".
            @Override
            public void opPickItemSelectedOpsition(int opsition) {
                ServiceMonthBean serviceMonthBean = serviceMonthBeans.get(opsition);
                if (serviceMonthBean.getId().equals("1")) {
                    textServiceMonth.setText("3");
                } else if (serviceMonthBean.getId().equals("2")) {
                    textServiceMonth.setText("6");
                } else {
                    textServiceMonth.setText("12");
                }
            }

            @Override
            public void opCityPickItemSelectedOpsition(String name) {

            }
        }, false);
    };

    /**
     * Copies the name, contract number and taxpayer type into the form. When the bean has no
     * product id the price lookup is skipped, and the unit price stays empty.
     */
    private void rendData(){
        textCompanyName.setText(agencyAccountBean.getCompanyName());
        textContractNum.setText(agencyAccountBean.getContractNumber());
        textTaxPayerType.setText(agencyAccountBean.getTaxpayerType());
        if(agencyAccountBean.getProductId()!=null){
            getPrice(agencyAccountBean.getProductId());
        }
    }

    /**
     * Queries the product by id for this company and shows its price in textUnitPrice. The
     * progress subscriber shows a dialog while the request runs.
     */
    private void getPrice(String productId){
        HttpClient.getClient().queryProductById(SharedPref.getToken(),companyId,productId) .compose(HttpProvider.compatResult()).compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<ProductPriceBean>(context) {
                    @Override
                    protected void _onNext(ProductPriceBean lastAgencyAccountBean) {
                        textUnitPrice.setText(lastAgencyAccountBean.getPrice()+"");
                    }
                });
    }
    /**
     * Checks the start date, month count and total amount in that order. At the first missing
     * value it shows a toast and stops; if all are present it posts the renewal.
     */
    private void  renew(){
        if(StrUtils.isEmpty(serviceStartDate)){
            ToastsKt.toast(this, "请填写服务开始日期");
            return;
        }
        String serviceMonth=textServiceMonth.getText().toString().trim();
        if(StrUtils.isEmpty(serviceMonth)){
            ToastsKt.toast(this, "请填写服务月份");
            return;
        }
        // The amount sent is the total typed into textAmount, not the fetched unit price shown in
        // textUnitPrice.
        String unitPrice=textAmount.getText().toString().trim();
        if(StrUtils.isEmpty(unitPrice)){
            ToastsKt.toast(this, "请填写代理总额");
            return;
        }
        // The last argument is passed as null. The server message is always shown in a toast, but
        // the screen closes only when isSuccess is true, so a failed request keeps the form open
        // for another try.
        HttpClient.getClient().renewAgency(SharedPref.getToken(),companyId,serviceStartDate,serviceMonth,unitPrice,moduleCode,null).compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<BaseBean>(context) {
                    @Override
                    protected void _onNext(BaseBean baseBean) {
                        Toast.makeText(mContext,baseBean.getMessage(),Toast.LENGTH_SHORT).show();
                        if(baseBean.isSuccess()){
                            finish();
                        }
                    }
                });
    }
}
