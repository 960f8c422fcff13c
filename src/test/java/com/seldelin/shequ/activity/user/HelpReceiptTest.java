/*
 * Robolectric tests for the help centre, invoice requests and the user's own comments; setUp
 * starts a backend and logs in before each test, and tearDown stops it. The help test opens the
 * first category, searches a keyword and opens the found question by its ques_id. The receipt test
 * fills an application, passes it to the commit screen, posts the order and lists the records. The
 * comment tests give the comment screen a location, list the user's comments and delete one. Rows
 * are tapped through tapRow, and results are checked against the request bodies the backend
 * recorded per path.
 */
package com.seldelin.shequ.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.seldelin.shequ.AppStart;
import com.seldelin.shequ.R;
import com.seldelin.shequ.common.widght.CustomRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.BackendStandIn;

/** 帮助中心: categories, a question list, a search and an answer. */
@RunWith(RobolectricTestRunner.class)
public class HelpReceiptTest {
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

    /** Binds row i of the list as the screen would and taps it; returns the screen it starts. */
    private static Intent tapRow(Activity screen, RecyclerView list, int i) {
        // A new holder of row i's view type is bound at position i, so the click runs the
        // adapter's own listener whether or not that row is attached to the list.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(list, adapter.getItemViewType(i));
        adapter.onBindViewHolder(row, i);
        row.itemView.performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees only what this
        // tap started.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void browsesACategorySearchesAndReadsAnAnswer() {
        HelpCenterActivity center = Robolectric.setupActivity(HelpCenterActivity.class);
        RecyclerView types = center.findViewById(R.id.recycler_hot);
        // The adapter is null until the categories load, so it is checked first; two categories
        // are expected.
        AccountScreens.waitFor(() -> types.getAdapter() != null && types.getAdapter().getItemCount() == 2);

        Intent toList = tapRow(center, types, 0);
        assertEquals(HelpQuestionListActivity.class.getName(), toList.getComponent().getClassName());
        HelpQuestionListActivity list = Robolectric.buildActivity(HelpQuestionListActivity.class, toList).setup().get();
        RecyclerView questions = ((CustomRecyclerView) list.findViewById(R.id.recycler)).getRecycler();
        AccountScreens.waitFor(() -> questions.getAdapter().getItemCount() == 2);
        // Opening the first category sends type 4 in the questionList request.
        assertTrue(backend.posted("/app/helpCenter/questionList").contains("\"type\":4"));

        EditText words = center.findViewById(R.id.et_words);
        // The search field is hidden until rl_search is tapped; setting its text then leads to the
        // questionSearch request with no button press.
        assertFalse(words.isShown());
        AppStart.tap(center.findViewById(R.id.rl_search));
        words.setText("物业费");
        RecyclerView found = center.findViewById(R.id.recycler_search);
        AccountScreens.waitFor(() -> found.getAdapter().getItemCount() == 1);
        assertTrue(backend.posted("/app/helpCenter/questionSearch").contains("物业费"));

        Intent toDetail = tapRow(center, found, 0);
        // The single search result carries ques_id 31, the id the feedback test passes to
        // HelpQuestDetailActivity directly.
        assertEquals(31, toDetail.getIntExtra("ques_id", 0));
        HelpQuestDetailActivity detail = Robolectric.buildActivity(HelpQuestDetailActivity.class, toDetail).setup().get();
        TextView answer = detail.findViewById(R.id.tv_content);
        AccountScreens.waitFor(() -> answer.length() > 0);
        assertEquals("如何缴纳物业费", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void appliesForAReceiptCommitsItAndSeesTheRecords() {
        ReceiptApplicationActivity apply = Robolectric.setupActivity(ReceiptApplicationActivity.class);
        android.widget.RadioGroup types = apply.findViewById(R.id.group_type);
        // The invoice types load as RadioGroup children; the form is filled only once the single
        // expected type is present.
        AccountScreens.waitFor(() -> types.getChildCount() == 1);
        EditText amount = apply.findViewById(R.id.et_amount);
        amount.setText("900");
        // After 900 is typed the field holds 500, and that 500 is the amount the posted order must
        // contain.
        assertEquals("500", amount.getText().toString());
        ((android.widget.CheckBox) apply.findViewById(R.id.cb_agree)).setChecked(true);
        apply.findViewById(R.id.btn_commit).performClick();
        Intent toCommit = shadowOf(apply).getNextStartedActivity();
        assertEquals(ReceiptCommitActivity.class.getName(), toCommit.getComponent().getClassName());

        ReceiptCommitActivity commit = Robolectric.buildActivity(ReceiptCommitActivity.class, toCommit).setup().get();
        // After choosing rb_company, the tax code goes in et_code, and the company name goes in
        // the ChinaPayEditView's getCardNumber field.
        AppStart.tap(commit.findViewById(R.id.rb_company));
        ((EditText) commit.findViewById(R.id.et_code)).setText("91510100MA6C");
        ((com.seldelin.shequ.common.widght.ChinaPayEditView) commit.findViewById(R.id.et_company_name))
                .getCardNumber().setText("张小区");
        // Choosing post shows the delivery address; switching back to self pickup lets the order
        // be committed without one.
        AppStart.tap(commit.findViewById(R.id.rb_post));
        assertTrue(commit.findViewById(R.id.et_delivery_address).isShown());
        AppStart.tap(commit.findViewById(R.id.rb_by_self));
        AppStart.tap(commit.findViewById(R.id.btn_commit));
        // The commit screen finishing marks the order as sent, so the body is read only after it.
        AccountScreens.waitFor(commit::isFinishing);
        String sent = backend.posted("/app/receipt/invoiceOrder");
        assertTrue(sent, sent.contains("500") && sent.contains("张小区") && sent.contains("91510100MA6C"));

        // The toolbar's right item on the application screen opens the record list, which should
        // hold one record.
        AppStart.tap(apply.findViewById(R.id.toolbar_right));
        ReceiptRecordActivity records = AccountScreens.next(apply, ReceiptRecordActivity.class);
        RecyclerView list = ((CustomRecyclerView) records.findViewById(R.id.record_list)).getRecycler();
        AccountScreens.waitFor(() -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void showsMyComments() {
        MyCommentActivity mine = Robolectric.setupActivity(MyCommentActivity.class);
        // The location service is a stand-in: the screen is told where the user is.
        mine.onLocated(new com.seldelin.shequ.model.LocationPoint(30.663938, 104.07186));
        RecyclerView list = ((CustomRecyclerView) mine.findViewById(R.id.mycomment_list)).getRecycler();
        AccountScreens.waitFor(() -> list.getChildCount() == 1);
        // The latitude given to onLocated appears in the comments request body.
        assertTrue(backend.posted("/app/user/comments").contains("30.663938"));
        TextView merchant = list.getChildAt(0).findViewById(R.id.merchant_misc);
        // merchant_misc must begin with category and area, each followed by three spaces; the rest
        // of the text is not checked.
        assertTrue(merchant.getText().toString(), merchant.getText().toString().startsWith("超市   春熙路   "));
    }

    @Test
    public void deletesAChosenComment() {
        MyCommentActivity mine = Robolectric.setupActivity(MyCommentActivity.class);
        mine.onLocated(new com.seldelin.shequ.model.LocationPoint(30.663938, 104.07186));
        RecyclerView list = ((CustomRecyclerView) mine.findViewById(R.id.mycomment_list)).getRecycler();
        AccountScreens.waitFor(() -> list.getChildCount() == 1);
        // 管理 does nothing while a load runs: tapped again, as a user would, until the edit bar shows
        AccountScreens.waitFor(() -> {
            if (!mine.findViewById(R.id.delete_all).isShown()) AppStart.tap(mine.findViewById(R.id.toolbar_right));
            return mine.findViewById(R.id.delete_all).isShown();
        });
        // With the edit bar showing, tapping the row selects it; delete_all then asks for
        // confirmation in an AlertDialog.
        AppStart.tap(list.getChildAt(0));
        AppStart.tap(mine.findViewById(R.id.delete_all));
        // The positive button confirms, after which the delete request must carry comment id 71.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AccountScreens.waitFor(() -> backend.posted("/app/merchant/merchantCommentDel") != null);
        assertTrue(backend.posted("/app/merchant/merchantCommentDel").contains("71"));
        // The edit bar hides again once the delete has gone through.
        AccountScreens.waitFor(() -> !mine.findViewById(R.id.delete_all).isShown());
    }
}
