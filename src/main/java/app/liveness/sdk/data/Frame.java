/*
 * Mutable holder for one camera frame; setters store each value as given, and the data array is
 * kept by reference, not copied.
 */
package app.liveness.sdk.data;

/**
 * 视频帧：数据及宽高（像素）
 */
public class Frame {
    private byte[] data;
    private int width;
    private int height;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
