/*
 * Converts camera frames between NV21, RGBA bytes, packed ARGB ints and bitmaps, and derives grey
 * levels, average brightness and JPEG bytes. Every NV21 path goes through nv21ToArgb, and every
 * bitmap is built by yuvToBitmap(int[], ...), which the NV21 overload and scale both call. Both
 * yuvToBitmap overloads take height before width.
 */
package app.liveness.sdk.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 图像格式转换
 * <p>
 * Frames come as NV21 (camera preview) or as RGBA bytes, 4 per pixel. Pixels are read and written
 * through getPixels/setPixels only, so every step works on any Bitmap implementation.
 */
public class BitmapUtil {

    /**
     * NV21 to RGBA bytes.
     */
    public static byte[] yuvToRgb(byte[] nv21, int width, int height) {
        int[] argb = nv21ToArgb(nv21, width, height);
        byte[] rgba = new byte[argb.length * 4];
        for (int i = 0; i < argb.length; i++) {
            // Unpacks each ARGB int into R, G, B, A byte order; nv21ToArgb always sets alpha to
            // 0xFF, so the fourth byte is -1 as a signed byte.
            rgba[i * 4] = (byte) (argb[i] >> 16);
            rgba[i * 4 + 1] = (byte) (argb[i] >> 8);
            rgba[i * 4 + 2] = (byte) argb[i];
            rgba[i * 4 + 3] = (byte) (argb[i] >>> 24);
        }
        return rgba;
    }

    /**
     * RGBA bytes to the ARGB pixels that yuvToBitmap(int[], ...) takes.
     */
    public static int[] rgbaToYuv(byte[] rgba, int width, int height) {
        int[] argb = new int[width * height];
        for (int i = 0; i < argb.length; i++) {
            // Reads R, G, B at offsets 0 to 2 and alpha at 3; the 0xFF masks undo sign extension,
            // so byte -1 becomes 255 instead of all ones spilling into the other channels.
            argb[i] = (rgba[i * 4 + 3] & 0xFF) << 24 | (rgba[i * 4] & 0xFF) << 16
                    | (rgba[i * 4 + 1] & 0xFF) << 8 | (rgba[i * 4 + 2] & 0xFF);
        }
        return argb;
    }

    /**
     * NV21 frame to a bitmap of the same size.
     */
    public static Bitmap yuvToBitmap(byte[] nv21, int height, int width) {
        // Width goes first to nv21ToArgb but height first to the int[] overload, matching each
        // signature.
        return yuvToBitmap(nv21ToArgb(nv21, width, height), height, width);
    }

    public static Bitmap yuvToBitmap(int[] argb, int height, int width) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(argb, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Nearest-pixel scaling.
     */
    public static Bitmap scale(Bitmap src, int width, int height) {
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int[] in = new int[srcWidth * srcHeight];
        src.getPixels(in, 0, srcWidth, 0, 0, srcWidth, srcHeight);
        int[] out = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Integer division maps each target row to a source row, e.g. halving 480 rows to 240
            // reads source rows 0, 2, 4; pixels in between are skipped, not averaged.
            int sy = y * srcHeight / height;
            for (int x = 0; x < width; x++) {
                out[y * width + x] = in[sy * srcWidth + x * srcWidth / width];
            }
        }
        return yuvToBitmap(out, height, width);
    }

    /**
     * 灰度（亮度）图，每像素一字节
     */
    public static byte[] toGray(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] gray = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            // luma yields 0 to 255; the byte cast stores values above 127 as negative, so readers
            // mask with 0xFF as averageBrightness does.
            gray[i] = (byte) luma(pixels[i]);
        }
        return gray;
    }

    public static long averageBrightness(byte[] gray, int width, int height) {
        long sum = 0;
        for (int i = 0; i < width * height; i++) {
            sum += gray[i] & 0xFF;
        }
        // A zero size returns 0 instead of dividing by zero; gray must hold at least width *
        // height bytes.
        return width * height == 0 ? 0 : sum / (width * height);
    }

    /**
     * JPEG bytes of the bitmap.
     */
    public static byte[] encode(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG quality 90 out of 100.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    static int luma(int argb) {
        // Weights 0.299, 0.587 and 0.114 scaled by 1000 to stay in ints; white gives (299 + 587 +
        // 114) * 255 / 1000 = 255.
        return (299 * ((argb >> 16) & 0xFF) + 587 * ((argb >> 8) & 0xFF) + 114 * (argb & 0xFF)) / 1000;
    }

    private static int[] nv21ToArgb(byte[] nv21, int width, int height) {
        int[] argb = new int[width * height];
        int frameSize = width * height;
        for (int y = 0; y < height; y++) {
            // Chroma starts after frameSize luma bytes and each chroma row serves two pixel rows,
            // so y >> 1 picks it, e.g. rows 2 and 3 share chroma row 1.
            int uv = frameSize + (y >> 1) * width;
            for (int x = 0; x < width; x++) {
                // Video-range luma starts at 16; anything below is treated as 0.
                int lum = Math.max(0, (nv21[y * width + x] & 0xFF) - 16);
                // x & ~1 rounds down to even, so pixels 2n and 2n+1 read the same pair, which NV21
                // stores V first, then U.
                int v = (nv21[uv + (x & ~1)] & 0xFF) - 128;
                int u = (nv21[uv + (x & ~1) + 1] & 0xFF) - 128;
                // BT.601 video-range coefficients: Y = 235 with neutral chroma gives 1.164 * 219 =
                // 254.9, truncated to 254; clamp keeps every channel in 0 to 255.
                int r = clamp((int) (1.164f * lum + 1.596f * v));
                int g = clamp((int) (1.164f * lum - 0.813f * v - 0.391f * u));
                int b = clamp((int) (1.164f * lum + 2.018f * u));
                argb[y * width + x] = 0xFF000000 | r << 16 | g << 8 | b;
            }
        }
        return argb;
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }
}
