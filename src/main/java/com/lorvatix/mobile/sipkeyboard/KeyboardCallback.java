package com.lorvatix.mobile.sipkeyboard;

/**
 * What the keyboard controller tells the field that owns it.
 */
public interface KeyboardCallback {

    /**
     * A character was accepted; the controller's input length already counts it.
     */
    void onInsertCharacters(String value);

    /**
     * The last character was deleted; the controller's input length is already one less.
     */
    void onLastCharacterDeleted();

    /**
     * This carries no arguments; the field passes its own screenHeight on when forwarding.
     */
    void onKeyboardShown();

    void onKeyboardDismiss();

    /**
     * The finish key was pressed (the keyboard is already hidden).
     */
    void afterClickDown();
}
