/*
 * Submits a name check with the new form's helpers, marks it reviewed directly in the server
 * store, then reaches the records list through the business main screen's filter button. It checks
 * the row's text, then that tapping the row starts the form in update mode with the sent values
 * and closes the list.
 */
package com.solvevio.invoiceapplication.ui.activity.checkname;

import static com.solvevio.invoiceapplication.TestHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.TestHost;
import com.solvevio.invoiceapplication.ui.activity.dobusiness.DoBusinessMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import standin.server.BusinessRoutes;
import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
public class CheckNameListActivityTest {

    @Before
    public void setUp() {
        TestHost.freshApp();
    }

    @Test
    public void aReviewedRecordIsListedAndOpensWithWhatWasSent() throws IOException {
        NewCheckNameActivity form = NewCheckNameActivityTest.form("13960000021");
        NewCheckNameActivityTest.fill(form, "上海星河数据科技有限公司");
        NewCheckNameActivityTest.addCompanyInvestor(form, "60");
        form.findViewById(R.id.btn_submit).performClick();
        TestHost.idleUntil(form::isFinishing);
        Store store = TestHost.server().store;
        String id = String.valueOf(store.find("nameCheck", "companyName", "上海星河数据科技有限公司").get("id"));
        // Reviewing in the store sets the status and the remark that the row then shows.
        BusinessRoutes.reviewNameCheck(store, id, "ORDERITEM_STATUS_4_PASS", "名称已核准");

        Robolectric.buildActivity(DoBusinessMainActivity.class).setup().get().findViewById(R.id.tv_filter).performClick();
        CheckNameListActivity records = (CheckNameListActivity) TestHost.startNext();
        RecyclerView rows = records.findViewById(R.id.rv);
        TestHost.idleUntil(() -> rows.getChildCount() == 1);
        // The trailing separator after the last text is dropped before comparing.
        assertEquals("上海星河数据科技有限公司 | 软件互联网 | 有限公司 | 名称已核准", TestHost.texts(rows.getChildAt(0)).replaceAll(" \\|$", ""));

        rows.getChildAt(0).performClick();
        TestHost.idleUntil(() -> TestHost.app().peekNextStartedActivity() != null);
        // update = 1 in the extras makes the form open an existing record.
        assertEquals(1, TestHost.app().peekNextStartedActivity().getIntExtra("update", 0));
        NewCheckNameActivity detail = (NewCheckNameActivity) TestHost.startNext();
        assertTrue(records.isFinishing());
        // The area comes from the one the form helper saved, not from the city in the company
        // name.
        assertEquals("芜湖", text(detail, R.id.text_area));
        assertEquals("上海星河数据科技有限公司", text(detail, R.id.edit_company_name));
        assertEquals("有限责任公司", text(detail, R.id.text_company_type));
        assertEquals("软件互联网", text(detail, R.id.text_industry_type));
        assertTrue(TestHost.texts(detail.findViewById(R.id.layout_company_name)).contains("上海星河数据科技二号有限公司"));
        assertTrue(TestHost.texts(detail.findViewById(R.id.layout_info)).contains("上海投资有限公司 | 60 | 60.0%"));
    }
}
