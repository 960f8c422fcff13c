/*
 * Hosts the settings screen: onCreate binds the views and the push switch listener, and onResume
 * refreshes the state shown on screen. That state covers the real-name label, the login-password
 * label, the push switch, the version text and the logout row. After that refresh, onResume asks
 * the server for the latest app version. The shared click handler routes each entry to its screen,
 * mostly gated on login state. The update entry downloads only after storage permission is
 * granted. Logout clears the local user, messages TabActivity's handler, wipes WebView cookies and
 * storage, and closes the screen. The fields user, updateInfo, realNameVerified and realNameInfo
 * carry results between these steps.
 */
package com.seldelin.shequ.activity.user;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebStorage;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.myVolley.Response;
import com.android.myVolley.VolleyError;
import com.seldelin.shequ.R;
import com.seldelin.shequ.VolleyApplication;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.TabActivity;
import com.seldelin.shequ.common.utils.OneKeyLoginUtil;
import com.seldelin.shequ.common.utils.PasswordDialogUtils;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.utils.UdpReporter;
import com.seldelin.shequ.common.utils.permission.PermissionManager;
import com.seldelin.shequ.common.utils.permission.callback.PermissionCallback;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.common.widght.DownloadDialog;
import com.seldelin.shequ.common.widght.swit.SwitchButton;
import com.seldelin.shequ.model.AppVersionUpdate;
import com.seldelin.shequ.model.RealNameInfoBean;
import com.seldelin.shequ.model.User;
import com.seldelin.shequ.service.ServiceProvider;
import com.seldelin.shequ.controller.AccountControllerImpl;
import com.igexin.sdk.PushManager;
import com.qiyukf.unicorn.api.Unicorn;
import com.tendcloud.tenddata.TCAgent;

public class MySystemActivity extends BaseActivity {
    private CustomToolBar toolBar;
    private SwitchButton pushSwitch;
    private TextView aboutUsText,updateTitle,remindUpdate, versionText, loginOutText;
    private AlertDialog updateDialog;
    /**
     * Set only when the version query returns both a version and a path; checkUpdate treats null
     * as no update available.
     */
    private AppVersionUpdate updateInfo;//更新信息
    /**
     * Fetched once in onCreate and reused by the password and pay-password checks, while other
     * checks call getCurrentUser() again on each use.
     */
    private User user;
    private SharedPreferences prefs;
    /**
     * True from onCreate until the end of the first onResume, so the push switch listener skips
     * its prompt when refreshSettingsUi sets the switch in code.
     */
    private boolean initializing;//正在初始化UI
    private LinearLayout modifyPayPwdLayout,forgetPayPwdLayout;
    private TextView modifyLoginPwdText,findLoginPwdText;//设置登录密码 修改、找回
    private TextView userInfoText;
    private TextView setPwText;
    private View loginLayout;

