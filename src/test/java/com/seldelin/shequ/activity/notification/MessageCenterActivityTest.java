/*
 * Tests the message center screens against BackendStandIn: the unread count and notification list,
 * a system message's detail, a payment error's fee detail, and a shared notice deleted as a guest.
 * setUp registers user 1001 with both ServiceProvider's user service and MyAccountControler. The
 * third test swaps MyAccountControler's user for a blank one and then back. That test also writes
 * notices straight into the xUtils database from CommonTool.getDbUtils, so the list reads them
 * without any request.
 */
package com.seldelin.shequ.activity.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.seldelin.shequ.R;
import com.seldelin.shequ.common.utils.CommonTool;
import com.seldelin.shequ.manager.controler.MyAccountControler;
import com.seldelin.shequ.model.NotificationCenter;
import com.seldelin.shequ.model.User;
import com.seldelin.shequ.service.ServiceProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendStandIn;

/** 消息中心: the unread count, the notification list, one message, and a payment error's detail. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = BackendStandIn.start(0);
        System.setProperty("backend.url", backend.url());
        User user = new User();
        user.setUserid(1001);
        user.setOnline(true);
        ServiceProvider.getUserService().setCurrentUser(user);
        // Both holders get the same user; the guest test later replaces only MyAccountControler's
        // user and restores it from there.
        MyAccountControler.getInstance().setUser(user);
    }

    @After
    public void tearDown() {
        System.clearProperty("backend.url");
        backend.stop();
    }

    /**
     * Same loop as HouseScreens.waitFor, except InterruptedException passes up through the test's
     * throws clause.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void readsTheMessageCenterAndAMessage() throws Exception {
        MessageCenterActivity center = Robolectric.setupActivity(MessageCenterActivity.class);
        TextView unread = center.findViewById(R.id.tv_message_unread);
        // The unread count comes from the backend, so empty text means the reply has not arrived
        // yet.
        waitFor(() -> unread.length() > 0);
        assertEquals("您有3条未读消息", unread.getText().toString());
        center.findViewById(R.id.layout_notification).performClick();
        Intent open = shadowOf(center).getNextStartedActivity();
        assertEquals(NotificationCenterActivity.class.getName(), open.getComponent().getClassName());

        NotificationCenterActivity list = Robolectric.buildActivity(NotificationCenterActivity.class, open).setup().get();
        ListView rows = list.findViewById(R.id.notification_list);
        waitFor(() -> rows.getAdapter().getCount() == 2);
        // The two rows' order is not fixed, so the test finds the row whose type is 5: index 0 if
        // the first row has type 5, otherwise 1.
        int system = ((NotificationCenter) rows.getAdapter().getItem(0)).getType() == 5 ? 0 : 1;
        // The row index is passed as the position, so the listener opens the type 5 row.
        rows.performItemClick(null, system, 0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(NotificationDetailActivity.class.getName(), detail.getComponent().getClassName());
        NotificationDetailActivity message = Robolectric.buildActivity(NotificationDetailActivity.class, detail).setup().get();
        assertEquals("系统升级通知", ((TextView) message.findViewById(R.id.notification_title)).getText().toString());
        assertEquals("系统将于今晚22:00至24:00升级，期间暂停服务。",
                ((TextView) message.findViewById(R.id.notification_content)).getText().toString());
        // Opening the message marks its item as read in the list's own adapter.
        assertTrue(((NotificationCenter) rows.getAdapter().getItem(system)).isRead());
    }

    @Test
    public void showsAPaymentErrorsDetail() throws Exception {
        NotificationCenter notice = new NotificationCenter();
        notice.setType(4);
        notice.setTitle("缴费失败");
        notice.setPushContentId(77);
        // The notice is passed whole under the NotificationCenter key; the detail screen posts its
        // pushContentId, 77.
        Intent intent = new Intent().putExtra("NotificationCenter", notice);
        PayErrorDetailActivity detail = Robolectric.buildActivity(PayErrorDetailActivity.class, intent).setup().get();
        ListView fees = detail.findViewById(R.id.pay_error_list);
        // Two fee rows come back, and the title shows the backend's reason rather than the
        // notice's own title 缴费失败.
        waitFor(() -> fees.getAdapter().getCount() == 2);
        assertEquals("卡内余额不足", ((TextView) detail.findViewById(R.id.pay_error_title)).getText().toString());
        TextView cost = fees.getAdapter().getView(0, null, fees).findViewById(R.id.cost_value);
        // Row 0 shows its cost with two decimals and the 元 unit.
        assertEquals("120.50元", cost.getText().toString());
        assertTrue(backend.posted("/app/paycost/balanceDetails").contains("77"));
    }

    /** A notice for every account on the device (usertype 0), as kept before anyone logs in. */
    private static NotificationCenter shared(int id, String title) {
        NotificationCenter notice = new NotificationCenter();
        notice.setNotificationId(id);
        notice.setType(6);
        notice.setTitle(title);
        // create_time is a seconds timestamp offset by the id, so notice 9102 is one second newer
        // than 9101.
        notice.setCreate_time(String.valueOf(1714700000 + id));
        return notice;
    }

    private static List<String> titles(ListView rows) {
        List<String> titles = new ArrayList<>();
        // Reads items from the adapter rather than child views, so rows that were never laid out
        // are included.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            titles.add(((NotificationCenter) rows.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    @Test
    public void aSharedNoticeDeletedAsAGuestStaysDeletedAfterLogin() throws Exception {
        DbUtils db = CommonTool.getDbUtils(RuntimeEnvironment.getApplication());
        db.save(shared(9101, "停水通知"));
        db.save(shared(9102, "停电通知"));
        User account = MyAccountControler.getInstance().getUser();
        // With a blank user, the list shows only the notices kept on the device: the two just
        // saved.
        MyAccountControler.getInstance().setUser(new User()); // a guest, not logged in

        NotificationCenterActivity asGuest = Robolectric.setupActivity(NotificationCenterActivity.class);
        ListView guestRows = asGuest.findViewById(R.id.notification_list);
        assertEquals(2, guestRows.getAdapter().getCount());
        // The right click comes before the tap, so the tap selects the row that delete_all then
        // removes instead of opening it.
        asGuest.onRightClick();
        // The row is found by title, since the order of the two saved notices is not assumed.
        guestRows.performItemClick(null, titles(guestRows).indexOf("停水通知"), 0);
        asGuest.findViewById(R.id.delete_all).performClick();
        assertEquals(Collections.singletonList("停电通知"), titles(guestRows));

        // logged in, the list holds the account's two notices and the shared one still kept
        MyAccountControler.getInstance().setUser(account);
        NotificationCenterActivity center = Robolectric.setupActivity(NotificationCenterActivity.class);
        ListView rows = center.findViewById(R.id.notification_list);
        // 缴费失败 is one of the account's own notices from the backend, so its arrival marks the
        // merged list as loaded.
        waitFor(() -> titles(rows).contains("缴费失败"));
        List<String> listed = titles(rows);
        assertTrue(listed.toString(), listed.contains("停电通知"));
        assertFalse("the deleted 停水通知 is listed again: " + listed, listed.contains("停水通知"));
        // Three titles: the account's two notices plus 停电通知, while the deleted 停水通知 must not come
        // back from the database or the backend.
        assertEquals(3, listed.size());
    }
}
