/*
 * Popup window that slides up from the bottom with a title, a password field and OK and Cancel
 * buttons. The constructor inflates password_dialog and wires the buttons. show anchors the popup
 * to the activity's window. The caller's OK listener reads getPassword, and Cancel only dismisses.
 */
package com.seldelin.shequ.common.widght;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seldelin.shequ.R;

/**
 * 从底部弹出的支付密码输入窗：标题、密码框、取消和确定。确定交给调用者的监听，由它读取 getPassword 并检查长度。
 */
public class BottomPopupWindow extends PopupWindow {

    private Activity activity;
    private EditText passwordView;

    public BottomPopupWindow(Activity activity, String title, View.OnClickListener okListener) {
        // The last argument makes the popup focusable, so the password field can take keyboard
        // input; the width fills the screen.
        super(LayoutInflater.from(activity).inflate(R.layout.password_dialog, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        View view = getContentView();
        ((TextView) view.findViewById(R.id.password_title)).setText(title);
        passwordView = (EditText) view.findViewById(R.id.password_input);
        // The caller's listener does not dismiss the popup, so it has to call dismiss itself.
        view.findViewById(R.id.password_ok).setOnClickListener(okListener);
        view.findViewById(R.id.password_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // A transparent background drawable, so only the inflated layout's own look shows.
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(R.style.viewFromBottomInto);
    }

    public void show() {
        // Anchored to the decor view at the bottom with no offset, which needs the activity's
        // window to be attached.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public String getPassword() {
        // Returns the text as typed, with no trimming or length check.
        return passwordView.getText().toString();
    }
}
