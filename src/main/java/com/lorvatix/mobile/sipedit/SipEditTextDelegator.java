package com.lorvatix.mobile.sipedit;

/**
 * 安全控件监听器
 */
public interface SipEditTextDelegator {

    /**
     * @param screenHeight 当前页面高度
     */
    void beforeKeyboardShow(SipEditText sipEditText, int screenHeight);

    /**
     * @param screenHeight 当前页面高度
     */
    void afterKeyboardHidden(SipEditText sipEditText, int screenHeight);

    /**
     * 点击"确定"键，键盘已隐藏
     */
    void afterClickDown(SipEditText sipEditText);

    /**
     * 输入框内容变化
     *
     * @param lengthBefore 变化前长度
     * @param lengthAfter  变化后长度
     */
    void onTextChangeListener(int lengthBefore, int lengthAfter);
}
