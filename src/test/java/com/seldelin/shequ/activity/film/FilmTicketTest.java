/*
 * Runs the film ticket flow against a backend that PayScreens.startBackend builds over a temporary
 * folder, with a user logged in through PayScreens.logIn. The pay screen is reached through
 * openPayFromWebPage, which calls the page's JS bridge from Java instead of running page script.
 * Payment goes through PayScreens.enterPayPassword. Each test calls start itself, because the
 * files it passes change what the backend answers for that test.
 */
package com.seldelin.shequ.activity.film;

import static com.seldelin.shequ.activity.pay.PayScreens.enterPayPassword;
import static com.seldelin.shequ.activity.pay.PayScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.seldelin.shequ.AppStart;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.Web.WebFilmActivity;
import com.seldelin.shequ.activity.Web.WebViewActivity;
import com.seldelin.shequ.activity.pay.PayScreens;
import com.seldelin.shequ.activity.user.MyOrderActivity;
import com.seldelin.shequ.common.utils.WebJsBridge;
import com.seldelin.shequ.common.widght.CustomRecyclerView;
import com.seldelin.shequ.fragment.order.FilmOrderListFragment;
import com.seldelin.shequ.service.ServiceProvider;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendStandIn;

/**
 * Film tickets: the cinema page hands its order to the pay screen, which pays it with a card; the
 * order then stands in the film tab of my orders, with its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class FilmTicketTest {
    /**
     * The order handed to toFilmPay; its orderNum is the order_id that the pay request must carry.
     */
    private static final String ORDER = "{\"orderNum\":\"FM202401010001\",\"phone\":\"13800000001\"}";

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private BackendStandIn backend;

    /**
     * As the calls show, the extra arguments come as a path followed by its JSON answer, added to
     * the backend's data for this test.
     */
    private void start(String... files) throws Exception {
        backend = PayScreens.startBackend(data, files);
        PayScreens.logIn();
    }

    @After
    public void tearDown() {
        System.clearProperty("backend.url");
        backend.stop();
    }

    /** The film list page as the home tab opens it, and the pay screen its js toFilmPay opens. */
    private FilmPayActivity openPayFromWebPage() {
        Intent web = new Intent(RuntimeEnvironment.getApplication(), WebFilmActivity.class)
                .putExtra("whereForm", 1)
                .putExtra("url", "https://app.shop.example/html5/fm/resources/list.html?sid=")
                .putExtra("title", "电影");
        WebFilmActivity page = Robolectric.buildActivity(WebFilmActivity.class, web).setup().get();
        // Calls the bridge method the page's script would call, with ORDER as its argument.
        new WebJsBridge(page, (WebView) page.findViewById(R.id.webview)).toFilmPay(ORDER);
        // taken from the starts, so that the host opens only the pay password dialog later
        Intent pay = shadowOf(page).getNextStartedActivity();
        return Robolectric.buildActivity(FilmPayActivity.class, pay).setup().get();
    }

    @Test
    public void paysTheWebPagesOrderWithACard() throws Exception {
        start();
        FilmPayActivity pay = openPayFromWebPage();
        View content = pay.findViewById(R.id.layout_content);
        // The content layout turns visible once the order details have loaded.
        waitFor(() -> content.getVisibility() == View.VISIBLE);
        assertEquals("星际归途", ((TextView) pay.findViewById(R.id.tv_name)).getText().toString());
        // Each seat is followed by a space, hence the trailing one.
        assertEquals("6排8座 6排9座 ", ((TextView) pay.findViewById(R.id.tv_seat)).getText().toString());
        assertEquals("70.0元", ((TextView) pay.findViewById(R.id.price)).getText().toString());

        AppStart.tap(pay.findViewById(R.id.btn_pay));
        enterPayPassword(pay);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        String posted = backend.posted("/app/cinema/orderpay");
        // The request must carry the order number from ORDER and the card number from the backend
        // data.
        assertTrue(posted.contains("\"order_id\":\"FM202401010001\""));
        assertTrue(posted.contains("\"hex_card\":\"6200000000000001001\""));

        // The success dialog's confirm closes the screen as paid and opens the order list page
        Dialog ok = ShadowDialog.getLatestDialog();
        ok.findViewById(R.id.ok).performClick();
        // Confirming must leave result code 102 and start WebViewActivity next.
        assertEquals(102, shadowOf(pay).getResultCode());
        assertEquals(WebViewActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showsThePaidOrderInTheFilmTabAndItsDetail() throws Exception {
        start();
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        ViewPager pager = orders.findViewById(R.id.shopmenu_pager);
        // Page 7 of the pager is the film tab; idling the looper lets its fragment be created
        // before the fragments are searched.
        pager.setCurrentItem(7);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment film = null;
        for (Fragment f : orders.getFragmentManager().getFragments()) {
            if (f instanceof FilmOrderListFragment) film = f;
        }
        CustomRecyclerView list = film.getView().findViewById(R.id.list_recycleview);
        waitFor(() -> list.getRecycler().getAdapter().getItemCount() == 1);
        // Rows only exist after a measure and layout pass, so the recycler is laid out at
        // 1080×1920 before its first child is read.
        list.getRecycler().measure(0, 0);
        list.getRecycler().layout(0, 0, 1080, 1920);
        View row = list.getRecycler().getChildAt(0);
        assertEquals("FM202401010001", ((TextView) row.findViewById(R.id.tv_order_number)).getText().toString());

        row.performClick();
        // The row's click opens the detail with the order number as the filmOrderNum extra.
        Intent detailIntent = shadowOf(orders).getNextStartedActivity();
        assertEquals("FM202401010001", detailIntent.getStringExtra("filmOrderNum"));
        FillmOrderDetailActivity detail = Robolectric.buildActivity(FillmOrderDetailActivity.class, detailIntent).setup().get();
        View content = detail.findViewById(R.id.layout_content);
        waitFor(() -> content.getVisibility() == View.VISIBLE);
        assertEquals("83920175", ((TextView) detail.findViewById(R.id.tv_ticket_code)).getText().toString());
        assertEquals("社区影城3号厅", ((TextView) detail.findViewById(R.id.tv_hall)).getText().toString());
    }

    @Test
    public void noBoundCardOrLostSeatsShowTheCodesMessage() throws Exception {
        // An empty cardList with checkStatus 0 must make the pay screen show the bind-card dialog.
        start("app/card/newCardManager", "{\"success\":1,\"code\":0,\"results\":{\"checkStatus\":0,\"cardList\":[]}}");
        FilmPayActivity pay = openPayFromWebPage();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(pay.getString(R.string.film_pay_dlg_bind_content),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The second start below replaces the backend field, and tearDown only stops the last one,
        // so the first backend is stopped here.
        backend.stop();

        // Seats that were taken meanwhile: the server's code 515010, whose dialog closes as unusable
        data.delete();
        // The folder is emptied and re-created, so the second backend is built without the card
        // file from the first start.
        data.create();
        start("app/cinema/orderpay", "{\"success\":0,\"code\":515010}");
        // The error dialog shows the description the network client holds for code 515010, so the
        // codes are preloaded and that description is awaited before paying.
        ServiceProvider.getNetworkClient().preload();
        waitFor(() -> "服务器繁忙，请稍后再试".equals(ServiceProvider.getNetworkClient().getErrorCode(515010).getDesc()));
        FilmPayActivity again = openPayFromWebPage();
        View content = again.findViewById(R.id.layout_content);
        waitFor(() -> content.getVisibility() == View.VISIBLE);
        again.findViewById(R.id.btn_pay).performClick();
        enterPayPassword(again);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.ok) != null);
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals(ServiceProvider.getNetworkClient().getErrorCode(515010).getDesc(),
                ((TextView) error.findViewById(R.id.message)).getText().toString());
        error.findViewById(R.id.ok).performClick();
        // Confirming the error dialog must leave result code 101 and a finishing screen.
        assertEquals(101, shadowOf(again).getResultCode());
        assertTrue(again.isFinishing());
    }
}
