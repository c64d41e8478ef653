/*
 * Robolectric tests that start screens directly from an Intent and drive them with clicks, the
 * shared test host and its in-process server store. setUp gives each test a fresh app, and start
 * builds an activity from string extras and runs it through its lifecycle. Each test then idles
 * the main looper until the screen shows the expected text, toast, popup or started intent. It
 * also checks what was written to SharedPref or to the server's tables.
 */
package com.solvevio.invoiceapplication.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.invoiceapplication.BuildConfig;
import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.TestHost;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.bean.NoticeRow;
import com.solvevio.invoiceapplication.net.ConfigApiUrl;
import com.solvevio.invoiceapplication.ui.activity.agentweb.AgentWebActivity;
import com.solvevio.invoiceapplication.ui.activity.company.CarDetailActivity;
import com.solvevio.invoiceapplication.ui.activity.msg.MyMsgActivity;
import com.solvevio.invoiceapplication.ui.activity.productselection.ProductSelectionActivity;
import com.solvevio.invoiceapplication.ui.activity.progress.CompanyOpenProgressActivity;
import com.solvevio.invoiceapplication.ui.activity.msg.MyMsgPopup;
import com.solvevio.invoiceapplication.ui.activity.msg.viewmodel.MyMsgViewModel;
import com.solvevio.invoiceapplication.ui.activity.checkname.NormalCheckNameActivity;
import com.solvevio.invoiceapplication.ui.activity.securitycenter.AboutActivity;
import com.solvevio.invoiceapplication.ui.activity.securitycenter.AuthorityActivity;
import com.solvevio.invoiceapplication.ui.activity.securitycenter.SetSystemActivity;
import com.solvevio.invoiceapplication.ui.activity.supply.SingleWebActivity;
import com.solvevio.invoiceapplication.ui.activity.supply.TXWebActivity;
import com.solvevio.invoiceapplication.ui.fragment.LoginFragment;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.server.BusinessRoutes;
import standin.server.HomeRoutes;
import standin.server.Store;

/** Screens nothing opens, started as the host starts a declared activity. */
@RunWith(RobolectricTestRunner.class)
public class OrphanScreensTest {

    @Before
    public void setUp() {
        TestHost.freshApp();
    }

    private static <T extends Activity> T start(Class<T> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // Extras are read as name/value pairs. For example, start(TXWebActivity.class, "id", "合同",
        // "data", url) puts id and data. An odd count makes the last name read one index past the
        // end and throw.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        // setup() runs create, start, postCreate, resume and visible, so views are attached and
        // first requests have been sent when it returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void screensWithoutNetwork() {
        BankActivity bank = start(BankActivity.class);
        // The bank list's title and its first two card rows are checked in the screen's joined
        // text.
        assertTrue(TestHost.screen(bank).contains("我的银行卡 | 银行卡 0 | 银行卡 1"));
        InvoiceImageActivity invoice = start(InvoiceImageActivity.class, "url", BuildConfig.Base_API_URL + "einvoice/getRandomImgCode.app?rId=1");
        assertTrue(TestHost.screen(invoice).contains("发票展示"));
        // The image is fetched from a URL under the app's base API address. Idling until the
        // ImageView has a drawable waits for it to be loaded and set.
        TestHost.idleUntil(() -> ((ImageView) invoice.findViewById(R.id.iv)).getDrawable() != null);
        assertTrue(TestHost.screen(start(NormalCheckNameActivity.class)).contains("核名"));
    }

