/*
 * Application subclass that runs process-wide setup once, then serves the rest of the app through
 * static helpers: the shared context, preference files, keystore streams and a set of prompt
 * dialogs for the login, card-binding and top-up flows. onCreate installs the crash handler,
 * builds the request queues, stores the instance, and starts the map, analytics, customer-service
 * and one-key-login SDKs. If a user is already online at startup, a timed message on logoutHandler
 * later ends the session and wipes WebView cookies, storage and databases. The static accessors
 * read the instance field, so they return null or fail until onCreate has assigned it. Each static
 * dialog field holds only the most recently created dialog of its kind.
 */
package com.seldelin.shequ;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebStorage;

import com.android.myVolley.Response;
import com.android.myVolley.VolleyError;
import com.baidu.mapapi.SDKInitializer;
import com.chuanglan.shanyan_sdk.d.d;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.TabActivity;
import com.seldelin.shequ.activity.Web.WebViewActivity;
import com.seldelin.shequ.activity.fastPayment.FastPaymentActivity;
import com.seldelin.shequ.activity.housePay.ChargeNewActivity;
import com.seldelin.shequ.activity.user.BindCardActivity;
import com.seldelin.shequ.common.utils.CommonUtils;
import com.seldelin.shequ.common.utils.CustomerServiceHelper;
import com.seldelin.shequ.common.utils.LocationHelper;
import com.seldelin.shequ.common.utils.OneKeyLoginUtil;
import com.seldelin.shequ.common.utils.PicassoImageLoader;
import com.seldelin.shequ.common.utils.http.RequestManager;
import com.seldelin.shequ.config.AppConfig;
import com.seldelin.shequ.model.HeXinCard;
import com.seldelin.shequ.model.LocationPoint;
import com.seldelin.shequ.model.User;
import com.seldelin.shequ.service.ServiceProvider;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.tendcloud.tenddata.TCAgent;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class VolleyApplication extends MultiDexApplication {
    /**
     * Default point returned by getLocation until setLocation replaces it.
     */
    private LocationPoint location = new LocationPoint(30.663938, 104.07186);
    private static VolleyApplication instance;
    /**
     * Activities registered through addActivity; created in onCreate, before the framework creates
     * any activity.
     */
    private List<Activity> activities;
    /**
     * Only stored and handed back; nothing in this class sends to it.
     */
    private Handler messageHandler;
    public static android.support.v7.app.AlertDialog bindSuccessDialog;


    /**
     * Each dialog field is overwritten on every show call, and the click listeners dismiss
     * whatever the field holds at click time.
     */
    private static android.support.v7.app.AlertDialog bindCardDialog;
    private static android.support.v7.app.AlertDialog insufficientBalanceDialog;
    private static android.support.v7.app.AlertDialog loginPromptDialog;
    private static android.support.v7.app.AlertDialog messageDialog;
    /**
     * Created in a field initializer with no Looper argument, so it binds to the thread that
     * builds the application (the main thread) and handleMessage runs there.
     */
    private Handler logoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 1300 is the only code handled; scheduleLogout posts the same code.
            if (msg.what == 1300) {

                // The server call is asynchronous with empty callbacks, so local cleanup below
                // runs at once, whatever the request's outcome.
                requestLogout();
                ServiceProvider.getUserService().clearUser();
                // Codes 9999 and 4001 go to TabActivity's static handler in this order, after the
                // stored user is cleared.
                TabActivity.handler.sendEmptyMessage(9999);
                TabActivity.handler.sendEmptyMessage(4001);
                // Customer-service logout is skipped when that service is not available.
                if (Unicorn.isServiceAvailable()) {
                    Unicorn.logout();
                }
                // Must run before the pre-Lollipop branch below, because
                // CookieSyncManager.getInstance throws IllegalStateException when no instance has
                // been created.
                CookieSyncManager.createInstance(getAppContext());
//清理Cookie
                CookieManager cookieManager = CookieManager.getInstance();
                // From Lollipop, flush persists the removals; older versions need a
                // CookieSyncManager sync instead.
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    cookieManager.removeSessionCookies(null);
                    cookieManager.removeAllCookie();
                    cookieManager.flush();
                } else {
                    cookieManager.removeSessionCookie();
                    cookieManager.removeAllCookie();
                    CookieSyncManager.getInstance().sync();
                }
//清理缓存
                WebStorage webStorage = WebStorage.getInstance();
                webStorage.deleteAllData();
//清除数据库
                getAppContext().deleteDatabase("webview.db");
                getAppContext().deleteDatabase("webviewCache.db");


            }
        }
    };

    // Raises the Dalvik minimum heap size through reflection
    public static void setHeapMinimum(long minHeap) {
        // If the VMRuntime class or its methods are absent on the running platform, the matching
        // catch prints the trace and the call has no effect.
        try {
            Class<?> cls = Class.forName("dalvik.system.VMRuntime");
            Method getruntime = cls.getMethod("getRuntime");
            Object obj = getruntime.invoke(null);
            if (obj == null) {
                Log.e("VolleyApplication", "obj is null");
            } else {
                Log.d("VolleyApplication", obj.getClass().getName());
                Method setSizeMethod = obj.getClass().getMethod("setMinimumHeapSize",
                        new Class[]{long.class});
                // onCreate passes 1024 * 1024 * 6 = 6,291,456 bytes, a 6 MiB floor.
                setSizeMethod.invoke(obj, new Long(minHeap));
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * action 0 finishes the given activity on OK, action 1 sends code 1111 to TabActivity's
     * handler if that handler exists, and any other value just closes the dialog.
     */
    public static void showMessageDialog(final Activity activity, String message, final int action) {
        messageDialog = new android.support.v7.app.AlertDialog.Builder(activity).setTitle("提示").setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (action == 0) {
                    activity.finish();
                } else if (action == 1) {
                    if (TabActivity.handler != null) {
                        Message message = new Message();
                        message.what = 1111;
                        TabActivity.handler.sendMessage(message);
                    }
                }
            }
        }).create();
        messageDialog.show();

    }

    /**
     * The message text includes the app name from CommonUtils; choosing login dismisses the prompt
     * and starts one-key login, and cancel only closes it.
     */
    public static void showLoginDialog(final Context context) {
        loginPromptDialog = new android.support.v7.app.AlertDialog.Builder(context).setTitle("提示").setMessage("您还未登录" + CommonUtils.getAppNameByCode() + "，请登录！")
                .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loginPromptDialog.dismiss();
                        OneKeyLoginUtil.startOneKeyLogin(context, false);
                    }
                }).setNegativeButton("取消", null).create();
        loginPromptDialog.show();
    }


    /**
     * Offers a top-up for the given card; the "换卡" button only closes the dialog so the caller can
     * pick another card.
     */
    public static void showInsufficientBalanceDialog(final Context context, final HeXinCard heXinCard) {
        insufficientBalanceDialog = new android.support.v7.app.AlertDialog.Builder(context).setTitle("提示").setMessage("您的卡余额不足\n请充值或选择其他支付卡").setPositiveButton("去充值", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                insufficientBalanceDialog.dismiss();
                // Example: card code "11001" with quickId 0 goes to the bind-success dialog, which
                // offers fast payment; "11001" with quickId 5, or any other code, opens the top-up
                // screen with the card passed as the "heXinCard" extra.
                if (TextUtils.equals(heXinCard.getCardCode(), "11001") && heXinCard.getQuickId() == 0) {

                    showBindSuccessDialog(context, heXinCard);
                } else {
                    Intent intent = new Intent(context, ChargeNewActivity.class);
                    intent.putExtra("heXinCard", heXinCard);
                    context.startActivity(intent);
                }
            }
        }).setNegativeButton("换卡", null).create();
        // Tapping outside does not close it, but Back still does because it stays cancelable.
        insufficientBalanceDialog.setCanceledOnTouchOutside(false);
        insufficientBalanceDialog.show();
    }

    /**
     * Same prompt as above, for callers that have only a card number; the number reaches the
     * top-up screen as the "inputCardNumber" extra and this dialog replaces the one in
     * insufficientBalanceDialog.
     */
    public static void showChargeDialogWithCardNumber(final Context context, final String cardNumber) {
        insufficientBalanceDialog = new android.support.v7.app.AlertDialog.Builder(context).setTitle("提示").setMessage("您的卡余额不足\n请充值或选择其他支付卡").setPositiveButton("去充值", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                insufficientBalanceDialog.dismiss();
                Intent intent = new Intent(context, ChargeNewActivity.class);
                intent.putExtra("inputCardNumber", cardNumber);
                context.startActivity(intent);
            }
        }).setNegativeButton("换卡", null).create();
        insufficientBalanceDialog.setCanceledOnTouchOutside(false);
        insufficientBalanceDialog.show();
    }

    /**
     * Returns true only for an online user who either passes no bind check or has isBind other
     * than 0; every false result has already started login or shown the bind prompt.
     */
    public static boolean checkLoginAndBind(boolean checkBind, Context context) {
        boolean result = false;
        User user = ServiceProvider.getUserService().getUser();
        // Offline example: checkBind is ignored, one-key login starts, and false is returned.
        if (!user.isOnline()) {
            OneKeyLoginUtil.startOneKeyLogin(context, false);
        } else {
            // Online example: checkBind true with isBind 0 shows the bind dialog and returns
            // false; isBind 1 returns true.
            if (checkBind) {
                if (user.getIsBind() == 0) {
                    showBindCardDialog(context);
                }else {
                    result = true;
                }
            } else {
                result = true;
            }
        }

        return result;
    }

    /**
     * Relies on instance, so calling it before onCreate assigns the field throws a
     * NullPointerException.
     */
    public static SharedPreferences getSystemPreferences() {
        return instance.getSharedPreferences("systemPreferences", MODE_PRIVATE);
    }

    // The same file as getSystemPreferences: userId and clientId are written through one name
    // and read through the other.
    public static SharedPreferences getSharedPreferences() {
        return getSystemPreferences();
    }

    // The "show" file that HomeNewActivity also opens by name.
    public static SharedPreferences getShowSharedPreferences() {
        return instance.getSharedPreferences("show", MODE_PRIVATE);
    }

    public static void showBalanceNotEnoughDialog(Activity activity, String cardNumber) {
        showChargeDialogWithCardNumber(activity, cardNumber);
    }


    public static void showBindCardDialog(final Context context) {
        bindCardDialog = new android.support.v7.app.AlertDialog.Builder(context).setTitle("提示").setMessage("绑定示例卡才能享受此项服务\n立即绑定?").setPositiveButton("绑定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                bindCardDialog.dismiss();
                Intent intent = new Intent(context, BindCardActivity.class);
                context.startActivity(intent);
            }
        }).setNegativeButton("取消", null).create();

        bindCardDialog.setCanceledOnTouchOutside(false);
        bindCardDialog.show();
    }

    public static void showBindSuccessDialog(final Context context, final HeXinCard card) {
        bindSuccessDialog = new android.support.v7.app.AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.bind_card_succeed_dialog_text_title))
                .setMessage(context.getString(R.string.bind_card_tv_charge_fast_content))
                .setPositiveButton(context.getString(R.string.bind_card_tv_fast_now), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                            Intent intent = new Intent(context, FastPaymentActivity.class);
                            intent.putExtra("hexinCard",card);
                            context.startActivity(intent);
                    }
                })
                .setNegativeButton(context.getString(R.string.bind_card_tv_fast_later), null)
                .create();
        bindSuccessDialog.setCanceledOnTouchOutside(false);
        bindSuccessDialog.setCancelable(false);
        bindSuccessDialog.show();
    }

    public static VolleyApplication getInstance() {
        return instance;
    }

    /**
     * Opens the raw resource client; the caller owns the stream and must close it.
     */
    public static InputStream openClientCertificate() {
        return instance.getResources().openRawResource(R.raw.client);
    }

    /**
     * Throws IOException when the asset server.bks cannot be opened; the caller owns and closes
     * the stream.
     */
    public static InputStream openServerKeystore() throws IOException {
        return instance.getResources().getAssets().open("server.bks");
    }

    public static Context getAppContext() {
        return instance;
    }

    /**
     * Stores the new options in CustomerServiceHelper.options and returns that same object, so the
     * instance given to Unicorn.init is the one the helper can later change.
     */
    private YSFOptions createUnicornOptions() {
        return CustomerServiceHelper.options = new YSFOptions();
    }

    // Logs the user out automatically after five minutes
    private void scheduleLogout() {
        // Removing pending 1300 messages first keeps only one logout queued, so a second call
        // restarts the five-minute count instead of adding another.
        logoutHandler.removeMessages(1300);
        Message message = logoutHandler.obtainMessage(1300);
        logoutHandler.sendMessageDelayed(message, 300000L);
    }

    private void requestLogout() {
        ServiceProvider.getUserService().logout(this, new BaseActivity.ResultCallback() {
            @Override
            public void onResult(Object result) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    public LocationPoint getLocation() {
        return location;
    }


    /**
     * Throws NullPointerException if reached before onCreate creates the list.
     */
    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void setMessageHandler(Handler messageHandler) {
        this.messageHandler = messageHandler;
    }

    public void setLocation(LocationPoint location) {
        this.location = location;
    }

    /**
     * Null is ignored; an activity that was never added is simply not found.
     */
    public void removeActivity(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
        }
    }

    public Handler getMessageHandler() {
        return messageHandler;
    }

    /**
     * Finishes every registered activity and empties the list, so later removeActivity calls for
     * them do nothing.
     */
    public void finishAllActivities() {
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }

    /**
     * Unlike finishAllActivities, this does not remove the finished entries; they stay listed
     * until removeActivity is called for them.
     */
    public void finishWebViewActivities() {
        for (Activity activity : activities) {
            if (activity instanceof WebViewActivity) {
                activity.finish();
            }
        }
    }

    public Handler getLogoutHandler() {
        return logoutHandler;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Installed first so exceptions thrown by the initialization steps below reach the crash
        // handler.
        Thread.setDefaultUncaughtExceptionHandler(new com.seldelin.shequ.crash.CrashHandler());
        registerActivityLifecycleCallbacks(new ActivityTracker());
        RequestManager.getInstance().init(this);
        com.seldelin.shequ.common.utils.http.VolleyUtils.getInstance().initQueue(this);
        // Static accessors such as getAppContext and getSystemPreferences return or use null until
        // this assignment, so only code after it may rely on them.
        instance = this;
        setHeapMinimum(1024 * 1024 * 6);
        SDKInitializer.initialize(this);
        // Set before init so logging is already on while the analytics SDK starts.
        TCAgent.LOG_ON = true;
        TCAgent.init(this);
        // The options built here are stored in CustomerServiceHelper as a side effect and passed
        // to the SDK along with a Picasso-based image loader.
        Unicorn.init(this, AppConfig.UNICORN_APP_KEY, createUnicornOptions(), new PicassoImageLoader(this));
        activities = new ArrayList<>();
        // The follow-up call is made only when this callback receives code 1022; its own result is
        // just logged under tag VVV.
        com.chuanglan.shanyan_sdk.a_2.a().a(getApplicationContext(), "YOUR_SHANYAN_APP_ID", new d() {
            @Override
            public void a(int code, String result) {
                if (code == 1022) {
                    com.chuanglan.shanyan_sdk.a_2.a().a(new com.chuanglan.shanyan_sdk.d.c() {
                        @Override
                        public void a(int code, String result) {
                            Log.e("VVV", "初始化： code==" + code + "   result==" + result);
                        }
                    });
                }
            }
        });

        // Only a user already online at process start gets the timed logout; it fires 300000 ms
        // later, whatever the app is doing then.
        if (ServiceProvider.getUserService().getUser().isOnline()) {
            scheduleLogout();
        }


    }

    // Reports the current location whenever the app comes to the foreground
    public class ActivityTracker implements ActivityLifecycleCallbacks {

        /**
         * A separate list from the application's field with the same name: it holds activities
         * that are started and not yet stopped.
         */
        private List<Activity> activities = new ArrayList<>();

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            // An empty list means no activity was visible, so this start brings the app to the
            // foreground and a location listener is added that reports each fix with longitude
            // before latitude.
            if (activities.size() == 0) {
                LocationHelper.getInstance().addListener(new LocationHelper.LocationCallback() {
                    @Override
                    public void onLocated(LocationPoint point) {
                        ServiceProvider.getNetworkClient().reportLocation(getAppContext(), point.longitude, point.latitude, new BaseActivity.ResultCallback() {
                            @Override
                            public void onResult(Object result) {
                                Log.d("Application", "-->上报成功");
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.d("Application", "-->上报失败");
                            }
                        });
                    }

                    @Override
                    public void onLocationFailed() {

                    }
                });
            }
            // Added after the size check, so the first start sees 0; example: A starts (listener
            // added, size 1), B starts (size 2), A stops (size 1), B stops (size 0), and the next
            // start adds a listener again.
            activities.add(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Only stopping an activity removes it; destroy and pause callbacks leave the count
            // alone.
            activities.remove(activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }

}
