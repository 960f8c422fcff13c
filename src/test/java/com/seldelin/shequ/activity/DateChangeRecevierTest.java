/*
 * Sends the system's date change broadcast through the running Application and runs the main
 * looper so the receiver can take it. It then checks the exact messages logged under the
 * receiver's tag.
 */
package com.seldelin.shequ.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.seldelin.shequ.VolleyApplication;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The system's date change broadcast reaches the receiver that the manifest declares for it.
 */
@RunWith(RobolectricTestRunner.class)
public class DateChangeRecevierTest {

    /**
     * Only the message texts, in logging order; the list's toString gives "[a, b]", so the
     * assertion also fails on any extra or reordered message.
     */
    private List<String> logged() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DateChangeRecevier")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void dateChangeIsTakenByTheReceiver() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof VolleyApplication);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        // Broadcasts are delivered on the main looper, so nothing is logged until it runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[---onReceive() start!---, ---DATE_CHANGED!---]", logged().toString());
    }
}
