/*
 * Lets the user change their nickname. The field is prefilled from the current user, and the
 * toolbar's right button validates the text and sends it to the account service. On success the
 * cached user is updated in place, a prompt is shown, and the activity finishes with RESULT_OK.
 */
package com.seldelin.shequ.activity.user;

import android.os.Bundle;
import android.widget.EditText;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.api.shop.AccountApi;
import com.seldelin.shequ.common.utils.PasswordDialogUtils;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.model.User;
import com.seldelin.shequ.service.ServiceProvider;

import java.util.regex.Pattern;

/**
 * 修改昵称页面
 *
 */
public class ModifyUserNameActivity extends BaseActivity {
    private EditText nameInput;
    private AccountApi userManager;
    private CustomToolBar toolBar;

    /**
     * 判断昵称是否合法
     *
     * @param nickname 昵称
     * @return 是否合法
     */
    private boolean isValidName(String nickname) {
        // Returns true only when the whole nickname is 2 to 10 word characters, which by default
        // means ASCII letters, digits and underscore. For example "ab_1" passes, while "a", a name
        // with spaces or one with Chinese characters fails and shows the prompt.
        boolean flag = true;
        //昵称只允许输入数字、大小写字母和下划线，最短2位，最长10位
        Pattern reg = Pattern.compile("^\\w{2,10}$");
        if (!reg.matcher(nickname).matches()) {
            ToastDialogUtils.showPrompt(this, getString(R.string.modify_username_incorrect_name_text));
            flag = false;
        }
        return flag;
    }

    // 监听右键点击事件
    @Override
    public void onRightClick() {
        final String nickname = nameInput.getText().toString();


        // Invalid names stop after the prompt from isValidName; a valid name shows a loading
        // dialog and the update runs asynchronously, with errors sent to this activity's error
        // handler.
        if (isValidName(nickname)) {
            loadingDialog = PasswordDialogUtils.createArcLoader(this , "");
            loadingDialog.show();
            userManager.updateName(this, nickname, new ResultCallback() {
                @Override
                public void onResult(Object data) {
                    loadingDialog.dismiss();
                    // Updates the cached current user, so screens reading it see the new nickname
                    // without a refetch.
                    ServiceProvider.getUserService().getCurrentUser().setByName(nickname);

                    ToastDialogUtils.showPrompt(ModifyUserNameActivity.this, getString(R.string.modify_username_text_success));
                    setResult(RESULT_OK);
                    finish();
                }
            }, this);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_modify_user_name);

        userManager = ServiceProvider.getUserService();

        toolBar = findViewById(R.id.top_bar);
        toolBar.setIToolBarClickListener(this);

        nameInput = findViewById(R.id.new_user_nickname);

        User user = ServiceProvider.getUserService().getCurrentUser();

        nameInput.setText(user.getByName());
    }
}
