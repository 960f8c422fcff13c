/*
 * Checks the wallet screen and its profit-details screen against a backend whose address is
 * published through the backend.url property. One test polls the main looper until the wallet's
 * balance and profit leave their 0.00 placeholder, then checks the values and the intents its two
 * rows start. The other opens the profit details directly and reads the first row of its list.
 */
package com.seldelin.shequ.activity.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.pay.PayScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendStandIn;

/** 我的钱包: the balance and the returned profit, and the way on to the records and profit details. */
@RunWith(RobolectricTestRunner.class)
public class WalletActivityTest {
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        // 0 is passed as the port, and the address actually used is read back through url().
        backend = BackendStandIn.start(0);
        System.setProperty("backend.url", backend.url());
    }

    @After
    public void tearDown() {
        System.clearProperty("backend.url");
        backend.stop();
    }

    @Test
    public void profitDetailsShowTheirDates() {
        // The amount is passed in the same profit extra the wallet's profit row sets.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ReturnProfitActivity.class).putExtra("profit", "36.00");
        ReturnProfitActivity details = Robolectric.buildActivity(ReturnProfitActivity.class, open).setup().get();
        ListView list = details.findViewById(R.id.return_listview);
        // The list has header views, so its adapter is a HeaderViewListAdapter and the rows come
        // from the wrapped adapter.
        ListAdapter cards = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Rows load asynchronously; the test expects exactly two.
        PayScreens.waitFor(() -> cards.getCount() == 2);
        String date = ((TextView) cards.getView(0, null, list).findViewById(R.id.date)).getText().toString();
        // The message argument shows the actual text if the date is not in the form 2024-05-0N.
        assertTrue(date, date.matches("2024-05-0\\d"));
    }

    @Test
    public void showsTheWalletAndOpensTheProfitDetails() throws Exception {
        WalletActivity wallet = Robolectric.setupActivity(WalletActivity.class);
        TextView profit = wallet.findViewById(R.id.tv_wallet_profit);
        TextView balance = wallet.findViewById(R.id.tv_wallet_balance);
        // Ten-second deadline; both fields show 0.00 until the reply is shown, so the loop waits
        // for both.
        long end = System.currentTimeMillis() + 10000;
        while (profit.getText().toString().equals("0.00") || balance.getText().toString().equals("0.00")) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling runs callbacks posted to the main looper; the sleep gives the request thread
            // time between rounds.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("128.50", balance.getText().toString());
        assertEquals("36.00", profit.getText().toString());

        wallet.findViewById(R.id.layout_wallet_profit).performClick();
        Intent next = shadowOf(wallet).getNextStartedActivity();
        assertEquals(ReturnProfitActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("36.00", next.getStringExtra("profit"));
        wallet.findViewById(R.id.layout_wallet_record).performClick();
        assertEquals(WalletRecordActivity.class.getName(),
                shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
    }
}
