/*
 * Builds a BannerView inside a plain Robolectric activity and feeds it coupons whose times are set
 * relative to the current second. The countdown is read off six digit views as an hhmmss string.
 * waitFor checks it in real time, idling the main looper between checks. One test sees a card move
 * from counting to its start to counting to its end. The other checks that a card replaced by a
 * second setData, and the current card once the activity is destroyed, both stop changing.
 */
package com.seldelin.shequ.common.widght;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.model.Coupon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.concurrent.Callable;

/** The coupon banner: each card counts down to its coupon's start, then to its end. */
@RunWith(RobolectricTestRunner.class)
public class BannerViewTest {

    /** A coupon whose start is startIn seconds from now and which runs for an hour. */
    private static Coupon coupon(long startIn) {
        // All three times are whole seconds taken from the same now.
        long now = System.currentTimeMillis() / 1000;
        Coupon coupon = new Coupon();
        coupon.setName("满50减10");
        coupon.setCurrentTime(now);
        coupon.setStartTime(now + startIn);
        // End is one hour after start, so with startIn 2 the end is 3602 seconds from now.
        coupon.setEndTime(now + startIn + 3600);
        return coupon;
    }

    /** The card's countdown as hhmmss. */
    private static String shown(View card) {
        StringBuilder s = new StringBuilder();
        // Digits are read as hour tens, hour units, minute tens, minute units, second tens, second
        // units; 00:59:58 reads 005958.
        for (int id : new int[]{R.id.tv_hour_decade, R.id.tv_hour_unit, R.id.tv_min_decade, R.id.tv_min_unit,
                R.id.tv_sec_decade, R.id.tv_sec_unit}) {
            s.append(((TextView) card.findViewById(id)).getText());
        }
        return s.toString();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 8000;
        // Each round idles the main looper so posted ticks run, then sleeps 20 ms; after 8 seconds
        // the test fails with timed out.
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test(timeout = 60_000)
    public void aCardThatOpensGoesOnCountingDownToItsEnd() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BannerView banner = new BannerView(activity);
        activity.setContentView(banner);
        // The coupon starts in two seconds, so the card must pass its start well inside the
        // 8-second wait.
        banner.setData(Collections.singletonList(coupon(2)));
        final View card = banner.findViewById(R.id.timer_view);
        final TextView flag = banner.findViewById(R.id.tv_flag);
        // two seconds to the start, then the hour to the end ticks: 00:59:5x
        waitFor(() -> "距结束 ".equals(flag.getText().toString()) && shown(card).startsWith("0059"));
    }

    @Test(timeout = 60_000)
    public void replacedAndDetachedCardsStopCounting() throws Exception {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        BannerView banner = new BannerView(controller.get());
        controller.get().setContentView(banner);
        // With 600 seconds to its start, the card never reaches it during the test.
        banner.setData(Collections.singletonList(coupon(600)));
        View old = banner.findViewById(R.id.timer_view);
        // A second setData replaces the card; old still points at the first card's timer view.
        banner.setData(Collections.singletonList(coupon(600)));
        View card = banner.findViewById(R.id.timer_view);
        // Destroying the activity detaches the banner, which must stop the current card as well.
        controller.pause().stop().destroy();
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        // Snapshots are taken after a first idle and compared after 1.5 s and another idle; more
        // than a second has passed, so a card still ticking would show a changed digit.
        String oldShown = shown(old), cardShown = shown(card);
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(oldShown, shown(old));
        assertEquals(cardShown, shown(card));
    }
}
