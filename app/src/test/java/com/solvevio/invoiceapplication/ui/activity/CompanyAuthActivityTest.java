/*
 * Robolectric tests that drive the company verification form, CompanyAuthActivity, and then check
 * what the server object from TestHost.server() recorded. Each test signs in a user whose own
 * status is already "2" and submits a company. It then has VerifyRoutes.reviewCompany approve or
 * refuse that company and follows the result through CompanyListActivity and back into a form. The
 * steps must run in that order: a company exists only after it is submitted, and the list offers
 * it as default or for resubmission only after review.
 */
package com.solvevio.invoiceapplication.ui.activity;

import static com.solvevio.invoiceapplication.ui.activity.Steps.click;
import static com.solvevio.invoiceapplication.TestHost.text;
import static com.solvevio.invoiceapplication.TestHost.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.TestHost;
import com.solvevio.invoiceapplication.common.SharedPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.server.Store;
import standin.server.VerifyRoutes;

@RunWith(RobolectricTestRunner.class)
public class CompanyAuthActivityTest {

    /**
     * The tests seed this store (companies, user status) and also assert on what the activities
     * wrote into it, so most checks are on server data rather than on screens alone.
     */
    private final Store store = TestHost.server().store;

    @Before
    public void setUp() {
        // Runs before each test so that one test's session and companies do not carry into the
        // next; each test also signs in with its own phone number.
        TestHost.freshApp();
    }

    /** A signed-in user whose person is verified and who has no company. */
    private Store.User verifiedPerson(String phone) {
        // Registers with a fixed password, then forces status "2" onto the stored user before
        // saving the session, so the form sees a verified person without going through person
        // verification.
        String token = TestHost.register(phone, "abc12345");
        Store.User user = store.user(phone);
        user.content.put("status", "2");
        TestHost.saveSession(token, user);
        return user;
    }

    /**
     * Fills every text field the form checks and ticks cb_date, which the info screen later shows
     * as 不约定期限; tv_start_date is typed into directly instead of going through a date chooser.
     */
    private static void fill(CompanyAuthActivity form, String taxNumber) {
        type(form, R.id.et_name, "新星贸易有限公司");
        type(form, R.id.et_code, taxNumber);
        type(form, R.id.tv_start_date, "2020-05-01");
        ((CheckBox) form.findViewById(R.id.cb_date)).setChecked(true);
        type(form, R.id.et_addr, "北京市朝阳区三号");
        type(form, R.id.et_bank_name, "工商银行");
        type(form, R.id.et_acc, "6222000011112222");
        type(form, R.id.et_phone, "01088886666");
    }

    @Test
    public void companySubmittedApprovedByStaffThenMadeTheDefault() throws Exception {
        Store.User user = verifiedPerson("13920000201");
        // With one company already owned, the new one lands at index 1 of user.companies and
        // becomes row 1 of the list.
        store.addCompany(user, "旧公司", "91110000MA2OLD001");
        CompanyAuthActivity form = Robolectric.buildActivity(CompanyAuthActivity.class).setup().get();
        TestHost.settle();
        // Pictures are picked before fill because picking the licence can reset the no-term box,
        // as the second test shows.
        Steps.pick(form, R.id.iv_license);
        Steps.pick(form, R.id.iv_bank);
        fill(form, "91110000MA2NEW001");
        click(form, R.id.tv_type);
        // Tapping tv_type opens a chooser; accepting it without changing the selection gives
        // 有限责任公司, stored as ENTERPRISE_TYPE_CO_LTD.
        Steps.ok();
        assertEquals("有限责任公司", text(form, R.id.tv_type));
        click(form, R.id.btn_save);
        // Submission is asynchronous; the form finishes only once the server has answered, so the
        // store is read after this wait.
        TestHost.idleUntil(form::isFinishing);
        Map<String, Object> company = user.companies.get(1);
        // "1" is the state of a submitted company awaiting review.
        assertEquals("1", company.get("authenticationStatus"));
        assertEquals("ENTERPRISE_TYPE_CO_LTD", company.get("enterpriseType"));

        VerifyRoutes.reviewCompany(TestHost.server(), String.valueOf(company.get("companyId")), true, null);
        CompanyListActivity list = Robolectric.buildActivity(CompanyListActivity.class).setup().get();
        Steps.tapRow(list.findViewById(R.id.rv), 1);
        // Item 0 of the row's dialog makes the approved company the default; the list finishes
        // after the server saves it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        TestHost.idleUntil(list::isFinishing);
        // The new default is written both to the server's user, which moves to status "2", and to
        // the local SharedPref.
        assertEquals(company.get("companyId"), user.content.get("companyId"));
        assertEquals("2", user.content.get("authenticationStatus"));
        assertEquals(company.get("companyId"), SharedPref.getCompanyID());

        // Opening by the id kept in SharedPref checks that the local id is one the server can
        // load.
        CompanyInfoActivity info = Robolectric.buildActivity(CompanyInfoActivity.class,
                new Intent().putExtra("companyId", SharedPref.getCompanyID())).setup().get();
        TestHost.idleUntil(() -> text(info, R.id.tv_name).equals("新星贸易有限公司"));
        assertEquals("有限责任公司", text(info, R.id.tv_type));
        assertEquals("不约定期限", text(info, R.id.tv_period));
    }

