package com.seldelin.shequ.common.utils;

import com.lorvatix.mobile.sipedit.SipEditText;
import com.lorvatix.mobile.sipedit.grid.GridSipEditText;
import com.lorvatix.mobile.sipkeyboard.DisorderType;
import com.lorvatix.mobile.sipkeyboard.SIPKeyboardType;

/**
 * Settings of the app's secure keyboard fields. Login passwords (login, register, reset, the
 * login password check on the pay screens) go in on the full keyboard, 6-16 characters; pay
 * passwords on a shuffled number grid of six digits. Screens call it right after findViewById.
 */
public class SipKeyboardConfig {

    /** 密码长度为6-16位 */
    private static final int PASSWORD_MIN_LENGTH = 6;
    private static final int PASSWORD_MAX_LENGTH = 16;
    /** 支付密码6位 */
    private static final int PAY_PASSWORD_LENGTH = 6;

    /**
     * Only static setters; the class is not instantiated.
     */
    private SipKeyboardConfig() {
    }

    /**
     * 登录密码：全键盘，密文输入，按键放大，点击键盘外不关闭
     */
    public static void configure(SipEditText editText) {
        editText.setSipKeyBoardType(SIPKeyboardType.QWERT_KEYBOARD);
        editText.setEncryptState(true);
        // Cipher type and output type are the same on both keyboards, so login and pay passwords
        // leave the field in one form.
        editText.setCipherType(SipEditText.CIPHER_TYPE_RSA);
        editText.setOutputValueType(SipEditText.OUTPUT_VALUE_HASH);
        editText.setPasswordMinLength(PASSWORD_MIN_LENGTH);
        editText.setPasswordMaxLength(PASSWORD_MAX_LENGTH);
        // Keys stay in place on the full keyboard. Only the pay grid shuffles its digits.
        editText.setDisorderType(DisorderType.NONE);
        editText.setKeyAnimation(true);
        editText.setOutSideDisappear(true);
    }

    /**
     * 支付密码：数字键盘，数字乱序，6位
     */
    public static void configure(GridSipEditText editText) {
        editText.setSipKeyBoardType(SIPKeyboardType.NUMBER_KEYBOARD);
        editText.setEncryptState(true);
        editText.setCipherType(SipEditText.CIPHER_TYPE_RSA);
        editText.setOutputValueType(SipEditText.OUTPUT_VALUE_HASH);
        // Minimum and maximum are both 6, so exactly six digits are accepted.
        editText.setPasswordMinLength(PAY_PASSWORD_LENGTH);
        editText.setPasswordMaxLength(PAY_PASSWORD_LENGTH);
        editText.setDisorderType(DisorderType.ONLY_DIGITAL);
        editText.setOutSideDisappear(true);
    }

    /** 注册页密码，同 {@link #configure(SipEditText)} */
    public static void initSipEditText(SipEditText editText) {
        // The aliases below only forward. A change in configure reaches every screen that calls
        // any of them.
        configure(editText);
    }

    /** 找回密码页新密码，同 {@link #configure(SipEditText)} */
    public static void setupPasswordInput(SipEditText editText) {
        configure(editText);
    }

    /** 忘记支付密码页的登录密码，同 {@link #configure(SipEditText)} */
    public static void setupSip(SipEditText editText) {
        configure(editText);
    }

    /** 设置支付密码页，同 {@link #configure(GridSipEditText)} */
    public static void setup(GridSipEditText editText) {
        // Forwards to the grid setup, so every pay password field keeps the same six-digit
        // shuffled grid.
        configure(editText);
    }

    /** 绑卡页支付密码，同 {@link #configure(GridSipEditText)} */
    public static void init(GridSipEditText editText) {
        configure(editText);
    }

    /** 忘记支付密码页，同 {@link #configure(GridSipEditText)} */
    public static void setupGrid(GridSipEditText editText) {
        configure(editText);
    }
}
