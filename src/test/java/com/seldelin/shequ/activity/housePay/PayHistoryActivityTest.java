/*
 * Opens the payment records from the water account list. The test checks that the record request
 * asks for the water accounts' type, that the backend's two records fill the list, and the toolbar
 * title. It reuses the account-list helpers of PayAddAccountActivityTest and the same backend and
 * login setup.
 */
package com.seldelin.shequ.activity.housePay;

import static com.seldelin.shequ.activity.housePay.PayAddAccountActivityTest.openWaterList;
import static com.seldelin.shequ.activity.housePay.PayAddAccountActivityTest.row;
import static com.seldelin.shequ.activity.housePay.PayHouseCostActivityTest.follow;
import static com.seldelin.shequ.activity.houseServe.HouseScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.houseServe.HouseScreens;
import com.seldelin.shequ.common.widght.CustomRecyclerView;
import com.seldelin.shequ.common.widght.CustomToolBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStandIn;

/**
 * The payment records, opened from the add row of an account list.
 */
@RunWith(RobolectricTestRunner.class)
public class PayHistoryActivityTest {
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = HouseScreens.startBackend();
        HouseScreens.logIn().setIsBind(1);
    }

    @After
    public void tearDown() {
        System.clearProperty("backend.url");
        backend.stop();
    }

    @Test
    public void theRecordsOfTheTypeAreListed() {
        PayListActivity list = openWaterList();
        // The history button is on row 1, the add row, not on an account row.
        row(list, 1).findViewById(R.id.tv_account_history).performClick();
        PayHistoryActivity history = follow(list, PayHistoryActivity.class);
        // The records load asynchronously, and the loading dialog closing marks them done.
        waitFor(() -> !history.loadingDialog.isShowing());

        // Type 6 is the same type the water account is bound with in PayAddAccountActivityTest.
        assertTrue(backend.posted("/app/lifeCard/getPayRecord").contains("\"type\":6"));
        // The records sit in the inner RecyclerView of the custom widget, reached through
        // getRecycler.
        RecyclerView recycler = ((CustomRecyclerView) history.findViewById(R.id.recycler)).getRecycler();
        assertEquals(2, recycler.getAdapter().getItemCount());
        assertEquals("生活缴费记录", ((CustomToolBar) history.findViewById(R.id.top_bar)).getCenterView().getText().toString());
    }
}
