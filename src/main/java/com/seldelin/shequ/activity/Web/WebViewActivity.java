/*
 * Shows a web page in a WebView whose URL, session handling and toolbar behaviour come from intent
 * extras read in onCreate before initWebView runs. whereForm decides whether the user's sid and a
 * timestamp are appended to the URL, and whether the WebJsBridge is exposed to the page as "app"
 * or "android". The bridge reports share availability, page titles and camera requests back to the
 * activity, and a photo obtained through TakePhoto is base64-encoded and sent back to the page.
 * Login and payment results from other activities are passed into the page in onActivityResult,
 * and back presses step through web history before leaving.
 */
package com.seldelin.shequ.activity.Web;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.myVolley.Response;
import com.android.myVolley.VolleyError;
import com.seldelin.shequ.R;
import com.seldelin.shequ.VolleyApplication;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.common.utils.ActionCallback;
import com.seldelin.shequ.common.utils.CommonUtils;
import com.seldelin.shequ.common.utils.StringCallback;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.utils.WebJsBridge;
import com.seldelin.shequ.common.utils.permission.PermissionManager;
import com.seldelin.shequ.common.utils.permission.callback.PermissionCallback;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.fragment.SelectPhotoPathDialogFragment;
import com.seldelin.shequ.service.ServiceProvider;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;

import java.io.File;

/**
 * 加载网页的页面
 */
public class WebViewActivity extends BaseActivity implements SelectPhotoPathDialogFragment.PhotoPathListener, TakePhoto.TakeResultListener {
    private CustomToolBar toolBar;
    private WebView webView;
    private ProgressBar progressBar;
    private String url;
    /**
     * Read from the "whereForm" extra. Besides the sid modes listed below, 2, 3 and 100 expose the
     * bridge as "app", and 100 also lets the "goBack" extra hide the back arrow.
     */
    private int whereForm = 0x00;
    // 这个值用来决定拿什么值作为userSid
    // 00 代表 不需要
    // 01 代表 直接拼接 user.getSid()
    // 02 代表 拼接 sid=*****
    private String title = "";
    /**
     * When equal to "notify", onResume marks the "messageId" extra as read.
     */
    private String pageName;
    /**
     * Only read from the intent when whereForm is 100; otherwise it stays true.
     */
    private boolean goBackEnabled = true;
    private boolean showWebTitle = true;

