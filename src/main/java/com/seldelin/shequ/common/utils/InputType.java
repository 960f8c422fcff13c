/*
 * Integers 0 to 5, one for each kind of input; a layout's attribute value chooses one by its
 * number.
 */
package com.seldelin.shequ.common.utils;

/**
 * Values of CustomTextInputView's input type attribute.
 */
public class InputType {
    public static final int TEXT = 0;
    public static final int NUMBER = 1;
    public static final int EMAIL = 2;
    public static final int PHONE = 3;
    public static final int PASSWORD = 4;
    public static final int NUMBER_PASSWORD = 5;
}
