/*
 * Checks a company's staff list and one member's detail. A second user registers, then verifies
 * the owner's company name and tax number, which makes them staff of that company; a third
 * verified user belongs to another company and must not be listed. The detail screen shows the
 * member's phone and saved address, placeholders for fields never set, and closes on save.
 */
package com.solvevio.invoiceapplication.ui.activity.company;

import static com.solvevio.invoiceapplication.ui.activity.company.Taps.click;
import static com.solvevio.invoiceapplication.TestHost.text;
import static com.solvevio.invoiceapplication.ui.activity.company.Taps.row;
import static com.solvevio.invoiceapplication.ui.activity.company.Taps.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
public class StaffManageActivityTest {

    @Test
    public void theCompanysStaffAndAMembersDetail() {
        TestHost.freshApp();
        // A user of another company, who must not show up in the list below.
        TestHost.verifiedUser("13950000022");
        String token = TestHost.register("13950000020", "abc12345");
        // Sets an address on the server-side user, so the detail screen has one to show.
        TestHost.server().store.user("13950000020").content.put("contactAddress", "上海市浦东新区");
        Store.User owner = TestHost.verifiedUser("13950000021", "测试科技有限公司", "9131000013950000021");
        // the staff member verifies the company that is registered already, and so joins it
        TestHost.verifyCompany(token, "测试科技有限公司", "9131000013950000021");
        Activity list = Robolectric.buildActivity(StaffManageActivity.class, new Intent(RuntimeEnvironment.getApplication(), StaffManageActivity.class)
                .putExtra("id", String.valueOf(owner.content.get("companyId")))).setup().get();

        // Waits for the member's row and taps it, which starts the detail screen.
        click(row(list, "姓名：13950000020"));
        // the owner and the staff member; not the user of another company
        assertTrue(shows(list).contains("姓名：张三 | 状态：在职"));
        // Splitting on the name label gives one leading piece plus one piece per row, so 3 pieces
        // means exactly 2 members.
        assertEquals(3, shows(list).split("姓名：").length);
        Activity detail = TestHost.startNext();
        // The status label fills once the member has loaded; the other fields are read after that.
        TestHost.idleUntil(() -> text(detail, R.id.tv_statue).equals("在职"));
        assertEquals("13950000020", text(detail, R.id.et_phone));
        assertEquals("上海市浦东新区", text(detail, R.id.et_address));
        // Fields the member never set show placeholder texts instead of being blank.
        assertEquals("无", text(detail, R.id.et_id_number));
        assertEquals("未设置", text(detail, R.id.et_cash));
        click(detail.findViewById(R.id.btn_save));
        // Saving without changes still closes the detail screen.
        assertTrue(detail.isFinishing());
    }
}
