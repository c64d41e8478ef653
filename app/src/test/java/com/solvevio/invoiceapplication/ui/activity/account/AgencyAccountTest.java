/*
 * Covers buying, listing, showing, cancelling and renewing an agency order from the screen that
 * the AGENCY tile opens. It checks both the screens and the server's order table. open(phone)
 * creates a verified user and keeps its company id in a field. open() then starts
 * LastAgencyActivity with that id and the tile's extras, so a test can post an order for the
 * company between the two calls.
 */
package com.solvevio.invoiceapplication.ui.activity.account;

import static com.solvevio.invoiceapplication.TestHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.invoiceapplication.Pickers;
import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.TestHost;
import com.solvevio.invoiceapplication.common.SharedPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Map;

import standin.server.BusinessRoutes;
import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
public class AgencyAccountTest {

    private Store store;
    /**
     * open() reads this field, so it must be set first, either by open(phone) or directly by the
     * test, as the renewal test does.
     */
    private String companyId;

    @Before
    public void setUp() {
        TestHost.freshApp();
        store = TestHost.server().store;
    }

    /** As the home tile AGENCY opens it: the company, the tile's module code and its product code "3". */
    private LastAgencyActivity open(String phone) {
        companyId = String.valueOf(TestHost.verifiedUser(phone).content.get("companyId"));
        return open();
    }

    private LastAgencyActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LastAgencyActivity.class)
                .putExtra("companyId", companyId).putExtra("moduleCode", "MODULE_AGENCY").putExtra("productCode", "3");
        LastAgencyActivity screen = Robolectric.buildActivity(LastAgencyActivity.class, intent).setup().get();
        // Settling lets the screen's first server answers land before any field is read.
        TestHost.settle();
        return screen;
    }

    @Test
    public void buysListsShowsAndCancelsAnAgency() {
        LastAgencyActivity buy = open("13960000041");
        ((EditText) buy.findViewById(R.id.text_contact)).setText("王五");
        buy.findViewById(R.id.text_tax_payer_type).performClick();
        // The second taxpayer type later shows in the list row as 一般纳税人.
        Pickers.pick(1);
        TestHost.settle();
        buy.findViewById(R.id.text_service_month).performClick();
        Pickers.pick(1);
        // The second service-month option gives a discount of 3000.0, which the detail page later
        // shows as the amount.
        assertEquals("3000.0", text(buy, R.id.text_discounts));
        buy.findViewById(R.id.text_service_end_date).performClick();
        Pickers.pick(21, 0);
        // The expected dates use the current year plus one, matching the service period the detail
        // page shows: 1 January to 30 June of that year.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        buy.findViewById(R.id.btn_submit).performClick();
        TestHost.idleUntil(() -> TestHost.app().peekNextStartedActivity() != null);

        AgencyAccountListActivity list = (AgencyAccountListActivity) TestHost.startNext();
        RecyclerView rows = list.findViewById(R.id.rv);
        TestHost.idleUntil(() -> rows.getChildCount() == 1);
        assertTrue(TestHost.texts(rows.getChildAt(0)).endsWith("一般纳税人 | 订单状态 | 未处理 | 支付状态 | 未支付 |"));
        rows.getChildAt(0).performClick();
        // Peeking keeps the intent that opened the detail. It is needed below to hand the detail's
        // result back to the list.
        Intent opened = TestHost.app().peekNextStartedActivity();
        AgencyAccountDetailActivity detail = (AgencyAccountDetailActivity) TestHost.startNext();
        TestHost.idleUntil(() -> !text(detail, R.id.text_order_status).isEmpty());
        assertEquals("王五", text(detail, R.id.text_contact));
        assertEquals(year + "-01-01", text(detail, R.id.text_service_start_date));
        assertEquals(year + "-06-30", text(detail, R.id.text_service_end_date));
        assertEquals("3000.0", text(detail, R.id.text_amount));

        detail.findViewById(R.id.tv_filter).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestHost.idleUntil(detail::isFinishing);
        // The detail's result code is handed back to the list under the intent that opened the
        // detail. Only after that does the list show the order as 已取消.
        shadowOf(list).receiveResult(opened, shadowOf(detail).getResultCode(), null);
        TestHost.idleUntil(() -> TestHost.texts(rows).contains("已取消"));
        assertEquals("已取消", store.find("order", "contact", "王五").get("statusName"));
    }

    @Test
    public void anAcceptedAgencyIsRenewedAtItsPrice() {
        companyId = String.valueOf(TestHost.verifiedUser("13960000042").content.get("companyId"));
        // Posts a three-month order starting 2030-01-01 for a total of 600. The renewal screen
        // then works out a unit price of 600 / 3 = 200.0.
        TestHost.post("product/saveAgency.app", "token", SharedPref.getToken(),
                "companyId", companyId, "contacter", "赵六", "productId", "301", "serviceStDate", "2030-01-01",
                "serviceMonth", "3", "totalPrice", "600", "moduleCode", "3");
        Map<String, Object> order = store.find("order", "contact", "赵六");
        // Accepting the order makes the screen show it as the current agency, with the renew
        // button visible.
        BusinessRoutes.acceptOrder(store, String.valueOf(order.get("orderNum")));

        LastAgencyActivity last = open();
        assertEquals("小规模纳税人", text(last, R.id.text_tax_payer_type));
        // A three-month service from 2030-01-01 is shown as ending 2030-04-30.
        assertEquals("2030-04-30", text(last, R.id.text_service_end_date));
        assertEquals(View.VISIBLE, last.findViewById(R.id.btn_renew).getVisibility());
        last.findViewById(R.id.btn_renew).performClick();
        ReNewAgencyActivity renew = (ReNewAgencyActivity) TestHost.startNext();
        TestHost.settle();
        assertEquals("3", text(renew, R.id.text_service_month));
        assertEquals("200.0", text(renew, R.id.text_unit_price));
        ((EditText) renew.findViewById(R.id.text_amount)).setText("500");
        renew.findViewById(R.id.btn_renew).performClick();
        // The refusal for 500 arrives only after the looper runs, so the test waits for the toast
        // naming the 600.00 that is due.
        TestHost.idleUntil(() -> "订单金额有误，应付600.00".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) renew.findViewById(R.id.text_amount)).setText("600");
        renew.findViewById(R.id.btn_renew).performClick();
        TestHost.idleUntil(renew::isFinishing);
        // The renewal starts on the old end date 2030-04-30. It keeps the contract number and
        // begins as 未处理.
        Map<String, Object> renewed = store.find("order", "serviceStartDate", "2030-04-30");
        assertEquals(order.get("contractNumber"), renewed.get("contractNumber"));
        assertEquals("未处理", renewed.get("statusName"));
    }

    @Test
    public void theFormAsksForAContactAndATaxpayerType() {
        LastAgencyActivity buy = open("13960000043");
        buy.findViewById(R.id.btn_submit).performClick();
        // Checks run in order: the contact comes first, then the taxpayer type.
        assertEquals("请填写联系人", ShadowToast.getTextOfLatestToast());
        ((EditText) buy.findViewById(R.id.text_contact)).setText("王五");
        buy.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择纳税人类型", ShadowToast.getTextOfLatestToast());
        // Neither refused submit left an order row for this company.
        assertTrue(store.table("order").stream().noneMatch(row -> companyId.equals(row.get("companyId"))));
    }
}
