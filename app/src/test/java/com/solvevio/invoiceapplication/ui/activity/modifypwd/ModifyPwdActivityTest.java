/*
 * Tests the password change on ModifyPwdActivity and provides two helpers that DelUserActivityTest
 * also uses. securityCenter registers a user, stores its session and password, and opens
 * SecurityCenterActivity. login posts straight to the server's login route and returns its result
 * code. The success test changes the password, confirms the dialog and checks four things: the app
 * goes to fast login, the token and password are cleared, the old token is rejected and the new
 * password is accepted. The refusal test steps through the checks in the order the screen applies
 * them.
 */
package com.solvevio.invoiceapplication.ui.activity.modifypwd;

import static com.solvevio.invoiceapplication.ui.activity.register.RegActivityTest.click;
import static com.solvevio.invoiceapplication.TestHost.type;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.TestHost;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.ui.activity.login.FastLoginActivity;
import com.solvevio.invoiceapplication.ui.activity.securitycenter.SecurityCenterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ModifyPwdActivityTest {

    @Before
    public void setUp() {
        TestHost.freshApp();
    }

    /** A signed-in user on the security centre, as Mine opens it. */
    static Activity securityCenter(String phone) {
        // Stores the session from registering together with the server's user row, so the screens
        // run as signed in with this phone.
        TestHost.saveSession(TestHost.register(phone, "abc12345"), TestHost.server().store.user(phone));
        // Saves the password too, so the success test can show that the change clears it.
        SharedPref.savePwd("abc12345");
        return Robolectric.buildActivity(SecurityCenterActivity.class,
                new Intent().putExtra("name", phone)).setup().get();
    }

    static int login(String phone, String pwd) {
        // result is 1 when the server accepts the credentials and 0 when it refuses them, as the
        // tests here assert.
        return TestHost.post("einvoice/login.app", "loginname", phone, "password", pwd).get("result").getAsInt();
    }

    /**
     * Types the old password, the new one and its repeat, then taps confirm. Empty strings leave
     * fields empty and so trigger the empty-field check.
     */
    private static void fill(Activity a, String old, String pwd, String again) {
        type(a, R.id.et_modify_oldPwd, old);
        type(a, R.id.et_modify_newPwd, pwd);
        type(a, R.id.et_modify_doubleNewPwd, again);
        click(a, R.id.btn_modify_ok);
    }

    @Test
    public void changesThePasswordThenLogsInAgain() {
        String phone = "13910000041";
        click(securityCenter(phone), R.id.tv_modify_pwd);
        Activity modify = TestHost.startNext();
        // Reads the token before the change, so the old session can be tried against the server
        // afterwards.
        String token = SharedPref.getToken();
        fill(modify, "abc12345", "newpass88", "newpass88");
        // The success dialog only appears after the server reply, so the test waits for it before
        // confirming.
        TestHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestHost.idleUntil(modify::isFinishing);
        assertEquals(FastLoginActivity.class.getName(), TestHost.app().getNextStartedActivity().getComponent().getClassName());
        assertEquals(phone, SharedPref.getUserName());
        assertEquals("", SharedPref.getToken());
        assertEquals("", SharedPref.getPwd());
        // The server rejects the old token once the password has changed.
        assertEquals("token过期!", TestHost.post("einvoice/getUserInfo.app", "token", token).get("message").getAsString());
        assertEquals(1, login(phone, "newpass88"));
    }

    @Test
    public void shortMismatchedOrWrongOldPasswordsAreRefused() {
        String phone = "13910000042";
        securityCenter(phone);
        Activity modify = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
        // These four refusals are read without idling, so the screen decides them before any
        // server call. The order is empty, shorter than 8, mismatched, then equal to the old
        // password.
        fill(modify, "abc12345", "", "");
        assertEquals("还未输入新密码", ShadowToast.getTextOfLatestToast());
        fill(modify, "abc12345", "short", "short");
        assertEquals("密码长度不能少于8位", ShadowToast.getTextOfLatestToast());
        fill(modify, "abc12345", "newpass88", "newpass89");
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        fill(modify, "abc12345", "abc12345", "abc12345");
        assertEquals("老密码和新密码不能一致", ShadowToast.getTextOfLatestToast());
        // Only the wrong old password needs the server, hence the wait. The original password
        // still logs in afterwards.
        fill(modify, "wrong999", "newpass88", "newpass88");
        TestHost.idleUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, login(phone, "abc12345"));
    }
}
