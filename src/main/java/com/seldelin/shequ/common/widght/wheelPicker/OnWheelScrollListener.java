package com.seldelin.shequ.common.widght.wheelPicker;

import com.example.wheel.WheelView;

/**
 * Interface definition for a callback to be invoked when wheel scrolling
 * listeners.
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * Callback method to be invoked when scrolling ended.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingFinished(WheelView wheel);
}
