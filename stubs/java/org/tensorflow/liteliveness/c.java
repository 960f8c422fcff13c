// Stands in for the on-device model runner of the liveness SDK (a TensorFlow Lite interpreter,
// obfuscated name c). Plain stand-in: the trained models can't be had here, so the model file is
// not read and each model is replaced by a simple rule on the pixels it is given. Which model it
// is follows from its outputs (face: four arrays; head pose: float[1][3]; eyes: float[1][2]).
//
// Rules (RGB input; "dark" means luma below 80; "skin" means R>95, G>40, B>20, R>G, R>B, R-G>15):
// - Face (160x160 input): a column holding at least 8 skin pixels is a face column; each run of at
//   least 16 face columns is one face (at most 2 are reported). Its box spans the run and the rows
//   holding skin in it. Eyes and brows sit at fixed places of the box (eye centres at 30% and 70%
//   of its width, 40% of its height); the mouth is the dark area in the box's lower part (62-95%
//   of its height, 25-75% of its width), or a closed mouth at 78% when there is none.
// - Head pose (64x64 crop of the face box): yaw = 8 + 100 * (x - 0.5) and pitch = -5 + 100 *
//   (y - 0.4) degrees, from the centre (x, y) of the dark pixels in the crop's upper 60% (the
//   eyes); none gives the frontal pose (8, -5, 0).
// - Eye (64x64 crop around one eye): open (scores 1 open, 0 closed) when at least 5% of its pixels
//   are dark, else closed.
package org.tensorflow.liteliveness;

import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.util.Map;

public class c {
    private static final int FACE = 160;

    /**
     * Both arguments are ignored, numThreads included.
     */
    public c(MappedByteBuffer model, int numThreads) {
    }

    public void a(Object[] inputs, Map<Integer, Object> outputs) {
        ByteBuffer input = (ByteBuffer) inputs[0];
        if (outputs.size() == 4) {
            detectFaces(rgb(input, FACE, 127.5f, 127.5f), (float[]) outputs.get(0), (float[]) outputs.get(1),
                    (float[]) outputs.get(3));
            return;
        }
        float[][] out = (float[][]) outputs.get(0);
        int[] pixels = rgb(input, 64, 1f, 0f);
        if (out[0].length == 3) {
            float[] centre = darkCentre(pixels, 64, 0, 0, 64, 38);
            out[0][0] = centre == null ? 8f : 8f + 100f * (centre[0] - 0.5f);
            out[0][1] = centre == null ? -5f : -5f + 100f * (centre[1] - 0.4f);
            out[0][2] = 0f;
        } else {
            int dark = 0;
            for (int p : pixels) {
                dark += luma(p) < 80 ? 1 : 0;
            }
            boolean open = dark >= pixels.length * 0.05f;
            out[0][0] = open ? 1f : 0f;
            out[0][1] = open ? 0f : 1f;
        }
    }

    public void close() {
    }

    /** Face boxes go to boxes (6 per face: score, left, top, right, bottom, 0), 21 landmark points
     *  to landmarks (42 per face) and the score to scores; all as fractions of the frame. */
    private static void detectFaces(int[] pixels, float[] boxes, float[] landmarks, float[] scores) {
        java.util.Arrays.fill(scores, 0f);
        int found = 0;
        int runStart = -1;
        for (int x = 0; x <= FACE && found < 2; x++) {
            boolean faceColumn = x < FACE && skinInColumn(pixels, x) >= 8;
            if (faceColumn && runStart < 0) {
                runStart = x;
            } else if (!faceColumn && runStart >= 0) {
                if (x - runStart >= 16) {
                    face(pixels, runStart, x, found++, boxes, landmarks, scores);
                }
                runStart = -1;
            }
        }
    }

