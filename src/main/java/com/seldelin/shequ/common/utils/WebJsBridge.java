/*
 * Bridges JavaScript in a WebView page to native screens, account data, location, sharing and card
 * payment. Page scripts call the @JavascriptInterface methods, which parse JSON arguments, start
 * activities, read preferences or the current user, and return values directly. Results that
 * arrive later go back to the page as javascript: URLs loaded into the same WebView after posting
 * to the UI thread. The bridge keeps the pending share content, the current password popup and a
 * lazily built success dialog in fields. Several methods cast the host activity to BaseActivity or
 * WebFilmActivity, so they need a host of that type.
 */
package com.seldelin.shequ.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.sharesdk.framework.ShareSDK;

import com.cn.sharesdk.onekeyshare.OnekeyShare;
import com.seldelin.shequ.R;
import com.seldelin.shequ.VolleyApplication;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.Web.WebFilmActivity;
import com.seldelin.shequ.activity.Web.WebTopBarActivity;
import com.seldelin.shequ.activity.Web.WebViewActivity;
import com.seldelin.shequ.activity.campusCharge.CampusChargeActivity;
import com.seldelin.shequ.activity.film.FilmPayActivity;
import com.seldelin.shequ.activity.life.StoreDetailActivity;
import com.seldelin.shequ.activity.life.StoreInfoActivity;
import com.seldelin.shequ.activity.pay.common.OrderPayActivity;
import com.seldelin.shequ.activity.user.BindCardActivity;
import com.seldelin.shequ.activity.user.LoginActivity;
import com.seldelin.shequ.api.js.activity.OpenWebViewActivity;
import com.seldelin.shequ.common.utils.http.JsonUtils;
import com.seldelin.shequ.common.widght.BottomPopupWindow;
import com.seldelin.shequ.service.ServiceProvider;
import com.seldelin.shequ.controller.AccountControllerImpl;
import com.seldelin.shequ.model.BusinessMerchant;
import com.seldelin.shequ.model.CampusOrder;
import com.seldelin.shequ.model.FilmPayFromWebView;
import com.seldelin.shequ.model.LocationPoint;
import com.seldelin.shequ.model.ParamForWebView;
import com.seldelin.shequ.model.Returnee;
import com.seldelin.shequ.model.ShareContent;
import com.seldelin.shequ.model.Store;
import com.seldelin.shequ.model.User;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.UUID;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Also acts as a LocationHelper callback, so location results can be forwarded to the page.
 */
public class WebJsBridge implements LocationHelper.LocationCallback {

    private Activity activity;
    private WebView webView;
    /**
     * Set by the host and invoked by camera(); while it is null, camera requests from the page are
     * ignored.
     */
    private CameraCallback cameraListener;

    private ActionCallback shareListener;
    /**
     * Last share payload parsed by share or showShare; showShareDialog reads it and does nothing
     * while it is null.
     */
    private ShareContent shareContent;

    private FinishCallback headBtnListener;
    private StringCallback titleListener;
    private NativeMdListener nativeMdListener;

    /**
     * Reused by getPaymentPassword and showPasswordDialog; each call replaces it, and the click
     * handlers read the entered password back from it.
     */
    private BottomPopupWindow passwordDialog;
    private AlertDialog successDialog;

    public interface CameraCallback {
        void onCameraRequested();
    }

    public interface NativeMdListener {
        void onNativeMdRequested(String typeId, String data);
    }



    public WebJsBridge(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;

        // Requests from openNativeMd are routed to a PushActionHandler bound to this activity.
        nativeMdListener = new PushActionHandler(activity);
    }

    public void setCameraListener(CameraCallback cameraListener) {
        this.cameraListener = cameraListener;
    }

    public void setTitleListener(StringCallback titleListener) {
        this.titleListener = titleListener;
    }

    public void setShareListener(ActionCallback shareListener) {
        this.shareListener = shareListener;
    }

    /**
     * 获取定位信息成功时的回调,向web页面发送定位数据,调用web端定义好的callBackLocation函数,并传入定位的数据
     */
    @Override
    public void onLocated(LocationPoint point) {
        // Caches the fix app-wide, so getPosition can return it later without a new location
        // request.
        VolleyApplication.getInstance().setLocation(point);
        // Coordinates are turned into strings by appending them to an empty string before they go
        // into the JavaScript call.
        sendLocationToJs(true, point.longitude + "", point.latitude + "", point.address);
    }

