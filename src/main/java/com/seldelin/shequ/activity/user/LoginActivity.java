/*
 * Signs the user in with a phone number and either a password from a secure keyboard field or a
 * verification code, and also offers a one-tap flow that leads to registration. onClick dispatches
 * the mode toggle, forgot-password, register and submit buttons. Both login paths send the
 * request, broadcast the user id, report the login, and then either ask for a pay password or call
 * navigateAfterLogin. navigateAfterLogin picks the next screen from the whereForm extra read in
 * onCreate, and it finishes this activity every time. The isTimeout extra makes back and the left
 * toolbar button open TabActivity first, and errors are shown in errorText until the next touch
 * hides them.
 */
package com.seldelin.shequ.activity.user;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.event.EventTracker;
import com.android.myVolley.Response;
import com.android.myVolley.VolleyError;
import com.lorvatix.mobile.log.CodeException;
import com.lorvatix.mobile.sipedit.SipEditText;
import com.lorvatix.mobile.sipkeyboard.SipResult;
import com.chuanglan.shanyan_sdk.d.f;
import com.chuanglan.shanyan_sdk.d.g;
import com.seldelin.shequ.R;
import com.seldelin.shequ.VolleyApplication;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.TabActivity;
import com.seldelin.shequ.activity.Web.WebViewActivity;
import com.seldelin.shequ.activity.competeLuck.SwingRedPacketActivity;
import com.seldelin.shequ.activity.food.StoreListActivity;
import com.seldelin.shequ.activity.housePay.PayHouseCostActivity;
import com.seldelin.shequ.common.utils.AntiHijackingUtil;
import com.seldelin.shequ.common.utils.OneKeyLoginUtil;
import com.seldelin.shequ.common.utils.PasswordDialogUtils;
import com.seldelin.shequ.common.utils.SipKeyboardConfig;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.utils.UdpReporter;
import com.seldelin.shequ.common.widght.ChinaPayEditView;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.fragment.Register.RegisterOneFragment;
import com.seldelin.shequ.helper.LoginHelper;
import com.seldelin.shequ.model.MobileBean;
import com.seldelin.shequ.model.User;
import com.seldelin.shequ.service.ServiceProvider;
import com.tendcloud.tenddata.TCAgent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class LoginActivity extends BaseActivity {
    /**
     * isTimeout 用于识别用户超时情况。
     * 在登录状态超时时，用户点击“返回”应当跳转到主页。
     */
    private boolean isTimeout;

    /**
     * 登录错误提示
     */
    private TextView errorText;
    /**
     * 登录界面跳转到忘记密码界面
     */
    private TextView forgetPasswordLink;
    private TextView registerLink;
    /**
     * 登录
     */
    private Button loginButton;

    /**
     * The phone number read by both login paths and by the verification field's phone provider.
     */
    private ChinaPayEditView phoneInput;
    /**
     * Secure keyboard field. Its cipher attributes and length are checked before its encrypted
     * data is taken.
     */
    private SipEditText passwordInput;
    private ChinaPayEditView verificationInput;
    /**
     * Starts true, so the password field is the visible input at first. onClick flips it, and
     * login_commit picks the login method that matches.
     */
    private boolean isPasswordMode = true;
    /**
     * Hidden in onCreate. Its phone provider returns phoneInput's current text.
     */
    private ChinaPayEditView codeVerificationInput;

    /**
     * Taken from the whereForm extra, with 999 when the extra is absent. Only navigateAfterLogin
     * branches on it.
     */
    private int sourceForm;
    private TextView switchLoginText;

    private CustomToolBar toolBar;

    /**
     * 使用token跳转至验证注册页
     */
    private void loginWithToken(final String token) {
        // Failures are shown in errorText. On success the returned number is masked and passed to
        // the registration screen together with the token.
        ServiceProvider.getUserService().getMobileByToken(LoginActivity.this, token, 1, new BaseActivity.ResultCallback() {
            @Override
            public void onResult(Object result) {
                MobileBean bean = ((MobileBean) result);
                if (result != null) {
                    String mobile = bean.getMobile();
                    Intent intent = new Intent();
                    // Characters 3 to 6 are replaced, so a mobile of 12345678901 becomes
                    // 123****8901. A value shorter than 3 characters would make replace throw.
                    StringBuilder sb = new StringBuilder(mobile);
                    sb.replace(3,7, "****");
                    intent.putExtra("mobile",sb.toString());
                    intent.putExtra("token",token);
                    intent.setClass(LoginActivity.this, RegisterActivity.class);
                    // Request code 999. onActivityResult ignores the code and navigates on any
                    // RESULT_OK, so a completed registration continues the same way as a login.
                    LoginActivity.this.startActivityForResult(intent, 999);
                    TCAgent.onEvent(LoginActivity.this,"APP-注册");
                    com.chuanglan.shanyan_sdk.a_2.a().b();
                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showError(error, errorText);
            }
        });
    }

    /**
     * 使用一键登录
     */
    private void onNoteClicked() {
        com.chuanglan.shanyan_sdk.a_2.a().a(OneKeyLoginUtil.buildRegisterConfig(this));
//拉取接口

        com.chuanglan.shanyan_sdk.a_2.a().a(false, new g() {
            @Override
            public void a(int code, String result) {
                // Any code other than 1000 is handled as a failure: the result string is parsed as
                // JSON and its innerDesc field is shown in a toast. A parse failure is only
                // printed.
                if (code != 1000) {
                    try {
                        JSONObject statusDes = new JSONObject(result);
                        //授权页拉取失败逻辑相关
                        Toast.makeText(LoginActivity.this, statusDes.get("innerDesc").toString(), Toast.LENGTH_LONG).show();
                        Log.e("VVV", "页面： code==" + code + "   result==" + result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }, new f() {
            @Override
            public void a(int code, String result) {
                //获取登录token之后的逻辑相关
                if (code == 1000) {
                    // Only on code 1000 is the result parsed for its token field and handed to
                    // loginWithToken. Other codes reach only the log below.
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String token = jsonObject.getString("token");

                        loginWithToken(token);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Logs every code, but not the token itself.
                Log.e("VVV", "返回token： code==" + code);
            }
        });
    }

    /**
     * 处理可能存在的用户超时返回主页动作。
     */
    private void goHomeIfTimeout() {
        // Only starts TabActivity. The callers still run the default back or left-button handling
        // afterwards, and for back that finishes this activity.
        if (isTimeout) {
            Intent intent = new Intent(this, TabActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 根据不同来源判定登录成功后走向
     */
    private void navigateAfterLogin() {
        //住房缴费 - 缴纳物业费
        if (1 == sourceForm) {
            Intent intent = new Intent(this, PayHouseCostActivity.class);
            startActivity(intent);
        }
        else if (3 == sourceForm) {

        } else if (4 == sourceForm) { //登录后 跳转到链接
            Intent intent = new Intent();
            intent.setClass(this, WebViewActivity.class);
            intent.putExtra("whereForm", 2);
            intent.putExtra("url", "https://app.example/html5/md_basis/resources/consumptionRed.html?");
            startActivity(intent);
            //跳转到摇一摇红包列表页
        } else if (5 == sourceForm) {
            Intent intent = new Intent(this, SwingRedPacketActivity.class);
            startActivity(intent);
        } else if (6 == sourceForm) {
            Intent intent = new Intent(this, StoreListActivity.class);
            startActivity(intent);
        } else if (7 == sourceForm) {
            RecommendActivity.start(this, "推荐好友");
        }
        // Checked outside the chain above. The value 100 matches no branch there, so the caller
        // only gets result code 2001. With the default 999, or with 3, no screen opens and the
        // activity just finishes.
        if (sourceForm == 100) {
            setResult(2001);
        }
        // Reached for every source, so the login screen never stays under the screen opened above.
        LoginActivity.this.finish();
    }

    /**
     * 登录错误提示
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        // Serves as the error listener for every request that passes this. The message goes into
        // errorText.
        showError(error, errorText);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any request code counts here, including 999 from registration.
        if (RESULT_OK == resultCode) {
            navigateAfterLogin();
        }
    }

    /**
     * Built anew on every call to showPayPasswordDialog.
     */
    private Dialog payPasswordDialog;

    // 显示设置支付密码dialog
    public void showPayPasswordDialog(final Context context) {
        // Confirm, the cancel button and cancelling the dialog all finish this activity; confirm
        // first opens SettingPayPwdActivity with the given context. navigateAfterLogin is not run
        // on these paths, so whereForm has no effect when this dialog appears.
        payPasswordDialog = new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("您还未设置账户支付密码，现在去设置？")
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(context,
                                        SettingPayPwdActivity.class);
                                context.startActivity(intent);
                                LoginActivity.this.finish();
                            }
                        }).setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                LoginActivity.this.finish();
                            }
                        }).create();
        payPasswordDialog
                .setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        LoginActivity.this.finish();
                    }
                });
        payPasswordDialog.show();

    }

    @Override
    public void onBackPressed() {
        // The home screen is started before the default back handling finishes this activity.
        goHomeIfTimeout();
        super.onBackPressed();
    }

    /**
     * Rebuilt on each password submission. Only its string form is sent.
     */
    private StringBuilder encryptedPassword;

    @Override
    public void onClick(View v) {
        // Only the forgot-password case uses this intent.
        Intent i = new Intent();
        switch (v.getId()) {
            case R.id.tv_login_change:
                // Each press swaps between the password field and the verification field. The link
                // text then names the other mode, the one a further press would switch to.
                isPasswordMode = !isPasswordMode;
                if (isPasswordMode) {
                    switchLoginText.setText("切换语音验证登录");
                    phoneInput.setVerifyMode(false, false, false);
                    verificationInput.setVisibility(View.GONE);
                    passwordInput.setVisibility(View.VISIBLE);
                } else {
                    switchLoginText.setText("切换密码登录");
                    phoneInput.setVerifyMode(false, true, true);
                    verificationInput.setVisibility(View.VISIBLE);
                    passwordInput.setVisibility(View.GONE);
                }

                break;
            case R.id.forgetPassword:

                i.setClass(this, FindPasswdActivity.class);
                startActivity(i);
                TCAgent.onEvent(this,"登录-忘记密码");
                break;
            case R.id.registerUsername:
                // 注册: step 1 (RegisterOneFragment) over this screen, which hosts it
                getFragmentManager().beginTransaction().add(android.R.id.content, new RegisterOneFragment()).commit();
                break;
            case R.id.login_commit:
                // The visible mode decides the request: password mode reads the secure field, and
                // the other mode reads the verification code.
                if (isPasswordMode) {
                    loginWithPassword();
                } else {
                    loginWithVerification();
                }

                break;

            default:
                break;
        }
    }

    private void loginWithPassword() {
        String phoneNum = phoneInput.getText();
        boolean isPhoneValid = true;
        // A null or empty phone number stops here with a tip. No other check is made on the
        // number.
        if (phoneNum == null || "".equals(phoneNum)) {
            isPhoneValid = false;
            errorText.setText(getString(R.string.login_text_username_tips));
            errorText.setVisibility(View.VISIBLE);
        }

        if (isPhoneValid) {
            int j = 0;
            // Counts how many of the first four cipher attributes equal 1; at least three are
            // required, together with an input length of 8 or more. For example, attributes
            // 1,0,1,1 give 3 and pass with 8 characters, while 1,0,0,1 give 2 and fail. The array
            // must hold at least four entries.
            int[] cas = passwordInput.getCipherAttributes();
            for (int i = 0; i < 4; i++) {
                if (cas[i] == 1) {
                    j++;
                }
            }
            if (j < 3 || passwordInput.getInputLength() < 8) {
                errorText.setText(getString(R.string.card_manager_set_main_pwd_error));
                errorText.setVisibility(View.VISIBLE);
            } else {
                encryptedPassword = new StringBuilder();
                SipResult result = null;
                try {
                    result = passwordInput.getEncryptData();
                    // The encrypted input and its random number are joined with "*", for example
                    // "cipher*random". If encryption throws, nothing is sent.
                    encryptedPassword.append(result.getEncryptInput());
                    encryptedPassword.append("*");
                    encryptedPassword
                            .append(result.getEncryptRandomNum());
                } catch (CodeException e) {
                    e.printStackTrace();
                    return;
                }
                //统计事件
                TCAgent.onEvent(this,"APP-登录");
                // The loader is shown only after validation and encryption succeed, so no earlier
                // exit leaves it open.
                loadingDialog = PasswordDialogUtils.createArcLoader(this, "正在登录");
                loadingDialog.show();

                EventTracker.onEvent(this, "phonenum");
                // Errors go to onErrorResponse through this. The success path below dismisses the
                // loader first.
                ServiceProvider.getUserService().login(this, phoneNum, encryptedPassword.toString(), new BaseActivity.ResultCallback<User>() {
                    @Override
                    public void onResult(User user) {
                        loadingDialog.dismiss();
                        final int userId = user.getUserid();
                        UdpReporter.getInstance(LoginActivity.this).report("appLogin", 0L, 0L, 0.0, 0.0, null);
                        Intent notiIntent = new Intent();
                        // Receivers registered for this action get the logged-in user's id under
                        // the key userId.
                        notiIntent
                                .setAction("com.enveesoft.seldelin.notificationShow");
                        notiIntent.putExtra("userId", userId);
                        LoginActivity.this.sendBroadcast(notiIntent);

                        int isSetUnifiedPassword = user.getIsSetUnifiedPassword();
                        // A value of 0 opens the pay-password dialog, and any other value
                        // navigates straight away. In both cases LoginHelper.onLoginSuccess runs
                        // right after.
                        if (isSetUnifiedPassword == 0) {
                            showPayPasswordDialog(LoginActivity.this);
                        } else {
                            navigateAfterLogin();
                        }

                        LoginHelper.onLoginSuccess(LoginActivity.this);
                    }
                }, this);
            }

        }
    }

    /**
     * Sends the phone number and code as they were read, with no empty check and no loading
     * dialog. Success runs the same broadcast, report and branching as the password login.
     */
    private void loginWithVerification() {
        String phone = phoneInput.getText();
        String verificationCode = verificationInput.getText();
        ServiceProvider.getUserService().loginByVerifyCode(this, phone, verificationCode, new BaseActivity.ResultCallback<User>() {
            @Override
            public void onResult(User user) {
                final int userId = user.getUserid();
                UdpReporter.getInstance(LoginActivity.this).report("appLogin", 0L, 0L, 0.0, 0.0, null);
                Intent notiIntent = new Intent();
                notiIntent
                        .setAction("com.enveesoft.seldelin.notificationShow");
                notiIntent.putExtra("userId", userId);
                LoginActivity.this.sendBroadcast(notiIntent);

                int isSetUnifiedPassword = user.getIsSetUnifiedPassword();
                if (isSetUnifiedPassword == 0) {
                    showPayPasswordDialog(LoginActivity.this);
                } else {
                    navigateAfterLogin();
                }

                LoginHelper.onLoginSuccess(LoginActivity.this);
            }
        }, this);
    }

    /**
     * 获取本机号码信息，返回码为1022时拉起一键登录
     */
    @Override
    public void onRightClick() {
        // Only result code 1022 goes on to onNoteClicked. Every other code shows a prompt to turn
        // on mobile data, and the code and result are logged either way.
        com.chuanglan.shanyan_sdk.a_2.a().a(new com.chuanglan.shanyan_sdk.d.c() {
            @Override
            public void a(int code, String result) {
                if (code == 1022) {
                    onNoteClicked();
                } else {
                    Toast.makeText(LoginActivity.this, "请打开移动网络，验证本机号码。", Toast.LENGTH_LONG).show();
                }
                Log.e("shanyan", "code:" + code + "\nresult:" + result);
            }
        });
    }

    /**
     * 触摸时隐藏错误提示
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The hide happens before the touch is dispatched, so an error set by a click handler
        // during this touch stays visible until the next touch.
        if (errorText.getVisibility() != View.GONE) {
            errorText.setVisibility(View.GONE);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // When the extra is missing, 999 is used, and navigateAfterLogin opens no target screen
        // for it.
        sourceForm = getIntent().getIntExtra("whereForm", 999);
        isTimeout = getIntent().getBooleanExtra("isTimeout", false);

        toolBar = (CustomToolBar) findViewById(R.id.top_bar);
        toolBar.setIToolBarClickListener(this);
        /*
         * 获取页面控件
		 */
        errorText = (TextView) findViewById(R.id.error_layout);
        // 忘记密码
        forgetPasswordLink = (TextView) findViewById(R.id.forgetPassword);

        registerLink = (TextView) findViewById(R.id.registerUsername);
        // 登录
        loginButton = (Button) findViewById(R.id.login_commit);
        // 用户名输入
        phoneInput = (ChinaPayEditView) findViewById(R.id.login_phoneNum);
        passwordInput = (SipEditText) findViewById(R.id.login_password);
        verificationInput = (ChinaPayEditView) findViewById(R.id.login_verification);
        codeVerificationInput = (ChinaPayEditView) findViewById(R.id.login_code_veri);
        // Hidden from the start. The toggle in onClick never shows it.
        codeVerificationInput.setVisibility(View.GONE);
        switchLoginText = (TextView) findViewById(R.id.tv_login_change);

        // 设置密码键盘
        SipKeyboardConfig.configure(passwordInput);

        codeVerificationInput.setVerifyMode(true, true, false);

        SharedPreferences pre = VolleyApplication.getSystemPreferences();
        String userName = pre.getString("userAccount", "");
        // A saved account name, if there is one, is put into the phone field. An empty stored
        // value leaves the field blank.
        if (!"".equals(userName)) {
            phoneInput.setText(userName);
        }

        // 以下为点击事件绑定。
        forgetPasswordLink.setOnClickListener(this);
        registerLink.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        switchLoginText.setOnClickListener(this);
        phoneInput.setOnClickListener(this);
        passwordInput.setOnClickListener(this);

        // Both input views report their request errors into the same errorText.
        phoneInput.setErrorListener(new ChinaPayEditView.VerifyErrorListener() {
            @Override
            public void onError(VolleyError volleyError) {
                showError(volleyError, errorText);
            }
        });

        codeVerificationInput.setErrorListener(new ChinaPayEditView.VerifyErrorListener() {
            @Override
            public void onError(VolleyError volleyError) {
                showError(volleyError, errorText);
            }
        });

        // Returns phoneInput's text at the moment it is asked, so edits made after onCreate are
        // seen.
        codeVerificationInput.setPhoneProvider(new ChinaPayEditView.PhoneNumberProvider() {
            @Override
            public String getPhoneNumber() {
                return phoneInput.getText();
            }
        });

        // Any editor action on the number field moves focus to the password field and consumes the
        // event.
        phoneInput.getCardNumber().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                passwordInput.requestFocus();
                return true;
            }
        });

        // Reads the top activity of the current task and shows a toast when it is not this class.
        // rt.get(0) relies on the list holding at least one entry.
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> rt = am.getRunningTasks(1);
        ComponentName cn = rt.get(0).topActivity;
        if (!cn.getClassName().equals("com.seldelin.shequ.activity.user.LoginActivity")) {
            Toast.makeText(LoginActivity.this, ".........", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The secure field is emptied on every resume, so an entered password does not remain
        // after the user leaves the screen and returns.
        passwordInput.clear();
    }

    @Override
    public void onLeftClick() {
        // Same order as back: the home screen opens first, then the default left-button handling
        // runs.
        goHomeIfTimeout();
        super.onLeftClick();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs after the screen stops, and the prompt appears only when this app is not the one on
        // top.
        if (!AntiHijackingUtil.isAppOnTop(getApplicationContext())) {
            ToastDialogUtils.showPrompt(LoginActivity.this, "应用被覆盖，请注意输入环境!");
        }
    }
}
