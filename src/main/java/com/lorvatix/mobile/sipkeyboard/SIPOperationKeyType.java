package com.lorvatix.mobile.sipkeyboard;

/**
 * 功能按键类型，each naming the key code it stands for.
 */
public enum SIPOperationKeyType {
    /** 删除键 */
    BACKSPACE_KEY(-3),
    /** 完成键 */
    ENTER_KEY(10);

    /**
     * These codes match KeyboardData: -3 is delete and 10 is finish. KeyManager finds the key to
     * restyle by this code.
     */
    private final int code;

    SIPOperationKeyType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
