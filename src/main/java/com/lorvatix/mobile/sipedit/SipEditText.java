/*
 * An EditText that takes its input from a SipKeyboardController instead of the system input
 * method: touches, focus and DPAD_CENTER open the controller's keyboard, and the controller calls
 * back through KeyboardCallback to insert, delete and report show and dismiss. Settings live in a
 * KeyboardConfig; most setters write to it and to the controller, syncKeyboard pushes it all again
 * before each show, and it is saved and restored with the view state. In encrypted state the view
 * shows bullets, either all bullets or with the newest character visible until a handler message
 * 1000 ms later masks it. In plain state it shows the characters themselves, and text and
 * selection follow the controller's input length.
 */
package com.lorvatix.mobile.sipedit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.lorvatix.mobile.util.InputUtil;
import com.lorvatix.mobile.util.Preconditions;
import com.lorvatix.mobile.util.ScreenConfig;
import com.lorvatix.mobile.util.WeakHandler;
import com.lorvatix.mobile.logging.Logger;
import com.lorvatix.mobile.logging.LoggerFactory;
import com.lorvatix.mobile.log.CodeException;
import com.lorvatix.mobile.sipkeyboard.DisorderType;
import com.lorvatix.mobile.sipkeyboard.KeyboardCallback;
import com.lorvatix.mobile.sipkeyboard.KeyboardConfig;
import com.lorvatix.mobile.sipkeyboard.SIPKeyboardType;
import com.lorvatix.mobile.sipkeyboard.SIPOperationKeyType;
import com.lorvatix.mobile.sipkeyboard.SipKeyboardController;
import com.lorvatix.mobile.sipkeyboard.SipResult;

/**
 * 安全键盘控件，将安全键盘以控件的方式集成。
 */
public class SipEditText extends EditText implements KeyboardCallback {
    public static final String VERSION = "5.5.1.5";

    @Deprecated
    public static final int Algorithm_SM2 = 0;
    @Deprecated
    public static final int Algorithm_RSA1024 = 1;
    /**
     * Message codes handled by SipHandler: CODE_SHOW_CURSOR turns the cursor back on after a show,
     * and CODE_LAST_CHARACTER_DELETE masks the visible last character.
     */
    private static final int CODE_SHOW_CURSOR = 0x01;
    private static final int CODE_LAST_CHARACTER_DELETE = 0x02;

    public static final int CIPHER_TYPE_SM2 = 0;
    public static final int CIPHER_TYPE_RSA = 1;
    public static final int OUTPUT_VALUE_HASH = 1;
    public static final int OUTPUT_VALUE_ORIGINAL = 2;
    @NonNull
    protected Context context;
    @Nullable
    protected SipEditTextDelegator delegator;
    @NonNull
    protected Handler handler;
    @NonNull
    protected KeyboardConfig params = new KeyboardConfig();
    //当前页面高度
    protected int screenHeight;
    //当前设备是否为大屏幕设备
    protected boolean largeScreen;
    @NonNull
    protected SipKeyboardController keyboard;
    /**
     * Set at the end of init(); until then getText() returns the plain view text.
     */
    private volatile boolean initialized = false;
    //用户输入时内容
    private SpannableStringBuilder maskBuffer = new SpannableStringBuilder();

    public SipEditText(Context context) {
        super(context);
        init(context);
    }

