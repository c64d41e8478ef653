/*
 * Robolectric tests for a company's bank account list, CompanyBankActivity, and the detail form
 * that the list opens. Results are checked against the "bank" table of the server store. setUp
 * creates a verified user with a new phone number, opens the list for that user's company and
 * waits for the empty-list toast. add then opens the detail form from the footer row. Taps clicks
 * views, answers choosers and finds rows by text, and accounts() narrows the store's table to the
 * current company.
 */
package com.solvevio.invoiceapplication.ui.activity;

import static com.solvevio.invoiceapplication.ui.activity.company.Taps.click;
import static com.solvevio.invoiceapplication.ui.activity.company.Taps.pick;
import static com.solvevio.invoiceapplication.ui.activity.company.Taps.row;
import static com.solvevio.invoiceapplication.ui.activity.company.Taps.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.TestHost;
import com.solvevio.invoiceapplication.ui.activity.company.Taps;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CompanyBankActivityTest {

    /**
     * Static, so the counter survives from test to test and each one registers a new number: 1
     * gives "13950000001", 2 gives "13950000002".
     */
    private static int phone = 1;
    private String companyId;
    private Activity list;

    @Before
    public void setUp() {
        TestHost.freshApp();
        // The verified user's content carries its company id, which the list needs as its
        // "companyID" extra.
        companyId = String.valueOf(TestHost.verifiedUser("1395000000" + phone++).content.get("companyId"));
        list = Robolectric.buildActivity(CompanyBankActivity.class, new Intent(RuntimeEnvironment.getApplication(), CompanyBankActivity.class)
                .putExtra("companyID", companyId)).setup().get();
        // The list shows 暂无数据！ when the company has no accounts, so this wait marks the end of the
        // first load.
        TestHost.idleUntil(() -> "暂无数据！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void addEditAndDeleteAnAccount() {
        Activity detail = add();
        ((TextView) detail.findViewById(R.id.et_accountnumber)).setText("6225880211111111");
        // The number is typed without spaces; the row later shows it in groups of four, and the
        // pickers below give the type 基本存款账户, stored as BASIC, and the currency 人民币.
        pick(detail.findViewById(R.id.iv_search_account_type));
        pick(detail.findViewById(R.id.iv_search_accountcurrency));
        pick(detail.findViewById(R.id.tv_openDate));
        click(detail.findViewById(R.id.btn_save));
        TestHost.idleUntil(detail::isFinishing);
        // Finding the row checks that it exists, and clicking it starts the edit form taken below.
        click(row(list, "账号  6225 8802 1111 1111"));
        assertTrue(shows(list).contains("招商银行上海分行 | 账号  6225 8802 1111 1111 | 类型  基本存款账户 | 币种  人民币"));
        assertEquals("BASIC", accounts().get(0).get("accountType"));

        // the row opens the account for editing; what the user leaves is kept
        detail = TestHost.startNext();
        // The title 修改 shows that the form opened on the existing account and not as a new one.
        assertEquals("修改", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        ((TextView) detail.findViewById(R.id.et_address)).setText("招商银行北京分行");
        click(detail.findViewById(R.id.btn_save));
        // Looking the row up by the new bank name checks that the list shows the edited account.
        row(list, "招商银行北京分行");
        // An edit replaces the account in place: there is still one account, and the type survives
        // although it was not picked again.
        assertEquals(1, accounts().size());
        assertEquals("BASIC", accounts().get(0).get("accountType"));

        // the footer row has no 删除
        View footer = row(list, "+ 新增");
        while (!(footer.getParent() instanceof RecyclerView)) footer = (View) footer.getParent();
        // The climb stops at the RecyclerView's direct child, so the search covers the whole
        // footer item and not just its label.
        assertNull(Taps.byText(footer, "删除"));

        // swiping the row left opens its 删除
        View delete = row(list, "删除");
        // The 删除 button's grandparent is the row's SwipeMenuLayout.
        SwipeMenuLayout swiped = (SwipeMenuLayout) delete.getParent().getParent();
        // A zero duration and one computeScroll open the menu at once, with no animation frames
        // needed, so the button can take the click.
        swiped.smoothOpenRightMenu(0);
        swiped.computeScroll();
        click(delete);
        // Deleting removes the account from the store, and the reloaded list falls back to the
        // empty-list toast.
        TestHost.idleUntil(() -> accounts().isEmpty() && "暂无数据！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void emptyFieldsShowTheAppsMessage() {
        Activity detail = add();
        // The checks run in order, account type before account number, and a failed check saves
        // nothing.
        click(detail.findViewById(R.id.btn_save));
        assertEquals("请选择账户类型！", ShadowToast.getTextOfLatestToast());
        pick(detail.findViewById(R.id.iv_search_account_type));
        click(detail.findViewById(R.id.btn_save));
        assertEquals("银行账号不能为空！", ShadowToast.getTextOfLatestToast());
        assertTrue(accounts().isEmpty());
    }

    private Activity add() {
        // The footer row "+ 新增" opens a blank form; the bank name is filled here because both
        // tests need it.
        click(row(list, "+ 新增"));
        Activity detail = TestHost.startNext();
        ((TextView) detail.findViewById(R.id.et_address)).setText("招商银行上海分行");
        return detail;
    }

    private List<Map<String, Object>> accounts() {
        // Copies the table so that removeIf leaves the store untouched, then keeps only rows of
        // this test's company.
        List<Map<String, Object>> accounts = new ArrayList<>(TestHost.server().store.table("bank"));
        accounts.removeIf(account -> !companyId.equals(account.get("companyId")));
        return accounts;
    }
}
