/*
 * Runs two privacy flows in Robolectric and checks what each click leaves behind: a toast, a
 * stored preference, a popup or a started intent. The first test uses AboutActivity. Its revoke
 * popup must lower the stored consent version from "1", set in setUp, to "0". The policy row must
 * then still start SingleWebActivity with the policy URL. The second test uses AuthorityActivity.
 * It reaches a screen whose set row fires the system app-details settings intent for this package.
 */
package com.solvevio.invoiceapplication.ui.activity.securitycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.PopupWindow;


import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.TestHost;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.net.ConfigApiUrl;
import com.solvevio.invoiceapplication.ui.activity.supply.SingleWebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The privacy pages: view the policy, revoke the consent, open the app's system settings. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Before
    public void setUp() {
        TestHost.freshApp();
        // Storing version "1" first means the later assertion on "0" can only pass if the confirm
        // step actually rewrites the value.
        SharedPref.getInstance().putString("PrivateVersion", "1"); // consented at start (SplashActivityTest)
    }

    @Test
    public void revokesTheConsentSoTheNextStartAsksAgainAndShowsThePolicy() {
        // setup() takes the activity through create, start and resume, so its views exist and
        // accept clicks.
        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.fl_private_close).performClick();
        // The confirm dialog is a PopupWindow, not an AlertDialog, so the test reads it from the
        // application shadow and searches its content view for the title text and the tv_confirm
        // button.
        PopupWindow confirm = TestHost.app().getLatestPopupWindow();
        assertTrue(TestHost.texts(confirm.getContentView()).contains("撤销隐私授权"));
        confirm.getContentView().findViewById(R.id.tv_confirm).performClick();
        assertEquals("您已撤回同意隐私政策！", ShadowToast.getTextOfLatestToast());
        assertEquals("0", SharedPref.getInstance().getString("PrivateVersion", null));

        TestHost.idleUntil(() -> true);
        about.findViewById(R.id.fl_private).performClick();
        Intent page = TestHost.app().getNextStartedActivity();
        assertEquals(SingleWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(ConfigApiUrl.hide_secret_url, page.getStringExtra("data"));
        // The extra must not only equal the constant. Fetching it through TestHost.get must also
        // give text containing 隐私政策, so the URL is checked to lead to the policy itself.
        assertTrue(TestHost.get(ConfigApiUrl.hide_secret_url).contains("隐私政策"));
    }

    @Test
    public void thePrivacyAndPermissionsPageOpensTheAppsSystemSettings() {
        Activity authority = Robolectric.buildActivity(AuthorityActivity.class).setup().get();
        authority.findViewById(R.id.fl_system).performClick();
        Activity system = TestHost.startNext();
        system.findViewById(R.id.ll_to_set).performClick();
        Intent settings = TestHost.app().getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The data is the package: scheme followed by the application id. The app-details settings
        // screen reads this to pick which app to show.
        assertEquals("package:com.solvevio.invoiceapplication", settings.getDataString());
    }
}
