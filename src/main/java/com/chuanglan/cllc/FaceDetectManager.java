/*
 * Runs a face liveness check on top of the liveness SDK. init() accepts the app credentials in one
 * of two ways: if a successful init happened within the last 30 minutes, as recorded in
 * preferences, it accepts them at once; otherwise it sends a remote POST and checks the reply
 * against an MD5 of appId, appKey and timestamp. In both cases it then marks the LivenessStore
 * verified. applyConfig() stores the poses, mode, difficulty and frame timeout, and startDetect()
 * turns them into a LivenessDetector that reports to a VerifyManager. The host then passes each
 * camera preview frame to onPreviewFrame(), which recycles one callback buffer and hands the raw
 * frame and a cropped RGB frame to the detector. Calls must come in the order init, applyConfig,
 * startDetect, then frames, and release() ends the cycle.
 */
package com.chuanglan.cllc;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import app.liveness.LivenessDetector;
import app.liveness.LivenessStore;
import app.liveness.sdk.data.Frame;
import app.liveness.sdk.entity.DetectionConfig;
import app.liveness.sdk.entity.DetectMode;
import app.liveness.sdk.entity.FaceInfo;
import com.chuanglan.cllc.model.DetectImage;
import com.chuanglan.cllc.model.FaceConfig;
import com.chuanglan.cllc.http.AsyncPostClient;
import com.chuanglan.cllc.http.StringCallback;
import com.chuanglan.cllc.util.Base64Encoder;
import com.chuanglan.cllc.util.DetectionUtils;
import com.chuanglan.cllc.util.FrameCropper;
import com.chuanglan.cllc.util.Md5Util;
import com.chuanglan.cllc.util.PrefsUtil;
import com.chuanglan.cllc.verify.ResultCallback;
import com.chuanglan.cllc.verify.VerifyListener;
import com.chuanglan.cllc.verify.VerifyManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *人脸检测管理器
 */

