/*
 * Runs the app's start-up sequence. On the first onResume it asks the server for the latest app
 * version, then either shows an update dialog or goes straight to initServices. initServices
 * starts or stops push, builds the shared error listener and starts district and preload requests.
 * It then calls autoLogin, which either restores the saved session or plays the splash animation,
 * and every path ends in goNextPage. goNextPage sends first runs and new app versions to
 * LauncherActivity and otherwise loads a start-up advert, opening StartAdvActivity or TabActivity.
 * Boolean flags keep the version check from running more than once, and a static handler lets
 * other code re-arm the check or close the screen.
 */
package com.seldelin.shequ.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.android.myVolley.Response;
import com.android.myVolley.VolleyError;
import com.seldelin.shequ.R;
import com.seldelin.shequ.VolleyApplication;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.utils.http.ErrorHandler;
import com.seldelin.shequ.common.widght.DownloadDialog;
import com.seldelin.shequ.common.widght.UpdateDialog;
import com.seldelin.shequ.model.AdvertisementNew;
import com.seldelin.shequ.model.AppVersionUpdate;
import com.seldelin.shequ.model.User;
import com.seldelin.shequ.service.ServiceProvider;
import com.seldelin.shequ.api.shop.AccountApi;
import com.igexin.sdk.PushManager;
import com.tendcloud.tenddata.TCAgent;

public class SplashActivity extends Activity {
    private View splashView;
    /**
     * True until startFlow has run once, so returning to this screen does not restart the
     * sequence.
     */
    private boolean startupPending = true;
    /**
     * Cleared by runUpdateCheck after its first call and never set back in this class, so the
     * check is requested at most once per instance.
     */
    private boolean updateChecked = true;
    private AccountApi dataHelper;
    private UpdateDialog updateDialog;
    /**
     * Public and static so code outside this activity can post to the current splash screen: what
     * 1000 sets readyToLaunch, what 1001 finishes the activity, and other codes are ignored. Each
     * onCreate replaces it.
     */
    public static Handler messageHandler;
    /**
     * Assigned inside the version callback before showUpdateDialog can run, which the dialog's
     * cancel listener relies on.
     */
    SharedPreferences updatePreferences;
    /**
     * Gates checkAppUpdate. It is set false once a version response is handled, but not on a
     * request error, and set back to true by message 1000.
     */
    private boolean readyToLaunch = true;

    /**
     * Built in initServices before autoLogin uses it. It shows a network prompt only for system
     * errors and still moves on to goNextPage, so a failed login never keeps the user on this
     * screen.
     */
    private Response.ErrorListener errorListener;
    // 获取配置文件
    private SharedPreferences appPreferences;

