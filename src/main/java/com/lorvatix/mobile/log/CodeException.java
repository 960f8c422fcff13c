/*
 * Checked exception that carries an integer error code alongside its message; callers read the
 * code with getCode.
 */
package com.lorvatix.mobile.log;

/**
 * 带错误码的异常，安全控件取加密结果失败时抛出。
 */
public class CodeException extends Exception {
    private final int code;

    public CodeException(int code, String message) {
        super(message);
        this.code = code;
    }

    /**
     * @return 错误码
     */
    public int getCode() {
        return code;
    }
}
