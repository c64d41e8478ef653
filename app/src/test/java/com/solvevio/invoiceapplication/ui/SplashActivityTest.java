/*
 * Drives the launch screen under Robolectric against the API server on this machine. On a first
 * start the screen must show the privacy prompt and then reach fast login. A user who has a token
 * and has already seen privacy version 1 must go straight to the main screen. Each test resets the
 * stored preferences and grants the four permissions the app asks for, so no permission dialog
 * gets in the way.
 */
package com.solvevio.invoiceapplication.ui;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.INTERNET;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.TestHost;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.net.ConfigApiUrl;
import com.solvevio.invoiceapplication.ui.activity.MainActivity;
import com.solvevio.invoiceapplication.ui.activity.login.FastLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private ShadowApplication app;

    @Before
    public void setUp() {
        // freshApp rebuilds SharedPref on this test's application, so values saved by the other
        // test do not carry over.
        TestHost.freshApp();
        app = TestHost.app();
        // Granting the permissions up front means the app's permission request is answered at
        // once.
        app.grantPermissions(INTERNET, WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
    }

    @Test
    public void newUserSeesThePrivacyPromptThenFastLogin() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The prompt only appears once the looper runs, so the test waits for it instead of
        // reading it right after setup.
        TestHost.idleUntil(() -> app.getLatestPopupWindow() != null);
        PopupWindow prompt = app.getLatestPopupWindow();
        assertTrue(TestHost.texts(prompt.getContentView()).contains("隐私政策"));
        // Showing the prompt records privacy version 1 as seen.
        assertEquals("1", SharedPref.getInstance().getString("PrivateVersion", "0"));
        // The web view sits inside the first child of the ll_agentWeb container, so two
        // getChildAt(0) steps are needed to reach it.
        ViewGroup frame = (ViewGroup) ((ViewGroup) prompt.getContentView().findViewById(R.id.ll_agentWeb)).getChildAt(0);
        // The privacy page must be loaded with the query type=0.
        assertEquals(ConfigApiUrl.hide_secret_url + "?type=0", shadowOf((WebView) frame.getChildAt(0)).getLastLoadedUrl());

        // Dismissing the prompt is what lets the splash screen go on to start the next activity.
        prompt.getContentView().findViewById(R.id.btn_dismiss).performClick();
        TestHost.idleUntil(() -> app.peekNextStartedActivity() != null);
        assertEquals(FastLoginActivity.class, TestHost.startNext().getClass());
    }

    @Test
    public void signedInUserWhoSawThePrivacyVersionGoesToMain() {
        // A real registration on the server gives a token that the server accepts at start.
        SharedPref.saveToken(TestHost.register("13800000001", "abc12345"));
        // Storing version 1 marks the prompt as already seen, so no popup holds up the start.
        SharedPref.getInstance().putString("PrivateVersion", "1");
        Robolectric.buildActivity(SplashActivity.class).setup();
        TestHost.idleUntil(() -> app.peekNextStartedActivity() != null);
        assertEquals(MainActivity.class, TestHost.startNext().getClass());
    }
}
