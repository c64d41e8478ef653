package com.solvevio.invoiceapplication.ui.activity.company;

import static com.solvevio.invoiceapplication.ui.activity.company.Taps.click;
import static com.solvevio.invoiceapplication.ui.activity.company.Taps.row;
import static com.solvevio.invoiceapplication.ui.activity.company.Taps.shows;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.solvevio.invoiceapplication.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DeliveryActivityTest {

    @Test
    public void theCompanysDeliveriesAndTheirTracking() {
        TestHost.freshApp();
        Object other = TestHost.verifiedUser("13950000041").content.get("companyId");
        String companyId = String.valueOf(TestHost.verifiedUser("13950000040").content.get("companyId"));
        // what the invoices the companies applied for were sent with
        express("E1", companyId, "SF100200300", List.of(Map.of("time", "2026-01-05 10:00", "descption", "已签收")));
        express("E2", String.valueOf(other), "YT999", List.of());
        Activity list = Robolectric.buildActivity(DeliveryActivity.class, new Intent(RuntimeEnvironment.getApplication(), DeliveryActivity.class)
                .putExtra("id", companyId)).setup().get();

        click(row(list, "快递号:SF100200300"));
        assertTrue(shows(list).contains("快递号:SF100200300 | 快递公司:顺丰速运 | 创建时间:2026-01-04 | 快递状态:已签收"));
        assertFalse(shows(list).contains("YT999"));
        Activity detail = TestHost.startNext();
        TestHost.idleUntil(() -> shows(detail).contains("2026-01-05 10:00     已签收"));
        assertTrue(shows(detail).contains("快递号:         SF100200300"));
        assertTrue(shows(detail).contains("热线电话:       95338"));
    }

    private static void express(String id, String companyId, String number, List<Map<String, String>> path) {
        Map<String, Object> row = new HashMap<>(Map.of("id", id, "companyId", companyId, "expressNumber", number,
                "expressCompany", "顺丰速运", "expName", "顺丰速运", "expPhone", "95338", "expSite", "www.sf-express.com"));
        row.putAll(Map.of("inDate", "2026-01-04", "deliveryStatus", "已签收", "list", path));
        TestHost.server().store.table("express").add(row);
    }
}
