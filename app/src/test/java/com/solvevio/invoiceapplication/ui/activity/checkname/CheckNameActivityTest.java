/*
 * Walks the three-step name-check wizard under Robolectric, from the industry extras through
 * company, contact and submit. Static helpers each drive one sub-screen: picking an area, adding a
 * personal investor as legal person, and filling the company fields. Each sub-screen is built from
 * the exact intent the wizard started, and its result code and intent are handed back with
 * receiveResult, so the wizard gets what a real return would deliver. The first test follows the
 * whole path to the record in the server store; the second meets the company step's refusals in
 * their order: area, investors, fund total, then a single legal person.
 */
package com.solvevio.invoiceapplication.ui.activity.checkname;

import static com.solvevio.invoiceapplication.TestHost.text;
import static com.solvevio.invoiceapplication.TestHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.solvevio.invoiceapplication.Pickers;
import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.TestHost;
import com.solvevio.invoiceapplication.ui.activity.Steps;
import com.solvevio.invoiceapplication.ui.fragment.HomeFragmentTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/** The old three-step name check (company, contact, submit) with its investor screen, started with the industry extras. */
@RunWith(RobolectricTestRunner.class)
public class CheckNameActivityTest {

    @Before
    public void setUp() {
        // Every test starts from an empty app and server.
        TestHost.freshApp();
    }

