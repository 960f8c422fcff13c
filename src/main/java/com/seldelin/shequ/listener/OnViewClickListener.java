package com.seldelin.shequ.listener;

import android.view.View;

/**
 * 视图点击事件监听器
 */
public interface OnViewClickListener {

    /**
     * 触发点击事件
     * @param view 被点击的视图
     */
    void onClick(View view);

}
