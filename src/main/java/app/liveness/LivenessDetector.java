/*
 * Runs a frame-by-frame face liveness check against a list of requested motions, and start() puts
 * a facing-the-screen step at the front of that list. Each detect() call turns the incoming YUV or
 * RGBA frame into a bitmap and passes it to checkFace. checkFace rejects frames with no face,
 * several faces, the wrong distance or landmarks near the edge, then hands over to checkPose.
 * checkPose checks brightness, feeds the head pose model and dispatches to the check for the
 * current motion. Passing checks store an encoded image in motionResults, and OK or NEXT advances
 * currentIndex; after the last motion, notifyResults sends the images to the DetectCallback. The
 * model wrappers, input buffers and output arrays are created once in the constructor and reused
 * for every frame.
 */
package app.liveness;

import app.liveness.sdk.entity.DetectMode;
import app.liveness.sdk.log.DetectionLog;
import app.liveness.sdk.log.LogManager;
import app.liveness.sdk.data.Frame;
import app.liveness.sdk.data.FaceData;
import app.liveness.sdk.entity.DetectionConfig;
import app.liveness.sdk.entity.DetectionResult;
import app.liveness.sdk.entity.FaceInfo;
import app.liveness.sdk.callback.DetectCallback;
import app.liveness.sdk.util.BitmapUtil;
import app.liveness.sdk.util.Logger;
import app.liveness.sdk.util.DisplayUtil;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;

import cn.linkface.liveness.transformation.AffineJNI;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.tensorflow.liteliveness.c;

/**
 * Holds per-session state (currentIndex, blink flags, motionResults, startTime) that start()
 * resets and detect() advances, so one instance tracks one session at a time.
 */
public class LivenessDetector {

    private static final String TAG = "a";
    // 人脸模型
    private c faceModel;
    // 姿态模型
    private c headPoseModel;
    // 眨眼睛模型
    private c eyeModel;
    private Context context;
    private ArrayList<FaceInfo> motionSequence;
    private DetectCallback listener;
    private DetectionConfig config;
    /**
     * Only notifyResults reads this; SINGLE_IMAGE makes it return just the NO_POSE image.
     */
    private DetectMode mode;
    // 模糊检测阈值
    private static double blurThreshold = 6.0;

    /**
     * Rejects a null or empty motion list, a null config or mode, and a timeout of zero or less.
     * It then loads the three model assets and throws IllegalArgumentException if any of them
     * fails to load. The face output arrays are registered under keys 0 to 3 in faceOutputs and
     * read back through the same array objects by checkFace, so they must not be replaced.
     */
    private LivenessDetector(Context context,
                                     ArrayList<FaceInfo> motionSequence,
                                     DetectionConfig config,
                                     int timeout,
                                     DetectMode mode) {
        this.context = context;
        if (null == motionSequence || motionSequence.size() == 0
                || null == config
                || timeout <= 0
                || null == mode) {
            throw new IllegalArgumentException("检测参数错误");
        }
        this.motionSequence = motionSequence;
        this.config = config;
        this.timeoutSeconds = timeout;
        this.mode = mode;
        // 初始化人脸模型
        MappedByteBuffer faceModel = loadModel(context, "live_face.model");
        if (null == faceModel) {
            throw new IllegalArgumentException("模型初始化失败");
        }
        this.faceModel = new c(faceModel, 1);
        // The four output arrays are fields because checkFace passes these same arrays directly to
        // AffineJNI.precessDetections after each call on faceModel.
        faceBoxBuffer = new float[360 * 6];
        faceLandmarkBuffer = new float[3780 * 6];
        facePoseBuffer = new float[180 * 6];
        faceScoreBuffer = new float[360 * 6];
        faceOutputs.put(0, faceBoxBuffer);
        faceOutputs.put(1, faceLandmarkBuffer);
        faceOutputs.put(2, facePoseBuffer);
        faceOutputs.put(3, faceScoreBuffer);
        // Holds 160 × 160 pixels × 3 channels × 4 bytes per float = 307200 bytes, and floats are
        // written in the platform's byte order.
        faceInputBuffer = ByteBuffer.allocateDirect(4 * 160 * 160 * 3);
        faceInputBuffer.order(ByteOrder.nativeOrder());
        // 初始化姿态模型
        initHeadPoseModel();
        // 初始化睁闭眼模型
        initEyeModel();
    }

