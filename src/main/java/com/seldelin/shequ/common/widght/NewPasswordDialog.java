/*
 * Runs as a password entry screen opened for a result. start launches it with request code 5555,
 * and the grid field takes input from the configured secure keypad. OK stays grey and unclickable
 * until the delegator has counted at least six input events. Cancel ends with result code 3333 and
 * no data. OK ends with 2222 and puts, under PWD_KEY, the encrypted input and its random number
 * joined by "*".
 */
package com.seldelin.shequ.common.widght;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorvatix.mobile.sipedit.grid.GridSipEditStateType;
import com.lorvatix.mobile.sipedit.grid.GridSipEditText;
import com.lorvatix.mobile.sipedit.grid.GridSipEditTextDelegator;
import com.lorvatix.mobile.sipkeyboard.SipResult;
import com.seldelin.shequ.R;
import com.seldelin.shequ.common.utils.SipKeyboardConfig;

public class NewPasswordDialog extends Activity {

    static public String TITLE_KEY = "title_key";
    /**
     * Key of the extra that carries the joined string returned by OK.
     */
    static public String PWD_KEY = "pwd_key";

    private Button cancelButton;
    private Button okButton;
    private TextView titleView;
    private GridSipEditText passwordInput;
    /**
     * Counted from input and delete events, not read from the field.
     */
    private int digitCount = 0;

    private void initDefaults() {


    }

    /**
     * 启动方法
     *
     * @param activity
     * @param title
     */
    static public void start(Activity activity, String title) {
        Intent intent = new Intent(activity, NewPasswordDialog.class);
        intent.putExtra(TITLE_KEY, title);
        // Callers match 5555 in onActivityResult, then tell 2222 (OK) apart from 3333 (cancel).
        activity.startActivityForResult(intent, 5555);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.new_password_custom_dialog);

        cancelButton = (Button) findViewById(R.id.cancel);
        okButton = (Button) findViewById(R.id.ok);
        titleView = (TextView) findViewById(R.id.title);
        passwordInput = (GridSipEditText) findViewById(R.id.password);

        initDefaults();

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(3333);
                finish();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // If getEncryptData or a getter throws, the trace is printed and whatever was
                // appended so far, possibly nothing, is still returned with 2222.
                StringBuilder password = new StringBuilder();

                // 取拼成的密码
                Intent intent = new Intent();
                try {
                    SipResult result = passwordInput.getEncryptData();
                    password.append(result.getEncryptInput());
                    // The receiver separates the two encrypted parts at this "*".
                    password.append("*");
                    password.append(result.getEncryptRandomNum());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                intent.putExtra(PWD_KEY, password.toString());
                setResult(2222, intent);
                finish();
            }
        });
        // Starts disabled, and the delegator below turns it on.
        okButton.setClickable(false);

        okButton.setTextColor(0xff999999); // 灰

        //设置键盘控制

        SipKeyboardConfig.configure(passwordInput);

        // 设置网格颜色

        passwordInput.setGridColor(ContextCompat.getColor(this, R.color.gridColor));

        // 设置网格宽度
        int size = getResources().getDimensionPixelSize(R.dimen.one);

        // The grid border width comes from R.dimen.one, in pixels.
        passwordInput.setGridRimWidth(size);

        // 设置操作监听
        passwordInput.setGridSipEditTextDelegator(new GridSipEditTextDelegator() {
            @Override
            public void onTextSizeChange(GridSipEditStateType operateType) {

                // The enum is matched by constant name. Other state types leave the count
                // unchanged but still rerun the check below.
                if (operateType.name().equals("INPUT")) { // 输入
                    digitCount++;
                } else if (operateType.name().equals("DELETE")) { // 删除
                    digitCount--;
                }

                // At six or more the button turns blue, becomes clickable and the keypad hides.
                // After six inputs and one delete the count is 5, so the button is disabled again.
                if (digitCount >= 6) {  // 达到长度

                    okButton.setTextColor(0xff2c82cf); // 蓝
                    okButton.setClickable(true);    // 可以点击
                    passwordInput.hideSecurityKeyBoard();   // 隐藏键盘

                } else {

                    okButton.setTextColor(0xff999999); // 灰
                    okButton.setClickable(false);   // 不可点击
                }
            }

            @Override
            public void beforeKeyboardShow(GridSipEditText arg0, int timeConsumed) {

            }

            @Override
            public void afterKeyboardHidden(GridSipEditText arg0, int timeConsumed) {

            }

            @Override
            public void onInputComplete(GridSipEditText arg0) {
            }

            @Override
            public void afterClickDown(GridSipEditText gridSipEditText) {

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }
}
