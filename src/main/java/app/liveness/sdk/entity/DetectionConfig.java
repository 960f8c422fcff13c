package app.liveness.sdk.entity;

/**
 * 检测难度
 * <p>
 * Eye scores and the mouth value are compared against the eye threshold, the mouth opening
 * (lip gap over mouth width) against the open mouth threshold, and head turns in degrees against
 * the shake and nod thresholds.
 */
public enum DetectionConfig {
    /**
     * The mouth and head thresholds rise with each level, e.g. shake 10, 15, 20, 25 degrees, while
     * the eye threshold stays 0.5 at every level.
     */
    EASY(0.5f, 0.25f, 8f, 10f),
    NORMAL(0.5f, 0.3f, 10f, 15f),
    HARD(0.5f, 0.35f, 15f, 20f),
    HELL(0.5f, 0.4f, 20f, 25f);

    private final float eyeThreshold;
    private final float openMouthThreshold;
    private final float nodHeadThreshold;
    private final float shakeHeadThreshold;

    /**
     * Arguments go eye, mouth, nod, shake, so at EASY nod is 8 and shake 10 degrees.
     */
    DetectionConfig(float eyeThreshold, float openMouthThreshold, float nodHeadThreshold, float shakeHeadThreshold) {
        this.eyeThreshold = eyeThreshold;
        this.openMouthThreshold = openMouthThreshold;
        this.nodHeadThreshold = nodHeadThreshold;
        this.shakeHeadThreshold = shakeHeadThreshold;
    }

    public float getEyeThreshold() {
        return eyeThreshold;
    }

    public float getOpenMouthThreshold() {
        return openMouthThreshold;
    }

    public float getNodHeadThreshold() {
        return nodHeadThreshold;
    }

    public float getShakeHeadThreshold() {
        return shakeHeadThreshold;
    }
}