    @Test
    public void emptyFieldsMissingPicturesAndARefusalThenResubmission() throws Exception {
        Store.User user = verifiedPerson("13920000202");
        CompanyAuthActivity form = Robolectric.buildActivity(CompanyAuthActivity.class).setup().get();
        TestHost.settle();
        // An empty form stops at its first check, the company name, before any request is sent.
        click(form, R.id.btn_save);
        assertEquals("请输入企业名称", ShadowToast.getTextOfLatestToast());
        fill(form, "91110000MA2NEW002");
        // Typing into tv_type gets past the type check without the chooser, so the next failure is
        // the missing licence.
        type(form, R.id.tv_type, "有限责任公司");
        click(form, R.id.btn_save);
        assertEquals("请上传营业执照", ShadowToast.getTextOfLatestToast());
        Steps.pick(form, R.id.iv_license);
        Steps.pick(form, R.id.iv_bank);
        fill(form, "91110000MA2NEW002"); // the unread licence cleared the no-term box
        // The type is chosen again through the chooser, because fill alone does not set it through
        // the form's own selection path.
        click(form, R.id.tv_type);
        Steps.ok();
        click(form, R.id.btn_save);
        TestHost.idleUntil(form::isFinishing);

        // This user had no earlier company, so the submission is at index 0.
        String id = String.valueOf(user.companies.get(0).get("companyId"));
        VerifyRoutes.reviewCompany(TestHost.server(), id, false, "营业执照不清晰");
        CompanyListActivity list = Robolectric.buildActivity(CompanyListActivity.class).setup().get();
        Steps.tapRow(list.findViewById(R.id.rv), 0);
        // On a refused company, dialog item 1 reopens the form for resubmission; startNext returns
        // that started activity.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        CompanyAuthActivity again = (CompanyAuthActivity) TestHost.startNext();
        TestHost.idleUntil(() -> text(again, R.id.tv_fail).equals("营业执照不清晰"));
        // A refused company loads with its refusal reason in tv_fail and the button relabelled
        // 重新提交.
        assertEquals("重新提交", text(again, R.id.btn_save));
        type(again, R.id.et_acc, "6222000033334444");
        click(again, R.id.btn_save);
        TestHost.idleUntil(again::isFinishing);
        // Resubmission updates the same company instead of adding one, and puts it back to "1".
        assertEquals(1, user.companies.size());
        assertEquals("1", user.companies.get(0).get("authenticationStatus"));

        VerifyRoutes.reviewCompany(TestHost.server(), id, true, null);
        CompanyAuthActivity verified = Robolectric.buildActivity(CompanyAuthActivity.class,
                new Intent().putExtra("id", id)).setup().get();
        TestHost.idleUntil(() -> text(verified, R.id.et_name).length() > 0);
        // Saving an approved company is refused with a toast, and the data from the resubmission
        // is kept.
        click(verified, R.id.btn_save);
        assertEquals("公司已认证", ShadowToast.getTextOfLatestToast());
        assertEquals("6222000033334444", user.companies.get(0).get("bankAccount"));
    }
}
