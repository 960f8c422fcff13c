package com.lorvatix.mobile.sipkeyboard;

/**
 * 键盘乱序类型。KeyboardConfig parcels the ordinal, so the order of the constants is fixed.
 */
public enum DisorderType {
    /** 不乱序 */
    NONE,
    /** 只打乱数字键 */
    ONLY_DIGITAL,
    /** 打乱全部字符键 */
    ALL
}
