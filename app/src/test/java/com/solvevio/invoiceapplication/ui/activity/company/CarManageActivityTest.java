/*
 * Robolectric tests of the company vehicle list. Each test signs in a new verified user and opens
 * CarManageActivity for that user's company. It then reaches the add screen through add, which
 * fills the plate, type and check date that both tests share. pictures answers the gallery request
 * with written files and waits for the dialog to close. One test saves a full vehicle and edits it
 * from its detail; the other checks the required type and a refusal from the server.
 */
package com.solvevio.invoiceapplication.ui.activity.company;

import static com.solvevio.invoiceapplication.ui.activity.company.Taps.click;
import static com.solvevio.invoiceapplication.TestHost.text;
import static com.solvevio.invoiceapplication.ui.activity.company.Taps.pick;
import static com.solvevio.invoiceapplication.ui.activity.company.Taps.row;
import static com.solvevio.invoiceapplication.ui.activity.company.Taps.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CarManageActivityTest {

    /**
     * phone is static and bumped in setUp, so each test uses a new number. plate is built when the
     * instance is made, before setUp, so both end with the same value. For example, the first test
     * uses 30 for both, and phone then becomes 31.
     */
    private static int phone = 30;
    private final String plate = "沪A123" + phone;
    private Activity list;

    @Before
    public void setUp() {
        TestHost.freshApp();
        Object companyId = TestHost.verifiedUser("139500000" + phone++).content.get("companyId");
        // The list receives the company id and name as extras.
        list = Robolectric.buildActivity(CarManageActivity.class, new Intent(RuntimeEnvironment.getApplication(), CarManageActivity.class)
                .putExtra("id", String.valueOf(companyId)).putExtra("name", "测试科技有限公司")).setup().get();
    }

    @Test
    public void addAVehicleWithPicturesThenSeeItsDetail() throws Exception {
        Activity add = add();
        set(add, R.id.et_drive_name, "李四");
        set(add, R.id.et_weight, "10");
        pick(add.findViewById(R.id.tv_car_info));
        pick(add.findViewById(R.id.tv_car_own));
        pictures(add, R.id.iv_license, "front.jpg");
        pictures(add, R.id.iv_upimg0, "side.jpg", "back.jpg");
        click(add.findViewById(R.id.btn_save));
        TestHost.idleUntil(add::isFinishing);

        click(row(list, "车牌号：" + plate));
        // The plate, the typed type, the picked attribute and the weight all show in the row.
        assertTrue(shows(list).contains("车牌号：" + plate + " | 车辆类型：厢式货车 | 车辆属性：租赁 | 车辆重量(吨)：10"));
        Map<String, Object> vehicle = TestHost.server().store.find("vehicle", "vehicleNumber", plate);
        assertTrue(String.valueOf(vehicle.get("vehicleFront")).startsWith("http"));
        // Uploaded pictures are stored as URLs. The two info pictures are joined by a comma, so
        // splitting on ",http" gives 2 parts.
        assertEquals(2, String.valueOf(vehicle.get("vehicleInfoFiles")).split(",http").length);

        // Opens the detail screen that the row click started.
        Activity detail = TestHost.startNext();
        TestHost.idleUntil(() -> text(detail, R.id.et_carno).equals(plate));
        assertEquals("租赁", text(detail, R.id.tv_car_info));
        assertEquals("李四", text(detail, R.id.et_drive_name));
        assertEquals("企业车辆详情信息", text(detail, R.id.tv_title));

        // a changed driver is saved with the source and owner type that were loaded
        set(detail, R.id.et_drive_name, "王五");
        click(detail.findViewById(R.id.btn_save));
        TestHost.idleUntil(detail::isFinishing);
        assertEquals("王五 0 0", vehicle.get("driverName") + " " + vehicle.get("vehicleSource") + " " + vehicle.get("vehicleOwnerType"));
    }

    @Test
    public void theTypeIsNeededAndTheServerAsksForTheSource() {
        Activity add = add();
        set(add, R.id.et_car_type, "");
        // A blank type is refused with a toast checked without idling the looper.
        click(add.findViewById(R.id.btn_save));
        assertEquals("车辆类型不能为空！", ShadowToast.getTextOfLatestToast());
        set(add, R.id.et_car_type, "厢式货车");
        click(add.findViewById(R.id.btn_save));
        // With the type set, the server refuses the save for the missing attribute. The screen
        // stays open and no vehicle is stored.
        TestHost.idleUntil(() -> "请选择车辆属性".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
        assertNull(TestHost.server().store.find("vehicle", "vehicleNumber", plate));
    }

    private Activity add() {
        // The list's filter button starts the add screen.
        click(list.findViewById(R.id.tv_filter));
        Activity add = TestHost.startNext();
        set(add, R.id.et_carno, plate);
        set(add, R.id.et_car_type, "厢式货车");
        pick(add.findViewById(R.id.tv_check_date));
        return add;
    }

    /** Picks images in the gallery for the slot; they are uploaded at once. */
    private static void pictures(Activity screen, int slot, String... names) throws IOException, InterruptedException {
        Thread.sleep(800); // the gallery opens once per 800 ms
        click(screen.findViewById(slot));
        // The click starts the gallery for a result, and its intent is kept so it can be answered.
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        List<LocalMedia> picked = new ArrayList<>();
        for (String name : names) {
            File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            // A small file is written for each name in the app cache, so each compress path points
            // to a real file.
            Files.write(image.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2});
            LocalMedia media = new LocalMedia();
            media.setCompressPath(image.getPath());
            picked.add(media);
        }
        // The result is built with PictureSelector's own helper, in the form the gallery would
        // return.
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        // Returns only after the latest dialog has closed, so the next step sees the pictures
        // already handled.
        TestHost.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private static void set(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }
}
