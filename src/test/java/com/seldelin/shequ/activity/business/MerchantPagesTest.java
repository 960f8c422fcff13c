/*
 * Tests the merchant's own screens against a BackendStandIn: the merchant centre with its notice
 * list, the base info it opens, deleting a notice, a store page filled from the server, and
 * publishing a notice with a photo. setUp starts the server, publishes its address in backend.url
 * and stores a logged-in UserBusiness in MyAccountControler, which these screens read for the
 * merchant's id and details. Work reaches the server off the test thread, so tests poll with
 * waitFor and then check the request bodies the server recorded through posted(). tearDown clears
 * the property and stops the server.
 */
package com.seldelin.shequ.activity.business;

import static com.seldelin.shequ.activity.life.HomeLifeActivityTest.prompt;
import static com.seldelin.shequ.activity.life.HomeLifeActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.seldelin.shequ.AppStart;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.life.ProductPhotoActivity;
import com.seldelin.shequ.activity.life.StoreInfoActivity;
import com.seldelin.shequ.common.widght.pulltorefresh.PullToRefreshListView;
import com.seldelin.shequ.manager.HexinFactory;
import com.seldelin.shequ.model.Store;
import com.seldelin.shequ.model.UserBusiness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;

import backend.BackendStandIn;

/**
 * The merchant's own pages: its centre with the store's notices, the base info it opens, and
 * publishing a notice with photos picked from the gallery.
 */
