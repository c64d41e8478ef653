/*
 * Drives a verified user's invoice-header list through a full add, edit and delete cycle, checking
 * both what the screens show and what the server's invoiceHead table holds. The list screen gets
 * the default company from Invoicing.company(). Each detail screen is the next activity the app
 * started. Every check on loaded data waits with TestHost.idleUntil, because the list and the
 * server answers arrive through the looper.
 */
package com.solvevio.invoiceapplication.ui.activity;

import static com.solvevio.invoiceapplication.ui.activity.Invoicing.click;
import static com.solvevio.invoiceapplication.ui.activity.Invoicing.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.TestHost;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineInvoiceHeadActivityTest {

    @Before
    public void setUp() {
        TestHost.freshApp();
    }

    private void fill(Activity detail, String... texts) {
        // The ids follow the form's order, so texts[i] lands in the i-th field. Passing fewer
        // texts, as the edit step does with four, leaves the bank and account fields as they
        // already are.
        int[] ids = {R.id.et_name, R.id.et_code, R.id.et_address, R.id.et_phone, R.id.et_bank, R.id.et_acc};
        for (int i = 0; i < texts.length; i++) ((EditText) detail.findViewById(ids[i])).setText(texts[i]);
    }

    @Test
    public void addEditAndDeleteAHeader() {
        TestHost.verifiedUser("13940000021");
        Activity heads = Robolectric.buildActivity(MineInvoiceHeadActivity.class,
                new Intent().putExtra("bean", Invoicing.company())).setup().get();
        View list = heads.findViewById(R.id.rv);
        // The "+ 新增" row only exists once the list has loaded, so tapping before then would find
        // no view and fail.
        TestHost.idleUntil(() -> Invoicing.find(list, "+ 新增") != null);

        tap(list, "+ 新增");
        Activity detail = TestHost.startNext();
        // Saving an empty form is refused at the name field first.
        click(detail.findViewById(R.id.btn_edit));
        assertEquals("请输入名称", ShadowToast.getTextOfLatestToast());
        fill(detail, "北京买方贸易有限公司", "91110000MA0BUYER1X", "北京市朝阳区", "010-87654321", "建设银行", "6217****3333");
        click(detail.findViewById(R.id.btn_edit));
        // An account written with asterisks, as a masked number would be, is refused with the
        // bank-account message rather than saved.
        assertEquals("请输入正确银行账号", ShadowToast.getTextOfLatestToast());
        fill(detail, "北京买方贸易有限公司", "91110000MA0BUYER1X", "北京市朝阳区", "010-87654321", "建设银行", "6217000022223333");
        click(detail.findViewById(R.id.btn_edit));
        TestHost.idleUntil(detail::isFinishing);
        // The list row joins the name and the tax number, so this text only appears after the
        // saved header has come back from the server.
        TestHost.idleUntil(() -> TestHost.texts(list).contains("北京买方贸易有限公司 | 税号  91110000MA0BUYER1X"));

        // open it: read only until 编辑, then saved again
        tap(list, "北京买方贸易有限公司");
        Activity shown = TestHost.startNext();
        // An existing header opens read-only: the button reads 编辑 and the fields cannot take
        // focus. The first click unlocks the form and the second saves it.
        assertEquals("编辑", TestHost.text(shown, R.id.btn_edit));
        assertFalse(shown.findViewById(R.id.et_phone).isFocusable());
        click(shown.findViewById(R.id.btn_edit));
        fill(shown, "北京买方贸易有限公司", "91110000MA0BUYER1X", "北京市朝阳区", "010-11112222");
        click(shown.findViewById(R.id.btn_edit));
        TestHost.idleUntil(shown::isFinishing);
        // The stored row for this account must carry the new phone, not only the screen.
        assertEquals("010-11112222", TestHost.server().store.find("invoiceHead", "account", "13940000021").get("phone"));

        TestHost.idleUntil(() -> TestHost.texts(list).startsWith("北京买方贸易有限公司"));
        // Each list row is a SwipeMenuLayout whose 删除 button stays hidden until the row is swiped.
        SwipeMenuLayout row = (SwipeMenuLayout) ((ViewGroup) list).getChildAt(0);
        row.smoothOpenRightMenu(0);
        // computeScroll finishes the smooth open at once, so the menu is in place before the tap
        // searches the row for 删除.
        row.computeScroll();
        tap(row, "删除");
        TestHost.idleUntil(() -> !TestHost.texts(list).contains("北京买方贸易有限公司"));
        // Deleting removes the server row as well as the list entry.
        assertTrue(TestHost.server().store.find("invoiceHead", "account", "13940000021") == null);
    }
}
