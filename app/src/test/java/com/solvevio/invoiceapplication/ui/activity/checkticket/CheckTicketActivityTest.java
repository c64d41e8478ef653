/*
 * Checks the invoice-verification screen against an invoice issued on the test server. Empty or
 * mismatched fields are refused with toasts, and a matching code, number, amount and date opens a
 * result screen that lists the invoice. checkWith fills the three fields, taps confirm and returns
 * the latest toast, so each assertion reads as an input followed by the expected reply.
 */
package com.solvevio.invoiceapplication.ui.activity.checkticket;

import static com.solvevio.invoiceapplication.ui.activity.Invoicing.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.TestHost;
import com.solvevio.invoiceapplication.ui.activity.Invoicing;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.server.InvoiceRoutes;

@RunWith(RobolectricTestRunner.class)
public class CheckTicketActivityTest {

    /**
     * The screen under test; it is built inside the test once the invoice exists, and checkWith
     * reads it.
     */
    private Activity check;

    @Before
    public void setUp() {
        TestHost.freshApp();
    }

    private String checkWith(String code, String number, String amount) {
        ((EditText) check.findViewById(R.id.edit_ticket_code)).setText(code);
        ((EditText) check.findViewById(R.id.edit_ticket_num)).setText(number);
        ((EditText) check.findViewById(R.id.edit_ticket_money)).setText(amount);
        // Clearing old toasts makes the wait below stop on this tap's reply, not on an earlier
        // message; when the tap only starts an activity, the method returns null.
        ShadowToast.reset();
        click(check.findViewById(R.id.btn_sure));
        // The wait stops on either outcome: a toast for a refusal or a started activity for a
        // match.
        TestHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null || TestHost.app().peekNextStartedActivity() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void anInvoiceIssuedHereChecksOutOthersDoNot() {
        TestHost.verifiedUser("13940000061");
        // Issues an invoice for a fresh application, so a real invoice code and number exist to
        // check against.
        InvoiceRoutes.issue(TestHost.server().store, Invoicing.apply("北京买方贸易有限公司", "91110000MA0BUYER1X", ""));
        Map<String, Object> invoice = Invoicing.invoices().get(0);
        String code = (String) invoice.get("invoiceCode");
        String number = (String) invoice.get("invoiceNumber");
        check = Robolectric.buildActivity(CheckTicketActivity.class).setup().get();

        assertEquals("请填写发票代码", checkWith("", "", ""));
        assertEquals("不含税金额不能为空", checkWith(code, number, ""));
        assertEquals("开票日期不能为空", checkWith(code, number, "100.00"));
        // Opens the date picker and confirms the day it offers; the date shown on screen must then
        // equal the invoice's date.
        click(check.findViewById(R.id.layout_select_date));
        click(((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(invoice.get("invoiceDate"), TestHost.text(check, R.id.text_ticket_date));

        // The same code and number with a different amount get the mismatch message, and an
        // unknown number gets the not-found message.
        assertEquals("发票信息不一致", checkWith(code, number, "99.00"));
        assertEquals("查无此票", checkWith(code, "00000000", "100.00"));
        // With all four values matching, the screen starts the result activity instead of showing
        // a toast.
        checkWith(code, number, "100.00");
        Activity result = TestHost.startNext();
        TestHost.idleUntil(() -> TestHost.texts(result.getWindow().getDecorView()).contains("发票代码 | " + code + " | 发票号码 | " + number));
        String shown = TestHost.texts(result.getWindow().getDecorView());
        // The amounts show the tax added to the net amount: 100.00 plus 13.00 gives 113.00.
        assertTrue(shown, shown.contains("购买方名称 | 北京买方贸易有限公司") && shown.contains("不含税金额 | 100.00 | 税额 | 13.00 | 价税合计 | 113.00"));
    }
}
