/*
 * Robolectric tests of the supply-chain tiles on the main screen's Other tab: purchases, orders,
 * customers, suppliers, settlements and contracts. The helpers build server data through real API
 * calls. signIn creates a verified user and switches the app's session to that user, so supplied
 * must run before the signIn of the company under test, because the last sign-in owns the session
 * and the company field. tile taps a grid tile by index and starts the screen it launches, with
 * the intent it launched. Assertions compare TestHost.texts, the texts of a view's descendants
 * joined by " | ", and they wait with listShowing until the data has loaded.
 */
package com.solvevio.invoiceapplication.ui.activity.supply;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.TestHost;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.ui.activity.Invoicing;
import com.solvevio.invoiceapplication.ui.activity.MainActivity;
import com.solvevio.invoiceapplication.ui.fragment.OtherFragment;
import com.solvevio.invoiceapplication.util.FileUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import standin.server.Store;
import standin.server.InvoiceRoutes;

@RunWith(RobolectricTestRunner.class)
public class SupplyChainTest {

    /**
     * Issued invoices are expected to show today's date in this format.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    private final Store store = TestHost.server().store;
    /**
     * The company of the most recent signIn; tests change its map directly to change its status on
     * the server.
     */
    private Map<String, Object> company;

    @Before
    public void setUp() {
        TestHost.freshApp();
    }

    /** A user of this phone whose company (of a tax number of its own) is verified; the app's session is its. */
    private void signIn(String phone, String name) {
        // The tax number is "91310000" followed by the phone, so phone 13970000104 gives
        // 9131000013970000104.
        company = TestHost.verifiedUser(phone, name, "91310000" + phone).companies.get(0);
    }

    private void signIn(String phone) {
        signIn(phone, "测试科技有限公司");
    }

    /** The signed-in company applies for an invoice to the buyer (one line of 螺纹钢, 113.00) and the invoicing staff issue it. */
    private void invoice(String buyer, String buyerTaxNumber, String fileUrls) {
        // Submits the application through Invoicing and then marks it issued on the server, so it
        // counts for both companies' lists.
        InvoiceRoutes.issue(store, Invoicing.apply(buyer, buyerTaxNumber, fileUrls));
    }

    /** A supplier of its own phone invoices the company of this phone (as signIn(phone) makes it). */
    private void supplied(String supplierPhone, String supplier, String phone) {
        signIn(supplierPhone, supplier);
        // The buyer's tax number equals what signIn(phone) will later give that company, so its
        // lists match these invoices.
        invoice("测试科技有限公司", "91310000" + phone, "");
    }