public class FaceDetectManager {
    /**
     * Created lazily and shared by every caller, so all of the state below is process-wide.
     */
    private static FaceDetectManager instance;
    /**
     * Kept from init() so that startDetect() can pass them to the VerifyManager.
     */
    private String appId, appKey;
    /**
     * Set only by applyConfig(); startDetect() dereferences it, so applyConfig() must be called
     * first.
     */
    private FaceConfig config;
    /**
     * Set by init(). The preference checks, the detector builder and frame cropping all read it.
     */
    private Context context;
    /** 活体动作列表 */
    private ArrayList<FaceInfo> poses = new ArrayList<>();
    /** 活体检测器 */
    private LivenessDetector detector = null;
    /**
     * Set by startDetect() and cleared by release(); notifyResults() delivers to whatever it holds
     * at run time.
     */
    private VerifyListener detectListener;
    /** 视频帧宽高 */
    private int previewWidth = 0;
    private int previewHeight = 0;
    /** 检测模式 */
    private String modeTag = "";
    /** 检测难度 */
    private String difficulty = "";
    /** 预览帧缓冲 */
    private byte[] previewBuffer = null;
    /**
     * Listener handed to each detector built in startDetection(). release() nulls it and
     * startDetect() creates it again.
     */
    private VerifyManager detectCallback = new VerifyManager();
    /**
     * Passed to the builder as the timeout; startDetection() replaces zero or negative values with
     * 10.
     */
    private int maxFrames = 10;
    /**
     * 单例模式创建智能视觉人脸检测
     * @return
     */
    public static FaceDetectManager getInstance(){
        // The outer check avoids locking once the instance exists. The inner check stops two
        // threads that both saw null from creating two managers.
        if (instance==null){
            synchronized (FaceDetectManager.class){
                if (instance==null){
                    instance=new FaceDetectManager();

                }
            }
        }
        return instance;
    }
    /**
     * 返回结果给上层
     * @param extra
     * @param state
     * @param images
     */
    private void notifyResults(final int extra,final int state, final DetectImage[] images) {
        if (this.detectListener != null) {
            this.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again when the task runs, because release() may have cleared the
                    // listener after the task was posted.
                    if (detectListener != null) {
                        detectListener.onDetected(extra,state, images);
                    }
                }
            });
        }
    }
    /**
     * 执行结果回调
     *
     * @param callback 回调接口
     * @param extra 错误码
     * @param result 结果（成功为""）
     */
    private void notifyCallback(final ResultCallback callback, final int extra, final String result) {
        if (callback != null) {
            this.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onResult(extra, result);
                    }
                }
            });
        }
    }
    /**
     * 在主线程中执行
     *
     * @param task 任务
     */
    private void runOnMainThread(Runnable task) {
        // On the main looper the task runs immediately. From any other thread it is posted to the
        // main looper, so results always reach callers on the main thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
    private void setParams(String modeTag, String difficulty) {
        this.modeTag = modeTag;
        this.difficulty = difficulty;
    }
    /**
     * Returns the single reusable preview buffer and queues it back to the camera with
     * addCallbackBuffer, which the camera needs before it can deliver the next frame into it.
     */
    private byte[] obtainPreviewBuffer(Camera camera, int width, int height) {
        // 尺寸未变时复用缓冲
        if (this.previewWidth == width && this.previewHeight > 0
                && this.previewHeight == height && this.previewHeight > 0) {
            if (this.previewBuffer != null) {
                camera.addCallbackBuffer(this.previewBuffer);
                return this.previewBuffer;
            }
        }
        // The new size is recorded before the length check, so the next frame with the same size
        // takes the fast reuse path above.
        this.previewWidth = width;
        this.previewHeight = height;
        // The buffer only ever grows: a smaller frame keeps the larger existing array, and a
        // larger frame triggers a new allocation.
        if (this.previewBuffer == null || this.previewBuffer.length < this.previewWidth * this.previewHeight * 3 / 2) {
            // Integer division makes NV21's 12 bits per pixel give 12/8 = 1, so a 640x480 frame
            // gets 1 * 307200 * 3 / 2 = 460800 bytes.
            int bufferLength = ImageFormat.getBitsPerPixel(camera != null ? camera
                    .getParameters().getPreviewFormat(): ImageFormat.NV21) / 8
                    * (this.previewWidth * this.previewHeight) * 3 / 2;

            this.previewBuffer = new byte[bufferLength];
        }
        camera.addCallbackBuffer(this.previewBuffer);
        return this.previewBuffer;
    }
    private void checkAndInit(Context context, final String appId, final String appKey, final ResultCallback callback) {
        // A successful init less than 30 minutes ago skips the network. The init time is
        // refreshed, so the window restarts, and 1000 is reported.
        if (PrefsUtil.isInitValid(context)){
            LivenessStore.get(context).setVerified(true);
            // Reads this.context, which init() assigns before calling this method.
            PrefsUtil.saveInitTime(this.context);
            notifyCallback(callback, 1000, "");
        }else {
           verifyRemote(context, appId, appKey, callback);
        }
    }
    /**
     * Sends the Base64-encoded credentials and a millisecond timestamp, then reports one result
     * through notifyCallback. The codes are 1000 for success, 1002 for transport failure, 1003 for
     * an unreadable reply, 1004 for a server error code with its message, and 1005 for a digest
     * mismatch.
     */
    private void verifyRemote(final Context context, final String appId, final String appKey, final ResultCallback callback) {
        Map<String, String> postParams = new HashMap<>();
        String encodeAppId = "";
        String encodeAppKey = "";
        new HashMap<>();
        Base64Encoder base64Encoder = new Base64Encoder();
        try {
            encodeAppId = base64Encoder.encode(appId.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            encodeAppKey = base64Encoder.encode(appKey.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Captured once, so the response check hashes exactly the timestamp that was sent.
        final String timeStamp = System.currentTimeMillis() + "";
        postParams.put("appId", encodeAppId);
        postParams.put("appKey", encodeAppKey);
        postParams.put("timeStamp", timeStamp);
        AsyncPostClient asyncPostClient = new AsyncPostClient("https://api.provider.example/data/faceSDK/checkStatus");
        asyncPostClient.post(postParams, new StringCallback() {

            @Override
            public void onFailure(final String errorMsg) {
                notifyCallback(callback, 1002, errorMsg);
            }

            @Override
            public void onTextSuccess(final String response) {
                try {
                    final JSONObject jsonObject = new JSONObject(response);
                    // Only the expected code value leads on to the digest check; any other code is
                    // passed up as 1004 together with the server's message.
                    if (jsonObject.getString("code").equals("")) {
                        // The reply's data field must equal the hex MD5 of the raw, unencoded
                        // appId + appKey + timeStamp. Only then are the init time saved and the
                        // store marked verified.
                        if (Md5Util.md5(appId + appKey + timeStamp).equals(jsonObject.getString("data"))) {
                            PrefsUtil.saveInitTime(FaceDetectManager.this.context);
                            LivenessStore.get(context).setVerified(true);
                            notifyCallback(callback, 1000, "");
                        } else {
                            notifyCallback(callback, 1005, "");
                        }
                    } else {
                        notifyCallback(callback, 1004, jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    // Raised when the body is not JSON or lacks code, data or message.
                    notifyCallback(callback, 1003, "");
                }
            }
        });
    }
    /**
     * Builds and starts a fresh detector from the settings that applyConfig() stored.
     */
    private void startDetection() {
        try {
            LivenessDetector.Builder builder = new LivenessDetector.Builder(context);
            builder.setConfig(this.resolveDifficulty());
            // An empty pose list, for example when mapPoses found only unknown tags, falls back to
            // the four default actions.
            builder.setMotions((this.poses != null && this.poses.size() > 0) ? this.poses : DetectionUtils.defaultPoses());
            if (maxFrames > 0) {
                builder.setTimeout(maxFrames);
            } else {
                builder.setTimeout(10);
            }
            builder.setMode(this.resolveImageMode());
            this.detector = builder.build();
            this.detector.setListener(this.detectCallback);
            this.detector.start();
        } catch (Throwable e) {
            // The detector is cleared so that resumeDetection() rebuilds it. mapErrorCode(-1000)
            // has no matching case, so -1000 is reported unchanged with state 1003.
            this.detector = null;
            e.printStackTrace();
            this.notifyResults(DetectionUtils.mapErrorCode(-1000), 1003, null);
        }
    }
    private DetectionConfig resolveDifficulty() {
        // Null is handled before the switch, because switching on a null String throws
        // NullPointerException.
        if (this.difficulty == null || this.difficulty.equals("")) {
            return DetectionConfig.NORMAL;
        }
        switch (this.difficulty) {
            // The default label shares the "normal" branch, so any unrecognised value, such as
            // "medium", gives NORMAL.
            default:
            case "normal":
                return DetectionConfig.NORMAL;
            case "easy":
                return DetectionConfig.EASY;
            case "hard":
                return DetectionConfig.HARD;
            case "hell":
                return DetectionConfig.HELL;
        }
    }
    private DetectMode resolveImageMode() {
        if (this.modeTag == null || this.modeTag.equals("")) {
            return DetectMode.SINGLE_IMAGE;
        }
        switch (this.modeTag) {
            // As with difficulty, any unrecognised tag falls through to SINGLE_IMAGE.
            default:
            case "singleImg":
                return DetectMode.SINGLE_IMAGE;
            case "multiImg":
                return DetectMode.MULTI_IMAGE;
        }
    }
    /**
     * 初始化
     *
     * @param context 上下文
     * @param appId 应用ID
     * @param appKey 应用key
     * @param callback 回调
     */
    public void init(Context context, final String appId, final String appKey, final ResultCallback callback) {
        // Fields are stored before checkAndInit(), because its local path saves the init time
        // through this.context.
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
        this.checkAndInit(context, appId, appKey, callback);
    }
    /**
     * 开始活体检测
     *
     * @param listener 检测结果回调
     */
    public void startDetect(VerifyListener listener, String url) {
        this.detectListener = listener;
        // The same 30-minute window as init(); it reads preferences through the stored context, so
        // init() must have run before this.
        if (PrefsUtil.isInitValid(context)){
            // Covers a call after release(), which nulls the callback.
            if(this.detectCallback == null) {
                this.detectCallback = new VerifyManager();
            }
            detectCallback.configure(this.appId, this.appKey, this.config.isHackCheck(), this.config.getName(), this.config.getIdNumber(), url, this.poses, listener);
            this.startDetection();
        }else {
            // This error goes straight to the listener on the caller's thread rather than through
            // runOnMainThread.
            listener.onError(1001,"");
        }
    }
    /**
     * 应用配置
     *
     * @param config 配置
     */
    public void applyConfig(FaceConfig config) {
        // Only stores settings; nothing takes effect until startDetection() builds a detector.
        this.poses = DetectionUtils.mapPoses(config.getPoses());
        this.setParams(config.getModeTag(), config.getDifficulty());
        this.maxFrames = config.getMaxFrames();
        this.config = config;
    }
    /**
     * 处理PREVIEW帧数据
     *
     * @param data PREVIEW帧数据
     * @param camera 相机
     * @param previewWidth 帧宽度
     * @param previewHeight 帧高度
     * @param availableCallback 未使用
     */
    public void onPreviewFrame(byte[] data, Camera camera, int previewWidth, int previewHeight, int availableCallback) {
        if (camera != null) {
            byte[] previewBuffer = obtainPreviewBuffer(camera,previewWidth,previewHeight);
            // The copy lands in the recycled buffer, while the detection below still reads the
            // original data array.
            System.arraycopy(data, 0, previewBuffer, 0, data.length);
            // Frames arriving before startDetect(), after release(), or after a failed build are
            // only buffered, not analysed.
            if (detector != null && context!=null) {
                try {
                    Camera.Size previewSize = camera.getParameters().getPreviewSize();
                    // Produces an RGB frame covering the whole preview, with its size rounded down
                    // to even numbers.
                    Frame croppedFrame = FrameCropper.getInstance().cropFrame(context, data, previewSize, null);
                    if (croppedFrame != null &&
                            croppedFrame.getData() != null) {
                        Frame originFrame = new Frame();
                        originFrame.setData(data);
                        originFrame.setWidth(previewSize.width);
                        originFrame.setHeight(previewSize.height);
                        detector.detect(originFrame, croppedFrame);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * 恢复检测
     */
    public void resumeDetection() {
        if (detector != null) {
            // An existing detector is restarted as it is; a new one is built only if none exists.
            detector.start();
        } else {
            startDetection();
        }
    }
    /**
     * 释放资源
     */
    public void release() {
        if (this.detectListener != null) {
            this.detectListener = null;
        }
        // Nulled without replacement. startDetect() creates a new one, but resumeDetection() alone
        // does not.
        this.detectCallback = null;
        this.previewBuffer = null;
        if (this.detector != null) {
            this.detector.release();
            this.detector = null;
        }
    }

}
