/*
 * Hosts a web page in a WebView and links it to native features through a JsBridge exposed to
 * scripts under the name "app". initWebView wires the bridge callbacks for the share button, the
 * toolbar title, photo picking, contact lookup and QR scanning. Each native feature asks for a
 * permission or starts another activity, and onActivityResult hands the outcome back to the page
 * by loading a javascript:mhx.* call. Photos go through a TakePhoto instance built in onCreate,
 * which must also receive this activity's result and saved-state callbacks. onCreate reads url and
 * title from the intent before initWebView loads the page.
 */
package com.seldelin.shequ.api.js.activity;

import android.Manifest;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PersistableBundle;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.api.js.bridge.JsBridge;
import com.seldelin.shequ.common.utils.ActionCallback;
import com.seldelin.shequ.common.utils.CommonUtils;
import com.seldelin.shequ.common.utils.StringCallback;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.utils.WebJsBridge;
import com.seldelin.shequ.common.utils.permission.PermissionManager;
import com.seldelin.shequ.common.utils.permission.callback.PermissionCallback;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.fragment.SelectPhotoPathDialogFragment;
import com.seldelin.shequ.model.ContactBean;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the photo-source dialog listener (camera or gallery) and as the TakePhoto result
 * listener, so picked images come back to this class.
 */
public class OpenWebViewActivity extends BaseActivity implements SelectPhotoPathDialogFragment.PhotoPathListener, TakePhoto.TakeResultListener {

    private WebView webView;
    /**
     * Created in initWebView; every page callback and every result sent back to the page goes
     * through this object or through webView.loadUrl.
     */
    private JsBridge jsBridge;
    private ProgressBar progressBar;
    private CustomToolBar toolBar;
    /**
     * From the "url" intent extra. It is loaded once, and if it contains the partner host it also
     * changes how the left toolbar button behaves.
     */
    private String url;
    /**
     * Read from the "whereForm" extra, with 0 as the default when the extra is absent.
     */
    private int whereFrom = 0;
    private String title = "";
    private ContactQueryHandler contactQueryHandler;

