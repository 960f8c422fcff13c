/*
 * Tests the life-service screens against a BackendStandIn published as backend.url before each
 * test. Some tests go through the whole app from launch with AppStart, tapping views and settling
 * for a set time. Others build single screens with Robolectric and poll with the local waitFor
 * until the backend's answers have been handled. Screens link up by reading the intent each one
 * starts and building the next screen from it, or by taking the top of the started list. Requests
 * are checked through the backend's record of posted bodies. The current user is reset in tearDown
 * because some tests log in.
 */
package com.seldelin.shequ.activity.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.seldelin.shequ.AppStart;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.ImageViewActivity;
import com.seldelin.shequ.activity.TabActivity;
import com.seldelin.shequ.activity.campusCharge.CampusWebTopBarActivity;
import com.seldelin.shequ.activity.housePay.PropertyHomeActivity;
import com.seldelin.shequ.activity.business.BigStoreListActivity;
import com.seldelin.shequ.activity.business.SearchBusinessActivity;
import com.seldelin.shequ.activity.pay.PayScreens;
import com.seldelin.shequ.common.widght.CustomRecyclerView;
import com.seldelin.shequ.model.BusinessMerchant;
import com.seldelin.shequ.model.LifeType;
import com.seldelin.shequ.model.User;
import com.seldelin.shequ.service.ServiceProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendStandIn;

