/*
 * Drives the city picker from the home screen under Robolectric: a verified user with no stored
 * city gets a toast and MainActivity starts SelectAreaActivity, and the test builds the picker
 * from that started intent. The picked city travels back through the activity result into the
 * user's record on the test server, the home screen's city label and SharedPref. A stored city
 * code that the server does not list as a site must open the picker again.
 */
package com.solvevio.invoiceapplication.ui.activity.checkname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.TestHost;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.ui.activity.MainActivity;
import com.solvevio.invoiceapplication.ui.fragment.HomeFragmentTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
public class SelectAreaActivityTest {

    @Before
    public void setUp() {
        TestHost.freshApp();
    }

    @Test
    public void homeWithoutACityOpensThePickerAndThePickIsTheUsersSite() {
        Store.User user = TestHost.verifiedUser("13930000011");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("请选择所在地址！", ShadowToast.getTextOfLatestToast());
        // The intent MainActivity started is taken off the queue and reused to build the picker,
        // so the picker gets the same extras and its result can later be handed back for this
        // request.
        Intent request = TestHost.app().getNextStartedActivity();
        Activity picker = Robolectric.buildActivity(SelectAreaActivity.class, request).setup().get();
        // The city list fills after setup, so the test waits for one known city before it taps any
        // row.
        TestHost.idleUntil(() -> TestHost.texts(picker.findViewById(R.id.rv)).contains("安庆"));

        // a second tap on the city takes the choice back
        HomeFragmentTest.tap(picker.findViewById(R.id.rv), "芜湖");
        // The second tap on the same row clears the choice, so the filter button below must refuse
        // to finish and no city may be saved.
        HomeFragmentTest.tap(picker.findViewById(R.id.rv), "芜湖");
        picker.findViewById(R.id.tv_filter).performClick();
        assertEquals("请选择区域", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
        assertEquals("", SharedPref.getCityName());

        // A single tap leaves the city selected, so this time the filter button finishes the
        // picker.
        HomeFragmentTest.tap(picker.findViewById(R.id.rv), "芜湖");
        picker.findViewById(R.id.tv_filter).performClick();
        assertTrue(picker.isFinishing());
        // The picker and MainActivity are built separately, so the picker's result code and intent
        // are handed to MainActivity by hand.
        shadowOf(main).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Map<String, Object> site = user.content;
        // The site reaches the server record after the result is handled, so the test polls the
        // user's map until the site code appears and only then checks the rest.
        TestHost.idleUntil(() -> "WH".equals(site.get("siteCode")));
        assertEquals("芜湖", site.get("siteName"));
        assertEquals("芜湖", ((TextView) main.findViewById(R.id.tv_city)).getText().toString());
        assertEquals("芜湖", SharedPref.getCityName());
        assertEquals("WH", SharedPref.getCityCode());
    }

    @Test
    public void aStoredCityThatIsNoSiteOpensThePickerAgain() {
        TestHost.verifiedUser("13930000012");
        // This code matches no site, so the home screen must treat it as if no city were chosen.
        SharedPref.saveCityCode("XX");
        Robolectric.buildActivity(MainActivity.class).setup();
        // The check of the stored code may finish after setup returns, so the test waits for any
        // started activity before it reads which one it was.
        TestHost.idleUntil(() -> TestHost.app().peekNextStartedActivity() != null);
        assertEquals(SelectAreaActivity.class.getName(), TestHost.app().getNextStartedActivity().getComponent().getClassName());
    }
}
