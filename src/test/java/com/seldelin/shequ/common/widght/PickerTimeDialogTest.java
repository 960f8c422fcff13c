/*
 * Builds a PickerTimeRule, opens a PickerTimeDialog with it, lets the main looper run so the
 * dialog lays out, then presses OK without touching the wheels. The default selection on each
 * wheel is thus checked through the text and timestamp handed to OnOkListener, compared against a
 * Calendar built for tomorrow.
 */
package com.seldelin.shequ.common.widght;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.seldelin.shequ.R;
import com.seldelin.shequ.common.widght.wheelPicker.Model.PickerTimeRule;
import com.seldelin.shequ.common.widght.wheelPicker.PickerTimeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** The time picker's rule: days from startDay, times on the interval grid, OK gives text and seconds. */
@RunWith(RobolectricTestRunner.class)
public class PickerTimeDialogTest {

    @Test
    public void ruleGivesDaysAndTimes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PickerTimeRule rule = new PickerTimeRule();
        rule.setStartTime("09:10");
        rule.setEndTime("11:00");
        // The interval is in milliseconds: 30 * 60 * 1000 = 1,800,000, half an hour.
        rule.setIntervalTime(30 * 60 * 1000L);
        // With startDay 1 the first day offered is tomorrow, which is why the expected values
        // below add one day to today.
        rule.setStartDay(1);
        rule.setDayRange(3);
        // One-element arrays let the anonymous listener store results the test reads afterwards,
        // since captured locals must be effectively final.
        final String[] text = new String[1];
        final long[] seconds = new long[1];
        PickerTimeDialog dialog = new PickerTimeDialog(activity, 2, rule, new PickerTimeDialog.OnOkListener() {
            @Override
            public void onClick(String t, long timeStamp) {
                text[0] = t;
                seconds[0] = timeStamp;
            }
        });
        dialog.show();
        // Idling the looper runs the pending layout work; the heights checked next are only set
        // once layout has happened.
        shadowOf(Looper.getMainLooper()).idle();
        // both wheels and 确定 have their height
        assertTrue(dialog.findViewById(R.id.wheel_day).getHeight() > 0 && dialog.findViewById(R.id.wheel_hour).getHeight() > 0);
        assertTrue(dialog.findViewById(R.id.btn_ok).getHeight() > 0);
        dialog.findViewById(R.id.btn_ok).performClick();

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Start 09:10 with a 30-minute interval yields 09:30 as the first slot, so the default
        // text is tomorrow's day of month followed by 日09:30.
        assertEquals(tomorrow.get(Calendar.DAY_OF_MONTH) + "日09:30", text[0]);
        tomorrow.set(Calendar.HOUR_OF_DAY, 9);
        tomorrow.set(Calendar.MINUTE, 30);
        tomorrow.set(Calendar.SECOND, 0);
        tomorrow.set(Calendar.MILLISECOND, 0);
        // The listener's timestamp is in seconds, so the expected Calendar is cut to whole minutes
        // and its milliseconds divided by 1000.
        assertEquals(tomorrow.getTimeInMillis() / 1000, seconds[0]);
    }
}
