/*
 * Carries the two strings of one encrypted input, the encrypted value and the random number used
 * for it, each null until its setter is called.
 */
package com.lorvatix.mobile.sipkeyboard;

/**
 * 加密结果：加密后的输入与本次输入所用的随机数。Screens send them as "input*random".
 */
public class SipResult {
    private String encryptInput;
    private String encryptRandomNum;

    public String getEncryptInput() {
        return encryptInput;
    }

    public void setEncryptedValue(String encryptInput) {
        this.encryptInput = encryptInput;
    }

    public String getEncryptRandomNum() {
        return encryptRandomNum;
    }

    public void setEncryptedRandom(String encryptRandomNum) {
        this.encryptRandomNum = encryptRandomNum;
    }
}
