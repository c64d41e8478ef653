/*
 * Robolectric test of the invoice wallet. The first verified company applies for an invoice to the
 * second company. The second company then applies for one to a third buyer, and both are issued
 * through the store's routes. WalletActivity opens with Invoicing.company() as its bean. The test
 * checks the issued and received tabs, month filtering on the received tab, a search that reaches
 * both tabs, and the invoice detail. It then voids the bill and checks that a bill under void
 * review cannot be chosen again.
 */
package com.solvevio.invoiceapplication.ui.activity;

import static com.solvevio.invoiceapplication.ui.activity.Invoicing.click;
import static com.solvevio.invoiceapplication.ui.activity.Invoicing.tap;
import static com.solvevio.invoiceapplication.TestHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.solvevio.invoiceapplication.Pickers;
import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.TestHost;
import com.solvevio.invoiceapplication.ui.fragment.WalletOutFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Map;

import standin.server.InvoiceRoutes;
import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
public class WalletActivityTest {

    @Before
    public void setUp() {
        TestHost.freshApp();
    }

    @Test
    public void issuedAndReceivedInvoicesSearchDetailBillsAndVoiding() {
        Store store = TestHost.server().store;
        TestHost.verifiedUser("13940000051", "深圳供货科技有限公司", "91310000MA1TEST01X");
        // This invoice names the second company as buyer, so it later shows on the received tab
        // with the first company as supplier.
        InvoiceRoutes.issue(store, Invoicing.apply("测试科技有限公司", "91310000MA1WALLET1", ""));
        TestHost.verifiedUser("13940000052", "测试科技有限公司", "91310000MA1WALLET1");
        String applyCode = Invoicing.apply("北京买方贸易有限公司", "91110000MA0BUYER1X", "");
        InvoiceRoutes.issue(store, applyCode);
        // The detail and voiding checks compare against this map. The later check of statusDesc
        // reads it after voiding, so the store updates it in place.
        Map<String, Object> invoice = Invoicing.invoices().get(0);

        Activity wallet = Robolectric.buildActivity(WalletActivity.class, new Intent().putExtra("bean", Invoicing.company())).setup().get();
        View screen = wallet.getWindow().getDecorView();
        TestHost.idleUntil(() -> TestHost.texts(screen).contains("总开票数：1 | 选择时间 | 受票方/购货方：北京买方贸易有限公司")
                && TestHost.texts(screen).contains("供应商：深圳供货科技有限公司"));
        assertTrue(TestHost.texts(screen).contains("开票金额/票种：113.00/专票 | 业务单号：" + applyCode + " | 已开票"));

        // a month picked for the received invoices lists only that month's
        View out = ((WalletActivity) wallet).getSupportFragmentManager().getFragments().stream()
                .filter(tab -> tab instanceof WalletOutFragment).findFirst().get().getView();
        // The received tab is the WalletOutFragment among the activity's fragments, and it has its
        // own time filter.
        click(out.findViewById(R.id.tv_time));
        Pickers.pick(0, 0);
        TestHost.idleUntil(() -> !TestHost.texts(out).contains("深圳供货科技有限公司"));
        click(out.findViewById(R.id.tv_time));
        // The first picker choice left the list empty. Picking index 20 with the current month
        // brings the supplier back.
        Pickers.pick(20, Calendar.getInstance().get(Calendar.MONTH));
        TestHost.idleUntil(() -> TestHost.texts(out).contains("供应商：深圳供货科技有限公司"));

        // a search reaches both tabs
        EditText search = wallet.findViewById(R.id.et_search);
        search.setText("北京");
        // Enter submits the search. The received tab has no match for the buyer's name and toasts
        // that there is no data.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        TestHost.idleUntil(() -> !TestHost.texts(screen).contains("深圳供货科技有限公司"));
        assertEquals("暂无数据！", ShadowToast.getTextOfLatestToast());

        tap(screen, "受票方/购货方：北京买方贸易有限公司");
        // Tapping the issued row opens the invoice detail, which shows the type title, the 113.00
        // amount and the invoice code.
        Activity detail = TestHost.startNext();
        TestHost.idleUntil(() -> text(detail, R.id.tv_fphm).equals(invoice.get("invoiceNumber")));
        assertEquals("增值税专用发票 113.00 " + invoice.get("invoiceCode"), text(detail, R.id.tv_title_kplx) + " "
                + text(detail, R.id.tv_money) + " " + text(detail, R.id.tv_fpdm));

        click(detail.findViewById(R.id.tv_check_invoice));
        Activity bills = TestHost.startNext();
        View list = bills.findViewById(R.id.mRecyclerView);
        TestHost.idleUntil(() -> TestHost.texts(list).contains("已开具"));
        click(list.findViewById(R.id.cb_destory));
        // Ticking the bill's checkbox switches the save button to the void action.
        assertEquals("作废", text(bills, R.id.btn_save));
        click(bills.findViewById(R.id.btn_save));
        PopupWindow ask = TestHost.app().getLatestPopupWindow();
        ((EditText) ask.getContentView().findViewById(R.id.et_cause)).setText("抬头开错");
        // Voiding asks for a cause in a popup. Confirming finishes the bill list and leaves the
        // invoice under void review with that cause.
        click(ask.getContentView().findViewById(R.id.tv_confirm));
        TestHost.idleUntil(bills::isFinishing);
        assertEquals("作废成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("作废审核中 抬头开错", invoice.get("statusDesc") + " " + invoice.get("invalidCause"));

        // a bill waiting to be voided can't be chosen again
        click(detail.findViewById(R.id.tv_check_invoice));
        // The same detail button opens a fresh bill list for the now-pending bill.
        Activity again = TestHost.startNext();
        TestHost.idleUntil(() -> TestHost.texts(again.findViewById(R.id.mRecyclerView)).contains("作废审核中"));
        assertEquals(View.GONE, again.findViewById(R.id.cb_destory).getVisibility());
    }
}
