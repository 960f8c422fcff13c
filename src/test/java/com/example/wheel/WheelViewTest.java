/*
 * Robolectric test for WheelView: inflates the wheel_picker layout in a bare Activity, gives the
 * hour wheel four time strings and lays it out at 480 pixels wide. It then checks the selection
 * after a programmatic scroll and after one long drag in each direction.
 */
package com.example.wheel;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.example.wheel.adapter.ArrayWheelAdapter;
import com.seldelin.shequ.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The wheel, inflated from res/layout/wheel_picker.xml, shows its items and reports what a scroll selects. */
@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    /**
     * Fakes a finger drag: one down event, ten moves spaced evenly from fromY to toY at 50 ms
     * steps, then an up 2000 ms after the down. For 700 to 0 the moves land at 630, 560, and so on
     * down to 0. Idling the main looper runs any queued scroll work before the caller reads the
     * selection.
     */
    private void drag(WheelView wheel, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / 10, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 50, toY, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void showsItemsAndReportsScrolledItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View root = LayoutInflater.from(activity).inflate(R.layout.wheel_picker, null);
        activity.setContentView(root);
        WheelView wheel = (WheelView) root.findViewById(R.id.wheel_hour);
        wheel.setAdapter(new ArrayWheelAdapter(new String[]{"09:00", "09:30", "10:00", "10:30"}));
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 480, root.getMeasuredHeight());

        assertEquals("09:00", wheel.getCurrentItemString());
        wheel.scrollToIndex(2);
        assertEquals("10:00", wheel.getCurrentItemString());
        // A long drag upwards stops at the last item, a long drag down at the first.
        drag(wheel, 700, 0);
        assertEquals("10:30", wheel.getCurrentItemString());
        // The index of the last of four items, 3, matching the "10:30" string.
        assertEquals(3, wheel.getCurrentValue());
        drag(wheel, 0, 700);
        assertEquals("09:00", wheel.getCurrentItemString());
    }
}
