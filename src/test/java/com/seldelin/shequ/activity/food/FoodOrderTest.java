/*
 * Checks shopping and food ordering against a BackendStandIn started on a free port for each test.
 * Short tests build one activity with Robolectric and poll with waitFor. The two long tests launch
 * the app through AppStart into a list of started activities and tap through the screens, calling
 * AppStart.settle after taps that open a screen so AppStart.top finds it. Both paying tests go
 * through chooseDeliveryTime and then payWithPassword, and tearDown sets a fresh User so a login
 * made in one test does not carry over.
 */
package com.seldelin.shequ.activity.food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.wheel.TimeWheelDialog;
import com.seldelin.shequ.AppStart;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.TabActivity;
import com.seldelin.shequ.activity.pay.PayScreens;
import com.seldelin.shequ.activity.user.PayKeyboard;
import com.seldelin.shequ.activity.user.MyOrderActivity;
import com.seldelin.shequ.common.widght.CustomRecyclerView;
import com.seldelin.shequ.common.utils.CommonUtils;
import com.seldelin.shequ.common.widght.ChinaPayEditView;
import com.seldelin.shequ.common.widght.NewPasswordDialog;
import com.seldelin.shequ.model.Address;
import com.seldelin.shequ.model.Goods;
import com.seldelin.shequ.model.HeXinCard;
import com.seldelin.shequ.model.User;
import com.seldelin.shequ.service.ServiceProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendStandIn;

/**
 * Food and shopping: a good's detail and its specification, placing and paying an order, and the
 * order list and an order's detail, against the backend stand-in's data
 * (stubs/backend/data/app/merchantProduct).
 */
