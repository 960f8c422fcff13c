/*
 * The password layout is inflated in the constructor, so the views exist before show. A text
 * watcher turns the OK button on exactly when the input holds 6 characters. The caller reads the
 * entry through getPasswodViewString.
 */
package com.seldelin.shequ.common.widght;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.seldelin.shequ.R;

/**
 * 支付密码对话框：显示提示文本，输入满 6 位数字后确定按钮才可点，确定交给调用者的监听。
 */
public class PasswordDialog extends Dialog {

    private EditText passwordView;

    public PasswordDialog(Context context, String prompt, View.OnClickListener okListener) {
        super(context, R.style.dialog);
        setContentView(R.layout.password_dialog);
        ((TextView) findViewById(R.id.password_title)).setText(prompt);
        passwordView = (EditText) findViewById(R.id.password_input);
        final Button ok = (Button) findViewById(R.id.password_ok);
        // The button starts off, and the watcher below is the only thing that turns it on.
        ok.setEnabled(false);
        // OK does not dismiss the dialog; the listener decides what happens.
        ok.setOnClickListener(okListener);
        passwordView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the length is checked, not the content: 5 or 7 characters turn OK off, and
                // 6 turns it on.
                ok.setEnabled(s.length() == 6);
            }
        });
        findViewById(R.id.password_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public String getPasswodViewString() {
        return passwordView.getText().toString();
    }
}
