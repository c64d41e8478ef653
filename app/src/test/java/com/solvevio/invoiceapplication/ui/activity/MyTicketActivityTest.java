/*
 * Checks the list of issued invoices and the screens reached from it. An application filed through
 * Invoicing.apply stays out of the list until the server issues it. After that it shows its
 * amount, number, type and tax date, and it opens a detail page, an express tracking page and its
 * attached picture. myTickets builds a fresh list for the default company, so a second list is
 * built after the issue to load the new state.
 */
package com.solvevio.invoiceapplication.ui.activity;

import static com.solvevio.invoiceapplication.ui.activity.Invoicing.click;
import static com.solvevio.invoiceapplication.ui.activity.Invoicing.tap;
import static com.solvevio.invoiceapplication.TestHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.solvevio.invoiceapplication.BuildConfig;
import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.server.InvoiceRoutes;

@RunWith(RobolectricTestRunner.class)
public class MyTicketActivityTest {

    @Before
    public void setUp() {
        TestHost.freshApp();
    }

    private Activity myTickets() {
        return Robolectric.buildActivity(MyTicketActivity.class,
                new Intent().putExtra("id", Invoicing.company().getCompanyId())).setup().get();
    }

    @Test
    public void issuedInvoicesByTaxDateWithDetailDeliveryAndPicture() {
        TestHost.verifiedUser("13940000041");
        String picture = BuildConfig.Base_API_URL + "einvoice/file.app?id=1";
        // The picture URL is sent as the application's file list, and it comes back when the image
        // is tapped at the end.
        String applyCode = Invoicing.apply("北京买方贸易有限公司", "91110000MA0BUYER1X", picture);
        myTickets();
        // Before the issue the list has nothing to show, which appears only as the "暂无数据！" toast.
        TestHost.idleUntil(() -> "暂无数据！".equals(ShadowToast.getTextOfLatestToast()));

        InvoiceRoutes.issue(TestHost.server().store, applyCode);
        // Index 0 is this application, because the freshly verified company has filed nothing
        // else.
        Map<String, Object> invoice = Invoicing.invoices().get(0);
        View screen = myTickets().getWindow().getDecorView();
        // The row reads 113.00, the total of 100.00 net plus 13.00 tax at the rate 0.13 set in
        // Invoicing.apply.
        TestHost.idleUntil(() -> TestHost.texts(screen).contains("金额：113.00 | 完税号：" + invoice.get("invoiceNumber") + " | 票种：专票"));
        assertTrue(TestHost.texts(screen).contains(String.valueOf(invoice.get("taxpaymentDate"))));

        tap(screen, "金额：113.00");
        Activity detail = TestHost.startNext();
        TestHost.idleUntil(() -> text(detail, R.id.tv_order_no).equals(applyCode));
        // The detail page joins status, total, the total in Chinese capital numerals, buyer name,
        // bank, account and delivery way. The delivery way was set as type 3 in Invoicing.apply
        // and reads 快递.
        assertEquals("完税登记 113.00 壹佰壹拾叁元整 北京买方贸易有限公司 建设银行 6217000022223333 快递", text(detail, R.id.tv_statue) + " "
                + text(detail, R.id.tv_total_price) + " " + text(detail, R.id.tv_price_cn) + " " + text(detail, R.id.tv_buy_name) + " "
                + text(detail, R.id.tv_buy_bank) + " " + text(detail, R.id.tv_buy_bank_count) + " " + text(detail, R.id.tv_send_way));

        click(detail.findViewById(R.id.tv_run));
        Activity express = TestHost.startNext();
        TestHost.idleUntil(() -> TestHost.texts(express.getWindow().getDecorView()).contains("已揽收，寄往北京市朝阳区建国路1号"));
        // The tracking number shown must end with the number of the express row linked through the
        // invoice's expressId.
        assertTrue(text(express, R.id.tv_no).endsWith(String.valueOf(TestHost.server().store.find("express", "id", invoice.get("expressId")).get("expressNumber"))));

        click(((android.view.ViewGroup) detail.findViewById(R.id.ll_images)).getChildAt(0).findViewById(R.id.iv_src));
        // Unlike peek, getNextStartedActivity takes the intent off the queue.
        Intent image = TestHost.app().getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), image.getComponent().getClassName());
        assertEquals(picture, image.getStringExtra("url"));
    }
}
