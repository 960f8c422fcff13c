package com.seldelin.shequ.common.widght;

/**
 * A view whose progress is a fraction in [0, 1], driven by SmoothProgressHandler.
 */
public interface PercentTarget {
    float getPercent();

    /**
     * SmoothProgressHandler calls this on every step and reads getPercent back.
     */
    void setPercent(float percent);
}