    /**
     * Shows one dialog row per row of the cursor, labelled by the "data1" column. The picked
     * number loses only its spaces and dashes, unlike normalizePhone, and is passed JSON-quoted to
     * mhx.mobilePhoneNoBack.
     */
    private void showContactPicker(final Cursor cursor) {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setCursor(cursor, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row's index in the cursor; moveToPosition fails only
                        // if the cursor no longer has that row.
                        if (cursor.moveToPosition(which)) {
                            String num = cursor.getString(cursor.getColumnIndex("data1"));
                            num = num.trim().replace(" ", "").replace("-", "");
                            webView.loadUrl("javascript:mhx.mobilePhoneNoBack(" + JSONObject.quote(num) + ")");
                        }
                    }
                }, "data1")
                .setTitle(getString(R.string.pay_mobile_dlg_title_select_contact))
                .create()
                .show();
    }

    /**
     * 去掉横线空格+86之后的号码，应该是11位
     */
    private String normalizePhone(String number) {

        if (number != null) {
            number = number.trim();
            number = number.replace(" ", "");//去掉空格
            number = number.replace("-", "");//去掉横线
            number = number.replace("+", "");//去掉+
            if (number.length() > 11)
                number = number.substring(number.length() - 11);
        } else {
            number = "";
        }
        return number;
    }

    private void initWebView() {
        webView = (WebView) findViewById(R.id.webview);
        toolBar = (CustomToolBar) findViewById(R.id.top_bar);
        toolBar.setIToolBarClickListener(this);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.VISIBLE);

        // The intent title is optional; without one, the toolbar shows the page title once
        // onPageFinished runs.
        if (title != null && !title.equals("")) {
            toolBar.setCenterText(title);

        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.setDomStorageEnabled(true); // 缓存机制
        // 1024 * 1024 * 8 = 8 MB for the app cache, which is stored under the app's cache
        // directory.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getApplicationContext().getCacheDir()
                .getAbsolutePath();
        webSettings.setAppCachePath(appCachePath);
        // database storage api
        webSettings.setAllowFileAccess(true);
        webSettings.setDatabaseEnabled(true);
        // Application api 是否使用Application缓存API
        webSettings.setAppCacheEnabled(true);

        // The bridge needs the WebView so it can call back into the page; it is created before the
        // callbacks below are set on it.
        jsBridge = new JsBridge(this, webView);

        webSettings.setLoadsImagesAutomatically(true);

        // Mixed-content mode exists only from API 21; older versions keep their default handling.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Page scripts reach the bridge's exposed methods as window.app.
        webView.addJavascriptInterface(jsBridge, "app");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });

        // When the page asks for sharing, a share icon appears on the right of the toolbar;
        // tapping it calls onRightClick, which opens the bridge's share dialog.
        jsBridge.setShareCallback(new ActionCallback() {
            @Override
            public void execute() {
                // post runs the change on the UI thread, where view updates must happen.
                toolBar.post(new Runnable() {
                    @Override
                    public void run() {
                        toolBar.setRightTextAndIcon("", getResources().getDrawable(R.drawable.icon_store_detail_share));
                    }
                });
            }
        });

        // Lets the page replace the toolbar title. onPageFinished may later overwrite it with the
        // document title.
        jsBridge.setTitleSetter(new StringCallback() {
            @Override
            public void onResult(final String title) {
                toolBar.post(new Runnable() {
                    @Override
                    public void run() {
                        toolBar.setCenterText(title);
                    }
                });
            }
        });

        // Opens the camera-or-gallery chooser; the user's choice comes back through
        // onCameraSelected or onNoteClicked.
        jsBridge.setCameraCallback(new WebJsBridge.CameraCallback() {
            @Override
            public void onCameraRequested() {
                SelectPhotoPathDialogFragment.createBuilder()
                        .build()
                        .show(getFragmentManager(), "");
            }
        });

        // The contact pick goes through runOnUiThread because it asks for permissions and starts
        // an activity.
        jsBridge.setMobilePhoneCallback(new JsBridge.MobilePhoneCallback() {
            @Override
            public void onMobilePhoneRequest() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pickContact();
                    }
                });
            }
        });

        jsBridge.setScanCallback(new JsBridge.ScanCallback() {
            @Override
            public void onScan() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        scanCode();
                    }
                });
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);
                if (!view.getTitle().startsWith("http://"))
                    toolBar.setCenterText(view.getTitle());
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // Any load error hides the WebView and clears it instead of showing the browser's
                // error page.
                showNetworkError();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops loading any page whose certificate fails validation.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                boolean result = false;
                if (url.indexOf("tel:") == 0) {
                    Uri uri = Uri.parse(url.replace("/", ""));
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    startActivity(intent);
                    result = true;
                }

                return result;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden. Any lower value shows it again, so a new navigation
                // brings it back.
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

        // Downloads are not saved by the WebView; the URL is passed to whatever app handles
        // ACTION_VIEW for it.
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        // Without a url extra, nothing is loaded and the page stays blank.
        if (url != null && !url.equals(""))
            webView.loadUrl(url);

        // For partner pages the left button reads "close", and onLeftClick closes the activity
        // instead of going back.
        if (url != null && url.contains("outsource.partner.example")) {
            toolBar.setLeftText("关闭");
        }

    }

    /**
     * The error is shown as a prompt; the WebView stays invisible until something makes it visible
     * again.
     */
    private void showNetworkError() {
        ToastDialogUtils.showPrompt(this, "网络开小差咯");
        webView.setVisibility(View.INVISIBLE);
        webView.stopLoading();
        webView.clearView();
    }

    /**
     * Once READ_CONTACTS is granted, the system contact picker opens; the chosen contact URI is
     * handled under SELECTCONTACT in onActivityResult.
     */
    private void pickContact() {
        PermissionManager.getInstance().requestPermissions(OpenWebViewActivity.this, new String[]{Manifest.permission.READ_CONTACTS}, new PermissionCallback() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, OpenWebViewActivity.SELECTCONTACT);

            }

            @Override
            public void onShowRationale(String... permission) {
            }

            @Override
            public void onNeverAskAgain(String... permission) {
            }

            // A denial shows a toast telling the user to enable the permission in settings.
            @Override
            public void onDenied(String... permission) {
                super.onDenied(permission);
                Toast.makeText(OpenWebViewActivity.this, "您拒绝了相关权限，使用该功能需重新在设置中打开相关权限。", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Runs asynchronously on ContactQueryHandler over all phone rows, asking for id, display name
     * and number. Results arrive in onQueryComplete.
     */
    private void queryContacts() {
        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        String[] projection = new String[]{
                ContactsContract.CommonDataKinds.Phone._ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER
        };
        contactQueryHandler.startQuery(0, null, uri, projection, null, null, null);
    }

    /**
     * The captured or picked file is decoded into a Bitmap, encoded as Base64 through CommonUtils,
     * and passed to the page through the bridge.
     */
    @Override
    public void takeSuccess(String filePath) {
        Bitmap scaleBitmap = BitmapFactory.decodeFile(filePath);
        String base64 = CommonUtils.bitmapToBase64(scaleBitmap);

        jsBridge.sendImageData(base64);

    }

    @Override
    public void takeFail(String filePath) {
    }

    /**
     * Gallery choice from the chooser. Compression is capped at 200 * 1024 = 204800 bytes and 800
     * pixels before takeSuccess gets the path.
     */
    @Override
    public void onNoteClicked() {
        takePhoto.onEnableCompress(new CompressConfig.Builder().setMaxSize(200 * 1024).setMaxPixel(800).create(), true)
                .onPickFromGallery();
    }

    @Override
    public void onLeftClick() {
        // Partner pages close at once; other pages step back through WebView history first, and
        // only an empty history falls through to the base behaviour.
        if (url != null && url.contains("outsource.partner.example")) {
            finish();
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else
            super.onLeftClick();

    }

    @Override
    public void onRightClick() {
        // Also opens the bridge's share dialog; this button only shows an icon after the share
        // callback has run.
        super.onRightClick();
        jsBridge.showShareDialog();
    }

    /**
     * Created in onCreate; it must get this activity's onActivityResult and saved-state calls for
     * pick and capture results to reach takeSuccess.
     */
    TakePhoto takePhoto;
    /**
     * Points to the temp file built in onCreate, which is where the camera capture is written.
     */
    Uri photoUri;

    /**
     * Camera choice from the chooser. Capture needs both CAMERA and WRITE_EXTERNAL_STORAGE because
     * the photo goes to the external temp file in photoUri.
     */
    @Override
    public void onCameraSelected() {
        PermissionManager.getInstance()
                .requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionCallback() {

                    @Override
                    public void onGranted() {
                        takePhoto.onEnableCompress(new CompressConfig.Builder().setMaxSize(200 * 1024).setMaxPixel(800).create(), true)
                                .onPickFromCapture(photoUri);
                    }

                    @Override
                    public void onShowRationale(String... permission) {
                        super.onShowRationale(permission);
                    }

                    @Override
                    public void onNeverAskAgain(String... permission) {
                        super.onNeverAskAgain(permission);
                    }

                    @Override
                    public void onDenied(String... permission) {
                        Toast.makeText(OpenWebViewActivity.this, getString(R.string.android_m_denied_toast),
                                Toast.LENGTH_SHORT).show();
                    }


                });

    }

    @Override
    public void takeCancel() {

    }

    /**
     * Starts the scanner screen under request code 2301 once camera and storage access are
     * granted. The decoded text comes back through onActivityResult.
     */
    public void scanCode() {
        PermissionManager.getInstance()
                .requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionCallback() {

                    @Override
                    public void onGranted() {
                        Intent intent = new Intent(OpenWebViewActivity.this, CaptureActivity.class);
                        ZxingConfig config = new ZxingConfig();
                        config.b(true);
                        config.a(false);
                        // The config travels to the scanner activity under the "zxingConfig" key.
                        intent.putExtra("zxingConfig", config);
                        startActivityForResult(intent, 2301);
                    }

                    @Override
                    public void onShowRationale(String... permission) {
                        super.onShowRationale(permission);
                    }

                    @Override
                    public void onNeverAskAgain(String... permission) {
                        super.onNeverAskAgain(permission);
                    }

                    @Override
                    public void onDenied(String... permission) {
                        Toast.makeText(OpenWebViewActivity.this, getString(R.string.android_m_denied_toast),
                                Toast.LENGTH_SHORT).show();
                    }


                });

    }

    /**
     * Request code for the system contact picker started in pickContact.
     */
    private static final int SELECTCONTACT = 156;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each known request code maps to one page callback. Every case that ends in break then
        // passes the result on to takePhoto.
        switch (requestCode) {
            // login
            case 2000:
                // The login screen answers with result 2001 on success; any other result code
                // tells the page nothing.
                if (resultCode == 2001) {
                    webView.loadUrl("javascript:mhx.loginCallback()");
                }
                break;
            // QR code scan
            case 2301:
                if (resultCode == RESULT_OK) {
                    if (data == null) break;
                    String content = data.getStringExtra("codedContent");
                    // The scanned text is JSON-quoted so quotes or backslashes in it cannot break
                    // the JavaScript call.
                    webView.loadUrl("javascript:mhx.codeData(" + JSONObject.quote(content) + ")");
                }
                break;
            // payment
            case 10001:
                // The page gets 1 on RESULT_OK and 0 for any other result, including a cancel.
                if (resultCode == RESULT_OK)
                    webView.loadUrl("javascript:mhx.payCallback(1)");
                else
                    webView.loadUrl("javascript:mhx.payCallback(0)");
                break;

            case SELECTCONTACT:
                // A cancelled pick has no data. return leaves the method before
                // takePhoto.onActivityResult is reached.
                if (data == null) return;
                ContentResolver cr = getContentResolver();
                Cursor cursor1 = cr.query(data.getData(), null, null, null, null);
                if (cursor1 != null) {
                    try {
                        cursor1.moveToFirst();
                        // The contact's _ID is used to query its phone rows. Only the first row of
                        // the picked-contact cursor is read.
                        String contactId = cursor1.getString(cursor1.getColumnIndex(ContactsContract.Contacts._ID));
                        Cursor phoneCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId,
                                null,
                                null);
                        if (phoneCur != null) {
                            // With several numbers, the user picks one in a dialog. Exactly one is
                            // sent directly. With none, a prompt says the contact has no number.
                            if (phoneCur.getCount() > 1)
                                showContactPicker(phoneCur);
                            else if (phoneCur.getCount() == 1) {
                                // The cursor starts before the first row, so moveToNext lands on
                                // that single row.
                                while (phoneCur.moveToNext()) {
                                    String num = phoneCur.getString(phoneCur.getColumnIndex("data1"));
                                    num = normalizePhone(num);
                                    // An empty number after normalizing is skipped, and nothing is
                                    // sent to the page.
                                    if (num.isEmpty()) continue;
                                    webView.loadUrl("javascript:mhx.mobilePhoneNoBack(" + JSONObject.quote(num) + ")");
                                }
                            } else {
                                ToastDialogUtils.showPrompt(OpenWebViewActivity.this, getString(R.string.pay_mobile_toast_contact_no_exist));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any failure while reading the contact, such as a missing column, ends
                        // here with a prompt instead of a crash.
                        ToastDialogUtils.showPrompt(OpenWebViewActivity.this, getString(R.string.pay_mobile_toast_have_permission));
                    } finally {
                        // Only the picked-contact cursor is closed here.
                        cursor1.close();
                    }
                }
                break;
        }
        takePhoto.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The intent extras are read before super.onCreate, so url and title are set before
        // initWebView uses them.
        whereFrom = getIntent().getIntExtra("whereForm", 0);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        super.onCreate(savedInstanceState);
        takePhoto = new TakePhotoImpl(this, this);
        takePhoto.onCreate(savedInstanceState);
        // Builds a temp file path under external storage in /temp/, named by the current time in
        // milliseconds so captures get different names.
        File tempFile = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!tempFile.getParentFile().exists())
            tempFile.getParentFile().mkdirs();
        // photoUri is built from this file for the camera capture in onCameraSelected.
        photoUri = Uri.fromFile(tempFile);
        setContentView(R.layout.activity_webview);
        // initWebView runs after setContentView because it looks up the WebView, toolbar and
        // progress bar in this layout.
        initWebView();
        // The handler must exist before queryContacts, which calls startQuery on it.
        contactQueryHandler = new ContactQueryHandler(getContentResolver());
        queryContacts();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first steps back through page history and only leaves the activity once
        // there is none.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * AsyncQueryHandler runs the query off the main thread and calls onQueryComplete on the thread
     * that created the handler, here the main thread.
     */
    private class ContactQueryHandler extends AsyncQueryHandler {

        public ContactQueryHandler(ContentResolver cr) {
            super(cr);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            List<ContactBean> contactBeanList = new ArrayList<>();
            // Rows with an empty normalized number are skipped. A row is added only if the list
            // does not already contain it, using ContactBean's equals.
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    ContactBean contactBean = new ContactBean();
                    String name = cursor.getString(cursor
                            .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    String num = cursor.getString(cursor.getColumnIndex("data1"));
                    num = normalizePhone(num);
                    if (num.isEmpty()) continue;
                    contactBean.setName(name);
                    contactBean.setMobileNum(num);
                    if (!contactBeanList.contains(contactBean))
                        contactBeanList.add(contactBean);
                }
                // The cursor is closed only when it held rows; a null or empty cursor goes
                // straight to the base call.
                cursor.close();
            }
            super.onQueryComplete(token, cookie, cursor);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // TakePhoto saves its own state with the activity's, so a capture survives the activity
        // being recreated while the camera is open.
        takePhoto.onSaveInstanceState(outState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // The persistable overload forwards the same bundle to TakePhoto.
        takePhoto.onSaveInstanceState(outState);
    }

}
