/*
 * Drives the two registration screens through Robolectric against a local HTTP backend that each
 * test starts over its own temporary folder. Each test opens a screen with the extras its caller
 * passes, fills the inputs through helpers and taps the submit control. It then checks the next
 * started activity's class and whereForm extra, and what the backend recorded as posted to the
 * register endpoint. Cases that fail validation assert that nothing was posted at all.
 */
package com.seldelin.shequ.activity.user;

import static com.seldelin.shequ.activity.user.AccountScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvatix.mobile.sipedit.SipEditText;
import com.seldelin.shequ.AppStart;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.TabActivity;
import com.seldelin.shequ.common.widght.ChinaPayEditView;
import com.seldelin.shequ.common.widght.CustomTextInputView;
import com.seldelin.shequ.fragment.Register.RegisterTwoFragment;
import com.seldelin.shequ.service.ServiceProvider;

import java.time.Duration;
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
import org.robolectric.shadows.ShadowToast;

import backend.BackendStandIn;

/**
 * Registering a new user: the password-and-code screen that one-key login opens with the carrier's
 * token, and the password step that the phone-number step (RegisterOneFragment) opens.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    /**
     * A fresh empty folder for each test, passed to AccountScreens.startBackend; JUnit creates it
     * before every test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    /**
     * Assigned inside each test, so it stays null if a test fails before starting the backend,
     * which is why tearDown checks it before stopping.
     */
    private BackendStandIn backend;

    @After
    public void tearDown() {
        // System properties are JVM-wide, so clearing this keeps the address of this test's
        // backend out of later tests.
        System.clearProperty("backend.url");
        if (backend != null) backend.stop();
    }

    /** Opened as LoginActivity opens it once one-key login gave a token. */
    private RegisterActivity openRegister() {
        // The extras are what one-key login hands over: a masked number that tv_mobile shows as
        // is, and the carrier token the register request must carry.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class);
        intent.putExtra("mobile", "138****0002");
        intent.putExtra("token", "token-0002");
        // setup() drives create, start, resume and visible, so the views are inflated and
        // findViewById works once this returns.
        return Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
    }

    /**
     * The SipEditText gets its text through PayKeyboard.type, then a fixed code is set and the
     * agreement box is set to agree, so callers can exercise the agreement check.
     */
    private static void fill(RegisterActivity register, String password, boolean agree) {
        SipEditText input = register.findViewById(R.id.et_pwd);
        PayKeyboard.type(input, password);
        ((CustomTextInputView) register.findViewById(R.id.et_code)).getEditText().setText("A1B2C3");
        ((CheckBox) register.findViewById(R.id.agreeUserProtocolCtView)).setChecked(agree);
    }

    @Test
    public void registersWithPasswordAndCode() throws Exception {
        backend = AccountScreens.startBackend(data);
        RegisterActivity register = openRegister();
        assertEquals("138****0002", ((TextView) register.findViewById(R.id.tv_mobile)).getText().toString());
        fill(register, "Abcd1234", true);
        register.findViewById(R.id.next_step).performClick();

        // The register call is asynchronous, so this polls until a start is queued; peek leaves
        // the intent in place for getNextStartedActivity below.
        waitFor(() -> shadowOf(register).peekNextStartedActivity() != null);
        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(SettingPayPwdActivity.class.getName(), next.getComponent().getClassName());
        // The default of 0 makes a missing whereForm extra fail instead of passing by accident.
        assertEquals(1000, next.getIntExtra("whereForm", 0));
        // The carrier token from the opening intent must appear in the flashRegister body.
        assertTrue(backend.posted("/app/user/flashRegister").contains("token-0002"));
    }

    @Test
    public void needsTheAgreementAndAStrongPassword() throws Exception {
        backend = AccountScreens.startBackend(data);
        RegisterActivity register = openRegister();
        fill(register, "Abcd1234", false);
        register.findViewById(R.id.next_step).performClick();
        assertEquals("请先阅读并同意《平台协议》和《隐私条款》", ShadowToast.getTextOfLatestToast());

        // A new instance, so the second case does not inherit the first screen's toast or field
        // state.
        register = openRegister();
        fill(register, "abcd", true);
        register.findViewById(R.id.next_step).performClick();
        assertEquals(register.getString(R.string.find_pwd2_toast_pwd_length), AccountScreens.prompt());
        // posted gives null for a path never requested, so this shows that neither rejected
        // attempt reached the server.
        assertNull(backend.posted("/app/user/flashRegister"));
    }

    /** Opened as RegisterOneFragment opens it after the SMS code was checked. */
    private RegisterTwoFragment openPasswordStep() {
        // RegisterTwoFragment is started here as an activity class, with the phone and check code
        // extras the phone-number step passes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterTwoFragment.class);
        intent.putExtra("phone", "13800000003");
        intent.putExtra("code", "check-13800000003");
        return Robolectric.buildActivity(RegisterTwoFragment.class, intent).setup().get();
    }

    /**
     * Fills both fields, taps register and returns the error_layout text, so one screen can be run
     * through several validation cases in turn.
     */
    private static String submit(RegisterTwoFragment step, String password, String again) {
        ((ChinaPayEditView) step.findViewById(R.id.password)).setText(password);
        ((ChinaPayEditView) step.findViewById(R.id.password_two)).setText(again);
        step.findViewById(R.id.register).performClick();
        // Read straight after the click, so only messages shown synchronously by validation are
        // captured.
        return ((TextView) step.findViewById(R.id.error_layout)).getText().toString();
    }

    @Test
    public void passwordStepRegistersAndOpensCardBinding() throws Exception {
        backend = AccountScreens.startBackend(data);
        RegisterTwoFragment step = openPasswordStep();
        assertEquals("13800000003", ((TextView) step.findViewById(R.id.phone_number)).getText().toString());
        // abc_12 has six characters including an underscore, inside the 6-12 rule that
        // passwordStepChecksThePassword probes.
        submit(step, "abc_12", "abc_12");

        // Finishing marks that the asynchronous register call came back and the screen moved on.
        waitFor(step::isFinishing);
        Intent next = shadowOf(step).getNextStartedActivity();
        assertEquals(BindCardActivity.class.getName(), next.getComponent().getClassName());
        // This step passes 10000, unlike the 1000 that the one-key screen passes to
        // SettingPayPwdActivity.
        assertEquals(10000, next.getIntExtra("whereForm", 0));
        assertTrue(backend.posted("/index.php/app/user/register").contains("13800000003"));
    }

    /**
     * Runs from the home tab through several screens, each followed by a settle wait, so the
     * timeout bounds the whole chain.
     */
    @Test(timeout = 120_000)
    public void theLoginScreensRegisterLinkRegistersAUserThatMyPageShows() throws Exception {
        backend = AccountScreens.startBackend(data);
        // Starting logged out makes the user row on the 我的 tab open LoginActivity.
        ServiceProvider.getUserService().clearUser();
        List<Activity> started = new ArrayList<>();
        LoginActivity login = (LoginActivity) AppStart.openFromMyTab(started, R.id.rl_user_info);
        AppStart.tap(login.findViewById(R.id.registerUsername));

        // step 1: the phone number and its SMS code
        ((ChinaPayEditView) login.findViewById(R.id.phone_number)).setText("13800000009");
        // settle runs the app for 500 ms so the code request's reply is handled before the code is
        // typed.
        AppStart.tap(login.findViewById(R.id.request_verify));
        AppStart.settle(started, Duration.ofMillis(500));
        ((ChinaPayEditView) login.findViewById(R.id.verify_code)).setText("123456");
        AppStart.tap(login.findViewById(R.id.agreeUserProtocolCtView));
        AppStart.tap(login.findViewById(R.id.next_step));
        AppStart.settle(started, Duration.ofMillis(500));

        // step 2: the password, then 我的 shows the number just registered
        RegisterTwoFragment step = (RegisterTwoFragment) AppStart.top(started);
        ((ChinaPayEditView) step.findViewById(R.id.password)).setText("abc_12");
        ((ChinaPayEditView) step.findViewById(R.id.password_two)).setText("abc_12");
        AppStart.tap(step.findViewById(R.id.register));
        AppStart.settle(started, Duration.ofMillis(500));
        // the card binding it opens, then the login screen, are left by their back buttons
        AppStart.tap(AppStart.top(started).findViewById(R.id.toolbar_left));
        AppStart.settle(started, Duration.ofMillis(250));
        AppStart.tap(login.findViewById(R.id.toolbar_left));
        AppStart.settle(started, Duration.ofMillis(250));
        TabActivity home = (TabActivity) AppStart.top(started);
        // The name row must no longer show the logged-out label, proving the new session reached
        // the home tab.
        assertNotEquals("登录/注册", ((TextView) home.findViewById(R.id.tv_name)).getText().toString());
        AppStart.tap(home.findViewById(R.id.rl_user_info));
        AppStart.settle(started, Duration.ofMillis(250));
        // For 13800000009 the profile screen must show 138****0009.
        assertEquals("138****0009", ((TextView) AppStart.top(started).findViewById(R.id.user_phone)).getText().toString());
    }

    @Test
    public void passwordStepChecksThePassword() throws Exception {
        backend = AccountScreens.startBackend(data);
        RegisterTwoFragment step = openPasswordStep();
        // Empty, too short and mismatched input each give their own message; abc12 has five
        // characters, one under the minimum of six.
        assertEquals("密码为空!", submit(step, "", ""));
        assertEquals("请输入由6-12位以内字母、数字或下划线组成的密码!", submit(step, "abc12", "abc12"));
        assertEquals("密码输入不一致，请重新输入!", submit(step, "abc_12", "abc_13"));
        assertNull(backend.posted("/index.php/app/user/register"));
    }
}
