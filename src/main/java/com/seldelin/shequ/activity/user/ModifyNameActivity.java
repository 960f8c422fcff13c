/*
 * Lets the user change their display name. onRightClick reads the field, checks it with
 * isValidName and sends it through the account API with empty strings for the other two values. On
 * success it shows a toast, writes the field's text into the cached current user, returns
 * RESULT_OK and finishes. Failures reach this activity as the error listener.
 */
package com.seldelin.shequ.activity.user;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.common.utils.PasswordDialogUtils;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.service.ServiceProvider;
import com.seldelin.shequ.api.shop.AccountApi;

import java.util.regex.Pattern;

public class ModifyNameActivity extends BaseActivity {
    private CustomToolBar toolBar;
    private EditText nameInput;
    private AccountApi userService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_name);
        userService = ServiceProvider.getUserService();
        toolBar = (CustomToolBar) findViewById(R.id.top_bar);
        toolBar.setIToolBarClickListener(this);
        nameInput = (EditText) findViewById(R.id.new_user_nickname);
    }

    @Override
    public void onRightClick() {
        String name = nameInput.getText().toString();
        // Nothing is sent for an invalid name, because isValidName has already shown the prompt.
        if (isValidName(name)) {
            loadingDialog = PasswordDialogUtils.createArcLoader(this, "");
            loadingDialog.show();
            userService.updateUserInfo(this, name
                    , "", "", new ResultCallback() {
                @Override
                public void onResult(Object result) {
                    loadingDialog.dismiss();
                    Toast.makeText(ModifyNameActivity.this, getString(R.string.modify_name_text_success), Toast.LENGTH_SHORT).show();
                    // The field is read again here, so the cached name is whatever the field holds
                    // when the response arrives.
                    ServiceProvider.getUserService().getCurrentUser().setName(nameInput.getText().toString());
                    ModifyNameActivity.this.setResult(RESULT_OK);
                    ModifyNameActivity.this.finish();
                }
            }, this);
        }
    }

    private boolean isValidName(String name) {
        boolean isValid = true;
        if (!Pattern.matches("^[A-Za-z\\u4e00-\\u9fa5]+$", name)) {
            ToastDialogUtils.showPrompt(this, getString(R.string.modify_name_incorrect_name_text));
            isValid = false;
        }
        return isValid;
    }

}
