/*
 * A fieldless enum; the two constants carry no codes or text.
 */
package app.liveness.sdk.entity;

/**
 * 检测模式：只返回正对屏幕的一张图片，或返回每个动作的图片
 */
public enum DetectMode {
    SINGLE_IMAGE,
    MULTI_IMAGE
}
