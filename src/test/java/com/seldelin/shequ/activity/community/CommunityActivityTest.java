/*
 * Walks the community screens against a backend started by HouseScreens, with a logged-in user,
 * and uses HouseScreens.waitFor to poll until network results show on screen. Each test builds one
 * activity, then builds the next from the intent the previous one started, so the extras passed
 * between screens are checked along the way. tearDown clears backend.url and stops the backend.
 */
package com.seldelin.shequ.activity.community;

import static com.seldelin.shequ.activity.houseServe.HouseScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.houseServe.HouseScreens;
import com.seldelin.shequ.activity.houseServe.NoticeDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;

import backend.BackendStandIn;

/** The property page of the life tab, its notices, and joining a community. */
@RunWith(RobolectricTestRunner.class)
public class CommunityActivityTest {
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = HouseScreens.startBackend();
        HouseScreens.logIn();
    }

    @After
    public void tearDown() {
        System.clearProperty("backend.url");
        backend.stop();
    }

    @Test
    public void readsTheNoticesOfTheUsersProperty() {
        // The life tab's property tile opens the page with type 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityActivity.class);
        intent.putExtra("type", 1);
        CommunityActivity page = Robolectric.buildActivity(CommunityActivity.class, intent).setup().get();
        // The notice entry only exists once the property data has loaded, so its presence is the
        // signal to go on.
        waitFor(() -> page.findViewById(R.id.notice_layout) != null);
        assertEquals("阳光花园物业", ((TextView) page.findViewById(R.id.toolbar_center)).getText().toString());

        page.findViewById(R.id.notice_layout).performClick();
        Intent notices = shadowOf(page).getNextStartedActivity();
        // The notice list is opened with the property's id as a string extra, and the list then
        // posts that same id to newsList.
        assertEquals("31", notices.getStringExtra("id"));
        NoticeActionActivity list = Robolectric.buildActivity(NoticeActionActivity.class, notices).setup().get();
        ListView listView = (ListView) list.findViewById(R.id.list_view);
        // The backend's answer holds two notices; the first one is opened below.
        waitFor(() -> listView.getAdapter().getCount() == 2);
        assertTrue(backend.posted("/app/soncial/newsList").contains("\"id\":\"31\""));

        shadowOf(listView).performItemClick(0);
        NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("停水通知", ((TextView) detail.findViewById(R.id.notice_title)).getText().toString());
        assertEquals("公告详情", ((TextView) detail.findViewById(R.id.toolbar_center)).getText().toString());
    }

    @Test
    public void theBarsSwitchOpensTheCommunitiesWithAnAddEntry() {
        // The life tab's community tile opens the page with type 0.
        CommunityActivity page = Robolectric.buildActivity(CommunityActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommunityActivity.class)).setup().get();
        TextView switchEntry = page.findViewById(R.id.topbar_right);
        // The switch entry only shows once the communities have loaded.
        waitFor(switchEntry::isShown);
        assertEquals("切换", switchEntry.getText().toString());
        com.seldelin.shequ.AppStart.tap(switchEntry);
        // The popup is the latest one Robolectric recorded for the application; its add entry must
        // start AddCommunityActivity for a result.
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        com.seldelin.shequ.AppStart.tap(popup.getContentView().findViewById(R.id.tv_add));
        assertEquals(AddCommunityActivity.class.getName(),
                shadowOf(page).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void theCommunityPageLoadsOnceOverHttpsAndKeepsOtherSitesOut() {
        CommunityActivity page = Robolectric.buildActivity(CommunityActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommunityActivity.class)).setup().get();
        waitFor(() -> page.findViewById(R.id.webview) != null);
        Fragment web = page.getFragmentManager().findFragmentById(R.id.fl_inner);
        // the view made again on the same fragment (back from the back stack) loads the same page
        page.getFragmentManager().beginTransaction().detach(web).commitNow();
        page.getFragmentManager().beginTransaction().attach(web).commitNow();
        WebView view = page.findViewById(R.id.webview);
        String loaded = shadowOf(view).getLastLoadedUrl();
        // indexOf equal to lastIndexOf means at most one '?', so rebuilding the view does not
        // append a second query string to the loaded URL.
        assertTrue(loaded, loaded.startsWith("https://") && loaded.indexOf('?') == loaded.lastIndexOf('?'));

        // a failed image leaves the page up; another site opens in the browser, without the app bridge
        WebResourceRequest image = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> false); // not for the main frame
        // Every method of the proxy request answers false, and the error is passed as null; the
        // page must still be shown afterwards.
        shadowOf(view).getWebViewClient().onReceivedError(view, image, null);
        assertTrue(view.isShown());
        // A link to another host must become an ACTION_VIEW intent, while the WebView keeps its
        // last loaded URL.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://elsewhere.example/");
        assertEquals(Intent.ACTION_VIEW, shadowOf(page).getNextStartedActivity().getAction());
        assertEquals(loaded, shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void joinsACommunity() {
        AddCommunityActivity add = Robolectric.buildActivity(AddCommunityActivity.class).setup().get();
        ListView listView = (ListView) add.findViewById(R.id.list_view);
        // The adapter is only set once the list answer arrives, so it is null-checked before
        // counting.
        waitFor(() -> listView.getAdapter() != null && listView.getAdapter().getCount() == 2);

        // Position 1 holds the entry with id "22"; choosing it posts addSoncial and finishes the
        // screen with RESULT_OK and that id.
        shadowOf(listView).performItemClick(1);
        waitFor(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertEquals("22", shadowOf(add).getResultIntent().getStringExtra("id"));
        assertTrue(backend.posted("/app/soncial/addSoncial").contains("\"id\":\"22\""));
    }
}
