package app.liveness.sdk.util;

import android.content.Context;

/**
 * 屏幕单位换算及帧裁剪
 */
public class DisplayUtil {

    public static int pxToDp(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds positive values to the nearest dp, so 75 px at density 2.0 gives 38.
        return (int) (px / density + 0.5f);
    }

    /**
     * Cuts a rectangle out of an NV21 frame. Left and top are rounded down to even values, as the
     * colour plane holds one V/U pair per 2 by 2 pixels; width and height must be even.
     *
     * @return NV21 data of the rectangle
     */
    public static byte[] cropYuv(byte[] nv21, int left, int top, int width, int height, int srcWidth, int srcHeight) {
        left &= ~1;
        top &= ~1;
        // The Y plane takes width * height bytes and V/U half as many again, so 100 by 50 gives
        // 7500 bytes.
        byte[] out = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            // The rectangle must lie inside the source; otherwise arraycopy throws
            // IndexOutOfBoundsException.
            System.arraycopy(nv21, (top + y) * srcWidth + left, out, y * width, width);
        }
        int srcUv = srcWidth * srcHeight;
        int dstUv = width * height;
        for (int y = 0; y < height / 2; y++) {
            // Chroma rows are half as many and start at row top / 2. left stays on a V/U pair
            // because it is even.
            System.arraycopy(nv21, srcUv + (top / 2 + y) * srcWidth + left, out, dstUv + y * width, width);
        }
        return out;
    }
}
