/*
 * Tests the tile screen that the home tile 财税服务 opens. It shows six finance tiles, and tapping one
 * starts SingleWebActivity with a page URL carrying the session token and the chosen company's id.
 * open builds the screen with the extras the home screen passes and waits until all six tiles are
 * laid out. tap clicks a tile and peeks at the intent it started without taking it off the queue.
 */
package com.solvevio.invoiceapplication.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.invoiceapplication.BuildConfig;
import com.solvevio.invoiceapplication.Pickers;
import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.TestHost;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.ui.activity.supply.SingleWebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
public class MoreFunctionActivityTest {

    @Before
    public void setUp() {
        TestHost.freshApp();
    }

    /** The home tile 财税服务 (MANAGER, id 6) as HomeFragment opens it for the default company. */
    private static MoreFunctionActivity open(Store.User user) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreFunctionActivity.class).putExtra("id", "6")
                .putExtra("companyID", String.valueOf(user.content.get("companyId"))).putExtra("title", "财税服务");
        MoreFunctionActivity tiles = Robolectric.buildActivity(MoreFunctionActivity.class, intent).setup().get();
        // Six matches the six tile names asserted below. Tapping a position before its child is
        // laid out would hit null.
        TestHost.idleUntil(() -> ((RecyclerView) tiles.findViewById(R.id.recyclerView)).getChildCount() == 6);
        return tiles;
    }

    private static Intent tap(MoreFunctionActivity tiles, int position) {
        ((RecyclerView) tiles.findViewById(R.id.recyclerView)).getChildAt(position).performClick();
        // Peeking leaves the intent queued, so TestHost.startNext can still start it later, as the
        // first test does to read the page title.
        return TestHost.app().peekNextStartedActivity();
    }

    @Test
    public void aFinanceTileOpensItsPageWithTheTokenAndTheCompany() {
        Store.User user = TestHost.verifiedUser("13960000061");
        MoreFunctionActivity tiles = open(user);
        assertEquals("资产负债 | 现金流量 | 利润表 | 余额确认 | 我的成本 | 我的报税 |", TestHost.texts(tiles.findViewById(R.id.recyclerView)));
        Intent page = tap(tiles, 0);
        assertEquals(SingleWebActivity.class.getName(), page.getComponent().getClassName());
        // The URL is Base_API_URL, then the tile's page, then the token and the company id. For
        // tile 0 the page is web/balance.htm.
        assertEquals(BuildConfig.Base_API_URL + "web/balance.htm?token=" + SharedPref.getToken() + "&companyId=" + user.content.get("companyId"), page.getStringExtra("data"));
        assertEquals("资产负债", ((TextView) TestHost.startNext().findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void thePageIsForTheCompanyPickedAboveTheTiles() {
        Store.User user = TestHost.verifiedUser("13960000062");
        // A second company gives the picker above the tiles two entries, and the verified default
        // "测试科技有限公司" is shown first.
        Map<String, Object> second = TestHost.server().store.addCompany(user, "第二贸易有限公司", "91320500MA2TEST02Y");
        MoreFunctionActivity tiles = open(user);
        assertEquals("测试科技有限公司", ((TextView) tiles.findViewById(R.id.tv_select)).getText().toString());
        tiles.findViewById(R.id.tv_select).performClick();
        // Picking index 1 switches to the second company. Tile 5 (我的报税) must then build its URL
        // with that company's id, not the default one.
        Pickers.pick(1);
        assertEquals("第二贸易有限公司", ((TextView) tiles.findViewById(R.id.tv_select)).getText().toString());
        assertTrue(tap(tiles, 5).getStringExtra("data").endsWith("web/tax.htm?token=" + SharedPref.getToken() + "&companyId=" + second.get("companyId")));
    }
}
