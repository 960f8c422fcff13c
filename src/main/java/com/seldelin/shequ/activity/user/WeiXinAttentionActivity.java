/*
 * Shows the account number for the follow page and, when the copy button is tapped, puts the
 * number from a string resource onto the clipboard and shows a toast. Clicks from the toolbar and
 * the button go to the activity's onClick.
 */
package com.seldelin.shequ.activity.user;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.common.widght.CustomToolBar;

/**
 * 关注微信页面
 */
public class WeiXinAttentionActivity extends BaseActivity {

    private CustomToolBar toolBar;
    private TextView wxNoView;
    private Button copyButton;

    /**
     * Copies the resource string, not the text shown in wxNoView, under the clip label "text".
     */
    private void onNoteClicked() {
        ClipboardManager copy = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("text", getString(R.string.wei_xin_attention_tv_wx_no));
        copy.setPrimaryClip(mClipData);
        Toast.makeText(getApplicationContext(), getString(R.string.wei_xin_attention_toast_copy_ok), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // BaseActivity's handling runs first; only the copy button is handled here.
        switch (v.getId()) {
            case R.id.btn_copy:
                onNoteClicked();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_attention);
        toolBar  = (CustomToolBar)findViewById(R.id.top_bar);
        copyButton = (Button) findViewById(R.id.btn_copy);
        wxNoView = (TextView) findViewById(R.id.tv_wx_no);
        toolBar.setIToolBarClickListener(this);
        copyButton.setOnClickListener(this);
    }
}
