/*
 * Deletes an account from the security centre. The test signs a user in through
 * ModifyPwdActivityTest.securityCenter, opens the delete screen, confirms the dialog and waits for
 * the screen to finish. It then checks that the app goes back to fast login, the server user is
 * gone, the stored token is empty and the old password no longer logs in.
 */
package com.solvevio.invoiceapplication.ui.activity.modifypwd;

import static com.solvevio.invoiceapplication.ui.activity.register.RegActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.TestHost;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.ui.activity.login.FastLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DelUserActivityTest {

    @Before
    public void setUp() {
        TestHost.freshApp();
    }

    @Test
    public void deletesTheAccountAfterConfirming() {
        String phone = "13910000051";
        click(ModifyPwdActivityTest.securityCenter(phone), R.id.tv_del_user);
        Activity del = TestHost.startNext();
        click(del, R.id.btn_subbmit);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation message is checked before confirming, and deletion proceeds through
        // this dialog's positive button.
        assertEquals("账号注销后24小时不得重新注册，确认注销账号吗？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestHost.idleUntil(del::isFinishing);
        assertEquals("注销成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(FastLoginActivity.class.getName(), TestHost.app().getNextStartedActivity().getComponent().getClassName());
        assertNull(TestHost.server().store.user(phone));
        assertEquals("", SharedPref.getToken());
        // login returns the server's result code, and 0 here shows that the removed phone can no
        // longer sign in.
        assertEquals(0, ModifyPwdActivityTest.login(phone, "abc12345"));
    }
}
