/*
 * Robolectric tests for the feedback screens, run against a backend that setUp starts and logs
 * into before each test and tearDown stops after it. One test waits for past feedback to load,
 * then checks that the toolbar's right action starts the new-feedback form. Another reaches that
 * form from the help centre and from a question marked unsolved. The last checks that blank text
 * is refused with no request, and that real text is posted and the input cleared. Requests are
 * checked through backend.posted(path), which yields null for a path that received nothing.
 */
package com.seldelin.shequ.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import backend.BackendStandIn;

/** 意见反馈: past feedback with the answers, and sending a new one. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {
    /**
     * Each test gets a fresh directory for the backend's data, deleted after the test.
     */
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
        // Clears the backend.url system property so it does not carry over into the next test in
        // the same JVM.
        System.clearProperty("backend.url");
        backend.stop();
    }

    @Test
    public void showsPastFeedbackAndOpensTheForm() {
        FeedBackActivity feedback = Robolectric.setupActivity(FeedBackActivity.class);
        RecyclerView list = ((CustomRecyclerView) feedback.findViewById(R.id.feedback_list)).getRecycler();
        // At least two rows must arrive before the form is opened, so the click is made on a
        // loaded list, not an empty one.
        AccountScreens.waitFor(() -> list.getAdapter().getItemCount() >= 2);
        feedback.onRightClick();
        assertEquals(FeedBackNewActivity.class.getName(),
                shadowOf(feedback).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void opensTheFormFromTheHelpCentreAndAnUnsolvedAnswer() {
        HelpCenterActivity center = Robolectric.setupActivity(HelpCenterActivity.class);
        AppStart.tap(center.findViewById(R.id.rl_bm));
        AccountScreens.next(center, FeedBackNewActivity.class);

        Intent toDetail = new Intent(center, HelpQuestDetailActivity.class).putExtra("ques_id", 31);
        HelpQuestDetailActivity detail = Robolectric.buildActivity(HelpQuestDetailActivity.class, toDetail).setup().get();
        AccountScreens.waitFor(() -> ((TextView) detail.findViewById(R.id.tv_content)).length() > 0);
        // The question entry stays hidden until ll_no_resolve is tapped, so the two taps below
        // must come in this order.
        assertFalse(detail.findViewById(R.id.rl_question).isShown());
        AppStart.tap(detail.findViewById(R.id.ll_no_resolve));
        AppStart.tap(detail.findViewById(R.id.rl_question));
        AccountScreens.next(detail, FeedBackNewActivity.class);
    }

    @Test
    public void sendsFeedbackButNotAnEmptyText() {
        FeedBackNewActivity form = Robolectric.setupActivity(FeedBackNewActivity.class);
        EditText input = form.findViewById(R.id.feedbackInputEt);
        // Three spaces count as empty: the prompt appears and nothing reaches the feedback path.
        input.setText("   ");
        form.findViewById(R.id.feedback_commitbn).performClick();
        assertEquals("请输入反馈内容", AccountScreens.prompt());
        assertNull(backend.posted("/app/hxtadm/feedback"));

        input.setText("电梯经常停运");
        AppStart.tap(form.findViewById(R.id.feedback_commitbn));
        // An emptied input marks a finished send; only then is the posted body checked.
        AccountScreens.waitFor(() -> input.length() == 0);
        assertTrue(backend.posted("/app/hxtadm/feedback").contains("电梯经常停运"));
    }
}
