/*
 * Tests the forgotten-password screen reached from LoginActivity. A registered user asks for an
 * SMS code, with no image-captcha step, and types it with a new password. The test then checks the
 * success toast, that the saved password key is gone from the prefs, and that only the new
 * password logs in. The refusal test covers an empty phone, an unregistered phone, a missing code
 * and a wrong code, after which the old password still works.
 */
package com.solvevio.invoiceapplication.ui.activity.retrievepwd;

import static com.solvevio.invoiceapplication.ui.activity.register.RegActivityTest.click;
import static com.solvevio.invoiceapplication.TestHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.TestHost;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.ui.activity.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
public class RetrievePwdActivityTest {

    private final Store store = TestHost.server().store;

    @Before
    public void setUp() {
        TestHost.freshApp();
    }

    /**
     * Posts to the server's login route and returns its result: 1 when the credentials are
     * accepted, 0 when they are refused.
     */
    private static int login(String phone, String pwd) {
        return TestHost.post("einvoice/login.app", "loginname", phone, "password", pwd).get("result").getAsInt();
    }

    @Test
    public void resetsAForgottenPasswordWithAnSmsCode() {
        String phone = "13910000031";
        TestHost.register(phone, "abc12345");
        // Saves a password first, so the test can show that the reset removes the key altogether
        // rather than emptying it.
        SharedPref.savePwd("abc12345");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_forgot_pwd);
        Activity retrieve = TestHost.startNext();
        type(retrieve, R.id.et_retrieve_phone, phone);
        click(retrieve, R.id.tv_retrieve_getCode);
        // Unlike registration, this send reaches the success toast without any image captcha.
        TestHost.idleUntil(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        type(retrieve, R.id.et_retrieve_code, store.smsCode(phone));
        type(retrieve, R.id.et_retrieve_pwd, "newpass88");
        click(retrieve, R.id.btn_retrieve);
        TestHost.idleUntil(retrieve::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertFalse(SharedPref.getInstance().contains("password"));
        assertEquals(1, login(phone, "newpass88"));
        assertEquals(0, login(phone, "abc12345"));
    }

    @Test
    public void anUnknownPhoneAWrongCodeAndEmptyFieldsAreRefused() {
        Activity retrieve = Robolectric.buildActivity(RetrievePwdActivity.class).setup().get();
        click(retrieve, R.id.tv_retrieve_getCode);
        assertEquals("还未输入手机号", ShadowToast.getTextOfLatestToast());
        type(retrieve, R.id.et_retrieve_phone, "13910000032");
        click(retrieve, R.id.tv_retrieve_getCode);
        // The unregistered-phone refusal needs the server, whereas the empty-phone refusal above
        // does not.
        TestHost.idleUntil(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        click(retrieve, R.id.btn_retrieve);
        assertEquals("还未输入验证码", ShadowToast.getTextOfLatestToast());

        String phone = "13910000033";
        // Registers only after the failed request, and the same screen is reused with the new
        // phone.
        TestHost.register(phone, "abc12345");
        type(retrieve, R.id.et_retrieve_phone, phone);
        // The code "x" is sent with a valid new password, so it is the code that the server
        // rejects.
        type(retrieve, R.id.et_retrieve_code, "x");
        type(retrieve, R.id.et_retrieve_pwd, "newpass88");
        click(retrieve, R.id.btn_retrieve);
        TestHost.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, login(phone, "abc12345"));
    }
}
