/*
 * Tests changing a card's pay password from the card manager and setting a login password through
 * the SMS code screen, each against a local backend on a copied data folder. setUp clears the
 * reused prompt toast, starts the backend and logs in the shipped user; tearDown clears the
 * address and stops the backend. The card flow runs through a check screen that posts the current
 * password and, on a good reply, finishes and starts the screen for the new one; a failing reply
 * is made by overwriting the check endpoint's JSON file in the data folder in the middle of a
 * test.
 */
package com.seldelin.shequ.activity.user;

import static com.seldelin.shequ.activity.pay.PayScreens.clearPrompt;
import static com.seldelin.shequ.activity.user.AccountScreens.next;
import static com.seldelin.shequ.activity.user.AccountScreens.prompt;
import static com.seldelin.shequ.activity.user.AccountScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.seldelin.shequ.AppStart;
import com.seldelin.shequ.R;
import com.seldelin.shequ.model.User;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStandIn;

/**
 * A card's pay password changed from the card list, and the login password set after an SMS code
 * (SetPwGetCodeActivity, opened from the settings' prompt for a user without one).
 */
@RunWith(RobolectricTestRunner.class)
public class CardPayPasswordTest {
    /**
     * A new folder for each test, so a reply file overwritten here is gone in the next test.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private BackendStandIn backend;
    /**
     * The object given to setCurrentUser, kept so a test can change its flags, as
     * setsTheLoginPasswordAfterAnSmsCode does with isSetPwd before a screen opens.
     */
    private User user;

    @Before
    public void setUp() throws Exception {
        // ToastDialogUtils keeps its toast in a static field; clearing it first makes prompt()
        // read a toast made in this test.
        clearPrompt();
        backend = AccountScreens.startBackend(data);
        user = AccountScreens.logIn();
    }

    @After
    public void tearDown() {
        System.clearProperty("backend.url");
        backend.stop();
    }

    /** The first card's "modify password" button on the card manager opens its pay password screen. */
    private ChangePayPasswordActivity openFromCardList() {
        CardManagerActivity manager = Robolectric.setupActivity(CardManagerActivity.class);
        ListView list = manager.findViewById(R.id.card_list);
        // Waits for the two cards of the shipped data to arrive from the backend.
        waitFor(() -> list.getAdapter().getCount() == 2);
        View first = list.getAdapter().getView(0, null, list);
        TextView modify = first.findViewById(R.id.modify_password);
        assertEquals("修改支付密码", modify.getText().toString());
        modify.performClick();
        Intent intent = shadowOf(manager).getNextStartedActivity();
        assertEquals(ChangePayPasswordActivity.class.getName(), intent.getComponent().getClassName());
        // The intent names the first card under "number", and the check screen is built from that
        // same intent.
        assertEquals("6200000000000001001", intent.getStringExtra("number"));
        return Robolectric.buildActivity(ChangePayPasswordActivity.class, intent).setup().get();
    }

    @Test
    public void changesACardsPayPasswordFromTheCardList() {
        ChangePayPasswordActivity check = openFromCardList();
        // 135790 is a password the shipped check reply accepts; the check screen then finishes and
        // starts ModifyPayPwdActivity, which next asserts.
        PayKeyboard.type(check.findViewById(R.id.pay_password), "135790");
        check.findViewById(R.id.bind_commit).performClick();
        waitFor(check::isFinishing);

        // the new password goes on as in the settings' change (PayPasswordTest)
        next(check, ModifyPayPwdActivity.class);
    }

