/*
 * Exercises the newer one-page name-check form, reached from the industry list through its confirm
 * popup. Helpers open the form with a saved area, add a company investor through its own screen
 * with a licence file returned as a gallery result, and fill the other fields;
 * CheckNameListActivityTest reuses them. The tests cover a full submission checked in the server
 * store, the form's refusals in order and then the server's name-taken refusal, a second industry
 * page that adds nothing, and the investor screen's own required fields.
 */
package com.solvevio.invoiceapplication.ui.activity.checkname;

import static com.solvevio.invoiceapplication.TestHost.text;
import static com.solvevio.invoiceapplication.TestHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.solvevio.invoiceapplication.Pickers;
import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.TestHost;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.ui.activity.ascertainapply.AscertainApplyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class NewCheckNameActivityTest {

    @Before
    public void setUp() {
        TestHost.freshApp();
    }

    /** From the industries through their popup to the form, with the area the home screen saved. */
    static NewCheckNameActivity form(String phone) {
        TestHost.verifiedUser(phone);
        // The area is saved to preferences before the form opens, and the form shows it as its
        // area.
        SharedPref.saveCityName("芜湖");
        SharedPref.saveCityCode("WH");
        AscertainApplyActivity industries = Robolectric.buildActivity(AscertainApplyActivity.class).setup().get();
        RecyclerView list = industries.findViewById(R.id.rlv_company_type);
        // Industries load asynchronously; the first row's company entry is tapped once it exists.
        TestHost.idleUntil(() -> list.getChildCount() > 0);
        ((ViewGroup) list.getChildAt(0).findViewById(R.id.rl_company)).getChildAt(0).performClick();
        // The popup's confirm starts the form, which startNext then builds.
        TestHost.app().getLatestPopupWindow().getContentView().findViewById(R.id.btn_ascertain_apply_ok).performClick();
        return (NewCheckNameActivity) TestHost.startNext();
    }

    /** The investor screen as the form opens it, a company investing the amount, its result handed back. */
    static void addCompanyInvestor(NewCheckNameActivity form, String amount) throws IOException {
        form.findViewById(R.id.text_add_investor).performClick();
        Intent open = shadowOf(form).getNextStartedActivityForResult().intent;
        NewAddInvestorActivity investor = Robolectric.buildActivity(NewAddInvestorActivity.class, open).setup().get();
        investor.findViewById(R.id.layout_invest_type).performClick();
        // Option 1 makes the investor a company, which is sent as ENTERPRISE and brings up the
        // company fields below.
        Pickers.pick(1);
        investor.findViewById(R.id.layout_investor_type).performClick();
        // Option 0 of the investor type is sent as SHAREHOLDER.
        Pickers.pick(0);
        type(investor, R.id.edit_invest_money, amount);
        investor.findViewById(R.id.layout_contribute_type).performClick();
        Pickers.pick(0);
        investor.findViewById(R.id.img_company_card).performClick();
        // A real file is written because the picked path gets uploaded; the upload's URL ends up
        // as businessLicenseUrl.
        File licence = File.createTempFile("licence", ".jpg");
        Files.write(licence.toPath(), new byte[]{1, 2, 3});
        LocalMedia media = new LocalMedia();
        media.setCompressPath(licence.getPath());
        ArrayList<LocalMedia> chosen = new ArrayList<>();
        chosen.add(media);
        ShadowActivity.IntentForResult gallery = shadowOf(investor).getNextStartedActivityForResult();
        // The file comes back as the picture library's selection, under its own result key, with
        // the compress path set.
        shadowOf(investor).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, chosen));
        // Lets the upload finish before the later fields are filled.
        TestHost.settle();
        type(investor, R.id.edit_invest_company_name, "上海投资有限公司");
        type(investor, R.id.edit_invest_company_tax_num, "91310000MA1INVEST1");
        investor.findViewById(R.id.text_company_start_date).performClick();
        Pickers.date(2015, 3, 1);
        ((CheckBox) investor.findViewById(R.id.date_checkbox)).setChecked(true);
        type(investor, R.id.edit_company_register_address, "上海市徐汇区1号");
        investor.findViewById(R.id.btn_finish).performClick();
        // The form adds the investor row only when this result arrives.
        shadowOf(form).receiveResult(open, shadowOf(investor).getResultCode(), shadowOf(investor).getResultIntent());
        // Drains the plain started-activity queue, which the for-result reads above leave
        // untouched, so later reads find only new activities.
        while (TestHost.app().getNextStartedActivity() != null) {
            // the gallery and the investor screen were handled here
        }
    }

    /**
     * Fills every required field except the investors, with spare names built by the same 一号 and
     * 二号 insertion.
     */
    static void fill(NewCheckNameActivity form, String name) {
        type(form, R.id.edit_company_name, name);
        ViewGroup names = form.findViewById(R.id.layout_company_name);
        ((EditText) names.getChildAt(0)).setText(name.replace("有限公司", "一号有限公司"));
        ((EditText) names.getChildAt(1)).setText(name.replace("有限公司", "二号有限公司"));
        form.findViewById(R.id.layout_select_company_type).performClick();
        Pickers.pick(0);
        type(form, R.id.edit_employee_number, "5");
        type(form, R.id.edit_company_email, "open@example.cn");
        type(form, R.id.edit_reg_found, "100");
        type(form, R.id.edit_connect_address, "上海市浦东新区1号");
        form.findViewById(R.id.layout_start_date).performClick();
        Pickers.date(2030, 6, 1);
        type(form, R.id.edit_apply_register_address, "上海市浦东新区张江路2号");
    }

    @Test
    public void checksANameWithItsInvestor() throws IOException {
        NewCheckNameActivity form = form("13960000011");
        assertEquals("芜湖", text(form, R.id.text_area));
        assertEquals("软件互联网", text(form, R.id.text_industry_type));
        // The business scope is filled in from the chosen industry.
        assertTrue(text(form, R.id.edit_manage_content).startsWith("软件开发"));
        fill(form, "上海云帆网络科技有限公司");
        addCompanyInvestor(form, "100");
        assertTrue(TestHost.texts(form.findViewById(R.id.layout_info)).contains("上海投资有限公司 | 100 | 100.0%"));
        form.findViewById(R.id.btn_submit).performClick();
        TestHost.idleUntil(form::isFinishing);

        Map<String, Object> check = TestHost.server().store.find("nameCheck", "companyName", "上海云帆网络科技有限公司");
        assertEquals("13960000011", check.get("userPhone"));
        assertEquals("WH", check.get("siteCode"));
        assertEquals("COMPANY_TYPE_TECH", check.get("type"));
        // Company type option 0 is sent as ENTERPRISE_TYPE_CO_LTD.
        assertEquals("ENTERPRISE_TYPE_CO_LTD", check.get("companyType"));
        Map<?, ?> investor = (Map<?, ?>) ((List<?>) check.get("list")).get(0);
        assertEquals("ENTERPRISE", investor.get("investmentType"));
        assertEquals("SHAREHOLDER", investor.get("shareholderProp"));
        assertTrue(String.valueOf(investor.get("businessLicenseUrl")).contains("einvoice/file.app"));
    }

    @Test
    public void theFormAndTheServerRefuseWhatIsMissingOrTaken() throws IOException {
        NewCheckNameActivity form = form("13960000012");
        // With nothing filled in, the company name is the first check to fail.
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入企业名称", ShadowToast.getTextOfLatestToast());
        fill(form, "测试科技有限公司");
        ((EditText) ((ViewGroup) form.findViewById(R.id.layout_company_name)).getChildAt(1)).setText("");
        // With the second spare cleared only one spare is left, below the two required.
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("请填写至少两个备用企业名称", ShadowToast.getTextOfLatestToast());
        ((EditText) ((ViewGroup) form.findViewById(R.id.layout_company_name)).getChildAt(1)).setText("测试科技二号有限公司");
        // An eleven-digit headcount is refused with the same message as an empty one.
        type(form, R.id.edit_employee_number, "99999999999");
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("请填写从业人数", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        type(form, R.id.edit_employee_number, "5");
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("请添加投资人", ShadowToast.getTextOfLatestToast());
        addCompanyInvestor(form, "100");
        // A fund of 50 against 100 invested gives a 200% share, which the form refuses.
        type(form, R.id.edit_reg_found, "50");
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("投资人投资比例有误", ShadowToast.getTextOfLatestToast());
        // the user's own verified company already holds this name
        type(form, R.id.edit_reg_found, "100");
        form.findViewById(R.id.btn_submit).performClick();
        TestHost.idleUntil(() -> "该企业名称已被占用".equals(ShadowToast.getTextOfLatestToast()));
        // The refused submission leaves no record for this user.
        assertTrue(TestHost.server().store.table("nameCheck").stream().noneMatch(row -> "13960000012".equals(row.get("userPhone"))));
    }

    @Test
    public void pullingUpForMoreIndustriesShowsEachOnce() {
        TestHost.verifiedUser("13960000014");
        AscertainApplyActivity industries = Robolectric.buildActivity(AscertainApplyActivity.class).setup().get();
        RecyclerView list = industries.findViewById(R.id.rlv_company_type);
        TestHost.idleUntil(() -> list.getChildCount() > 0);
        // The first page is kept to compare after the load-more.
        String shown = TestHost.texts(list);
        AtomicBoolean redrawn = new AtomicBoolean();
        // The flag is set when the adapter reports a change, so the wait below knows the second
        // page has been handled.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                redrawn.set(true);
            }
        });
        // the first page held every industry, the next one is empty
        SmartRefreshLayout pull = industries.findViewById(R.id.srf_company_type);
        ((OnLoadMoreListener) ReflectionHelpers.getField(pull, "mLoadMoreListener")).onLoadMore(pull);
        // Waits for the change and for the list to finish laying it out.
        TestHost.idleUntil(() -> redrawn.get() && !list.hasPendingAdapterUpdates());
        // Still one industry, shown the same as before: the empty page added and repeated nothing.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(shown, TestHost.texts(list));
    }

    @Test
    public void theInvestorScreenAsksForTheAttributeAndTheLicence() {
        TestHost.verifiedUser("13960000013");
        // Opened directly with the fund and company type the form would pass.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NewAddInvestorActivity.class)
                .putExtra("found", "100").putExtra("companyType", "ENTERPRISE_TYPE_CO_LTD");
        NewAddInvestorActivity investor = Robolectric.buildActivity(NewAddInvestorActivity.class, open).setup().get();
        investor.findViewById(R.id.btn_finish).performClick();
        // With nothing picked, the person attribute is the first check to fail.
        assertEquals("请选择人员属性", ShadowToast.getTextOfLatestToast());
        investor.findViewById(R.id.layout_invest_type).performClick();
        Pickers.pick(1);
        investor.findViewById(R.id.layout_investor_type).performClick();
        Pickers.pick(0);
        type(investor, R.id.edit_invest_money, "60");
        investor.findViewById(R.id.layout_contribute_type).performClick();
        Pickers.pick(0);
        investor.findViewById(R.id.btn_finish).performClick();
        // Everything but the licence is given, so the licence is what is refused.
        assertEquals("请上传营业执照", ShadowToast.getTextOfLatestToast());
        // After the company pick, the legal-person block is visible.
        assertEquals(View.VISIBLE, investor.findViewById(R.id.layout_legal_investor).getVisibility());
    }
}
