package com.lorvatix.mobile.sipedit.grid;

/**
 * 网格输入框的内容变化类型
 */
public enum GridSipEditStateType {
    /** 输入一位 */
    INPUT,
    /** 删除一位 */
    DELETE,
    /** 清空 */
    CLEAR
}
