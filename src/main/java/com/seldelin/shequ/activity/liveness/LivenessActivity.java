/*
 * Runs a face check against a name and ID number passed in by start. onCreate hands both to
 * FaceDetectManager. onResume opens the camera and starts detection, and each preview frame is
 * passed to the manager. onPause releases the manager and the camera. The verify listener turns
 * the manager's result into the screen's result and finishes it.
 */
package com.seldelin.shequ.activity.liveness;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.widget.TextView;

import com.chuanglan.cllc.FaceDetectManager;
import com.chuanglan.cllc.model.DetectImage;
import com.chuanglan.cllc.model.FaceConfig;
import com.chuanglan.cllc.verify.VerifyListener;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.common.widght.CustomToolBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活体检测：相机预览帧交给 FaceDetectManager 检测、裁剪人脸并提交核验（姓名、身份证号来自实名认证页）。
 * 结果回给 RealNameActivity（请求码 100）：核验通过为 200，未通过为 300 并带 "msg"。
 */
public class LivenessActivity extends BaseActivity implements Camera.PreviewCallback {
    /** 核验服务返回此 code 表示姓名、身份证号与人脸一致 */
    private static final String VERIFY_OK = "200000";

    private CustomToolBar toolBar;
    private TextView hintText;
    /**
     * Opened in onResume and released and nulled in onPause, so it is only non-null while the
     * screen is in front.
     */
    private Camera camera;
    private int previewWidth, previewHeight;

    /**
     * The name and ID number travel as extras, and the result comes back under request code 100.
     */
    public static void start(Activity activity, String name, String idNumber) {
        Intent intent = new Intent(activity, LivenessActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("idNumber", idNumber);
        activity.startActivityForResult(intent, 100);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liveness);
        toolBar = (CustomToolBar) findViewById(R.id.top_bar);
        toolBar.setIToolBarClickListener(this);
        hintText = (TextView) findViewById(R.id.tv_liveness_hint);

        FaceConfig config = new FaceConfig();
        config.setName(getIntent().getStringExtra("name"));
        config.setIdNumber(getIntent().getStringExtra("idNumber"));
        // 只做正对屏幕一个动作
        config.setPoses(new int[]{-1});
        FaceDetectManager.getInstance().applyConfig(config);
    }

    @Override
    protected void onResume() {
        super.onResume();
        camera = Camera.open();
        // Read once, so every frame is passed with the same width and height.
        Camera.Size size = camera.getParameters().getPreviewSize();
        previewWidth = size.width;
        previewHeight = size.height;
        camera.setPreviewCallback(this);
        camera.startPreview();
        // Started after the preview, so frames are already arriving when detection begins.
        FaceDetectManager.getInstance().startDetect(verifyListener, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Detection is released before the camera, and the camera is opened again on the next
        // onResume.
        FaceDetectManager.getInstance().release();
        if (camera != null) {
            // The callback is cleared before stopping, so no frame reaches onPreviewFrame after
            // the camera is released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        FaceDetectManager.getInstance().onPreviewFrame(data, camera, previewWidth, previewHeight, 0);
    }

    private final VerifyListener verifyListener = new VerifyListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onError(int code, String message) {
            // An error only shows its text; the screen stays open.
            hintText.setText(message);
        }

        @Override
        public void onStep(int num) {
        }

        @Override
        public void onDetected(int code, int index, DetectImage[] images) {
        }

        /**
         * 1000 时 message 为核验服务的应答 JSON；其他 code 为检测或提交失败，message 为原因
         */
        @Override
        public void onResult(final int code, final String message) {
            // Posted to the UI thread, so setResult, finish and the views run there whatever
            // thread the manager calls back on.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String msg = message;
                    if (code == 1000) {
                        try {
                            JSONObject json = new JSONObject(message);
                            // A match finishes with 200 and no extras.
                            if (VERIFY_OK.equals(json.optString("code"))) {
                                LivenessActivity.this.setResult(200);
                                LivenessActivity.this.finish();
                                return;
                            }
                            // A reply that is not a match gives the reply's own message. If the
                            // JSON cannot be parsed, the raw message is kept.
                            msg = json.optString("message");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Every other outcome finishes with 300 and "msg". For example, code 1001
                    // returns the manager's message as it came.
                    Intent data = new Intent();
                    data.putExtra("msg", msg);
                    LivenessActivity.this.setResult(300, data);
                    LivenessActivity.this.finish();
                }
            });
        }
    };
}
