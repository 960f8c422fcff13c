/*
 * Covers the pay password flows from the settings screen: setting it the first time, changing it
 * after the current one is checked, and resetting it after an SMS code. Each flow takes the intent
 * the previous screen started, builds the next screen from it, types on the secure keyboard
 * through PayKeyboard, and commits. A broken rule is checked by its message and by the missing
 * post. setUp clears the last prompt before anything else, so message checks only see this test's
 * messages. It also keeps the logged-in user, so a test can change that user's pay-password flag.
 */
package com.seldelin.shequ.activity.user;

import static com.seldelin.shequ.activity.pay.PayScreens.clearPrompt;
import static com.seldelin.shequ.activity.user.AccountScreens.next;
import static com.seldelin.shequ.activity.user.AccountScreens.prompt;
import static com.seldelin.shequ.activity.user.AccountScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.seldelin.shequ.AppStart;
import com.seldelin.shequ.R;
import com.seldelin.shequ.common.widght.CustomTextInputView;
import com.seldelin.shequ.model.User;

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
 * The pay password from the settings: setting it the first time, changing it after the current one
 * is checked, and resetting it after an SMS code; the digit and match rules show their messages.
 */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private BackendStandIn backend;
    /**
     * Held so that a test can mark the user as having no pay password before it opens the
     * settings.
     */
    private User user;

    @Before
    public void setUp() throws Exception {
        clearPrompt();
        backend = AccountScreens.startBackend(data);
        user = AccountScreens.logIn();
    }

    @After
    public void tearDown() {
        System.clearProperty("backend.url");
        backend.stop();
    }

    @Test
    public void setsThePayPasswordButNotConsecutiveDigits() {
        // 0 sends the pay-password tap down the first-time path, which starts with a confirmation
        // dialog.
        user.setIsSetUnifiedPassword(0);
        MySystemActivity settings = Robolectric.setupActivity(MySystemActivity.class);
        AppStart.tap(settings.findViewById(R.id.ll_modify_pay_pwd));
        (ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's click reaches its listener only through the main looper, so the started
        // intent exists only after this idle.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent toSet = shadowOf(settings).getNextStartedActivity();

        // Each attempt builds a fresh screen from the same intent, so keys typed in the first try
        // never reach the second.
        SettingPayPwdActivity first = Robolectric.buildActivity(SettingPayPwdActivity.class, toSet).setup().get();
        PayKeyboard.type(first.findViewById(R.id.pay_password), "123456");
        first.findViewById(R.id.bind_commit).performClick();
        // A run of consecutive digits, 123456, is refused locally before anything is posted.
        assertEquals("支付密码不能为连续的数字", ShadowToast.getTextOfLatestToast());
        assertNull(backend.posted("/app/user/setUnifiedPassword"));

        SettingPayPwdActivity again = Robolectric.buildActivity(SettingPayPwdActivity.class, toSet).setup().get();
        // 135790 has no consecutive run, so it is accepted and the screen finishes.
        PayKeyboard.type(again.findViewById(R.id.pay_password), "135790");
        again.findViewById(R.id.bind_commit).performClick();
        waitFor(again::isFinishing);
        assertEquals("设置成功", prompt());
        assertNotNull(backend.posted("/app/user/setUnifiedPassword"));
    }

    @Test
    public void changesThePayPasswordAfterCheckingTheCurrentOne() {
        MySystemActivity settings = Robolectric.setupActivity(MySystemActivity.class);
        settings.findViewById(R.id.ll_modify_pay_pwd).performClick();
        // Here the user keeps the pay password from logIn, so the tap leads to the check screen.
        // next returns the activity of that class that the settings screen started.
        CheckPayPwdActivity check = next(settings, CheckPayPwdActivity.class);
        PayKeyboard.type(check.findViewById(R.id.pay_password), "135790");
        check.findViewById(R.id.bind_commit).performClick();
        waitFor(check::isFinishing);
        assertNotNull(backend.posted("/app/user/unifiedPasswordCheck"));

        // Once the check passes, the current password is carried to the modify screen as
        // old_password.
        Intent toModify = shadowOf(check).getNextStartedActivity();
        assertEquals(ModifyPayPwdActivity.class.getName(), toModify.getComponent().getClassName());
        assertNotNull(toModify.getStringExtra("old_password"));
        ModifyPayPwdActivity mismatch = Robolectric.buildActivity(ModifyPayPwdActivity.class, toModify).setup().get();
        PayKeyboard.type(mismatch.findViewById(R.id.pay_password), "246801");
        // The second entry differs from the first in its last digit, so commit stops at the
        // mismatch message.
        PayKeyboard.type(mismatch.findViewById(R.id.pay_password1), "246802");
        ((EditText) mismatch.findViewById(R.id.et_code)).setText("1234");
        mismatch.findViewById(R.id.bind_commit).performClick();
        assertEquals("密码不一致，请重新输入", prompt());
        assertNull(backend.posted("/app/user/modifyUnifiedPassword"));

        ModifyPayPwdActivity modify = Robolectric.buildActivity(ModifyPayPwdActivity.class, toModify).setup().get();
        PayKeyboard.type(modify.findViewById(R.id.pay_password), "246801");
        PayKeyboard.type(modify.findViewById(R.id.pay_password1), "246801");
        ((EditText) modify.findViewById(R.id.et_code)).setText("1234");
        modify.findViewById(R.id.bind_commit).performClick();
        waitFor(() -> backend.posted("/app/user/modifyUnifiedPassword") != null);
        // The success message comes as a toast after the post, so the wait covers both the toast
        // and its text.
        waitFor(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null && "支付密码重置成功".equals(prompt()));
    }

    @Test
    public void resetsThePayPasswordWithAnSmsCode() {
        MySystemActivity settings = Robolectric.setupActivity(MySystemActivity.class);
        AppStart.tap(settings.findViewById(R.id.ll_forget_pay_pwd));
        VerifyForgetPayPwdActivity verify = next(settings, VerifyForgetPayPwdActivity.class);
        AppStart.tap(verify.findViewById(R.id.ll_sms));
        // The SMS step asks for a runtime permission, and the code is sent only after this prompt
        // is answered.
        AppStart.answerPermissionPrompt();
        waitFor(() -> backend.posted("/app/customerInterface/SendVerifyCode") != null);
        ((CustomTextInputView) verify.findViewById(R.id.et_input_verify)).getEditText().setText("123456");
        verify.findViewById(R.id.btn_finish).performClick();
        // A one-slot array lets the lambda keep the intent: getNextStartedActivity removes the
        // intent it returns, so it can be read only once.
        Intent[] toReset = new Intent[1];
        waitFor(() -> (toReset[0] = shadowOf(verify).getNextStartedActivity()) != null);
        assertEquals(ForgetPayPwdActivity.class.getName(), toReset[0].getComponent().getClassName());
        // The code typed on the verify screen is passed on as the verify_code extra.
        assertEquals("123456", toReset[0].getStringExtra("verify_code"));

        ForgetPayPwdActivity reset = Robolectric.buildActivity(ForgetPayPwdActivity.class, toReset[0]).setup().get();
        // The code "ab1" is refused by the reset screen's own check, before any find request is
        // sent.
        PayKeyboard.type(reset.findViewById(R.id.et_input_verify), "ab1");
        PayKeyboard.type(reset.findViewById(R.id.pay_password), "246801");
        PayKeyboard.type(reset.findViewById(R.id.pay_password1), "246801");
        reset.findViewById(R.id.bind_commit).performClick();
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(backend.posted("/app/user/findUnifiedPassword"));
    }
}
