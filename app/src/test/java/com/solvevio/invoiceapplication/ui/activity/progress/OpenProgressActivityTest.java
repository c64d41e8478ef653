/*
 * Tests OpenProgressActivity, which lists the steps of opening a company. Steps are seeded on the
 * server with BusinessRoutes.openingStep. The screen is opened with an InvoiceCompanyBean that
 * carries the company id, and the rows and the step-detail screen are checked through their joined
 * texts. A second test opens the screen for another user's company and expects a refusal and no
 * rows.
 */
package com.solvevio.invoiceapplication.ui.activity.progress;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.TestHost;
import com.solvevio.invoiceapplication.bean.InvoiceCompanyBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.BusinessRoutes;
import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
public class OpenProgressActivityTest {

    @Before
    public void setUp() {
        TestHost.freshApp();
    }

    /** As the home tile opens it for the default company. */
    private static OpenProgressActivity open(Object companyId) {
        // Only the company id is set on the bean; its other fields keep their defaults.
        InvoiceCompanyBean company = new InvoiceCompanyBean();
        company.setCompanyId(String.valueOf(companyId));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenProgressActivity.class).putExtra("data", company);
        return Robolectric.buildActivity(OpenProgressActivity.class, intent).setup().get();
    }

    @Test
    public void showsEachStepOfTheOpeningAndItsDetail() {
        Store.User user = TestHost.verifiedUser("13960000031");
        Object companyId = user.content.get("companyId");
        Store store = TestHost.server().store;
        // Only two steps are seeded, one passed and one started, yet the list holds five items, so
        // unseeded steps show a waiting state, as row 2 does.
        BusinessRoutes.openingStep(store, String.valueOf(companyId), "名称预核", "ORDERITEM_STATUS_4_PASS", "名称已核准");
        BusinessRoutes.openingStep(store, String.valueOf(companyId), "工商登记", "ORDERITEM_STATUS_0_START", "材料审核中");

        RecyclerView steps = open(companyId).findViewById(R.id.rv);
        // Waits on the adapter's item count rather than on laid-out children, because the list
        // arrives from the server.
        TestHost.idleUntil(() -> steps.getAdapter().getItemCount() == 5);
        assertEquals("名称预核 | 名称已核准 |", TestHost.texts(steps.getChildAt(0)));
        assertEquals("刻章备案 | 等待办理 |", TestHost.texts(steps.getChildAt(2)));

        steps.getChildAt(1).performClick();
        View detail = TestHost.startNext().getWindow().getDecorView();
        // The back button's text is removed, so only the detail content is compared.
        assertEquals("进度详情 | 工商登记 | 材料审核中 | 处理中 |", TestHost.texts(detail).replace("返回 | ", ""));
    }

    @Test
    public void anotherUsersCompanyIsRefused() {
        Object theirs = TestHost.verifiedUser("13960000032").content.get("companyId");
        // The second verifiedUser call comes last, and the test expects the screen to act for that
        // user, so the first user's company is refused.
        TestHost.verifiedUser("13960000033");
        RecyclerView steps = open(theirs).findViewById(R.id.rv);
        TestHost.idleUntil(() -> "企业不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, steps.getChildCount());
    }
}
