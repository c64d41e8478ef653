/*
 * Checks the orders tab of MainActivity (CheckFragment) and the order detail screen against the
 * test server's order table. The order helper inserts rows straight into that table for whichever
 * company Invoicing.company() gives at call time. The first test shows an old and a current order,
 * changes the time filter through its dialog, then opens the invoicing screen and an order detail.
 * The second test requests another user's order and expects the 订单不存在 toast.
 */
package com.solvevio.invoiceapplication.ui.fragment;

import static com.solvevio.invoiceapplication.ui.activity.Invoicing.click;
import static com.solvevio.invoiceapplication.ui.activity.Invoicing.tap;
import static com.solvevio.invoiceapplication.TestHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.TestHost;
import com.solvevio.invoiceapplication.ui.activity.Invoicing;
import com.solvevio.invoiceapplication.ui.activity.MainActivity;
import com.solvevio.invoiceapplication.ui.activity.WalletInDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CheckFragmentTest {

    @Before
    public void setUp() {
        TestHost.freshApp();
    }

    /** An order of another service, in the shape the service jobs keep theirs. */
    private Map<String, Object> order(String service, String inDate) {
        Map<String, Object> order = new LinkedHashMap<>();
        // System.nanoTime() gives each call a fresh number, so two orders made in one test get
        // different orderId and orderNum values.
        order.put("orderId", "T" + System.nanoTime());
        order.put("orderNum", "DD" + System.nanoTime());
        order.put("serviceName", service);
        order.put("statusName", "办理中");
        order.put("payStatusName", "未支付");
        order.put("inDate", inDate);
        // The order belongs to the company of the user signed in when order() runs.
        // anOrderOfAnotherCompanyIsNotShown relies on this by switching users after inserting.
        order.put("companyId", Invoicing.company().getCompanyId());
        order.put("orderCompanyName", Invoicing.company().getCompanyName());
        order.put("noteForUser", "请备好营业执照");
        TestHost.server().store.table("order").add(order);
        return order;
    }

    @Test
    public void theMonthsOrdersOpenTheirDetails() {
        TestHost.verifiedUser("13940000081");
        // The code returned here must come back later as the ywdm extra of the invoicing screen.
        String applyCode = Invoicing.apply("北京买方贸易有限公司", "91110000MA0BUYER1X", "");
        order("企业年报代办", "2020-01-05 10:00:00");
        // One order is dated 2020-01-05 and one is dated now, both in the yyyy-MM-dd HH:mm:ss form
        // that inDate uses. Only the current one should survive the time filter.
        Map<String, Object> trademark = order("商标注册", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));

        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.rb_check));
        View page = null;
        // The loop keeps the view of the last CheckFragment found among the attached fragments. If
        // none is attached, page stays null.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CheckFragment) page = fragment.getView();
        }
        // page is assigned inside the loop, so it is not effectively final. It is copied into
        // orders so the lambdas below may use it.
        View orders = page;
        TestHost.idleUntil(() -> TestHost.texts(orders).contains("企业年报代办"));
        assertEquals("测试科技有限公司", text(main, R.id.tv_select));

        click(orders.findViewById(R.id.tv_time));
        // This accepts the dialog opened by tv_time as it stands. The wait that follows ends only
        // once the 2020 order has dropped out of the list.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        TestHost.idleUntil(() -> !TestHost.texts(orders).contains("企业年报代办"));
        assertTrue(TestHost.texts(orders).contains("商标注册"));

        tap(orders, "开票申请");
        Intent invoice = TestHost.app().getNextStartedActivity();
        assertEquals(WalletInDetailActivity.class.getName(), invoice.getComponent().getClassName());
        assertEquals(applyCode, invoice.getStringExtra("ywdm"));

        tap(orders, "商标注册");
        Activity detail = TestHost.startNext();
        // The detail fields fill after the server replies. The test waits until the order number
        // matches the stored orderNum before reading the other fields.
        TestHost.idleUntil(() -> text(detail, R.id.text_order_no).equals(trademark.get("orderNum")));
        // The five fields joined with single spaces must read company, service, status, pay status
        // and note, in that order.
        assertEquals("测试科技有限公司 商标注册 办理中 未支付 请备好营业执照", text(detail, R.id.text_company_name) + " "
                + text(detail, R.id.text_service_name) + " " + text(detail, R.id.text_order_status) + " "
                + text(detail, R.id.text_pay_status) + " " + text(detail, R.id.text_memo));
    }

    @Test
    public void anOrderOfAnotherCompanyIsNotShown() {
        TestHost.verifiedUser("13940000082");
        Map<String, Object> order = order("商标注册", "2020-01-05 10:00:00");
        // A second user signs in here. The request therefore pairs this user's company id with the
        // first user's order id, and the detail screen must refuse it.
        TestHost.verifiedUser("13940000083");
        Robolectric.buildActivity(CommonOrderDetailActivity.class, new Intent().putExtra("companyId", Invoicing.company().getCompanyId())
                .putExtra("orderId", (String) order.get("orderId"))).setup();
        // The refusal arrives as a toast after the lookup answers, so the test waits for it
        // instead of asserting at once.
        TestHost.idleUntil(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
