/*
 * Robolectric tests of InvoicePayActivity that build its company bean by passing the store's
 * company map through Gson into an InvoiceCompanyBean. Each test first seeds the server store or
 * posts to its routes, then opens the screen and waits on its asynchronous loads. The checks cover
 * toasts, form fields, and the records the store keeps for balance queries and payments.
 */
package com.solvevio.invoiceapplication.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.TestHost;
import com.solvevio.invoiceapplication.bean.InvoiceCompanyBean;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.ui.activity.checkname.SelectBankActivity;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.server.Store;

/** A payment request, started with the paying company as its "bean" extra. */
@RunWith(RobolectricTestRunner.class)
public class InvoicePayActivityTest {

    @Before
    public void setUp() {
        TestHost.freshApp();
    }

    @Test
    public void showsTheBankBalanceAsksForARefreshAndChecksTheForm() {
        Store.User user = TestHost.verifiedUser("13980000001");
        Map<String, Object> company = user.companies.get(0);
        company.put("bank", "工商银行");
        company.put("bankAccount", "6222000011112222");
        // Gives the company's account a balance of 1200.5, which the screen shows as 1200.50元 both
        // as the last and the usable amount.
        TestHost.server().store.bankHolds(String.valueOf(company.get("companyId")), "6222000011112222", 1200.5);
        // The JSON round trip turns the store's map into the bean, field by field, under the same
        // keys.
        InvoiceCompanyBean bean = new Gson().fromJson(new Gson().toJson(company), InvoiceCompanyBean.class);
        InvoicePayActivity screen = Robolectric.buildActivity(InvoicePayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InvoicePayActivity.class).putExtra("bean", bean)).setup().get();

        TextView shown = screen.findViewById(R.id.tv_last_count);
        TestHost.idleUntil(() -> "1200.50元".equals(shown.getText().toString()));
        assertEquals("1200.50元", ((TextView) screen.findViewById(R.id.tv_can_count)).getText().toString());

        // Asking for a refresh posts a request, toasts when it is done, hides the button and
        // leaves a bankBalanceQuery row in the store.
        screen.findViewById(R.id.tv_update).performClick();
        TestHost.idleUntil(() -> "提交余额更新申请已完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_update).getVisibility());
        assertNotNull(TestHost.server().store.find("bankBalanceQuery", "companyId", company.get("companyId")));

        // the purpose comes from the PAY_PURPOSE dictionary
        TestHost.idleUntil(() -> {
            // The click is retried until the purpose dictionary has loaded and the chooser opens;
            // the positive button then accepts its preselected 货款.
            screen.findViewById(R.id.ll_invoice).performClick();
            return ShadowAlertDialog.getLatestAlertDialog() != null;
        });
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TextView purpose = screen.findViewById(R.id.tv_choose_invoice);
        TestHost.idleUntil(() -> "货款".equals(purpose.getText().toString()));

        screen.findViewById(R.id.btn_apply).performClick();
        // The form checks the payee name before anything else.
        assertEquals("请输入收款企业名！", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_company_name)).setText("收款有限公司");
        ((EditText) screen.findViewById(R.id.et_bank_name)).setText("建设银行");
        ((EditText) screen.findViewById(R.id.et_bank_acc)).setText("6217000033334444");
        TestHost.idleUntil(() -> true); // ButterKnife lets the next click through once the looper ran
        screen.findViewById(R.id.btn_apply).performClick();
        // With payee and bank filled, the next missing item is a goods line.
        assertEquals("请输入商品信息！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void submitsARequestWithTheBankThePayeeAndAGoodsLine() {
        Store.User user = TestHost.verifiedUser("13980000002");
        Map<String, Object> company = user.companies.get(0);
        String companyId = String.valueOf(company.get("companyId"));
        // This account is what SelectBankActivity lists, and the company posted below is what the
        // payee screen lists.
        TestHost.post("einvoice/saveBankInfo.app", "token", SharedPref.getToken(), "companyId", companyId, "accountType", "BASIC",
                "accountBank", "工商银行", "accountNumber", "6222000011113333", "accountCurrency", "CNY", "openDate", "2020-01-01");
        TestHost.post("einvoice/saveBuyCompany.app", "token", SharedPref.getToken(), "companyId", companyId, "buyerName", "收款有限公司",
                "buyerTaxNum", "91330000MA2PAY001X", "dBank", "建设银行", "dBankAccount", "6217000033334444");
        InvoiceCompanyBean bean = new Gson().fromJson(new Gson().toJson(company), InvoiceCompanyBean.class);
        InvoicePayActivity screen = Robolectric.buildActivity(InvoicePayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InvoicePayActivity.class).putExtra("bean", bean)).setup().get();
        TestHost.settle();

        Steps.click(screen, R.id.iv_arrow_bank); // SelectBankActivity: tick the account, confirm
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        SelectBankActivity banks = Robolectric.buildActivity(SelectBankActivity.class, asked).setup().get();
        Steps.tapRow(banks.findViewById(R.id.rv), 0);
        banks.findViewById(R.id.tv_filter).performClick();
        shadowOf(screen).receiveResult(asked, 624, shadowOf(banks).getResultIntent());
        // The ticked account fills et_bank_count.
        assertEquals("6222000011113333", TestHost.text(screen, R.id.et_bank_count));

        Steps.click(screen, R.id.iv_add_code); // ChooseTargetCompanyActivity posts the payee back
        Activity payees = TestHost.startNext();
        // No receiveResult follows: the payee reaches the form as soon as its row is tapped.
        Steps.tapRow(payees.findViewById(R.id.rv), 0);
        assertEquals("6217000033334444", TestHost.text(screen, R.id.et_bank_acc));

        TestHost.idleUntil(() -> {
            Steps.click(screen, R.id.ll_invoice);
            return ShadowAlertDialog.getLatestAlertDialog() != null;
        });
        // Accepts the purpose the chooser preselects.
        Steps.ok();
        Steps.click(screen, R.id.iv_goods_add); // GoodsItemDialog on the company's tax items
        Dialog goods = ShadowDialog.getLatestDialog();
        ((EditText) goods.findViewById(R.id.et_goods_name)).setText("钢材");
        ((EditText) goods.findViewById(R.id.et_price)).setText("300");
        // Turns ButterKnife's click debouncer back on directly, instead of running the looper, so
        // the save click is not ignored after the earlier clicks.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        goods.findViewById(R.id.btn_save).performClick();
        // With no count given, the price 300 is taken as the line amount, and it becomes the pay
        // amount.
        assertEquals("300.00元", TestHost.text(screen, R.id.tv_pay_amount));

        Steps.click(screen, R.id.btn_apply);
        // Submitting finishes the screen once the server has stored the request.
        TestHost.idleUntil(screen::isFinishing);
        Map<String, Object> pay = TestHost.server().store.find("bankPay", "payeeName", "收款有限公司");
        // A new payment request is stored with payStatus "0", the amount of the goods line and the
        // account ticked on the bank screen.
        assertEquals("0", pay.get("payStatus"));
        assertEquals(300.0, ((Number) pay.get("amount")).doubleValue(), 0);
        assertEquals("6222000011113333", pay.get("payBankAccount"));
    }
}
