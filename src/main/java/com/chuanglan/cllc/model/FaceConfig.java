/*
 * Mutable options for one face-detection run, with defaults: hackCheck false, poses, name and
 * idNumber null, modeTag and difficulty empty, maxFrames 10. No setter validates its input, so
 * whatever a caller sets is what readers get.
 */
package com.chuanglan.cllc.model;

/**
 * 人脸检测配置
 */
public class FaceConfig {
    /** 是否先做防伪（hack）检测 */
    private boolean hackCheck;
    /** 姓名、身份证号，用于身份核验 */
    private String name;
    private String idNumber;
    /** 活体动作：0 眨眼，1 点头，2 张嘴，3 摇头，-1 正对屏幕；为空时用默认动作 */
    private int[] poses;
    /** 检测模式：singleImg 或 multiImg */
    private String modeTag = "";
    /** 检测难度：easy、normal、hard 或 hell */
    private String difficulty = "";
    /** 每个动作的超时时间（秒） */
    private int maxFrames = 10;

    public boolean isHackCheck() {
        return hackCheck;
    }

    public void setHackCheck(boolean hackCheck) {
        this.hackCheck = hackCheck;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public int[] getPoses() {
        return poses;
    }

    /**
     * The array is stored as given, not copied, so later changes by the caller show through
     * getPoses.
     */
    public void setPoses(int[] poses) {
        this.poses = poses;
    }

    public String getModeTag() {
        return modeTag;
    }

    public void setModeTag(String modeTag) {
        this.modeTag = modeTag;
    }

    public String getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(String difficulty) {
        this.difficulty = difficulty;
    }

    public int getMaxFrames() {
        return maxFrames;
    }

    /**
     * No range check; zero or negative values are stored as given.
     */
    public void setMaxFrames(int maxFrames) {
        this.maxFrames = maxFrames;
    }
}
