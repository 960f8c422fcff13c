package app.liveness.sdk.callback;

import app.liveness.sdk.data.FaceData;
import app.liveness.sdk.entity.DetectionResult;
import app.liveness.sdk.entity.FaceInfo;

/**
 * 活体检测回调
 */
public interface DetectCallback {
    /** 开始第一个动作 */
    void onMotionStart(FaceInfo faceInfo);

    /** 切换到下一个动作，faceArea 为上一帧人脸框面积（相对画面） */
    void onMotionChanged(FaceInfo faceInfo, float faceArea);

    /** 当前动作超时 */
    void onTimeout();

    /** 检测重置：0 无脸，1 多脸 */
    void onReset(int reason);

    /** 当前帧未通过 */
    void onDetectFailed(FaceInfo faceInfo, DetectionResult result, float faceArea);

    /** 全部动作通过 */
    void onSuccess(FaceData[] results);
}
