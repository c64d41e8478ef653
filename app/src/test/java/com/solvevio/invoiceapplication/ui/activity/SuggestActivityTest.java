/*
 * Walks from the main screen's Mine tab to the feedback screen. It checks that an empty submission
 * is refused with a toast, then sends a text and checks that the server keeps it under the user's
 * phone and that a success toast was shown.
 */
package com.solvevio.invoiceapplication.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.TestHost;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.ui.fragment.MineFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SuggestActivityTest {

    @Before
    public void setUp() {
        TestHost.freshApp();
    }

    @Test
    public void feedbackFromMineIsKeptByTheServerAndAnEmptyOneIsRefused() {
        TestHost.verifiedUser("13930000031");
        SharedPref.saveCityCode("HF");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_mine).performClick();
        // The Mine fragment is added after the tab click, and its view exists only once the looper
        // has run, so the test waits for both.
        TestHost.idleUntil(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MineFragment && f.getView() != null));
        View mine = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MineFragment).findFirst().get().getView();
        mine.findViewById(R.id.fl_suggest_center).performClick();
        Activity suggest = TestHost.startNext();
        assertEquals(SuggestActivity.class, suggest.getClass());

        suggest.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

        TestHost.idleUntil(() -> true); // ButterKnife takes the next click once the looper ran
        ((EditText) suggest.findViewById(R.id.et_suggest)).setText("希望增加发票导出功能");
        suggest.findViewById(R.id.btn_submit).performClick();
        // The screen finishes only after the server has answered, so the stored row is checked
        // after that.
        TestHost.idleUntil(suggest::isFinishing);
        Map<String, Object> kept = TestHost.server().store.find("feedback", "phone", "13930000031");
        assertEquals("希望增加发票导出功能", kept.get("feedbackMemo"));
        // showedToast looks through every toast shown, not just the latest one.
        assertTrue(ShadowToast.showedToast("成功"));
    }
}
