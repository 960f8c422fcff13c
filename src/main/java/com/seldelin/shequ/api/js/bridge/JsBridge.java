/*
 * Exposes native Android features to pages loaded in a WebView through methods marked
 * @JavascriptInterface, and sends results back by loading "javascript:" URLs into the same
 * WebView. Calls from the page that touch the WebView or show UI are posted to the UI thread
 * first. The host activity installs listeners (scan, camera, phone number, title, share), and page
 * calls that need them are ignored until one is set. Token-checked calls (user info, phone, sid)
 * go through TokenChecker, RSA-decrypt the Base64 reply, parse it with ApiRequestCodec and answer
 * an mhx.* callback. Location requests register this object with LocationHelper, which later calls
 * onLocated or onLocationFailed.
 */
package com.seldelin.shequ.api.js.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.sharesdk.framework.ShareSDK;

import com.android.myVolley.Response;
import com.android.myVolley.VolleyError;
import com.cn.sharesdk.onekeyshare.OnekeyShare;
import com.seldelin.shequ.R;
import com.seldelin.shequ.VolleyApplication;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.Web.WebViewActivity;
import com.seldelin.shequ.activity.life.StoreDetailActivity;
import com.seldelin.shequ.activity.pay.common.OrderPayActivity;
import com.seldelin.shequ.activity.user.LoginActivity;
import com.seldelin.shequ.api.js.activity.OpenWebViewActivity;
import com.seldelin.shequ.api.js.auth.TokenChecker;
import com.seldelin.shequ.api.js.bean.CheckResult;
import com.seldelin.shequ.api.js.bean.Sid;
import com.seldelin.shequ.api.js.bean.UserInfo;
import com.seldelin.shequ.api.js.bean.UserPhone;
import com.seldelin.shequ.api.js.codec.ApiRequestCodec;
import com.seldelin.shequ.common.utils.CustomerServiceHelper;
import com.seldelin.shequ.common.utils.LocationHelper;
import com.seldelin.shequ.common.utils.RsaUtil;
import com.seldelin.shequ.common.utils.StringCallback;
import com.seldelin.shequ.common.utils.ActionCallback;
import com.seldelin.shequ.common.utils.PushActionHandler;
import com.seldelin.shequ.common.utils.WebJsBridge;
import com.seldelin.shequ.common.utils.encoding.Base64Decoder;
import com.seldelin.shequ.common.utils.http.JsonUtils;
import com.seldelin.shequ.common.widght.BottomPopupWindow;
import com.seldelin.shequ.controller.AccountControllerImpl;
import com.seldelin.shequ.model.BusinessMerchant;
import com.seldelin.shequ.model.LocationPoint;
import com.seldelin.shequ.model.ParamForWebView;
import com.seldelin.shequ.model.ShareContent;
import com.seldelin.shequ.model.User;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.UUID;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsBridge implements LocationHelper.LocationCallback {

	/**
	 * Starts screens and dialogs, and is cast to BaseActivity in goBack, so the host must be a
	 * BaseActivity.
	 */
	private Activity activity;
	private WebView webView;
	/**
	 * Written by share and showShare and read by showShareDialog; stays null when the page's JSON
	 * does not parse.
	 */
	private ShareContent shareContent;
	private ActionCallback shareCallback;
	/**
	 * Replaced on every getPaymentPassword call; the click listener reads this field, so it always
	 * acts on the newest popup.
	 */
	private BottomPopupWindow paymentDialog;
	private StringCallback titleSetter;
	private WebJsBridge.NativeMdListener nativeMdHandler;
    /**
     * These three listeners stay null until the host sets them; camera, scanCode and
     * getMobilePhoneNo do nothing while they are null.
     */
    WebJsBridge.CameraCallback cameraCallback;
    ScanCallback scanCallback;
    MobilePhoneCallback mobilePhoneCallback;

	/**
	 * Implemented by the host to start code scanning when the page calls scanCode.
	 */
	public interface ScanCallback {
		public void onScan();
	}

	/**
	 * Implemented by the host to obtain the phone number when the page calls getMobilePhoneNo.
	 */
	public interface MobilePhoneCallback {
		public void onMobilePhoneRequest();
	}
    
	public JsBridge(Activity activity, WebView webView) {
		this.activity = activity;
		this.webView = webView;
		// The page's openNativeMd opens the native screen that PushActionHandler chooses
		nativeMdHandler = new PushActionHandler(activity);
	}

	/**
	 * Calls a page function with arg spliced in unquoted, so arg must already be a JavaScript
	 * expression. For example, ("mhx.getAppUserSidCallback", "{\"success\":1}") loads "javascript:
	 * mhx.getAppUserSidCallback({"success":1})". The load is posted because WebView may only be
	 * used on the UI thread, and interface methods run on another thread.
	 */
	private void callJs(final String function, final String arg) {
		webView.post(new Runnable() {
			@Override
			public void run() {
				String url = "javascript: " + function + "(" + arg + ")";
				webView.loadUrl(url);
			}
		});
	}

    /* 设置获取手机号码监听器 */
    public void setMobilePhoneCallback(MobilePhoneCallback l) {
        mobilePhoneCallback = l;
    }

	/* 设置扫描监听器 */
	public void setScanCallback(ScanCallback l) {
		scanCallback = l;
	}

	/* 设置照相监听器 */
	public void setCameraCallback(WebJsBridge.CameraCallback l) {
		cameraCallback = l;
	}
    
	/* 设置标题监听 */
	public void setTitleSetter(StringCallback cb) {
		titleSetter = cb;
	}

	/* 设置分享对话框监听器 */
	public void setShareCallback(ActionCallback cb) {
		shareCallback = cb;
	}

	@Override
	public void onLocated(LocationPoint point) {
		// Stores the fix application-wide first, so a later getPosition call returns it.
		VolleyApplication volleyApplication = VolleyApplication.getInstance();
		volleyApplication.setLocation(point);

        // String concatenation turns the double coordinates into text before they are quoted for
        // the page.
        callBackLocation2(true,"" + point.longitude, "" + point.latitude, point.address);
	}

	private void callBackLocation2(final boolean isSuccess,final String longitude, final String latitude, final String address) {
		webView.post(new Runnable() {
			@Override
			public void run() {
				// Failure sends callBackLocation() with no arguments, so the page can tell failure
				// by the missing arguments.
				String str = "javascript:callBackLocation()";
				if(isSuccess){
					str = "javascript:callBackLocation('"+longitude + "', '" + latitude + "', '" + address + "')";
				}
				Log.d("", "------->> function = " + str);
				webView.loadUrl(str);
			}
		});
	}

    /**
     * Calls loadUrl directly without posting, so callers must already be on the UI thread.
     */
    public void sendImageData(String img_data) {
        webView.loadUrl("javascript:img_data('"+img_data+"')");
    }

	@JavascriptInterface
	public void appReady() {
		// Fires a bubbling, cancelable DOM CustomEvent named appReady so page listeners know the
		// bridge is ready.
		String str = "javascript:";

		str += "document.dispatchEvent(new CustomEvent('appReady', {" +
				"detail: 0," +	// 传参数，非必需
				"bubbles: true," + // 表示该事件能冒泡
				"cancelable: true" +	 // 表示能够取消该事件
				"}))";

		final String script = str;
		webView.post(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl(script);
			}
		});
	}
	/*
	关闭webView页面
	 */
	@JavascriptInterface
	public void closeWebview(){
		// Steps back in the WebView history, or finishes the activity when there is none.
		goBack();
	}

	/**
	 * Needs shareContent from share or showShare; without it nothing happens. The content's URL
	 * serves as the title link, the shared link and the site URL, and the app name serves as the
	 * site name.
	 */
	public void showShareDialog() {
		if (shareContent != null) {
			// Runs on every dialog display, before OnekeyShare is used.
			ShareSDK.initSDK(activity);

			final OnekeyShare oks = new OnekeyShare();
			//title标题
			oks.setTitle(shareContent.getTitle());
			oks.setTitleUrl(shareContent.getUrl());
			//text是分享文本
			oks.setText(shareContent.getContent());
			//imageUrl是图片的网络路径
			oks.setImageUrl(shareContent.getImgUrl());
			oks.setUrl(shareContent.getUrl());
			//site是分享此内容的网站名称
			oks.setSite(activity.getString(R.string.app_name));
			//siteUrl是分享此内容的网站地址
			oks.setSiteUrl(shareContent.getUrl());
			oks.show(activity);
		}
	}

    @Override
    public void onLocationFailed() {
       // Empty strings are passed, but isSuccess false makes callBackLocation2 ignore them.
       callBackLocation2(false, "", "", "");
    }

    @JavascriptInterface
    public void camera() {
        if(cameraCallback != null)
            cameraCallback.onCameraRequested();
    }

    @JavascriptInterface
    public void cmbFinishCharge() {
        // Finishes this activity and then every activity the application tracks.
        activity.finish();
		VolleyApplication app = (VolleyApplication) activity.getApplication();
		app.finishAllActivities();

    }

    @JavascriptInterface
    public void getAppUserInfo(String results) {
        // Token check runs asynchronously. The reply is Base64-decoded and then RSA-decrypted with
        // the private key, and its parsed result is returned to mhx.getAppUserInfoCallback.
        TokenChecker.getInstance().checkToken(activity, results, "getAppUserInfo", new Response.Listener() {
            @Override
            public void onResponse(Object jsonStr) {
              //解密返回的数据
                byte[] bytes = new byte[0];
                try {
                    bytes = RsaUtil.decryptByPrivateKey(Base64Decoder.decode(jsonStr.toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    CheckResult checkResult = ApiRequestCodec.parseCheckResult(new String(bytes,"UTF-8"));
                    UserInfo userInfo = new UserInfo();
                    UserInfo.User user = new UserInfo.User();
                    // Only success 1 fills in the current account's data with status 1 and the
                    // openId from the check. Otherwise results is an empty user, but success, msg
                    // and code are still copied so the page sees why.
                    if(checkResult.getSuccess()==1) {
						User u = AccountControllerImpl.getInstance().getCurrentUser();
						user.setLogo(u.getUserAvatar());
						user.setNickName(u.getByName());
						user.setOpenId(checkResult.getResults().getOpenId());
						user.setStatus(1);
						user.setUserName(u.getName());
						user.setUserId(u.getUserid());
					}

					userInfo.setSuccess(checkResult.getSuccess());
					userInfo.setMsg(checkResult.getMsg());
					userInfo.setCode(checkResult.getCode());
					userInfo.setResults(user);
                    // Jackson writes a JSON object, which callJs passes as a literal argument.
                    String jsonString = new ObjectMapper().writeValueAsString(userInfo);

                    callJs("mhx.getAppUserInfoCallback", jsonString);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JsonGenerationException e) {
                    e.printStackTrace();
                } catch (JsonMappingException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (VolleyError volleyError) {
                    volleyError.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            // A failed token request sends nothing back to the page.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }


    @JavascriptInterface
    public void getAppUserPhone(String json) {
        // Follows the same decrypt, parse and callback steps as getAppUserInfo, adding the
        // telephone, and answers mhx.getAppUserPhoneCallback.
        TokenChecker.getInstance().checkToken(activity, json, "getAppUserPhone", new Response.Listener() {
            @Override
            public void onResponse(Object jsonStr) {
                //解密返回的数据
                byte[] bytes = new byte[0];
                try {
                    bytes = RsaUtil.decryptByPrivateKey(Base64Decoder.decode(jsonStr.toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    CheckResult checkResult = ApiRequestCodec.parseCheckResult(new String(bytes,"UTF-8"));
                    UserPhone userPhone = new UserPhone();
                    UserPhone.Phone phone = new UserPhone.Phone();
                    if (checkResult.getSuccess() == 1) {

						User u = AccountControllerImpl.getInstance().getCurrentUser();
						phone.setLogo(u.getUserAvatar());
						phone.setNickName(u.getByName());
						phone.setOpenId(checkResult.getResults().getOpenId());
						phone.setTel(u.getTelephone());
						phone.setStatus(1);
						phone.setUserName(u.getName());
						phone.setUserId(u.getUserid());
	                }

					userPhone.setSuccess(checkResult.getSuccess());
					userPhone.setMsg(checkResult.getMsg());
					userPhone.setCode(checkResult.getCode());
					userPhone.setResults(phone);
					String jsonString = new ObjectMapper().writeValueAsString(userPhone);
					callJs("mhx.getAppUserPhoneCallback", jsonString);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JsonGenerationException e) {
                    e.printStackTrace();
                } catch (JsonMappingException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (VolleyError volleyError) {
                    volleyError.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

	@JavascriptInterface
	public String getKeyCode() {
		// Keeps the first 10 digits of the millisecond time, which are the whole seconds. For
		// example, 1234567890123 becomes "1234567890". The MD5 hex of that value plus a fixed key
		// therefore changes once per second.
		Calendar calendar = Calendar.getInstance();
		long currentTime = calendar.getTimeInMillis();
		String tokenMd5 = JsonUtils.md5Hex(("" + currentTime).substring(0, 10) + "YOUR_KEY_CODE_SECRET");
		return tokenMd5;
	}

    @JavascriptInterface
    public void getMobilePhoneNo(){
        if(mobilePhoneCallback != null)
            mobilePhoneCallback.onMobilePhoneRequest();
    }

    /*	调起输入支付密码 */
	@JavascriptInterface
	public void getPaymentPassword() {
		// The popup is built on the UI thread because the interface call arrives on another
		// thread.
		webView.post(new Runnable() {
			@Override
			public void run() {
				paymentDialog = new BottomPopupWindow(activity, activity.getString(R.string.card_manager_set_main_title), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String password = paymentDialog.getPassword();
						// Only exactly 6 characters are accepted. Shorter or longer input leaves
						// the popup open and sends nothing to the page.
						if (!TextUtils.isEmpty(password) && password.length() == 6) {
							webView.loadUrl("javascript:onGetPaymentPassword('" +password + "')");
							paymentDialog.dismiss();
						}
					}
				});
				paymentDialog.show();
			}
		});
	}

	@JavascriptInterface
	public String getPosition() {
		// Serializes the location stored by onLocated. If none is stored, Jackson writes "null".
		// If serialization throws, an empty string is returned.
		ObjectMapper mapper = new ObjectMapper();
		VolleyApplication volleyApplication = VolleyApplication.getInstance();
		LocationPoint location = volleyApplication.getLocation();
		String position = "";
		try {
			position = mapper.writeValueAsString(location);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return position;
	}

	// Not exposed to pages: they get the sid through the token-checked getSid(json).
	public String getSid() {
		SharedPreferences prefs = VolleyApplication.getSystemPreferences();
		return prefs.getString("userSID", "");
	}

	@JavascriptInterface
	public void getSid(String json) {
        // Follows the same token-checked flow as getAppUserInfo under the name getAppUserSid and
        // answers mhx.getAppUserSidCallback.
        TokenChecker.getInstance().checkToken(activity, json, "getAppUserSid", new Response.Listener() {
            @Override
            public void onResponse(Object jsonStr) {
                //解密返回的数据
                byte[] bytes = new byte[0];
                try {
                    bytes = RsaUtil.decryptByPrivateKey(Base64Decoder.decode(jsonStr.toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    CheckResult checkResult = ApiRequestCodec.parseCheckResult(new String(bytes,"UTF-8"));
					Sid userSid = new Sid();
					Sid.SidResult sid = new Sid.SidResult();
					if(checkResult.getSuccess() == 1) {
						// Reads the value saved by setSid, which is an empty string if none was
						// saved.
						sid.setSid(VolleyApplication.getSystemPreferences().getString("userSID", ""));
						sid.setOpenId(checkResult.getResults().getOpenId());
	                }

					userSid.setSuccess(checkResult.getSuccess());
					userSid.setMsg(checkResult.getMsg());
					userSid.setCode(checkResult.getCode());
					userSid.setResults(sid);
                    String jsonString = new ObjectMapper().writeValueAsString(userSid);


                    callJs("mhx.getAppUserSidCallback", jsonString);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JsonGenerationException e) {
                    e.printStackTrace();
                } catch (JsonMappingException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (VolleyError volleyError) {
                    volleyError.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
	}

	@JavascriptInterface
	public String getUUID() {
		// Needs permission to read phone state for the device id and SIM serial.
		final TelephonyManager tm = (TelephonyManager) activity.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);

		final String tmDevice, tmSerial, androidId;
		// Concatenating with "" turns a null id into "null", so a missing value still produces a
		// hash.
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		final String ANDROID_ID = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		androidId = "" + ANDROID_ID;
		// The high 64 bits are the ANDROID_ID hash. The low 64 bits are the device-id hash shifted
		// into the top half, OR'd with the SIM-serial hash. The int hash is sign-extended, so a
		// negative serial hash sets all of the top half to ones.
		UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		String uniqueId = deviceUuid.toString();

		return uniqueId;
	}

	@JavascriptInterface
	public int getUserId() {
		return AccountControllerImpl.getInstance().getCurrentUser().getUserid();
	}

	@JavascriptInterface
	public String getUserPhone() {
		User user = AccountControllerImpl.getInstance().getCurrentUser();
		// Returns an empty string instead of the stored number when the user is not online.
		return user.isOnline() ? user.getTelephone() : "";
	}

	@JavascriptInterface
	public void goBack() {
		webView.post(new Runnable() {
			@Override
			public void run() {
				// Runs on the UI thread because canGoBack and goBack are WebView calls.
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					((BaseActivity) activity).finish();
				}
			}
		});
	}

	@JavascriptInterface
	public void goToStoreDetail(String storeId) {
		try {
			// Non-numeric ids such as "12a" throw, are logged and open nothing.
			int id = Integer.valueOf(storeId);
			StoreDetailActivity.launch(activity, id);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	@JavascriptInterface
	public boolean isLogin() {
		User user = AccountControllerImpl.getInstance().getCurrentUser();
		return user.isOnline();
	}

	@JavascriptInterface
	public void locationService() {
		LocationHelper locationHelper = LocationHelper.getInstance();
		// Registers this bridge for a single result, which arrives through onLocated or
		// onLocationFailed.
		locationHelper.addTemporaryListener(this);
	}

	@JavascriptInterface
	public void login() {
		Intent intent = new Intent();
		intent.setClass(activity, LoginActivity.class);
		// whereForm 100 marks a launch from this bridge; request code 2000 identifies the login
		// result in the host's onActivityResult.
		intent.putExtra("whereForm", 100);
		activity.startActivityForResult(intent, 2000);
	}

	@JavascriptInterface
	public void openNativeMd(String params) {
		try {
            Log.d("AndroidForJs","--openNativeMd-->>"+params);
			JSONObject jObject = new JSONObject(params);
			// optString yields "" for missing keys, so the handler may receive empty typeId or
			// data. Malformed JSON is logged and ignored.
			String typeId = jObject.optString("typeId");
			String data   = jObject.optString("data");
			if (nativeMdHandler != null) {
				nativeMdHandler.onNativeMdRequested(typeId, data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@JavascriptInterface
	public void openView(String params) {
		// Returns quietly when the JSON does not parse or has no url. The opt object must be
		// present, because its goBack flag and title are read.
		ParamForWebView paramForWebView = JsonUtils.jsonToBeanSilent(params, ParamForWebView.class);
		if (paramForWebView == null) {
			return;
		}

		String url = paramForWebView.getUrl();
		if(TextUtils.isEmpty(url)) return;
		Intent intent = new Intent(activity, OpenWebViewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("whereForm",100);
		intent.putExtra("goBack", paramForWebView.getOpt().isGoback());
		intent.putExtra("title", paramForWebView.getOpt().getTitle());
		activity.startActivity(intent);
	}

	@JavascriptInterface
	public void openViewMD(String params) {
		// Expects JSON that parses into a merchant; the store and the caller's coordinates come
		// from that one object.
		BusinessMerchant busineMerchant = JsonUtils.jsonToBeanSilent(params, BusinessMerchant.class);
		Intent intent = new Intent(activity, StoreDetailActivity.class);
		intent.putExtra("store", busineMerchant);
		intent.putExtra("longitude", busineMerchant.getMyLng());
		intent.putExtra("latitude", busineMerchant.getMyLat());
		activity.startActivity(intent);
	}

	@JavascriptInterface
	public void reOpenWeb(String url) {
		// Closes open web view screens first, so the new page starts alone.
		VolleyApplication.getInstance().finishWebViewActivities();
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("whereForm", 100);
		activity.startActivity(intent);
	}

	@JavascriptInterface
	public void scanCode() {
		if (scanCallback != null) {
			scanCallback.onScan();
		}
	}

	@JavascriptInterface
	public void setHtmlTitle(String title) {
		if (titleSetter != null) {
			titleSetter.onResult(title);
		}
	}

	@JavascriptInterface
	public void setSid(String sid) {
		JSONTokener jsonParser = new JSONTokener(sid);
		try {
			JSONObject o = (JSONObject) jsonParser.nextValue();
			String userSid = o.getString("sid");
			// An empty sid leaves the stored value unchanged. A missing "sid" key throws
			// JSONException, which is logged. apply saves asynchronously.
			if (!TextUtils.isEmpty(userSid)) {
				SharedPreferences.Editor editor = VolleyApplication.getSystemPreferences().edit();
				editor.putString("userSID", userSid);
				editor.apply();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@JavascriptInterface
	public void share(String json) {
		shareContent = JsonUtils.jsonToBeanSilent(json, ShareContent.class);
		// Stores the content and leaves the choice to the host listener, which may call
		// showShareDialog. showShare instead opens the dialog at once.
		if (shareCallback != null) {
			shareCallback.execute();
		}
	}

	@JavascriptInterface
	public void showShare(String json) {
		shareContent = JsonUtils.jsonToBeanSilent(json, ShareContent.class);
		showShareDialog();
	}

	@JavascriptInterface
	public void startCustomService(String info) {
		CustomerServiceHelper.openCustomerService(activity, info);
	}

	@JavascriptInterface
	public void startPay(String orderNo) {
		Intent intent = new Intent(activity, OrderPayActivity.class);
		intent.putExtra("orderNumber", orderNo);
		// Request code 10001 identifies the payment result in the host's onActivityResult.
		activity.startActivityForResult(intent, 10001);
	}

}
