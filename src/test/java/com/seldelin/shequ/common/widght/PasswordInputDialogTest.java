/*
 * Drives two password dialogs by appending digits to their R.id.password_input field after show().
 * PasswordInputDialog is checked through its listener, which must stay silent at five digits and
 * fire once with the full string at six. PasswordDialog is checked through its R.id.password_ok
 * button, enabled only at six digits, and through getPasswodViewString.
 */
package com.seldelin.shequ.common.widght;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import com.seldelin.shequ.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The password dialogs hand the password on only once six digits are typed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PasswordInputDialogTest {

    @Test
    public void passwordGoesOutAtSixDigits() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A list rather than a flag records both how many times the listener fired and what it was
        // given.
        final List<String> received = new ArrayList<>();
        PasswordInputDialog dialog = new PasswordInputDialog(activity, "请输入密码", new PasswordInputDialog.OnPasswordInputListener() {
            @Override
            public void onPasswordInput(String password) {
                received.add(password);
            }
        });
        dialog.show();
        // show() comes first so that the dialog's layout exists when the field is looked up.
        EditText input = (EditText) dialog.findViewById(R.id.password_input);
        input.getText().append("12345");
        assertEquals(0, received.size());
        input.getText().append("6");
        // Exactly one call after the sixth digit; a size of 2 would mean the listener had also
        // fired earlier or twice.
        assertEquals(1, received.size());
        assertEquals("123456", received.get(0));

        // A null listener is accepted here; the password is read back from the dialog instead.
        PasswordDialog payDialog = new PasswordDialog(activity, "请输入支付密码", null);
        payDialog.show();
        EditText payInput = (EditText) payDialog.findViewById(R.id.password_input);
        payInput.getText().append("12345");
        assertEquals(false, payDialog.findViewById(R.id.password_ok).isEnabled());
        payInput.getText().append("6");
        assertEquals(true, payDialog.findViewById(R.id.password_ok).isEnabled());
        assertEquals("123456", payDialog.getPasswodViewString());
    }
}
