/*
 * The password layout is reused with its OK button hidden. A text watcher passes the text to the
 * listener when the input reaches 6 characters. After that call the dialog neither clears the
 * input nor dismisses itself.
 */
package com.seldelin.shequ.common.widght;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.seldelin.shequ.R;

/**
 * 密码输入对话框：输入第 6 位数字时把密码交给监听，不用再点确定。
 */
public class PasswordInputDialog extends Dialog {

    public PasswordInputDialog(Context context, String prompt, final OnPasswordInputListener listener) {
        super(context, R.style.dialog);
        setContentView(R.layout.password_dialog);
        ((TextView) findViewById(R.id.password_title)).setText(prompt);
        // GONE also removes the button's space from the layout.
        findViewById(R.id.password_ok).setVisibility(View.GONE);
        EditText input = (EditText) findViewById(R.id.password_input);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on each change that leaves exactly 6 characters, so deleting one and
                // typing it again fires once more; a length of 7 does not fire.
                if (s.length() == 6) {
                    listener.onPasswordInput(s.toString());
                }
            }
        });
        findViewById(R.id.password_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public interface OnPasswordInputListener {
        void onPasswordInput(String password);
    }
}