    /**
     * 标记通知为已读状态
     */
    private void markMessageRead(String messageId) {
        // Both callbacks are empty, so the outcome of the request is not reported to the user.
        ServiceProvider.getDistrictRepository().markMessageRead(this, messageId, new BaseActivity.ResultCallback() {
            @Override
            public void onResult(Object response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    private WebJsBridge jsBridge;
    /**
     * 初始化webview以及相关设置
     */
    private void initWebView() {

        webView = (WebView) this.findViewById(R.id.webview);
        toolBar = (CustomToolBar) this.findViewById(R.id.top_bar);
        toolBar.setIToolBarClickListener(this);
        if (!showWebTitle) {
            toolBar.setVisibility(View.GONE);
        }
        progressBar = (ProgressBar) this.findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.VISIBLE);
        // whereForm 为100且goBack为false时不显示返回键
        if (whereForm == 100 && !goBackEnabled) {
            toolBar.setLeftDrawable(false, null);
        }
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(false);
        settings.setJavaScriptEnabled(true);

        // Pages are always fetched from the network rather than the HTTP cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDatabaseEnabled(true);
        // getDir creates the app-private "database" directory if it does not exist, giving
        // geolocation a writable path.
        String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        //设置定位的数据库路径
        settings.setGeolocationDatabasePath(dir);
        //启用地理定位
        settings.setGeolocationEnabled(true);
        //开启DomStorage缓存
        settings.setDomStorageEnabled(true);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                callback.invoke(origin, true, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
            }
        });
        // One bridge instance serves the page, the toolbar listeners below, and the photo and
        // login results later in this activity.
        jsBridge = new WebJsBridge(this,webView);
        jsBridge.setShareListener(new ActionCallback() {
            @Override
            public void execute() {
                // Posting to the toolbar runs the change on the UI thread, so the bridge may call
                // these listeners from any thread.
                toolBar.post(new Runnable() {
                    @Override
                    public void run() {
                        toolBar.setRightTextAndIcon("", getResources().getDrawable(R.drawable.icon_store_detail_share));
                    }
                });
            }
        });
        jsBridge.setTitleListener(new StringCallback() {
            @Override
            public void onResult(String response) {
                final String text = response;
                toolBar.post(new Runnable() {
                    @Override
                    public void run() {
                        toolBar.setCenterText(text);
                    }
                });
            }
        });
        jsBridge.setCameraListener(new WebJsBridge.CameraCallback() {
            @Override
            public void onCameraRequested() {
                // This activity implements the dialog's PhotoPathListener: onCameraSelected
                // captures a new photo and onNoteClicked picks one from the gallery.
                SelectPhotoPathDialogFragment.createBuilder().build().show(getFragmentManager(), "");
            }
        });
        if (whereForm == 3 || whereForm == 100 || whereForm == 2) {  // 3,100,2 均使用app
            settings.setLoadsImagesAutomatically(true);
            // setMixedContentMode exists only from API 21; compatibility mode lets an HTTPS page
            // load some HTTP content.
            if (Build.VERSION.SDK_INT >= 21) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            webView.addJavascriptInterface(jsBridge, "app");
            // The bridge is told it is ready as soon as it is attached, before any page loads;
            // onBridgeReady can repeat the signal later.
            jsBridge.appReady();
        } else {
            // 新版本Android用javaScriptInterface需要在对应方法前加@JavascriptInterface
            webView.addJavascriptInterface(jsBridge, "android");
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!view.getTitle().startsWith("http://"))
                    toolBar.setCenterText(view.getTitle());
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any load error hides the WebView and shows a prompt.
                showNetworkError();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling rejects every certificate error, so such pages do not load.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.indexOf("tel:") == 0) {
                    Uri uri = Uri.parse(url.replace("/", ""));
                    Intent it = new Intent(Intent.ACTION_VIEW);
                    it.setData(uri);
                    startActivity(it);
                    return true;
                } else {
                    return false;
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Grants location to every origin that asks; the false argument means the grant is
                // not retained beyond the current page.
                callback.invoke(origin, true, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides; any lower value shows it again if hidden and sets its
                // progress, so a new navigation brings it back.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE)
                        progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String s, String s1, String s2, String s3, long l) {
                // Downloads are not handled in the app: the URL is passed to another app through
                // ACTION_VIEW, and the other arguments are unused.
                Uri uri = Uri.parse(s);
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
            }
        });

