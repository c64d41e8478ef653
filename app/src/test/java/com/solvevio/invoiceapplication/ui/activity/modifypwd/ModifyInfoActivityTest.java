/*
 * Robolectric tests of the profile screen reached from the security center, covering a nickname
 * and avatar change and a session whose token the server no longer accepts. Each test starts from
 * a fresh app, drives the screen by clicks and typing, and waits with TestHost.idleUntil for the
 * server calls to finish. It then checks the toast, the user record in the server's store and the
 * values cached in SharedPref. pickAvatar answers the gallery the screen opens with a
 * PictureSelector result that points at a real PNG file, so the avatar upload sends actual image
 * bytes.
 */
package com.solvevio.invoiceapplication.ui.activity.modifypwd;

import static com.solvevio.invoiceapplication.ui.activity.register.RegActivityTest.click;
import static com.solvevio.invoiceapplication.TestHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.TestHost;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.ui.activity.login.FastLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
public class ModifyInfoActivityTest {

    /**
     * The server's data, which the assertions read directly to see what the app's calls stored.
     */
    private final Store store = TestHost.server().store;

    @Before
    public void setUp() {
        TestHost.freshApp();
    }

    /** Picks a picture in the gallery the app opens: the picker hands back its compressed file. */
    private static void pickAvatar(Activity info) throws IOException {
        click(info, R.id.iv_head);
        ShadowActivity.IntentForResult picker = shadowOf(info).getNextStartedActivityForResult();
        // Consumes the picker's intent from the app's started-activity queue, so a later peek sees
        // only what the upload result starts, such as the fast-login screen in the second test.
        assertEquals(picker.intent, TestHost.app().getNextStartedActivity());
        File file = File.createTempFile("avatar", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A real 8x8 PNG, so the uploaded file can be decoded as an image.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        // Both paths name the same file, so whichever path the screen reads, it uploads this PNG.
        media.setCompressPath(file.getPath());
        // Delivers RESULT_OK together with the selection list packed as PictureSelector packs it,
        // which is how the screen learns which picture was picked.
        shadowOf(info).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
    }

    @Test
    public void changesTheNicknameAndTheAvatar() throws IOException {
        String phone = "13910000061";
        click(ModifyPwdActivityTest.securityCenter(phone), R.id.tv_modify_info);
        Activity info = TestHost.startNext();
        // The row count before the upload; the new upload becomes the row at this index, which the
        // last check below reads.
        int files = store.table("file").size();
        pickAvatar(info);
        // Waits until the upload has added a file row and the latest dialog has closed, so the
        // save below runs once the avatar upload has completed.
        TestHost.idleUntil(() -> store.table("file").size() > files && !ShadowDialog.getLatestDialog().isShowing());
        type(info, R.id.et_nick, "小王");
        click(info, R.id.btn_modify_ok);
        TestHost.idleUntil(info::isFinishing);
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
        Map<String, Object> profile = store.user(phone).content;
        assertEquals("小王", profile.get("displayName"));
        // The head image URL that the server stored is also cached locally.
        assertEquals(profile.get("headImage"), SharedPref.getHeadImage());
        // The stored head image is the URL of the file row this upload created.
        assertEquals(store.table("file").get(files).get("fileUrlPath"), profile.get("headImage"));

        // the nickname alone changed later: the head image stays
        info = Robolectric.buildActivity(ModifyInfoActivity.class).setup().get();
        type(info, R.id.et_nick, "小李");
        click(info, R.id.btn_modify_ok);
        TestHost.idleUntil(info::isFinishing);
        // profile is the store's own map, so it shows the second save without being fetched again;
        // the head image still matches the cached value.
        assertEquals("小李", profile.get("displayName"));
        assertEquals(profile.get("headImage"), SharedPref.getHeadImage());
    }

    @Test
    public void aTokenTheServerNoLongerKnowsRefusesTheUpdateAndAnUploadSendsTheUserBackToFastLogin() throws IOException {
        String phone = "13910000062";
        // The app's session and token come from this sign-in.
        ModifyPwdActivityTest.securityCenter(phone);
        // A second sign-in of the same phone; the expiry toast below shows that the app's earlier
        // token is refused from then on.
        ModifyPwdActivityTest.login(phone, "abc12345"); // signed in elsewhere
        Activity info = Robolectric.buildActivity(ModifyInfoActivity.class).setup().get();
        type(info, R.id.et_nick, "小李");
        click(info, R.id.btn_modify_ok);
        TestHost.idleUntil(() -> "token过期!".equals(ShadowToast.getTextOfLatestToast()));
        // The refused save leaves the screen open.
        assertFalse(info.isFinishing());
        pickAvatar(info);
        // The avatar upload fails on the same token; the check waits until the app has started a
        // screen in response.
        TestHost.idleUntil(() -> TestHost.app().peekNextStartedActivity() != null);
        assertEquals(FastLoginActivity.class.getName(), TestHost.app().getNextStartedActivity().getComponent().getClassName());
        // getBoolean defaults to true here, so false means the app wrote the flag when it sent the
        // user back to sign in.
        assertFalse(SharedPref.getInstance().getBoolean("login", true));
    }
}
