/*
 * Checks two property-service screens with BackendStandIn answering: the notice list reached from
 * ServeActivity's notice row, and the comment list for group 5. setUp gives the logged-in user one
 * empty HeXinCard and house 11 before any screen is built. Each test waits for the adapter to
 * fill, then checks the first row's text and its date format.
 */
package com.seldelin.shequ.activity.houseServe;

import static com.seldelin.shequ.activity.houseServe.HouseScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.seldelin.shequ.AppStart;
import com.seldelin.shequ.R;
import com.seldelin.shequ.common.widght.CustomRecyclerView;
import com.seldelin.shequ.common.widght.pulltorefresh.PullToRefreshListView;
import com.seldelin.shequ.model.HeXinCard;
import com.seldelin.shequ.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import backend.BackendStandIn;

/** The property service screen: its house's notices, and the residents' comments on the service. */
@RunWith(RobolectricTestRunner.class)
public class ServeActivityTest {
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = HouseScreens.startBackend();
        User user = HouseScreens.logIn();
        // The card and house are set on the same User object logIn registered as the current user.
        user.setCards(Collections.singletonList(new HeXinCard()));
        user.setHouses(Collections.singletonList(HouseScreens.house(11, "3-201")));
    }

    @After
    public void tearDown() {
        System.clearProperty("backend.url");
        backend.stop();
    }

    @Test
    public void showsTheHouseNoticesWithTheirDates() {
        ServeActivity serve = Robolectric.setupActivity(ServeActivity.class);
        AppStart.tap(serve.findViewById(R.id.notice_layout));
        Intent open = shadowOf(serve).getNextStartedActivity();
        // The notice row passes way 1 when it starts the notice screen.
        assertEquals(1, open.getIntExtra("way", 0));
        ServeNoticeActionActivity notices = Robolectric.buildActivity(ServeNoticeActionActivity.class, open).setup().get();
        RecyclerView list = ((CustomRecyclerView) notices.findViewById(R.id.list_view)).getRecycler();
        // The adapter is null until the reply arrives; at least two items and one laid-out child
        // are needed before row 0 is read.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2 && list.getChildCount() > 0);
        assertEquals("停水通知", ((TextView) list.getChildAt(0).findViewById(R.id.notice_name)).getText().toString());
        String time = ((TextView) list.getChildAt(0).findViewById(R.id.notice_time)).getText().toString();
        // The time must be month-day and hour:minute with no year, such as 05-03 09:30; on failure
        // the message shows the actual text.
        assertTrue(time, time.matches("\\d\\d-\\d\\d \\d\\d:\\d\\d"));
    }

    @Test
    public void listsTheCommentsOnTheServiceWithTheirDates() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServeAppraiseListActivity.class).putExtra("groupid", 5);
        ServeAppraiseListActivity comments = Robolectric.buildActivity(ServeAppraiseListActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) comments.findViewById(R.id.house_service_comment)).getRefreshableView();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
        // getView builds row 0 straight from the adapter, so the ListView needs no layout pass.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("维修师傅来得很快，服务周到。", ((TextView) row.findViewById(R.id.appraiseListItemReplyContent)).getText().toString());
        String date = ((TextView) row.findViewById(R.id.appraiseListItemDate)).getText().toString();
        // Comment dates carry a four-digit year, unlike the notice times above.
        assertTrue(date, date.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
    }
}
