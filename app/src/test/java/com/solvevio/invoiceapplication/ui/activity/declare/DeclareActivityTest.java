/*
 * Tests the two recommendation lists that the home tiles open: policies for the company's region
 * and products pushed to the company, each with a filter button that opens the full list. Both
 * screens get the company id, a title and the tax number as orgNumber. rows waits for the adapter
 * to reach an expected count. A tapped row must start a page whose data extra is a web URL, which
 * the test then fetches to check that the server renders that item.
 */
package com.solvevio.invoiceapplication.ui.activity.declare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.invoiceapplication.BuildConfig;
import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeclareActivityTest {

    /** The tax number of TestHost.verifiedUser's company (region 310000); these calls carry no token. */
    private static final String TAX_NUMBER = "91310000MA1TEST01X";

    @Before
    public void setUp() {
        TestHost.freshApp();
    }

    /**
     * Waits through idleUntil until the adapter reports exactly count items, because the rows
     * arrive after setup.
     */
    private static RecyclerView rows(Activity screen, int count) {
        RecyclerView rows = screen.findViewById(R.id.mRecyclerView);
        TestHost.idleUntil(() -> rows.getAdapter().getItemCount() == count);
        return rows;
    }

    @Test
    public void policiesOfTheCompanysRegionThenAllOfThem() {
        // as the home tile POLICY opens it: the company id and, as orgNumber, its tax number
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeclareActivity.class)
                .putExtra("id", "1").putExtra("title", "猜你喜欢").putExtra("orgNumber", TAX_NUMBER);
        DeclareActivity mine = Robolectric.buildActivity(DeclareActivity.class, intent).setup().get();
        // Two policies match the company's region; the full list below has one more.
        String shown = TestHost.texts(rows(mine, 2));
        assertTrue(shown.contains("高新技术企业认定奖励 | 奖励 | 科技创新 | ") && shown.contains("小微企业稳岗补贴 | 就业 | "));

        // The filter button starts the full list, which is built from the next started intent.
        mine.findViewById(R.id.tv_filter).performClick();
        RecyclerView all = rows(TestHost.startNext(), 3);
        assertTrue(TestHost.texts(all).contains("苏州市研发费用补助 | 苏州 | 补助 | 研发 | "));
        // The first row of the full list is policy 1; its page intent carries the policy title in
        // the id extra and the policy URL in data.
        all.getChildAt(0).performClick();
        Intent page = TestHost.app().getNextStartedActivity();
        assertEquals("高新技术企业认定奖励", page.getStringExtra("id"));
        assertEquals(BuildConfig.Base_API_URL + "web/policy.htm?id=1", page.getStringExtra("data"));
        // The page opens with a submit button label passed as bottomBtn.
        assertEquals("提  交", page.getStringExtra("bottomBtn"));
        // Fetching the URL shows the server renders that policy's title and text.
        assertTrue(TestHost.get(page.getStringExtra("data")).contains("高新技术企业认定奖励</h3><p>经认定的高新技术企业"));
    }

    @Test
    public void productsPushedToTheCompanyThenAllOfThem() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class)
                .putExtra("id", "1").putExtra("title", "猜你喜欢").putExtra("orgNumber", TAX_NUMBER);
        ProductActivity mine = Robolectric.buildActivity(ProductActivity.class, intent).setup().get();
        RecyclerView pushed = rows(mine, 2);
        // startsWith pins the order: the credit product must be the first pushed row.
        assertTrue(TestHost.texts(pushed).startsWith("企业信用贷 | 价格：年化4.35%起 | 某商业银行上海分行 |"));

        mine.findViewById(R.id.tv_filter).performClick();
        RecyclerView all = rows(TestHost.startNext(), 3);
        // Row index 2, the third row, must lead to the product whose URL ends in id=3.
        all.getChildAt(2).performClick();
        Intent page = TestHost.app().getNextStartedActivity();
        assertEquals("苏州厂房租赁", page.getStringExtra("id"));
        assertEquals(BuildConfig.Base_API_URL + "web/product.htm?id=3", page.getStringExtra("data"));
        // Fetching the product URL shows the page carries that product's title and text.
        assertTrue(TestHost.get(page.getStringExtra("data")).contains("苏州厂房租赁</h3><p>苏州工业园区标准厂房出租。"));
    }
}
