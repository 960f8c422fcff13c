/*
 * Confirmation dialog whose text and visibility settings can be given before or after it is shown.
 * Each setter stores its value and calls apply. apply writes every stored value onto the views,
 * but only once onCreate has found them on the first show. Setters called early take effect at
 * that point, and later ones update the views at once.
 */
package com.seldelin.shequ.common.widght;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.seldelin.shequ.R;

/**
 * 自定义确认对话框：标题、消息、确定和取消按钮。确定按钮交给调用者的监听，取消按钮关闭对话框。
 * 视图在第一次 show 时才创建，所以 getOk、getMsg 要在 show 之后调用。
 */
public class CustomDialog extends Dialog {

    private View.OnClickListener okListener;
    /**
     * Stored copies of the texts; null means keep the text in the layout.
     */
    private CharSequence title, message, okText, cancelText;
    /**
     * Only ever set to true; nothing turns them back off.
     */
    private boolean hideCancel, hideTitle;
    /**
     * Null until onCreate runs, which is why getOk and getMsg return null before show.
     */
    private TextView ok, cancel, titleView, msg;
    private View titleLayout;

    public CustomDialog(Context context, View.OnClickListener okListener) {
        super(context, R.style.dialog);
        this.okListener = okListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.film_custom_dialog);
        ok = (TextView) findViewById(R.id.ok);
        cancel = (TextView) findViewById(R.id.cancel);
        titleView = (TextView) findViewById(R.id.title);
        msg = (TextView) findViewById(R.id.message);
        titleLayout = findViewById(R.id.title_layout);
        ok.setOnClickListener(okListener);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Applies whatever the setters stored before the views existed.
        apply();
    }

    /**
     * Puts the stored texts and visibilities on the views once they exist.
     */
    private void apply() {
        // ok stands for all the views: null means onCreate has not run yet, so the values are only
        // stored for now.
        if (ok == null) {
            return;
        }
        if (title != null) titleView.setText(title);
        if (message != null) msg.setText(message);
        if (okText != null) ok.setText(okText);
        if (cancelText != null) cancel.setText(cancelText);
        // Visibility is set on every apply, so a hide request made before show still holds once
        // the dialog appears.
        cancel.setVisibility(hideCancel ? View.GONE : View.VISIBLE);
        titleLayout.setVisibility(hideTitle ? View.GONE : View.VISIBLE);
    }

    /**
     * Overrides Dialog's setTitle so the text goes into the layout's own title view, not the
     * window title.
     */
    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        apply();
    }

    public void setMessage(String message) {
        this.message = message;
        apply();
    }

    public void setOkTextView(String text) {
        okText = text;
        apply();
    }

    public void setCancelTextView(String text) {
        cancelText = text;
        apply();
    }

    public void hideCancelButton() {
        hideCancel = true;
        apply();
    }

    public void hideTitleLayout() {
        hideTitle = true;
        apply();
    }

    public TextView getOk() {
        return ok;
    }

    public TextView getMsg() {
        return msg;
    }
}
