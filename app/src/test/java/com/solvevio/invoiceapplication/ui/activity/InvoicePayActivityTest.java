package com.solvevio.invoiceapplication.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.TestHost;
import com.solvevio.invoiceapplication.bean.InvoiceCompanyBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import standin.server.Store;

/** J42: a payment request, started with the paying company as its "bean" extra. */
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
        Map<String, Object> balance = new HashMap<>();
        balance.put("companyId", company.get("companyId"));
        balance.put("bankAccount", "6222000011112222");
        balance.put("balance", 1200.5);
        TestHost.server().store.table("bankBalance").add(balance);
        InvoiceCompanyBean bean = new Gson().fromJson(new Gson().toJson(company), InvoiceCompanyBean.class);
        InvoicePayActivity screen = Robolectric.buildActivity(InvoicePayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InvoicePayActivity.class).putExtra("bean", bean)).setup().get();

        TextView shown = screen.findViewById(R.id.tv_last_count);
        TestHost.idleUntil(() -> "1200.50元".equals(shown.getText().toString()));
        assertEquals("1200.50元", ((TextView) screen.findViewById(R.id.tv_can_count)).getText().toString());

        screen.findViewById(R.id.tv_update).performClick();
        TestHost.idleUntil(() -> "提交余额更新申请已完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_update).getVisibility());
        assertNotNull(TestHost.server().store.find("bankBalanceQuery", "companyId", company.get("companyId")));

        // the purpose comes from the PAY_PURPOSE dictionary
        TestHost.idleUntil(() -> {
            screen.findViewById(R.id.ll_invoice).performClick();
            return ShadowAlertDialog.getLatestAlertDialog() != null;
        });
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TextView purpose = screen.findViewById(R.id.tv_choose_invoice);
        TestHost.idleUntil(() -> "货款".equals(purpose.getText().toString()));

        screen.findViewById(R.id.btn_apply).performClick();
        assertEquals("请输入收款企业名！", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_company_name)).setText("收款有限公司");
        ((EditText) screen.findViewById(R.id.et_bank_name)).setText("建设银行");
        ((EditText) screen.findViewById(R.id.et_bank_acc)).setText("6217000033334444");
        TestHost.idleUntil(() -> true); // ButterKnife lets the next click through once the looper ran
        screen.findViewById(R.id.btn_apply).performClick();
        assertEquals("请输入商品信息！", ShadowToast.getTextOfLatestToast());
    }
}
