/*
 * Drives the login screen under Robolectric against the test server, and each test starts from a
 * fresh app. One test reaches the login screen from the fast-login screen and signs in with
 * remember-password ticked. It checks what SharedPref keeps, then clears the prefs and opens a new
 * login screen, which shows the remembered phone and password. A second tap on the remember
 * control there turns remembering off. The other test checks the refusals in the order the screen
 * applies them: no phone, a malformed phone, then no password.
 */
package com.solvevio.invoiceapplication.ui.activity.login;

import static com.solvevio.invoiceapplication.ui.activity.register.RegActivityTest.click;
import static com.solvevio.invoiceapplication.TestHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.TestHost;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        // Resets the app before each test, so prefs and server rows from another test cannot leak
        // in.
        TestHost.freshApp();
    }

    /**
     * Opens a new login screen, taps login with whatever the screen prefilled, waits until the
     * screen finishes and asserts that the next started activity is MainActivity. With
     * toggleRemember set it first taps the remember control, which flips its current state. It
     * returns the finished screen, which its only caller ignores.
     */
    private static Activity logIn(boolean toggleRemember) {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        if (toggleRemember) click(login, R.id.tv_remember_pwd);
        click(login, R.id.btn_login);
        // Login waits on a server reply, so the looper runs until the activity finishes instead of
        // asserting right after the click.
        TestHost.idleUntil(login::isFinishing);
        assertEquals(MainActivity.class.getName(), TestHost.app().getNextStartedActivity().getComponent().getClassName());
        return login;
    }

    @Test
    public void logsInWithThePasswordRememberedOnlyWhenAsked() {
        String phone = "13910000021";
        TestHost.register(phone, "abc12345");
        Activity fast = Robolectric.buildActivity(FastLoginActivity.class).setup().get();
        click(fast, R.id.tv_login);
        Activity login = TestHost.startNext();
        type(login, R.id.et_login_phone, phone);
        type(login, R.id.et_login_pwd, "abc12345");
        click(login, R.id.tv_remember_pwd);
        click(login, R.id.btn_login);
        TestHost.idleUntil(login::isFinishing);
        assertEquals(MainActivity.class.getName(), TestHost.app().getNextStartedActivity().getComponent().getClassName());
        assertTrue(SharedPref.getInstance().getBoolean("login", false));
        assertEquals("abc12345", SharedPref.getPwd());
        assertTrue(SharedPref.getRememberPwd());

        SharedPref.getInstance().clear(); // logged out: the next login screen shows the remembered phone and password
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(phone, ((EditText) login.findViewById(R.id.et_login_phone)).getText().toString());
        // Remember is still selected from the first login, so logIn(true) deselects it, and the
        // login that follows leaves an empty saved password and a false flag.
        assertTrue(login.findViewById(R.id.tv_remember_pwd).isSelected());
        logIn(true);
        assertEquals("", SharedPref.getPwd());
        assertFalse(SharedPref.getRememberPwd());
    }

    @Test
    public void emptyOrMalformedFieldsAreRefused() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.btn_login);
        // These toasts are read without idling, so the screen shows them before any server round
        // trip. With both fields empty, the phone is checked first.
        assertEquals("还未输入手机号", ShadowToast.getTextOfLatestToast());
        // An eleven-digit number is still refused as malformed, so the phone check is more than a
        // length test.
        type(login, R.id.et_login_phone, "12345678901");
        click(login, R.id.btn_login);
        assertEquals("手机号输入有误", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_login_phone, "13910000022");
        click(login, R.id.btn_login);
        assertEquals("还未输入密码", ShadowToast.getTextOfLatestToast());
    }
}
