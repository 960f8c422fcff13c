/*
 * Record of one analysed frame, filled through setters only: the whole image and time, the motion
 * and result text, each eye's crop, rectangle and info string, and the mouth, nod and shake
 * readings as text. Bitmaps and rectangles are kept by reference, so a log held in a list keeps
 * its images in memory until that list is cleared.
 */
package app.liveness.sdk.log;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * 单帧检测日志
 */
public class DetectionLog {
    /**
     * The full frame; every field starts null or 0 until its setter is called.
     */
    private Bitmap image;
    private long time;
    private String motion;
    private String result;
    private String leftEyeInfo;
    private Bitmap leftEyeImage;
    /**
     * A Rect changed by the caller after this call also changes here, as only the reference is
     * kept.
     */
    private Rect leftEyeRect;
    private String rightEyeInfo;
    private Bitmap rightEyeImage;
    private Rect rightEyeRect;
    private String openMouthInfo;
    private String nodHeadInfo;
    private String shakeHeadInfo;

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setMotion(String motion) {
        this.motion = motion;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setLeftEyeInfo(String leftEyeInfo) {
        this.leftEyeInfo = leftEyeInfo;
    }

    public void setLeftEyeImage(Bitmap leftEyeImage) {
        this.leftEyeImage = leftEyeImage;
    }

    public void setLeftEyeRect(Rect leftEyeRect) {
        this.leftEyeRect = leftEyeRect;
    }

    public void setRightEyeInfo(String rightEyeInfo) {
        this.rightEyeInfo = rightEyeInfo;
    }

    public void setRightEyeImage(Bitmap rightEyeImage) {
        this.rightEyeImage = rightEyeImage;
    }

    public void setRightEyeRect(Rect rightEyeRect) {
        this.rightEyeRect = rightEyeRect;
    }

    public void setOpenMouthInfo(String openMouthInfo) {
        this.openMouthInfo = openMouthInfo;
    }

    public void setNodHeadInfo(String nodHeadInfo) {
        this.nodHeadInfo = nodHeadInfo;
    }

    public void setShakeHeadInfo(String shakeHeadInfo) {
        this.shakeHeadInfo = shakeHeadInfo;
    }
}
