/*
 * Tests the shake-for-red-packet screen and its records screen against a BackendStandIn. waitFor
 * polls a condition, idling the main looper and sleeping 20 ms between checks, and fails after 10
 * seconds. This lets asynchronous answers be applied before each assertion. The last test replaces
 * the backend with one built on a data directory that does not exist, so the draw fails.
 */
package com.seldelin.shequ.activity.competeLuck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.seldelin.shequ.R;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStandIn;

/** 摇一摇抢红包: a draw shows its result and the count, and the records list the packets won. */
@RunWith(RobolectricTestRunner.class)
public class SwingRedPacketActivityTest {
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        // A fresh backend per test, with its url published in backend.url. tearDown clears the
        // property and stops whichever backend the test left in the field.
        backend = BackendStandIn.start(0);
        System.setProperty("backend.url", backend.url());
    }

    @After
    public void tearDown() {
        System.clearProperty("backend.url");
        backend.stop();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void swingDrawsAPacketAndShowsTheCount() throws Exception {
        SwingRedPacketActivity swing = Robolectric.setupActivity(SwingRedPacketActivity.class);
        TextView people = swing.findViewById(R.id.tv_swing_people);
        TextView result = swing.findViewById(R.id.tv_swing_result);
        TextView count = swing.findViewById(R.id.tv_swing_count);
        // The other players' line and the running count both load when the screen opens, so the
        // test waits until neither is empty.
        waitFor(() -> count.length() > 0 && people.length() > 0);
        assertEquals("138****0001 正在摇红包", people.getText().toString());
        assertEquals("已摇3次，共抢到12.50元", count.getText().toString());

        swing.findViewById(R.id.iv_swing).performClick();
        // A draw replaces the result text, so the wait is for the text that begins with the
        // congratulation.
        waitFor(() -> result.getText().toString().startsWith("恭喜"));
        assertEquals("恭喜您抢到2.50元红包", result.getText().toString());

        // The top bar's right action opens the records screen.
        swing.onRightClick();
        assertEquals(RedPacketRecordActivity.class.getName(),
                shadowOf(swing).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recordsListThePacketsAndTheTotal() throws Exception {
        RedPacketRecordActivity records = Robolectric.setupActivity(RedPacketRecordActivity.class);
        TextView total = records.findViewById(R.id.tv_record_total);
        ListView list = ((com.seldelin.shequ.common.widght.pulltorefresh.PullToRefreshListView)
                records.findViewById(R.id.listview_content)).getRefreshableView();
        // Waits for the total and for an adapter with at least one row. Row 1 is then built
        // through the adapter's getView with no recycled view, not read from the list's children.
        waitFor(() -> total.length() > 0 && list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals("12.5", total.getText().toString());
        TextView amount = list.getAdapter().getView(1, null, list).findViewById(R.id.tv_record_amount);
        assertEquals("10.00元", amount.getText().toString());
    }

    @Test
    public void aFailedDrawClearsTheWaitingText() throws Exception {
        // The backend from setUp is stopped and replaced. The replacement is started with listen
        // and its url published by hand, mirroring setUp.
        backend.stop();
        backend = new BackendStandIn(new java.io.File("/nonexistent-data"));
        backend.listen(0);
        System.setProperty("backend.url", backend.url());
        SwingRedPacketActivity swing = Robolectric.setupActivity(SwingRedPacketActivity.class);
        TextView result = swing.findViewById(R.id.tv_swing_result);
        swing.findViewById(R.id.iv_swing).performClick();
        // Right after the click, before the failed answer is handled, the waiting text is shown.
        assertEquals("正在摇红包…", result.getText().toString());
        // Once the failure is handled, the result text is emptied.
        waitFor(() -> result.length() == 0);
    }
}
