/*
 * Robolectric tests for the two-step password reset; each test starts its own backend, and
 * tearDown stops it only if one was started. The first step checks phone and code, posts them to
 * findPasswordCheck, and starts the second step for a result, with both values as extras. The
 * second step takes a new password from the secure keyboard, posts findPassword and finishes with
 * RESULT_OK. The first step then finishes and starts the login screen. Other tests reach the reset
 * from the login screen's forget-password link and ask for an SMS code, or check that a short
 * phone or code is refused before any request.
 */
package com.seldelin.shequ.activity.user;

import static com.seldelin.shequ.activity.user.AccountScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lorvatix.mobile.sipedit.SipEditText;
import com.seldelin.shequ.AppStart;
import com.seldelin.shequ.R;
import com.seldelin.shequ.common.utils.OneKeyLoginUtil;
import com.seldelin.shequ.common.widght.CustomTextInputView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendStandIn;

/**
 * Resetting a forgotten login password in two steps, opened as the settings screen opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class FindPasswdActivityTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private BackendStandIn backend;

    @After
    public void tearDown() {
        System.clearProperty("backend.url");
        // A test may fail before startBackend assigns backend, so stop is called only on one that
        // exists.
        if (backend != null) backend.stop();
    }

    /**
     * Builds the screen with isLoginFind set to true and runs it through the full
     * create-start-resume setup.
     */
    private FindPasswdActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindPasswdActivity.class);
        intent.putExtra("isLoginFind", true);
        return Robolectric.buildActivity(FindPasswdActivity.class, intent).setup().get();
    }

    /**
     * Sets the inner EditTexts of the two custom inputs and presses finish; any prompt or request
     * follows from that click.
     */
    private static void fill(FindPasswdActivity find, String phone, String code) {
        ((CustomTextInputView) find.findViewById(R.id.et_input_phone)).getEditText().setText(phone);
        ((CustomTextInputView) find.findViewById(R.id.et_input_verify)).getEditText().setText(code);
        find.findViewById(R.id.btn_finish).performClick();
    }

    @Test
    public void resetsThePasswordAndReopensLogin() throws Exception {
        backend = AccountScreens.startBackend(data);
        FindPasswdActivity find = open();
        fill(find, "13800000001", "123456");

        // The second step is started for a result, so it is looked up with
        // peekNextStartedActivityForResult, which leaves it queued for the lines below and for
        // AppStart.startNext.
        waitFor(() -> shadowOf(find).peekNextStartedActivityForResult() != null);
        Intent second = shadowOf(find).peekNextStartedActivityForResult().intent;
        assertEquals("13800000001", second.getStringExtra("phone"));
        assertEquals("123456", second.getStringExtra("code"));
        assertTrue(backend.posted("/app/user/findPasswordCheck").contains("123456"));

        // started collects the activities AppStart starts, so the newest one can be taken with
        // AppStart.top.
        List<Activity> started = new ArrayList<>();
        AppStart.startNext(started);
        FindPasswdTwoActivity two = (FindPasswdTwoActivity) AppStart.top(started);
        SipEditText input = two.findViewById(R.id.et_password);
        // The password field is a SipEditText, so it is filled through PayKeyboard.type rather
        // than setText.
        PayKeyboard.type(input, "Abcd1234");
        two.findViewById(R.id.commit).performClick();
        waitFor(two::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(two).getResultCode());
        assertTrue(backend.posted("/app/user/findPassword").contains("13800000001"));

        // the host closes the second step and returns its RESULT_OK to the first
        AppStart.startNext(started);
        assertTrue(two.isDestroyed());
        // The second step's RESULT_OK is what makes the first step finish and open LoginActivity.
        assertTrue(find.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(find).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginsForgetPasswordOpensItAndItsCodeAreaAsksForACode() throws Exception {
        backend = AccountScreens.startBackend(data);
        // With false, startOneKeyLogin queues a LoginActivity intent on the application, which the
        // next line builds the screen from.
        OneKeyLoginUtil.startOneKeyLogin(RuntimeEnvironment.getApplication(), false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        AppStart.tap(login.findViewById(R.id.forgetPassword));
        FindPasswdActivity find = AccountScreens.next(login, FindPasswdActivity.class);
        ((CustomTextInputView) find.findViewById(R.id.et_input_phone)).getEditText().setText("13800000001");
        View code = find.findViewById(R.id.et_input_verify);
        // Inside the code input, ll_sms is tapped before tv_get_veri, and a permission prompt must
        // be answered before getVerifyCode is posted.
        AppStart.tap(code.findViewById(R.id.ll_sms));
        AppStart.tap(code.findViewById(R.id.tv_get_veri));
        AppStart.answerPermissionPrompt();
        waitFor(() -> backend.posted("/app/user/getVerifyCode") != null);
        assertTrue(backend.posted("/app/user/getVerifyCode").contains("13800000001"));
    }

    @Test
    public void checksPhoneAndCodeFirst() throws Exception {
        backend = AccountScreens.startBackend(data);
        FindPasswdActivity find = open();
        // 1380000 has seven digits, short of the eleven in 13800000001, so the phone-length prompt
        // shows; on the next call, 12 has two digits against the six of 123456, so the
        // verify-error prompt shows.
        fill(find, "1380000", "123456");
        assertEquals(find.getString(R.string.find_pwd_toast_phone_length), AccountScreens.prompt());
        fill(find, "13800000001", "12");
        assertEquals(find.getString(R.string.find_pwd_text_verify_error), AccountScreens.prompt());
        // Neither rejected attempt may reach findPasswordCheck.
        assertNull(backend.posted("/app/user/findPasswordCheck"));
    }
}
