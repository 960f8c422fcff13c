package com.seldelin.shequ.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.seldelin.shequ.AppStart;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.life.StoreInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStandIn;

/** 和信送: the stores that give red packets, and the rules page behind the top bar. */
@RunWith(RobolectricTestRunner.class)
public class HeXinGiveActivityTest {
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = BackendStandIn.start(0);
        System.setProperty("backend.url", backend.url());
    }

    @After
    public void tearDown() {
        System.clearProperty("backend.url");
        backend.stop();
    }

    @Test
    public void listsTheGivingStores() throws Exception {
        HeXinGiveActivity give = Robolectric.setupActivity(HeXinGiveActivity.class);
        ListView stores = give.findViewById(R.id.give_stores);
        long end = System.currentTimeMillis() + 10000;
        // Polls for up to 10 s: idle() runs what worker threads have posted, and the sleep gives
        // them time to post; fewer than 2 rows by then fails.
        while (stores.getAdapter().getCount() < 2) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        TextView profit = stores.getAdapter().getView(0, null, stores).findViewById(R.id.highest_profit);
        assertEquals("红包3元", profit.getText().toString());

        // Child 2 of the bar; tap lays the window out first and fails on a hidden or zero-sized
        // view.
        AppStart.tap(((android.view.ViewGroup) give.findViewById(R.id.top_bar)).getChildAt(2));
        assertEquals(HeXinGiveIssueActivity.class.getName(),
                shadowOf(give).getNextStartedActivity().getComponent().getClassName());
        // the store list under the bar has its height (the tap above laid the screen out)
        assertTrue(stores.getChildAt(0).getHeight() > 0);
        // Calls the item click listener directly with position 0 and id 0, with no touch.
        stores.performItemClick(stores.getChildAt(0), 0, 0);
        assertEquals(StoreInfoActivity.class.getName(),
                shadowOf(give).getNextStartedActivity().getComponent().getClassName());
    }
}