@RunWith(RobolectricTestRunner.class)
public class FoodOrderTest {
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = BackendStandIn.start(0);
        System.setProperty("backend.url", backend.url());
    }

    @After
    public void tearDown() {
        ServiceProvider.getUserService().setCurrentUser(new User()); // the next test starts logged out
        System.clearProperty("backend.url");
        backend.stop();
    }

    /**
     * Polls every 20 ms for up to 10 seconds, idling the main looper each round;
     * PayScreens.waitFor is used instead inside the pay steps.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Toasts here carry a custom view, so the text is read from its tipTextView rather than from
     * the toast itself.
     */
    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tipTextView)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Opens the pay screen's delivery-time wheel and takes its first time. */
    private static void chooseDeliveryTime(FoodPayActivity pay) {
        // the screen's scroll to its top, started with the card list, ends first
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppStart.tap(pay.findViewById(R.id.layout_delivery_time));
        // The wheel is a dialog; its confirm writes the chosen time into delivery_time, which is
        // then awaited as non-empty.
        PayScreens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof TimeWheelDialog);
        AppStart.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        PayScreens.waitFor(() -> text(pay, R.id.delivery_time).length() > 0);
    }

    /**
     * Taps 支付, types six digits on the password screen's keyboard and taps 确定; the host returns
     * to the pay screen with the password, and the order is submitted; its 支付成功 dialog.
     */
    private static AlertDialog payWithPassword(List<Activity> started, FoodPayActivity pay) {
        AppStart.tap(pay.findViewById(R.id.pay_button));
        // Settling gives the password screen time to start and become the top of started.
        AppStart.settle(started, Duration.ofMillis(250));
        NewPasswordDialog password = (NewPasswordDialog) AppStart.top(started);
        PayKeyboard.type(password.findViewById(R.id.password), "123456");
        AppStart.tap(password.findViewById(R.id.ok));
        AppStart.settle(started, Duration.ofMillis(250));
        // The password screen must be gone before the dialog is looked up, so the dialog found is
        // the one over the pay screen.
        assertTrue(password.isDestroyed());
        PayScreens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps the 支付成功 dialog's 查看订单; the pay screen closes. */
    private static void viewOrder(List<Activity> started, FoodPayActivity pay, AlertDialog paid) {
        // After the tap and the settle, the pay screen must be destroyed, not just finishing.
        AppStart.tap(paid.getButton(DialogInterface.BUTTON_POSITIVE));
        AppStart.settle(started, Duration.ofMillis(250));
        assertTrue(pay.isDestroyed());
    }

    /** Store 301, whose goods include the suit with specifications; its cart is loaded. */
    private static StorePageActivity openStore301() {
        // Opens the store page directly with store id 301 and judge set to true.
        Intent store = new Intent(RuntimeEnvironment.getApplication(), StorePageActivity.class)
                .putExtra("id", 301).putExtra("judge", true);
        StorePageActivity page = Robolectric.buildActivity(StorePageActivity.class, store).setup().get();
        // The cart counts as loaded once getCartGoods stops returning null.
        waitFor(() -> ServiceProvider.getSearchService().getCartGoods() != null);
        return page;
    }

    /** The suit as a goods row hands it on: a new copy each time. */
    private static Goods suit() {
        Goods suit = new Goods();
        suit.setProductid(3013);
        suit.setMerchant_id(301);
        suit.setTitle("西装干洗");
        suit.setPrice(20f);
        suit.setStandard(true);
        return suit;
    }

    /** A good with specifications, as a store's goods row opens it: picking one sets the price and the cart entry. */
    @Test
    public void goodDetailPicksASpecificationIntoTheCart() {
        StorePageActivity page = openStore301();

        Goods suit = suit();
        Intent open = new Intent(page, GoodDetailActivity.class).putExtra("goodDetail", suit).putExtra("storeType", 2);
        GoodDetailActivity detail = Robolectric.buildActivity(GoodDetailActivity.class, open).setup().get();
        final ListView specs = (ListView) detail.findViewById(R.id.specification_list);
        // The screen is ready when the single specification group has its row and the base price
        // 20 shows as ￥20.00.
        waitFor(() -> specs.getChildCount() == 1 && text(detail, R.id.tv_price).equals("￥20.00"));

        ViewGroup options = (ViewGroup) specs.getChildAt(0).findViewById(R.id.layout_content);
        // The option at index 1 sets the price to ￥25.0, shown with one decimal place after the
        // pick.
        options.getChildAt(1).performClick();
        assertEquals("￥25.0", text(detail, R.id.tv_price));

        // With no quantity chosen, the confirm shows the select-number toast and the screen stays
        // open.
        AppStart.tap(detail.findViewById(R.id.btn_get));
        assertEquals(detail.getString(R.string.good_detail_toast_error_select_num), toastText());
        // One add makes the quantity 1, so the second confirm closes the screen and puts one entry
        // in the cart whose first specification has sub id 72.
        detail.findViewById(R.id.add).performClick();
        AppStart.tap(detail.findViewById(R.id.btn_get));
        assertTrue(detail.isFinishing());
        Goods added = ServiceProvider.getSearchService().getCartGoods().get(0);
        assertEquals(1, added.getBuyNumber());
        assertEquals(72, added.getStandList().get(0).getSubId());
    }

    /** A good with specifications already in the cart, opened again: the same specification takes the new quantity. */
    @Test
    public void foodDetailSetsANewQuantityForASpecificationInTheCart() {
        StorePageActivity page = openStore301();

        String chosen = null;
        // The first round taps add once and the second twice; each round opens a fresh suit and
        // picks the same option.
        for (int taps = 1; taps <= 2; taps++) {
            Goods suit = suit();
            suit.setStock(10);
            Intent open = new Intent(page, FoodDetailActivity.class).putExtra("goodDetail", suit);
            FoodDetailActivity detail = Robolectric.buildActivity(FoodDetailActivity.class, open).setup().get();
            final ListView specs = (ListView) detail.findViewById(R.id.specification_list);
            waitFor(() -> specs.getChildCount() == 1 && text(detail, R.id.tv_price).equals("￥20.00"));
            AppStart.tap(((ViewGroup) specs.getChildAt(0).findViewById(R.id.layout_content)).getChildAt(1));
            for (int i = 0; i < taps; i++) {
                AppStart.tap(detail.findViewById(R.id.add));
            }
            // The quantity field's text after the adds, kept so the last round's value can be
            // compared with the cart.
            chosen = text(detail, R.id.input);
            detail.findViewById(R.id.btn_get).performClick(); // 确定 sits below the layout's screen
            assertTrue(detail.isFinishing());
        }
        List<Goods> cart = ServiceProvider.getSearchService().getCartGoods();
        // Both rounds must land on one cart entry, whose buy number equals the text from the last
        // round.
        assertEquals(1, cart.size());
        assertEquals("the cart keeps the quantity chosen last", chosen, String.valueOf(cart.get(0).getBuyNumber()));
    }

    /**
     * From the start: 家政服务, 家政保洁, its first store, a good, 去结算: an order needs a delivery time
     * from the wheel, then is paid with the card's password.
     */
    @Test(timeout = 120_000)
    public void payOrderNeedsADeliveryTimeThenPays() throws Exception {
        List<Activity> started = new ArrayList<>();
        // launchToTabs records each activity the app opens into started, and AppStart.top reads
        // the latest one from it.
        TabActivity tabs = AppStart.launchToTabs(started);
        User user = new User();
        user.setUserid(1001);
        user.setIsBind(1);
        user.setIsSetUnifiedPassword(1);
        user.setOnline(true);
        // The user is set directly, without a login screen: bound, with a unified password set,
        // and online.
        ServiceProvider.getUserService().setCurrentUser(user);
        Address home = new Address();
        home.setName("张三");
        home.setTelephone("13800000001");
        home.setAddress("幸福小区");
        home.setDetailAddress("3栋201");
        // The address is saved in the local database before the pay screen opens, which then shows
        // its name.
        CommonUtils.getDbUtils(RuntimeEnvironment.getApplication()).save(home);

        AppStart.tap(tabs.findViewById(R.id.tv_home_service));
        AppStart.settle(started, Duration.ofMillis(500));
        // Row 1 of the service types must be 家政保洁 before it is tapped.
        View type = ((RecyclerView) AppStart.top(started).findViewById(R.id.recycler_view)).getChildAt(1);
        assertEquals("家政保洁", ((TextView) type.findViewById(R.id.tv_name)).getText().toString());
        AppStart.tap(type);
        AppStart.settle(started, Duration.ofMillis(500));
        AppStart.tap(((CustomRecyclerView) AppStart.top(started).findViewById(R.id.store_list)).getRecycler().getChildAt(1));
        AppStart.settle(started, Duration.ofMillis(500));
        StorePageActivity page = (StorePageActivity) AppStart.top(started);
        // The first good's add button puts one in the cart; 去结算 then opens FoodPayActivity.
        AppStart.tap(((RecyclerView) page.findViewById(R.id.goods_list)).getChildAt(0).findViewById(R.id.add));
        AppStart.settle(started, Duration.ofMillis(500));
        AppStart.tap(page.findViewById(R.id.pay));
        AppStart.settle(started, Duration.ofMillis(500));

        FoodPayActivity pay = (FoodPayActivity) AppStart.top(started);
        waitFor(() -> pay.findViewById(R.id.scroll).getVisibility() == View.VISIBLE);
        assertEquals("张三", text(pay, R.id.name));
        // The total for that single good, as the backend data prices it.
        assertEquals("12.5", text(pay, R.id.price_total));
        AppStart.tap(pay.findViewById(R.id.pay_button));
        // Paying without a delivery time shows this toast and submits nothing.
        assertEquals(pay.getString(R.string.food_pay_toast_select_delivery_time), toastText());

        chooseDeliveryTime(pay);
        assertTrue(text(pay, R.id.delivery_time).endsWith("08:00"));
        AlertDialog paid = payWithPassword(started, pay);
        String order = backend.posted("/app/merchantProduct/AddMerchantProductOrderHousekeeping");
        // The order request must carry the card number and 3011.
        assertTrue(order.contains("6200000000000001001") && order.contains("3011"));
        viewOrder(started, pay, paid);
    }

    /**
     * From the start: 美食外卖, its first store (营业中), a dish twice, 去结算; with no address yet, one
     * is added on the way (its area searched, then saved), a delivery time from the wheel, then paid
     * with the card's password, and 查看订单 closes the pay screen.
     */
    @Test(timeout = 120_000)
    public void foodOrderFromTheStartIsPaid() throws Exception {
        List<Activity> started = new ArrayList<>();
        TabActivity tabs = AppStart.launchToTabs(started);
        // The object logIn returns gets one HeXinCard, so the pay screen has a card to pay with.
        PayScreens.logIn().setCards(Collections.singletonList(new HeXinCard()));
        AppStart.tap(tabs.findViewById(R.id.tv_food));
        AppStart.settle(started, Duration.ofMillis(500));
        AppStart.tap(((RecyclerView) AppStart.top(started).findViewById(R.id.recycler_view)).getChildAt(0));
        AppStart.settle(started, Duration.ofMillis(500));
        View store = ((CustomRecyclerView) AppStart.top(started).findViewById(R.id.store_list)).getRecycler().getChildAt(1);
        // The store row at index 1 must show the open status before it is tapped.
        assertEquals(tabs.getString(R.string.tv_status_open), ((TextView) store.findViewById(R.id.tv_status)).getText().toString());
        AppStart.tap(store);
        AppStart.settle(started, Duration.ofMillis(500));
        FoodStorePageActivity page = (FoodStorePageActivity) AppStart.top(started);
        ListView dishes = page.findViewById(R.id.listview_goods);
        // The dish in row 1 is added twice; only the first tap is settled.
        AppStart.tap(dishes.getChildAt(1).findViewById(R.id.add));
        AppStart.settle(started, Duration.ofMillis(500));
        AppStart.tap(dishes.getChildAt(1).findViewById(R.id.add));
        AppStart.tap(page.findViewById(R.id.pay));
        AppStart.settle(started, Duration.ofMillis(500));

        FoodPayActivity pay = (FoodPayActivity) AppStart.top(started);
        PayScreens.waitFor(() -> pay.findViewById(R.id.scroll).getVisibility() == View.VISIBLE);
        // With no saved address, the pay screen shows the no_address entry, which opens
        // AddAddressActivity.
        AppStart.tap(pay.findViewById(R.id.no_address));
        AppStart.settle(started, Duration.ofMillis(500));
        AddAddressActivity add = (AddAddressActivity) AppStart.top(started);
        AppStart.tap(add.findViewById(R.id.area));
        AppStart.settle(started, Duration.ofMillis(500));
        // FoodShoppingTest.searchArea runs the area search, which must fill the area field with
        // the chosen name.
        FoodShoppingTest.searchArea(started, "幸福小区");
        assertEquals("幸福小区", text(add, R.id.area));
        ((ChinaPayEditView) add.findViewById(R.id.china_et_name)).setText("张三");
        ((ChinaPayEditView) add.findViewById(R.id.address)).setText("3栋201");
        ((ChinaPayEditView) add.findViewById(R.id.phone)).setText("13800000001");
        AppStart.tap(add.findViewById(R.id.save));
        AppStart.settle(started, Duration.ofMillis(500));

        // the pay screen's onResume shows the saved address
        PayScreens.waitFor(() -> pay.findViewById(R.id.scroll).getVisibility() == View.VISIBLE);
        assertEquals("张三", text(pay, R.id.name));
        // The screen joins area and detail with five spaces, while the order request below joins
        // them as area(detail).
        assertEquals("幸福小区     3栋201", text(pay, R.id.address));
        // two dishes and 10 for a delivery of a few hundred metres
        assertEquals("46.0", text(pay, R.id.price_total));
        chooseDeliveryTime(pay);
        AlertDialog paid = payWithPassword(started, pay);
        String order = backend.posted("/app/merchantProductFood/addMerchantProductOrderFood");
        assertTrue(order, order.contains("4011") && order.contains("6200000000000001001")
                && order.contains("幸福小区(3栋201)"));
        viewOrder(started, pay, paid);
    }

    /** A dish added and taken off again leaves nothing to pay for, so 去结算 asks for a dish. */
    @Test
    public void aDishTakenOffAgainLeavesNothingToPay() {
        PayScreens.logIn().setCards(Collections.singletonList(new HeXinCard()));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FoodStorePageActivity.class)
                .putExtra("storeType", 1).putExtra("id", 401);
        FoodStorePageActivity page = Robolectric.buildActivity(FoodStorePageActivity.class, open).setup().get();
        // The list is ready once it has more than one child; row 1 holds the dish used below.
        waitFor(() -> page.findViewById(R.id.listview_goods) != null
                && ((ListView) page.findViewById(R.id.listview_goods)).getChildCount() > 1);
        View dish = ((ListView) page.findViewById(R.id.listview_goods)).getChildAt(1);
        dish.findViewById(R.id.add).performClick();
        dish.findViewById(R.id.minus).performClick();
        // After add and then minus the count is back to zero, so 去结算 shows the toast and starts no
        // screen.
        page.findViewById(R.id.pay).performClick();
        assertEquals("请您勾选商品后再支付", toastText());
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }

    /** As "my orders" opens: the first tab lists the orders and opens one's detail. */
    @Test
    public void orderListOpensAnOrdersDetail() {
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        final RecyclerView rows = ((CustomRecyclerView) orders.findViewById(R.id.order_list)).getRecycler();
        // At least two rows must be present; the first is checked by its name and order number.
        waitFor(() -> rows.getChildCount() >= 2);
        View first = rows.getChildAt(0);
        assertEquals("邻家洗衣店", ((TextView) first.findViewById(R.id.tv_order_name)).getText().toString());
        assertEquals("SH202401050001", ((TextView) first.findViewById(R.id.tv_order_number)).getText().toString());

        first.performClick();
        Intent open = shadowOf(orders).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), open.getComponent().getClassName());
        // The detail is opened with the order's id as the int extra orderId, which is 9001 for the
        // first row.
        assertEquals(9001, open.getIntExtra("orderId", 0));

        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, open).setup().get();
        // The order number field fills once the detail has loaded.
        waitFor(() -> text(detail, R.id.tv_order_number).length() > 0);
        assertEquals("张三", text(detail, R.id.tv_name));
        // Here area and detail are joined by a single space.
        assertEquals("幸福小区 3栋201", text(detail, R.id.tv_address));
        // The backend's order detail lists two goods.
        assertEquals(2, ((ListView) detail.findViewById(R.id.lv_food_list)).getAdapter().getCount());
    }
}