    @Test
    public void privacyPagesRevokeAndAppSettings() {
        TestHost.verifiedUser("13980000201");
        // A stored private version of 1 is the value the revoke step below must reset to 0.
        SharedPref.getInstance().putString("PrivateVersion", "1");
        AboutActivity about = start(AboutActivity.class);
        about.findViewById(R.id.fl_user).performClick();
        // The user agreement row starts a page whose data extra is the service URL constant.
        assertEquals(ConfigApiUrl.service_url, TestHost.app().getNextStartedActivity().getStringExtra("data"));
        TestHost.idleUntil(() -> true); // ButterKnife lets the next click through once the looper ran
        about.findViewById(R.id.fl_version).performClick();
        // The version row toasts that the app is already up to date.
        TestHost.idleUntil(() -> "已经是最新版本！".equals(ShadowToast.getTextOfLatestToast()));

        AuthorityActivity authority = start(AuthorityActivity.class);
        authority.findViewById(R.id.fl_private_close).performClick();
        PopupWindow confirm = TestHost.app().getLatestPopupWindow();
        // Revoking goes through a confirm popup, and only the confirm button inside it writes the
        // new version and shows the toast.
        confirm.getContentView().findViewById(R.id.tv_confirm).performClick();
        assertEquals("您已撤回同意隐私政策！", ShadowToast.getTextOfLatestToast());
        assertEquals("0", SharedPref.getInstance().getString("PrivateVersion", ""));
        TestHost.idleUntil(() -> true);
        authority.findViewById(R.id.fl_guide).performClick();
        assertEquals(SingleWebActivity.class.getName(), TestHost.app().getNextStartedActivity().getComponent().getClassName());
        TestHost.idleUntil(() -> true);
        authority.findViewById(R.id.fl_system).performClick();
        // The system row opens SetSystemActivity. Its button then starts the app-details settings
        // action, and the data URI's scheme-specific part is this package's name.
        SetSystemActivity system = (SetSystemActivity) TestHost.startNext();
        system.findViewById(R.id.ll_to_set).performClick();
        Intent settings = TestHost.app().getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), settings.getData().getSchemeSpecificPart());
    }

    @Test
    public void webScreensLoadTheirPage() {
        AgentWebActivity agent = start(AgentWebActivity.class, AgentWebActivity.INTENT_WEB_URL, "https://portal.example/a.htm");
        ViewGroup frame = (ViewGroup) ((ViewGroup) agent.findViewById(R.id.ll_agentWeb_layout)).getChildAt(0);
        // The layout's first child is a frame, and the WebView is that frame's first child. The
        // shadow records the last URL it was asked to load.
        WebView page = (WebView) frame.getChildAt(0);
        assertEquals("https://portal.example/a.htm", shadowOf(page).getLastLoadedUrl());

        TXWebActivity tx = start(TXWebActivity.class, "id", "合同", "data", "https://portal.example/b.htm");
        // The id extra becomes the page title, and the back icon finishes the screen.
        assertTrue(TestHost.screen(tx).contains("合同"));
        tx.findViewById(R.id.iv_back).performClick();
        assertTrue(tx.isFinishing());
        // With no data extra the screen toasts that the link cannot be empty.
        start(TXWebActivity.class, "id", "合同");
        assertEquals("链接不能为空！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myMessagesListReadStateAndDetail() {
        Store.User user = TestHost.verifiedUser("13980000202");
        // The message goes straight into the store before the screen opens, so the first page
        // request returns it as unread.
        Map<String, Object> sent = HomeRoutes.send(TestHost.server().store, user.phone, "XT", "授权提醒", "请授权", "系统", "");
        MyMsgActivity screen = start(MyMsgActivity.class);
        TestHost.idleUntil(() -> TestHost.screen(screen).contains("授权提醒 |  未读"));

        MyMsgViewModel model = new MyMsgViewModel();
        int id = Integer.parseInt(String.valueOf(sent.get("id")));
        Object[] detail = new Object[1];
        // The view model is called directly. Its LiveData is observed with the screen as owner,
        // and a one-slot array carries the value out of the lambda.
        model.queryMessageDetailAsync(screen, id).observe(screen, it -> detail[0] = it.getData());
        TestHost.idleUntil(() -> detail[0] != null);
        assertTrue(detail[0].toString().contains("content=请授权"));
        // The observer does nothing because only the server-side effect is checked: a row appears
        // in the store's messageRead table.
        model.saveMessageAsync(screen, id, "1", 0).observe(screen, it -> { });
        TestHost.idleUntil(() -> !TestHost.server().store.table("messageRead").isEmpty());

        Steps.tapRow(screen.findViewById(R.id.rlv_my_msg), 0); // a row opens its page
        assertEquals(SingleWebActivity.class.getName(), TestHost.app().getNextStartedActivity().getComponent().getClassName());
        MyMsgPopup popup = new MyMsgPopup(screen, new NoticeRow(String.valueOf(id), "授权提醒", "", 1));
        // The popup is built from a NoticeRow for the same id and shown at the decor view's
        // origin. The host then reports it as the latest popup.
        popup.showAtLocation(screen.getWindow().getDecorView(), 0, 0, 0);
        assertEquals(popup, TestHost.app().getLatestPopupWindow());

        // signed in elsewhere: a refused later page still reaches the screen, which asks for it again next time
        TestHost.post("einvoice/login.app", "loginname", user.phone, "password", "abc12345");
        SmartRefreshLayout refresh = screen.findViewById(R.id.srf_my_msg);
        // The load-more listener is read from SmartRefreshLayout's private field and called
        // directly. page goes to 2 at once, and after the refused reply the screen sets it back to
        // 1.
        ReflectionHelpers.<OnLoadMoreListener>getField(refresh, "mLoadMoreListener").onLoadMore(refresh);
        assertEquals(2, (int) ReflectionHelpers.<Integer>getField(screen, "page"));
        TestHost.idleUntil(() -> ReflectionHelpers.<Integer>getField(screen, "page") == 1);
    }

    @Test
    public void loginFragmentKeepsThePasswordOnlyWhileRememberIsTicked() {
        TestHost.register("13980000208", "abc12345");
        // The same login runs twice, first with remember ticked and then without. BankActivity
        // only hosts the fragment.
        for (boolean remember : new boolean[]{true, false}) {
            BankActivity host = start(BankActivity.class);
            LoginFragment login = new LoginFragment();
            // commitNow attaches the fragment synchronously, so getView already returns the form.
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, login).commitNow();
            View form = login.getView();
            ((CheckBox) form.findViewById(R.id.cb)).setChecked(remember);
            ((TextView) form.findViewById(R.id.et_user)).setText("13980000208");
            ((TextView) form.findViewById(R.id.et_pwd)).setText("abc12345");
            form.findViewById(R.id.btn_login).performClick();
            // The captcha dialog's second child is a SeekBar. Setting it to 100 and firing
            // stop-tracking completes the slide.
            SeekBar slider = (SeekBar) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.captcha)).getChildAt(1);
            slider.setProgress(100);
            shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the captcha closes
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the login is sent
            TestHost.idleUntil(host::isFinishing);
            // The stored password stays set only when remember was ticked; otherwise it is empty.
            assertEquals(remember ? "abc12345" : "", SharedPref.getPwd());
        }
    }

    @Test
    public void companyOpenProgressShowsEachStepWithItsStatus() {
        Object companyId = TestHost.verifiedUser("13980000203").content.get("companyId");
        // One opening step of the company is recorded with a pass status. The list still shows
        // five steps.
        BusinessRoutes.openingStep(TestHost.server().store, String.valueOf(companyId), "名称预核", "ORDERITEM_STATUS_4_PASS", "名称已核准");
        CompanyOpenProgressActivity screen = start(CompanyOpenProgressActivity.class, "id", String.valueOf(companyId), "name", "测试公司");
        RecyclerView steps = screen.findViewById(R.id.rlv_company_progress);
        TestHost.idleUntil(() -> steps.getAdapter().getItemCount() == 5);
        assertTrue(TestHost.screen(screen).contains("公司名称：测试公司"));
        steps.measure(1080 | 0x40000000, 1920 | 0x40000000); // exactly the screen
        // RecyclerView creates its children only after measure and layout, so rows can be read
        // only after this.
        steps.layout(0, 0, 1080, 1920);
        // The trailing " |" of the joined text is removed before comparing the first row.
        assertEquals("名称预核 | 名称已核准", TestHost.texts(steps.getChildAt(0)).replaceAll(" \\|$", ""));
        ImageView icon = steps.getChildAt(0).findViewById(R.id.img_progress_status);
        // The recorded step shows progress_3 and the next, unrecorded step shows progress_4. Each
        // is checked by the resource its drawable was created from.
        assertEquals(R.mipmap.progress_3, shadowOf(icon.getDrawable()).getCreatedFromResId());
        icon = steps.getChildAt(1).findViewById(R.id.img_progress_status);
        assertEquals(R.mipmap.progress_4, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void carDetailShowsTheCompanysVehicle() {
        String companyId = String.valueOf(TestHost.verifiedUser("13980000204").content.get("companyId"));
        // The vehicle is saved through the app's endpoint with the user's token, then found in the
        // store to get its generated id.
        TestHost.post("einvoice/saveCompanyVehicle.app", "token", SharedPref.getToken(), "companyId", companyId,
                "vehicleNumber", "沪A12345", "vehicleSource", "1", "asDate", "2026-01-01");
        Object id = TestHost.server().store.find("vehicle", "vehicleNumber", "沪A12345").get("id");
        Activity screen = start(CarDetailActivity.class, "id", String.valueOf(id), "companyID", companyId);
        TestHost.idleUntil(() -> "确 定".equals(TestHost.text(screen, R.id.btn_save)));
        assertEquals("沪A12345", TestHost.text(screen, R.id.et_carno));
        // The saved source 1 is shown as the own-vehicle text, and the missing end date is shown
        // as none.
        assertEquals("自有", TestHost.text(screen, R.id.tv_car_info));
        assertEquals("无", TestHost.text(screen, R.id.tv_end_date));
        Steps.click(screen, R.id.btn_save);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void productSelectionReturnsThePickedProduct() {
        TestHost.verifiedUser("13980000205");
        Activity screen = start(ProductSelectionActivity.class, "ModuleCode", "3");
        RecyclerView list = screen.findViewById(R.id.rlv_product_selection);
        // ModuleCode 3 yields two products.
        TestHost.idleUntil(() -> list.getAdapter().getItemCount() == 2);
        list.measure(1080 | 0x40000000, 1920 | 0x40000000);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(1).findViewById(R.id.tv_produce).performClick();
        screen.findViewById(R.id.tv_filter).performClick();
        // Tapping the second row's product and then the filter button returns that product's id
        // and name as the activity result.
        assertEquals("302", shadowOf(screen).getResultIntent().getStringExtra("id"));
        assertEquals("一般纳税人", shadowOf(screen).getResultIntent().getStringExtra("name"));

        Activity none = start(ProductSelectionActivity.class, "ModuleCode", "9");
        // ModuleCode 9 loads no products. The confirm click repeats inside the wait until the
        // failure toast shows, and the screen stays open.
        TestHost.idleUntil(() -> {
            none.findViewById(R.id.tv_filter).performClick();
            return "获取产品失败".equals(ShadowToast.getTextOfLatestToast());
        });
        assertTrue(!none.isFinishing());
    }

    @Test
    public void oldCheckTicketAsksForCodeAndNumberAndShowsTheRefusal() {
        TestHost.verifiedUser("13980000206");
        Activity screen = start(CheckTicketActivity.class);
        screen.findViewById(R.id.btn_sure).performClick();
        // Each empty required field stops the submit with its own toast, the code before the
        // number.
        assertEquals("请填写发票代码", ShadowToast.getTextOfLatestToast());
        TestHost.type(screen, R.id.edit_ticket_code, "031001900111");
        screen.findViewById(R.id.btn_sure).performClick();
        assertEquals("请填写发票编号", ShadowToast.getTextOfLatestToast());
        TestHost.type(screen, R.id.edit_ticket_num, "00000001");
        TestHost.type(screen, R.id.edit_ticket_money, "100");
        screen.findViewById(R.id.btn_sure).performClick();
        // A filled form reaches the server, which answers that no such invoice exists.
        TestHost.idleUntil(() -> "查无此票".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void personInfoShowsTheVerifiedPersonAndOpensTheChange() {
        Store.User user = TestHost.verifiedUser("13980000207");
        Map<String, Object> person = new HashMap<>();
        person.put("phone", user.phone);
        person.put("name", "张三");
        person.put("idCard", "310101199001011234");
        person.put("concatPhone", user.phone);
        // A person row keyed by the user's phone is added to the store, so the info screen's
        // request finds it.
        TestHost.server().store.table("person").add(person);
        Activity screen = start(PersonInfoActivity.class);
        TestHost.idleUntil(() -> "张三".equals(TestHost.text(screen, R.id.et_name)));
        assertEquals("310101199001011234", TestHost.text(screen, R.id.et_id_number));
        assertEquals(user.phone, TestHost.text(screen, R.id.et_phone));
        screen.findViewById(R.id.tv_filter).performClick();
        // The filter button starts PersonalAuthActivity.
        assertEquals(PersonalAuthActivity.class.getName(), TestHost.app().getNextStartedActivity().getComponent().getClassName());
    }
}