    public SipEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SipEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Builds count copies of ch, so repeat(3, "•") is "•••"; a count of zero or less gives an
     * empty string.
     */
    private static String repeat(int count, String ch) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; ++i) {
            builder.append(ch);
        }
        return builder.toString();
    }

    //同步控件参数到键盘
    private void syncKeyboard() {
        keyboard.setKeyboardType(getSipKeyboardType());
        keyboard.setEnabled(params.isEnabled());
        keyboard.setDeleteCount(params.getDeleteCount());
        keyboard.setRetryLimit(params.getRetryLimit());
        keyboard.setMaxLength(params.getMaxLength());
        keyboard.setMinLength(params.getMinLength());
        keyboard.setHidden(params.isHidden());
        keyboard.setSoundEnabled(params.isSoundEnabled());
        keyboard.setSecureMode(params.isSecureMode());
        keyboard.setVibrate(params.isVibrate());
        keyboard.setHintText(params.getHintText());
        keyboard.setDisorderType(params.getDisorderType());
        if (!TextUtils.isEmpty(params.getInputValue())) {
            keyboard.appendInput(params.getInputValue());
        }
        if (!TextUtils.isEmpty(params.getDefaultInput())) {
            keyboard.setDefaultInput(params.getDefaultInput());
        }
        if (!TextUtils.isEmpty(params.getRegexOutput())) {
            keyboard.setInputValue(params.getRegexOutput());
        }
        if (!TextUtils.isEmpty(params.getCipherPattern())) {
            keyboard.setCipherPattern(params.getCipherPattern());
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init(Context context) {
        // Replaces the static Logger delegate for every caller each time a SipEditText is
        // constructed.
        Logger.setDelegate(LoggerFactory.create(context));
        enableSecureWindow(context);
        this.context = context;
        // The handler runs on the main looper, so delayed cursor and mask updates reach the view
        // on the UI thread.
        this.handler = new SipHandler(this, Looper.getMainLooper());
        this.largeScreen = ScreenConfig.isLargeScreen(context);
        // Index 0 and index 1 are passed to the controller as x and y, and index 1 is also kept as
        // screenHeight for the delegator callbacks.
        int[] screenSize = ScreenConfig.getScreenSize(context);
        this.screenHeight = screenSize[1];
        createKeyboard(screenSize[0], screenSize[1]);
        setInputType(InputType.TYPE_CLASS_TEXT);
        setLongClickable(false);
        setClickable(false);
        // Touch and focus go to the listeners below, which open and close the secure keyboard.
        setOnTouchListener(new TouchListener());
        setOnFocusChangeListener(new FocusChangeListener());
        initialized = true;
    }

    /**
     * Called for each inserted value. When params.isHidden() is false, only bullets are shown;
     * when true, the new value is drawn in last place and a message 1000 ms later redraws all
     * bullets. In plain state the value is appended to the visible text and the cursor moves to
     * the controller's input length.
     */
    private void appendInput(String value) {
        if (params.isEnabled()) {
            if (!params.isHidden()) {
                appendMasked("•");
            } else {
                appendMasked(value);
                //延时隐藏键盘输入
                handler.sendMessageDelayed(Message.obtain(handler, CODE_LAST_CHARACTER_DELETE), 1000L);
            }
        } else {
            setText(String.format("%s%s", getText().toString(), value));
            setSelectionSafe(keyboard.getInputLength());
        }
    }

    /**
     * Does nothing while the controller is shown. The system input method is hidden and the
     * controller is synced with params before show(); the cursor is hidden while the keyboard
     * appears and turned back on by CODE_SHOW_CURSOR 500 ms later.
     */
    private void showKeyboard() {
        if (!keyboard.isShown()) {
            requestFocus();
            setCursorVisible(true);
            InputUtil.hideSystemInput(context, this);
            setSelectionSafe(keyboard.getInputLength());
            syncKeyboard();
            keyboard.show();
            setCursorVisible(false);
            handler.sendMessageDelayed(Message.obtain(handler, CODE_SHOW_CURSOR), 500L);
        }
    }

    /**
     * FLAG_SECURE keeps the window content out of screenshots and non-secure displays; a Context
     * that is not an Activity gets no flag.
     */
    private static void enableSecureWindow(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    //追加掩码输入
    private void appendMasked(String value) {
        // The controller has already counted the new value, so one bullet fewer than its length is
        // drawn before it: length 3 and value "a" give "••a". With no input nothing is drawn.
        if (keyboard.getInputLength() > 0) {
            setText(String.format("%s%s", repeat(keyboard.getInputLength() - 1, "•"), value));
            setSelectionSafe(keyboard.getInputLength());
        }
    }

    //刷新掩码
    private void refreshMask() {
        // Run by the delayed CODE_LAST_CHARACTER_DELETE message; it replaces the visible last
        // character so the text is one bullet per input character.
        setText(repeat(keyboard.getInputLength(), "•"));
        setSelectionSafe(keyboard.getInputLength());
    }

    /**
     * 获取控件版本
     *
     * @return 版本号
     */
    public static String getVersion() {
        return VERSION;
    }

    private void setSelectionSafe(int index) {
        try {
            // The index is clamped to 0 through the text length, and an IndexOutOfBoundsException
            // from setSelection is logged instead of thrown.
            setSelection(InputUtil.clamp(index, 0, getText().length()));
        } catch (IndexOutOfBoundsException e) {
            Logger.error(SipEditText.class, "setSelection %d failed: %s", index, e.getLocalizedMessage());
        }
    }

    /**
     * Construct a Sip keyboard controller
     */
    protected void createKeyboard(int x, int y) {
        // Subclasses may override this; init() calls it once context and largeScreen are set, so
        // both can be used here.
        keyboard = new SipKeyboardController(context, this, x, y, largeScreen);
    }

    /**
     * This operation is unsupported!
     */
    @Override
    @Deprecated
    public void addTextChangedListener(TextWatcher watcher) {
        //do nothing!
    }


    @Override
    public void afterClickDown() {
        if (delegator != null) {
            delegator.afterClickDown(this);
        }
    }

    /**
     * Clear all inputs
     */
    public void clear() {
        // Clears the view text first, which reports the change through onTextChanged, then clears
        // the controller's input.
        setText("");
        keyboard.clearInput();
    }

    /**
     * 获取加密属性
     */
    public int[] getCipherAttributes() {
        return keyboard.getCipherAttributes();
    }

    /**
     * Get cipher type
     */
    public int getCipherType() {
        return params.getDeleteCount();
    }


    /**
     * 获取映射键盘的乱序类型
     *
     * @see com.lorvatix.mobile.sipkeyboard.DisorderType
     */
    public DisorderType getDisorderType() {
        return params.getDisorderType();
    }

    /**
     * 获取加密结果
     *
     * @return 加密结果
     */
    public SipResult getEncryptData() throws CodeException {
        return keyboard.getSipResult();
    }

    /**
     * @return 输入长度
     */
    public int getInputLength() {
        // Measured on getText(), whose length matches the view text in every state because the
        // mask buffer copies that length.
        return getText().length();
    }

    /**
     * Get input regex
     */
    public String getInputRegex() {
        return params.getHintText();
    }

    public int getKeyBoardHeight() {
        return keyboard.getKeyboardHeight();
    }

    /**
     * Get output type
     */
    public int getOutputValueType() {
        return params.getRetryLimit();
    }

    /**
     * 获取设定的密码最大长度
     */
    public int getPasswordMaxLength() {
        return params.getMaxLength();
    }

    /**
     * 获取设定的密码最小长度
     */
    public int getPasswordMinLength() {
        return params.getMinLength();
    }

    /**
     * Get server random
     */
    public String getServerRandom() {
        return params.getInputValue();
    }

    /**
     * 获取安全控件监听器
     *
     * @see SipEditTextDelegator
     */
    public SipEditTextDelegator getSipDelegator() {
        return delegator;
    }

    /**
     * Get sip keyboard type
     *
     * @return 键盘类型
     */
    public SIPKeyboardType getSipKeyboardType() {
        // Any configured type other than NUMBER_KEYBOARD, including null, is reported as
        // QWERT_KEYBOARD.
        if (params.getKeyboardType() == SIPKeyboardType.NUMBER_KEYBOARD) {
            return SIPKeyboardType.NUMBER_KEYBOARD;
        }
        return SIPKeyboardType.QWERT_KEYBOARD;
    }

    /**
     * 获取密码输入框中的内容
     * <br/><br/>
     * 密文输入且显示最后一位字符时，返回与当前输入等长的占位符
     */
    @Override
    public Editable getText() {
        // initialized is tested first: while the superclass constructor runs, this class's fields,
        // params included, are not yet initialized, so any call from there must fall back to the
        // plain text.
        if (!initialized) {
            return super.getText();
        } else if (!params.isEnabled()) {
            return super.getText();
        } else if (!params.isHidden()) {
            return super.getText();
        } else {
            // When params.isHidden() is true the view may show the newest character, so callers
            // get the same number of bullets instead: a rendered "••a" returns "•••". The one
            // maskBuffer is reused, so a returned value is overwritten by the next call.
            int renderLength = super.getText().length();
            maskBuffer.clear();
            maskBuffer.append(repeat(renderLength, "•"));
            return maskBuffer;
        }
    }

    /**
     * 关闭已显示的安全键盘
     */
    public void hideSecurityKeyBoard() {
        // Hides only when shown, so focus loss, detach and the back key can all call it without
        // checking first.
        if (keyboard.isShown()) {
            keyboard.hide();
        }
    }

    /**
     * 比较当前密码与指定密码是否一致
     */
    public boolean inputEqualsWith(SipEditText other) {
        // The controllers' ciphers are compared only when both views are in encrypted state;
        // otherwise the result is false.
        return isEncryptState() && other.isEncryptState()
                && keyboard.matchesCipher(other.keyboard);
    }

    /**
     * 获取密码框密文状态
     */
    public boolean isEncryptState() {
        return params.isEnabled();
    }

    /**
     * Get keyboard button has click sound
     */
    public boolean isHasButtonClickSound() {
        return params.isVibrate();
    }

    /**
     * 检测键盘页面是否显示
     *
     * @return true：显示，false：未显示
     */
    public boolean isKeyBoardShowing() {
        return keyboard.isShown();
    }

    /**
     * 最后一位字符是否显示
     */
    public boolean isLastCharacterShown() {
        return params.isHidden();
    }

    /**
     * Get keyboard layout outside can be dismiss
     */
    public boolean isOutSideDisappear() {
        return params.isSecureMode();
    }

    /**
     * Get click down with animation
     */
    public boolean isWithKeyAnimation() {
        return params.isSoundEnabled();
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        //隐藏系统输入法
        InputUtil.hideSystemInput(context, this);
        return super.onCreateInputConnection(outAttrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Hides the keyboard so it is not left open after the view leaves the window.
        hideSecurityKeyBoard();
    }

    @Override
    public void onInsertCharacters(String value) {
        // Cancels the pending mask for the previous character. appendInput schedules a new one
        // when needed, so the newest character stays visible for 1000 ms after the latest insert.
        handler.removeMessages(CODE_LAST_CHARACTER_DELETE);
        appendInput(value);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back closes the secure keyboard and consumes the key only while it is shown;
                // otherwise default handling applies.
                if (keyboard.isShown()) {
                    hideSecurityKeyBoard();
                    return true;
                } else {
                    return super.onKeyDown(keyCode, event);
                }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // DPAD_CENTER opens the secure keyboard, and the key still goes on to default
            // handling.
            case KeyEvent.KEYCODE_DPAD_CENTER:
                showSecurityKeyBoard();
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onKeyboardDismiss() {
        if (delegator != null) {
            // screenHeight is the value read once in init(), not the current view height.
            delegator.afterKeyboardHidden(this, screenHeight);
        }
    }

    @Override
    public void onKeyboardShown() {
        if (delegator != null) {
            delegator.beforeKeyboardShow(this, screenHeight);
        }
    }

    @Override
    public void onLastCharacterDeleted() {
        // Cancels any pending mask, then redraws from the controller's new length. In encrypted
        // state it draws bullets; in plain state it cuts the current text to that length, so
        // "abcd" with length 3 becomes "abc".
        handler.removeMessages(CODE_LAST_CHARACTER_DELETE);
        if (keyboard.getInputLength() >= 0) {
            if (params.isEnabled()) {
                setText(repeat(keyboard.getInputLength(), "•"));
            } else {
                setText(getText().toString().substring(0, keyboard.getInputLength()));
            }
            setSelectionSafe(keyboard.getInputLength());
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // The config must come back non-null, and the key strings must match those written by
            // onSaveInstanceState. The superclass gets its own state unwrapped from the bundle.
            params = Preconditions.checkNotNull((KeyboardConfig) bundle.getParcelable("KEY_SIP_PARAMS"));
            state = bundle.getParcelable("KEY_SUPER_INSTNACE_STATE");
        }
        super.onRestoreInstanceState(state);
        // Restored views start with no input. Both text and controller input are cleared, and the
        // restored params reach the controller by syncKeyboard on the next show.
        clear();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Wraps the superclass state and params in one Bundle that onRestoreInstanceState unpacks.
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_SUPER_INSTNACE_STATE", super.onSaveInstanceState());
        bundle.putParcelable("KEY_SIP_PARAMS", params);
        return bundle;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The delegator receives only the lengths before and after, never the text.
        if (delegator != null) {
            delegator.onTextChangeListener(lengthBefore, lengthAfter);
        }
    }

    public void setBackKeyText(String text) {
        // Null or empty text is ignored, leaving both params and the controller unchanged.
        if (!TextUtils.isEmpty(text)) {
            params.setCipherPattern(text);
            keyboard.setCipherPattern(text);
        }
    }

    public void setBackKeyText(String text, int offsetX, int offsetY) {
        if (!TextUtils.isEmpty(text)) {
            params.setCipherPattern(text);
            keyboard.setPromptText(text, offsetX, offsetY);
        }
    }

    /**
     * Set cipher type
     */
    public void setCipherType(int cipherType) {
        params.setDeleteCount(cipherType);
        keyboard.setDeleteCount(cipherType);
    }


    /**
     * 设置映射键盘的乱序类型
     */
    public void setDisorderType(DisorderType disorderType) {
        params.setDisorderType(disorderType);
        keyboard.setDisorderType(disorderType);
    }

    /**
     * 设置密码框密钥加密状态
     *
     * @param enabled true ：密文输入，false ：明文输入
     *                <br/>
     */
    public void setEncryptState(boolean enabled) {
        // Input is cleared before the switch, so text drawn in one state, bullets or plain
        // characters, is never carried into the other.
        clear();
        params.setEnabled(enabled);
        keyboard.setEnabled(enabled);
    }

    /**
     * 设置"确定"功能按钮的文字
     */
    public void setFinishKeyText(String text) {
        if (!TextUtils.isEmpty(text)) {
            params.setRegexOutput(text);
            keyboard.setInputValue(text);
        }
    }

    public void setFinishKeyText(String text, int offsetX, int offsetY) {
        if (!TextUtils.isEmpty(text)) {
            params.setRegexOutput(text);
            keyboard.setText(text, offsetX, offsetY);
        }
    }

    /**
     * Set if key has button sound
     */
    public void setHasButtonClickSound(boolean hasClickSound) {
        params.setVibrate(hasClickSound);
        keyboard.setVibrate(hasClickSound);
    }

    /**
     * Set input regex
     */
    public void setInputRegex(String inputRegex) {
        // Existing input is cleared before params and the controller get the new value.
        if (getInputLength() > 0) {
            clear();
        }
        params.setHintText(inputRegex);
        keyboard.setHintText(inputRegex);
    }

    /**
     * Set whether key pressed has animation
     */
    public void setKeyAnimation(boolean withAnimation) {
        params.setSoundEnabled(withAnimation);
        keyboard.setSoundEnabled(withAnimation);
    }

    /**
     * 设置控件的最后一位字符是否显示
     */
    public void setLastCharacterShown(boolean is) {
        params.setHidden(is);
        keyboard.setHidden(is);
    }

    /**
     * 设置功能按键背景
     */
    public void setOperationKeyBackground(int backspaceResId, int enterResId) {
        params.setKeyOffset(backspaceResId, enterResId);
        keyboard.layoutKeys(backspaceResId,backspaceResId,enterResId,enterResId);
    }

    /**
     * 设置指定功能按键的背景
     * @param type 功能按键类型
     */
    public void setOperationKeyBackground(SIPOperationKeyType type, int keyOffsetNomal, int keyOffsetHigh){
        keyboard.layoutOperationKeys(type, keyOffsetNomal, keyOffsetHigh);
    }

    /**
     * Set whether keyboard disappear out side
     */
    public void setOutSideDisappear(boolean canDismissOutSide) {
        params.setSecureMode(canDismissOutSide);
        keyboard.setSecureMode(canDismissOutSide);
    }

    /**
     * Set output value type
     */
    public void setOutputValueType(int outputValueType) {
        params.setRetryLimit(outputValueType);
        keyboard.setRetryLimit(outputValueType);
    }

    /**
     * 设置密码的最大长度
     *
     * @param length 最大长度
     *               <br/><br/>
     *               <strong>当前输入超过最大长度时会被清空</strong>
     */
    public void setPasswordMaxLength(int length) {
        // Negative lengths become 0. Input longer than the new limit is cleared, for example 8
        // characters with a limit of 6. setFilters replaces any earlier filters on the view with a
        // single LengthFilter of that limit.
        if (length < 0) {
            length = 0;
        }
        if (getInputLength() > length) {
            clear();
        }
        params.setMaxLength(length);
        keyboard.setMaxLength(length);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    /**
     * 设置密码的最小长度
     *
     * @param length 最小长度
     */
    public void setPasswordMinLength(int length) {
        // Negative lengths become 0; existing input is kept even if it is shorter than the new
        // minimum.
        if (length < 0) {
            length = 0;
        }
        params.setMinLength(length);
        keyboard.setMinLength(length);
    }

    /**
     * Set server random
     */
    public void setServerRandom(String serverRandom) {
        // Null becomes an empty string before it is stored and passed to the controller.
        if (serverRandom == null) {
            serverRandom = "";
        }
        params.setInputValue(serverRandom);
        keyboard.appendInput(serverRandom);
    }

    /**
     * 为安全键盘注册监听器
     */
    public void setSipDelegator(@Nullable SipEditTextDelegator sipDelegator) {
        this.delegator = sipDelegator;
    }

    /**
     * Set Sip keyboard type
     *
     * @param type 键盘类型
     * @see com.lorvatix.mobile.sipkeyboard.SIPKeyboardType
     * <br/>
     */
    public void setSipKeyBoardType(SIPKeyboardType type) {
        // Null and SYMBOL_KEYBOARD are stored as QWERT_KEYBOARD.
        if (type == null || type == SIPKeyboardType.SYMBOL_KEYBOARD) {
            type = SIPKeyboardType.QWERT_KEYBOARD;
        }
        params.setKeyboardType(type);
        keyboard.setKeyboardType(type);
    }

    /**
     * Set space key icon
     */
    public void setSpaceKeyIcon(String defaultInput) {
        params.setDefaultInput(defaultInput);
        keyboard.setDefaultInput(defaultInput);
    }

    /**
     * Show password keyboard
     */
    public void showSecurityKeyBoard() {
        showKeyboard();
    }

    /**
     * Delivers delayed messages to the target view on the main looper; unknown codes are ignored.
     */
    private static class SipHandler extends WeakHandler<SipEditText> {
        SipHandler(SipEditText target, Looper looper) {
            super(target, looper);
        }

        @Override
        protected void onMessage(Message msg, @NonNull SipEditText target) {
            switch (msg.what) {
                case CODE_LAST_CHARACTER_DELETE:
                    target.refreshMask();
                    break;
                case CODE_SHOW_CURSOR:
                    target.setCursorVisible(true);
                    break;
            }

        }
    }

    //Listen the controller'operation to show or hide
    private class FocusChangeListener implements OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Gaining focus opens the secure keyboard and losing it closes it.
            if (hasFocus) {
                showSecurityKeyBoard();
            } else {
                hideSecurityKeyBoard();
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private class TouchListener implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Acts only on ACTION_UP (1). TYPE_NULL is set while the keyboard opens and the event
            // reaches onTouchEvent, so the TextView's own handling does not bring up the system
            // input method, and then text input is restored. Returning true consumes every touch
            // event, including those other than ACTION_UP.
            if (event.getAction() == 1) {
                setInputType(InputType.TYPE_NULL);
                showKeyboard();
                onTouchEvent(event);
                setInputType(InputType.TYPE_CLASS_TEXT);
            }
            return true;
        }
    }
}