    /**
     * 模型检测
     *
     * @param rgbaFrame  视频帧rgba
     * @param rgbaBitmap 视频帧bitmap
     * @param faceInfo   动作类型
     * @return 检测结果
     */
    private DetectionResult checkFace(Frame rgbaFrame, Bitmap rgbaBitmap, FaceInfo faceInfo) {
        // Returns the first failing check in this order: models released, no face, several faces,
        // eyes too far apart, too close together, landmarks near the edge; otherwise it returns
        // whatever checkPose decides.
        DetectionResult result = DetectionResult.OK;
        if (null == faceModel) {
            Log.e(TAG, "sdk init error.");
            result = DetectionResult.SDK_INIT_ERROR;
        } else {
            // Scaled to exactly 160 × 160 because fillFaceBuffer walks a fixed 160 by 160 loop
            // over facePixels.
            fillFaceBuffer(BitmapUtil.scale(rgbaBitmap, 160, 160));
            // 检测
            faceModel.a(new Object[]{faceInputBuffer}, faceOutputs);
            // 重新组织数据
            float[] detect_bbox = AffineJNI.precessDetections(
                    2, 540, 0.2f,
                    faceBoxBuffer,
                    faceLandmarkBuffer,
                    facePoseBuffer,
                    faceScoreBuffer);
            // Index 1 of the processed array must be strictly above 0.99; 0.99 itself counts as
            // NO_FACE.
            if (!(detect_bbox[1] > 0.99f)) {
                // 无脸
                Logger.log("no face");
                result = DetectionResult.NO_FACE;
            } else {
                // Each detection occupies 49 floats, so a 98-float array gives 2 detections and
                // MORE_THAN_ONE_FACE, while 49 floats give 1.
                int detect_num = detect_bbox.length / 49;
                if (detect_num > 1) {
                    Logger.log("more than one face");
                    // 多脸
                    result = DetectionResult.MORE_THAN_ONE_FACE;
                } else {
                    // Only a 4-float result is used. checkPose reads it as left, top, right,
                    // bottom, scaling indices 0 and 2 by the width and 1 and 3 by the height. Any
                    // other result is reported as NO_FACE.
                    float[] pose_bbox = AffineJNI.headPoseEstimationProcess(detect_bbox, 1);
                    if (null != pose_bbox && pose_bbox.length == 4) {
                        // Box width times box height in the same units as the box. A box from 0.25
                        // to 0.75 across and 0.2 to 0.8 down gives 0.5 × 0.6 = 0.3. It is reported
                        // to the listener in onMotionChanged and onDetectFailed.
                        faceArea = (pose_bbox[2] - pose_bbox[0]) * (pose_bbox[3] - pose_bbox[1]);
                        // 屏幕宽度单位转换
                        final int dp = DisplayUtil.pxToDp(context, context.getResources().getDisplayMetrics().widthPixels);
                        // Each eye x is the mean of three landmark values, and their difference is
                        // multiplied by the screen width in dp. On a 360 dp screen a difference of
                        // 0.3 gives 108, inside the band; 0.45 gives 162 and LARGE_EYE_SPACING.
                        // Both bounds are strict, so 70 and 140 themselves pass.
                        float leftEyeX = (detect_bbox[19] + detect_bbox[21] + detect_bbox[39]) / 3f;
                        float rightEyeX = (detect_bbox[23] + detect_bbox[25] + detect_bbox[41]) / 3f;
                        float eyeSpacing = dp * (rightEyeX - leftEyeX);
                        if (eyeSpacing > largeEyeSpacing) {
                            // 人脸距离屏幕过近
                            result = DetectionResult.LARGE_EYE_SPACING;
                        } else if (eyeSpacing < smallEyeSpacing) {
                            // 人脸距离屏幕过远
                            result = DetectionResult.SMALL_EYE_SPACING;
                        } else if (!isFaceValid(detect_bbox)) {
                            // 关键点靠近图像边缘
                            result = DetectionResult.PART_OF_FACE;
                        } else {
                            // Only a frame that passes every distance and framing test reaches the
                            // brightness, pose and motion checks.
                            result = checkPose(rgbaFrame, rgbaBitmap, faceInfo, detect_bbox, pose_bbox);
                        }
                    } else {
                        Logger.log("model no results");
                        result = DetectionResult.NO_FACE;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Crops the pose box out of the frame bitmap, scaling it by the bitmap size. Box [0.25, 0.2,
     * 0.75, 0.8] on 640 × 480 gives left 160, top 96 and a 320 × 288 crop. The crop's mean gray
     * level must lie from 40 to 250 inclusive.
     */
    private DetectionResult checkPose(Frame videoFrame, Bitmap videoBitmap, FaceInfo faceInfo, float[] detectionBox, float[] poseBox) {
        int width = videoBitmap.getWidth();
        int height = videoBitmap.getHeight();
        int left = (int) (poseBox[0] * width);
        int top = (int) (poseBox[1] * height);
        float clipWidth = poseBox[2] * width - poseBox[0] * width;
        float clipHeight = poseBox[3] * height - poseBox[1] * height;
        Bitmap headPoseBitmap = Bitmap.createBitmap(videoBitmap, left, top, (int) clipWidth, (int) clipHeight);
        byte[] headPoseGray = BitmapUtil.toGray(headPoseBitmap);
        long gray = BitmapUtil.averageBrightness(headPoseGray, headPoseBitmap.getWidth(), headPoseBitmap.getHeight());
        DetectionResult result = DetectionResult.OK;
        if (gray < 40) {
            result = DetectionResult.BACKGROUND_TOO_DARK;
        } else if (gray > 250) {
            result = DetectionResult.BACKGROUND_TOO_BRIGHT;
        } else {
            // headPoseModel.a is called with headPoseOutputs before the switch, and headPose is
            // the array registered there, so each motion check below reads values tied to this
            // frame.
            fillHeadPoseBuffer(BitmapUtil.scale(headPoseBitmap, 64, 64));
            headPoseModel.a(new Object[]{headPoseInputBuffer}, headPoseOutputs);
            switch (faceInfo) {
                case SHAKE_HEAD:
                    result = checkShakeHead(videoFrame, videoBitmap, faceInfo, detectionBox);
                    break;
                case OPEN_MOUTH:
                    result = checkOpenMouth(videoFrame, videoBitmap, faceInfo, detectionBox);
                    break;
                case BLINK:
                    result = checkBlink(videoFrame, headPoseBitmap, videoBitmap, detectionBox);
                    break;
                case NO_POSE:
                    result = checkNoPose(detectionBox, videoFrame, videoBitmap, headPoseBitmap);
                    break;
                case NOD_HEAD:
                    result = checkNodHead(videoFrame, videoBitmap, faceInfo, detectionBox);
                    break;
                // Any motion not listed here is skipped by returning NEXT, which detect treats
                // like OK.
                default:
                    result = DetectionResult.NEXT;
                    break;
            }
        }
        return result;
    }

    /**
     * Completes over several frames. rightBlinkDone is set on a frame where both eyes' second
     * output (logged as 闭) exceeds the eye threshold. leftBlinkDone is set on a frame where both
     * eyes' first output (logged as 开) does and the head crop is sharp; that frame also stores the
     * BLINK image. BLINK_ERROR is returned until both flags are set, and unlike the other checks
     * this one never returns NEXT.
     */
    private DetectionResult checkBlink(Frame videoFrame, Bitmap headPoseBitmap, Bitmap videoBitmap, float[] detectionBox) {
        DetectionResult result;
        // The head must face the screen: the first pose value within 15 of 8 and the second within
        // 15 of -5. A first value of 25 differs by 17 and fails. A difference of exactly 15 passes
        // here but fails in checkNoPose, which uses a strict bound.
        if (Math.abs(headPose[0][0] - 8f) > 15f || Math.abs(headPose[0][1] + 5f) > 15f) {
            result = DetectionResult.FACING_THE_SCREEN_ERROR;
        } else {
            int width = videoBitmap.getWidth();
            int height = videoBitmap.getHeight();
            // Left eye box: width is 1.2 times the span from landmark 7 to 11, height is 1.6 times
            // the span from 10 to 40, and the box is centered on point (39, 40). On a 640-pixel
            // width, a 0.1 span gives 76.8, truncated to 76. A center at 0.4 puts the left edge at
            // 256 − 38.4 = 217.
            double rX1 = ((detectionBox[11] - detectionBox[7]) * width) * 1.2;
            double rY1 = ((detectionBox[40] - detectionBox[10]) * height) * 1.6;
            int rCX1 = (int) (detectionBox[39] * width - rX1 / 2f);
            int rCY1 = (int) (detectionBox[40] * height - rY1 / 2f);
            Bitmap leftEyeBitmap = Bitmap.createBitmap(
                    videoBitmap, rCX1, rCY1,
                    (int) rX1, (int) rY1);
            fillEyeBuffer(BitmapUtil.scale(leftEyeBitmap, 64, 64));
            eyeModel.a(new Object[]{eyeInputBuffer}, eyeOutputs);
            // eyeOpenness holds the left eye's outputs here. Once a stage is done, the left eye's
            // matching output rising above the threshold again rejects the frame.
            if ((leftBlinkDone && eyeOpenness[0][0] > config.getEyeThreshold())
                    || (rightBlinkDone && eyeOpenness[0][1] > config.getEyeThreshold())) {
                // 在闭眼状态下不能重复闭眼
                result = DetectionResult.BLINK_ERROR;
            } else {
                // 左睁右闭
                float[][] eyes = new float[1][2];
                // The left eye's values are copied out because the next eyeModel call writes the
                // right eye's values into the same eyeOpenness array.
                for (int i = 0; i < eyeOpenness.length; i++) {
                    System.arraycopy(eyeOpenness[i], 0, eyes[i], 0, eyeOpenness[i].length);
                }
                Logger.log("left eyes open value：" + eyes[0][0]
                        + " right eyes close value：" + eyes[0][1]
                        + " threshold value: " + config.getEyeThreshold());
                detectionLog.setLeftEyeInfo("开：" + eyes[0][0] + "|闭：" + eyes[0][1]);
                // 保存图片以及位置
                detectionLog.setLeftEyeImage(leftEyeBitmap);
                detectionLog.setLeftEyeRect(new Rect(rCX1, rCY1, (int) rX1, (int) rY1));
                double rX2 = ((detectionBox[17] - detectionBox[13]) * width) * 1.2;
                double rY2 = ((detectionBox[42] - detectionBox[16]) * height) * 1.6;
                int rCX2 = (int) (detectionBox[41] * width - rX2 / 2f);
                int rCY2 = (int) (detectionBox[42] * height - rY2 / 2f);
                Bitmap rightClip = Bitmap.createBitmap(videoBitmap, rCX2, rCY2, (int) rX2, (int) rY2);
                Bitmap rightEyeBitmap = BitmapUtil.scale(rightClip, 64, 64);
                fillEyeBuffer(rightEyeBitmap);
                eyeModel.a(new Object[]{eyeInputBuffer}, eyeOutputs);
                // This is the shared eyeOpenness array itself, not a copy, so it holds the right
                // eye's values only until the next eye model call.
                float[][] rightEyes = eyeOpenness;
                Logger.log("right eyes open value：" + rightEyes[0][0]
                        + " right eyes close value：" + rightEyes[0][1]
                        + " threshold value: " + config.getEyeThreshold());
                detectionLog.setRightEyeInfo("开：" + rightEyes[0][0] + "|闭：" + rightEyes[0][1]);
                // 保存图片以及位置
                detectionLog.setRightEyeImage(rightEyeBitmap);
                detectionLog.setRightEyeRect(new Rect(rCX2, rCY2, (int) rX2, (int) rY2));
                // 睁闭眼条件
                if (rightEyes[0][1] > config.getEyeThreshold() && eyes[0][1] > config.getEyeThreshold()) {
                    rightBlinkDone = true;
                }
                if (rightEyes[0][0] > config.getEyeThreshold() && eyes[0][0] > config.getEyeThreshold()) {
                    // The blur check uses the head crop. A blurred frame neither stores the image
                    // nor sets leftBlinkDone, so the condition is tried again on later frames.
                    if (!isBlurred(headPoseBitmap, FaceInfo.BLINK)) {
                        saveMotionResult(videoFrame, videoBitmap, FaceInfo.BLINK);
                        leftBlinkDone = true;
                    }
                }
                result = leftBlinkDone && rightBlinkDone ? DetectionResult.OK : DetectionResult.BLINK_ERROR;
            }
        }
        return result;
    }

    /**
     * Passes only when no NO_POSE image is stored yet, the head faces the screen, the mouth degree
     * is not above the eye threshold, both eyes' first output is above the eye threshold and the
     * head crop is not blurred. detect sets the NO_POSE entry to null after a no-face or
     * multi-face frame, so this check runs again instead of returning NEXT.
     */
    private DetectionResult checkNoPose(float[] detectionBox, Frame videoFrame, Bitmap videoBitmap, Bitmap headPoseBitmap) {
        DetectionResult result;
        if (null != motionResults.get(FaceInfo.NO_POSE)) {
            result = DetectionResult.NEXT;
        } else if (Math.abs(headPose[0][0] - 8f) < 15f && Math.abs(headPose[0][1] + 5f) < 15f) {
            // Landmark floats 7 through 48 form the mouth input; checkOpenMouth uses the same
            // slice.
            float[] mouthDetect = new float[42];
            System.arraycopy(detectionBox, 7, mouthDetect, 0, mouthDetect.length);
            float mouthValue = AffineJNI.getOpenMouthDegrees(mouthDetect);
            if (mouthValue > config.getEyeThreshold()) {
                result = DetectionResult.FACING_THE_SCREEN_ERROR;
            } else {
                int width = videoBitmap.getWidth();
                int height = videoBitmap.getHeight();
                double rX1 = ((detectionBox[11] - detectionBox[7]) * width) * 1.2;
                double rY1 = ((detectionBox[40] - detectionBox[10]) * height) * 1.6;
                int rCX1 = (int) (detectionBox[39] * width - rX1 / 2f);
                int rCY1 = (int) (detectionBox[40] * height - rY1 / 2f);
                Bitmap leftClip = Bitmap.createBitmap(videoBitmap, rCX1, rCY1, (int) rX1, (int) rY1);
                Bitmap leftEyeBitmap = BitmapUtil.scale(leftClip, 64, 64);
                fillEyeBuffer(leftEyeBitmap);
                eyeModel.a(new Object[]{eyeInputBuffer}, eyeOutputs);
                // A left eye at or below the threshold fails at once, before the right eye is
                // cropped.
                if (eyeOpenness[0][0] <= config.getEyeThreshold()) {
                    result = DetectionResult.BLINK_FACING_THE_SCREEN_ERROR;
                } else {
                    Logger.logWithTag("zhangsan", "left:" + eyeOpenness[0][0]);
                    double rX2 = ((detectionBox[17] - detectionBox[13]) * width) * 1.2;
                    double rY2 = ((detectionBox[42] - detectionBox[16]) * height) * 1.6;
                    int rCX2 = (int) (detectionBox[41] * width - rX2 / 2f);
                    int rCY2 = (int) (detectionBox[42] * height - rY2 / 2f);
                    Bitmap rightClip = Bitmap.createBitmap(videoBitmap, rCX2, rCY2, (int) rX2, (int) rY2);
                    Bitmap rightEyeBitmap = BitmapUtil.scale(rightClip, 64, 64);
                    fillEyeBuffer(rightEyeBitmap);
                    eyeModel.a(new Object[]{eyeInputBuffer}, eyeOutputs);
                    // eyeOpenness now holds the right eye's values, written by the call just
                    // above.
                    if (eyeOpenness[0][0] > config.getEyeThreshold()) {
                        if (!isBlurred(headPoseBitmap, FaceInfo.NO_POSE)) {
                            saveMotionResult(videoFrame, videoBitmap, FaceInfo.NO_POSE);
                            result = DetectionResult.OK;
                        } else {
                            result = DetectionResult.CLIP_IMAGE_BLUR;
                        }
                    } else {
                        result = DetectionResult.BLINK_FACING_THE_SCREEN_ERROR;
                    }
                }
            }
        } else {
            result = DetectionResult.FACING_THE_SCREEN_ERROR;
        }
        return result;
    }

    /**
     * Returns NEXT when an OPEN_MOUTH image is already stored. Otherwise
     * AffineJNI.newOpenMouthDetection decides, using landmark floats 7 to 48 and the configured
     * threshold. A pass also needs the whole frame bitmap, not the head crop, to pass isBlurred.
     */
    private DetectionResult checkOpenMouth(Frame videoFrame, Bitmap videoBitmap, FaceInfo faceInfo, float[] detectionBox) {
        DetectionResult result;
        if (null != motionResults.get(FaceInfo.OPEN_MOUTH)) {
            result = DetectionResult.NEXT;
        } else {
            // Computes a value for the log only. It divides the squared distance between (33,34)
            // and (37,38) by the squared distance between (45,46) and (47,48), and the added 1e-10
            // keeps the division finite if the second pair coincides. A vertical gap of 0.05 and a
            // horizontal gap of 0.1 give 0.0025 / 0.01 = 0.25.
            if (Logger.isEnabled()) {
                float x1 = detectionBox[45];
                float y1 = detectionBox[46];
                float x2 = detectionBox[47];
                float y2 = detectionBox[48];
                float x3 = detectionBox[33];
                float y3 = detectionBox[34];
                float x4 = detectionBox[37];
                float y4 = detectionBox[38];
                float vX = x3 - x4;
                float vY = y3 - y4;
                float hX = x1 - x2;
                float hY = y1 - y2;
                double mouthRatio = (vX * vX + vY * vY) / (hX * hX + hY * hY + 1.0e-10);
                Logger.log("open mouth value：" + mouthRatio + " threshold value: " + config.getOpenMouthThreshold());
            }
            float[] mouthDetect = new float[42];
            System.arraycopy(detectionBox, 7, mouthDetect, 0, mouthDetect.length);
            boolean isOpenMouth = AffineJNI.newOpenMouthDetection(mouthDetect, config.getOpenMouthThreshold());
            detectionLog.setOpenMouthInfo(isOpenMouth + "阈值：" + config.getOpenMouthThreshold());
            if (!isOpenMouth) {
                result = DetectionResult.OPEN_MOUTH_ERROR;
            } else {
                if (!isBlurred(videoBitmap, faceInfo)) {
                    saveMotionResult(videoFrame, videoBitmap, FaceInfo.OPEN_MOUTH);
                    result = DetectionResult.OK;
                } else {
                    result = DetectionResult.CLIP_IMAGE_BLUR;
                }
            }
        }
        return result;
    }

    /**
     * Passes all three current pose values and the nod threshold to AffineJNI.newNodHeadDetection,
     * whose state start() resets; only the second value is logged. A pass stores the image if the
     * whole frame bitmap is not blurred.
     */
    private DetectionResult checkNodHead(Frame videoFrame, Bitmap videoBitmap, FaceInfo faceInfo, float[] detectionBox) {
        DetectionResult result;
        if (null != motionResults.get(FaceInfo.NOD_HEAD)) {
            result = DetectionResult.NEXT;
        } else {
            boolean isNodHead = AffineJNI.newNodHeadDetection(headPose[0], config.getNodHeadThreshold());
            Logger.log("nod head value：" + headPose[0][1] + " threshold value：" + config.getNodHeadThreshold());
            detectionLog.setNodHeadInfo(headPose[0][1] + "阈值：" + config.getNodHeadThreshold());
            if (!isNodHead) {
                result = DetectionResult.NOD_HEAD_ERROR;
            } else {
                if (!isBlurred(videoBitmap, faceInfo)) {
                    saveMotionResult(videoFrame, videoBitmap, FaceInfo.NOD_HEAD);
                    result = DetectionResult.OK;
                } else {
                    result = DetectionResult.CLIP_IMAGE_BLUR;
                }
            }
        }
        return result;
    }

    /**
     * Like checkNodHead, but it calls newShakeHeadDetection with the shake threshold and logs the
     * first pose value.
     */
    private DetectionResult checkShakeHead(Frame videoFrame, Bitmap videoBitmap, FaceInfo faceInfo, float[] detectionBox) {
        DetectionResult result;
        if (null != motionResults.get(FaceInfo.SHAKE_HEAD)) {
            result = DetectionResult.NEXT;
        } else {
            boolean isShakeHead = AffineJNI.newShakeHeadDetection(headPose[0], config.getShakeHeadThreshold());
            detectionLog.setShakeHeadInfo(headPose[0][0] + "阈值：" + config.getShakeHeadThreshold());
            Logger.log("shake head：" + headPose[0][0] + " threshold value ：" + config.getShakeHeadThreshold());
            if (!isShakeHead) {
                result = DetectionResult.SHAKE_HEAD_ERROR;
            } else {
                if (!isBlurred(videoBitmap, faceInfo)) {
                    saveMotionResult(videoFrame, videoBitmap, FaceInfo.SHAKE_HEAD);
                    result = DetectionResult.OK;
                } else {
                    result = DetectionResult.CLIP_IMAGE_BLUR;
                }
            }
        }
        return result;
    }

    /**
     * Registers a 1 × 3 headPose array as output 0; the motion checks read headPose[0][0] and
     * headPose[0][1]. The input buffer holds 64 × 64 × 3 floats, which is 49152 bytes.
     */
    private void initHeadPoseModel() {
        MappedByteBuffer poseModel = loadModel(context, "live_head_pose.model");
        if (null == poseModel) {
            throw new IllegalArgumentException("姿态模型初始化失败");
        }
        headPose = new float[1][3];
        headPoseOutputs.put(0, headPose);
        headPoseModel = new c(poseModel, 2);
        headPoseInputBuffer = ByteBuffer.allocateDirect(4 * 64 * 64 * 3);
        headPoseInputBuffer.order(ByteOrder.nativeOrder());
    }

    /**
     * Same layout for the eye model, with a 1 × 2 eyeOpenness output whose two values the blink
     * and facing checks compare with the eye threshold.
     */
    private void initEyeModel() {
        MappedByteBuffer eyeModel = loadModel(context, "live_eye_pose.model");
        if (null == eyeModel) {
            throw new IllegalArgumentException("眨眼模型初始化失败");
        }
        this.eyeModel = new c(eyeModel, 3);
        eyeOpenness = new float[1][2];
        eyeOutputs.put(0, eyeOpenness);
        eyeInputBuffer = ByteBuffer.allocateDirect(4 * 64 * 64 * 3);
        eyeInputBuffer.order(ByteOrder.nativeOrder());
    }

    /**
     * Each fill method skips all work when its buffer is null; release() nulls the face and pose
     * buffers.
     */
    private ByteBuffer faceInputBuffer = null;
    private ByteBuffer headPoseInputBuffer = null;
    private ByteBuffer eyeInputBuffer = null;

    // 超时时间设置
    private int timeoutSeconds = -1;

    /**
     * One encoded image per motion, kept in insertion order, which is the order notifyResults
     * reports; null until the first start().
     */
    private LinkedHashMap<FaceInfo, FaceData> motionResults;
    /**
     * Position in motionSequence of the motion being checked; once it reaches
     * motionSequence.size(), detect ignores frames.
     */
    private int currentIndex;
    /**
     * Reset by start() and on each motion change, so the timeout applies to each motion separately
     * rather than to the whole sequence.
     */
    private long startTime = 0;

    /**
     * Set only once a pose box is found; detect resets it to 0 each frame, so earlier failures
     * report 0.
     */
    private float faceArea = 0.0f;

    private float[] faceBoxBuffer = null, faceLandmarkBuffer = null, facePoseBuffer = null, faceScoreBuffer = null;
    private float[][] headPose = null;
    private float[][] eyeOpenness = null;
    /**
     * Scratch arrays sized to the fixed model inputs; every caller scales the bitmap to 160 × 160
     * or 64 × 64 before filling.
     */
    private int[] facePixels = new int[160 * 160];
    private int[] headPosePixels = new int[64 * 64];
    private int[] eyePixels = new int[64 * 64];
    private DetectionLog detectionLog;
    private HashMap<Integer, Object> faceOutputs = new HashMap<>();
    private HashMap<Integer, Object> headPoseOutputs = new HashMap<>();
    private HashMap<Integer, Object> eyeOutputs = new HashMap<>();

    /**
     * Blink progress across frames, set in checkBlink and cleared only by start().
     */
    private boolean leftBlinkDone = false;
    private boolean rightBlinkDone = false;

    // 清晰度历史记录
    private List<Double> blurHistory = new ArrayList<>(3);
    // 眼距范围
    private static int smallEyeSpacing = 70;
    /**
     * Together with smallEyeSpacing, bounds the eye spacing in dp that checkFace accepts. Both are
     * static, so they are shared by every instance.
     */
    private static int largeEyeSpacing = 140;

    /**
     * A timeout of zero or less disables this check, although the constructor rejects such values.
     * With 10 seconds, the motion times out once more than 10000 ms have passed since startTime.
     */
    private boolean isTimeout() {
        if (timeoutSeconds > 0 && (System.currentTimeMillis() - startTime) > (timeoutSeconds * 1000)) {
            return true;
        }
        return false;
    }

    /**
     * 加载本地模型
     *
     * @param context  上下文
     * @param fileName 文件名
     * @return MappedByteBuffer
     */
    private MappedByteBuffer loadModel(Context context, String fileName) {
        // Maps the asset's byte range read-only, starting at the asset's start offset within the
        // package file. openFd works only for assets stored uncompressed; any IOException yields
        // null, which every caller turns into IllegalArgumentException.
        MappedByteBuffer modelByteBuffer = null;
        try {
            AssetFileDescriptor fileDescriptor = context.getAssets().openFd(fileName);
            FileInputStream inputStream = new FileInputStream(fileDescriptor.getFileDescriptor());
            FileChannel fileChannel = inputStream.getChannel();
            long startOffset = fileDescriptor.getStartOffset();
            long declaredLength = fileDescriptor.getDeclaredLength();
            modelByteBuffer = fileChannel.map(FileChannel.MapMode.READ_ONLY, startOffset, declaredLength);
            byte[] dst = new byte[modelByteBuffer.remaining()];
            modelByteBuffer.get(dst, 0, dst.length);
        } catch (IOException e) {
            Log.e(TAG, "no model file");
            modelByteBuffer = null;
        }
        return modelByteBuffer;
    }

    /**
     * Writes red, green and blue as three floats per pixel, each mapped to (v − 127.5) / 127.5, so
     * 0 becomes −1, 255 becomes 1 and 128 becomes about 0.004. Rewinding first makes each call
     * overwrite the buffer from the start. Alpha is dropped.
     */
    private void fillFaceBuffer(Bitmap image) {
        if (faceInputBuffer != null) {
            faceInputBuffer.rewind();
            image.getPixels(facePixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
            float R = 127.5f, G = 127.5f, B = 127.5f;
            float pR = 127.5f, pG = 127.5f, pB = 127.5f;
            int idx = 0;
            for (int h = 0; h < 160; h++) {
                for (int w = 0; w < 160; w++) {
                    int rgb = facePixels[idx++];
                    float r = ((float) ((rgb >> 16) & 0xFF) - R) / pR;
                    float g = ((float) ((rgb >> 8) & 0xFF) - G) / pG;
                    float b = ((float) (rgb & 0xFF) - B) / pB;
                    faceInputBuffer.putFloat(r);
                    faceInputBuffer.putFloat(g);
                    faceInputBuffer.putFloat(b);
                }
            }
        }
    }

    /**
     * Same layout as fillFaceBuffer on a 64 × 64 image, but with offset 0 and scale 1, so the
     * channels stay between 0 and 255 as floats.
     */
    private void fillHeadPoseBuffer(Bitmap image) {
        if (headPoseInputBuffer != null) {
            headPoseInputBuffer.rewind();
            image.getPixels(headPosePixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
            float R = 0.0f, G = 0.0f, B = 0.0f;
            float pR = 1.0f, pG = 1.0f, pB = 1.0f;
            int idx = 0;
            for (int h = 0; h < 64; h++) {
                for (int w = 0; w < 64; w++) {
                    int rgb = headPosePixels[idx++];
                    float r = ((float) ((rgb >> 16) & 0xFF) - R) / pR;
                    float g = ((float) ((rgb >> 8) & 0xFF) - G) / pG;
                    float b = ((float) (rgb & 0xFF) - B) / pB;
                    headPoseInputBuffer.putFloat(r);
                    headPoseInputBuffer.putFloat(g);
                    headPoseInputBuffer.putFloat(b);
                }
            }
        }
    }

    /**
     * Same as fillHeadPoseBuffer but for eyeInputBuffer. checkBlink and checkNoPose call it once
     * per eye on the same frame, so each call overwrites the previous eye.
     */
    private void fillEyeBuffer(Bitmap image) {
        if (eyeInputBuffer != null) {
            eyeInputBuffer.rewind();
            image.getPixels(eyePixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
            float R = 0.0f, G = 0.0f, B = 0.0f;
            float pR = 1.0f, pG = 1.0f, pB = 1.0f;
            int idx = 0;
            for (int h = 0; h < 64; h++) {
                for (int w = 0; w < 64; w++) {
                    int rgb = eyePixels[idx++];
                    float r = ((float) ((rgb >> 16) & 0xFF) - R) / pR;
                    float g = ((float) ((rgb >> 8) & 0xFF) - G) / pG;
                    float b = ((float) (rgb & 0xFF) - B) / pB;
                    eyeInputBuffer.putFloat(r);
                    eyeInputBuffer.putFloat(g);
                    eyeInputBuffer.putFloat(b);
                }
            }
        }
    }

    /**
     * Rejects anything shorter than one 49-float detection, then requires the landmark pairs at
     * 19–20, 25–26 and 37–38 to lie within [0.02, 0.95]. A value of 0.96 at index 25 returns
     * false, and checkFace reports PART_OF_FACE.
     */
    private boolean isFaceValid(float[] faceBox) {
        if (faceBox == null) { return false;}
        if (faceBox.length < 49) { return false;}

        // 关键点坐标不能靠近图像边缘
        float nose_thresh = 0.02f;
        if (faceBox[19] < nose_thresh) {return false;}
        if (faceBox[19] > 0.95f) {return false;}
        if (faceBox[20] < nose_thresh) {return false;}
        if (faceBox[20] > 0.95f) {return false;}

        if (faceBox[25] < nose_thresh) {return false;}
        if (faceBox[25] > 0.95f) {return false;}
        if (faceBox[26] < nose_thresh) {return false;}
        if (faceBox[26] > 0.95f) {return false;}

        if (faceBox[37] < nose_thresh) {return false;}
        if (faceBox[37] > 0.95f) {return false;}
        if (faceBox[38] < nose_thresh) {return false;}
        if (faceBox[38] > 0.95f) {return false;}
        return true;
    }

    /**
     * 计算清晰度
     *
     * @return 清晰度
     */
    private double computeBlur(Bitmap clipBitmap) {
        // Converts the bitmap to gray bytes and passes them with its size to
        // AffineJNI.blurDetection; isBlurred treats larger results as more blurred.
        return AffineJNI.blurDetection(BitmapUtil.toGray(clipBitmap), clipBitmap.getWidth(), clipBitmap.getHeight());
    }

    /**
     * 模糊检测
     *
     * @param image bitmap
     * @return 是否模糊
     */
    private boolean isBlurred(Bitmap image, FaceInfo faceInfo) {
        // Values at or above blurThreshold count as blurred. Three values are collected in
        // blurHistory; on the fourth call, if their mean exceeds the threshold, the threshold
        // becomes mean + 0.2, that call's value is not recorded and the history restarts. With
        // threshold 6 and history 7, 8, 9 the threshold becomes 8.2. The threshold is static and
        // only raised here, so it carries across sessions and instances.
        boolean isBlurred = false;
        double blurValue = computeBlur(image);
        // 修正阈值滞后更新
        if (blurHistory.size() == 3) {
            double sum = 0f;
            for (int i = 0; i < blurHistory.size(); i++) {
                sum += blurHistory.get(i);
            }
            if (blurThreshold < sum / 3.0) {
                blurThreshold = sum / 3.0 + 0.20;
            }
            blurHistory.clear();
        } else {
            blurHistory.add(blurValue);
        }
        if (blurValue >= blurThreshold) {
            isBlurred = true;
        }
        return isBlurred;
    }

    private void saveMotionResult(Frame videoFrame, Bitmap videoBitmap, FaceInfo faceInfo) {
        // The stored image is rebuilt from the RGBA frame when detect() was given one, else it is
        // the bitmap made from the YUV frame.
        Bitmap clipImage = videoBitmap;
        if (null != videoFrame && videoFrame.getData() != null) {
            int[] rgb = BitmapUtil.rgbaToYuv(videoFrame.getData(), videoFrame.getWidth(), videoFrame.getHeight());
            clipImage = BitmapUtil.yuvToBitmap(rgb, videoFrame.getHeight(), videoFrame.getWidth());
        }
        // put replaces any earlier image for this motion but keeps that motion's original position
        // in the LinkedHashMap.
        FaceData data = new FaceData(BitmapUtil.encode(clipImage), faceInfo);
        motionResults.put(faceInfo, data);
    }

    /**
     * Sends nothing unless a NO_POSE image is stored. In that case no callback fires, and because
     * currentIndex is already past the end, detect ignores frames until start() runs again. In
     * SINGLE_IMAGE mode only the NO_POSE data is sent; otherwise every stored entry is sent in
     * insertion order.
     */
    private void notifyResults() {
        if (null != motionResults && motionResults.get(FaceInfo.NO_POSE) != null
                && motionResults.get(FaceInfo.NO_POSE).getImage() != null) {

            int index = 0;
            FaceData[] results;
            if (DetectMode.SINGLE_IMAGE.equals(mode)) {
                results = new FaceData[]{motionResults.get(FaceInfo.NO_POSE)};
            } else {
                results = new FaceData[motionResults.size()];
                Iterator<Map.Entry<FaceInfo, FaceData>> iterator = motionResults.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<FaceInfo, FaceData> entry = iterator.next();
                    results[index] = entry.getValue();
                    index++;
                }
            }
            if (listener != null) {
                listener.onSuccess(results);
            }
        }
    }

    /**
     * 释放模型
     */
    private void releaseModels() {
        // After this, faceModel is null, so checkFace would report SDK_INIT_ERROR.
        faceModel.close();
        faceModel = null;
        eyeModel.close();
        eyeModel = null;
        headPoseModel.close();
        headPoseModel = null;
    }

    /**
     * 开始检测
     */
    public void start() {
        // setListener must be called first, because onMotionStart is called without a null check.
        // Inserts the NO_POSE facing step at index 0 of the list given to the Builder, changing
        // that list in place. It resets stored results, the shared log, blink flags, the native
        // nod, mouth and shake state and the blur history, but not blurThreshold.
        if (null == motionSequence || motionSequence.size() == 0) {
            throw new IllegalArgumentException("Motion sequence is empty.");
        }
        if (null != motionResults) {
            motionResults.clear();
        } else {
            motionResults = new LinkedHashMap<>();
        }
        LogManager.getInstance().clear();
        // 在开始动作最前方插入”正对屏幕“这一步
        motionSequence.add(0, FaceInfo.NO_POSE.setName("正对屏幕").setCount(-1));
        //睁眼重置
        leftBlinkDone = false;
        rightBlinkDone = false;
        // 点头动作重置
        AffineJNI.nodHeadReset();
        // 张嘴动作重置
        AffineJNI.openMouthReset();
        // 摇头动作重置
        AffineJNI.shakeHeadReset();
        blurHistory.clear();
        currentIndex = 0;
        startTime = System.currentTimeMillis();
        listener.onMotionStart(motionSequence.get(currentIndex));
    }

    /**
     * start() must run first, because failures write into motionResults. Returns quietly when
     * there is no listener, after the last motion, or when neither frame has data. The YUV frame
     * is preferred for the bitmap; otherwise the RGBA frame is converted through YUV. The RGBA
     * frame is still passed on so saveMotionResult can rebuild the stored image from it. Each
     * handled frame adds one DetectionLog.
     */
    public void detect(Frame yuvFrame, Frame rgbaFrame) {
        detectionLog = new DetectionLog();
        faceArea = 0f;
        if (null == listener || currentIndex >= motionSequence.size()) {
            return;
        }
        if (isTimeout()) {
            // 检测超时
            listener.onTimeout();
            return;
        }
        Bitmap rgbaBitmap;
        if (null != yuvFrame && yuvFrame.getData() != null) {
            // YUVA格式转成Bitmap
            rgbaBitmap = BitmapUtil.yuvToBitmap(
                    yuvFrame.getData(), yuvFrame.getHeight(), yuvFrame.getWidth());
        } else if (null != rgbaFrame && rgbaFrame.getData() != null) {
            // RGBA格式参数兼容处理
            // 没有YUVA，需要构造YUV格式，再转成Bitmap
            int[] rgba = BitmapUtil.rgbaToYuv(
                    rgbaFrame.getData(), rgbaFrame.getWidth(), rgbaFrame.getHeight());
            rgbaBitmap = BitmapUtil.yuvToBitmap(
                    rgba, rgbaFrame.getHeight(), rgbaFrame.getWidth());
        } else {
            return;
        }
        FaceInfo faceInfo = motionSequence.get(currentIndex);
        DetectionResult checkResult = checkFace(rgbaFrame, rgbaBitmap, faceInfo);
        // 记录日志
        detectionLog.setImage(rgbaBitmap);
        detectionLog.setTime(System.currentTimeMillis());
        detectionLog.setMotion(faceInfo.getName());
        detectionLog.setResult(checkResult.getCode() + "-" + checkResult.getMessage());
        LogManager.getInstance().add(detectionLog);
        // OK and NEXT both advance; the next motion gets a fresh timeout window, and passing the
        // last motion calls notifyResults.
        if (DetectionResult.OK.equals(checkResult) || DetectionResult.NEXT.equals(checkResult)) {
            currentIndex++;
            if (currentIndex < motionSequence.size()) {
                // 切换动作
                listener.onMotionChanged(motionSequence.get(currentIndex), faceArea);
                startTime = System.currentTimeMillis();
            } else {
                // 检测通过
                notifyResults();
            }
        } else {
            // Losing the face or seeing several clears the stored facing image, so the NO_POSE
            // step must pass again. On the first motion after it, currentIndex drops back to 0 so
            // that step is repeated next.
            if (DetectionResult.NO_FACE.equals(checkResult)
                    || DetectionResult.MORE_THAN_ONE_FACE.equals(checkResult)) {
                // 无脸和多脸情况，把正对屏幕图片置空
                motionResults.put(FaceInfo.NO_POSE, null);
                if (currentIndex == 1) {
                    currentIndex = 0;
                }
            }
            // From the second motion after the facing step onward, no face gives onReset(0) and
            // several faces give onReset(1) instead of onDetectFailed; currentIndex is left
            // unchanged.
            if (motionSequence.size() > 1
                    && currentIndex > 1
                    && DetectionResult.NO_FACE.equals(checkResult)) {
                // 无脸情况
                motionResults.put(FaceInfo.NO_POSE, null);
                listener.onReset(0);
            } else if (motionSequence.size() > 1
                    && currentIndex > 1
                    && DetectionResult.MORE_THAN_ONE_FACE.equals(checkResult)) {
                // 多脸情况
                motionResults.put(FaceInfo.NO_POSE, null);
                listener.onReset(1);
            } else {
                // Every other failure is reported with the motion that was checked and the current
                // faceArea. This includes the first motion's no-face case, after currentIndex has
                // dropped to 0.
                listener.onDetectFailed(faceInfo, checkResult, faceArea);
            }
        }
    }

    public void setListener(DetectCallback callback) {
        listener = callback;
    }

    /**
     * Drops buffers, results and the listener and closes the models; afterwards detect returns at
     * once because listener is null.
     */
    public void release() {
        faceBoxBuffer = null;
        faceLandmarkBuffer = null;
        facePoseBuffer = null;
        faceScoreBuffer = null;
        headPose = null;

        faceInputBuffer = null;
        headPoseInputBuffer = null;
        facePixels = null;
        headPosePixels = null;

        if (null != motionResults) {
            motionResults.clear();
        }
        motionResults = null;

        listener = null;
        releaseModels();
    }

    /**
     * build() succeeds only after setMotions, setConfig, setMode and a positive setTimeout,
     * because the constructor rejects the -1 default and a null config or mode.
     */
    public static class Builder {

        private Context context;
        private ArrayList<FaceInfo> motions;
        // 超时时间默认-1
        private int timeoutSeconds = -1;
        // 配置信息默认为空
        private DetectionConfig config = null;
        private DetectMode mode;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTimeout(int value) {
            this.timeoutSeconds = value;
            return this;
        }

        public Builder setConfig(DetectionConfig config) {
            this.config = config;
            return this;
        }

        public Builder setMode(DetectMode mode) {
            this.mode = mode;
            return this;
        }

        /**
         * The list is kept by reference, and start() later inserts the facing step into it.
         */
        public Builder setMotions(ArrayList<FaceInfo> motions) {
            if (null == motions || motions.size() <= 0) {
                throw new IllegalArgumentException("Motion list is empty.");
            }
            this.motions = motions;
            return this;
        }

        public LivenessDetector build() {
            return new LivenessDetector(context, motions, config, timeoutSeconds, mode);
        }

    }
}
