package com.lorvatix.mobile.sipedit.grid;

/**
 * 网格安全控件监听器
 */
public interface GridSipEditTextDelegator {

    /**
     * @param screenHeight 当前页面高度
     */
    void beforeKeyboardShow(GridSipEditText gridSipEditText, int screenHeight);

    /**
     * @param screenHeight 当前页面高度
     */
    void afterKeyboardHidden(GridSipEditText gridSipEditText, int screenHeight);

    /**
     * 点击"确定"键，键盘已隐藏
     */
    void afterClickDown(GridSipEditText gridSipEditText);

    /**
     * 所有格子已填满
     */
    void onInputComplete(GridSipEditText gridSipEditText);

    /**
     * 每次输入、删除一位或清空后回调
     */
    void onTextSizeChange(GridSipEditStateType type);
}
