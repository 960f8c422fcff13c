/*
 * Bridges a liveness-detection engine to a VerifyListener and a remote verification service.
 * Engine callbacks are forwarded to the listener on the main thread; onDataReady turns captured
 * face data into DetectImage objects and sends the first image to the identity service, first
 * passing it through the hack-detect service when hackCheck is set, whose score gates the identity
 * call. configure supplies credentials, identity fields, the face list and the listener. Outcomes
 * arrive as onResult codes: 1000 with the identity reply, 1101 to 1105 for failures.
 */
package com.chuanglan.cllc.verify;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.chuanglan.cllc.http.AsyncPostClient;
import com.chuanglan.cllc.util.DetectionUtils;
import com.chuanglan.cllc.http.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyManager
        implements app.liveness.core.callback.DetectCallback {
    private String appId;
    private String appKey;
    private String name;
    private String idNumber;
    private String apiUrl;
    private boolean hackCheck;
    private VerifyListener listener = null;
    /**
     * Owned copy of the faces passed to configure; onFaceScore searches it by id to find an index.
     */
    private ArrayList<app.liveness.sdk.entity.FaceInfo> images = new ArrayList();

    /**
     * The listener is checked again inside the task because, when posted from a worker thread, it
     * runs later and configure may have replaced it by then.
     */
    private void notifyDetected(final int code, final int imageIndex, final com.chuanglan.cllc.model.DetectImage[] images) {
        if (this.listener != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (VerifyManager.this.listener != null) {
                        VerifyManager.this.listener.onDetected(code, imageIndex, images);
                    }
                }
            });
        }
    }

    private void notifyError(final int error, final String msg) {
        if (this.listener != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (VerifyManager.this.listener != null) {
                        VerifyManager.this.listener.onError(error, msg);
                    }
                }
            });
        }
    }

    /**
     * Sends the image as base64 with the app credentials; the response callbacks run on the main
     * thread through HttpCallback's handler, so verifyIdentity is started from there.
     */
    private void checkHack(final com.chuanglan.cllc.model.DetectImage image) {
        Map<String, String> params = new HashMap();
        params.put("appId", appId);
        params.put("appKey", appKey);
        params.put("base64File", com.chuanglan.cllc.util.Base64Util.encode(image.data, 2));
        AsyncPostClient client = new AsyncPostClient("https://api.service.example/open/wool/hack-detect");
        client.post(params, new StringCallback() {
            @Override
            public void onTextSuccess(String text) {
                Log.e("VerifyManager", "----------1---->" + text);
                try {
                    JSONObject JSONObject = new JSONObject(text);
                    // Only the code string 200000 counts as a reply; a missing field or non-JSON
                    // text throws into the catch, which reports 1103.
                    if (JSONObject.getString("code").equals("200000")) {
                        JSONObject data = JSONObject.getJSONObject("data");
                        if (data.has("score")) {
                            double score = data.getDouble("score");
                            // A score up to and including 0.98 goes on with hack 2: 0.98 passes,
                            // while 0.981 ends with 1104 and the data object as text; a missing
                            // score also gives 1104.
                            if (score <= 0.98D) {
                                VerifyManager.this.verifyIdentity(image, 2);
                            } else {
                                VerifyManager.this.listener.onResult(1104, "hack====" + data.toString());
                            }
                        } else {
                            VerifyManager.this.listener.onResult(1104, "hack====" + data.toString());
                        }
                    } else {
                        VerifyManager.this.listener.onResult(1102, "hack====" + JSONObject.getString("message"));
                    }
                } catch (Exception e) {
                    VerifyManager.this.listener.onResult(1103, "hack结果解析失败");
                }
            }

            @Override
            public void onFailure(String error) {
                if (VerifyManager.this.listener != null) {
                    VerifyManager.this.listener.onResult(1101, error);
                }
            }
        });
    }

    /**
     * hack is 2 after a passed hack check and 1 when the check is off; it is added to the reply
     * JSON and prefixed to failure messages.
     */
    private void verifyIdentity(final com.chuanglan.cllc.model.DetectImage image, final int hack) {
        Map<String, String> params = new HashMap();
        params.put("appId", appId);
        params.put("appKey", appKey);
        params.put("name", name);
        params.put("id_number", idNumber);
        params.put("image", com.chuanglan.cllc.util.Base64Util.encode(image.data, 2));
        String url = "https://api.service.example/open/wool/rxzh";
        // Any apiUrl starting with http, which covers https, replaces the default endpoint; null
        // or other values keep the default.
        if ((apiUrl != null) && ((apiUrl.startsWith("https")) || (apiUrl.startsWith("http")))) {
            url = apiUrl;
        }
        final AsyncPostClient client = new AsyncPostClient(url);
        client.post(params, new StringCallback() {
            @Override
            public void onTextSuccess(String text) {
                Log.e("VerifyManager", "----------2---->");
                if (VerifyManager.this.listener != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(text);
                        // Adds the hack field to the service reply; if the reply is not JSON the
                        // text is passed on unchanged.
                        jsonObject.put("hack", hack);
                        text = jsonObject.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    VerifyManager.this.listener.onResult(1000, text);
                }
            }

            @Override
            public void onFailure(String error) {
                if (VerifyManager.this.listener != null) {
                    // hack is concatenated directly, so hack 2 with Bad Response Code gives 2Bad
                    // Response Code.
                    VerifyManager.this.listener.onResult(1105, hack + error);
                }
            }
        });
    }

    /**
     * Runs the task inline when already on the main looper, so calls from that thread stay
     * synchronous; otherwise it is posted to the main queue and runs in posting order.
     */
    private void runOnMainThread(Runnable task) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }

    private void notifyFinish() {
        if (this.listener != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (VerifyManager.this.listener != null) {
                        VerifyManager.this.listener.onFinish();
                    }
                }
            });
        }
    }

    private void notifyStep(final int step) {
        if (this.listener != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (VerifyManager.this.listener != null) {
                        VerifyManager.this.listener.onStep(step);
                    }
                }
            });
        }
    }

    @Override
    public void onFinish() {
        notifyFinish();
    }

    @Override
    public void onStep(int step) {
        notifyStep(step);
    }

    @Override
    public void onNoFace(app.liveness.sdk.entity.FaceInfo faceInfo) {
        notifyDetected(DetectionUtils.mapErrorCode(5001), 1, null);
    }

    @Override
    public void onFaceScore(app.liveness.sdk.entity.FaceInfo faceInfo, float confidence) {
        // Takes the last images entry whose id matches the face id; no match or an empty list
        // leaves 0. For example, ids 3, 7, 3 with face id 3 give index 2.
        int index = 0;
        if ((this.images != null) && (this.images.size() > 0)) {
            for (int i = 0; i < this.images.size(); i++) {
                if (this.images.get(i).getId() == faceInfo.getId()) {
                    index = i;
                }
            }
        }
        notifyDetected(DetectionUtils.mapErrorCode(faceInfo.getId()), index, null);
    }

    @Override
    public void onFaceResult(app.liveness.sdk.entity.FaceInfo faceInfo, app.liveness.sdk.entity.DetectionResult detectionResult, float confidence) {
        // Engine results go to onError with the result's own code and message, not to onResult.
        notifyError(detectionResult.getCode(), detectionResult.getMessage());
    }

    /**
     * Should run before detection callbacks arrive. The images list is cleared and refilled rather
     * than replaced, so later changes to the caller's list do not reach it.
     */
    public void configure(String appId, String appKey, boolean hackCheck, String name, String idNumber, String apiUrl, ArrayList<app.liveness.sdk.entity.FaceInfo> images, VerifyListener listener) {
        this.appId = appId;
        this.appKey = appKey;
        this.hackCheck = hackCheck;
        this.name = name;
        this.idNumber = idNumber;
        this.apiUrl = apiUrl;
        if (this.images.size() != 0) {
            this.images.clear();
        }
        this.images.addAll(images);
        this.listener = listener;
    }

    @Override
    public void onDataReady(app.liveness.sdk.data.FaceData[] faceData) {
        // Wraps each frame's bytes in a DetectImage with its length; faceData must hold at least
        // one entry, since only images[0] is sent.
        final com.chuanglan.cllc.model.DetectImage[] images = new com.chuanglan.cllc.model.DetectImage[faceData.length];
        for (int i = 0; i < faceData.length; i++) {
            com.chuanglan.cllc.model.DetectImage detectImage = new com.chuanglan.cllc.model.DetectImage();
            detectImage.data = faceData[i].getData();
            detectImage.length = faceData[i].getData().length;
            images[i] = detectImage;
        }
        // onDetected with all images is queued before onStart, so the listener sees them in that
        // order; the verification result arrives later through onResult.
        notifyDetected(DetectionUtils.mapErrorCode(-2044447951), 0, images);
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (VerifyManager.this.listener != null) {
                    VerifyManager.this.listener.onStart();
                }
            }
        });
        if (hackCheck) {
            checkHack(images[0]);
        } else {
            verifyIdentity(images[0], 1);
        }
    }
}
