/*
 * Walks one user through the three checks in front of invoicing: person verification, then a
 * company, then a signed commitment letter. Server state is changed directly: the Store user's
 * status, then a company added and approved through VerifyRoutes. reloadProfile then switches tabs
 * until the values saved in SharedPref match, because the screens read that stored copy. Each gate
 * is read from a toast, a started activity or an alert dialog message.
 */
package com.solvevio.invoiceapplication.ui.fragment;

import static com.solvevio.invoiceapplication.ui.activity.Steps.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.TestHost;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.net.ConfigApiUrl;
import com.solvevio.invoiceapplication.ui.activity.CompanyAuthActivity;
import com.solvevio.invoiceapplication.ui.activity.MainActivity;
import com.solvevio.invoiceapplication.ui.activity.Steps;
import com.solvevio.invoiceapplication.ui.activity.supply.SingleWebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.server.Store;
import standin.server.VerifyRoutes;

/** Home's 开票 and Mine's 企业认证 read the verification status the server holds for the user. */
@RunWith(RobolectricTestRunner.class)
public class VerificationGatesTest {

    /**
     * Assigned in the test before reloadProfile runs; reloadProfile clicks on it.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        TestHost.freshApp();
    }

    /** The user looks at Mine again, which reloads the profile, until it shows what the server holds. */
    private void reloadProfile(BooleanSupplier loaded) {
        // Leaving Mine and coming back makes it reload the profile. The supplier decides when the
        // stored values have caught up.
        click(main, R.id.rb_home);
        click(main, R.id.rb_mine);
        TestHost.idleUntil(loaded);
    }

    @Test
    public void personThenCompanyThenTheLetterAreAskedForInTurn() {
        String token = TestHost.register("13920000301", "abc12345");
        Store.User user = TestHost.server().store.user("13920000301");
        TestHost.saveSession(token, user);
        SharedPref.saveCityCode("HYXX");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Startup requests are allowed to finish, so the first gate checks a settled profile.
        TestHost.settle();
        click(main, R.id.iv_invoice);
        assertEquals("个人认证未审核", ShadowToast.getTextOfLatestToast());
        click(main, R.id.rb_mine);
        click(main, R.id.fl_company_auth);
        // Mine's company auth row is blocked by the same person check as Home's invoice button.
        assertEquals("个人认证未审核", ShadowToast.getTextOfLatestToast());

        user.content.put("status", "2"); // staff approved the person
        reloadProfile(() -> "2".equals(SharedPref.getStatus()));
        // Earlier queued intents are dropped, so the next getNextStartedActivity returns the one
        // this click starts.
        TestHost.app().clearNextStartedActivities();
        click(main, R.id.fl_company_auth);
        assertEquals(CompanyAuthActivity.class.getName(), TestHost.app().getNextStartedActivity().getComponent().getClassName());
        click(main, R.id.rb_home);
        click(main, R.id.iv_invoice);
        assertEquals("请先认证企业", ShadowToast.getTextOfLatestToast());

        Map<String, Object> company = TestHost.server().store.addCompany(user, "测试科技有限公司", "91310000MA1GATE01");
        VerifyRoutes.reviewCompany(TestHost.server(), String.valueOf(company.get("companyId")), true, null);
        // A stored company count of "1" marks that the approved company has reached the profile.
        reloadProfile(() -> "1".equals(SharedPref.getCompanyCount()));
        click(main, R.id.rb_home);
        click(main, R.id.iv_invoice);
        assertEquals("请先签署承诺函！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        Steps.ok();
        Intent letter = TestHost.app().getNextStartedActivity();
        assertEquals(SingleWebActivity.class.getName(), letter.getComponent().getClassName());
        // The letter page gets cnh_url with the session token and the new company's id as query
        // parameters.
        assertEquals(ConfigApiUrl.cnh_url + "?token=" + token + "&companyId=" + company.get("companyId"), letter.getStringExtra("data"));
    }
}
