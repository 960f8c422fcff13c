/*
 * Starts a BackendStandIn on a free port and publishes its address as the backend.url property
 * before the screen is built; each test then clears the property and stops the backend.
 */
package com.seldelin.shequ.activity.business;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.model.City;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStandIn;

/** Choosing a business circle on the city screen. */
@RunWith(RobolectricTestRunner.class)
public class SelectCityActivityTest {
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
    public void theAllEntryIsChosen() {
        SelectCityActivity select = Robolectric.buildActivity(SelectCityActivity.class, new Intent()).setup().get();
        ListView list = select.findViewById(R.id.city_list);
        // Clicking the row at position 0 must finish the screen with RESULT_OK and a City extra
        // named "city" whose id is "0".
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertEquals("0", ((City) shadowOf(select).getResultIntent().getSerializableExtra("city")).getId());
    }
}
