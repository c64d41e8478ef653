/*
 * Checks that the delivery list of a company shows only that company's express shipments and that
 * tapping one opens its tracking detail. issuedByExpress files an invoice application, has it
 * issued and follows the invoice's expressId to the delivery record, so each call makes one
 * shipment for the user verified just before it.
 */
package com.solvevio.invoiceapplication.ui.activity.company;

import static com.solvevio.invoiceapplication.ui.activity.company.Taps.click;
import static com.solvevio.invoiceapplication.ui.activity.company.Taps.row;
import static com.solvevio.invoiceapplication.ui.activity.company.Taps.shows;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.solvevio.invoiceapplication.TestHost;
import com.solvevio.invoiceapplication.ui.activity.Invoicing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import standin.server.InvoiceRoutes;
import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
public class DeliveryActivityTest {

    private final Store store = TestHost.server().store;

    /** An application sent by express that the invoicing staff issue; returns its delivery. */
    private Map<String, Object> issuedByExpress() {
        String applyCode = Invoicing.apply("北京买方贸易有限公司", "91110000MA0BUYER1X", "");
        InvoiceRoutes.issue(store, applyCode);
        // Finds the invoice by its application code, then the express record by that invoice's
        // expressId.
        return store.find("express", "id", store.find("invoice", "applyCode", applyCode).get("expressId"));
    }

    @Test
    public void theCompanysDeliveriesAndTheirTracking() {
        TestHost.freshApp();
        TestHost.verifiedUser("13950000041");
        // A shipment for another user's company, used below to show that the list filters by
        // company.
        Object other = issuedByExpress().get("expressNumber");
        String companyId = String.valueOf(TestHost.verifiedUser("13950000040").content.get("companyId"));
        Map<String, Object> express = issuedByExpress();
        // The list is opened with the second user's company id.
        Activity list = Robolectric.buildActivity(DeliveryActivity.class, new Intent(RuntimeEnvironment.getApplication(), DeliveryActivity.class)
                .putExtra("id", companyId)).setup().get();

        // row waits until the shipment's text shows and climbs to its clickable parent before the
        // tap.
        click(row(list, "快递号:" + express.get("expressNumber")));
        assertTrue(shows(list).contains("快递号:" + express.get("expressNumber") + " | 快递公司:同城速递 | 创建时间:" + express.get("inDate") + " | 快递状态:已揽收"));
        // The other company's shipment must not be in this list.
        assertFalse(shows(list).contains("快递号:" + other));
        // The tap started the tracking detail, and the detail screen is built from that intent.
        Activity detail = TestHost.startNext();
        // Tracking lines can arrive after setup, so the test waits for one known line before
        // checking the rest.
        TestHost.idleUntil(() -> shows(detail).contains("已揽收，寄往北京市朝阳区建国路1号"));
        assertTrue(shows(detail).contains("快递号:         " + express.get("expressNumber")));
        assertTrue(shows(detail).contains("热线电话:       4000000000"));
    }
}
