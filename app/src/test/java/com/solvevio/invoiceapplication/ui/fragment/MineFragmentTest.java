/*
 * Tests the Mine tab. Logging out must keep only the phone and password. The update check must
 * download an APK through Android's DownloadManager and then open the installer. The test edits
 * the server store's live version object to publish a newer build. tearDown writes back every
 * field of the copy taken when the test instance was built; a field that was absent from the copy
 * is left in place.
 */
package com.solvevio.invoiceapplication.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.TestHost;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.download.DownloadProgressDialog;
import com.solvevio.invoiceapplication.ui.activity.MainActivity;
import com.solvevio.invoiceapplication.ui.activity.login.FastLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    private final JsonObject version = TestHost.server().store.data.getAsJsonObject("version");
    private final JsonObject published = version.deepCopy();

    @Before
    public void setUp() {
        TestHost.freshApp();
        // as on a device, the public folders (Download) lie inside the external storage
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    }

    @After
    public void tearDown() {
        for (String field : published.keySet()) version.add(field, published.get(field));
    }

    /** A signed-in user on the Mine tab of the main screen. */
    private static Activity mine(String phone) {
        // register returns the session token. It is saved with the store's user record, and the
        // password is saved too, as after a login.
        TestHost.saveSession(TestHost.register(phone, "abc12345"), TestHost.server().store.user(phone));
        SharedPref.savePwd("abc12345");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_mine).performClick();
        // layout_exit is found only once the Mine fragment's view is attached. This marks the tab
        // as ready.
        TestHost.idleUntil(() -> main.findViewById(R.id.layout_exit) != null);
        return main;
    }

    @Test
    public void logOutKeepsOnlyThePhoneAndPasswordForTheNextLogin() {
        Activity main = mine("13910000071");
        main.findViewById(R.id.layout_exit).performClick();
        assertTrue(main.isFinishing());
        Intent next = TestHost.app().getNextStartedActivity();
        assertEquals(FastLoginActivity.class.getName(), next.getComponent().getClassName());
        // The default passed is true, so the assertion passes only if "login" is stored as false,
        // not merely missing.
        assertFalse(SharedPref.getInstance().getBoolean("login", true));
        // The token is emptied while the phone and password stay, ready for the next login.
        assertEquals("", SharedPref.getToken());
        assertEquals("13910000071", SharedPref.getUserName());
        assertEquals("abc12345", SharedPref.getPwd());
    }

    @Test
    public void checksForAnUpdateAndDownloadsItThroughDownloadManager() {
        Activity main = mine("13910000072");
        main.findViewById(R.id.fl_version).performClick();
        // With the published version unchanged, the first check must report that the app is up to
        // date.
        TestHost.idleUntil(() -> "已经是最新版本！".equals(ShadowToast.getTextOfLatestToast()));

        // The popup that follows shows that the app treats code 32 as newer than its own.
        version.addProperty("apkVersionCode", 32); // the server publishes a newer version
        version.addProperty("downloadUrl", "https://download.invoice.example/app-1.2.8.apk");
        version.addProperty("updateContent", "1.修复问题2.优化体验");
        main.findViewById(R.id.fl_version).performClick();
        TestHost.idleUntil(() -> TestHost.app().getLatestPopupWindow() != null);
        PopupWindow update = TestHost.app().getLatestPopupWindow();
        // The update text is shown with each numbered item on its own line: "1.修复问题2.优化体验" becomes
        // "\n1.修复问题\n2.优化体验".
        assertTrue(TestHost.texts(update.getContentView()).contains("\n1.修复问题\n2.优化体验"));
        DownloadManager manager = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(new DownloadManager.Request(Uri.parse("https://other.example/a"))); // ids start at 1 on a device, at 0 here
        update.getContentView().findViewById(R.id.tv_confirm).performClick();

        ShadowDownloadManager downloads = shadowOf(manager);
        // The dummy request took id 0, so the app's download is the request with id 1.
        DownloadManager.Request request = downloads.getRequest(1);
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownloadProgressDialog);
        assertEquals("https://download.invoice.example/app-1.2.8.apk", shadowOf(request).getUri().toString());

        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL); // the download finishes: the app opens the installer
        // The broadcast carries id 1L, so the completion matches the app's download and not the
        // dummy one.
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 1L));
        TestHost.idleUntil(() -> TestHost.app().peekNextStartedActivity() != null);
        Intent install = TestHost.app().getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // This is the MIME type Android uses for an APK, so the intent targets the package
        // installer.
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
