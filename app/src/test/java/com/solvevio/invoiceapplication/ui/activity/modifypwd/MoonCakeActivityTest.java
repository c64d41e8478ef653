/*
 * Tests the mooncake application for a verified user's company. On open, the screen reports that
 * there is no earlier application and fills in the company name; submitting without an address is
 * refused. The address icon starts a picker for a result, which the test answers by hand with a
 * PlaceBean. Confirming the submit then saves a cakeApply row. A second screen shows the submitted
 * state, and tapping its button adds no second row.
 */
package com.solvevio.invoiceapplication.ui.activity.modifypwd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.TestHost;
import com.solvevio.invoiceapplication.bean.PlaceBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** A company applies for the mooncake gift once. */
@RunWith(RobolectricTestRunner.class)
public class MoonCakeActivityTest {

    @Before
    public void setUp() {
        TestHost.freshApp();
    }

    @Test
    public void companyAppliesOnceToTheChosenAddress() {
        // companyId stays an Object because equals compares it with the intent extra and with
        // store rows.
        Object companyId = TestHost.verifiedUser("13980000101").content.get("companyId");
        MoonCakeActivity screen = Robolectric.buildActivity(MoonCakeActivity.class).setup().get();
        // The no-application toast comes from the load that runs on open, so the test waits for
        // it.
        TestHost.idleUntil(() -> "未提交过申请".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("测试科技有限公司", ((EditText) screen.findViewById(R.id.et_company_name)).getText().toString());
        screen.findViewById(R.id.btn_subbmit).performClick();
        assertEquals("请选择配送地址！", ShadowToast.getTextOfLatestToast());

        // the address picker (SelectAddressActivity) gets the delivery type and company; its pick comes back
        screen.findViewById(R.id.iv_add_address).performClick();
        // The picker is started for a result but is never run. Its request intent is checked and
        // answered by hand.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        // The request carries type 2 and the user's company id as extras.
        assertEquals(2, pick.intent.getIntExtra("type", 0));
        assertEquals(companyId, pick.intent.getStringExtra("companyId"));
        // Gson builds the reply from JSON, so no setters are needed. Its id 77 must come back as
        // the saved deliveryId.
        PlaceBean place = new Gson().fromJson("{\"id\":\"77\",\"contact\":\"李四\",\"phone\":\"13980000102\",\"address\":\"上海市浦东新区\"}", PlaceBean.class);
        // receiveResult hands the reply to the screen with RESULT_OK and the bean under the key
        // "data", and the chosen address then fills et_address.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("data", place));
        assertEquals("上海市浦东新区", ((EditText) screen.findViewById(R.id.et_address)).getText().toString());

        ((EditText) screen.findViewById(R.id.et_memo_cake)).setText("工作日送");
        screen.findViewById(R.id.btn_subbmit).performClick();
        // Submit opens a confirmation dialog, and its positive button sends the application.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestHost.idleUntil(screen::isFinishing);
        Map<String, Object> apply = TestHost.server().store.find("cakeApply", "companyId", companyId);
        assertEquals("77", apply.get("deliveryId"));
        assertEquals("工作日送", apply.get("memo"));

        // once applied, the screen says so and the button does nothing
        MoonCakeActivity again = Robolectric.buildActivity(MoonCakeActivity.class).setup().get();
        Button submit = again.findViewById(R.id.btn_subbmit);
        TestHost.idleUntil(() -> "已提交".equals(submit.getText().toString()));
        assertEquals("已提交过申请！", ShadowToast.getTextOfLatestToast());
        submit.performClick();
        // Counting this company's rows shows that the tap on the submitted button sent nothing
        // new: there is still exactly one.
        assertEquals(1, TestHost.server().store.table("cakeApply").stream().filter(row -> companyId.equals(row.get("companyId"))).count());
    }
}
