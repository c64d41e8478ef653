/*
 * Exercises the personal identity verification form. The user uploads both ID card pictures, types
 * the card fields, picks a region, gets an SMS code behind an image code, and submits. The first
 * test follows the whole path up to the face-recognition step and checks the user's status is
 * still "0". The second checks the refusals for empty fields, missing card pictures and a wrong
 * image code. The third shows an already verified person and checks that submitting again is
 * refused.
 */
package com.solvevio.invoiceapplication.ui.activity;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.INTERNET;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.solvevio.invoiceapplication.ui.activity.Steps.click;
import static com.solvevio.invoiceapplication.TestHost.text;
import static com.solvevio.invoiceapplication.TestHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
public class PersonalAuthActivityTest {

    /**
     * Every test reads uploaded files, image codes, SMS codes and users through this one field.
     */
    private final Store store = TestHost.server().store;

    @Before
    public void setUp() {
        TestHost.freshApp();
        // Granting these up front means any permission check the screen makes for network,
        // storage, location or camera finds them granted, with no prompt to answer.
        TestHost.app().grantPermissions(INTERNET, WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, CAMERA);
    }

    private PersonalAuthActivity open(String phone) {
        // Registers the phone and saves the session, so the screen opens signed in. The first test
        // checks the phone field shows this number.
        TestHost.saveSession(TestHost.register(phone, "abc12345"), store.user(phone));
        return Robolectric.buildActivity(PersonalAuthActivity.class).setup().get();
    }

    private static void fill(PersonalAuthActivity screen) {
        type(screen, R.id.et_name, "李四");
        type(screen, R.id.et_id_number, "110101199001011234");
        type(screen, R.id.tv_birth, "1990-01-01");
        type(screen, R.id.tv_sex, "男");
        type(screen, R.id.et_nation, "汉");
        type(screen, R.id.et_addr, "北京市东城区一号");
        type(screen, R.id.tv_start_date, "2020-01-01");
        type(screen, R.id.tv_end_date, "2040-01-01");
        type(screen, R.id.et_addr_detail, "二号楼");
        type(screen, R.id.et_email, "li@example.com");
    }

    @Test
    public void cardTypedInThenTheFaceStepStopsAtItsLicenceCheck() throws Exception {
        PersonalAuthActivity screen = open("13920000101");
        assertEquals("13920000101", text(screen, R.id.et_phone));
        // Counting the files first lets the check below confirm that each picked card picture
        // caused exactly one upload, two in all.
        int files = store.table("file").size();
        Steps.pick(screen, R.id.iv_card_front);
        Steps.pick(screen, R.id.iv_card_back);
        assertEquals(files + 2, store.table("file").size());
        // Since nothing is recognised, every card field has to be typed by hand next.
        assertEquals("", text(screen, R.id.et_name)); // OCR recognised nothing
        fill(screen);
        click(screen, R.id.et_area);
        // Steps.ok confirms the region picker with the entries it opens on, which give
        // "上海市上海市黄浦区".
        Steps.ok();
        assertEquals("上海市上海市黄浦区", text(screen, R.id.et_area));

        click(screen, R.id.btn_code);
        TestHost.settle();
        // The first code request does not send an SMS. It reveals the image-code box instead.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_imgcode).getVisibility());
        // imgTime is the key the screen used when asking for its image code. The store keeps the
        // code under that key, so the test waits for it to exist and then types the right answer.
        String rId = ReflectionHelpers.getField(screen, "imgTime");
        TestHost.idleUntil(() -> store.imageCode(rId) != null);
        type(screen, R.id.et_image_code_p, store.imageCode(rId));
        // With the correct image code, the second request sends the SMS, whose code the store then
        // holds by phone number.
        click(screen, R.id.btn_code);
        TestHost.settle();
        type(screen, R.id.et_verification_code, store.smsCode("13920000101"));

        click(screen, R.id.btn_save);
        // Saving ends by starting the face step. Peeking waits for it without taking it, so
        // startNext can open it.
        TestHost.idleUntil(() -> TestHost.app().peekNextStartedActivity() != null);
        assertTrue(TestHost.screen(TestHost.startNext()).contains("人脸识别授权校验未通过"));
        // Status "0" shows the submit did not verify the user.
        assertEquals("0", store.user("13920000101").content.get("status"));
    }

    @Test
    public void emptyFieldsMissingCardsAndAWrongImageCodeAreRefused() throws Exception {
        PersonalAuthActivity screen = open("13920000102");
        click(screen, R.id.btn_save);
        // An empty form is refused at the first field, the name.
        assertEquals("请输入名称", ShadowToast.getTextOfLatestToast());
        fill(screen);
        type(screen, R.id.et_area, "北京市北京市东城区");
        type(screen, R.id.et_verification_code, "123456");
        click(screen, R.id.btn_save);
        // With every text field and the area filled, the missing card pictures are the next
        // refusal.
        assertEquals("请上传身份证照片", ShadowToast.getTextOfLatestToast());

        click(screen, R.id.btn_code);
        TestHost.settle();
        type(screen, R.id.et_image_code_p, "xxxx");
        // Waiting until the server holds a code for this key makes sure "xxxx" is compared against
        // a real code, not an absent one.
        TestHost.idleUntil(() -> store.imageCode(ReflectionHelpers.getField(screen, "imgTime")) != null);
        click(screen, R.id.btn_code);
        TestHost.settle();
        assertEquals("图形验证码错误", ShadowToast.getTextOfLatestToast());
        // No SMS code was stored for the phone, so none was sent.
        assertNull(store.smsCode("13920000102"));
    }

    @Test
    public void verifiedPersonIsShownAndCannotSubmitAgain() {
        Store.User user = TestHost.verifiedUser("13920000103");
        Map<String, Object> person = new LinkedHashMap<>();
        person.put("phone", user.phone);
        person.put("name", "张三");
        person.put("idCard", "110101198001011234");
        person.put("region", "北京市北京市东城区");
        person.put("concatPhone", user.phone);
        // Adding a person row for the phone directly gives the info screen verified data to load.
        store.table("person").add(person);

        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        TestHost.idleUntil(() -> text(info, R.id.et_name).equals("张三"));
        assertEquals("110101198001011234", text(info, R.id.et_id_number));
        assertEquals("北京市北京市东城区", text(info, R.id.et_area));

        // tv_filter opens the verification form already filled with the stored person.
        info.findViewById(R.id.tv_filter).performClick();
        PersonalAuthActivity screen = (PersonalAuthActivity) TestHost.startNext();
        TestHost.idleUntil(() -> text(screen, R.id.et_name).equals("张三"));
        click(screen, R.id.btn_save);
        // Once the form is loaded from existing data, saving is refused.
        assertEquals("已认证无法提交", ShadowToast.getTextOfLatestToast());
    }
}
