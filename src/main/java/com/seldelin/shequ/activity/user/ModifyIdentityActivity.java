/*
 * Lets the user type a new identity string and save it from the top bar's right-hand "保存" action.
 * rightClick checks the text, shows a loading dialog and sends it through changeUserInfo with the
 * other two string arguments empty. On success it copies the text into the cached User, returns
 * RESULT_OK and finishes.
 */
package com.seldelin.shequ.activity.user;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.common.utils.DialogAndToastStyle;
import com.seldelin.shequ.common.widght.TopBar;
import com.seldelin.shequ.manager.HexinFactory;
import com.seldelin.shequ.manager.controler.interfaces.IMyAccountControler;
import com.seldelin.shequ.model.User;

/**修改身份界面
 */
public class ModifyIdentityActivity extends BaseActivity{
    private TopBar mTopBar;
    private IMyAccountControler myAccountControler;

    //现身份
    private EditText mNickName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_identity);
        myAccountControler = HexinFactory.getMyAccountControler();
        mTopBar = (TopBar) findViewById(R.id.top_bar);
        mTopBar.setTopBarClickListener(this);
        mTopBar.setRightText("保存");
        mNickName = (EditText) findViewById(R.id.new_user_nickname);
    }

    @Override
    public void rightClick() {
        String userNickName = mNickName.getText().toString();
        // checkNewNickName returns true for every input, so the request is sent for any text,
        // including an empty one.
        if (checkNewNickName(userNickName)) {
            waitingDialog = DialogAndToastStyle.getLoadingDialog(this, "请稍后");
            waitingDialog.show();
            myAccountControler.changeUserInfo(this,"",userNickName, "",new ResponseListener() {
                @Override
                public void onSuccess(Object response) {
                    waitingDialog.dismiss();
                    Toast.makeText(ModifyIdentityActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                    User user = HexinFactory.getMyAccountControler().getUser();
                    // Reads the field again inside the callback and stores that text through
                    // setIdentify on the User held by the account controller.
                    user.setIdentify(mNickName.getText().toString());
                    // RESULT_OK lets the calling screen know the identity was saved.
                    setResult(RESULT_OK);
                    finish();
                }
            }, this);
        }
    }

    private boolean checkNewNickName(String userNickName) {
        return true;
    }

}