    /**
     * Makes a verified user and opens the wizard with the industry code, label and scope a
     * previous screen would pass; the label then shows on the form and the code is sent as the
     * record's type.
     */
    static CheckNameActivity wizard(String phone) {
        TestHost.verifiedUser(phone);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CheckNameActivity.class)
                .putExtra("company_code", "COMPANY_TYPE_TECH").putExtra("company_name", "软件互联网")
                .putExtra("company_scope", "软件开发；信息技术咨询服务");
        return Robolectric.buildActivity(CheckNameActivity.class, open).setup().get();
    }

    static void pickArea(CheckNameActivity wizard, String name) {
        wizard.findViewById(R.id.text_area).performClick();
        Intent request = shadowOf(wizard).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(SelectAreaActivity.class, request).setup().get();
        // The picker's list loads asynchronously, so the tap waits until the name is on screen.
        TestHost.idleUntil(() -> TestHost.texts(picker.findViewById(R.id.rv)).contains(name));
        HomeFragmentTest.tap(picker.findViewById(R.id.rv), name);
        // This confirm sets the picker's result, which the next line reads and forwards.
        picker.findViewById(R.id.tv_filter).performClick();
        shadowOf(wizard).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** A personal investor, the screen's default legal person, with both sides of the ID card uploaded. */
    static void addLegalPerson(CheckNameActivity wizard, String amount) throws IOException {
        wizard.findViewById(R.id.text_add_investor).performClick();
        Intent open = shadowOf(wizard).getNextStartedActivityForResult().intent;
        AddInvestorActivity investor = Robolectric.buildActivity(AddInvestorActivity.class, open).setup().get();
        // The amount is checked against the part of the fund other investors have not yet taken
        // (see the second test's 60 + 50 case).
        type(investor, R.id.edit_invest_money, amount);
        investor.findViewById(R.id.text_contribute_type).performClick();
        // Pickers.pick chooses from the dialog just opened, so every pick must directly follow its
        // click.
        Pickers.pick(0);
        // Both sides of the ID card go through the gallery stub in Steps; the investor screen
        // requires them.
        Steps.pick(investor, R.id.img_card_front);
        Steps.pick(investor, R.id.img_card_back);
        type(investor, R.id.edit_investor_name, "李四");
        type(investor, R.id.edit_card_num, "340202199001011234");
        investor.findViewById(R.id.text_investor_gender).performClick();
        Pickers.pick(0);
        type(investor, R.id.edit_investor_card_address, "芜湖市镜湖区1号");
        investor.findViewById(R.id.text_investor_card_start_date).performClick();
        Pickers.date(2020, 1, 1);
        investor.findViewById(R.id.text_investor_card_end_date).performClick();
        Pickers.date(2040, 1, 1);
        type(investor, R.id.edit_connect_state, "中国");
        type(investor, R.id.edit_connect_native_place, "安徽芜湖");
        type(investor, R.id.edit_connect_phone, "13960000099");
        type(investor, R.id.edit_connect_email, "li@example.cn");
        investor.findViewById(R.id.btn_finish).performClick();
        // The wizard adds or updates its investor rows only when this result arrives.
        shadowOf(wizard).receiveResult(open, shadowOf(investor).getResultCode(), shadowOf(investor).getResultIntent());
        // The reads above take entries from the for-result queue only; this drains the plain
        // started-activity queue so later reads find only activities started afterwards.
        while (TestHost.app().getNextStartedActivity() != null) {
            // the gallery and the investor screen were handled here
        }
    }

    /**
     * Spare names are made by inserting 一号 or 二号 before 有限公司, e.g. 芜湖远航网络科技有限公司 gives
     * 芜湖远航网络科技二号有限公司 as spare two, which the first test finds as bizName2.
     */
    static void fillCompany(CheckNameActivity wizard, String name) {
        type(wizard, R.id.edit_company_name, name);
        // The spare-name box is expected to hold its first two EditTexts at children 0 and 1.
        ViewGroup names = wizard.findViewById(R.id.layout_company_name);
        ((EditText) names.getChildAt(0)).setText(name.replace("有限公司", "一号有限公司"));
        ((EditText) names.getChildAt(1)).setText(name.replace("有限公司", "二号有限公司"));
        wizard.findViewById(R.id.text_company_type).performClick();
        Pickers.pick(0);
        type(wizard, R.id.edit_employee_number, "5");
        // A fund of 100 makes the investor percentages easy to check: 100 gives 100.0%, and 60
        // gives 60.0%.
        type(wizard, R.id.edit_reg_found, "100");
    }

    @Test
    public void theWizardChecksANameWithItsLegalPerson() throws IOException {
        CheckNameActivity wizard = wizard("13960000071");
        // The industry label extra appears unchanged on the form.
        assertEquals("软件互联网", text(wizard, R.id.text_industry_type));
        pickArea(wizard, "芜湖");
        // Picking the area also fills a default register address for it.
        assertEquals("芜湖市镜湖区政务中心", text(wizard, R.id.edit_apply_register_address));
        fillCompany(wizard, "芜湖远航网络科技有限公司");
        addLegalPerson(wizard, "100");
        // One investor putting in 100 of a 100 fund is listed with a share of 100.0%.
        assertTrue(TestHost.texts(wizard.findViewById(R.id.layout_info)).startsWith("李四 | 100 | 100.0%"));
        wizard.findViewById(R.id.btn_next).performClick();
        assertEquals(View.VISIBLE, wizard.findViewById(R.id.layout_step_connect).getVisibility());
        // The contact name is filled in from the signed-in user's profile.
        assertEquals("张三", text(wizard, R.id.edit_connect_name));
        type(wizard, R.id.edit_connect_phone, "13960000071");
        type(wizard, R.id.edit_connect_address, "芜湖市镜湖区2号");
        wizard.findViewById(R.id.layout_start_date).performClick();
        Pickers.date(2030, 6, 1);
        // The second next submits; the wizard closes once the record has been sent.
        wizard.findViewById(R.id.btn_next).performClick();
        TestHost.idleUntil(wizard::isFinishing);

        Map<String, Object> check = TestHost.server().store.find("nameCheck", "companyName", "芜湖远航网络科技有限公司");
        // The picked area is sent as both its site code and its name.
        assertEquals("WH", check.get("siteCode"));
        assertEquals("芜湖", check.get("siteName"));
        assertEquals("COMPANY_TYPE_TECH", check.get("type"));
        assertEquals("芜湖远航网络科技二号有限公司", check.get("bizName2"));
        Map<?, ?> investor = (Map<?, ?>) ((List<?>) check.get("list")).get(0);
        // The personal investor added as the screen's default legal person is sent as LEGALPERSON.
        assertEquals("LEGALPERSON", investor.get("shareholderProp"));
        assertEquals("340202199001011234", investor.get("idCard"));
    }

    @Test
    public void theCompanyStepNeedsTheAreaOneLegalPersonAndTheWholeFund() throws IOException {
        CheckNameActivity wizard = wizard("13960000072");
        // With nothing filled in, the area check is the first to fail.
        wizard.findViewById(R.id.btn_next).performClick();
        assertEquals("请选择地区", ShadowToast.getTextOfLatestToast());
        pickArea(wizard, "芜湖");
        fillCompany(wizard, "芜湖启明科技有限公司");
        wizard.findViewById(R.id.btn_next).performClick();
        assertEquals("请添加投资人信息", ShadowToast.getTextOfLatestToast());
        addLegalPerson(wizard, "60");
        wizard.findViewById(R.id.btn_next).performClick();
        // Investors holding 60 of a 100 fund fail the total check before the legal-person count is
        // looked at.
        assertEquals("注册资金股东入股资金不符", ShadowToast.getTextOfLatestToast());
        // A second default legal person for 40 brings the total to 100, so the total check passes
        // and the single-legal-person rule fails instead.
        addLegalPerson(wizard, "40");
        wizard.findViewById(R.id.btn_next).performClick();
        assertEquals("法人只能有一位", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, wizard.findViewById(R.id.layout_step_company).getVisibility());

        // the second one is edited: the editor counts only the first one's 60, and it becomes a plain shareholder
        ViewGroup rows = wizard.findViewById(R.id.layout_info);
        ((ViewGroup) rows.getChildAt(1)).getChildAt(3).performClick();
        // The fourth child of the second row is its edit control, and the editor opens with that
        // investor's data.
        Intent open = shadowOf(wizard).getNextStartedActivityForResult().intent;
        AddInvestorActivity investor = Robolectric.buildActivity(AddInvestorActivity.class, open).setup().get();
        assertEquals("40", text(investor, R.id.edit_invest_money));
        type(investor, R.id.edit_invest_money, "50");
        investor.findViewById(R.id.btn_finish).performClick();
        // The editor counts only the other investor's 60, so 60 + 50 = 110 exceeds the fund of
        // 100.
        assertEquals("投资金额已经超出限制", ShadowToast.getTextOfLatestToast());
        type(investor, R.id.edit_invest_money, "40");
        investor.findViewById(R.id.text_investor_type).performClick();
        // Option 2 of the investor type turns this investor from legal person into a plain
        // shareholder.
        Pickers.pick(2);
        investor.findViewById(R.id.btn_finish).performClick();
        shadowOf(wizard).receiveResult(open, shadowOf(investor).getResultCode(), shadowOf(investor).getResultIntent());
        // The edited investor is updated in place, so there are still two rows.
        assertEquals("李四 | 60 | 60.0% | 李四 | 40 | 40.0% |", TestHost.texts(rows));
        wizard.findViewById(R.id.btn_next).performClick();
        assertEquals(View.VISIBLE, wizard.findViewById(R.id.layout_step_connect).getVisibility());
    }
}
