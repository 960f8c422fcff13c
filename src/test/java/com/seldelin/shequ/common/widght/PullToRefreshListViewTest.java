/*
 * Exercises PullToRefreshListView with synthetic touch gestures. A laid-out view holding three
 * rows receives a down, ten moves and an up, and OnRefreshListener2 counters record which end
 * asked for data. The steps depend on state carried between them: a refresh stays active until
 * onRefreshComplete is called and blocks later pulls, and setMode changes which directions are
 * honoured.
 */
package com.seldelin.shequ.common.widght;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.seldelin.shequ.common.widght.pulltorefresh.PullToRefreshBase;
import com.seldelin.shequ.common.widght.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A pull down at the top asks for a refresh, a pull up at the end for more, as the mode allows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullToRefreshListViewTest {

    /**
     * Bumped by the listener, one per pull-down and pull-up request; these are fields because the
     * anonymous listener cannot change locals.
     */
    private int downs, ups;

    /**
     * Sends one gesture at x = 100: ACTION_DOWN at fromY, ten evenly spaced ACTION_MOVE events 20
     * ms apart, then ACTION_UP at toY 300 ms after the down. For 100 to 700 the moves run 160,
     * 220, and so on up to 700.
     */
    private void pull(PullToRefreshListView view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            float y = fromY + (toY - fromY) * i / 10;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void pullsCallRefreshAndLoadMore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshListView view = new PullToRefreshListView(activity, PullToRefreshBase.Mode.BOTH);
        view.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"a", "b", "c"}));
        view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                downs++;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                ups++;
            }
        });
        activity.setContentView(view);
        // Measuring and laying out at 480 by 800 gives the view real bounds, so its touch handling
        // has a size to work with before any gesture is sent.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);

        // A 600-pixel drag down passes the refresh height, and the view is still refreshing after
        // release.
        pull(view, 100, 700);
        assertEquals(1, downs);
        assertEquals(true, view.isRefreshing());
        // While refreshing, further pulls are ignored.
        pull(view, 100, 700);
        assertEquals(1, downs);
        // Ending the refresh is needed before the next pull, since a refresh in progress makes the
        // view ignore pulls.
        view.onRefreshComplete();

        // Dragging up from 700 to 100 asks for more at the end and bumps ups.
        pull(view, 700, 100);
        assertEquals(1, ups);
        // Completing again clears the refreshing state so the short pull that follows is judged on
        // its height alone.
        view.onRefreshComplete();

        // A short pull is let go before the refresh height: nothing happens.
        pull(view, 100, 130);
        assertEquals(1, downs);

        // PULL_FROM_END honours only upward pulls, so the same long drag down leaves downs at 1.
        view.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pull(view, 100, 700);
        assertEquals(1, downs);

        // DISABLED turns off both directions: an upward drag that counted before now leaves ups at
        // 1.
        view.setMode(PullToRefreshBase.Mode.DISABLED);
        pull(view, 700, 100);
        assertEquals(1, ups);
    }
}
