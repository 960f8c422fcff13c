/*
 * Tests the food and shopping screens against a BackendStandIn: business types, store lists, a
 * store page's cart and a new delivery address. Each screen is built from an intent carrying the
 * extras its caller would send, such as whereForm and name. Asynchronous content is awaited with
 * waitFor, which idles the main looper every 20 ms and fails after 10 seconds. searchArea is
 * static and package-visible, and the address test uses it on the activities AppStart started.
 */
package com.seldelin.shequ.activity.food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.seldelin.shequ.AppStart;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.FoodSubHomeActivity;
import com.seldelin.shequ.common.widght.ChinaPayEditView;
import com.seldelin.shequ.common.widght.CustomRecyclerView;
import com.seldelin.shequ.model.Address;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendStandIn;

/**
 * Food and shopping: a business type's stores, a store's goods and its cart, and the delivery
 * address, against the backend stand-in's data (stubs/backend/data/app/merchantProduct).
 */
@RunWith(RobolectricTestRunner.class)
public class FoodShoppingTest {
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        // A fresh backend per test, with its url published in backend.url and cleared again in
        // tearDown.
        backend = BackendStandIn.start(0);
        System.setProperty("backend.url", backend.url());
    }

    @After
    public void tearDown() {
        System.clearProperty("backend.url");
        backend.stop();
    }

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            // InterruptedException is turned into an AssertionError, so tests that call waitFor
            // need not declare it.
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** 美食外卖 on the home page: the business types, each opening its stores. */
    @Test
    public void foodSubHomeListsTheBusinessTypes() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FoodSubHomeActivity.class).putExtra("whereForm", 2);
        FoodSubHomeActivity home = Robolectric.buildActivity(FoodSubHomeActivity.class, open).setup().get();
        final RecyclerView rows = home.findViewById(R.id.recycler_view);
        // Three business types are expected. The first row's name is checked before AppStart.tap
        // opens that type's food store list.
        waitFor(() -> rows.getChildCount() == 3);
        assertEquals("美食外卖", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        AppStart.tap(rows.getChildAt(0));
        assertEquals(FoodStoreListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** 美食外卖's stores, as the food sub-home opens them, and a store's page with its dishes. */
    @Test
    public void foodStoreListShowsTheStoresAndOpensAStoresPage() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FoodStoreListActivity.class)
                .putExtra("whereForm", 1).putExtra("name", "美食外卖");
        FoodStoreListActivity list = Robolectric.buildActivity(FoodStoreListActivity.class, open).setup().get();
        final RecyclerView rows = ((CustomRecyclerView) list.findViewById(R.id.store_list)).getRecycler();
        // Three children are expected. The store at index 1 opens its page with the id extra 401.
        waitFor(() -> rows.getChildCount() == 3);
        assertEquals("老成都面馆", ((TextView) rows.getChildAt(1).findViewById(R.id.name)).getText().toString());
        AppStart.tap(rows.getChildAt(1));
        Intent page = shadowOf(list).getNextStartedActivity();
        assertEquals(401, page.getIntExtra("id", 0));
        FoodStorePageActivity store = Robolectric.buildActivity(FoodStorePageActivity.class, page).setup().get();
        // The wait ends when the store page's tab layout becomes visible.
        waitFor(() -> store.findViewById(R.id.tab_layout).getVisibility() == View.VISIBLE);
    }

    /** As the food sub-home opens a business type with several stores. */
    @Test
    public void storeListShowsTheTypesStoresAndOpensOne() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), StoreListActivity.class)
                .putExtra("whereForm", 2).putExtra("name", "洗衣");
        StoreListActivity list = Robolectric.buildActivity(StoreListActivity.class, open).setup().get();
        final RecyclerView rows = ((CustomRecyclerView) list.findViewById(R.id.store_list)).getRecycler();
        // Three children are expected, and the test treats the child at index 1 as the first
        // store.
        waitFor(() -> rows.getChildCount() == 3);

        assertEquals("满30元免配送费", text(list, R.id.remind_text));
        View first = rows.getChildAt(1);
        assertEquals("邻家洗衣店", ((TextView) first.findViewById(R.id.name)).getText().toString());
        // Each row's hours join the opening time, the store_list_tv_item_end_time_prefix string
        // and the closing time. For the row at index 2 this gives 09:00 and 02:00 around the
        // prefix.
        assertEquals("09:00-" + list.getString(R.string.store_list_tv_item_end_time_prefix) + "02:00",
                ((TextView) rows.getChildAt(2).findViewById(R.id.time)).getText().toString());

        first.performClick();
        Intent page = shadowOf(list).getNextStartedActivity();
        assertEquals(StorePageActivity.class.getName(), page.getComponent().getClassName());
        // The tapped store opens StorePageActivity with id 301, the same id the cart test opens
        // directly.
        assertEquals(301, page.getIntExtra("id", 0));
    }

    /** Adding and removing a good: the cart's count and total follow. */
    @Test
    public void storePageCartFollowsAddAndRemove() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), StorePageActivity.class)
                .putExtra("id", 301).putExtra("judge", true);
        StorePageActivity page = Robolectric.buildActivity(StorePageActivity.class, open).setup().get();
        // The goods list may not exist until the page has loaded, so the wait checks for it before
        // counting its two rows.
        waitFor(() -> page.findViewById(R.id.goods_list) != null
                && ((RecyclerView) page.findViewById(R.id.goods_list)).getChildCount() == 2);
        RecyclerView goods = (RecyclerView) page.findViewById(R.id.goods_list);
        View shirt = goods.getChildAt(0);
        assertEquals("衬衫干洗", ((TextView) shirt.findViewById(R.id.name)).getText().toString());

        shirt.findViewById(R.id.add).performClick();
        shirt.findViewById(R.id.add).performClick();
        goods.getChildAt(1).findViewById(R.id.add).performClick();
        // Two shirts and one of the second good total 60.0; removing a shirt leaves 47.5. So a
        // shirt costs 12.5 and the second good 35, since 2 × 12.5 + 35 = 60.
        assertEquals("3", text(page, R.id.number_view));
        assertEquals("60.0元", text(page, R.id.price_total));

        shirt.findViewById(R.id.minus).performClick();
        assertEquals("2", text(page, R.id.number_view));
        assertEquals("47.5元", text(page, R.id.price_total));
    }

    /** On the address search on top: types the area and taps its first place; the host returns it. */
    static void searchArea(List<Activity> started, String area) {
        // The search must be on top of the activities AppStart started. The first settle gives the
        // typed area time to bring up places, and the second gives the chosen place time to be
        // returned to the caller.
        AddressSearchActivity search = (AddressSearchActivity) AppStart.top(started);
        ((EditText) search.findViewById(R.id.address)).setText(area);
        AppStart.settle(started, Duration.ofMillis(500));
        AppStart.tap(((ListView) search.findViewById(R.id.search_address)).getChildAt(0));
        AppStart.settle(started, Duration.ofMillis(500));
    }

    /** A new delivery address: an empty name shows the code's message, a full one is saved. */
    @Test
    public void addAddressChecksTheNameAndSaves() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AddAddressActivity.class);
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class, open).setup().get();

        // Saving with no name shows the contact hint in the custom toast and keeps the screen
        // open.
        add.findViewById(R.id.save).performClick();
        assertEquals(add.getString(R.string.add_address_toast_contract), toastText());
        assertFalse(add.isFinishing());

        ((ChinaPayEditView) add.findViewById(R.id.china_et_name)).setText("张三");
        // The area field opens AddressSearchActivity for a result. peek checks the intent without
        // taking it, so AppStart.startNext can host that screen.
        AppStart.tap(add.findViewById(R.id.area));
        assertEquals(AddressSearchActivity.class.getName(),
                shadowOf(add).peekNextStartedActivityForResult().intent.getComponent().getClassName());
        // the host opens the search; the area typed and its first place taken, it returns it
        List<Activity> started = new ArrayList<>();
        AppStart.startNext(started);
        searchArea(started, "幸福小区");
        assertEquals("幸福小区", text(add, R.id.area));
        ((ChinaPayEditView) add.findViewById(R.id.address)).setText("3栋201");
        add.findViewById(R.id.save).performClick();
        // With name, area and detail filled but no phone, save asks for a telephone instead.
        assertEquals(add.getString(R.string.add_address_toast_edit_tel), toastText());

        ((ChinaPayEditView) add.findViewById(R.id.phone)).setText("13800000001");
        add.findViewById(R.id.save).performClick();
        // A full form finishes the screen. The address goes back as saveAddress in the result
        // intent, and exactly one Address is stored through CommonUtils.getDbUtils.
        assertTrue(add.isFinishing());
        Address saved = (Address) shadowOf(add).getResultIntent().getSerializableExtra("saveAddress");
        assertEquals("幸福小区", saved.getAddress());
        assertEquals("3栋201", saved.getDetailAddress());
        assertEquals(1, com.seldelin.shequ.common.utils.CommonUtils.getDbUtils(add).findAll(Address.class).size());
    }

    private static String toastText() {
        // The toast shows a custom view, so its text is read from that view's tipTextView.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tipTextView)).getText().toString();
    }
}
