/*
 * Shows a confirm dialog whose content fades and slides in each time it appears. The title and
 * message are copied from stored strings into the views when the layout is built. onCreate runs
 * once and is the only place the texts reach the views, so callers must set them before the first
 * show. The OK listener is attached as given, and cancel falls back to dismissing.
 */
package com.seldelin.shequ.common.widght;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldelin.shequ.R;

/**
 * 自定义提示对话框
 */
public class MessageDialog extends Dialog {

    private Button cancelButton, okButton;
    /**
     * An empty string keeps the layout's own text in onCreate.
     */
    private String message = "", title = "";
    private View.OnClickListener okListener, cancelListener;
    private TextView titleView;
    private TextView messageView;
    private RelativeLayout titleLayout;

    private LinearLayout contentLayout;
    private ObjectAnimator animator;

    public MessageDialog(Context context, View.OnClickListener okListener, View.OnClickListener cancelListener) {
        super(context, R.style.dialog); //R.style.dialog是style.xml文件里面的代码
        this.okListener = okListener;
        this.cancelListener = cancelListener;
    }

    public void setMessageText(String message) {
        this.message = message;
    }

    public void setTitleText(String title) {
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.film_custom_dialog); //导入布局
        cancelButton = (Button) findViewById(R.id.cancel);
        okButton = (Button) findViewById(R.id.ok);
        titleView = (TextView) findViewById(R.id.title);
        messageView = (TextView) findViewById(R.id.message);
        // With no caller listener, cancel just dismisses. A caller listener replaces that, so it
        // must dismiss the dialog itself if needed.
        if (cancelListener == null) {//取消默认事件
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else {
            cancelButton.setOnClickListener(cancelListener);
        }
        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        if (!title.equals("")) titleView.setText(title);
        if (!message.equals("")) messageView.setText(message);
        okButton.setOnClickListener(okListener);

        //动画，淡入
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0, 1);
        // Starts 100 pixels below the current position and moves back up while alpha goes from 0
        // to 1 over 400 ms.
        PropertyValuesHolder translation = PropertyValuesHolder.ofFloat("translationY",
                contentLayout.getTranslationY() + 100, contentLayout.getTranslationY());
        animator = ObjectAnimator.ofPropertyValuesHolder(contentLayout, alpha, translation).setDuration(400);
    }

    @Override
    public void show() {
        // super.show() builds the dialog on first use, which creates the animator before start()
        // is called.
        super.show();
        animator.start();
    }
}
