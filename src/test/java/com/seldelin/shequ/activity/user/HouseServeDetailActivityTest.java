/*
 * Drives HouseServeDetailActivity under Robolectric against a BackendStandIn kept in a temporary
 * folder, with a user logged in through AccountScreens. setUp opens the detail the way a repair
 * notification does and waits until its content layout is visible, so each test begins with a
 * loaded record. tearDown clears backend.url and stops the server. The tests check three things: a
 * filled appraisal is posted and closes the screen, an empty one is refused before any post, and
 * the row-style intent with only type and id also loads.
 */
package com.seldelin.shequ.activity.user;

import static com.seldelin.shequ.activity.user.AccountScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.seldelin.shequ.R;
import com.seldelin.shequ.model.NotificationCenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStandIn;

/** Appraising a finished repair from its notification. */
@RunWith(RobolectricTestRunner.class)
public class HouseServeDetailActivityTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private BackendStandIn backend;
    private HouseServeDetailActivity detail;

    @Before
    public void setUp() throws Exception {
        // startBackend keeps its data in the rule's folder. It runs before logIn and before the
        // activity is built, since the activity's load at setup goes to this server.
        backend = AccountScreens.startBackend(data);
        AccountScreens.logIn();
        // The push notification of a repair record (type 2) opens the detail.
        NotificationCenter notification = new NotificationCenter();
        notification.setPushContentType(2);
        notification.setPushContentId(7);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HouseServeDetailActivity.class);
        intent.putExtra("NotificationCenter", notification);
        detail = Robolectric.buildActivity(HouseServeDetailActivity.class, intent).setup().get();
        // The record arrives asynchronously, so no view is touched until content_layout turns
        // visible; waitFor returns once the condition holds.
        waitFor(() -> detail.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
    }

    @After
    public void tearDown() {
        System.clearProperty("backend.url");
        backend.stop();
    }

    @Test
    public void appraisesTheFinishedRepair() {
        assertEquals(View.VISIBLE, detail.findViewById(R.id.commit_comment).getVisibility());
        ((RatingBar) detail.findViewById(R.id.appraise_Rb)).setRating(4);
        ((EditText) detail.findViewById(R.id.comment_content)).setText("修得很快");
        detail.findViewById(R.id.commit).performClick();
        // Waiting on isFinishing also makes sure the toast and the posted body exist before they
        // are read.
        waitFor(detail::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // posted gives the body the server received on that path, or null when nothing came, which
        // the empty-appraisal test relies on.
        String sent = backend.posted("/index.php/app/user/PropertyServicePersonalCommentsList");
        // The rating of 4 must arrive as the number userscore rather than a string, and the text
        // unchanged as content.
        assertTrue(sent.contains("\"content\":\"修得很快\"") && sent.contains("\"userscore\":4"));
    }

    @Test
    public void opensFromARecordRow() {
        // HouseServeActivity's rows send only the record's type and id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HouseServeDetailActivity.class)
                .putExtra("type", HouseServeActivity.REPAIR).putExtra("id", "7");
        HouseServeDetailActivity row = Robolectric.buildActivity(HouseServeDetailActivity.class, intent).setup().get();
        waitFor(() -> row.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void anEmptyAppraisalIsNotSent() {
        detail.findViewById(R.id.commit).performClick();
        // No rating or text was set, so the screen stops at its own prompt before any request.
        assertEquals("未填写评论!", AccountScreens.prompt());
        // A null here means the comment path saw no request at all.
        assertNull(backend.posted("/index.php/app/user/PropertyServicePersonalCommentsList"));
    }
}