    @Test
    public void aShortWrongOrRepeatedCardPasswordGoesNoFurther() throws Exception {
        Path answer = data.getRoot().toPath().resolve("app/user/unifiedPasswordCheck.json");
        // The shipped reply bytes are kept so the same file can be restored after the failure code
        // is written over it.
        byte[] right = Files.readAllBytes(answer);
        Files.write(answer, "{\"success\":0,\"code\":200003}".getBytes(StandardCharsets.UTF_8));
        ChangePayPasswordActivity check = openFromCardList();
        View commit = check.findViewById(R.id.bind_commit);
        // Five digits leave commit disabled and the sixth enables it, so the check needs exactly
        // six digits typed.
        PayKeyboard.type(check.findViewById(R.id.pay_password), "13579");
        assertFalse(commit.isEnabled());
        PayKeyboard.type(check.findViewById(R.id.pay_password), "0");
        assertTrue(commit.isEnabled());
        commit.performClick();
        // Commit turns disabled again after the failing reply, which with the posted body shows
        // the check ran and was refused.
        waitFor(() -> backend.posted("/app/user/unifiedPasswordCheck") != null && !commit.isEnabled());
        assertFalse(check.isFinishing());
        // No further screen was started after the refusal.
        assertNull(shadowOf(check).getNextStartedActivity());

        // the field was cleared: the right one goes on to the new password
        Files.write(answer, right);
        PayKeyboard.type(check.findViewById(R.id.pay_password), "135790");
        commit.performClick();
        waitFor(check::isFinishing);
        // With the shipped reply back, the same password now leads to the new password screen.
        ModifyPayPwdActivity modify = next(check, ModifyPayPwdActivity.class);
        ((EditText) modify.findViewById(R.id.et_code)).setText("1234");
        PayKeyboard.type(modify.findViewById(R.id.pay_password), "11111");
        PayKeyboard.type(modify.findViewById(R.id.pay_password1), "11111");
        // Five digits in each field keep commit disabled, as on the check screen.
        assertFalse(modify.findViewById(R.id.bind_commit).isEnabled());
        // The sixth 1 makes both fields 111111: commit runs, but the repeated-digit rule stops it
        // on the screen with a toast, and nothing reaches the modify endpoint.
        PayKeyboard.type(modify.findViewById(R.id.pay_password), "1");
        PayKeyboard.type(modify.findViewById(R.id.pay_password1), "1");
        modify.findViewById(R.id.bind_commit).performClick();
        assertEquals("支付密码不能为重复的数字", ShadowToast.getTextOfLatestToast());
        assertNull(backend.posted("/app/user/modifyUnifiedPassword"));
    }

    @Test
    public void setsTheLoginPasswordAfterAnSmsCode() {
        // A user without a login password makes the settings entry show a dialog before the code
        // screen.
        user.setIsSetPwd(0);
        MySystemActivity settings = Robolectric.setupActivity(MySystemActivity.class);
        settings.findViewById(R.id.tv_sys_modify_login_password).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the dialog's click so the code screen's intent has been started.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        SetPwGetCodeActivity code = next(settings, SetPwGetCodeActivity.class);
        // The shipped number 13800000001 appears with its middle four digits starred.
        assertEquals("138****0001", ((TextView) code.findViewById(R.id.tv_mobile)).getText().toString());

        AppStart.tap(code.findViewById(R.id.tv_code));
        AppStart.answerPermissionPrompt();
        waitFor(() -> ShadowToast.getLatestToast() != null
                && code.getString(R.string.find_pwd_toast_get_code_ok).equals(prompt()));
        assertTrue(backend.posted("/app/user/getVerifyCode").contains("13800000001"));
        // Once a code was sent the code button can't be tapped again.
        assertFalse(code.findViewById(R.id.tv_code).isClickable());

        ((EditText) code.findViewById(R.id.ed_code)).setText("123456");
        code.findViewById(R.id.btn_finish).performClick();
        // peek leaves the intent in place for AppStart.startNext to launch below.
        waitFor(() -> shadowOf(code).peekNextStartedActivity() != null);
        Intent toSet = shadowOf(code).peekNextStartedActivity();
        assertEquals(ChangePassword.class.getName(), toSet.getComponent().getClassName());
        assertTrue(toSet.getBooleanExtra("setPW", false));
        // The password screen gets the setPW flag and the code typed on this screen.
        assertEquals("123456", toSet.getStringExtra("code"));

        List<Activity> started = new ArrayList<>();
        AppStart.startNext(started);
        ChangePassword change = (ChangePassword) AppStart.top(started);
        ((EditText) change.findViewById(R.id.password)).setText("new_pass1");
        ((EditText) change.findViewById(R.id.password_two)).setText("new_pass1");
        change.findViewById(R.id.commit).performClick();
        waitFor(change::isFinishing);
        // The password screen sets RESULT_OK itself, before the host passes it back.
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        assertNotNull(backend.posted("/app/user/modifyPassword"));
        // the host closes the password screen and returns its RESULT_OK to the code screen
        AppStart.startNext(started);
        assertTrue(change.isDestroyed());
        // The code screen finishes once RESULT_OK comes back from the password screen.
        assertTrue(code.isFinishing());
    }
}
