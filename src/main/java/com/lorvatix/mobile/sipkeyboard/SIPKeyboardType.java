package com.lorvatix.mobile.sipkeyboard;

/**
 * 键盘类型。KeyboardConfig parcels the ordinal, so the order of the constants is fixed.
 */
public enum SIPKeyboardType {
    /** 全键盘：数字、字母 */
    QWERT_KEYBOARD,
    /** 数字键盘 */
    NUMBER_KEYBOARD,
    /** 符号键盘，由全键盘切换进入 */
    SYMBOL_KEYBOARD
}