/**
 * Life services: the types on the life home, the stores of a type nearby, a store's detail with
 * its map, comments, favourite and error report, and the comment form's check.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeLifeActivityTest {
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = BackendStandIn.start(0);
        System.setProperty("backend.url", backend.url());
    }

    @After
    public void tearDown() {
        // Replacing the user with a fresh one logs out any user a test set, such as the user with
        // id 1001 or the one PayScreens.logIn sets up.
        ServiceProvider.getUserService().setCurrentUser(new User()); // the next test starts logged out
        System.clearProperty("backend.url");
        backend.stop();
    }

    /**
     * Calls done before each round, so a condition that is already true returns at once without
     * idling the looper. Otherwise it runs the main looper's queued tasks and sleeps 20 ms,
     * failing with "timed out" once 10 s have passed. Exceptions from done propagate unchanged.
     */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The text of ToastDialogUtils.showPrompt's toast. */
    public static String prompt() {
        // Fails with a NullPointerException if no toast has been shown yet.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tipTextView)).getText().toString();
    }

    @Test(timeout = 120_000)
    public void theLifeTabsTilesShowUnderItsBannerAndOpenTheirScreens() throws Exception {
        List<Activity> started = new ArrayList<>();
        TabActivity tabs = openLifeTab(started);
        RecyclerView tiles = tabs.findViewById(R.id.recycler_view);
        // The life tab shows five tiles. The first opens PropertyHomeActivity, which receives a
        // pageName extra naming its route.
        assertEquals(5, tiles.getAdapter().getItemCount());
        AppStart.tap(tiles.getChildAt(0));
        AppStart.settle(started, Duration.ofMillis(250));
        // The screen opened last is the last entry in the list AppStart fills as activities start.
        Activity pay = started.get(started.size() - 1);
        assertEquals(PropertyHomeActivity.class, pay.getClass());
        assertEquals("生活->便民缴费", pay.getIntent().getStringExtra("pageName"));
    }

    @Test(timeout = 120_000)
    public void theLifeTabsBannerOpensItsAdOnATapOnItsMiddle() {
        List<Activity> started = new ArrayList<>();
        TabActivity tabs = openLifeTab(started);
        // the banner starts on its second ad (本周优惠, goType 1: the image viewer)
        AppStart.tap(tabs.findViewById(R.id.advertisement_layout));
        AppStart.settle(started, Duration.ofMillis(250));
        assertEquals(ImageViewActivity.class, started.get(started.size() - 1).getClass());
    }

    @Test(timeout = 120_000)
    public void theCampusPageOpensFromItsLifeTile() {
        // The campus tile needs a logged-in user. The page is opened with the URL given in its
        // "url" extra.
        PayScreens.logIn();
        List<Activity> started = new ArrayList<>();
        TabActivity tabs = openLifeTab(started);
        // the tiles show only images; 校园卡 is getLifeButton's fourth
        RecyclerView tiles = tabs.findViewById(R.id.recycler_view);
        AppStart.tap(tiles.getChildAt(3));
        AppStart.settle(started, Duration.ofMillis(250));
        Activity campus = started.get(started.size() - 1);
        assertEquals(CampusWebTopBarActivity.class, campus.getClass());
        assertEquals("http://school.portal.example/card.html", campus.getIntent().getStringExtra("url"));
    }

    @Test(timeout = 120_000)
    public void aStoreRowOpensItsStoreWhoseMapNavigatesThroughTheAppStore() {
        List<Activity> started = new ArrayList<>();
        CustomRecyclerView stores = openStoreList(started).findViewById(R.id.store_list);
        // The intent's "store" extra must carry the same merchant name the tapped row shows.
        AppStart.tap(stores.getRecycler().getChildAt(0));
        AppStart.settle(started, Duration.ofMillis(800));
        Activity store = started.get(started.size() - 1);
        assertEquals(StoreDetailActivity.class, store.getClass());
        assertEquals(((BusinessMerchant) store.getIntent().getSerializableExtra("store")).getMerchantName(),
                ((TextView) stores.getRecycler().getChildAt(0).findViewById(R.id.business_name)).getText().toString());
        AppStart.tap(store.findViewById(R.id.store_detail_address));
        AppStart.settle(started, Duration.ofMillis(250));
        Activity map = AppStart.top(started);
        assertEquals(MapActivity.class, map.getClass());
        // 导航 with no map app opens the phone's app store
        AppStart.tap(map.findViewById(R.id.view_go_to));
        assertEquals("market://details?id=com.baidu.BaiduMap", shadowOf(map).getNextStartedActivity().getDataString());
    }

    @Test(timeout = 120_000)
    public void theStoreFiltersChoiceIsAskedForOnItsConfirm() throws Exception {
        List<Activity> started = new ArrayList<>();
        Activity list = openStoreList(started);
        AppStart.tap(list.findViewById(R.id.sift_layout));
        AppStart.settle(started, Duration.ofMillis(600));
        // each price shown can be chosen
        for (int id : new int[]{R.id.bu_xian_text, R.id.wu_shi_text, R.id.yi_bai_text, R.id.liang_bai_text,
                R.id.san_bai_text, R.id.wu_bai_text, R.id.yi_qian_text, R.id.da_yu_yi_qian_text}) {
            View price = list.findViewById(id);
            price.performClick();
            // A price that is not shown is skipped. A shown one must become selected when clicked,
            // and a failure names the view by its resource entry name.
            assertTrue(list.getResources().getResourceEntryName(id), !price.isShown() || price.isSelected());
        }
        AppStart.tap(list.findViewById(R.id.ssl_hui));
        AppStart.tap(list.findViewById(R.id.commit_text));
        AppStart.settle(started, Duration.ofMillis(250));
        // Ticking ssl_hui and confirming sends the store-list request again, now with
        // isPreferential "1" in its posted body.
        waitFor(() -> backend.posted("/app/merchant/merchantLists").contains("\"isPreferential\":\"1\""));
    }

    /** From the start: the 生活 tab. */
    private static TabActivity openLifeTab(List<Activity> started) {
        // Launches the app to the tab screen, then switches to the 生活 tab via R.id.bottom_service,
        // giving the switch 500 ms to settle.
        TabActivity tabs = AppStart.launchToTabs(started);
        AppStart.tap(tabs.findViewById(R.id.bottom_service));
        AppStart.settle(started, Duration.ofMillis(500));
        return tabs;
    }

    private static Activity openStoreList(List<Activity> started) {
        // Opens the life types from the tab screen's R.id.tv_shop, then the store list of the
        // first type shown in the grid. Each step is settled and the list screen is returned.
        TabActivity tabs = AppStart.launchToTabs(started);
        AppStart.tap(tabs.findViewById(R.id.tv_shop));
        AppStart.settle(started, Duration.ofMillis(500));
        GridView types = started.get(started.size() - 1).findViewById(R.id.life_type_grid);
        AppStart.tap(types.getChildAt(0));
        AppStart.settle(started, Duration.ofMillis(500));
        return started.get(started.size() - 1);
    }

    @Test
    public void listsTheStoresOfATypeNearby() throws Exception {
        final HomeLifeActivity home = Robolectric.setupActivity(HomeLifeActivity.class);
        final GridView types = home.findViewById(R.id.life_type_grid);
        // The type grid is filled only after the backend answers. This backend gives two types,
        // and the first is 美食.
        waitFor(() -> types.getAdapter().getCount() == 2);
        // A null view is enough here: the click is dispatched to the grid's listener by position
        // 0.
        types.performItemClick(null, 0, 0);
        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals(BigStoreListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("美食", ((LifeType) list.getSerializableExtra("whereForm")).getTypeName());

        BigStoreListActivity stores = Robolectric.buildActivity(BigStoreListActivity.class, list).setup().get();
        final CustomRecyclerView recycler = stores.findViewById(R.id.store_list);
        waitFor(() -> recycler.getRecycler().getAdapter() != null && recycler.getRecycler().getAdapter().getItemCount() == 2);

        // onRightClick is the title bar's right button, which opens the store search.
        home.onRightClick();
        assertEquals(SearchBusinessActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showsAStoreWithItsMapCommentsAndErrorReport() throws Exception {
        BusinessMerchant merchant = new BusinessMerchant();
        merchant.setMerchantId(101);
        merchant.setMerchantName("春熙路川菜馆");
        Intent intent = new Intent().putExtra("store", merchant).putExtra("longitude", 104.07).putExtra("latitude", 30.66);
        final StoreDetailActivity detail = Robolectric.buildActivity(StoreDetailActivity.class, intent).setup().get();
        final TextView address = detail.findViewById(R.id.store_detail_address);
        // onCreate asks for the detail after 500 ms; the paused looper's clock moves only when told.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor(() -> address.getText().toString().startsWith("锦江区春熙路1号"));

        // The address opens MapActivity. The comments and error rows forward the merchant id, 101,
        // under the keys "merchant_id" and "storeId".
        address.performClick();
        assertEquals(MapActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        detail.findViewById(R.id.store_detail_comments).performClick();
        Intent comments = shadowOf(detail).getNextStartedActivity();
        assertEquals(CommentAllActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(101, comments.getIntExtra("merchant_id", 0));
        detail.findViewById(R.id.store_detail_error).performClick();
        Intent error = shadowOf(detail).getNextStartedActivity();
        assertEquals(101, error.getIntExtra("storeId", 0));
    }

    @Test
    public void anEmptyCommentShowsTheCodesMessage() {
        Intent intent = new Intent().putExtra("merchant_id", 101).putExtra("merchant_name", "春熙路川菜馆");
        CommentEditActivity edit = Robolectric.buildActivity(CommentEditActivity.class, intent).setup().get();
        edit.findViewById(R.id.commit).performClick();
        // Committing an empty comment shows comment_base_num formatted with 10, the minimum
        // length.
        assertEquals(edit.getString(R.string.comment_base_num, 10), prompt());
    }

    @Test
    public void aTappedStarAndTextLetTheCommentBePublished() throws Exception {
        // Publishing needs a logged-in user with an id; tearDown replaces it afterwards.
        com.seldelin.shequ.model.User user = new com.seldelin.shequ.model.User();
        user.setUserid(1001);
        user.setOnline(true);
        com.seldelin.shequ.service.ServiceProvider.getUserService().setCurrentUser(user);
        Intent intent = new Intent().putExtra("merchant_id", 101).putExtra("merchant_name", "春熙路川菜馆");
        CommentAllActivity all = Robolectric.buildActivity(CommentAllActivity.class, intent).setup().get();
        RecyclerView list = ((CustomRecyclerView) all.findViewById(R.id.evaluating_list)).getRecycler();
        waitFor(() -> list.findViewById(R.id.comment_time) != null);
        // Comment dates are shown as four-digit year, month and day, for example 2024-05-01.
        assertTrue(((TextView) list.findViewById(R.id.comment_time)).getText().toString().matches("\\d{4}-\\d{2}-\\d{2}"));
        com.seldelin.shequ.AppStart.tap(all.findViewById(R.id.take_in));
        Intent toEdit = shadowOf(all).getNextStartedActivity();
        assertEquals(101, toEdit.getIntExtra("merchant_id", 0));
        CommentEditActivity edit = Robolectric.buildActivity(CommentEditActivity.class, toEdit).setup().get();
        android.widget.EditText input = edit.findViewById(R.id.comment_input);
        input.setText("菜很地道，上菜也快。");
        android.view.View commit = edit.findViewById(R.id.commit);
        // Text alone leaves commit disabled; it is enabled only once a star rating has been given.
        assertTrue(!commit.isEnabled());
        com.seldelin.shequ.AppStart.tap(edit.findViewById(R.id.rating_value));
        assertTrue(((android.widget.RatingBar) edit.findViewById(R.id.rating_value)).getRating() > 0);
        // 9 characters: below the 10 that comment_base_num asks for
        input.setText("菜很地道，上菜也快");
        com.seldelin.shequ.AppStart.tap(commit);
        assertTrue(!edit.isFinishing());
        input.setText("菜很地道，上菜也快。");
        com.seldelin.shequ.AppStart.tap(commit);
        waitFor(edit::isFinishing);
        // The posted comment body carries merchant id 101.
        assertTrue(backend.posted("/app/merchant/merchantComment").contains("101"));
    }

    @Test
    public void theStoreListsFiltersOpenOnATapAndPickAShoppingArea() throws Exception {
        final HomeLifeActivity home = Robolectric.setupActivity(HomeLifeActivity.class);
        final GridView types = home.findViewById(R.id.life_type_grid);
        waitFor(() -> types.getAdapter().getCount() == 2);
        types.performItemClick(null, 0, 0);
        BigStoreListActivity stores = Robolectric.buildActivity(BigStoreListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        final CustomRecyclerView recycler = stores.findViewById(R.id.store_list);
        waitFor(() -> recycler.getRecycler().getAdapter() != null && recycler.getRecycler().getAdapter().getItemCount() == 2);

        android.view.View panel = stores.findViewById(R.id.region_custom_layout);
        // Before any tap the region panel is hidden and the store list has been laid out with a
        // height.
        assertTrue(!panel.isShown() && recycler.getHeight() > 0);
        com.seldelin.shequ.AppStart.tap(stores.findViewById(R.id.region_layout));
        assertTrue(panel.isShown());
        android.support.v7.widget.RecyclerView left = panel.findViewById(R.id.left_list_view);
        // Choosing the first entry on the left fills the right list asynchronously, so the test
        // waits until it has at least two rows.
        com.seldelin.shequ.AppStart.tap(left.getChildAt(0));
        android.support.v7.widget.RecyclerView right = panel.findViewById(R.id.right_list_view);
        waitFor(() -> right.getChildCount() > 1);
        // The area's text is read before the tap, since choosing it closes the panel.
        TextView area = right.getChildAt(1).findViewById(R.id.text);
        com.seldelin.shequ.AppStart.tap(right.getChildAt(1).findViewById(R.id.layout));
        assertTrue(!panel.isShown());
        TextView regionName = stores.findViewById(R.id.region_layout).findViewById(R.id.name);
        // The chosen area's name replaces the label on the region button.
        assertEquals(area.getText().toString(), regionName.getText().toString());
    }
}
