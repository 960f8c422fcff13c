/*
 * Profile edit screen for the current user's name, identity number and avatar, using the user held
 * by the user service. onCreate fills in the stored values, shows the identity with only its first
 * and last characters visible, sets up the photo helper and creates a timestamped capture file on
 * external storage. Tapping the avatar asks for camera and storage permissions, then a dialog
 * offers the gallery or the camera. The chosen image returns through onActivityResult to
 * takeSuccess, which shows it and keeps a Base64 copy in avatarData. Submitting checks the fields
 * in order, sends the stored identity when the masked text was left as is, and closes the screen
 * on success; errors appear in errorText, which the next touch hides.
 */
package com.seldelin.shequ.activity.user;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.myVolley.VolleyError;
import com.bumptech.glide.Glide;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.common.utils.CommonUtils;
import com.seldelin.shequ.common.utils.PasswordDialogUtils;
import com.seldelin.shequ.common.utils.permission.PermissionManager;
import com.seldelin.shequ.common.utils.permission.callback.PermissionCallback;
import com.seldelin.shequ.common.widght.CameraDialog;
import com.seldelin.shequ.common.widght.ChinaPayEditView;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.model.User;
import com.seldelin.shequ.service.ServiceProvider;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;

import java.io.File;

public class UserInfoActivity extends BaseActivity implements TakePhoto.TakeResultListener {

    private ChinaPayEditView nameEdit;
    private ChinaPayEditView identityEdit;
    private ImageView avatarView;
    private Button nextButton;
    private TextView errorText;

    /**
     * Base64 text of the last picked image, set by takeSuccess and sent as the avatar; it is null
     * before any pick.
     */
    private String avatarData;
    /**
     * The field shows this exact text when the identity was left untouched, and submitUserInfo
     * relies on that equality to detect it.
     */
    private String maskedIdentity;//展示为  3***8

    private TakePhoto takePhoto;
    private String defaultImagePath = "file:///sdcard/temp.jpg";
    private Uri tempUri;
    private CameraDialog photoDialog;
    /**
     * Capture target passed to onPickFromCapture; it is assigned at the end of onCreate.
     */
    Uri photoUri;

    private CustomToolBar toolBar;


