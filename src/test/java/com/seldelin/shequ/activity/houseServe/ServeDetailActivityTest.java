/*
 * Opens ServeDetailActivity for a repair (type 2) on house 11, "3-201", against HouseScreens'
 * backend with a user logged in. setUp waits until a toast appears, which the tests take as the
 * point where loading the repair items has ended in failure. One test checks that the waiting
 * dialog closes after that failure. The other checks that committing with nothing loaded leaves
 * the screen open.
 */
package com.seldelin.shequ.activity.houseServe;

import static com.seldelin.shequ.activity.houseServe.HouseScreens.waitFor;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.seldelin.shequ.AppStart;
import com.seldelin.shequ.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStandIn;

/** Applying for a repair; the stand-in has no repair items, so loading them fails. */
@RunWith(RobolectricTestRunner.class)
public class ServeDetailActivityTest {
    private BackendStandIn backend;
    private ServeDetailActivity serve;

    @Before
    public void setUp() throws Exception {
        backend = HouseScreens.startBackend();
        HouseScreens.logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServeDetailActivity.class)
                .putExtra("type", 2).putExtra("house", HouseScreens.house(11, "3-201"));
        serve = Robolectric.buildActivity(ServeDetailActivity.class, intent).setup().get();
        // Polls with HouseScreens.waitFor until any toast exists; the tests rely on the screen
        // being past its load when they run.
        waitFor(() -> ShadowToast.getLatestToast() != null);
    }

    @After
    public void tearDown() {
        System.clearProperty("backend.url");
        backend.stop();
    }

    @Test
    public void aFailedLoadClosesTheWaitDialog() {
        // ShadowDialog.getLatestDialog returns the waiting dialog the screen opened for the load.
        // It must no longer be showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void commitWithNothingLoadedSendsNothing() {
        AppStart.tap(serve.findViewById(R.id.dialog_commit_btn));
        // The screen staying open shows the commit did nothing with an empty item list.
        assertFalse(serve.isFinishing());
    }
}