    /** The Other tab of the main screen, once its company has loaded. */
    private View otherTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_other).performClick();
        // Finds the Other tab's fragment by its type among the fragments that the manager holds.
        View tab = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof OtherFragment).findFirst().get().getView();
        // The selected company's name appears once the company has loaded; the tiles check that
        // company's status before they open anything.
        TestHost.idleUntil(() -> ((TextView) tab.findViewById(R.id.tv_select)).length() > 0);
        return tab;
    }

    /** Taps a tile of the Other tab; returns what it starts, or null. */
    private Intent tap(int tile) {
        RecyclerView grid = otherTab().findViewById(R.id.recyclerView);
        while (TestHost.app().getNextStartedActivity() != null) ;
        // Tiles are taken in grid order; the tests use 0 purchases, 1 orders, 2 customers, 3
        // suppliers, 4 settlements and 5 contracts.
        grid.getChildAt(tile).performClick();
        // Null when the tile refuses to open anything, as in the status test.
        return TestHost.app().getNextStartedActivity();
    }

    /** Taps a tile of the Other tab: it starts the given screen, set up here. */
    private <T extends Activity> ActivityController<T> tile(int index, Class<T> screen) {
        Intent intent = tap(index);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Built from the intent the tile started, so its extras reach the screen.
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** The screen's list, once it shows this text. */
    private static View listShowing(Activity screen, String text) {
        View list = screen.findViewById(R.id.mRecyclerView);
        TestHost.idleUntil(() -> TestHost.texts(list).contains(text));
        return list;
    }

    /** The view that shows this text. */
    private static View shown(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the given text, so a fragment
        // such as "购票方" finds the row that begins with it.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // The first match; this throws when no view shows the text.
        return found.get(0);
    }

    /** Taps the row (or menu item) that shows this text. */
    private static void tap(View list, String text) {
        ((View) shown(list, text).getParent()).performClick();
    }

    @Test
    public void myPurchasesListWhatSuppliersInvoicedTheCompanyAndAreSearched() {
        supplied("13970000101", "上游材料有限公司", "13970000001");
        supplied("13970000201", "华东铝业有限公司", "13970000001");
        signIn("13970000001");
        // The company's own sale to a downstream buyer, which must not appear among its purchases.
        invoice("下游商贸有限公司", "91310000CUSTOM001", "");
        Activity buy = tile(0, MyBuyActivity.class).get();
        View list = listShowing(buy, "华东铝业有限公司");
        assertTrue(TestHost.texts(list).contains("上游材料有限公司"));
        assertFalse(TestHost.texts(list).contains("测试科技有限公司"));
        EditText search = buy.findViewById(R.id.et_search);
        search.setText("上游");
        // Only the Enter key-down is dispatched; it starts the search.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        TestHost.idleUntil(() -> !TestHost.texts(list).contains("华东铝业"));
        // The remaining row shows the supplier, its tax number, today's date, the invoice amount
        // and the goods name.
        assertEquals("供应商：上游材料有限公司 | 供应商税号：9131000013970000101 | 开票日期：" + TODAY + " | 金额：113.00 | 货物名称：螺纹钢 |", TestHost.texts(list));
    }

    @Test
    public void myOrdersListWhatTheCompanyInvoicedAndOpenAnOrdersDetail() {
        supplied("13970000102", "上游材料有限公司", "13970000002");
        signIn("13970000002");
        invoice("下游商贸有限公司", "91310000CUSTOM001", "");
        View list = listShowing(tile(1, MyOrderActivity.class).get(), "购票方：下游商贸有限公司");
        // Invoices from the upstream supplier do not appear among the company's orders.
        assertFalse(TestHost.texts(list).contains("上游"));
        tap(list, "购票方");
        Activity detail = TestHost.startNext();
        // Waits until the detail has loaded the buyer's name before it reads the screen.
        TestHost.idleUntil(() -> TestHost.texts(detail.findViewById(R.id.tv_buy_name)).length() > 0);
        String shown = TestHost.screen(detail);
        assertTrue(shown, shown.contains("销售方 | 名称 | 测试科技有限公司 | 税号 | 9131000013970000002 | 开户银行 | 工商银行 | 银行账号 | 6222000011112222"));
        assertTrue(shown, shown.contains("购买方 | 名称 | 下游商贸有限公司 | 税号 | 91310000CUSTOM001 | 开户银行 | 建设银行 | 银行账号 | 6217000022223333 | 电话 | 010-87654321 | 地址 | 北京市朝阳区"));
        assertTrue(shown, shown.contains("开票金额 | 113.00"));
    }

    @Test
    public void mySuppliersAreTheCompaniesThatInvoicedIt() {
        supplied("13970000104", "上游材料有限公司", "13970000004");
        // Still signed in as the supplier: a second invoice to the same buyer.
        invoice("测试科技有限公司", "9131000013970000004", "");
        signIn("13970000004");
        invoice("下游商贸有限公司", "91310000CUSTOM001", "");
        String shown = TestHost.texts(listShowing(tile(3, MySupplyActivity.class).get(), "上游"));
        // The list is compared whole, so two invoices from one supplier yield one supplier row.
        assertEquals("单位名称：上游材料有限公司 | 税号：9131000013970000104 | 地址：上海市浦东新区 | 电话：021-12345678 | 开户银行：工商银行 | 银行账号：6222000011112222 |", shown);
    }

    @Test
    public void settlementsShowWhatIsReceivableAndWhatIsPayable() {
        supplied("13970000105", "上游材料有限公司", "13970000005");
        signIn("13970000005");
        invoice("下游商贸有限公司", "91310000CUSTOM001", "");
        Activity balance = tile(4, BalanceActivity.class).get();
        // The receivable equals the one sale's amount and is shown with one decimal place, unlike
        // the 113.00 of the invoice lists.
        assertEquals("客户名称：下游商贸有限公司 | 应收金额：￥113.0 |", TestHost.texts(listShowing(balance, "下游")));
        // The second radio button switches the screen to what the company owes its suppliers.
        balance.findViewById(R.id.rb2).performClick();
        assertEquals("客户名称：上游材料有限公司 | 应付金额：￥113.0 |", TestHost.texts(listShowing(balance, "上游")));
    }

    @Test
    public void aContractSentWithAnApplicationOpensAndItsPdfIsSaved() throws Exception {
        signIn("13970000006");
        byte[] pdf = "%PDF-1.4 采购合同".getBytes(StandardCharsets.UTF_8);
        // Uploads two PDFs and joins their URLs with a comma as the application's file list; the
        // application is not issued, yet its contracts still appear.
        Invoicing.apply("下游商贸有限公司", "91310000CUSTOM001", TestHost.upload(SharedPref.getToken(), "采购合同.pdf", pdf).get("fileUrlPath").getAsString()
                + "," + TestHost.upload(SharedPref.getToken(), "运输协议.pdf", pdf).get("fileUrlPath").getAsString());
        Activity contracts = tile(5, ContractActivity.class).get();
        View list = listShowing(contracts, "运输协议.pdf");
        // a search keeps the contracts whose name holds the text
        EditText search = contracts.findViewById(R.id.et_search);
        search.setText("采购");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        TestHost.idleUntil(() -> !TestHost.texts(list).contains("运输协议"));
        tap(list, "采购合同.pdf");
        Activity detail = TestHost.startNext();
        // The no-image notice is visible, since a PDF gives no preview image.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_noimg).getVisibility());
        detail.findViewById(R.id.tv_filter).performClick();
        // The download goes to the cache file named by the screen's id extra.
        File saved = FileUtil.getCacheFile(detail.getIntent().getStringExtra("id"));
        TestHost.idleUntil(() -> ShadowToast.showedToast("已下载到:" + saved.getPath()));
        assertArrayEquals(pdf, Files.readAllBytes(saved.toPath()));
    }

    private static void fill(Activity form, String name, String taxNumber) {
        ((EditText) form.findViewById(R.id.tv_name)).setText(name);
        ((EditText) form.findViewById(R.id.tv_no)).setText(taxNumber);
        // Submits the form once both fields are filled.
        form.findViewById(R.id.btn_modify_ok).performClick();
    }

    @Test
    public void myCustomersAreAddedAndEdited() {
        signIn("13970000003");
        ActivityController<MyCustomerActivity> customers = tile(2, MyCustomerActivity.class);
        View list = customers.get().findViewById(R.id.mRecyclerView);
        // The add footer appears once the list has loaded, even when the list is empty.
        TestHost.idleUntil(() -> TestHost.texts(list).contains("+ 新增"));
        shown(list, "+ 新增").performClick();
        Activity add = TestHost.startNext();
        fill(add, "下游商贸有限公司", "91310000CUSTOM003");
        TestHost.idleUntil(add::isFinishing);
        assertTrue(ShadowToast.showedToast("修改成功！"));
        // Pausing and resuming the screen makes it reload the list, which now holds the new
        // customer.
        customers.pause().resume();
        tap(listShowing(customers.get(), "下游商贸有限公司"), "下游商贸有限公司");
        Activity edit = TestHost.startNext();
        // The edit form opens already filled with the customer's stored tax number.
        assertEquals("91310000CUSTOM003", ((EditText) edit.findViewById(R.id.tv_no)).getText().toString());
        ((EditText) edit.findViewById(R.id.tv_phone)).setText("021-6666");
        edit.findViewById(R.id.btn_modify_ok).performClick();
        TestHost.idleUntil(edit::isFinishing);
        Map<String, Object> saved = store.find("buyCompany", "taxNumber", "91310000CUSTOM003");
        assertEquals("下游商贸有限公司", saved.get("buyCompanyName"));
        assertEquals("021-6666", saved.get("phone"));
        // The saved customer belongs to the signed-in company.
        assertEquals(company.get("companyId"), saved.get("companyId"));
    }

    /** The company's customers as the server holds them, one saved; the screen lists it (and the add footer). */
    private ActivityController<MyCustomerActivity> customers(String name, String taxNumber) {
        // Saves a customer directly through the server API, with no form involved.
        TestHost.post("einvoice/saveBuyCompany.app", "token", SharedPref.getToken(), "companyId", (String) company.get("companyId"),
                "buyerName", name, "buyerTaxNum", taxNumber);
        ActivityController<MyCustomerActivity> customers = tile(2, MyCustomerActivity.class);
        // The one row shows the name, the tax number and its delete menu item, followed by the add
        // footer.
        assertEquals(name + " | 税号  " + taxNumber + " | 删除 | + 新增 |", TestHost.texts(listShowing(customers.get(), name)));
        return customers;
    }

    /** Swipes the first row open and taps its delete item. */
    private static void deleteFirst(MyCustomerActivity customers) {
        SwipeMenuLayout row = (SwipeMenuLayout) ((ViewGroup) customers.findViewById(R.id.mRecyclerView)).getChildAt(0);
        // Opens the swipe menu with a zero duration, and computeScroll applies the scroll, so the
        // delete item is laid out and can be tapped at once.
        row.smoothOpenRightMenu(0);
        row.computeScroll();
        tap(row, "删除");
    }

    @Test
    public void aCustomerIsDeletedFromItsSwipeMenu() {
        signIn("13970000007");
        MyCustomerActivity customers = customers("下游商贸有限公司", "91310000CUSTOM007").get();
        deleteFirst(customers);
        // A successful delete closes the screen.
        TestHost.idleUntil(customers::isFinishing);
        assertTrue(ShadowToast.showedToast("删除成功！"));
        assertNull(store.find("buyCompany", "taxNumber", "91310000CUSTOM007"));
    }

    @Test
    public void deletingACustomerTheServerNoLongerHoldsShowsItsMessage() {
        signIn("13970000009");
        MyCustomerActivity customers = customers("下游商贸有限公司", "91310000CUSTOM009").get();
        // Deletes the customer on the server first, so the list still shows a customer the server
        // no longer holds.
        TestHost.post("einvoice/deleteBuyCompany.app", "token", SharedPref.getToken(), "companyId", (String) company.get("companyId"),
                "buyCompanyId", (String) store.find("buyCompany", "taxNumber", "91310000CUSTOM009").get("id"));
        deleteFirst(customers);
        TestHost.idleUntil(() -> ShadowToast.showedToast("客户不存在"));
        // A failed delete shows the server's message and leaves the screen open.
        assertFalse(customers.isFinishing());
    }

    @Test
    public void aCustomerNeedsANameAndATaxNumber() {
        signIn("13970000010");
        Activity form = Robolectric.buildActivity(CustomerDetailActivity.class,
                new Intent().putExtra("id", (String) company.get("companyId"))).setup().get();
        fill(form, "", "");
        // The name is checked first: with both fields empty, only the name error is shown.
        assertEquals("单位名称不能为空！", ShadowToast.getTextOfLatestToast());
        fill(form, "下游商贸有限公司", "");
        assertEquals("税号不能为空！", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // Neither refused submit stored a customer for the company.
        assertNull(store.find("buyCompany", "companyId", company.get("companyId")));
    }

    @Test
    public void tilesNeedAVerifiedCompanyThatSignedTheCommitment() {
        signIn("13970000011");
        // Status "1" marks the company as not verified; tap builds a new main screen, which loads
        // this change.
        company.put("authenticationStatus", "1");
        assertNull(tap(0));
        assertEquals("该企业未通过企业实名制！", ShadowToast.getTextOfLatestToast());
        company.put("authenticationStatus", "2");
        company.put("commitmentStatus", "0");
        // Status "2" passes the verification check, but the unsigned letter sends the tap to the
        // letter screen instead of the tile's own screen.
        assertEquals(SingleWebActivity.class.getName(), tap(0).getComponent().getClassName());
        assertEquals("该企业未签署承诺函！", ShadowToast.getTextOfLatestToast());
    }
}
