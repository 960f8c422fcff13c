/*
 * Lets the user rename a life-pay account that arrives in the intent extra "lifeModifyAccount".
 * onCreate reads that account, inflates the layout, binds the views and prefills the edit box. The
 * toolbar's right action rejects a blank name, then sends the new name through the order service.
 * On success the name is written into the same account object, which goes back to the caller under
 * the same key with RESULT_OK.
 */
package com.seldelin.shequ.activity.housePay;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.common.utils.PasswordDialogUtils;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.service.ServiceProvider;
import com.seldelin.shequ.model.LifePayAccount;

/**
 * 修改户号备注名
 */
public class PayModifyNameActivity extends BaseActivity {
    private CustomToolBar toolBar;
    private EditText nicknameEdit;
    private LifePayAccount account;

    /**
     * 初始化方法
     */
    private void onNoteClicked() {
        // Registering the activity as the toolbar listener is what routes the right-hand toolbar
        // tap to onRightClick.
        toolBar = (CustomToolBar) findViewById(R.id.top_bar);
        nicknameEdit = (EditText) findViewById(R.id.tv_nickname);
        toolBar.setIToolBarClickListener(this);
    }
    private void fillNickname() {
        if (account != null) {
            nicknameEdit.setText(account.getAccountNickName());
            // Places the cursor after the last character, so typing continues the existing name
            // instead of starting before it.
            nicknameEdit.setSelection(account.getAccountNickName().length());
        }
    }
    /**
     * 修改网络请求
     */
    private void requestModifyName() {
        // loadingDialog is a field inherited from BaseActivity, and this screen dismisses it only
        // in the success callback.
        loadingDialog = PasswordDialogUtils.createArcLoader(this, "");
        loadingDialog.show();
        ServiceProvider.getOrderService().b(this, account.getId(),
                nicknameEdit.getText().toString(), new ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        loadingDialog.dismiss();
                        // The local account copy is changed only after the service reports
                        // success, so the caller never receives a name the server did not accept.
                        account.setAccountNickName(nicknameEdit.getText().toString());
                        Intent intent = new Intent();
                        intent.putExtra("lifeModifyAccount", account);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }, PayModifyNameActivity.this);
    }
    @Override
    public void finish() {
        // Every exit, including the one after a successful rename, plays the slide-out-right
        // animation.
        super.finish();
        overridePendingTransition(R.anim.activity_slide_in_left,
                R.anim.activity_slide_out_right);
    }
    @Override
    public void onRightClick() {
        // With no account in the intent there is no id to send, so the tap does nothing.
        if (account != null) {
            // Names made only of spaces are refused: "   " trims to "" and shows the error toast
            // without any request.
            if (nicknameEdit.getText() == null || nicknameEdit.getText().toString().trim().isEmpty()) {
                ToastDialogUtils.showPrompt(this, getString(R.string.pay_mobile_name_toast_name_error));
                return;
            }
            requestModifyName();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The account is read before the views are filled, because fillNickname needs it and runs
        // right after the views are bound.
        account = (LifePayAccount) getIntent().getSerializableExtra("lifeModifyAccount");
        setContentView(R.layout.activity_pay_modify_name);
        onNoteClicked();
        fillNickname();
    }
}
