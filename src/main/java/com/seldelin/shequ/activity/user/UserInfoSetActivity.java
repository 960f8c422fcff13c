/*
 * Settings screen for the current user: it shows the circle-cropped avatar, the masked phone
 * number and the nickname, and links to the nickname and detail screens. Tapping the head opens a
 * picker dialog whose gallery and camera callbacks start TakePhoto; results come back through
 * onActivityResult, which hands them to TakePhoto, which then calls takeSuccess. takeSuccess
 * decodes the file and uploads it as Base64; a returned user reloads the avatar and becomes the
 * current user. TakePhoto is created in onCreate and its state is saved with the activity's state,
 * so onCreate must run before any of these callbacks.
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
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.common.utils.CircleCropTransformation;
import com.seldelin.shequ.common.utils.CommonUtils;
import com.seldelin.shequ.common.utils.PasswordDialogUtils;
import com.seldelin.shequ.common.utils.permission.PermissionManager;
import com.seldelin.shequ.common.utils.permission.callback.PermissionCallback;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.fragment.SelectPhotoPathDialogFragment;
import com.seldelin.shequ.model.UploadUserImgEntity;
import com.seldelin.shequ.model.User;
import com.seldelin.shequ.service.ServiceProvider;
import com.seldelin.shequ.controller.AccountControllerImpl;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * 设置页面
 */
