/*
 * Tests SMS-code login and the handling of a stale session. signIn opens the fast-login screen,
 * requests a code through the helper shared with the registration test, types either the code the
 * server stored or a given one, ticks the terms and taps login. The tests cover a login that saves
 * the session into SharedPref; refusals for an empty or malformed phone and a wrong or expired
 * code; and a request made with a token the server has replaced, which clears the login flag and
 * returns to fast login.
 */
package com.solvevio.invoiceapplication.ui.activity.login;

import static com.solvevio.invoiceapplication.ui.activity.register.RegActivityTest.click;
import static com.solvevio.invoiceapplication.ui.activity.register.RegActivityTest.smsCode;
import static com.solvevio.invoiceapplication.TestHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.TestHost;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.net.ConfigApiUrl;
import com.solvevio.invoiceapplication.ui.activity.MainActivity;
import com.solvevio.invoiceapplication.ui.activity.modifypwd.ModifyPwdActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
public class FastLoginActivityTest {

    private final Store store = TestHost.server().store;

    @Before
    public void setUp() {
        TestHost.freshApp();
    }

    private static Activity signIn(String phone, String code) {
        Activity fast = Robolectric.buildActivity(FastLoginActivity.class).setup().get();
        smsCode(fast, phone, R.id.et_fast_phone, R.id.ll_codeno, R.id.et_codeno, R.id.tv_getCode);
        // A null code means the right one, read from the server's store for that phone after it
        // was requested.
        type(fast, R.id.et_fast_code, code == null ? TestHost.server().store.smsCode(phone) : code);
        ((CheckBox) fast.findViewById(R.id.cb_agree)).setChecked(true);
        click(fast, R.id.btn_fast_login);
        return fast;
    }

    @Test
    public void logsInWithAnSmsCodeAndKeepsTheSessionAsTheCodeSavesIt() {
        String phone = "13910000011";
        Object companyId = TestHost.verifiedUser(phone).content.get("companyId");
        // Another user is set up before the preferences are cleared, so the session checked below
        // must come from this login and not from setup.
        TestHost.verifiedUser("13910000014");
        SharedPref.getInstance().clear(); // the previous user logged out
        Activity fast = signIn(phone, null);
        TestHost.idleUntil(fast::isFinishing);
        assertEquals(MainActivity.class.getName(), TestHost.app().getNextStartedActivity().getComponent().getClassName());
        assertTrue(SharedPref.getInstance().getBoolean("login", false));
        // The saved token must be accepted by the server, shown by a result of 1 from the
        // user-info call.
        assertEquals(1, TestHost.post("einvoice/getUserInfo.app", "token", SharedPref.getToken()).get("result").getAsInt());
        assertEquals(phone, SharedPref.getName());
        assertEquals("2", SharedPref.getStatus());
        assertEquals(companyId, SharedPref.getCompanyID());
        assertEquals(phone, SharedPref.getContactPhone());
        // The stored user info is JSON whose contactPhone must match the phone.
        assertEquals(phone, JsonParser.parseString(SharedPref.getUserInfo()).getAsJsonObject().get("contactPhone").getAsString());
    }

    @Test
    public void emptyFieldsAndWrongOrExpiredSmsCodesAreRefused() {
        Activity fast = Robolectric.buildActivity(FastLoginActivity.class).setup().get();
        TextView clause = fast.findViewById(R.id.tv_clause);
        // Clicks every link span in the terms text; each starts a web page, taken below in order:
        // service_url first, then hide_secret_url.
        for (ClickableSpan link : ((Spanned) clause.getText()).getSpans(0, clause.length(), ClickableSpan.class)) link.onClick(clause);
        assertEquals(ConfigApiUrl.service_url, TestHost.app().getNextStartedActivity().getStringExtra("data"));
        assertEquals(ConfigApiUrl.hide_secret_url, TestHost.app().getNextStartedActivity().getStringExtra("data"));
        // With no phone typed, login is refused.
        click(fast, R.id.btn_fast_login);
        assertEquals("还未输入手机号", ShadowToast.getTextOfLatestToast());
        // A 7-digit number is refused as malformed.
        type(fast, R.id.et_fast_phone, "1391000");
        click(fast, R.id.btn_fast_login);
        assertEquals("手机号输入有误", ShadowToast.getTextOfLatestToast());

        String phone = "13910000012";
        TestHost.register(phone, "abc12345");
        // The wrong code is refused only once the server answers, so the test waits for that
        // toast.
        fast = signIn(phone, "x");
        TestHost.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Marks the sent code as expired; typing the right code now gets the expired message
        // instead.
        store.expireSms(phone);
        type(fast, R.id.et_fast_code, store.smsCode(phone));
        click(fast, R.id.btn_fast_login);
        TestHost.idleUntil(() -> "验证码已过期".equals(ShadowToast.getTextOfLatestToast()));
        // After both refusals the screen stays open.
        assertFalse(fast.isFinishing());
        assertEquals("", SharedPref.getToken());
    }

    @Test
    public void aTokenTheServerNoLongerKnowsSendsTheUserBackToFastLogin() {
        String phone = "13910000013";
        // Saves a newly registered user's session, so the app holds a token.
        TestHost.saveSession(TestHost.register(phone, "abc12345"), store.user(phone));
        // A fresh password login replaces the server's token, so the one saved in the app is no
        // longer known.
        TestHost.post("einvoice/login.app", "loginname", phone, "password", "abc12345"); // signed in elsewhere
        Activity modify = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
        type(modify, R.id.et_modify_oldPwd, "abc12345");
        type(modify, R.id.et_modify_newPwd, "newpass88");
        type(modify, R.id.et_modify_doubleNewPwd, "newpass88");
        // Any request with the old token will do; the password change is used to make one.
        click(modify, R.id.btn_modify_ok);
        // The redirect comes after the server replies, so the test waits for the started activity.
        TestHost.idleUntil(() -> TestHost.app().peekNextStartedActivity() != null);
        Intent next = TestHost.app().getNextStartedActivity();
        assertEquals(FastLoginActivity.class.getName(), next.getComponent().getClassName());
        // The default is true, so this passes only if login was stored as false.
        assertFalse(SharedPref.getInstance().getBoolean("login", true));
        assertEquals("token过期!", ShadowToast.getTextOfLatestToast());
    }
}
