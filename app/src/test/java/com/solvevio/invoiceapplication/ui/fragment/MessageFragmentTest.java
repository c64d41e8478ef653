/*
 * Follows the message centre on MainActivity's rb_time tab. Two SERVICE messages are sent to the
 * user through HomeRoutes, and the type list shows each type with its latest title and unread
 * count. A type opens MessageActivity with the type as the id extra, and its rows open their link
 * or toast when the link is empty. After a pause and resume, the SERVICE count is gone while the
 * platform notice type still counts 1, and its row opens nothing.
 */
package com.solvevio.invoiceapplication.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.TestHost;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.ui.activity.MainActivity;
import com.solvevio.invoiceapplication.ui.activity.msg.MessageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.server.HomeRoutes;

@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    @Before
    public void setUp() {
        TestHost.freshApp();
    }

    @Test
    public void messageCentreListsTypesThenMessagesWhichOpenTheirPageAndAreRead() {
        String phone = "13930000021";
        TestHost.verifiedUser(phone);
        SharedPref.saveCityCode("HF");
        HomeRoutes.send(TestHost.server().store, phone, "SERVICE", "开票授权", "您已获得开票授权", "APP_MESSAGE_SERVICE_TYPE_1", "https://portal.example/auth.htm");
        // The second message has an empty link, which later produces the 链接不能为空！ toast.
        HomeRoutes.send(TestHost.server().store, phone, "SERVICE", "授权变更", "授权已变更", "APP_MESSAGE_SERVICE_TYPE_1", "");
        // The controller is kept so the activity can later be paused and resumed to make the
        // centre reload.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.rb_time).performClick();
        View types = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MessageFragment)
                .findFirst().get().getView().findViewById(R.id.recyclerView);
        // The row reads the type name, the newer message's title 授权变更 and an unread count of 2.
        TestHost.idleUntil(() -> TestHost.texts(types).contains("业务消息 | 授权变更 | 2"));

        HomeFragmentTest.tap(types, "业务消息");
        // peek leaves the intent queued, so TestHost.startNext can still launch MessageActivity
        // from it.
        Intent open = TestHost.app().peekNextStartedActivity();
        assertEquals("SERVICE", open.getStringExtra("id"));
        Activity list = TestHost.startNext();
        assertEquals(MessageActivity.class, list.getClass());
        View rows = list.findViewById(R.id.mRecyclerView);
        TestHost.idleUntil(() -> TestHost.texts(rows).contains("开票授权"));

        HomeFragmentTest.tap(rows, "开票授权");
        Intent page = TestHost.app().getNextStartedActivity();
        assertEquals("授权", page.getStringExtra("id"));
        assertEquals("https://portal.example/auth.htm", page.getStringExtra("data"));
        HomeFragmentTest.tap(rows, "授权变更");
        assertEquals("链接不能为空！", ShadowToast.getTextOfLatestToast());

        // back in the centre, the type's messages count as read
        controller.pause().resume();
        // Nothing follows the last separator, so once the messages are read the count shows blank
        // rather than 0.
        TestHost.idleUntil(() -> TestHost.texts(types).endsWith("业务消息 | 授权变更 |"));
        assertTrue(TestHost.texts(types).contains("系统公告 | 平台系统升级公告 | 1"));

        // a platform notice is not a link: tapping it opens nothing
        HomeFragmentTest.tap(types, "系统公告");
        Activity notices = TestHost.startNext();
        View noticeRows = notices.findViewById(R.id.mRecyclerView);
        TestHost.idleUntil(() -> TestHost.texts(noticeRows).contains("平台系统升级公告"));
        HomeFragmentTest.tap(noticeRows, "平台系统升级公告");
        assertNull(TestHost.app().getNextStartedActivity());
    }
}
