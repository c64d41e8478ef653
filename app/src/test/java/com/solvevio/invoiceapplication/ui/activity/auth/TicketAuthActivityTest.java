/*
 * Drives the company staff-rights screen under Robolectric against the in-process test server.
 * Each test first seeds a fresh app with an owner and a staff member who verify the same company,
 * then opens that company's staff list. The open helper taps a person's settings button and waits
 * for the editor to load three rights and three roles before any chip is touched. Results are
 * checked twice: on the list rows after the editor finishes, and in the server store's records.
 */
package com.solvevio.invoiceapplication.ui.activity.auth;

import static com.solvevio.invoiceapplication.ui.activity.company.Taps.click;
import static com.solvevio.invoiceapplication.ui.activity.company.Taps.row;
import static com.solvevio.invoiceapplication.ui.activity.company.Taps.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.TestHost;
import com.solvevio.invoiceapplication.ui.activity.company.Taps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
public class TicketAuthActivityTest {

    /**
     * Static and post-incremented, so every number handed out in this class is new: the field
     * initializer runs at construction, before setUp, so the first test gives staff suffix 10 and
     * owner 11, the next 12 and 13, and so on; a suffix past 99 makes the number one digit longer.
     */
    private static int phone = 10;
    private final String staffPhone = "139500000" + phone++;
    private Store.User staff;
    /**
     * Left untyped because it comes out of the company map; String.valueOf turns it into the
     * intent extra.
     */
    private Object companyId;
    /**
     * The staff list stays open for the whole test, so rows can be looked up again after an editor
     * closes.
     */
    private Activity list;

    @Before
    public void setUp() {
        // Must run first: the users and company below are created in the app and server this call
        // starts fresh.
        TestHost.freshApp();
        String ownerPhone = "139500000" + phone++;
        // The owner's phone is built into the credit code, which makes the code differ per test;
        // the staff call below must pass exactly the same name and code to join this company.
        Store.User owner = TestHost.verifiedUser(ownerPhone, "测试科技有限公司", "91310000" + ownerPhone);
        // the staff member verifies the same company and so joins it
        TestHost.verifyCompany(TestHost.register(staffPhone, "abc12345"), "测试科技有限公司", "91310000" + ownerPhone);
        // Read back from the store after joining; the deletion test later checks this entry's
        // companies list.
        staff = TestHost.server().store.user(staffPhone);
        // The owner's first company is the one both verified, and its id scopes the list screen.
        companyId = owner.companies.get(0).get("companyId");
        // setup() carries the activity through create and resume, so the list loads from the
        // server straight away.
        list = Robolectric.buildActivity(TicketAuthActivity.class, new Intent(RuntimeEnvironment.getApplication(), TicketAuthActivity.class)
                .putExtra("companyId", String.valueOf(companyId)).putExtra("companyName", "测试科技有限公司")).setup().get();
        row(list, staffPhone);
        // The list must show the signed-in account's row by its display name as well as the staff
        // row.
        assertTrue(shows(list).contains("张三"));
    }

    @Test
    public void theAdminRoleGrantsEveryRight() {
        Activity edit = open(staffPhone);
        // Child 0 of the role group is the admin role; picking only that one must still grant
        // every right.
        click(((ViewGroup) edit.findViewById(R.id.role_flowlayout)).getChildAt(0));
        click(edit.findViewById(R.id.btn_sure));
        // Saving goes through the server; the list is read only once the editor has closed.
        TestHost.idleUntil(edit::isFinishing);
        row(list, "企业管理员");
        assertTrue(shows(list).contains(staffPhone + " | 企业管理员 | 申请开票"));
        Map<String, Object> grant = TestHost.server().store.find("auth", "loginName", staffPhone);
        // Admin maps to all three rights, stored in this order as one comma-joined string.
        assertEquals("INVOICE_APPLY,INVOICE_VIEW,BANK_QUERY", grant.get("authTypes"));
    }

    @Test
    public void noRoleIsRefusedAndDeletingRemovesTheAccount() {
        Activity edit = open(staffPhone);
        // Saving with no role chosen is refused by a toast and the editor stays open.
        click(edit.findViewById(R.id.btn_sure));
        TestHost.idleUntil(() -> "请选择人员角色".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());

        click(edit.findViewById(R.id.btn_delete));
        // The delete asks for confirmation; only the dialog's positive button carries it out.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        TestHost.idleUntil(edit::isFinishing);
        TestHost.idleUntil(() -> !shows(list).contains(staffPhone));
        // The store-side user has lost its membership, not just its row on screen.
        assertTrue(staff.companies.isEmpty());

        // the signed-in account cannot delete itself
        edit = open("张三");
        click(edit.findViewById(R.id.btn_delete));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        // The refusal for the signed-in account is reported only as a toast.
        TestHost.idleUntil(() -> "不能删除当前登录账号".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps 设置 on the person's row; the roles and rights load from the dictionaries. */
    private Activity open(String name) {
        click(row(list, name).findViewById(R.id.btn_set));
        Activity edit = TestHost.startNext();
        // Rights and roles load from two separate dictionary requests; three children in each
        // group means both have arrived, and the tests then pick chips by position.
        TestHost.idleUntil(() -> ((ViewGroup) edit.findViewById(R.id.auth_flowlayout)).getChildCount() == 3
                && ((ViewGroup) edit.findViewById(R.id.role_flowlayout)).getChildCount() == 3);
        return edit;
    }
}
