/*
 * Drives the store detail, favourites list and merchant password screens under Robolectric against
 * a BackendStandIn, and checks both what each screen shows and what was posted to which path.
 * setUp starts a backend for each test and publishes its URL in the backend.url system property
 * before logging in. tearDown clears the property and stops the backend. Tests poll with waitFor
 * and read the latest message with prompt(), both borrowed from HomeLifeActivityTest. posted(path)
 * is null until that path has been posted to, and after that it holds the posted text, so a test
 * checks it with contains.
 */
package com.seldelin.shequ.activity.user;

import static com.seldelin.shequ.activity.life.HomeLifeActivityTest.prompt;
import static com.seldelin.shequ.activity.life.HomeLifeActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import android.widget.EditText;

import com.seldelin.shequ.AppStart;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.business.BusinessChangePassword;
import com.seldelin.shequ.activity.life.StoreDetailActivity;
import com.seldelin.shequ.common.widght.CustomRecyclerView;
import com.seldelin.shequ.model.BusinessMerchant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendStandIn;

/**
 * Favourites: adding and removing one from a store's detail, and the favourites list with its
 * delete; and a merchant changing its password.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCollectActivityTest {
    /**
     * One backend per test: created in setUp and stopped in tearDown, so no posted bodies carry
     * over between tests.
     */
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = BackendStandIn.start(0);
        // The URL is in place before logIn runs, and tearDown clears it so a later test never sees
        // the address of a stopped server.
        System.setProperty("backend.url", backend.url());
        AccountScreens.logIn();
    }

    @After
    public void tearDown() {
        System.clearProperty("backend.url");
        backend.stop();
    }

    @Test
    public void aStoreIsAddedToAndRemovedFromTheFavourites() throws Exception {
        BusinessMerchant merchant = new BusinessMerchant();
        merchant.setMerchantId(101);
        merchant.setMerchantName("春熙路川菜馆");
        // The merchant travels as an extra under "store". Its id 101 is the value every later
        // check of a posted body looks for.
        Intent intent = new Intent().putExtra("store", merchant).putExtra("longitude", 104.07).putExtra("latitude", 30.66);
        // setup() runs the whole create, start and resume sequence, so onCreate's delayed request
        // is already queued when this returns.
        final StoreDetailActivity detail = Robolectric.buildActivity(StoreDetailActivity.class, intent).setup().get();
        final TextView address = detail.findViewById(R.id.store_detail_address);
        // onCreate asks for the detail after 500 ms; the paused looper's clock moves only when told.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The address is filled only once the backend's detail reply has arrived, so the favourite
        // button below works on a loaded store.
        waitFor(() -> address.getText().toString().startsWith("锦江区春熙路1号"));

        final TextView collect = detail.findViewById(R.id.store_detail_collect);
        // Before any click the button shows the add label, which the first click turns into the
        // cancel label.
        assertEquals(detail.getString(R.string.store_detail_collect), collect.getText().toString());
        collect.performClick();
        waitFor(() -> collect.getText().toString().equals(detail.getString(R.string.store_detail_collect_cancel)));
        assertEquals(detail.getString(R.string.store_detail_collect_done), prompt());
        // The add request has to name the store, so its body must contain 101.
        assertTrue(backend.posted("/app/merchant/merchantCollect").contains("101"));

        // A second click on the same button takes the removal branch, checked the same way against
        // the cancel path.
        collect.performClick();
        waitFor(() -> collect.getText().toString().equals(detail.getString(R.string.store_detail_collect)));
        assertEquals(detail.getString(R.string.store_detail_collect_canceled), prompt());
        assertTrue(backend.posted("/app/merchant/merchantCollectCancel").contains("101"));
    }

    /**
     * This test goes through app start and the My tab, so it gets a longer timeout than the
     * others.
     */
    @Test(timeout = 120_000)
    public void aFavouriteRowOpensItsStoreOnATapOnItsMiddle() {
        List<Activity> started = new ArrayList<>();
        // openFromMyTab appends each activity it starts to started, and the favourites screen it
        // opens holds the recycler.
        CustomRecyclerView recycler = AppStart.openFromMyTab(started, R.id.my_collect).findViewById(R.id.recycler);
        AppStart.tap(recycler.getRecycler().getChildAt(0));
        // settle runs the looper for 250 ms more, so the tap's activity start lands in started.
        AppStart.settle(started, Duration.ofMillis(250));
        // The newest activity is at the end of started.
        Activity store = started.get(started.size() - 1);
        assertEquals(StoreDetailActivity.class, store.getClass());
        // The first row in the backend's list is merchant 102, and the row passes its merchant on
        // under the same "store" key that the detail test uses.
        assertEquals(102, ((BusinessMerchant) store.getIntent().getSerializableExtra("store")).getMerchantId());
    }

    @Test
    public void listsTheFavouritesAndDeletesTheSelected() throws Exception {
        final MyCollectActivity collects = Robolectric.setupActivity(MyCollectActivity.class);
        final CustomRecyclerView recycler = collects.findViewById(R.id.recycler);
        // Both conditions are needed: one row alone can show while loading is still running, and
        // selecting before loading ends could miss the row.
        waitFor(() -> recycler.getRecycler().getAdapter().getItemCount() == 1 && !recycler.isLoading());

        // onRightClick is called directly rather than through a tap on the title bar, and the
        // select-all and delete buttons are used only after it.
        collects.onRightClick();
        AppStart.tap(collects.findViewById(R.id.btn_select_all));
        collects.findViewById(R.id.btn_delete).performClick();
        // The wait only needs some cancel request to arrive. The next line checks that it names
        // 102, the one listed favourite.
        waitFor(() -> backend.posted("/app/merchant/merchantCollectCancel") != null);
        assertTrue(backend.posted("/app/merchant/merchantCollectCancel").contains("102"));
    }

    @Test
    public void aMerchantChangesItsPasswordOnceBothNewOnesMatch() throws Exception {
        final BusinessChangePassword change = Robolectric.setupActivity(BusinessChangePassword.class);
        ((EditText) change.findViewById(R.id.old_password)).setText("123456");
        ((EditText) change.findViewById(R.id.password)).setText("654321");
        ((EditText) change.findViewById(R.id.password_two)).setText("654320");
        change.findViewById(R.id.commit).performClick();
        assertEquals("两次密码不相同", prompt());

        ((EditText) change.findViewById(R.id.password_two)).setText("654321");
        change.findViewById(R.id.commit).performClick();
        // A successful change finishes the screen, which is why the wait is on isFinishing before
        // the message is read.
        waitFor(change::isFinishing);
        assertEquals("修改成功", prompt());
        // Unlike the user-side paths, this path has an index.php prefix, and its body must carry
        // the new password.
        assertTrue(backend.posted("/index.php/app/merchant/updatepassword").contains("654321"));
    }
}
