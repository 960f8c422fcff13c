/*
 * The layout is inflated only in onCreate, so text set before that is kept in content and applied
 * there. After onCreate, setContentText writes straight into the view.
 */
package com.seldelin.shequ.common.widght;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.seldelin.shequ.R;

/**
 * 提示对话框：只有内容文本，确定按钮交给调用者的监听，取消按钮关闭对话框。
 * 内容可在 show 前后设置。
 */
public class MessageDialog2 extends Dialog {

    private View.OnClickListener okListener;
    private String content;
    private TextView contentView;

    public MessageDialog2(Context context, View.OnClickListener okListener) {
        super(context, R.style.dialog);
        this.okListener = okListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.film_custom_dialog);
        contentView = (TextView) findViewById(R.id.message);
        // okListener is attached as it is, so tapping OK does not dismiss the dialog; that is left
        // to the listener.
        findViewById(R.id.ok).setOnClickListener(okListener);
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        if (content != null) {
            contentView.setText(content);
        }
    }

    public void setContentText(String content) {
        this.content = content;
        // contentView stays null until onCreate runs, which happens on the first show.
        if (contentView != null) {
            contentView.setText(content);
        }
    }
}
