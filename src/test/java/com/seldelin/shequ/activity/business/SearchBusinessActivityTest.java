/*
 * Drives two store screens under Robolectric against a BackendStandIn started for each test. The
 * first is the search screen reached from the life home's top bar action. The second is the screen
 * for reporting wrong data in a store. The prompt and waitFor helpers are shared with
 * HomeLifeActivityTest.
 */
package com.seldelin.shequ.activity.business;

import static com.seldelin.shequ.activity.life.HomeLifeActivityTest.prompt;
import static com.seldelin.shequ.activity.life.HomeLifeActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.seldelin.shequ.AppStart;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.life.HomeLifeActivity;
import com.seldelin.shequ.common.widght.CustomRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStandIn;

/** Searching stores by keyword from the life home, and reporting an error in a store's data. */
@RunWith(RobolectricTestRunner.class)
public class SearchBusinessActivityTest {
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own backend and publishes its url in the backend.url system property.
        // tearDown clears the property before stopping the backend, so no test sees another test's
        // address.
        backend = BackendStandIn.start(0);
        System.setProperty("backend.url", backend.url());
    }

    @After
    public void tearDown() {
        System.clearProperty("backend.url");
        backend.stop();
    }

    @Test
    public void searchesStoresByKeyword() throws Exception {
        HomeLifeActivity home = Robolectric.setupActivity(HomeLifeActivity.class);
        home.onRightClick();
        // The search screen is built from the intent the home actually started, so it gets
        // whatever extras the home put on it.
        Intent intent = shadowOf(home).getNextStartedActivity();
        final SearchBusinessActivity search = Robolectric.buildActivity(SearchBusinessActivity.class, intent).setup().get();

        // With the keyword field still empty, the search must refuse and show only the empty-input
        // prompt.
        search.findViewById(R.id.btn_search).performClick();
        assertEquals(search.getString(R.string.search_business_input_empty), prompt());

        ((EditText) search.findViewById(R.id.et_words)).setText("川菜");
        search.findViewById(R.id.btn_search).performClick();
        // Results arrive asynchronously, so the check polls until the list exists and its adapter
        // holds exactly one store for the keyword.
        waitFor(() -> {
            CustomRecyclerView list = search.findViewById(R.id.recycler);
            return list != null && list.getRecycler().getAdapter().getItemCount() == 1;
        });
    }

    @Test
    public void reportsAnErrorInAStoresData() throws Exception {
        Intent intent = new Intent().putExtra("storeId", 101);
        final BusinessErrorActivity report = Robolectric.buildActivity(BusinessErrorActivity.class, intent).setup().get();
        final RecyclerView kinds = report.findViewById(R.id.recycler);
        // The error kinds load asynchronously and three rows are expected. Tapping the row at
        // index 1 fills the error text with that kind's label.
        waitFor(() -> kinds.getChildCount() == 3);
        kinds.getChildAt(1).performClick();
        assertEquals("电话错误", ((EditText) report.findViewById(R.id.et_error)).getText().toString());

        AppStart.tap(report.findViewById(R.id.btn_send));
        // Sending closes the screen and shows the success hint. The body posted to the correction
        // endpoint must carry the chosen kind's text.
        waitFor(() -> report.isFinishing());
        assertEquals(report.getString(R.string.business_error_success_hint), prompt());
        assertTrue(backend.posted("/app/merchant/merchantCorrection").contains("电话错误"));
    }
}
