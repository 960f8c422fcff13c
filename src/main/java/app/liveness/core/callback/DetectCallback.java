/*
 * Bridges the detector's callback to a second set of methods: implementers write only the six
 * abstract ones, and each default override forwards its arguments. The pairing is fixed: motion
 * start goes to onNoFace, a motion change goes to onFaceScore with the face area passed as the
 * confidence, timeout goes to onFinish, and the reset reason goes to onStep. A failed frame goes
 * to onFaceResult and success goes to onDataReady.
 */
package app.liveness.core.callback;

import app.liveness.sdk.data.FaceData;
import app.liveness.sdk.entity.DetectionResult;
import app.liveness.sdk.entity.FaceInfo;

/**
 * The detector's callback under the names the verify side implements: each detector event is
 * handed on to the method of the same signature.
 */
public interface DetectCallback extends app.liveness.sdk.callback.DetectCallback {
    void onFinish();

    void onStep(int step);

    void onNoFace(FaceInfo faceInfo);

    void onFaceScore(FaceInfo faceInfo, float confidence);

    void onFaceResult(FaceInfo faceInfo, DetectionResult detectionResult, float confidence);

    void onDataReady(FaceData[] faceData);

    @Override
    default void onMotionStart(FaceInfo faceInfo) {
        onNoFace(faceInfo);
    }

    @Override
    default void onMotionChanged(FaceInfo faceInfo, float faceArea) {
        onFaceScore(faceInfo, faceArea);
    }

    @Override
    default void onTimeout() {
        onFinish();
    }

    @Override
    default void onReset(int reason) {
        onStep(reason);
    }

    @Override
    default void onDetectFailed(FaceInfo faceInfo, DetectionResult result, float faceArea) {
        onFaceResult(faceInfo, result, faceArea);
    }

    @Override
    default void onSuccess(FaceData[] results) {
        onDataReady(results);
    }
}