        // Nothing loads when the url extra is missing or empty.
        if (url != null && !url.equals("")) {
            // Modes 1 and 2 read the current user's sid, so a logged-in user is needed there. Mode
            // 1 appends the bare sid and mode 2 appends "sid=" plus the sid.
            if (whereForm == 1)
                url += ServiceProvider.getUserService().getCurrentUser().getSid();
            else if (whereForm == 2) {
                url += "sid=" + ServiceProvider.getUserService().getCurrentUser().getSid();
            }
            if (whereForm == 1 || whereForm == 2) {
                url += "&t=" + System.currentTimeMillis();
            }
            if (url.contains("?")) {
                url = url + "&channelId=010";
            } else {
                url = url + "?channelId=010";
            }
            webView.loadUrl(url);
        }

    }

    /**
     * 显示网络连接错误
     */
    private void showNetworkError() {
        ToastDialogUtils.showPrompt(this, "网络开小差咯");
        // Hiding and clearing the view keeps the failed page off screen after the prompt.
        webView.setVisibility(View.INVISIBLE);
        webView.stopLoading();
        webView.clearView();
    }

    @Override
    public void takeSuccess(String imgPath) {
        // The image at imgPath is decoded in full, base64-encoded and passed to the page through
        // the bridge.
        Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
        String imgData = CommonUtils.bitmapToBase64(bitmap);
        jsBridge.sendImageData(imgData);
    }

    @Override
    public void takeFail(String path) {

    }

    TakePhoto takePhoto;

    @Override
    public void onNoteClicked() {
        // Gallery picks are compressed to at most 200 * 1024 = 204,800 bytes with a pixel limit of
        // 800.
        CompressConfig config = new CompressConfig.Builder().setMaxSize(200 * 1024).
                setMaxPixel(800).create();
        takePhoto.onEnableCompress(config, true).onPickFromGallery();
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        // The share dialog is driven by the bridge, which also turned on the share icon through
        // the share listener.
        jsBridge.showShareDialog();
    }

    @Override
    public void onTakePhotoCancel() {

    }

    @Override
    public void goBackOrExit() {
        // Toolbar back steps through web history first and only falls back to the base behaviour
        // when there is none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.goBackOrExit();
        }
    }

    public void onBridgeReady() {
        // Lets other code repeat the bridge's ready signal after the first call in initWebView.
        jsBridge.appReady();
    }

    /**
     * Set in onCreate to a file under external storage's temp folder, named by the current time in
     * milliseconds; every capture in this instance writes to that same file.
     */
    Uri photoUri;

    @Override
    public void onCameraSelected() {
        // Both permissions must be granted before capture; a denial shows a toast and no photo is
        // taken.
        PermissionManager.getInstance().request(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        CompressConfig config = new CompressConfig.Builder().setMaxSize(200 * 1024).
                                setMaxPixel(800).create();
                        takePhoto.onEnableCompress(config, true).onPickFromCapture(photoUri);
                    }

                    @Override
                    public void onDenied(String... deniedPermission) {
                        Toast.makeText(WebViewActivity.this, getString(R.string.android_m_denied_toast),
                                Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onShowRationale(String... permissions) {
                        super.onShowRationale(permissions);
                    }

                    @Override
                    public void onNeverAskAgain(String... permissions) {
                        super.onNeverAskAgain(permissions);
                    }
                });
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 2000 with result 2001 tells the page that login finished. Request 10001 calls
        // the page's pay callback with 1 for RESULT_OK and 0 otherwise.
        switch (requestCode) {
            case 2000:
                if (resultCode == 2001) {
                    jsBridge.notifyLoginCallback();
                }
                break;

            case 10001:
                if (resultCode == RESULT_OK) {
                    this.webView.loadUrl("javascript:mui.pay.callback(1)");
                } else {
                    this.webView.loadUrl("javascript:mui.pay.callback(0)");
                }
                break;

            default:
                break;
        }
        // Every result, including the two handled above, is also forwarded so TakePhoto can finish
        // its camera and gallery requests.
        takePhoto.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read first because initWebView below depends on whereForm, url, showWebTitle
        // and goBackEnabled.
        this.whereForm = getIntent().getIntExtra("whereForm", 0x00);
        this.url = getIntent().getStringExtra("url");
        this.title = getIntent().getStringExtra("title");
        this.pageName = getIntent().getStringExtra("pageName");
        this.showWebTitle = getIntent().getBooleanExtra("isShowWebTitle", true);
        if (whereForm == 100) {
            this.goBackEnabled = getIntent().getBooleanExtra("goBack", true);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        takePhoto = new TakePhotoImpl(this, this);
        // Passing savedInstanceState lets TakePhoto restore its state after recreation, matching
        // the onSaveInstanceState overrides below.
        takePhoto.onCreate(savedInstanceState);
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        // mkdirs creates the temp folder on first use; the file itself is only written when a
        // capture saves to it.
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        photoUri = Uri.fromFile(file);
        this.initWebView();
        // Registered with the application here and removed in onDestroy.
        VolleyApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VolleyApplication.getInstance().removeActivity(this);
    }

    /**
     * 为了使用html5的历史记录功能，按后退键时是倒退网页，而不是退出此activity
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed while the page has history; otherwise the default
        // handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume of a notification page, so the same id may be sent more than once.
        if (TextUtils.equals(pageName, "notify")) {
            String messageId = getIntent().getStringExtra("messageId");
            markMessageRead(messageId);
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both overloads save TakePhoto's state so a capture in progress survives the activity
        // being recreated.
        takePhoto.onSaveInstanceState(outState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        takePhoto.onSaveInstanceState(outState);
    }
}
