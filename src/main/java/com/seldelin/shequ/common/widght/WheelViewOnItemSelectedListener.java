package com.seldelin.shequ.common.widght;

import com.example.wheel.WheelView;

/**
 * 选择菜单的时候回调
 */

public interface WheelViewOnItemSelectedListener {
        //     wheelView 返回selectedIndex 索引从0  返回item
        void OnItemSelectedListener(WheelView wheelView, int selectIndex, String item);
    }
