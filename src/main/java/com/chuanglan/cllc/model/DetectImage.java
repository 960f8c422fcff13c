/*
 * Public fields only; length is set apart from data, not derived.
 */
package com.chuanglan.cllc.model;

/**
 * 检测通过时截取的人脸图片（JPEG）
 */
public class DetectImage {
    public byte[] data;
    public int length;
}
