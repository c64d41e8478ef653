/*
 * Tests the company bank-balance screen: picking a company in its picker and polling the bank for
 * a balance. The first test seeds two authenticated companies, only one of them with
 * commitmentStatus set, and shows that picking the other one opens the commitment page while the
 * signed one becomes the selection. Its balance stays blank until a bank account is saved and the
 * test bank holds a balance for it, and the balance is then shown on a later poll. The second test
 * opens the screen on a given company and reads that company's balance. Polls are advanced by
 * idling the main looper in simulated five-second steps.
 */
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
import com.solvevio.invoiceapplication.Pickers;
import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.TestHost;
import com.solvevio.invoiceapplication.bean.InvoiceCompanyBean;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.net.ConfigApiUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Map;

import standin.server.Store;
import standin.server.VerifyRoutes;

@RunWith(RobolectricTestRunner.class)
public class CompanyBankResultActivityTest {

    @Test
    public void theBankAnswersTheBalanceOfThePickedCompanysAccounts() {
        TestHost.freshApp();
        Store.User user = TestHost.verifiedUser("13950000050");
        Map<String, Object> unsigned = TestHost.server().store.addCompany(user, "未签承诺函有限公司", "91310000MA1SIGN01X");
        // Authenticated but without commitmentStatus, so picking it should open the commitment
        // page instead of selecting it.
        unsigned.put("authenticationStatus", "2");
        Map<String, Object> company = TestHost.server().store.addCompany(user, "第二贸易有限公司", "91320500MA2TEST02Y");
        company.put("authenticationStatus", "2");
        // This company is authenticated and has signed, so the picker accepts it.
        company.put("commitmentStatus", "1");
        // The extra is the user's first company passed through Gson, turning the server's map into
        // the InvoiceCompanyBean the screen reads.
        Activity screen = Robolectric.buildActivity(CompanyBankResultActivity.class, new Intent(RuntimeEnvironment.getApplication(), CompanyBankResultActivity.class)
                .putExtra("data", new Gson().fromJson(new Gson().toJson(user.companies.get(0)), InvoiceCompanyBean.class))).setup().get();
        TextView balance = screen.findViewById(R.id.tv_bank_cash);
        // The picker label starts on the company passed in; once it shows, the company list has
        // loaded.
        TestHost.idleUntil(() -> text(screen, R.id.tv_select).equals("测试科技有限公司"));
        // a company whose letter is unsigned opens the letter; the other one is picked
        click(screen.findViewById(R.id.tv_select));
        // Entry 1 must open the page for the unsigned company, whose data extra is the commitment
        // URL built from the current token and that company's id.
        Pickers.pick(1);
        assertEquals(ConfigApiUrl.cnh_url + "?token=" + SharedPref.getToken() + "&companyId=" + unsigned.get("companyId"),
                TestHost.app().getNextStartedActivity().getStringExtra("data"));
        click(screen.findViewById(R.id.tv_select));
        // Entry 2 is the signed company, and it becomes the selection.
        Pickers.pick(2);
        assertEquals("第二贸易有限公司", text(screen, R.id.tv_select));

        // no bank account kept for the company: the query is refused and the polls find no answer
        click(screen.findViewById(R.id.btn_sure));
        // Three rounds of five simulated seconds each; the lambda returns true at once, so each
        // call runs exactly one idle step and covers one poll interval without an answer
        // appearing.
        for (int poll = 0; poll < 3; poll++) TestHost.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            return true;
        });
        // No account was saved for this company, so no balance is ever written.
        assertEquals("", balance.getText().toString());

        // Saves a basic account through the app's API, so the bank query has an account to ask
        // about.
        TestHost.post("einvoice/saveBankInfo.app", "token", SharedPref.getToken(), "companyId", String.valueOf(company.get("companyId")),
                "accountType", "BASIC", "accountBank", "招商银行", "accountNumber", "6225880233333333", "accountCurrency", "CNY", "openDate", "2020-01-01");
        // Sets the balance the test bank reports for that account; 12345.6 is shown below with two
        // decimals, as ￥12345.60.
        TestHost.server().store.bankHolds(String.valueOf(company.get("companyId")), "6225880233333333", 12345.6);
        click(screen.findViewById(R.id.btn_sure));
        // After only one simulated second no poll has brought the balance back yet, so the label
        // must still be blank.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("", balance.getText().toString());
        // polled every 5 s until the bank's answer is there
        TestHost.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            return balance.getText().length() > 0;
        });
        assertEquals("￥12345.60", balance.getText().toString());
    }

    @Test
    public void opensOnTheCompanyItIsOpenedFor() {
        TestHost.freshApp();
        Store.User user = TestHost.verifiedUser("13950000051");
        String token = SharedPref.getToken();
        // Adds a second company to the user; it is then approved and signed so that it passes the
        // same checks the first test's signed company met.
        TestHost.verifyCompany(token, "第三实业有限公司", "91320500MA2BANK03Z");
        // Index 1 is the company just added; index 0 is the user's own company.
        Map<String, Object> second = user.companies.get(1);
        String id = String.valueOf(second.get("companyId"));
        VerifyRoutes.reviewCompany(TestHost.server(), id, true, null);
        TestHost.post("message/signCommitment.app", "token", token, "companyId", id);
        TestHost.post("einvoice/saveBankInfo.app", "token", token, "companyId", id,
                "accountType", "BASIC", "accountBank", "招商银行", "accountNumber", "6225880255555555", "accountCurrency", "CNY", "openDate", "2020-01-01");
        TestHost.server().store.bankHolds(id, "6225880255555555", 800);
        Activity screen = Robolectric.buildActivity(CompanyBankResultActivity.class, new Intent(RuntimeEnvironment.getApplication(), CompanyBankResultActivity.class)
                .putExtra("data", new Gson().fromJson(new Gson().toJson(second), InvoiceCompanyBean.class))).setup().get();
        // The screen must preselect the company it was opened for, not the user's first company.
        TestHost.idleUntil(() -> !text(screen, R.id.tv_select).isEmpty());
        assertEquals("第三实业有限公司", text(screen, R.id.tv_select));
        click(screen.findViewById(R.id.btn_sure));
        TextView balance = screen.findViewById(R.id.tv_bank_cash);
        // Polls in five-second steps until the held balance of 800 appears.
        TestHost.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            return balance.getText().length() > 0;
        });
        assertEquals("￥800.00", balance.getText().toString());
    }
}
