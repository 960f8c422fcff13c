/*
 * Tests the app's start from the first screen to the tab screen, driving AppStart.launch and
 * AppStart.settle against a BackendStandIn that serves a temporary copy of stubs/backend/data.
 * Each test first calls startBackend, passing any JSON files it needs changed, then reads the
 * activities AppStart recorded in the started list. The helper find picks the newest recorded
 * screen of a given type for the assertions. The backend.url system property and the running
 * server are shared state across tests, so tearDown clears the property and stops the server after
 * each test.
 */
package com.seldelin.shequ.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.seldelin.shequ.AppStart;
import com.seldelin.shequ.R;
import com.seldelin.shequ.VolleyApplication;
import com.seldelin.shequ.common.widght.UpdateDialog;
import com.seldelin.shequ.fragment.HomeFragment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendStandIn;

/**
 * The start, from the launcher activity that a tap on the icon opens to the tab screen, against
 * the backend stand-in's data (a copy of stubs/backend/data, with a test's own changes).
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * A new folder for each test, removed by the rule afterwards, so files one test overrides
     * never reach another test.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    /**
     * Stays null when a test fails before startBackend finishes, which is why tearDown checks it.
     */
    private BackendStandIn backend;
    /**
     * Screens in the order AppStart adds them; the tests treat index 0 as the first screen of the
     * start, which must be finishing once the start moves on.
     */
    private final List<Activity> started = new ArrayList<>();

    /** Starts the stand-in on the shipped data, with the given files (path, content) changed. */
    private void startBackend(String... files) throws IOException {
        // A relative path, so it resolves against the working directory of the test run.
        Path from = Paths.get("stubs/backend/data");
        // The walk is closed by try-with-resources because the stream keeps directory handles open
        // until it is closed.
        try (Stream<Path> all = Files.walk(from)) {
            // The cast turns the stream's iterator into an Iterable for the for-each loop.
            // Files.walk visits a directory before its entries, so each directory exists before a
            // file is copied into it.
            for (Path p : (Iterable<Path>) all::iterator) {
                // Relativizing and re-resolving maps each source path under the temporary root;
                // the source root itself maps to the temporary root, and createDirectories accepts
                // that because it already exists.
                Path to = data.getRoot().toPath().resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(to);
                else Files.copy(p, to);
            }
        }
        // The arguments come in pairs: the path without ".json", then its content. For example,
        // "app/home/index" is written to <root>/app/home/index.json, replacing the shipped file.
        // An odd count makes files[i + 1] throw.
        for (int i = 0; i < files.length; i += 2) {
            File file = new File(data.getRoot(), files[i] + ".json");
            // Creates folders that the shipped data lacks; the false that mkdirs returns for
            // existing folders is ignored.
            file.getParentFile().mkdirs();
            // Files.write with no options creates the file or truncates it, so the override fully
            // replaces the copied content.
            Files.write(file.toPath(), files[i + 1].getBytes(StandardCharsets.UTF_8));
        }
        backend = new BackendStandIn(data.getRoot());
        backend.listen(0);
        // Set only after listen, so the property carries the address that url() reports for the
        // started server.
        System.setProperty("backend.url", backend.url());
    }

    @After
    public void tearDown() {
        System.clearProperty("backend.url");
        if (backend != null) backend.stop();
    }

    private Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Searches from the end so that, when a screen type was started more than once, the latest
     * instance is returned; returns null when there is none.
     */
    private <T extends Activity> T find(Class<T> type) {
        for (int i = started.size() - 1; i >= 0; i--) {
            if (type.isInstance(started.get(i))) return type.cast(started.get(i));
        }
        return null;
    }

    /**
     * The timeout stops the test if launching or settling hangs.
     */
    @Test(timeout = 60_000)
    public void firstRunShowsTheGuideThenTheTabsWithTheHomePage() throws Exception {
        // Only the home data is overridden: its lastShowAdvertisementTime of 1700000000 is what
        // the test later expects to find stored as lastOpenAdvertisementTime.
        startBackend("app/home/index", "{\"success\":1,\"code\":0,\"results\":{\"lastShowAdvertisementTime\":1700000000}}");
        AppStart.launch(app(), started);
        AppStart.settle(started, Duration.ofSeconds(3));

        LauncherActivity guide = find(LauncherActivity.class);
        assertNotNull("the guide opens on a first run", guide);
        // The first recorded screen has finished after handing over to the guide.
        assertTrue(started.get(0).isFinishing());
        // The default is true, so false can only come from the start writing the flag.
        assertFalse(VolleyApplication.getSystemPreferences().getBoolean("isFirst", true));

        // the guide turns its pages, then opens the tab screen
        AppStart.settle(started, Duration.ofSeconds(6));
        // The guide closes itself after opening the tabs.
        assertTrue(guide.isFinishing());

        TabActivity tabs = find(TabActivity.class);
        assertNotNull(tabs);
        assertTrue(tabs.getFragmentManager().findFragmentById(R.id.realView) instanceof HomeFragment);
        // the home data's advert time is new, so the home page opens the stand-in's advert
        assertEquals(1700000000, VolleyApplication.getSharedPreferences().getInt("lastOpenAdvertisementTime", 0));
        // The advert screen was started on top of the tabs.
        assertNotNull(find(AdvertisementActivity.class));
    }

    @Test(timeout = 60_000)
    public void laterRunLogsInShowsTheStartAdvertThenTheTabs() throws Exception {
        startBackend();
        // Storing the installed versionName together with isFirst false leaves the preferences
        // that an earlier run of this same version would leave.
        String version = app().getPackageManager().getPackageInfo(app().getPackageName(), 0).versionName;
        // commit writes synchronously, so the values are in place before launch reads them.
        VolleyApplication.getSystemPreferences().edit().putBoolean("isFirst", false).putString("version", version)
                .putInt("userId", 1001).putString("userSID", "sid-1001-standin").commit();
        AppStart.launch(app(), started);
        // One second is enough to reach the advert, and the guide must not appear.
        AppStart.settle(started, Duration.ofSeconds(1));

        StartAdvActivity advert = find(StartAdvActivity.class);
        assertNotNull("a later run shows the start advert", advert);
        assertNull(find(LauncherActivity.class));
        // The title comes from the shipped backend data, since this test overrides nothing.
        assertEquals("充值送红包 · 本周限时", ((TextView) advert.findViewById(R.id.tv_start_adv_title)).getText().toString());

        // Four more seconds let the advert time out and open the tabs.
        AppStart.settle(started, Duration.ofSeconds(4));
        TabActivity tabs = find(TabActivity.class);
        assertNotNull(tabs);
        assertTrue(advert.isFinishing());
        HomeFragment home = (HomeFragment) tabs.getFragmentManager().findFragmentById(R.id.realView);
        // the session login made the stand-in's user online; its wallet's new profit offers the red
        // packet, which the privacy prompt's pause over the home page leaves as the red point
        assertEquals(View.VISIBLE, home.getView().findViewById(R.id.tv_red_point).getVisibility());
    }

    @Test(timeout = 60_000)
    public void aNewerVersionOnTheServerShowsTheUpdateDialog() throws Exception {
        // A server version of V2.0.0 with state false is what this test expects to bring up the
        // update dialog.
        startBackend("app/hxtadm/versionrene", "{\"success\":1,\"code\":0,\"results\":{\"version\":\"V2.0.0\","
                + "\"path\":\"http://dl.community-service.example/app.apk\",\"state\":false,\"remark\":\"新版本：首页改版\"}}");
        AppStart.launch(app(), started);
        AppStart.settle(started, Duration.ofSeconds(3));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpdateDialog);
        assertTrue(dialog.isShowing());
        // Nothing beyond the first screen starts while the dialog is up.
        assertEquals(1, started.size());

        // 取消 shows with its word and lets the start go on
        TextView cancel = dialog.findViewById(R.id.cancel);
        // Checks that the button is laid out with a real height, not only that it exists.
        assertTrue(cancel.isShown() && cancel.getHeight() > 0);
        assertEquals("取消", cancel.getText().toString());
        cancel.performClick();
        assertFalse(dialog.isShowing());
        AppStart.settle(started, Duration.ofSeconds(3));
        // Once cancelled, the start opens a further screen.
        assertTrue(started.size() > 1);
    }

    @Test(timeout = 60_000)
    public void aFailedVersionCheckStillGoesOnToTheGuide() throws Exception {
        // A failure answer (success 0, results null) for the version check.
        startBackend("app/hxtadm/versionrene", "{\"success\":0,\"code\":888888,\"results\":null}");
        AppStart.launch(app(), started);
        AppStart.settle(started, Duration.ofSeconds(3));

        // The guide still opens, so a failed check does not stop the start.
        assertNotNull("the start goes on past the splash", find(LauncherActivity.class));
        assertTrue(started.get(0).isFinishing());
    }
}
