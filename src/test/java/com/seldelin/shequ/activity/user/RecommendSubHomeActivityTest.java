/*
 * Covers the recommend-a-friend screens: the counts loaded from the backend, recommending a phone
 * number, the rows that open the sharing and record screens, the invitation-code layer, and the
 * reward total. setUp starts the backend over a temporary folder and logs in. Each test builds its
 * screen with Robolectric. Requests are checked through posted(path), and messages through
 * AccountScreens.prompt.
 */
package com.seldelin.shequ.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.seldelin.shequ.AppStart;
import com.seldelin.shequ.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStandIn;

/** 推荐好友: recommending a friend by phone, the counts, and the way to the sharing and records. */
@RunWith(RobolectricTestRunner.class)
public class RecommendSubHomeActivityTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = AccountScreens.startBackend(data);
        AccountScreens.logIn();
    }

    @After
    public void tearDown() {
        System.clearProperty("backend.url");
        backend.stop();
    }

    @Test
    public void recommendsAFriendAndShowsTheCounts() {
        RecommendSubHomeActivity home = Robolectric.setupActivity(RecommendSubHomeActivity.class);
        TextView count = home.findViewById(R.id.tv_recommend_count);
        TextView red = home.findViewById(R.id.tv_red_count);
        // Both counts are filled from the backend's reply, so the wait holds until each has text.
        AccountScreens.waitFor(() -> count.length() > 0 && red.length() > 0);
        assertEquals("已推荐5人，成功3人", count.getText().toString());
        assertEquals("获得红包3个，共15.00元", red.getText().toString());

        ((EditText) home.findViewById(R.id.et_recommend_phone)).setText("13900000002");
        home.findViewById(R.id.btn_recommend).performClick();
        AccountScreens.waitFor(() -> backend.posted("/app/recom/recommendeder") != null
                && ((EditText) home.findViewById(R.id.et_recommend_phone)).length() == 0);
        assertTrue(backend.posted("/app/recom/recommendeder").contains("13900000002"));
        assertEquals("推荐成功", AccountScreens.prompt());

        home.findViewById(R.id.layout_recommend_friend).performClick();
        // getNextStartedActivity removes the intent it returns, so the second click's check sees
        // only its own start.
        assertEquals(RecommendActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.layout_recommend_record).performClick();
        assertEquals(RecommendRecordActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void opensTheInvitationCodeLayerAndClosesIt() {
        RecommendSubHomeActivity home = Robolectric.setupActivity(RecommendSubHomeActivity.class);
        AppStart.tap(home.findViewById(R.id.layout_recommend_friend));
        RecommendActivity share = AccountScreens.next(home, RecommendActivity.class);
        TextView code = share.findViewById(R.id.tv_my_code_front);
        AccountScreens.waitFor(() -> code.length() > 0 && code.isShown());
        View layer = share.findViewById(R.id.layout_code);
        // The code layer stays hidden until the right-hand title icon is tapped, and the close
        // button hides it again.
        assertFalse(layer.isShown());
        AppStart.tap(share.findViewById(R.id.iv_right));
        assertTrue(layer.isShown());
        AppStart.tap(share.findViewById(R.id.tv_close));
        assertFalse(layer.isShown());
    }

    @Test
    public void aMissingOrWrongPhoneIsRefusedWithTheCodesMessage() {
        RecommendSubHomeActivity home = Robolectric.setupActivity(RecommendSubHomeActivity.class);
        // An empty field and a seven-digit "2390000" each stop at their own message, and neither
        // reaches the recommend request.
        home.findViewById(R.id.btn_recommend).performClick();
        assertEquals("请输入好友的手机号码", AccountScreens.prompt());
        ((EditText) home.findViewById(R.id.et_recommend_phone)).setText("2390000");
        home.findViewById(R.id.btn_recommend).performClick();
        assertEquals("手机号码格式不正确", AccountScreens.prompt());
        assertNull(backend.posted("/app/recom/recommendeder"));
    }

    @Test
    public void rewardRecordsShowTheTotal() {
        RecommendRecordActivity records = Robolectric.setupActivity(RecommendRecordActivity.class);
        TextView total = records.findViewById(R.id.tv_total_money);
        // The total appears only after the records reply, shown with two decimals.
        AccountScreens.waitFor(() -> total.length() > 0);
        assertEquals("25.50", total.getText().toString());
    }
}