    /**
     * 获取定位信息失败时的回调
     */
    @Override
    public void onLocationFailed() {
        sendLocationToJs(false, "", "", "");
    }

    /**
     * Calls the page's img_data function with the data as a single-quoted string argument; loadUrl
     * touches the WebView, so callers need to be on the UI thread.
     */
    public void sendImageData(String imgData) {
        webView.loadUrl("javascript:img_data('" + imgData + "')");
    }

    /**
     * 新开一个WebView,而不是在之前的界面进行跳转
     */
    @JavascriptInterface
    public void addView(String jsonUrl) {
        // The page passes a JSON wrapper, and only the url extracted from it is forwarded; request
        // code 2 identifies the result in the host.
        String url = JsonUtils.getUrlFromJson(jsonUrl);
        Intent intent = new Intent(activity, WebTopBarActivity.class);
        intent.putExtra("url", url);
        activity.startActivityForResult(intent, 2);
    }

    /**
     * js异步加载完成时调用的函数
     */
    @JavascriptInterface
    public void appReady() {
        // Bridge calls arrive on a background thread, so dispatching the appReady DOM event is
        // posted to the UI thread, where loadUrl must run.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:" + "document.dispatchEvent(new CustomEvent('appReady', {" +
                    "detail: 0," +
                    "bubbles: true," +
                    "cancelable: true" +
                    "}))"
                );
            }
        });
    }

    @JavascriptInterface
    public void bindCard() {
        Intent intent = new Intent(activity, BindCardActivity.class);
        // Request code 1100 lets the host's onActivityResult recognise the bind-card result.
        activity.startActivityForResult(intent, 1100);
    }


    @JavascriptInterface
    public void bindCardSuccess() {
        // Marks the cached current user as bound and stores it back through the account
        // controller; no server call happens here.
        User user = AccountControllerImpl.getInstance().getCurrentUser();
        user.setIsBind(1);
        AccountControllerImpl.getInstance().setCurrentUser(user);
    }

    /**
     * Not exposed to JavaScript; native code calls it to run the page's
     * mui.app.headActionCallback.
     */
    public void invokeHeadAction() {
        webView.loadUrl("javascript:mui.app.headActionCallback()");
    }

    @JavascriptInterface
    public void camera() {
        if (cameraListener != null)
            cameraListener.onCameraRequested();
    }


    @JavascriptInterface
    public void closeWebview() {
        goBack();
    }

    @JavascriptInterface
    public void cmbFinishCharge() {
        // Finishes this activity first, then asks the application to finish every activity it
        // tracks.
        activity.finish();
        ((VolleyApplication) activity.getApplication()).finishAllActivities();
    }

    /**
     * Not exposed to JavaScript; native code calls it to tell the page through
     * mui.appCallBack.login that a login finished.
     */
    public void notifyLoginCallback() {
        webView.loadUrl("javascript:mui.appCallBack.login()");
    }

    /**
     * 关闭当前页面
     */
    @JavascriptInterface
    public void exit() {
        activity.finish();
    }

    @JavascriptInterface
    public String getKeyCode() {
        // Keeps the first 10 digits of the millisecond time, which are the whole seconds for
        // current times: 1700000000123 becomes 1700000000. The returned key therefore changes once
        // per second.
        long time = Calendar.getInstance().getTimeInMillis();
        String timeStr = time + "";
        timeStr = timeStr.substring(0, 10);
        return JsonUtils.md5Hex(timeStr + "KEY_CODE_SALT_PLACEHOLDER");
    }

    /**
     * 从native中获取支付密码
     */
    @JavascriptInterface
    public void getPaymentPassword() {
        final String title = activity.getString(R.string.card_manager_set_main_title);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The confirm button hands the password to the page's onGetPaymentPassword only
                // when exactly 6 characters were entered; otherwise the popup stays open.
                passwordDialog = new BottomPopupWindow(activity, title, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String password = passwordDialog.getPassword();
                        if (!TextUtils.isEmpty(password)) {
                            if (password.length() == 6) {
                                webView.loadUrl("javascript:onGetPaymentPassword('" + password + "')");
                                passwordDialog.dismiss();
                            }
                        }
                    }
                });
                passwordDialog.show();
            }
        });
    }

    /**
     * 获取定位数据,包含了经纬度地址等
     */
    @JavascriptInterface
    public String getPosition() {
        // Serialises the location cached by onLocated with Jackson; on an IOException the empty
        // string is returned.
        ObjectMapper mapper = new ObjectMapper();
        LocationPoint locationPoint = VolleyApplication.getInstance().getLocation();
        String result = "";

        try {
            result = mapper.writeValueAsString(locationPoint);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 从本地持久化储存中获取SID,应该先有登录操作插入SID到SharedPreferences中
     */
    @JavascriptInterface
    public String getSid() {
        // Reads the SID that setSid stored, or an empty string when none was saved.
        SharedPreferences prefs = VolleyApplication.getSystemPreferences();
        return prefs.getString("userSID", "");
    }

    /**
     * 获取设备唯一标识符
     */
    @JavascriptInterface
    public String getUUID() {
        // Each value is prefixed with an empty string, so a null result becomes the text null and
        // hashCode can be called on it.
        TelephonyManager tm = (TelephonyManager) activity.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        String tmDevice = "" + tm.getDeviceId();
        String tmSerial = "" + tm.getSimSerialNumber();
        String androidId = "" + Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);

        // The ANDROID_ID hash forms the high 64 bits, and the low bits combine the device-ID hash
        // shifted left by 32 with the serial hash. The same inputs give the same UUID on every
        // call.
        UUID deviceUuid = new UUID(
            (long) androidId.hashCode(),
            ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode()
        );
        return deviceUuid.toString();
    }

    @JavascriptInterface
    public int getUserId() {
        return AccountControllerImpl.getInstance().getCurrentUser().getUserid();
    }

    /**
     * 获取当前用户的手机号,未登录时返回空字符串
     */
    @JavascriptInterface
    public String getUserPhone() {
        String phone = "";
        User curUser = AccountControllerImpl.getInstance().getCurrentUser();
        // The phone number is returned only while the cached user is online; otherwise the empty
        // default is returned.
        if (curUser.isOnline()) {
            phone = curUser.getTelephone();
        }
        return phone;
    }

    /**
     * 返回上一页,无法返回时关闭页面
     */
    @JavascriptInterface
    public void goBack() {
        // Posted to the WebView's thread because bridge calls arrive on a background thread;
        // history is popped first, and the host finishes only when no page is left to go back to.
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    ((BaseActivity) activity).finish();
                }
            }
        });
    }



    /**
     * 关闭当前页面
     */
    @JavascriptInterface
    public void goExit() {
        // Finishes the host unconditionally, ignoring WebView history, unlike goBack.
        webView.post(new Runnable() {
            @Override
            public void run() {
                ((BaseActivity) activity).finish();
            }
        });
    }

    /**
     * 商店详情
     */
    @JavascriptInterface
    public void goToStoreDetail(String merchantId) {
        // A non-numeric merchantId is only logged, and no screen opens.
        try {
            int id = Integer.valueOf(merchantId);
            StoreDetailActivity.launch(activity, id);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Not exposed to JavaScript; it acts only after share content was parsed. It initialises
     * ShareSDK and fills the one-key share panel, using the share URL for the title link, the page
     * and the site link.
     */
    public void showShareDialog() {
        if (shareContent != null) {
            ShareSDK.initSDK(activity);
            OnekeyShare oks = new OnekeyShare();
            oks.setTitle(shareContent.getTitle());
            oks.setTitleUrl(shareContent.getUrl());
            oks.setText(shareContent.getContent());
            oks.setImageUrl(shareContent.getImgUrl());
            oks.setUrl(shareContent.getUrl());
            oks.setSite(activity.getString(R.string.app_name));
            oks.setSiteUrl(shareContent.getUrl());
            // 启动分享GUI
            oks.show(activity);
        }
    }

    @JavascriptInterface
    public void initHeadBtn() {
        if (headBtnListener != null)
            headBtnListener.onFinish();
    }

    @JavascriptInterface
    public void initLocation() {
        // Registers this bridge as a temporary location listener; the answer comes back through
        // onLocated or onLocationFailed, which both call the page's callBackLocation.
        LocationHelper.getInstance().addTemporaryListener(this);
    }



    /**
     * 定位服务
     */
    @JavascriptInterface
    public void locationService() {
        Log.e("address_js", "ok");
        // Same registration as initLocation, preceded by a log line.
        LocationHelper.getInstance().addTemporaryListener(this);
    }

    @JavascriptInterface
    public void login() {
        Intent intent = new Intent();
        intent.setClass(activity, LoginActivity.class);
        intent.putExtra("whereForm", 100);
        // Passes whereForm 100 to LoginActivity; the result arrives in the host under request code
        // 2000.
        activity.startActivityForResult(intent, 2000);
    }

    @JavascriptInterface
    public void merchantDetail(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Only JSON syntax errors are caught here; the id field must hold a numeric string.
            String merchantId = jsonObject.optString("id");
            Intent intent = new Intent(activity, StoreInfoActivity.class);
            Store store = new Store();
            store.setMerchant_id(Integer.valueOf(merchantId));
            intent.putExtra("store", store);
            activity.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @JavascriptInterface
    public void onLineFilm(String url) {
        Intent intent = new Intent(activity, WebFilmActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "在线订座");
        intent.putExtra("whereForm", 11);
        ((WebFilmActivity) activity).startActivityForResult(intent, 11);
    }

    /**
     * 这里处理所有的web向native的推送事件
     */
    @JavascriptInterface
    public void openNativeMd(String data) {
        try {
            Log.d("AndroidForJs", "--openNativeMd-->>" + data);

            // Expects typeId and data keys, and missing keys become empty strings through
            // optString. The pair is handed to the PushActionHandler created in the constructor.
            JSONObject jsonObject = new JSONObject(data);
            String typeId = jsonObject.optString("typeId");
            String nativeData = jsonObject.optString("data");
            if (nativeMdListener != null) {
                nativeMdListener.onNativeMdRequested(typeId, nativeData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    /**
     * 打开webview,新开一个
     */
    @JavascriptInterface
    public void openOpenView(String json) {
        // Proceeds only with a non-null parse and a non-empty url; opt must also be present,
        // because its goback flag and title are copied into the intent.
        ParamForWebView o = JsonUtils.jsonToBeanSilent(json, ParamForWebView.class);
        if (o != null) {
            String url = o.getUrl();
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(activity, OpenWebViewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("whereForm", 100);
                intent.putExtra("goBack", o.getOpt().isGoback());
                intent.putExtra("title", o.getOpt().getTitle());
                activity.startActivity(intent);
            }
        }
    }


    /**
     * Same steps as openOpenView, but the target screen is WebViewActivity.
     */
    @JavascriptInterface
    public void openView(String json) {
        ParamForWebView o = JsonUtils.jsonToBeanSilent(json, ParamForWebView.class);
        if (o != null) {
            String url = o.getUrl();
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("whereForm", 100);
                intent.putExtra("goBack", o.getOpt().isGoback());
                intent.putExtra("title", o.getOpt().getTitle());
                activity.startActivity(intent);
            }
        }

    }

    @JavascriptInterface
    public void openViewMD(String json) {
        Log.e("html5 param ====>", json);

        BusinessMerchant merchant = JsonUtils.jsonToBeanSilent(json, BusinessMerchant.class);
        Intent intent = new Intent(activity, StoreDetailActivity.class);
        intent.putExtra("store", merchant);
        // The page's JSON carries both the merchant and the user's coordinates, which are passed
        // on as separate extras.
        intent.putExtra("longitude", merchant.getMyLng());
        intent.putExtra("latitude", merchant.getMyLat());
        activity.startActivity(intent);
    }

    /**
     * 直接支付订单
     */
    @JavascriptInterface
    public void payOrder(String json) {
        //取出参数并判断是否够余额支付订单
        final Returnee obj = JsonUtils.jsonToBeanSilent(json, Returnee.class);
        // Returns without any UI when the JSON or either amount is missing.
        if (obj == null || obj.getBalance() == null || obj.getMoney() == null)
            return;
        final int result;
        try {
            // Amounts are compared as BigDecimal values parsed from their strings, so balance
            // "10.00" against money "10" gives 0 and counts as enough.
            BigDecimal balanceVal = new BigDecimal(obj.getBalance());
            BigDecimal moneyVal = new BigDecimal(obj.getMoney());
            result = balanceVal.compareTo(moneyVal);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }

        Log.d("", "---->> " + json);
        //如果够则需要弹出支付密码输入框,否则,提定钱不够支付
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A result of 0 or more means the balance covers the amount, so the password popup
                // opens; otherwise the balance-not-enough dialog for this card is shown.
                if (result >= 0)
                    showPasswordDialog(obj);
                else
                    showToast(obj.getCardnumber());
            }
        });
    }

    private void showPasswordDialog(final Returnee obj) {
        // Only the last 4 characters of the card number appear in the title, so the card number
        // needs at least 4 characters.
        String description = activity.getString(R.string.tv_password_dialog_title, obj.getCardnumber()
            .substring(obj.getCardnumber().length() - 4));
        passwordDialog = new BottomPopupWindow(activity, description, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String payPassword = passwordDialog.getPassword();
                if (!TextUtils.isEmpty(payPassword)) {
                    // Submits only when exactly 6 characters were entered; the popup closes as
                    // soon as the request is sent, not when it completes.
                    if (payPassword.length() == 6) {
                        submitPayment(obj, payPassword);
                        passwordDialog.dismiss();
                    }
                }
            }
        });
        passwordDialog.show();
    }

    private void submitPayment(final Returnee obj, String payPassword) {
        ((BaseActivity) activity).loadingDialog = ToastDialogUtils.createLoadingDialog(activity, "");
        ((BaseActivity) activity).loadingDialog.show();

        // A loading dialog is stored on the BaseActivity host before the card payment request. The
        // success callback dismisses it and then shows the success dialog.
        ServiceProvider.getDistrictRepository().payOrderByCard(activity,
            obj.getOrderid(),
            obj.getCardnumber(),
            payPassword,
            new BaseActivity.ResultCallback() {
                @Override
                public void onResult(Object result) {
                    ((BaseActivity) activity).loadingDialog.dismiss();
                    showPaySuccessDialog();
                }
            }, (BaseActivity) activity);
    }

    /**
     * web端重新开启自身的webview
     */
    @JavascriptInterface
    public void reOpenWeb(String url) {
        // Closes all web view screens the application tracks first, then opens a fresh
        // WebViewActivity on the given url.
        VolleyApplication.getInstance().finishWebViewActivities();
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("whereForm", 100);
        activity.startActivity(intent);
    }



    @JavascriptInterface
    public void recharge(String json) {
        try {
            JSONObject result = new JSONObject(json);
            String cardStudent = result.optString("name");
            String cardnumber = result.optString("cardNumber");
            // Missing fields are copied into the order as they are: optDouble gives NaN and optInt
            // gives 0 for them.
            double online = result.optDouble("onlineBalance");
            double offline = result.optDouble("offlineBalance");
            int schoolNumber = result.optInt("schoolId");

            CampusOrder order = new CampusOrder();
            order.setSchoolId(schoolNumber);
            order.setCardNumber(cardnumber);
            order.setOnlineBalance(online);
            order.setCampusBalance(offline);
            order.setName(cardStudent);

            Intent intent = new Intent(activity, CampusChargeActivity.class);
            intent.putExtra("order", order);
            activity.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 设置标题内容
     */
    @JavascriptInterface
    public void setHtmlTitle(String title) {
        // Forwards the page title to the host's listener; the title is dropped when no listener is
        // set.
        if (titleListener != null)
            titleListener.onResult(title);
    }

    /**
     * Stores the page-supplied URL on the WebFilmActivity host as its callback URL, so the host
     * must be of that type.
     */
    @JavascriptInterface
    public void setOrderNum(String url) {
        ((WebFilmActivity) activity).setCallbackUrl(url);
    }

    /**
     * 保存SID到本地存储
     *
     * @param json json的格式为 {"sid":""};
     */
    @JavascriptInterface
    public void setSid(String json) {
        // Parses the JSON object; getString throws a JSONException when sid is absent, and an
        // empty sid leaves the stored value unchanged.
        JSONTokener jsonParse = new JSONTokener(json);
        JSONObject sidJson;
        try {
            sidJson = (JSONObject) jsonParse.nextValue();
            String sid = sidJson.getString("sid");
            if (!TextUtils.isEmpty(sid)) {
                SharedPreferences.Editor prefs = VolleyApplication.getSystemPreferences().edit();
                prefs.putString("userSID", sid);
                // apply writes in the background, but getSid in the same process already sees the
                // new value in the in-memory preferences.
                prefs.apply();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享操作
     */
    @JavascriptInterface
    public void share(String json) {
        // Only stores the payload and leaves showing it to the host through shareListener, while
        // showShare opens the panel at once.
        shareContent = JsonUtils.jsonToBeanSilent(json, ShareContent.class);
        if (shareListener != null) {
            shareListener.execute();
        }
    }

    @JavascriptInterface
    public void showShare(String json) {
        shareContent = JsonUtils.jsonToBeanSilent(json, ShareContent.class);
        showShareDialog();
    }

    @JavascriptInterface
    public void startCustomService(String ss) {
        CustomerServiceHelper.openCustomerService(activity, ss);
    }

    /**
     * 开始支付
     *
     * @param number 订单编号
     */
    @JavascriptInterface
    public void startPay(String number) {
        Intent orderPayIntent = new Intent(activity, OrderPayActivity.class);
        orderPayIntent.putExtra("orderNumber", number);
        // Request code 10001 identifies the order payment result in the host.
        activity.startActivityForResult(orderPayIntent, 10001);
    }

    @JavascriptInterface
    public void toFilmPay(String filmPayJson) {
        // The parsed film payment is passed on unchanged; the cast requires a WebFilmActivity
        // host, and request code 13 identifies the result.
        FilmPayFromWebView filmFromWeb = JsonUtils.jsonToBeanSilent(filmPayJson, FilmPayFromWebView.class);
        Intent intent = new Intent(activity, FilmPayActivity.class);
        intent.putExtra("filmFromWeb", filmFromWeb);
        ((WebFilmActivity) activity).startActivityForResult(intent, 13);
    }

    @JavascriptInterface
    public void toNotWanDaFilm(String merchantId) {
        Intent intent = new Intent(activity, StoreInfoActivity.class);
        Store store = new Store();
        // merchantId must be a numeric string.
        store.setMerchant_id(Integer.valueOf(merchantId));
        intent.putExtra("store", store);
        activity.startActivity(intent);
    }


    private void sendLocationToJs(final boolean hasLocation, final String longitude,
                                  final String latitude, final String address) {
        // With a location fix, longitude, latitude and address are passed as three single-quoted
        // strings, e.g. callBackLocation('120.1', '30.2', address). Without a fix the function is
        // called with no arguments.
        webView.post(new Runnable() {
            @Override
            public void run() {
                String loadUrl;
                if (hasLocation) {
                    loadUrl = "javascript:callBackLocation('"
                        + longitude + "', '"
                        + latitude + "', '"
                        + address + "')";
                } else {
                    loadUrl = "javascript:callBackLocation()";
                }
                Log.e("address_js", "------->> function = " + loadUrl);
                webView.loadUrl(loadUrl);
            }
        });
    }

    private void showToast(String cardNumber) {
        // Despite its name, it shows the balance-not-enough dialog for the given card.
        VolleyApplication.showBalanceNotEnoughDialog(activity, cardNumber);
    }

    private void showPaySuccessDialog() {
        // Built once and reused; its OK button dismisses it, sets RESULT_OK and finishes the host,
        // so the calling screen receives the result.
        if (successDialog == null) {
            successDialog = new AlertDialog.Builder(activity)
                .setTitle("成功")
                .setMessage("订单支付成功,我们会尽快联系您")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        successDialog.dismiss();

                        //需要返回js交互界面
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }
                })
                .create();
            // Touches outside the dialog do not dismiss it.
            successDialog.setCanceledOnTouchOutside(false);
        }
        successDialog.show();
    }

}
