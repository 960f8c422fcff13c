/*
 * Pairs each frame outcome with a numeric code and a Chinese prompt. 0 and 1 report progress; 2001
 * to 2015 give why a frame failed: face count, distance, framing, lighting, facing, blur or the
 * motion not performed.
 */
package app.liveness.sdk.entity;

/**
 * 单帧检测结果，message 为给用户的提示
 */
public enum DetectionResult {
    OK(0, "检测通过"),
    NEXT(1, "进入下一个动作"),
    /**
     * A set-up failure rather than the result of one frame.
     */
    SDK_INIT_ERROR(2001, "检测初始化失败"),
    NO_FACE(2002, "未检测到人脸"),
    MORE_THAN_ONE_FACE(2003, "检测到多张人脸"),
    LARGE_EYE_SPACING(2004, "请离屏幕远一点"),
    SMALL_EYE_SPACING(2005, "请离屏幕近一点"),
    PART_OF_FACE(2006, "请将整张脸放入框内"),
    BACKGROUND_TOO_DARK(2007, "光线太暗"),
    BACKGROUND_TOO_BRIGHT(2008, "光线太亮"),
    FACING_THE_SCREEN_ERROR(2009, "请正对屏幕"),
    BLINK_FACING_THE_SCREEN_ERROR(2010, "请正对屏幕并睁开眼睛"),
    CLIP_IMAGE_BLUR(2011, "图像模糊，请保持不动"),
    BLINK_ERROR(2012, "请眨眼"),
    OPEN_MOUTH_ERROR(2013, "请张嘴"),
    NOD_HEAD_ERROR(2014, "请点头"),
    SHAKE_HEAD_ERROR(2015, "请摇头");

    private final int code;
    private final String message;

    DetectionResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
