/*
 * Tests the market-supervision agency flow for one company. A MoreFunctionActivity page shows two
 * sub-tiles: the first opens DaibanActivity to order a service, and the second lists orders whose
 * rows open DaibanDetailActivity. The tests read and change the test server's Store directly to
 * check saved order rows and to accept an order on the server side. The field companyId is shared
 * state: tiles() sets it from the user's first company, and the second test overwrites it after
 * picking another company, so later store lookups find the order. The first test covers ordering,
 * the document list, the order list and cancelling; the second covers refusals and an accepted
 * order that cannot be cancelled.
 */
package com.solvevio.invoiceapplication.ui.activity.marketwatch;

import static com.solvevio.invoiceapplication.TestHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.invoiceapplication.Pickers;
import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.TestHost;
import com.solvevio.invoiceapplication.ui.activity.MoreFunctionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.server.BusinessRoutes;
import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
public class DaibanTest {

    /**
     * The test server's store, taken in setUp after freshApp so that it belongs to the app under
     * test.
     */
    private Store store;
    /**
     * The company orders are placed for. tiles() sets it, a test resets it when it picks another
     * company, and store.find lookups use it.
     */
    private String companyId;

    @Before
    public void setUp() {
        TestHost.freshApp();
        store = TestHost.server().store;
    }