    /**
     * 显示更新版本对话框
     */
    private void showUpdateDialog(boolean state, final String downloadUrl, String remark, final String version) {

        // The first listener opens a DownloadDialog for downloadUrl and leaves the update dialog
        // showing; the second dismisses it, records this version as declined, and continues with
        // initServices.
        updateDialog = new UpdateDialog(SplashActivity.this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadDialog download = new DownloadDialog(SplashActivity.this, downloadUrl);
                download.show();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
                SharedPreferences.Editor editor = updatePreferences.edit();
                // With isShowUpdate false and isShowOldVersion equal to the server version,
                // checkAppUpdate skips the dialog next time unless the update is forced, the
                // installed version changed, or the server reports a different version.
                editor.putBoolean("isShowUpdate", false);
                editor.putString("isShowOldVersion", version);
                editor.commit();
                initServices();
            }
        });
        updateDialog.setMessage(remark);
        Log.e("update====>", "" + state);
        // state is the server's forced-update flag; when true, cancelling the dialog finishes the
        // activity instead of continuing start-up.
        updateDialog.setHideCancel(state);
        if (state) {
            updateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
        }
        updateDialog.show();
    }

    private void startFlow() {
        // The update check runs first; the rest of start-up is chained from its callbacks, not
        // from here.
        runUpdateCheck();
        startupPending = false;
    }

    private void initServices() {
        appPreferences = VolleyApplication.getSystemPreferences();
        // Push defaults to on when isPushOpen has never been stored.
        if (appPreferences.getBoolean("isPushOpen", true)) {
            PushManager.getInstance().initialize(this.getApplicationContext()); // 初始化推送服务
        } else {
            PushManager.getInstance().stopService(this.getApplicationContext());
        }
        errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (error.getErrorType() == VolleyError.ErrorType.SystemError)
                    ToastDialogUtils.showPrompt(SplashActivity.this,
                            getString(R.string.splash_toast_net_error));
                goNextPage();
            }
        };
        // 地址库更新
        ServiceProvider.getDistrictRepository().updateDistricts(VolleyApplication.getInstance(), null, null);
        ServiceProvider.getNetworkClient().preload();
        // Resets the flag on every pass through initServices; apply writes asynchronously, unlike
        // the commit calls elsewhere in this class.
        appPreferences.edit().putBoolean("openAppIsShowRedPacket", false).apply();
        // 自动登录
        autoLogin();
    }

    /**
     * 跳转下一页
     */
    private void goNextPage() {
        SharedPreferences preferences = VolleyApplication.getSystemPreferences();

        // isFirst defaults to true, so a fresh install takes the else branch once and then stores
        // false.
        if (!preferences.getBoolean("isFirst", true)) {
            // isVersionChanged also stores the current version, so the launcher screen is shown
            // once per upgrade.
            if (isVersionChanged()) {
                startActivity(new Intent(this, LauncherActivity.class));
                finish();
            } else {
                showAdOrTab();
            }
        } else {
            // 得到包管理器
            PackageManager manager = this.getPackageManager();
            PackageInfo info = null;
            try {
                // 得到包信息
                info = manager.getPackageInfo(this.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            startActivity(new Intent(this, LauncherActivity.class));
            finish();
            // The version name is recorded here so the next start compares against it instead of
            // the default string.
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("isFirst", false);
            editor.putString("version", info.versionName);
            editor.commit();
        }
    }

    /**
     * 播放动画
     */
    private void playSplashAnimation() {
        // goNextPage runs only when the animation ends, so its length is the splash delay for
        // users without a saved session.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.boot_alpha_animation);
        splashView.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                goNextPage();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * 此处实现了自动登录的逻辑
     */
    private void autoLogin() {
        SharedPreferences prUser = VolleyApplication.getSystemPreferences();
        // The id defaults to 0 and is sent as stored; only a non-empty saved sid decides whether a
        // session login is attempted.
        int userId = prUser.getInt("userId", 0);
        String sessionId = prUser.getString("userSID", "");
        if (!TextUtils.isEmpty(sessionId)) {// 若存在登录的sid
            // Success goes straight to goNextPage without the animation; failure goes through
            // errorListener, which also ends in goNextPage.
            ServiceProvider.getUserService().loginWithSession(this, userId, new BaseActivity.ResultCallback<User>() {
                @Override
                public void onResult(User user) {
                    goNextPage();
                }
            }, errorListener);
        } else {
            playSplashAnimation();
        }
    }

    /**
     * 检查应用更新信息
     */
    private void checkAppUpdate() {
        if (readyToLaunch) {
            dataHelper.getAppVersion(this, new BaseActivity.ResultCallback<AppVersionUpdate>() {

                @Override
                public void onResult(AppVersionUpdate response) {
                    boolean shouldUpdate;

                    updatePreferences = VolleyApplication.getSystemPreferences();
                    // A missing version or download path is treated as no update, and start-up
                    // continues.
                    if (response == null || response.getVersion() == null
                            || response.getPath() == null) {
                        initServices();
                    } else {
                        // Example: the server reports "2.1", not forced, the installed version is
                        // unchanged, and "2.1" is already stored as isShowOldVersion after a
                        // decline. All three tests fail, so isShowUpdate, false after that
                        // decline, skips the dialog. If the server later reports "2.2", the third
                        // test alone shows it again.
                        if (response.isState() || isVersionDifferent()
                                || !TextUtils.equals(response.getVersion(),
                                updatePreferences.getString("isShowOldVersion", "0"))) {
                            shouldUpdate = true;
                        } else {
                            shouldUpdate = updatePreferences.getBoolean("isShowUpdate", true);
                        }
                        //显示更新对话框
                        if (shouldUpdate) {
                            showUpdateDialog(response.isState(), response.getPath(), response.getRemark(), response.getVersion());
                        } else initServices();
                    }
                    // Runs after either branch, but the error listener below leaves the flag
                    // unchanged.
                    readyToLaunch = false; // 更新处理完成标志，不论如何处理
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed version request does not block start-up; services start as if there
                    // were no update.
                    ErrorHandler.handleError(error, SplashActivity.this);
                    initServices();
                }
            });
        }
    }

    private void showAdOrTab() {

        ServiceProvider.getNetworkClient().loadStartAdvertisement(VolleyApplication.getInstance(),
                new BaseActivity.ResultCallback() {
                    @Override
                    public void onResult(Object response) {
                        // The advert screen is used only for an AdvertisementNew with a non-empty
                        // image. Anything else, including a null result or a request error, opens
                        // TabActivity.
                        if (response != null && response instanceof AdvertisementNew && !TextUtils.isEmpty(((AdvertisementNew) response).getImage())) {
                            Intent intent = new Intent(SplashActivity.this, StartAdvActivity.class);
                            intent.putExtra("intent_key", (AdvertisementNew) response);
                            startActivity(intent);

                            finish();
                        } else {
                            Intent intent = new Intent(SplashActivity.this, TabActivity.class);

                            startActivity(intent);
                            finish();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Intent intent = new Intent(SplashActivity.this, TabActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });

    }

    // 判断版本号是否变化，变化时保存新版本号
    public boolean isVersionChanged() {
        SharedPreferences preferences = VolleyApplication.getSystemPreferences();
        PackageManager manager = this.getPackageManager();
        PackageInfo info = null;
        try {
            // 得到包信息
            info = manager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = info.versionName;
        // Compares the installed versionName with the stored "version", falling back to
        // splash_get_version_default when none is stored. On a mismatch it overwrites the stored
        // value before returning true, so an immediate second call returns false.
        String oldVersion = preferences.getString("version", getString(R.string.splash_get_version_default));
        if (version.equals(oldVersion)) {
            return false;
        } else {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("version", version);
            editor.commit();
            return true;
        }
    }

    // 判断版本号是否变化，不保存新版本号
    private boolean isVersionDifferent() {
        try {
            // Same comparison as isVersionChanged but read-only, so checkAppUpdate can detect an
            // upgrade without consuming it before goNextPage does.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            return !version.equals(VolleyApplication.getSystemPreferences()
                    .getString("version", getString(R.string.splash_get_version_default)));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void runUpdateCheck() {
        if (updateChecked) {
            checkAppUpdate();
            updateChecked = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.b.a.b.c(this);
        com.b.a.a.a(false);
        dataHelper = ServiceProvider.getUserService();
        // Inflated without a parent and kept in splashView so playSplashAnimation can animate the
        // whole layout.
        splashView = LayoutInflater.from(this).inflate(R.layout.layout_splash, null);
        setContentView(splashView);
        // Created on the main thread in onCreate, so messages are handled on the UI thread.
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1000) {
                    readyToLaunch = true;
                } else if (msg.what == 1001) {
                    finish();
                }
            }
        };
    }


    @Override
    public void onPause() {
        super.onPause();
        com.b.a.b.a(this);
        TCAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        com.b.a.b.b(this);
        TCAgent.onResume(this);
        com.b.a.b.a(this, "launcher");
        // Start-up begins in onResume rather than onCreate, and only the first time.
        if (startupPending) {
            startFlow();
        }
    }
}