public class UserInfoSetActivity extends BaseActivity implements SelectPhotoPathDialogFragment.PhotoPathListener,
        TakePhoto.TakeResultListener {

    private CustomToolBar toolBar;
    private TextView nicknameView, phoneView, detailInfoView;
    private ImageView photoView;
    private View headView;
    private String photoPath = "file:///sdcard/temp.jpg";
    private Uri defaultUri;
    /**
     * Set in onCreate; onResume reads a fresh user from the service.
     */
    User user;
    private TakePhoto takePhoto;
    /**
     * The file the camera writes to, built in onCreate under external storage as /temp/<current
     * millis>.jpg.
     */
    Uri tempUri;

    private void uploadAvatar(Bitmap bitmap) {
        String avatar = null;
        // The bitmap is compressed to 480 by 480 limits, and the bytes are taken before the stream
        // is closed.
        ByteArrayOutputStream output = CommonUtils.compressBitmapForUpload(bitmap, 480, 480);
        byte[] b = output.toByteArray();
        try {
            output.flush();
            output.close();
            // Base64.DEFAULT breaks the output into lines; if an IOException is thrown avatar
            // stays null and nothing is uploaded.
            avatar = Base64.encodeToString(b, Base64.DEFAULT);

        } catch (IOException e) {
            e.printStackTrace();
        }
        // An empty encoding, from zero bytes, also skips the upload.
        if (!TextUtils.isEmpty(avatar)) {
            loadingDialog = PasswordDialogUtils.createArcLoader(this, "");
            loadingDialog.show();
            AccountControllerImpl.getInstance().uploadAvatar(this, new UploadUserImgEntity(avatar),
                    new ResultCallback<User>() {
                @Override
                public void onResult(final User user) {
                    loadingDialog.dismiss();
                    // Only a returned user updates the image and the stored session; a null result
                    // just closes the loader.
                    if (user != null) {
                        Glide.with(UserInfoSetActivity.this)
                                .load(user.getUserAvatar())
                                .transform(new BitmapTransformation[]{new CircleCropTransformation(UserInfoSetActivity.this)})
                                .placeholder(R.drawable.icon_head_default)
                                .error(R.drawable.icon_head_default)
                                .centerCrop()
                                .into(photoView);
                        // The returned user is marked online before it replaces the current user
                        // in the service.
                        user.setOnline(true);
                        ServiceProvider.getUserService().setCurrentUser(user);
                    }
                }
            }, this);
        }
    }

    @Override
    public void takeSuccess(String path) {
        // Called by TakePhoto with the path of the picked or captured image after its own
        // compression.
        uploadAvatar(BitmapFactory.decodeFile(path));
    }

    @Override
    public void takeFail(String error) {
    }

    // 新建头像
    @Override
    public void onNoteClicked() {
        CompressConfig config = new CompressConfig.Builder().setMaxSize(102400).setMaxPixel(800).create();
        takePhoto.onEnableCompress(config, true).onPickFromGallery();
    }

    @Override
    public void onCameraSelected() {
        // Capture needs the camera and write access for tempUri on external storage; only a full
        // grant opens the camera.
        PermissionManager.getInstance().requestPermissions(new String[]{
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, new PermissionCallback() {
            @Override
            public void onGranted() {
                CompressConfig config = new CompressConfig.Builder().setMaxSize(102400).setMaxPixel(800).create();
                takePhoto.onEnableCompress(config, true).onPickFromCapture(tempUri);
            }

            @Override
            public void onDenied(String... permissions) {
                Toast.makeText(UserInfoSetActivity.this, getString(R.string.android_m_denied_toast), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPartGranted(String... permissions) {
                // Partial and never-ask-again results fall back to the default PermissionCallback
                // handling.
                super.onPartGranted(permissions);
            }

            @Override
            public void onNeverAskAgain(String... permissions) {
                super.onNeverAskAgain(permissions);
            }
        });
    }

    @Override
    public void takeCancel() {
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // TakePhoto needs every activity result to turn the gallery or camera result into
        // takeSuccess, takeFail or takeCancel.
        takePhoto.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 点击事件
     *
     * @param v view
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.view_head:
                // Shows the photo source picker, whose choice comes back to onNoteClicked or
                // onCameraSelected.
                SelectPhotoPathDialogFragment.createBuilder().build().show(getFragmentManager(), "");
                break;
            case R.id.modify_nickname:
                intent.setClass(this, ModifyUserNameActivity.class);
                // No result handling exists for 1001; the new nickname appears because onResume
                // reloads the user.
                startActivityForResult(intent, 1001);
                break;
            case R.id.detail_info:
                intent.setClass(this, UserInfoActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_set);
        // The parsed uri is stored in defaultUri.
        defaultUri = Uri.parse(photoPath);

        toolBar = (CustomToolBar) findViewById(R.id.top_bar);
        nicknameView = (TextView) findViewById(R.id.modify_nickname);
        phoneView = (TextView) findViewById(R.id.user_phone);
        detailInfoView = (TextView) findViewById(R.id.detail_info);
        photoView = (ImageView) findViewById(R.id.image_user_photo);
        headView = findViewById(R.id.view_head);
        toolBar.setIToolBarClickListener(this);
        nicknameView.setOnClickListener(this);
        detailInfoView.setOnClickListener(this);
        headView.setOnClickListener(this);

        user = ServiceProvider.getUserService().getUser();
        Glide.with(this)
                .load(user.getUserAvatar())
                .transform(new BitmapTransformation[]{new CircleCropTransformation(this)})
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.icon_head_default)
                .error(R.drawable.icon_head_default)
                .centerCrop()
                .into(photoView);
        // Must be created before onCreate returns, since every photo callback and the state saving
        // use it.
        takePhoto = new TakePhotoImpl(this, this);
        takePhoto.onCreate(savedInstanceState);
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        // Creates the /temp folder when absent, so the camera has somewhere to write.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        tempUri = Uri.fromFile(file);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return, so edits made on other screens show up here.
        User user = ServiceProvider.getUserService().getUser();
        StringBuilder result = new StringBuilder(user.getTelephone());
        // Masks characters 3 through 6, so 12345678901 becomes 123****8901; a 4-character number
        // gives 123****, and one shorter than 3 makes replace throw.
        result = result.replace(3, 7, "****");
        phoneView.setText(result.toString());
        nicknameView.setText(user.getByName());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets TakePhoto restore its pending pick or capture through takePhoto.onCreate after the
        // activity is recreated.
        takePhoto.onSaveInstanceState(outState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Also saves takePhoto state here for the persistable overload.
        takePhoto.onSaveInstanceState(outState);
    }
}