    /**
     * Filled by the real-name query and forwarded as the "bean" extra to RealNameActivity only
     * when realNameVerified is true.
     */
    private RealNameInfoBean realNameInfo;
    private TextView realNameText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = VolleyApplication.getSystemPreferences();
        setContentView(R.layout.activity_system);
        initializing=true;
        user = AccountControllerImpl.getInstance().getCurrentUser();
        // Binds every view and listener; it must run before onResume, which writes to setPwText,
        // realNameText and the switch.
        onNoteClicked();
    }
    /**
     * Set true only when the query returns a RealNameInfoBean and false on a request error; it
     * decides whether the real-name click hands over the stored bean.
     */
    private boolean realNameVerified = false;
    @Override
    protected void onResume() {
        super.onResume();
        // Re-queried on every resume, so the label reflects a verification done in
        // RealNameActivity once the user comes back.
        loadRealNameStatus();

        // A flag of 1 shows the password as set and disables the entry; any other value keeps it
        // clickable.
        if(user.getIsSetPwd() == 1){
            setPwText.setEnabled(false);
            setPwText.setText("设置登录密码（已设置）");
        }else{
            setPwText.setEnabled(true);
            setPwText.setText("设置登录密码（未设置）");
        }


        // Runs while initializing is still true on the first resume, so setting the switch here
        // shows no prompt.
        refreshSettingsUi();
        loadingDialog = ToastDialogUtils.createLoadingDialog(this, "");
        loadingDialog.show();
        // The loading dialog is dismissed in the success callback. A result lacking either a
        // version or a path returns early and leaves remindUpdate and updateInfo untouched.
        ServiceProvider.getUserService().getAppVersion(this, new ResultCallback<AppVersionUpdate>() {

            @Override
            public void onResult(AppVersionUpdate result) {
                loadingDialog.dismiss();
                if (result.getVersion() == null || result.getPath() == null) {
                    return;
                }

                remindUpdate.setVisibility(View.VISIBLE);
                updateInfo = result;
            }
        }, this);
        // Reset as soon as the request is issued, not when it completes, because the callback runs
        // later.
        initializing=false;
    }

    private void loadRealNameStatus() {
        // Offline users get the unverified label without any request.
        if (ServiceProvider.getUserService().getCurrentUser().isOnline()) {
            ServiceProvider.getNetworkClient().queryRealNameInfo(this, new ResultCallback() {
                @Override
                public void onResult(Object result) {
                    if (result != null && result instanceof RealNameInfoBean) {
                        realNameVerified = true;
                        realNameText.setText("实名认证（已认证）");

                        realNameInfo = (RealNameInfoBean) result;
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("error", error.getCode()+error.getMessage());
                    realNameVerified = false;
                    realNameText.setText("实名认证（未认证）");

                }
            });
        } else {
            realNameText.setText("实名认证（未认证）");
        }
    }

    private void onNoteClicked() {

        toolBar = (CustomToolBar)findViewById(R.id.top_bar);
        pushSwitch = (SwitchButton) findViewById(R.id.pushSwitch);
        aboutUsText = (TextView) findViewById(R.id.tv_sys_about_us);
        updateTitle = (TextView) findViewById(R.id.tv_sys_update_title);
        remindUpdate = (TextView) findViewById(R.id.tv_sys_remind_update);
        versionText = (TextView) findViewById(R.id.tv_sys_version);
        loginOutText = (TextView) findViewById(R.id.tv_sys_login_out);//退出登录
        loginLayout = findViewById(R.id.layout_lonin);//如果用户未登录 则隐藏退出登录按钮
        modifyLoginPwdText = (TextView) findViewById(R.id.tv_sys_modify_login_password);//修改登录密码
        findLoginPwdText = (TextView) findViewById(R.id.tv_find_login_password);//找回登录密码
        modifyPayPwdLayout = (LinearLayout)findViewById(R.id.ll_modify_pay_pwd);//修改支付密码
        forgetPayPwdLayout = (LinearLayout)findViewById(R.id.ll_forget_pay_pwd);//忘记支付密码

        userInfoText = (TextView) findViewById(R.id.tv_sys_user_info);
        setPwText = (TextView)findViewById(R.id.tv_set_pw);

        realNameText = (TextView)findViewById(R.id.tv_real_name);//实名认证

        modifyLoginPwdText.setOnClickListener(this);
        findLoginPwdText.setOnClickListener(this);
        forgetPayPwdLayout.setOnClickListener(this);
        modifyPayPwdLayout.setOnClickListener(this);
        userInfoText.setOnClickListener(this);
        setPwText.setOnClickListener(this);
        realNameText.setOnClickListener(this);
        toolBar.setIToolBarClickListener(this);
        modifyLoginPwdText.setOnClickListener(this);
        aboutUsText.setOnClickListener(this);
        updateTitle.setOnClickListener(this);
        loginOutText.setOnClickListener(this);
        // The switch reads inversely to the stored flag. Checked stores isPushOpen=false and stops
        // the push service; unchecked stores true and initializes it. refreshSettingsUi maps the
        // flag back the same way.
        pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences.Editor edit = prefs.edit();
                if (isChecked) {
                    if (!initializing) {
                        ToastDialogUtils.showPrompt(MySystemActivity.this, getString(R.string.my_system_txt_open_push));
                    }
                    edit.putBoolean("isPushOpen", false);
                    PushManager.getInstance().stopService(getApplicationContext());
                } else {
                    if (!initializing) {
                        ToastDialogUtils.showPrompt(MySystemActivity.this, getString(R.string.my_system_txt_close_push));
                    }
                    edit.putBoolean("isPushOpen", true);
                    PushManager.getInstance().initialize(getApplicationContext());
                }
                edit.commit();
                TCAgent.onEvent(MySystemActivity.this, "设置-勿扰模式");
            }
        });
    }

    private void refreshSettingsUi() {
        // Defaults to true when the key is absent, so a fresh install shows the switch unchecked
        // with push on.
        boolean isPushOpen = prefs.getBoolean("isPushOpen", true);
        if (isPushOpen) {
            pushSwitch.setChecked(false);
        } else {
            pushSwitch.setChecked(true);
        }
        PackageManager pm = getPackageManager();
        //GetVersion
        try {
            // Falls back to the fixed label V1.0 if the package lookup throws.
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            versionText.setText(pi.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionText.setText("V1.0");
        }
        // Also called after logout, where the cleared user makes this hide the logout row.
        if (ServiceProvider.getUserService().getCurrentUser().isOnline()) {
            loginLayout.setVisibility(View.VISIBLE);
        } else {
            loginLayout.setVisibility(View.GONE);
        }

    }

    //退出登录
    private void logout() {
        // Both callbacks are empty, and the logout dialog clears local state straight after this
        // call without waiting for the server.
        ServiceProvider.getUserService().logout(MySystemActivity.this, new ResultCallback() {
            @Override
            public void onResult(Object result) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * Uses only what onResume cached and makes no request here, so a tap before the version
     * callback arrives reports no update.
     */
    private void checkUpdate() {
        if (updateInfo != null) {
            showUpdateDialog(updateInfo.getPath(), updateInfo.getRemark());
        } else {
            ToastDialogUtils.showPrompt(this, getString(R.string.my_system_text_no_update));
        }
    }

    //显示更新dialog
    private void showUpdateDialog(final String path, final String remark) {
        // Not cancelable by back press or an outside touch, so the user must pick one of the two
        // buttons.
        updateDialog = new AlertDialog.Builder(MySystemActivity.this).setTitle(getString(R.string.my_system_text_update))
                .setMessage(getString(R.string.my_system_text_update_pre) + "\n" + remark)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.my_system_text_update), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Write-storage permission is requested before DownloadDialog fetches the
                    // path; a denial only shows a toast.
                    PermissionManager.getInstance().request(
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            new DownloadDialog(MySystemActivity.this, path).show();
                        }

                        @Override
                        public void onDenied(String... permission) {
                            super.onDenied(permission);
                            Toast.makeText(MySystemActivity.this, MySystemActivity.this.getString(R.string.android_m_denied_toast), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onShowRationale(String... permission) {
                            super.onShowRationale(permission);
                        }
                    });
                }
            }).setNegativeButton(getString(R.string.my_system_dialpg_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    updateDialog.dismiss();
                }
            }).create();
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 is the ChangePassword launch in onClick; a result of 200 from it closes this
        // screen as well.
        if(requestCode == 100 && resultCode == 200){
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A fresh Intent is built per click, and each case sets its own target class.
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.tv_sys_user_info:
                // checkLoginAndBind(false, this) gates the entry; nothing opens when it returns
                // false.
                if (VolleyApplication.checkLoginAndBind(false, this)) {
                    intent.setClass(MySystemActivity.this, UserInfoSetActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_real_name:
                if (ServiceProvider.getUserService().getCurrentUser().isOnline()) {
                    intent.setClass(this, RealNameActivity.class);
                    // With the bean attached, RealNameActivity shows masked, read-only verified
                    // data instead of the empty form.
                    if (realNameVerified) {
                        intent.putExtra("bean", realNameInfo);
                    }
                    startActivity(intent);
                } else {
                    OneKeyLoginUtil.startOneKeyLogin(this, false);
                }
                break;
            case R.id.tv_set_pw:
                if (VolleyApplication.checkLoginAndBind(false, this)) {
                    String phone = user.getTelephone();
                    intent.setClass(MySystemActivity.this, SetPwGetCodeActivity.class);
                    intent.putExtra("mobile", phone);
                    startActivity(intent);
                }
                break;
            case R.id.tv_sys_modify_login_password:
                // Logged in with a password flag of 1, this opens ChangePassword for result 100;
                // otherwise a dialog offers to set one. Logged out, it starts one-key login. The
                // analytics event fires in every branch.
                if (ServiceProvider.getUserService().getCurrentUser().isOnline()) {
                    if(user.getIsSetPwd() == 1){
                        intent.setClass(MySystemActivity.this, ChangePassword.class);
                        startActivityForResult(intent,100);
                    }else{
                        PasswordDialogUtils.showSetLoginPasswordDialog(this, user.getTelephone());
                    }

                } else {
                    OneKeyLoginUtil.startOneKeyLogin(this, false);
                }
                TCAgent.onEvent(this, "设置-修改登录密码");

                break;
            case R.id.tv_find_login_password:
                // Reachable without login and always passes isLoginFind=true.
                intent.setClass(MySystemActivity.this, FindPasswdActivity.class);
                intent.putExtra("isLoginFind",true);
                startActivity(intent);
                break;
            case R.id.ll_modify_pay_pwd:
                if(user.isOnline()){
                    // With no unified password (0), the set dialog is shown and the early break
                    // skips the analytics event below. The forget-pay-password case follows the
                    // same rule.
                    if(user.getIsSetUnifiedPassword() == 0){
                        PasswordDialogUtils.showSetPayPasswordDialog(this);
                        break;
                    }else {
                        //这里需要验证当前密码通过后再进行跳转至设置
                        intent.setClass(MySystemActivity.this,CheckPayPwdActivity.class);
                        startActivity(intent);
                    }

                }else{
                    VolleyApplication.getInstance().showLoginDialog(this);
                }
                TCAgent.onEvent(this, "设置-修改支付密码");
                break;
            case R.id.ll_forget_pay_pwd:
                if(user.isOnline()){
                    if(user.getIsSetUnifiedPassword() == 0){
                        PasswordDialogUtils.showSetPayPasswordDialog(this);
                        break;
                    }else {
                        VerifyForgetPayPwdActivity.start(this, user.getTelephone());
                    }

                }else{
                    VolleyApplication.getInstance().showLoginDialog(this);
                }
                TCAgent.onEvent(this, "设置-忘记支付密码");
                break;
            case R.id.tv_sys_update_title:
                checkUpdate();
                TCAgent.onEvent(this, "设置-检查更新");
                break;
            case R.id.tv_sys_about_us:
                UdpReporter.getInstance(this).report("my_aboutus", 0L, 0L, 0.0, 0.0, null);
                intent.setClass(MySystemActivity.this, AboutUsActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_sys_login_out:
                // The logout confirmation reuses the updateDialog field so the positive button can
                // dismiss it.
                updateDialog = new AlertDialog.Builder(MySystemActivity.this).setTitle(getString(R.string.my_system_dialog_btn_exit))
                        .setMessage(getString(R.string.my_system_dialog_exit_title))
                        .setPositiveButton(getString(R.string.my_system_dialog_btn_exit), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Order: fire the server logout, clear the local user, refresh the
                            // rows, send messages 9999 and 4001 to TabActivity's handler, then
                            // wipe web state and finish.
                            updateDialog.dismiss();
                            logout();
                            ServiceProvider.getUserService().clearUser();
                            refreshSettingsUi();
                            TabActivity.handler.sendEmptyMessage(9999);
                            TabActivity.handler.sendEmptyMessage(4001);
                            // The customer-service SDK is logged out only when it reports its
                            // service as available.
                            if (Unicorn.isServiceAvailable()) {
                                Unicorn.logout();
                            }

                            // createInstance must come before CookieSyncManager.getInstance(),
                            // which the pre-21 branch calls.
                            CookieSyncManager.createInstance(MySystemActivity.this);
                            CookieManager  cookieManager = CookieManager.getInstance();
                            // On API 21 and later, CookieManager removes the cookies and flushes;
                            // older versions use the deprecated removal calls and sync through
                            // CookieSyncManager.
                            if (android.os.Build.VERSION.SDK_INT >= 21) {
                                cookieManager.removeSessionCookies(null);
                                cookieManager.removeAllCookie();
                                cookieManager.flush();
                            } else {
                                cookieManager.removeSessionCookie();
                                cookieManager.removeAllCookie();
                                CookieSyncManager.getInstance().sync();
                            }
                            // Web storage and the two webview databases are deleted by name, so
                            // pages opened after logout start with no stored data.
                            WebStorage.getInstance().deleteAllData();
                            VolleyApplication.getAppContext().deleteDatabase("webview.db");
                            VolleyApplication.getAppContext().deleteDatabase("webviewCache.db");

                           MySystemActivity.this.finish();
                        }
                    }).setNegativeButton(getString(R.string.my_system_dialpg_cancel), null).create();
                updateDialog.show();
                TCAgent.onEvent(this, "设置-退出登录");
                break;
        }
    }
}
