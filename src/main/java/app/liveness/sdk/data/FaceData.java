package app.liveness.sdk.data;

import app.liveness.sdk.entity.FaceInfo;

/**
 * 动作结果：该动作时截取的图片（JPEG）
 */
public class FaceData {
    private final byte[] image;
    private final FaceInfo faceInfo;

    public FaceData(byte[] image, FaceInfo faceInfo) {
        // The array is kept as passed, so a caller changing it later changes what both getters
        // return.
        this.image = image;
        this.faceInfo = faceInfo;
    }

    public byte[] getImage() {
        return image;
    }

    /**
     * The same JPEG bytes as getImage(), under the name the verify side reads.
     */
    public byte[] getData() {
        return image;
    }
}
