// Stands in for the liveness SDK's native transform library (AffineJNI). Plain stand-in for code
// that can't be had here, working on what the face model stand-in (org.tensorflow.liteliveness.c)
// writes. A detection is 49 floats: index, score, box left, top, right, bottom, 0, then 21
// landmark points (x, y) as fractions of the frame; the mouth values are those 21 points. Rules:
// mouth opening = lip gap (points 13 to 15) over mouth width (points 19 to 20); a shake or nod
// passes once yaw or pitch has spanned the threshold (degrees) since the last reset; blur =
// 10 * (1 - strongest step between neighbouring pixels / 255), so only a frame with no sharp
// edge reaches the detector's threshold of 6.
package cn.linkface.liveness.transformation;

public class AffineJNI {
    private static float minYaw, maxYaw, minPitch, maxPitch;
    private static boolean yawSeen, pitchSeen;

    public static float[] precessDetections(int maxFaces, int anchors, float threshold, float[] boxes,
                                            float[] landmarks, float[] poses, float[] scores) {
        int faces = 0;
        while (faces < maxFaces && scores[faces] > threshold) {
            faces++;
        }
        float[] out = new float[49 * Math.max(1, faces)];
        for (int i = 0; i < faces; i++) {
            out[i * 49] = i;
            out[i * 49 + 1] = scores[i];
            System.arraycopy(boxes, i * 6 + 1, out, i * 49 + 2, 4);
            System.arraycopy(landmarks, i * 42, out, i * 49 + 7, 42);
        }
        return out;
    }

    /** The head box of the first face, kept inside the frame. */
    public static float[] headPoseEstimationProcess(float[] detections, int faces) {
        float[] box = new float[4];
        for (int i = 0; i < 4; i++) {
            box[i] = Math.max(0f, Math.min(1f, detections[2 + i]));
        }
        return box;
    }

    public static double blurDetection(byte[] gray, int width, int height) {
        int strongest = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int v = gray[y * width + x] & 0xFF;
                if (x + 1 < width) {
                    strongest = Math.max(strongest, Math.abs(v - (gray[y * width + x + 1] & 0xFF)));
                }
                if (y + 1 < height) {
                    strongest = Math.max(strongest, Math.abs(v - (gray[(y + 1) * width + x] & 0xFF)));
                }
            }
        }
        return 10.0 * (1.0 - strongest / 255.0);
    }

    public static float getOpenMouthDegrees(float[] mouth) {
        float width = Math.abs(mouth[40] - mouth[38]);
        return width == 0f ? 0f : Math.abs(mouth[31] - mouth[27]) / width;
    }

    public static boolean newOpenMouthDetection(float[] mouth, float threshold) {
        return getOpenMouthDegrees(mouth) > threshold;
    }

    public static boolean newShakeHeadDetection(float[] pose, float threshold) {
        minYaw = yawSeen ? Math.min(minYaw, pose[0]) : pose[0];
        maxYaw = yawSeen ? Math.max(maxYaw, pose[0]) : pose[0];
        yawSeen = true;
        return maxYaw - minYaw >= threshold;
    }

    public static boolean newNodHeadDetection(float[] pose, float threshold) {
        minPitch = pitchSeen ? Math.min(minPitch, pose[1]) : pose[1];
        maxPitch = pitchSeen ? Math.max(maxPitch, pose[1]) : pose[1];
        pitchSeen = true;
        return maxPitch - minPitch >= threshold;
    }

    public static void shakeHeadReset() {
        yawSeen = false;
    }

    public static void nodHeadReset() {
        pitchSeen = false;
    }

    public static void openMouthReset() {
    }
}