    /**
     * Checks the name, then the identity, then the photo, and shows the first failure in
     * errorText. The loader is shown and the update sent only when every check passes.
     */
    private void submitUserInfo() {
        errorText.setVisibility(View.GONE);
        String identity;
        // Compares against the empty string, so only an exactly empty value fails this check.
        if ("".equals(nameEdit.getText())) {
            errorText.setText("姓名错误");
            errorText.setVisibility(View.VISIBLE);
        } else if ("".equals(identityEdit.getText())) {
            errorText.setText("身份证错误");
            errorText.setVisibility(View.VISIBLE);
        } else if ("".equals(avatarData)) {
            errorText.setText("照片错误");
            errorText.setVisibility(View.VISIBLE);
        } else {
            // Unchanged masked text means the real identity from the stored user is sent instead
            // of the asterisks.
            if (!TextUtils.isEmpty(maskedIdentity) && TextUtils.equals(maskedIdentity, identityEdit.getText())) {
                identity = ServiceProvider.getUserService().getUser().getIdentify();
            } else {
                // Edited text must consist only of ASCII letters and digits; anything else fails,
                // asterisks included.
                if (isValidIdentity(identityEdit.getText())) {
                    identity = identityEdit.getText();
                } else {
                    errorText.setText("身份证错误");
                    errorText.setVisibility(View.VISIBLE);
                    return;
                }
            }
            loadingDialog = PasswordDialogUtils
                    .createArcLoader(this, "");
            loadingDialog.show();
            // Passing this as the error listener routes failures to onErrorResponse, which shows
            // them in errorText.
            ServiceProvider.getUserService().updateUserInfo(this, nameEdit.getText(), identity,
                    avatarData, new ResultCallback() {
                        @Override
                        public void onResult(Object map) {
                            loadingDialog.dismiss();
                            Toast.makeText(UserInfoActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }, this);
        }
    }

    @Override
    public void takeSuccess(String filePath) {
        // Glide displays the file, while the same file is decoded into a bitmap for the Base64
        // upload copy.
        Glide.with(this).load(filePath).into(avatarView);
        Bitmap bm = BitmapFactory.decodeFile(filePath);
        avatarData = CommonUtils.bitmapToBase64(bm);
    }

    @Override
    public void takeFail(String filePath) {

    }

    @Override
    public void takeCancel() {

    }

    public Boolean isValidIdentity(String identity) { //验证身份证号码
        Boolean match = false;
        // For example, "A1B2" matches, while "1***8" and "" do not, because + needs at least one
        // character.
        match = identity.matches("^[A-Za-z0-9]+$");
        return match;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch on the screen hides a visible error before the event is dispatched normally.
        if (errorText.getVisibility() != View.GONE) {
            errorText.setVisibility(View.GONE);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to the photo helper, which resolves camera or gallery results into
        // takeSuccess(filePath).
        takePhoto.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                submitUserInfo();
                break;
            case R.id.avator:
                // Both permissions are requested together, and only onGranted opens the
                // gallery-or-camera dialog.
                PermissionManager.getInstance().request(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionCallback() {

                    @Override
                    public void onGranted() {
                        photoDialog = new CameraDialog(UserInfoActivity.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Both choices apply the same compression: a maximum size of 100 *
                                // 1024 = 102400 and a maximum of 800 pixels.
                                takePhoto.onEnableCompress(new CompressConfig.Builder()
                                                .setMaxSize(100 * 1024)
                                                .setMaxPixel(800)
                                                .create(), true)
                                        .onPickFromGallery();
                                photoDialog.dismiss();
                            }
                        }, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The camera path writes the capture to photoUri, the timestamped
                                // file made in onCreate.
                                takePhoto.onEnableCompress(new CompressConfig.Builder()
                                                .setMaxSize(100 * 1024)
                                                .setMaxPixel(800)
                                                .create(), true)
                                        .onPickFromCapture(photoUri);
                                photoDialog.dismiss();
                            }
                        });
                        photoDialog.show();
                    }

                    @Override
                    public void onDenied(String... permissions) {
                        Toast.makeText(UserInfoActivity.this, getString(R.string.android_m_denied_toast), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onPartGranted(String... permissions) {
                        // A partial grant defers to the callback's default handling and opens no
                        // dialog here.
                        super.onPartGranted(permissions);
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);

        nameEdit = (ChinaPayEditView) findViewById(R.id.user_name);
        identityEdit = (ChinaPayEditView) findViewById(R.id.identity);
        avatarView = (ImageView) findViewById(R.id.avator);
        nextButton = (Button) findViewById(R.id.next);
        errorText = (TextView) findViewById(R.id.error_layout);
        tempUri = Uri.parse(defaultImagePath);
        avatarView.setOnClickListener(this);
        toolBar = (CustomToolBar) findViewById(R.id.top_bar);
        toolBar.setIToolBarClickListener(this);
        nextButton.setOnClickListener(this);
        toolBar.clearLeftDrawable();
        toolBar.setLeftDrawable(false, getResources().getDrawable(R.drawable.top_bar_back));
        toolBar.getLeftView().setVisibility(View.VISIBLE);
        nextButton.setText("提交");
        User user = ServiceProvider.getUserService().getUser();
        // The name is filled in only when the stored value is non-empty.
        if (user.getName() != null && !"".equals(user.getName())) {
            nameEdit.setText(user.getName());
        }
        if (user.getIdentify() != null && !"".equals(user.getIdentify())) {
            String idStr = user.getIdentify();
            // Shows the first and last characters with one asterisk per character between them.
            // For example, "A12345B" has length 7, which gives len = 5 and the text "A*****B".
            int len = idStr.length() - 2;

            StringBuffer sb = new StringBuffer(idStr.substring(0, 1));
            for (int i = 0; i < len; i++) {
                sb.append("*");
            }
            sb.append(idStr.substring(idStr.length() - 1, idStr.length()));
            maskedIdentity = sb.toString();
            identityEdit.setText(sb.toString());
        }
        if (!TextUtils.isEmpty(user.getUserImg())) {
            Glide.with(this).load(user.getUserImg())
                    .placeholder(R.drawable.avator)
                    .error(R.drawable.avator)
                    .centerCrop().into(avatarView);
        }

        // Must exist before onActivityResult and the save-state callbacks use it;
        // onCreate(savedInstanceState) lets it restore earlier state.
        takePhoto = new TakePhotoImpl(this, this);
        takePhoto.onCreate(savedInstanceState);
        // The timestamp gives a new file name each time the screen is created, and the parent temp
        // folder is created if it is missing.
        File file=new File(Environment.getExternalStorageDirectory(), "/temp/"+System.currentTimeMillis() + ".jpg");
        if(!file.getParentFile().exists()) file.getParentFile().mkdirs();
        photoUri = Uri.fromFile(file);
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Every error is passed to showError together with errorText, and the loader is left as it
        // is.
        showError(volleyError, errorText);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // This two-argument form is called only for persistable activities; the one-argument
        // form below covers the others.
        takePhoto.onSaveInstanceState(outState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the photo helper store its state in the same bundle across recreation.
        takePhoto.onSaveInstanceState(outState);
    }
}
