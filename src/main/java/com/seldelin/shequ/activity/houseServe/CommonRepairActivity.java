/*
 * Builds and submits a repair request for one house: the house and a type flag come from the
 * launching intent, repair categories are fetched from the order service, and the user adds
 * photos, picks a category and types a description. Photos come through the TakePhoto helper,
 * either from the gallery or from a camera capture after a permission request. Each result lands
 * in takeSuccess, which adds the path to both photoPaths and the grid adapter. On commit, a worker
 * thread downsamples each photo, Base64-encodes it, joins the results into one string and sends it
 * with the form fields. The loading dialog is closed either by the success callback or by
 * onErrorResponse.
 */
package com.seldelin.shequ.activity.houseServe;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.myVolley.VolleyError;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.houseServe.adapter.PhotoAdapter;
import com.seldelin.shequ.activity.houseServe.adapter.RepairTypeAdapter;
import com.seldelin.shequ.common.utils.CommonUtils;
import com.seldelin.shequ.common.utils.PasswordDialogUtils;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.utils.permission.PermissionManager;
import com.seldelin.shequ.common.utils.permission.callback.PermissionCallback;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.common.widght.NoScrollGridView;
import com.seldelin.shequ.fragment.SelectPhotoPathDialogFragment;
import com.seldelin.shequ.model.House;
import com.seldelin.shequ.model.RepairType;
import com.seldelin.shequ.model.User;
import com.seldelin.shequ.service.ServiceProvider;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CommonRepairActivity extends BaseActivity implements SelectPhotoPathDialogFragment.PhotoPathListener, TakePhoto.TakeResultListener {

    private RepairTypeAdapter repairTypeAdapter;
    private NoScrollGridView gridView = null;
    private TextView cameraText;
    private PhotoAdapter photoAdapter;
    private EditText detailEdit;
    private TextView nameText;
    private TextView numberText;
    private TextView houseText;
    private TextView typeText;
    private View typeLayout;
    /**
     * Stays null until the first photo arrives in takeSuccess; submit skips the image loop while
     * it is null.
     */
    private List<String> photoPaths;
    /**
     * Rebuilt empty on each submit so a retry does not append to the images of an earlier attempt.
     */
    private StringBuilder imageData;
    private CustomToolBar toolBar;
    private android.support.v7.app.AlertDialog typeDialog;
    private android.support.v7.app.AlertDialog deleteDialog;
    /**
     * Null until a row of the type dialog is tapped; submit refuses to send without it.
     */
    private RepairType selectedRepairType;
    private Button commitButton;
    /**
     * Read from the intent with a default of 1; it picks the toolbar title and is passed to both
     * service calls.
     */
    private int type;
    private House house;
    private String tempPath = "file:///sdcard/temp.jpg";
    private Uri tempUri;

    Uri photoUri; //图片路径
    private TakePhoto takePhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The house must be read before initViews and loadRepairTypes, because both dereference
        // it.
        house = (House) getIntent().getSerializableExtra("house");

        setContentView(R.layout.activity_common_repair);
        // Created before initViews because the type dialog built there binds this adapter.
        repairTypeAdapter = new RepairTypeAdapter(this);
        initViews();
        // Read after initViews, since the title that depends on it is set on the toolbar that
        // initViews looks up.
        type = getIntent().getIntExtra("type", 1);
        loadRepairTypes();

        tempUri = Uri.parse(tempPath);
        takePhoto = new TakePhotoImpl(this, this);
        takePhoto.onCreate(savedInstanceState);
        // The millisecond timestamp gives each capture its own file (a new one is made for every
        // camera capture), so a new photo does not overwrite an earlier one that is still listed.
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        // onCameraSelected later builds its file in this same /temp directory without creating it,
        // so it relies on this mkdirs.
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        photoUri = Uri.fromFile(file);
    }

    /**
     * Sets the title and masked phone at once, then fills the type adapter asynchronously. Until
     * the callback runs the adapter is empty, so tapping the type row only shows a prompt.
     */
    private void loadRepairTypes() {
        User user = ServiceProvider.getUserService().getCurrentUser();
        if (type == 1) {
            toolBar.setCenterText("个人报修");

        } else {
            toolBar.setCenterText("公共报修");
        }
        String telephone = user.getTelephone();
        // Only an 11-character number is masked: the first 3 and last 4 characters stay, so
        // "12345678901" becomes "123****8901". Other lengths are shown unmasked.
        if (telephone.length() == 11) {
            telephone = telephone.substring(0, 3) + "****" + telephone.substring(7, telephone.length());
        }
        nameText.setText("(" + telephone + ")");
        ServiceProvider.getOrderService().getRepairTypes(this, type, house.getId(), house.getGroupid(), new ResultCallback<List<RepairType>>() {
            @Override
            public void onResult(List<RepairType> repairTypes) {
                repairTypeAdapter.setRepairTypes(repairTypes);
                repairTypeAdapter.notifyDataSetChanged();
            }
        }, this);

    }


    private void initViews() {
        House house = this.house;
        toolBar = (CustomToolBar) findViewById(R.id.top_bar);
        toolBar.setIToolBarClickListener(this);
        cameraText = (TextView) findViewById(R.id.camera);
        commitButton = (Button) findViewById(R.id.commit);
        detailEdit = (EditText) findViewById(R.id.detail);
        nameText = (TextView) findViewById(R.id.name);
        houseText = (TextView) findViewById(R.id.house);
        numberText = (TextView) findViewById(R.id.number);
        typeLayout = findViewById(R.id.layout_type);
        typeText = (TextView) findViewById(R.id.type);

        // Reads the field through a local copy, so onCreate must set the house before this runs.
        houseText.setText(house.getGroupname() + house.getBuilding());
        commitButton.setOnClickListener(this);
        cameraText.setOnClickListener(this);
        typeLayout.setOnClickListener(this);
        typeDialog = new android.support.v7.app.AlertDialog.Builder(this).setTitle("选择类型").setAdapter(repairTypeAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // `which` is the tapped row index, and it maps straight to the adapter's type at
                // that position.
                selectedRepairType = repairTypeAdapter.getRepairType(which);
                typeText.setText(selectedRepairType.getName());
                typeDialog.dismiss();
            }
        }).create();
        detailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length over 100 on every edit, e.g. 37 characters gives
                // "37/100".
                numberText.setText(s.length() + "/100");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        gridView = (NoScrollGridView) findViewById(R.id.grid_view);
        photoAdapter = new PhotoAdapter(this);
        gridView.setAdapter(photoAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                List<String> paths = photoAdapter.getPaths();
                // Any position at or past the last stored path, including every position while
                // there are no paths, opens the photo source picker instead of the delete prompt.
                if (paths == null || paths.isEmpty() || position >= paths.size()) {
                    SelectPhotoPathDialogFragment.getInstance().createBuilder().show(getFragmentManager(), "");
                } else {
                    // `position` is final so the confirm handler can remove the same index later.
                    deleteDialog = new android.support.v7.app.AlertDialog.Builder(CommonRepairActivity.this)
                            .setMessage("确定删除?")
                            .setTitle("删除").setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Removes from both the adapter's list and photoPaths, which
                                    // submit uploads.
                                    photoPaths.remove(position);
                                    photoAdapter.getPaths().remove(position);
                                    photoAdapter.notifyDataSetChanged();
                                    deleteDialog.dismiss();
                                }
                            }).create();
                    deleteDialog.show();
                }


            }
        });
    }

    /**
     * Called by TakePhoto after onActivityResult forwards a successful pick or capture; `s` is the
     * image path, which submit later decodes from disk.
     */
    @Override
    public void takeSuccess(String s) {
        if (photoPaths == null) {
            photoPaths = new ArrayList<>();
        }
        photoPaths.add(s);
        photoAdapter.addPath(s);
    }

    @Override
    public void takeFail(String s) {
    }


    /**
     * The loading dialog is shown before the type check, so that early return must dismiss it
     * again. Photo decoding and encoding run on a new thread to keep them off the UI thread.
     */
    private void submit() {
        loadingDialog = PasswordDialogUtils.createArcLoader(this, "");
        loadingDialog.show();
        imageData = new StringBuilder();
        if (selectedRepairType == null) {
            loadingDialog.dismiss();
            ToastDialogUtils.showPrompt(this, "请选择报修类型");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (photoPaths != null) {
                    // Each photo is downsampled to about 480×480 and encoded. Joining with "|||||"
                    // between items but not after the last means three photos give
                    // "A|||||B|||||C", and no photos give an empty string.
                    for (int i = 0; i < photoPaths.size(); i++) {
                        Bitmap bitmap = decodeSampledBitmap(photoPaths.get(i), 480, 480);
                        ByteArrayOutputStream outputStream = CommonUtils.compressBitmapForUpload(bitmap, 480, 480);
                        imageData.append(streamToBase64(outputStream));
                        if (i < photoPaths.size() - 1) {
                            imageData.append("|||||");
                        }
                    }
                }
                User user = ServiceProvider.getUserService().getCurrentUser();
                // The success callback closes the dialog, shows a prompt and finishes the
                // activity. Failures reach onErrorResponse instead.
                ServiceProvider.getOrderService().submitRepair(CommonRepairActivity.this, type, selectedRepairType.getName(), house.getId(), house.getGroupid(), imageData.toString(), detailEdit.getText().toString(), new ResultCallback() {
                    @Override
                    public void onResult(Object o) {
                        loadingDialog.dismiss();
                        ToastDialogUtils.showPrompt(CommonRepairActivity.this, "提交成功");
                        finish();
                    }
                }, CommonRepairActivity.this);
            }
        }).start();
    }

    /**
     * 用来计算图片的缩放长度
     *
     * @param options   图片的尺寸信息
     * @param reqWidth  请求的图片的长度
     * @param reqHeight 请求的图片的宽度
     * @return 返回缩放长和宽
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        // Example: a 4000×3000 image with a 480×480 request gives halves 2000 and 1500. The size
        // goes 1 → 2 (1000 and 750 are still above 480) → 4 (500 and 375) and stops because 375 ≤
        // 480. It returns 4, so the image decodes at 1000×750.
        final int width = options.outWidth;
        int inSampleSize = 1;

        // An image already within the requested bounds keeps a sample size of 1, so it is decoded
        // at full size.
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // Calculate the largest inSampleSize value that is a power of 2 and
            // keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }

        }
        return inSampleSize;

    }

    /**
     * 读取图片文件
     */
    public Bitmap decodeSampledBitmap(String pathName, int reqWidth, int reqHeight) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;// 设置该属性为true，只读图片的边缘而不是整个图片
            // With inJustDecodeBounds set, this pass only fills outWidth and outHeight, which
            // calculateInSampleSize needs before the real decode.
            BitmapFactory.decodeStream(new FileInputStream(pathName), null, options);
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            // A second stream is opened because the first one was already read by the bounds pass.
            bitmap = BitmapFactory.decodeStream(new FileInputStream(pathName), null, options);
        } catch (FileNotFoundException e) {
            // A missing file is only logged, and the method then returns null.
            e.printStackTrace();
        }

        return bitmap;
    }


    /**
     * 将图片字节流字符串编码成为base64字符串便于传送
     */
    public static String streamToBase64(ByteArrayOutputStream out) {
        String imgString = null;
        // The bytes are taken before close, so closing the in-memory stream cannot affect them.
        byte[] byteArray = out.toByteArray();
        try {
            out.flush();
            out.close();
            // Android's Base64.DEFAULT wraps the output with line breaks, so the upload string
            // contains newlines inside each image.
            imgString = Base64.encodeToString(byteArray, Base64.DEFAULT);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return imgString;
    }

    @Override
    public void onNoteClicked() {
        // Gallery picks go through the same TakePhoto compression (max size 102400, max pixel 800)
        // as camera captures, and both end in takeSuccess.
        takePhoto.onEnableCompress(new CompressConfig.Builder().setMaxSize(102400).setMaxPixel(800).create(), true).onPickFromGallery();
    }

    @Override
    public void onCameraSelected() {
        // Camera and external-storage write access are both requested because the capture is
        // written to a file under external storage.
        PermissionManager.getInstance().request(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionCallback() {
            @Override
            public void onGranted() {
                // The camera writes into a new timestamped file for this capture.
                photoUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg"));
                takePhoto.onEnableCompress(new CompressConfig.Builder().setMaxSize(102400).setMaxPixel(800).create(), true).onPickFromCapture(photoUri);
            }

            @Override
            public void onDenied(String... permission) {
                // On denial nothing is captured; a toast is the only feedback.
                Toast.makeText(CommonRepairActivity.this, getString(R.string.android_m_denied_toast), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNeverAskAgain(String... permission) {
                super.onNeverAskAgain(permission);
            }

            @Override
            public void onShowRationale(String... permission) {
                super.onShowRationale(permission);
            }
        });
    }

    @Override
    public void onAlbumSelected() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any successful result swaps the camera label for the photo grid before TakePhoto
        // processes the data.
        if (resultCode == Activity.RESULT_OK) {
            gridView.setVisibility(View.VISIBLE);
            cameraText.setVisibility(View.GONE);
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding to TakePhoto is what leads to takeSuccess or takeFail; without this call,
        // picked photos would never be added.
        takePhoto.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commit:
                submit();
                break;
            case R.id.camera:
                SelectPhotoPathDialogFragment.getInstance().createBuilder().show(getFragmentManager(), "");
                break;
            case R.id.layout_type:
                // The type dialog opens only after loadRepairTypes has delivered at least one
                // type.
                if (repairTypeAdapter.getCount() > 0) typeDialog.show();
                else {
                    ToastDialogUtils.showPrompt(this, "暂无类型");
                }
                break;
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
        // Guarded because the loading dialog is created only by submit, so it may be null or
        // already closed when an error arrives from the type load.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