@RunWith(RobolectricTestRunner.class)
public class MerchantPagesTest {
    /**
     * Started in setUp for every test and stopped in tearDown.
     */
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = BackendStandIn.start(0);
        System.setProperty("backend.url", backend.url());
        // What MyAccountControler keeps after a login answered with account type 3.
        UserBusiness merchant = new UserBusiness();
        // The id 2001 is what the tests later look for in the notice list request and the publish
        // request.
        merchant.setUserid(2001);
        merchant.setAccount("13900000002");
        merchant.setName("春熙路川菜馆");
        merchant.setBusiness_scope("川菜");
        merchant.setTelephone("028-86660001");
        merchant.setAddress("锦江区春熙路1号");
        merchant.setDesc("老字号川菜");
        // With marks 1 and 3, the base info screen shows the tuan and hui labels and hides song.
        merchant.setMark(Arrays.asList(1, 3));
        merchant.setOnline(true);
        // Stored before any screen is built, so the screens see a logged-in merchant.
        HexinFactory.getMyAccountControler().setUserBusiness(merchant);
    }

    @After
    public void tearDown() {
        System.clearProperty("backend.url");
        backend.stop();
    }

    /** A store that 和信赠送 lists opens its page, which the server fills. */
    @Test
    public void aGivingStoresPageShowsTheStoreFromTheServer() throws Exception {
        Store given = new Store();
        // Only the merchant id is set; the name and address shown must come from the server's
        // answer.
        given.setMerchant_id(1001);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), StoreInfoActivity.class).putExtra("store", given);
        StoreInfoActivity info = Robolectric.buildActivity(StoreInfoActivity.class, open).setup().get();
        TextView address = info.findViewById(R.id.store_address);
        // Polls until the server's address has reached the view, since it arrives asynchronously.
        waitFor(() -> "幸福路88号".equals(address.getText().toString()));
        assertEquals("邻里生活超市", ((TextView) info.findViewById(R.id.store_name)).getText().toString());
    }

    @Test
    public void theMerchantCentreListsTheNoticesOpensAPhotoAndTheBaseInfo() throws Exception {
        BusinessInfoActivity centre = Robolectric.setupActivity(BusinessInfoActivity.class);
        // The pull-to-refresh view wraps the ListView that holds the rows.
        final ListView notices = ((PullToRefreshListView) centre.findViewById(R.id.business_messages)).getRefreshableView();
        // The list has header views, so the adapter is a HeaderViewListAdapter; the wrapped
        // adapter's count is the number of notices, which the shipped server data puts at one.
        waitFor(() -> ((HeaderViewListAdapter) notices.getAdapter()).getWrappedAdapter().getCount() == 1);
        assertTrue(backend.posted("/app/merchant/merchantpreferentiallist").contains("2001"));
        assertEquals("春熙路川菜馆", ((TextView) centre.findViewById(R.id.business_name)).getText().toString());

        // the notice's second photo opens the gallery at it
        GridView photos = notices.getAdapter().getView(notices.getHeaderViewsCount(), null, notices).findViewById(R.id.image_grid);
        // Clicking position 1 (the second photo) opens the gallery; the gallery shows it 1-based
        // as "2" of "2".
        photos.performItemClick(photos.getAdapter().getView(1, null, photos), 1, 1);
        ProductPhotoActivity gallery = Robolectric.buildActivity(ProductPhotoActivity.class,
                shadowOf(centre).getNextStartedActivity()).setup().get();
        assertEquals("2", ((TextView) gallery.findViewById(R.id.position)).getText().toString());
        assertEquals("2", ((TextView) gallery.findViewById(R.id.sum)).getText().toString());

        ((View) centre.findViewById(R.id.business_name).getParent()).performClick();
        Intent intent = shadowOf(centre).getNextStartedActivity();
        BusinessBaseInfoActivity info = Robolectric.buildActivity(BusinessBaseInfoActivity.class, intent).setup().get();
        assertEquals("13900000002", ((TextView) info.findViewById(R.id.user_account)).getText().toString());
        assertEquals("川菜", ((TextView) info.findViewById(R.id.store_scope)).getText().toString());
        assertEquals("锦江区春熙路1号", ((TextView) info.findViewById(R.id.store_address)).getText().toString());
        assertEquals("老字号川菜", ((TextView) info.findViewById(R.id.store_desc)).getText().toString());
        assertEquals(View.VISIBLE, info.findViewById(R.id.tuan).getVisibility());
        assertEquals(View.VISIBLE, info.findViewById(R.id.hui).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.song).getVisibility());
        AppStart.tap(info.findViewById(R.id.change_password));
        assertEquals(BusinessChangePassword.class.getName(),
                shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNoticeIsDeletedFromTheMerchantCentreByATap() throws Exception {
        BusinessInfoActivity centre = Robolectric.setupActivity(BusinessInfoActivity.class);
        final ListView notices = ((PullToRefreshListView) centre.findViewById(R.id.business_messages)).getRefreshableView();
        // Waits until at least one notice row is laid out below the headers.
        waitFor(() -> notices.getChildCount() > notices.getHeaderViewsCount());
        // Tapping the first notice row's other_layout brings up a confirmation dialog, and its ok
        // button sends the delete.
        AppStart.tap(notices.getChildAt(notices.getHeaderViewsCount()).findViewById(R.id.other_layout));
        AppStart.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        waitFor(() -> ((HeaderViewListAdapter) notices.getAdapter()).getWrappedAdapter().getCount() == 0);
        // The delete request carries 301, an id from the server's notice data.
        assertTrue(backend.posted("/app/merchant/deletepreferential").contains("301"));
    }

    /** The TopBar's right entry (its third text). */
    private static View rightEntry(Activity screen) {
        // Relies on the top bar's child order: index 2 is the right text, so a change to that
        // layout changes what this returns.
        return ((ViewGroup) screen.findViewById(R.id.top_bar)).getChildAt(2);
    }

    @Test
    public void publishesANoticeWithAPhotoPickedFromTheGallery() throws Exception {
        BusinessInfoActivity centre = Robolectric.setupActivity(BusinessInfoActivity.class);
        // The centre's right entry opens the upload screen.
        AppStart.tap(rightEntry(centre));
        Intent intent = shadowOf(centre).getNextStartedActivity();
        final PhotoUpdaloadActivity upload = Robolectric.buildActivity(PhotoUpdaloadActivity.class, intent).setup().get();

        AppStart.tap(rightEntry(upload));
        // Publishing with no text is refused with a prompt before any request is made.
        assertEquals("发布内容不能为空", prompt());

        GridView grid = upload.findViewById(R.id.list_view);
        // Initially the grid holds only one item, and tapping it opens a dialog whose photo button
        // starts the gallery pick.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        // The gallery holds the photo as a media store row with its file.
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DISPLAY_NAME, "shop.png");
        row.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // Inserting a media store row makes the shadow content resolver give it a Uri and a DATA
        // path.
        Uri picked = upload.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        String path;
        // The DATA column gives the file path that the screen will read for the picked photo.
        try (Cursor c = upload.getContentResolver().query(picked, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            path = c.getString(0);
        }
        // The file must exist as a decodable image at that path, so an 8 by 8 PNG is written there
        // after creating its folders.
        new File(path).getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(path)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers the pick result with the row's Uri as the data, as the gallery would.
        shadowOf(upload).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // The picked photo is added next to the existing item, giving a count of two.
        assertEquals(2, grid.getAdapter().getCount());

        ((EditText) upload.findViewById(R.id.store_message)).setText("本周川菜八折");
        AppStart.tap(rightEntry(upload));
        // The screen closes itself after the server accepts the notice.
        waitFor(upload::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        String posted = backend.posted("/app/merchant/addpreferential");
        assertTrue(posted.contains("本周川菜八折") && posted.contains("2001"));
        // The photo goes as part imgFile[0] under its file's name, compressed to a JPEG.
        assertTrue(posted.contains("name=\"imgFile[0]\"; filename=\"" + new File(path).getName() + "\""));
        // JFIF is the marker in a JPEG file's header, so finding it shows the PNG was re-encoded
        // before upload.
        assertTrue(posted.contains("JFIF"));
    }
}
