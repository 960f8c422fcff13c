/*
 * Base screen for the app's activities: it records entry and exit times in seconds, restarts an
 * auto-logout countdown on each touch while the user is online, and sends both toolbar types and
 * the system back key down one back path that returns to TabActivity when this screen is the root
 * of its task. It also closes loading dialogs before reporting Volley errors, reports pause and
 * resume to TCAgent, and cancels this screen's requests on stop. Subclasses get two hooks:
 * loadData runs once after onCreate, and onVisible runs on each resume.
 */
package com.seldelin.shequ.activity;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.myVolley.Response;
import com.android.myVolley.VolleyError;
import com.seldelin.shequ.VolleyApplication;
import com.seldelin.shequ.common.utils.http.ErrorHandler;
import com.seldelin.shequ.common.utils.http.RequestManager;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.common.widght.TopBar;
import com.seldelin.shequ.service.ServiceProvider;
import com.tendcloud.tenddata.TCAgent;

import java.util.Date;
import java.util.List;
import java.util.Timer;

public class BaseActivity extends android.support.v7.app.AppCompatActivity implements View.OnClickListener, Response.ErrorListener, CustomToolBar.ToolBarListener, TopBar.ITopBarClickListener {
    public final int timeoutMinutes = 20;
    protected long createTime, destroyTime;
    public Dialog loadingDialog;
    // Subclasses and fragments show their spinner under this name; the error path closes it too.
    public Dialog waitingDialog;
    private final Timer timer = new Timer();
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //记录进入时间
        Date date = new Date();
        // Seconds since the epoch; destroyTime uses the same unit, so the two compare directly.
        createTime = date.getTime() / 1000;
    }

    /**
     * Variant for screens that show errors inline: only loadingDialog is closed here, unlike
     * onErrorResponse, which also closes waitingDialog.
     */
    public void showError(VolleyError error, TextView errView) {
        if (loadingDialog != null)
            loadingDialog.dismiss();
        ErrorHandler.handleError(error, errView);
    }

    //重置自动登出的计时，单位为分钟
    private void onDelete(int timeOut){
        // Message 1300 on the application's logout handler is the pending logout; removing it
        // first keeps a single one queued, so repeated calls push the deadline back instead of
        // stacking logouts.
        Handler logoutHandler= VolleyApplication.getInstance().getLogoutHandler();
        logoutHandler.removeMessages(1300);
        // The delay is in milliseconds computed in int: 20 minutes gives 1000*60*20 = 1,200,000
        // ms, and values of 35792 minutes or more overflow int.
        logoutHandler.sendMessageDelayed(logoutHandler.obtainMessage(1300),1000*60*timeOut);
    }

    private void onNoteClicked(){
        boolean isTop = false;
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks(1) returns at most the top task, and baseActivity is the activity at its
        // root, so isTop means TabActivity started the current task.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        for (ActivityManager.RunningTaskInfo info : list) {
            if (info.baseActivity.getClassName().equals("com.seldelin.shequ.activity.TabActivity")) {
                isTop = true;
            }
        }
        // TabActivity is already below this screen, so finishing returns to it; on API 21+
        // finishAfterTransition lets an exit transition play first.
        if (isTop) { //如果是top TabActivity
            if (Build.VERSION.SDK_INT >= 21) {
                //使用v4包
                android.support.v4.app.ActivityCompat.finishAfterTransition(this);
            } else {
                finish();
            }
        } else { //不是top TabActivity
            // This screen is alone in its task, so finishing alone would leave the app;
            // TabActivity is started first so the user lands on the tabs.
            if (isTaskRoot()) {
                Intent intent = new Intent(this, TabActivity.class);
                startActivity(intent);
            }
            finish();
        }
    }

    @Override
    public void onLeftClick() {
        goBackOrExit();
    }

    // The top bar's back: screens that hold a web page go back in it first (they override this).
    public void goBackOrExit() {
        onNoteClicked();
    }

    @Override
    public void onRightClick() {}

    @Override
    public void leftClick() {
        onLeftClick();
    }

    @Override
    public void rightClick() {
        onRightClick();
    }

    @Override
    public void onBackPressed() {
        // Calls onNoteClicked directly rather than goBackOrExit, so overriding goBackOrExit alone
        // does not change the system back key.
        onNoteClicked();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs for each touch before any view sees it; touches while logged out leave any queued
        // logout as it is.
        if (ServiceProvider.getUserService().getCurrentUser().isOnline()) {
            //获得时间的分钟
            int timeOut = VolleyApplication.getSystemPreferences().getInt("expirationMin",0);
            // An expirationMin of 0, which is also the default when the key is unset, skips the
            // reset and leaves any queued logout in place.
            if (timeOut!=0){
                //重新开始倒计时
                onDelete(timeOut);
            }
            //确定控件开始了倒计时
            Log.e("the_reset", "start"+timeOut);
        }
        // The event is always passed on, so the timer reset never consumes input.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
    }

    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
        Date date = new Date();
        destroyTime = date.getTime() / 1000;
    }

    /**
     * Default Volley error listener (TabActivity passes this to its loaders), so both spinners
     * close before the error is handled.
     */
    public void onErrorResponse(VolleyError volleyError) {
        if (loadingDialog != null)
            loadingDialog.dismiss();
        if (waitingDialog != null)
            waitingDialog.dismiss();
        ErrorHandler.handleError(volleyError, this);
    }


    protected void onPause() {
        super.onPause();
        //页面结束！
        com.b.a.b.a(this);
        TCAgent.onPause(this);
    }

    protected void onResume() {
        super.onResume();
        //开始时间
        com.b.a.b.b(this);
        // TCAgent timing is paired: onResume starts it and onPause ends it, so overrides must call
        // super.
        TCAgent.onResume(this);
        // Runs after super.onResume and analytics on every return to the foreground, unlike
        // loadData.
        onVisible();
    }

    protected void onStop() {
        super.onStop();
        // Cancellation happens on every stop, not only on destroy, so a screen that goes to the
        // background cannot rely on requests it started before.
        RequestManager.getInstance().cancelRequests(this);
    }

    protected void onVisible() { }

    // Subclasses load their screen's data here: it runs once, after their onCreate.
    protected void loadData() { }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate runs after onStart and any state restore, so a subclass's views are already
        // bound when loadData runs.
        loadData();
    }



    /**
     * Single-value success callback for the service loaders; failures travel separately through a
     * Response.ErrorListener.
     */
    public interface ResultCallback<T> {
        void onResult(T value);
    }

    /**
     * Success side of the HexinFactory controllers; failures go to the Volley ErrorListener.
     */
    public interface ResponseListener<T> {
        void onSuccess(T t);
    }

}
