/*
 * Tests the entrust form reached from the business main screen's confirm button. A filled form is
 * sent and stored on the server as a company application, and a form missing the address or the
 * industry type is refused by toast before anything is sent. open verifies a user, taps through to
 * the form and waits until the form's type list has loaded, because the type picker reads from it.
 */
package com.solvevio.invoiceapplication.ui.activity.entrusthandle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.solvevio.invoiceapplication.Pickers;
import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.TestHost;
import com.solvevio.invoiceapplication.ui.activity.dobusiness.DoBusinessMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EntrustHandleActivityTest {

    @Before
    public void setUp() {
        TestHost.freshApp();
    }

    private EntrustHandleActivity open(String phone) {
        TestHost.verifiedUser(phone);
        Robolectric.buildActivity(DoBusinessMainActivity.class).setup().get().findViewById(R.id.btn_bus_ok).performClick();
        EntrustHandleActivity screen = (EntrustHandleActivity) TestHost.startNext();
        // typeList is a private field read by reflection; it is filled after setup, and the type
        // picker below depends on it.
        TestHost.idleUntil(() -> !ReflectionHelpers.<List<?>>getField(screen, "typeList").isEmpty());
        return screen;
    }

    @Test
    public void entrustsTheOpeningWithTheProfileAsContact() {
        EntrustHandleActivity screen = open("13960000001");
        // The contact name comes prefilled from the user's profile.
        assertEquals("张三", ((EditText) screen.findViewById(R.id.et_contacts_name)).getText().toString());
        ((EditText) screen.findViewById(R.id.et_contacts_address)).setText("上海市浦东新区世纪大道1号");
        screen.findViewById(R.id.tv_start_time).performClick();
        // The start date is set through the date picker and is stored below in year-month-day
        // form.
        Pickers.date(2030, 5, 1);
        screen.findViewById(R.id.tv_type).performClick();
        // Entry 1 of the type picker shows as a readable label and is stored on the server as the
        // type code checked below.
        Pickers.pick(1);
        assertEquals("企业服务", ((TextView) screen.findViewById(R.id.tv_type)).getText().toString());
        screen.findViewById(R.id.btn_eh_ok).performClick();
        // Waits for a dialog whose text reports success; confirming that dialog closes the form.
        TestHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && TestHost.texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains("委托成功"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestHost.idleUntil(screen::isFinishing);

        // The application is found by the user's phone, showing the form sent the profile data
        // along.
        Map<String, Object> apply = TestHost.server().store.find("companyApply", "phone", "13960000001");
        assertEquals("张三", apply.get("name"));
        assertEquals("COMPANY_TYPE_SERVER", apply.get("type"));
        assertEquals("2030-05-01", apply.get("startDate"));
    }

    @Test
    public void aMissingAddressOrTypeIsReportedBeforeSending() {
        EntrustHandleActivity screen = open("13960000002");
        // With the address empty, the address check fires first.
        screen.findViewById(R.id.btn_eh_ok).performClick();
        assertEquals("还未输入地址", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_contacts_address)).setText("上海市");
        screen.findViewById(R.id.tv_start_time).performClick();
        Pickers.date(2030, 5, 1);
        screen.findViewById(R.id.btn_eh_ok).performClick();
        // With the address and date set but no type, the type check fires.
        assertEquals("还选择行业类型", ShadowToast.getTextOfLatestToast());
        // Neither refused tap reached the server.
        assertTrue(TestHost.server().store.table("companyApply").isEmpty());
    }
}
