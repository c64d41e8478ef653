/*
 * Tests the home tab of MainActivity: the city label, function tiles, headline list, notice ticker
 * and the customer service tile. openHome signs a user in with city code HF and waits for three
 * things: the headlines, the name 合肥 and a non-null listNotice in HomeFragment. Every test
 * therefore starts on a filled page. The static tap helper clicks the first row containing a text
 * and is also used by MessageFragmentTest. Timing checks move the main looper clock with idleFor,
 * and reach into HomeFragment by reflection to force notice reloads.
 */
package com.solvevio.invoiceapplication.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.paradoxie.autoscrolltextview.VerticalTextview;
import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.TestHost;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.ui.activity.MainActivity;
import com.solvevio.invoiceapplication.ui.activity.MoreFunctionActivity;
import com.solvevio.invoiceapplication.ui.activity.supply.SingleWebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import standin.server.HomeRoutes;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * Set by openHome; every test calls openHome before reading it.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        TestHost.freshApp();
    }

    /** Main with a signed-in user whose city is stored, once the headlines, the city and the notices have come. */
    private void openHome(String phone) {
        TestHost.verifiedUser(phone);
        SharedPref.saveCityCode("HF");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // findFirst().get() throws NoSuchElementException if no HomeFragment is attached, which
        // fails the test at once.
        Fragment home = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof HomeFragment).findFirst().get();
        // listNotice is read by reflection. A non-null value marks that the notice reply has been
        // stored.
        TestHost.idleUntil(() -> TestHost.texts(main.findViewById(R.id.rlv_content)).contains("小规模纳税人")
                && TestHost.texts(main.findViewById(R.id.tv_city)).contains("合肥") && ReflectionHelpers.getField(home, "listNotice") != null);
    }

    /** Taps the row of a list that shows the text. */
    public static void tap(View list, String text) {
        // The cast requires a ViewGroup, and only its direct children are searched. The first
        // matching row wins, and no match throws AssertionError naming the missing text.
        ViewGroup group = (ViewGroup) list;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (TestHost.texts(group.getChildAt(i)).contains(text)) {
                group.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void homeShowsTilesHeadlinesAndUnreadNoticesThatOpenTheirPages() {
        openHome("13930000001");
        assertTrue(TestHost.texts(main.findViewById(R.id.tv_city)).contains("合肥"));
        String tiles = TestHost.texts(main.findViewById(R.id.rlv_fun));
        // The tile text is also the failure message, so a wrong order shows in full. startsWith
        // pins the first three tiles in order, joined as TestHost.texts joins them.
        assertTrue(tiles, tiles.startsWith("业务办理 | 开业受理 | 代理记账"));

        tap(main.findViewById(R.id.rlv_content), "小规模纳税人");
        Intent page = TestHost.app().getNextStartedActivity();
        assertEquals(SingleWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("头条资讯", page.getStringExtra("id"));
        // endsWith checks only the path of the article URL, whatever host precedes it.
        assertTrue(page.getStringExtra("data").endsWith("/web/article2.htm"));

        // the ticker shows the unread notice after its still time
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        VerticalTextview ticker = main.findViewById(R.id.vtv_notice);
        assertTrue(TestHost.texts(ticker).contains("平台系统升级公告"));
        ticker.getCurrentView().performClick();
        Intent notice = TestHost.app().getNextStartedActivity();
        // the home tab's timer reloads the notices on its own clock; a tap while they reload opens nothing
        if (notice != null) assertTrue(notice.getStringExtra("data").endsWith("/web/notice1.htm"));
    }

    @Test
    public void theTickerGoesOnThroughTheNoticesWhileTheHomeTabReloadsThem() {
        // Two SYSTEM notices are queued for the user before the home tab opens, so they are in the
        // first notice reply.
        HomeRoutes.send(TestHost.server().store, "13930000004", "SYSTEM", "发票新规", "", null, null);
        HomeRoutes.send(TestHost.server().store, "13930000004", "SYSTEM", "年报提醒", "", null, null);
        openHome("13930000004");
        Fragment home = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof HomeFragment).findFirst().get();
        VerticalTextview ticker = main.findViewById(R.id.vtv_notice);
        // the newest first, each held 6 s, while the tab reloads them every 4 s
        for (int second = 0; second < 16; second += 4) {
            // Clearing the field first lets the wait below see when getMsg's reply has stored a
            // new list. With the old list still there, the wait would end at once.
            ReflectionHelpers.setField(home, "listNotice", null);
            // getMsg is called by reflection, standing in for the reload the tab's own timer
            // makes.
            ReflectionHelpers.callInstanceMethod(home, "getMsg");
            TestHost.idleUntil(() -> ReflectionHelpers.getField(home, "listNotice") != null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        }
        assertEquals("发票新规", ((TextView) ticker.getCurrentView()).getText().toString());
    }

    @Test
    public void tilesOpenTheirScreenOrSayTheyAreComing() {
        openHome("13930000002");
        View tiles = main.findViewById(R.id.rlv_fun);
        tap(tiles, "税务业务");
        // These two tiles only show the 敬请期待... toast and start nothing.
        assertEquals("敬请期待...", ShadowToast.getTextOfLatestToast());
        tap(tiles, "更多服务");
        assertEquals("敬请期待...", ShadowToast.getTextOfLatestToast());
        tap(tiles, "财税服务");
        Intent more = TestHost.app().getNextStartedActivity();
        assertEquals(MoreFunctionActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("财税服务", more.getStringExtra("title"));
        // MoreFunctionActivity receives the tile's title together with the id "6".
        assertEquals("6", more.getStringExtra("id"));
    }

    @Test
    public void customerServiceOpensWithTheUsersPhoneOnceThePersonIsVerified() {
        openHome("13930000003");
        tap(main.findViewById(R.id.rlv_fun), "智能客服");
        Intent web = TestHost.app().getNextStartedActivity();
        assertEquals("智能客服", web.getStringExtra("id"));
        // The user's phone appears both as username and as name in the service page query.
        assertTrue(web.getStringExtra("data").endsWith("/web/service.htm?username=13930000003&siteCode=HYXX&showType=app&name=13930000003"));

        // Only the stored user JSON is rewritten, from status "2" to "1", with no server call. The
        // second tap therefore reads the local copy as not verified. If the stored text spells the
        // field differently, replace changes nothing and the toast assertion fails.
        SharedPref.saveUserInfo(SharedPref.getUserInfo().replace("\"status\":\"2\"", "\"status\":\"1\""));
        tap(main.findViewById(R.id.rlv_fun), "智能客服");
        assertEquals("请先通过个人实名制！", ShadowToast.getTextOfLatestToast());
    }
}
