package com.seldelin.shequ.activity.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lorvatix.mobile.sipedit.SipEditText;
import com.seldelin.shequ.R;
import com.seldelin.shequ.common.utils.OneKeyLoginUtil;
import com.seldelin.shequ.common.widght.ChinaPayEditView;
import com.seldelin.shequ.common.widght.CustomTextInputView;
import com.seldelin.shequ.service.ServiceProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class ZzFixacctDebugTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private static void spin() throws Exception {
        for (int i = 0; i < 100; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); }
    }

    @Test
    public void login() throws Exception {
        ServiceProvider.getUserService().clearUser();
        AccountScreens.loginOnTop();
        BackendStandIn backend = AccountScreens.startBackend(data);
        Application app = RuntimeEnvironment.getApplication();
        OneKeyLoginUtil.startOneKeyLogin(app, false);
        Intent intent = shadowOf(app).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((ChinaPayEditView) login.findViewById(R.id.login_phoneNum)).setText("13800000001");
        SipEditText input = login.findViewById(R.id.login_password);
        for (char c : "Abcd1234".toCharArray()) input.onInsertCharacters(String.valueOf(c));
        System.err.println("DBG attrs " + java.util.Arrays.toString(input.getCipherAttributes()) + " len " + input.getInputLength());
        login.findViewById(R.id.login_commit).performClick();
        spin();
        TextView error = login.findViewById(R.id.error_layout);
        System.err.println("DBG login error=" + (error.getVisibility() == View.VISIBLE) + " " + error.getText()
                + " posted=" + backend.posted("/app/user/userLogin") + " finishing=" + login.isFinishing()
                + " toast=" + ShadowToast.getTextOfLatestToast() + " dialog=" + ShadowDialog.getLatestDialog()
                + " user=" + ServiceProvider.getUserService().getCurrentUser().getUserid());
        backend.stop();
    }

    @Test
    public void find() throws Exception {
        BackendStandIn backend = AccountScreens.startBackend(data);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindPasswdActivity.class);
        intent.putExtra("isLoginFind", true);
        FindPasswdActivity find = Robolectric.buildActivity(FindPasswdActivity.class, intent).setup().get();
        ((CustomTextInputView) find.findViewById(R.id.et_input_phone)).getEditText().setText("13800000001");
        ((CustomTextInputView) find.findViewById(R.id.et_input_verify)).getEditText().setText("123456");
        find.findViewById(R.id.btn_finish).performClick();
        spin();
        System.err.println("DBG find posted=" + backend.posted("/app/user/findPasswordCheck")
                + " toast=" + ShadowToast.getTextOfLatestToast() + " dialog=" + ShadowDialog.getLatestDialog()
                + " next=" + shadowOf(find).peekNextStartedActivityForResult());
        backend.stop();
    }
}
