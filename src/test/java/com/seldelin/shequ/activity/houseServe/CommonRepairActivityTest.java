/*
 * Exercises the personal repair flow. setUp opens RepairActivity for house 11, and openForm taps
 * its personal row and builds CommonRepairActivity from the started intent. Photos come in through
 * the source picker dialog, by camera or album, and each one takes a grid cell in front of the add
 * cell. Each sent repair is checked in the JSON body BackendStandIn recorded for
 * /app/repairsp/repairsp. The first test then follows the toolbar's right click into
 * RepairListActivity to see the repair listed back.
 */
package com.seldelin.shequ.activity.houseServe;

import static com.seldelin.shequ.activity.houseServe.HouseScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.seldelin.shequ.AppStart;
import com.seldelin.shequ.R;
import com.seldelin.shequ.common.widght.CustomRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendStandIn;

/** A personal repair with a photo, sent from the repair screen, then the house's repair list. */
@RunWith(RobolectricTestRunner.class)
public class CommonRepairActivityTest {
    private BackendStandIn backend;
    /**
     * Created in setUp for every test; openForm and the first test both read the intents this
     * screen started.
     */
    private RepairActivity repair;

    @Before
    public void setUp() throws Exception {
        backend = HouseScreens.startBackend();
        HouseScreens.logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RepairActivity.class);
        intent.putExtra("house", HouseScreens.house(11, "3-201"));
        // The house goes in as the "house" extra, with the same id and building the other
        // house-service tests use.
        repair = Robolectric.buildActivity(RepairActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        System.clearProperty("backend.url");
        backend.stop();
    }

    private CommonRepairActivity openForm() {
        repair.findViewById(R.id.person_layout).performClick();
        Intent form = shadowOf(repair).getNextStartedActivity();
        // The personal row starts the form with type 1, which the form shows under the 个人报修 title.
        assertEquals(1, form.getIntExtra("type", 0));
        CommonRepairActivity screen = Robolectric.buildActivity(CommonRepairActivity.class, form).setup().get();
        assertEquals("个人报修", ((TextView) screen.findViewById(R.id.toolbar_center)).getText().toString());
        return screen;
    }

    /** The types come from the stand-in; the first is chosen in the type dialog. */
    private static void chooseFirstType(CommonRepairActivity form) {
        form.findViewById(R.id.layout_type).performClick();
        // The type list is loaded from the backend, so the dialog is polled until the latest one
        // is a showing AlertDialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
    }

    /** 相册 in the source picker that the camera row or the grid's add cell opened. */
    private static void pickFromAlbum() {
        // Idling the main looper lets the picker dialog appear before its photo view is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.photo).performClick();
    }

    @Test
    public void sendsARepairWithAPhotoAndListsTheHouseRepairs() {
        CommonRepairActivity form = openForm();
        chooseFirstType(form);
        assertEquals("水电维修", ((TextView) form.findViewById(R.id.type)).getText().toString());
        // The camera row opens the source picker; the camera hands back a photo.
        form.findViewById(R.id.camera).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // This is the camera choice inside the picker, not the form's own camera row clicked just
        // above.
        ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
        // The permission prompt is answered before the test waits for the photo to reach the grid.
        AppStart.answerPermissionPrompt();
        GridView grid = (GridView) form.findViewById(R.id.grid_view);
        // A count above 1 means a photo cell exists besides the add cell: one photo plus the add
        // cell makes 2.
        waitFor(() -> grid.getAdapter().getCount() > 1);
        ((EditText) form.findViewById(R.id.detail)).setText("厨房水管漏水");
        form.findViewById(R.id.commit).performClick();
        // The form finishes only after the repair is sent, so waiting on isFinishing keeps the
        // assertions after the request.
        waitFor(form::isFinishing);
        assertEquals("提交成功", HouseScreens.prompt());
        String sent = backend.posted("/app/repairsp/repairsp");
        assertTrue(sent.contains("\"content\":\"厨房水管漏水\"") && sent.contains("\"repairs_type\":\"水电维修\""));
        // An empty imgs field would mean no photo went with the repair.
        assertTrue(!sent.contains("\"imgs\":\"\""));

        // The toolbar's right text opens the house's repair list.
        repair.onRightClick();
        // The intent the right click started is taken from the repair screen's shadow and built
        // into the list activity.
        RepairListActivity list = Robolectric.buildActivity(RepairListActivity.class,
                shadowOf(repair).getNextStartedActivity()).setup().get();
        RecyclerView recycler = ((CustomRecyclerView) list.findViewById(R.id.repair_list)).getRecycler();
        // Both counts are checked because the adapter can hold items before the RecyclerView has
        // laid out any row.
        waitFor(() -> recycler.getAdapter().getItemCount() > 0 && recycler.getChildCount() > 0);
        TextView content = (TextView) recycler.getChildAt(0).findViewById(R.id.content);
        assertEquals("厨房水管漏水", content.getText().toString());
    }

    @Test
    public void theAlbumChoicePicksAPhoto() {
        CommonRepairActivity form = openForm();
        form.findViewById(R.id.camera).performClick();
        pickFromAlbum();
        GridView grid = (GridView) form.findViewById(R.id.grid_view);
        waitFor(() -> grid.getAdapter().getCount() > 1);
    }

    @Test
    public void aPhotoDeletedFromTheGridIsNotSent() {
        CommonRepairActivity form = openForm();
        chooseFirstType(form);
        // Two photos from the album: the first from the camera row, the second from the grid's add cell.
        GridView grid = (GridView) form.findViewById(R.id.grid_view);
        form.findViewById(R.id.camera).performClick();
        pickFromAlbum();
        // Counts include the add cell: 2 is one photo plus add, and 3 is two photos plus add.
        waitFor(() -> grid.getAdapter().getCount() == 2);
        // After one photo, position 1 is the add cell, so this tap opens the picker again.
        grid.performItemClick(null, 1, 1);
        pickFromAlbum();
        waitFor(() -> grid.getAdapter().getCount() == 3);
        // Tapping the first photo asks to delete it; 确认 removes it.
        grid.performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The removal has to reach the grid before counting: two photos plus add drop to one photo
        // plus add, a count of 2.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, grid.getAdapter().getCount());
        ((EditText) form.findViewById(R.id.detail)).setText("门锁坏了");
        form.findViewById(R.id.commit).performClick();
        waitFor(form::isFinishing);
        String sent = backend.posted("/app/repairsp/repairsp");
        // One image: not empty, and no "|||||" joining a second one.
        assertTrue(sent.contains("\"imgs\":\"") && !sent.contains("\"imgs\":\"\""));
        // The five-bar joiner appears only between two images, so its absence shows the deleted
        // photo was left out.
        assertFalse("the deleted photo was sent too", sent.contains("|||||"));
    }

    @Test
    public void aRepairWithoutATypeIsNotSent() {
        CommonRepairActivity form = openForm();
        ((EditText) form.findViewById(R.id.detail)).setText("");
        form.findViewById(R.id.commit).performClick();
        assertEquals("请选择报修类型", HouseScreens.prompt());
        assertNull(backend.posted("/app/repairsp/repairsp"));
    }
}
