/*
 * Tests registration and the SMS-code flow. It also provides click and smsCode, which other test
 * classes use. smsCode types a phone and taps send, waits for the image-captcha row, and reads the
 * captcha id from the activity's imgTime field. It then takes the captcha answer from the server
 * store and sends again until the success toast appears. The first test registers from the
 * fast-login screen, checks the saved session, then logs in with a wrong and then the right
 * password. The second test walks the refusals: empty phone, wrong captcha, missing code, no
 * agreement, wrong code and expired code.
 */
package com.solvevio.invoiceapplication.ui.activity.register;

import static com.solvevio.invoiceapplication.TestHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.TestHost;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.ui.activity.MainActivity;
import com.solvevio.invoiceapplication.ui.activity.login.FastLoginActivity;
import com.solvevio.invoiceapplication.ui.activity.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
public class RegActivityTest {

    private final Store store = TestHost.server().store;

    @Before
    public void setUp() {
        TestHost.freshApp();
    }

    /**
     * Taps a view by id. findViewById returns null for an id that is not on the screen, and
     * performClick then throws.
     */
    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Asks for an SMS code; the server first wants the image captcha, which the user reads off the picture. */
    public static void smsCode(Activity a, String phone, int phoneField, int codeRow, int imageField, int send) {
        // The first send only reveals the captcha row, and the same send control is tapped again
        // once the captcha is typed.
        type(a, phoneField, phone);
        click(a, send);
        TestHost.idleUntil(() -> a.findViewById(codeRow).getVisibility() == View.VISIBLE);
        // imgTime is read by reflection because the activity does not expose it. The store keys
        // the image answer by this id and fills it after the picture request, hence the wait.
        String rId = ReflectionHelpers.getField(a, "imgTime");
        TestHost.idleUntil(() -> TestHost.server().store.imageCode(rId) != null);
        type(a, imageField, TestHost.server().store.imageCode(rId));
        click(a, send);
        // Waits for the success toast, after which callers read the SMS code from the store.
        TestHost.idleUntil(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void registersThroughTheScreensThenLogsInWithThePassword() {
        // an earlier user with a company logged out on this device
        TestHost.verifiedUser("13910000003");
        // Clearing the prefs signs out the earlier user, who has a company. The empty companyID
        // asserted below shows that none of it carries over to the new account.
        SharedPref.getInstance().clear();
        FastLoginActivity fast = Robolectric.buildActivity(FastLoginActivity.class).setup().get();
        click(fast, R.id.tv_reg);
        Activity reg = TestHost.startNext();
        String phone = "13910000001";
        smsCode(reg, phone, R.id.et_reg_phone, R.id.ll_codeno_re, R.id.et_codeno_re, R.id.tv_reg_getCode);
        // Takes the SMS code straight from the store, standing for the message the user would
        // read.
        type(reg, R.id.et_reg_code, store.smsCode(phone));
        type(reg, R.id.et_reg_pwd, "abc12345");
        ((CheckBox) reg.findViewById(R.id.cb_agree)).setChecked(true);
        click(reg, R.id.btn_register);
        TestHost.idleUntil(reg::isFinishing);
        assertEquals(MainActivity.class.getName(), TestHost.app().getNextStartedActivity().getComponent().getClassName());
        assertNotNull(store.user(phone));
        assertTrue(SharedPref.getInstance().getBoolean("login", false));
        assertEquals(phone, SharedPref.getUserName());
        assertEquals("abc12345", SharedPref.getPwd());
        // A newly registered user has no company, so the saved company id is empty.
        assertEquals("", SharedPref.getCompanyID());

        // the same user logs in through the password screen; a wrong password is refused
        SharedPref.getInstance().clear();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_login_pwd, "wrong999");
        click(login, R.id.btn_login);
        TestHost.idleUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", SharedPref.getToken());
        type(login, R.id.et_login_pwd, "abc12345");
        click(login, R.id.btn_login);
        TestHost.idleUntil(login::isFinishing);
        assertEquals(MainActivity.class.getName(), TestHost.app().getNextStartedActivity().getComponent().getClassName());
        assertNotNull(SharedPref.getToken());
    }

    @Test
    public void emptyFieldsWrongCodesAndExpiredCodesAreRefused() {
        Activity reg = Robolectric.buildActivity(RegActivity.class).setup().get();
        click(reg, R.id.btn_register);
        assertEquals("还未输入手机号", ShadowToast.getTextOfLatestToast());
        String phone = "13910000002";
        type(reg, R.id.et_reg_phone, phone);
        click(reg, R.id.tv_reg_getCode);
        TestHost.idleUntil(() -> reg.findViewById(R.id.ll_codeno_re).getVisibility() == View.VISIBLE);
        // Keeps the first captcha id so that the refreshed captcha can be told apart below.
        String first = ReflectionHelpers.getField(reg, "imgTime");
        // A wrong captcha answer gets an error toast, and no SMS code is stored for the phone.
        type(reg, R.id.et_codeno_re, "abcd");
        click(reg, R.id.tv_reg_getCode);
        TestHost.idleUntil(() -> "图形验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(store.smsCode(phone));
        String rId = ReflectionHelpers.getField(reg, "imgTime"); // a new picture
        // rId is read once, before the wait, so the test relies on imgTime already holding the new
        // id by the time the error toast is shown.
        TestHost.idleUntil(() -> !rId.equals(first) && store.imageCode(rId) != null);
        type(reg, R.id.et_codeno_re, store.imageCode(rId));
        click(reg, R.id.tv_reg_getCode);
        TestHost.idleUntil(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        click(reg, R.id.btn_register);
        assertEquals("还未输入验证码", ShadowToast.getTextOfLatestToast());
        // Prefixing "x" makes a code that cannot match. The server refuses it later, which is why
        // that toast is awaited.
        type(reg, R.id.et_reg_code, "x" + store.smsCode(phone));
        type(reg, R.id.et_reg_pwd, "abc12345");
        click(reg, R.id.btn_register);
        // The agreement checkbox is checked after the fields are filled and before any server
        // call, since this toast is read without idling.
        assertEquals("请同意隐私政策和服务协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) reg.findViewById(R.id.cb_agree)).setChecked(true);
        click(reg, R.id.btn_register);
        TestHost.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Expires the stored code, so the right code now gets the expiry toast instead of the
        // mismatch toast.
        store.expireSms(phone);
        type(reg, R.id.et_reg_code, store.smsCode(phone));
        click(reg, R.id.btn_register);
        TestHost.idleUntil(() -> "验证码已过期".equals(ShadowToast.getTextOfLatestToast()));
        // None of these failures created a user or saved a token.
        assertNull(store.user(phone));
        assertEquals("", SharedPref.getToken());
    }
}
