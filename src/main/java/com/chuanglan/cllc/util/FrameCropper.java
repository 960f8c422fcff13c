/*
 * Converts a camera NV21 preview frame into an RGB Frame covering the whole image, with its width
 * and height rounded down to even values. One shared instance holds the working rectangle.
 */
package com.chuanglan.cllc.util;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;

import app.liveness.LivenessStore;
import app.liveness.sdk.data.Frame;
import app.liveness.sdk.util.BitmapUtil;
import app.liveness.sdk.util.DisplayUtil;

/**
 * 图像裁剪处理
 */
public class FrameCropper {
    private volatile static FrameCropper instance = null;
    /**
     * Replaced on every cropFrame() call, so the instance holds only the last call's rectangle.
     */
    private Rect cropRect = new Rect();

    public static FrameCropper getInstance() {
        if (instance == null) {
            synchronized (LivenessStore.class) {
                if (instance == null) {
                    instance = new FrameCropper();
                }
            }
        }
        return instance;
    }

    /**
     * Clearing the lowest bit rounds each edge down to an even coordinate, as 4:2:0 YUV chroma
     * planes need.
     */
    private void alignRect(Rect src) {
        cropRect = new Rect(src);
        cropRect.left &= ~1;
        cropRect.right &= ~1;
        cropRect.top &= ~1;
        cropRect.bottom &= ~1;
    }

    public Frame cropFrame(Context context, byte[] data, Camera.Size previewSize, Rect face) {
        // Width and height are swapped here and swapped back in dst. For a 641x481 preview, bounds
        // (0,0,481,641) align to (0,0,480,640), and dst becomes (0,0,640,480).
        Rect bounds = new Rect(0, 0, previewSize.height, previewSize.width);
        alignRect(bounds);
        Rect dst = new Rect(cropRect.top, cropRect.left, cropRect.bottom, cropRect.right);

        byte[] rotated = DisplayUtil.cropYuv(data, dst.left, dst.top, dst.width(),
                dst.height(), previewSize.width, previewSize.height);

        // The RGB frame keeps the cropped size, so its width and height match dst.
        byte[] rotatedRGB = BitmapUtil.yuvToRgb(rotated, dst.width(), dst.height());

        Frame rotatedFrame = new Frame();
        rotatedFrame.setData(rotatedRGB);
        rotatedFrame.setWidth(dst.width());
        rotatedFrame.setHeight(dst.height());
        return rotatedFrame;
    }

}