    /** The 市场监管 tile's page of sub-tiles (代办证照, 代办查询) for the user's first company. */
    private MoreFunctionActivity tiles(Store.User user) {
        // The user's content holds companyId as an Object, and String.valueOf turns it into the
        // string used for the intent extra and for the store lookups.
        companyId = String.valueOf(user.content.get("companyId"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreFunctionActivity.class)
                .putExtra("id", "7").putExtra("companyID", companyId).putExtra("title", "市场监管");
        MoreFunctionActivity tiles = Robolectric.buildActivity(MoreFunctionActivity.class, intent).setup().get();
        // Waits for exactly two child rows, the two sub-tiles, so that open(tiles, 0) and
        // open(tiles, 1) can index them.
        TestHost.idleUntil(() -> ((RecyclerView) tiles.findViewById(R.id.recyclerView)).getChildCount() == 2);
        return tiles;
    }

    /**
     * Taps the child row at the given position and returns the activity that tap started, taken
     * from TestHost.startNext. Position 0 is the order screen and position 1 is the order list.
     */
    private static Activity open(MoreFunctionActivity tiles, int position) {
        ((RecyclerView) tiles.findViewById(R.id.recyclerView)).getChildAt(position).performClick();
        return TestHost.startNext();
    }

    /**
     * Finds the RecyclerView by id and waits until at least one row is laid out, because the rows
     * come from a server reply.
     */
    private static RecyclerView rowsOf(Activity screen, int id) {
        RecyclerView rows = screen.findViewById(id);
        TestHost.idleUntil(() -> rows.getChildCount() > 0);
        return rows;
    }

    @Test
    public void ordersTheCompanyArchiveWithItsDocumentsThenFindsAndCancelsIt() {
        MoreFunctionActivity tiles = tiles(TestHost.verifiedUser("13960000051"));
        DaibanActivity order = (DaibanActivity) open(tiles, 0);
        RecyclerView products = rowsOf(order, R.id.recyclerview);
        // The company name fills in apart from the product rows, so it is awaited before the
        // prefilled contact and the price are read.
        TestHost.idleUntil(() -> !text(order, R.id.tv_company_name).isEmpty());
        assertEquals("张三", text(order, R.id.et_person));
        assertEquals("100.00元起", text(order, R.id.tv_pay));
        // Choosing the second product shows the archive section. Its choices load afterwards, so
        // the test waits for more than two of them before tapping children 0 and 2.
        products.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, order.findViewById(R.id.ll_dangan).getVisibility());
        ViewGroup archives = order.findViewById(R.id.fl_dangan);
        TestHost.idleUntil(() -> archives.getChildCount() > 2);
        // Two archive children are picked, so the saved companyRecord below holds exactly those
        // two names joined by a comma.
        archives.getChildAt(0).performClick();
        archives.getChildAt(2).performClick();

        // The detail row opens the required-documents list. texts joins each text with " | ", so
        // the expected string names two documents.
        order.findViewById(R.id.ll_detail).performClick();
        Activity documents = TestHost.startNext();
        TestHost.idleUntil(() -> TestHost.texts(documents.findViewById(R.id.mRecyclerView)).contains("经办人身份证复印件"));
        assertEquals("营业执照副本复印件 | 经办人身份证复印件 |", TestHost.texts(documents.findViewById(R.id.mRecyclerView)));

        // Submitting finishes the order screen, and the saved row is then found in the store by
        // companyId.
        order.findViewById(R.id.btn_apply).performClick();
        TestHost.idleUntil(order::isFinishing);
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
        Map<String, Object> saved = store.find("order", "companyId", companyId);
        assertEquals("设立档案,年报档案", saved.get("companyRecord"));

        // The second sub-tile lists orders, and its first row is the order just placed.
        RecyclerView rows = rowsOf(open(tiles, 1), R.id.mRecyclerView);
        assertTrue(TestHost.texts(rows.getChildAt(0)).contains("市场监督代办证照 | "));
        rows.getChildAt(0).performClick();
        DaibanDetailActivity detail = (DaibanDetailActivity) TestHost.startNext();
        TestHost.idleUntil(() -> !text(detail, R.id.tv_order_no).isEmpty());
        assertEquals("调取公司档案", text(detail, R.id.tv_ordername));
        assertEquals("未处理", text(detail, R.id.tv_order_statue));
        assertEquals("设立档案 | 年报档案 |", TestHost.texts(detail.findViewById(R.id.fl_dangan)));
        detail.findViewById(R.id.tv_cancel).performClick();
        // The test reads saved again without a new find, so this assertion relies on the store
        // updating the same row map when the order is cancelled.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestHost.idleUntil(detail::isFinishing);
        assertEquals("订单取消成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("已取消", saved.get("statusName"));
    }

    @Test
    public void anOrderNeedsABusinessAndAContactAndAnAcceptedOneStays() {
        Store.User user = TestHost.verifiedUser("13960000052");
        // Adds a second company for the same user. tiles() still sets companyId from the first
        // company.
        Map<String, Object> second = store.addCompany(user, "第二贸易有限公司", "91320500MA2TEST02Y");
        MoreFunctionActivity tiles = tiles(user);
        // the company picked above the tiles is the one ordered for
        tiles.findViewById(R.id.tv_select).performClick();
        // Picks index 1, the second company, in the picker opened by tv_select.
        Pickers.pick(1);
        // companyId follows the pick, so the lookup at the end finds the second company's order.
        companyId = String.valueOf(second.get("companyId"));
        ((RecyclerView) tiles.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        // a tap before the businesses have loaded (showing the screen runs the looper, which delivers them)
        ActivityController<DaibanActivity> opening = Robolectric.buildActivity(DaibanActivity.class, TestHost.app().getNextStartedActivity())
                .create().start().postCreate(null).resume();
        // The controller resumes the screen without making it visible. Showing the screen is what
        // runs the looper, so the tap below meets the no-business refusal before any rows arrive.
        DaibanActivity order = opening.get();
        order.findViewById(R.id.btn_apply).performClick();
        assertEquals("请选择需要办理的业务！", ShadowToast.getTextOfLatestToast());
        // visible() and topActivityResumed(true) finish showing the screen, which lets the pending
        // server replies arrive.
        opening.visible().topActivityResumed(true);
        RecyclerView products = rowsOf(order, R.id.recyclerview);
        TestHost.idleUntil(() -> !text(order, R.id.et_person).isEmpty());
        assertEquals("第二贸易有限公司", text(order, R.id.tv_company_name));
        // The rows are loaded but none is selected yet, so submit is refused again for the same
        // reason.
        order.findViewById(R.id.btn_apply).performClick();
        assertEquals("请选择需要办理的业务！", ShadowToast.getTextOfLatestToast());
        TestHost.idleUntil(() -> true);
        products.getChildAt(0).performClick();
        ((EditText) order.findViewById(R.id.et_person)).setText("");
        order.findViewById(R.id.btn_apply).performClick();
        TestHost.idleUntil(() -> "请填写联系人".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) order.findViewById(R.id.et_person)).setText("张三");
        order.findViewById(R.id.btn_apply).performClick();
        TestHost.idleUntil(order::isFinishing);

        Map<String, Object> saved = store.find("order", "companyId", companyId);
        // Accepts the order on the server by its orderNum, without going through the app.
        BusinessRoutes.acceptOrder(store, String.valueOf(saved.get("orderNum")));
        // Opens the detail screen directly with the saved orderId and the companyId.
        DaibanDetailActivity.startActivity(order, String.valueOf(saved.get("orderId")), companyId);
        DaibanDetailActivity detail = (DaibanDetailActivity) TestHost.startNext();
        TestHost.idleUntil(() -> "已受理".equals(text(detail, R.id.tv_order_statue)));
        detail.findViewById(R.id.tv_cancel).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Cancelling an accepted order is refused, and the stored status stays accepted.
        TestHost.idleUntil(() -> "订单已受理，不能取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已受理", saved.get("statusName"));
    }
}
