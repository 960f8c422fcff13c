/*
 * Dialog with a title, a message and OK and cancel buttons, whose content slides up 100 pixels
 * while fading in each time it is shown. The constructor takes the button listeners; the message
 * and the hide-cancel flag must be set before the first show, because onCreate reads them once
 * when it builds the views. OK only runs the supplied listener, while a missing cancel listener
 * falls back to dismissing the dialog.
 */
package com.seldelin.shequ.common.widght;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldelin.shequ.R;

/**
 * 可自定义的AlertDialog.
 */
public class UpdateDialog extends AlertDialog {
    private View.OnClickListener okListener;//确定按钮点击事件
    private View.OnClickListener cancelListener;//取消按钮点击事件
    /**
     * Empty means the text from the layout is kept; onCreate applies only non-empty strings.
     */
    private String message = "";//提示消息
    private String title = "";//标题
    private boolean hideCancel;

    private TextView cancelView;
    private TextView okView;
    private TextView titleView;
    private TextView messageView;
    private RelativeLayout titleLayout;
    private LinearLayout contentLayout;
    private View lineView;
    private ObjectAnimator animator;

    public UpdateDialog(Context context, View.OnClickListener ok, View.OnClickListener cancel) {
        super(context, R.style.dialog);
        okListener = ok;
        cancelListener = cancel;
    }

    public void setMessage(String msg) {
        message = msg;
    }

    public void setHideCancel(boolean hideCancel) {
        this.hideCancel = hideCancel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_dialog);
        cancelView = (TextView) findViewById(R.id.cancel);
        okView = (TextView) findViewById(R.id.ok);
        titleView = (TextView) findViewById(R.id.title);
        messageView = (TextView) findViewById(R.id.message);
        lineView = findViewById(R.id.line_center);
        // Without a cancel listener, the button still closes the dialog.
        if (cancelListener == null) {
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else {
            cancelView.setOnClickListener(cancelListener);
        }
        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        if (!title.equals("")) {
            titleView.setText(title);
        }
        if (!message.equals("")) {
            messageView.setText(message);
        }
        okView.setOnClickListener(okListener);

        // The centre divider is hidden together with the cancel button.
        if (hideCancel) {
            cancelView.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        } else {
            cancelView.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
        }

        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        PropertyValuesHolder pvh = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        // Starts 100 pixels below the current offset and ends at it, over the 400 ms that the
        // alpha fade also takes.
        PropertyValuesHolder pvh1 = PropertyValuesHolder.ofFloat("translationY", contentLayout.getTranslationY() + 100, contentLayout.getTranslationY());
        animator = ObjectAnimator.ofPropertyValuesHolder(contentLayout, pvh, pvh1).setDuration(400);
    }

    @Override
    public void show() {
        super.show();
        // super.show runs onCreate on the first show, and onCreate creates the animator, so the
        // animator can only be started after it.
        animator.start();
    }
}
