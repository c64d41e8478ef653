package com.solvevio.invoiceapplication.ui.activity.company;

import static com.solvevio.invoiceapplication.ui.activity.company.Taps.click;
import static com.solvevio.invoiceapplication.TestHost.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.TestHost;
import com.solvevio.invoiceapplication.bean.InvoiceCompanyBean;
import com.solvevio.invoiceapplication.common.SharedPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CompanyBankResultActivityTest {

    @Test
    public void theBankAnswersTheBalanceOfTheCompanysAccounts() {
        TestHost.freshApp();
        Map<String, Object> company = TestHost.verifiedUser("13950000050").companies.get(0);
        Activity screen = Robolectric.buildActivity(CompanyBankResultActivity.class, new Intent(RuntimeEnvironment.getApplication(), CompanyBankResultActivity.class)
                .putExtra("data", new Gson().fromJson(new Gson().toJson(company), InvoiceCompanyBean.class))).setup().get();
        TextView balance = screen.findViewById(R.id.tv_bank_cash);
        TestHost.idleUntil(() -> text(screen, R.id.tv_select).equals("测试科技有限公司"));

        // no bank account kept for the company: the query is refused and the polls find no answer
        click(screen.findViewById(R.id.btn_sure));
        for (int poll = 0; poll < 3; poll++) TestHost.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            return true;
        });
        assertEquals("", balance.getText().toString());

        TestHost.post("einvoice/saveBankInfo.app", "token", SharedPref.getToken(), "companyId", String.valueOf(company.get("companyId")),
                "accountType", "BASIC", "accountBank", "招商银行", "accountNumber", "6225880233333333", "accountCurrency", "CNY", "openDate", "2020-01-01");
        TestHost.server().store.find("bank", "accountNumber", "6225880233333333").put("balance", "12345.6");
        click(screen.findViewById(R.id.btn_sure));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("", balance.getText().toString());
        // polled every 5 s until the bank's answer is there
        TestHost.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            return balance.getText().length() > 0;
        });
        assertEquals("￥12345.60", balance.getText().toString());
    }
}