    private static void face(int[] pixels, int left, int right, int i, float[] boxes, float[] landmarks, float[] scores) {
        int top = FACE;
        int bottom = 0;
        for (int y = 0; y < FACE; y++) {
            for (int x = left; x < right; x++) {
                if (skin(pixels[y * FACE + x])) {
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y + 1);
                }
            }
        }
        float bx = left / (float) FACE, by = top / (float) FACE;
        float bw = (right - left) / (float) FACE, bh = (bottom - top) / (float) FACE;
        scores[i] = 1f;
        float[] box = {1f, bx, by, bx + bw, by + bh, 0f};
        System.arraycopy(box, 0, boxes, i * 6, 6);
        float[] mouth = darkCentre(pixels, FACE, left + (right - left) / 4, top + (bottom - top) * 62 / 100,
                left + (right - left) * 3 / 4, top + (bottom - top) * 95 / 100);
        // mouth: left, top, right, bottom as fractions of the box
        float[] m = mouth == null ? new float[]{0.35f, 0.78f, 0.65f, 0.78f}
                : new float[]{(mouth[2] * FACE - left) / (right - left), (mouth[3] * FACE - top) / (bottom - top),
                (mouth[4] * FACE - left) / (right - left), (mouth[5] * FACE - top) / (bottom - top)};
        float mid = (m[1] + m[3]) / 2;
        float[] points = {
                0.18f, 0.40f, 0.30f, 0.32f, 0.42f, 0.40f,   // 0-2 left eye: outer, top, inner
                0.58f, 0.40f, 0.70f, 0.32f, 0.82f, 0.40f,   // 3-5 right eye: inner, top, outer
                0.22f, 0.25f, 0.38f, 0.25f,                 // 6-7 left brow
                0.62f, 0.25f, 0.78f, 0.25f,                 // 8-9 right brow
                0.50f, 0.55f, 0.42f, 0.62f, 0.58f, 0.62f,   // 10-12 nose
                0.50f, m[1], 0.50f, mid, 0.50f, m[3],       // 13-15 lips: top, centre, bottom
                0.30f, 0.40f, 0.70f, 0.40f,                 // 16-17 eye centres
                0.50f, 0.97f,                               // 18 chin
                m[0], mid, m[2], mid};                      // 19-20 mouth corners
        for (int k = 0; k < 42; k += 2) {
            landmarks[i * 42 + k] = bx + points[k] * bw;
            landmarks[i * 42 + k + 1] = by + points[k + 1] * bh;
        }
    }

    /** Centre x, y and then left, top, right, bottom of the dark pixels in the area, as fractions
     *  of the image size; null when there are none. */
    private static float[] darkCentre(int[] pixels, int size, int left, int top, int right, int bottom) {
        float sx = 0, sy = 0;
        int n = 0, minX = size, minY = size, maxX = 0, maxY = 0;
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                if (luma(pixels[y * size + x]) < 80) {
                    sx += x + 0.5f;
                    sy += y + 0.5f;
                    n++;
                    minX = Math.min(minX, x);
                    minY = Math.min(minY, y);
                    maxX = Math.max(maxX, x + 1);
                    maxY = Math.max(maxY, y + 1);
                }
            }
        }
        return n == 0 ? null : new float[]{sx / n / size, sy / n / size, minX / (float) size,
                minY / (float) size, maxX / (float) size, maxY / (float) size};
    }

    private static int skinInColumn(int[] pixels, int x) {
        int count = 0;
        for (int y = 0; y < FACE; y++) {
            count += skin(pixels[y * FACE + x]) ? 1 : 0;
        }
        return count;
    }

    private static boolean skin(int rgb) {
        int r = (rgb >> 16) & 0xFF, g = (rgb >> 8) & 0xFF, b = rgb & 0xFF;
        return r > 95 && g > 40 && b > 20 && r > g && r > b && r - g > 15;
    }

    private static int luma(int rgb) {
        return (299 * ((rgb >> 16) & 0xFF) + 587 * ((rgb >> 8) & 0xFF) + 114 * (rgb & 0xFF)) / 1000;
    }

    /** Reads size x size RGB float triples, undoing the input's (value - mean) / scale. */
    private static int[] rgb(ByteBuffer input, int size, float scale, float mean) {
        int[] pixels = new int[size * size];
        for (int i = 0; i < pixels.length; i++) {
            int r = channel(input.getFloat(i * 12), scale, mean);
            int g = channel(input.getFloat(i * 12 + 4), scale, mean);
            int b = channel(input.getFloat(i * 12 + 8), scale, mean);
            pixels[i] = r << 16 | g << 8 | b;
        }
        return pixels;
    }

    private static int channel(float value, float scale, float mean) {
        return Math.max(0, Math.min(255, Math.round(value * scale + mean)));
    }
}
