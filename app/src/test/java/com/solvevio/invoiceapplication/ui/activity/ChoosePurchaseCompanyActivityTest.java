/*
 * Follows the buyer lookup from the invoice application form. Tapping the add icon opens the
 * chooser, and picking a listed buyer fills the form's tax number, bank, account, address and
 * phone. Searching for another registered company then fills the form's name and tax number. Two
 * verified users are created so that the search has a second company to find.
 */
package com.solvevio.invoiceapplication.ui.activity;

import static com.solvevio.invoiceapplication.ui.activity.Invoicing.click;
import static com.solvevio.invoiceapplication.ui.activity.Invoicing.tap;
import static com.solvevio.invoiceapplication.TestHost.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ChoosePurchaseCompanyActivityTest {

    @Before
    public void setUp() {
        TestHost.freshApp();
    }

    @Test
    public void pickABuyerOfTheCompanyOrSearchEveryCompany() {
        // The first user's company is renamed so that the search term 寻源 matches it.
        Map<String, Object> supplier = TestHost.verifiedUser("13940000011").companies.get(0);
        supplier.put("companyName", "深圳寻源科技有限公司");
        supplier.put("taxNumber", "91440300MA5SUPPLY1");
        // verifiedUser saves its session, so this second user is the one signed in for the
        // screens.
        TestHost.verifiedUser("13940000012");
        Invoicing.apply("北京买方贸易有限公司", "91110000MA0BUYER1X", "");
        Activity apply = Robolectric.buildActivity(InvoiceApplyActivity.class,
                new Intent().putExtra("bean", Invoicing.company())).setup().get();

        click(apply.findViewById(R.id.iv_add_code));
        Activity choose = TestHost.startNext();
        View rows = choose.findViewById(R.id.rv);
        // The rows load from the server, so the test waits until the buyer's name is shown.
        TestHost.idleUntil(() -> TestHost.texts(rows).contains("北京买方贸易有限公司"));
        tap(rows, "北京买方贸易有限公司");
        // The five fields are joined with spaces, so one assertion checks them all in order.
        assertEquals("91110000MA0BUYER1X 建设银行 6217000022223333 北京市朝阳区 010-87654321", text(apply, R.id.et_code) + " "
                + text(apply, R.id.et_bank_name) + " " + text(apply, R.id.et_bank_acc) + " " + text(apply, R.id.et_reg_addr)
                + " " + text(apply, R.id.et_buy_phone));
        // the pick goes back to the open form (single task)
        assertEquals(InvoiceApplyActivity.class.getName(), TestHost.app().getNextStartedActivity().getComponent().getClassName());

        ((EditText) choose.findViewById(R.id.et_search)).setText("寻源");
        // The search term is set before tv_more is clicked, and tv_more opens the search screen.
        click(choose.findViewById(R.id.tv_more));
        Activity search = TestHost.startNext();
        // Results are added as children of ll_search; waiting for exactly one child means the
        // renamed company is the only match.
        LinearLayout found = search.findViewById(R.id.ll_search);
        TestHost.idleUntil(() -> found.getChildCount() == 1);
        click(found.getChildAt(0));
        // The search result is written into the apply form, which is still open.
        assertEquals("深圳寻源科技有限公司 91440300MA5SUPPLY1", text(apply, R.id.et_company_name) + " " + text(apply, R.id.et_code));
    }
}
