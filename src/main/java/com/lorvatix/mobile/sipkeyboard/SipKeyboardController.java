/*
 * Drives a secure on-screen keyboard shown in two application windows: one holds the
 * SipKeyboardView and the other, transparent and untouchable, holds the key-preview popup. The
 * view reports presses, clicks and repeats through the KeyboardListener methods. These route each
 * event to character input, deletion, shift, a layout switch or the finish action, and keep
 * inputLength in step with the characters the cryptor accepted. The three key layouts are built
 * lazily and cached, and every setting lives in one KeyboardConfig. show and hide may be called
 * from any thread; off the main thread they post a message to a handler on the main looper.
 */
package com.lorvatix.mobile.sipkeyboard;

import android.content.Context;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.lorvatix.mobile.util.InputUtil;
import com.lorvatix.mobile.util.ScreenConfig;
import com.lorvatix.mobile.util.WeakHandler;
import com.lorvatix.mobile.log.CodeException;
import com.lorvatix.mobile.sipcryptor.SipCryptor;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 密码键盘控制器
 */
public class SipKeyboardController implements SipKeyboardView.KeyboardListener {

    /**
     * Message codes for the main-looper handler; at most one pending message of each kind is kept.
     */
    private static final int KEYBOARD_SHOW = 1;
    private static final int KEYBOARD_HIDE = 2;

    private final Context context;
    private final int keyboardWidth;
    private final int keyboardHeight;
    /**
     * When true, key-preview popups are never shown.
     */
    private final boolean embedded;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams keyboardParams;
    private final SipKeyboardView keyboardView;
    private final KeyboardCallback callback;
    private final KeyboardConfig config = new KeyboardConfig();
    private KeyManager qwertyKeyboard;
    private KeyManager numberKeyboard;
    private KeyManager symbolKeyboard;
    /**
     * Holds KeyManager.EMPTY until setKeyboardType picks a layout.
     */
    private KeyManager currentKeyboard;
    private KeyboardResources keyResources;
    /**
     * Created on the first preview and then reused for every later key.
     */
    private KeyView popup;
    /**
     * Volatile because isShown can be read from any thread, while only main-thread code changes
     * the value.
     */
    private volatile boolean shown = false;
    private final Handler handler;
    private final RelativeLayout popupContainer;
    private final WindowManager.LayoutParams overlayParams;
    /**
     * Child kept in the popup container while the preview is hidden; see hidePopup.
     */
    private View placeholderView;
    /**
     * Counts the characters accepted since the last clear. inputKey raises it, deleteLastCharacter
     * lowers it, and it is checked against the min and max lengths.
     */
    private int inputLength = 0;
    protected SipCryptor cryptor;

    public SipKeyboardController(Context context,
                          KeyboardCallback callback,
                          int keyboardWidth,
                          int keyboardHeight,
                          boolean embedded) {
        this.context = context;
        this.keyboardWidth = keyboardWidth;
        this.keyboardHeight = keyboardHeight;
        this.embedded = embedded;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.keyboardParams = createKeyboardParams();
        this.keyboardView = new SipKeyboardView(context);
        this.callback = callback;
        // The config defaults to QWERTY. Clearing it here means the first
        // setKeyboardType(QWERT_KEYBOARD) call sees a change and loads the layout, instead of
        // returning early with currentKeyboard still EMPTY.
        this.config.setKeyboardType(null);
        this.currentKeyboard = KeyManager.EMPTY;
        this.handler = new KeyboardHandler(this, Looper.getMainLooper());
        // Initialize Popup Keyboard
        this.popupContainer = new RelativeLayout(context);
        this.overlayParams = createOverlayParams();
        // initCryptor can be overridden and runs inside this constructor. A subclass override
        // therefore executes before the subclass's own fields are initialized.
        initCryptor();

    }

    /**
     * Built once per controller from the keyboard size and the shared resources, then served from
     * the cache. ensureResources must run first because the builder needs keyResources.
     */
    private KeyManager getNumberKeyboard() {
        ensureResources();
        if (numberKeyboard == null) {
            KeyboardKeyBuilder builder = new KeyboardKeyBuilder(
                    KeyboardLayout.createNumberLayout(keyboardWidth, keyboardHeight), keyResources);
            this.numberKeyboard = new KeyManager(SIPKeyboardType.NUMBER_KEYBOARD, keyboardWidth,
                    keyboardHeight, builder.buildKeys());
        }
        return this.numberKeyboard;
    }

    /**
     * Places the preview inside the overlay container; location is the keyboard's screen origin,
     * and the popup is measured without constraints to learn its size. If centering the popup over
     * the key would run past the right edge, it is pinned to that edge. A key touching the left
     * edge gets a left-aligned popup; any other key gets a centered one. Example: keyboardWidth
     * 1080, key x 990, key width 90, popup width 150, origin 0 gives 0 + 990 + 75 + 45 = 1110 >
     * 1080, so leftMargin = 1080 - 150 - gap/2.
     */
    private void showPopup(KeyButton key, int[] location) {
        final int[] containerLocation = new int[2];
        popupContainer.getLocationOnScreen(containerLocation);
        if (popup == null) {
            popup = new KeyView(context, key, keyboardWidth, keyboardView);
        }
        if (!popup.isShown()) {
            popup.setVisibility(View.VISIBLE);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int pw = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int ph = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        popup.measure(pw, ph);
        if (location[0] + key.getKeyX() + popup.getMeasuredWidth() / 2 + key.getKeyWidth() / 2.0f > keyboardWidth) {
            layoutParams.leftMargin = keyboardWidth - popup.getMeasuredWidth() - key.getGap() / 2;
        } else {
            if (key.getBounds().left == 0) {
                layoutParams.leftMargin = (int) key.getKeyX();
            } else {
                layoutParams.leftMargin = (int) (key.getKeyX() + key.getKeyWidth() / 2.0f -
                        popup.getMeasuredWidth() / 2);
            }
        }
        // Converts the key's bottom edge from keyboard coordinates to container coordinates and
        // subtracts the popup height, so the popup's bottom lines up with the key's bottom.
        layoutParams.topMargin = (int) (location[1] + key.getKeyY() + key.getKeyHeight() - containerLocation[1]
                - popup.getMeasuredHeight());
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        popup.setLayoutParams(layoutParams);
        popup.setKey(key, keyboardView.isShifted());
        // Once the container has any child it is only laid out again, so the popup is attached
        // just once.
        if (popupContainer.getChildCount() > 0) {
            popupContainer.requestLayout();
        } else {
            popupContainer.addView(popup);
        }
    }

    /**
     * The checks short-circuit in order: room left under maxLength, a match against the hint
     * pattern, then, only when the config is enabled, the cryptor accepting the encoded character.
     * Only when all pass is the count raised and the plain label passed to the callback. With
     * maxLength 6 and six characters already typed, the key is dropped silently.
     */
    private void inputKey(KeyButton key, boolean shifted) {
        final String label = shifted ? key.getLabel().toUpperCase() : key.getLabel().toLowerCase();
        if (inputLength < config.getMaxLength()
                && matchesInputPattern(label)
                && (!config.isEnabled() || cryptor.insertCharacter(cryptor.encodeCharacter(label)))) {
            inputLength++;
            callback.onInsertCharacters(label);
        }
    }

    /**
     * A preview appears only when all of these hold: the keyboard is not embedded, the layout is
     * not the number layout, the sound flag is on, and the screen is portrait or square. The key
     * must also have a positive code other than newline and space, so negative-code function keys
     * never get one.
     */
    private boolean canShowPopup(KeyButton key) {
        return !embedded
                && currentKeyboard.getKeyboardType() != SIPKeyboardType.NUMBER_KEYBOARD
                && config.isSoundEnabled()
                && ScreenConfig.getScreenWidth(context) <= ScreenConfig.getScreenHeight(context)
                && key.getCode() > 0
                && key.getCode() != '\n'
                && key.getCode() != ' ';
    }

    /**
     * Acts as a toggle on the QWERTY layout: a shifted layout is unshifted and an unshifted one is
     * shifted. Other layouts ignore the shift key.
     */
    private void setShiftState(boolean shifted) {
        if (currentKeyboard.getKeyboardType() == SIPKeyboardType.QWERT_KEYBOARD) {
            if (shifted) {
                keyboardView.unshift();
            } else {
                keyboardView.shift();
            }
        }
    }

    /**
     * The hint text serves as the pattern. An empty pattern accepts everything; otherwise the
     * whole label must match, so "[0-9]" accepts "5" and rejects "a". A malformed pattern makes
     * every key rejected.
     */
    private boolean matchesInputPattern(String input) {
        String pattern = config.getHintText();
        boolean matched = false;
        try {
            if (TextUtils.isEmpty(pattern) || Pattern.matches(pattern, input)) {
                matched = true;
            }
        } catch (PatternSyntaxException ex) {
            // 正则无效时拒绝输入
        }
        return matched;
    }

    /**
     * Creates a bottom-anchored window that never takes focus and lets touches outside it reach
     * the windows behind. It also reports outside touches and is marked secure, which keeps its
     * contents out of screenshots and non-secure displays.
     */
    private WindowManager.LayoutParams createKeyboardParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_SECURE
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        params.format = PixelFormat.RGBA_8888;
        return params;
    }

    /**
     * Height is the shorter screen side, for example 1080 on a 1080 x 2340 screen. The window is
     * untouchable and transparent, so it only draws the preview and lets every touch pass through.
     */
    private WindowManager.LayoutParams createOverlayParams() {
        int width = ScreenConfig.getScreenWidth(context);
        int height = ScreenConfig.getScreenHeight(context);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = Math.min(width, height);
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_SECURE;
        params.format = PixelFormat.TRANSPARENT;
        return params;
    }

    /**
     * Reapplies the config to whichever layout has just become current. Disorder and sound
     * settings changed while another layout was showing take effect here on the switch.
     */
    private void refreshKeyboard() {
        if (currentKeyboard.getKeyboardType() == SIPKeyboardType.QWERT_KEYBOARD) {
            keyboardView.resetShiftState();
        }
        currentKeyboard.setDisorder(config.getDisorderType());
        keyboardView.setSoundEnabled(config.isSoundEnabled());
        keyboardView.setBackgroundColor(0xfffcfefd);
        keyboardView.setKeyboard(currentKeyboard);
    }

    /**
     * The shown flag stops repeated calls from adding the windows twice. A view that is still
     * attached is removed before addView, which would otherwise throw for a view that already has
     * a parent. The listener is registered here and removed in hideKeyboard.
     */
    private void showKeyboard() {
        if (!isShown()) {
            this.shown = true;
            if (keyboardView != null) {
                if (keyboardView.getParent() != null) {
                    windowManager.removeViewImmediate(keyboardView);
                }
                currentKeyboard.resetKeyStates();
                keyboardView.addKeyboardListener(this);
                windowManager.addView(keyboardView, keyboardParams);
            }
            if (popupContainer != null) {
                if (popupContainer.getParent() != null) {
                    windowManager.removeViewImmediate(popupContainer);
                }
                windowManager.addView(popupContainer, overlayParams);
            }
            callback.onKeyboardShown();
        }
    }

    /**
     * Mirrors showKeyboard; the dismiss callback fires once for each actual visible-to-hidden
     * change.
     */
    private void hideKeyboard() {
        if (isShown()) {
            this.shown = false;
            if (keyboardView != null && keyboardView.getParent() != null) {
                keyboardView.removeKeyboardListener(this);
                windowManager.removeViewImmediate(keyboardView);
            }
            if (popupContainer != null && popupContainer.getParent() != null) {
                windowManager.removeViewImmediate(popupContainer);
            }
            callback.onKeyboardDismiss();
        }
    }

    /**
     * 隐藏额外层视图
     */
    private void hidePopup() {
        // The placeholder is removed before it is added again, so it is never added while it still
        // has a parent, which would throw. The popup itself stays in the container and is only
        // hidden.
        if (popup != null) {
            popup.setVisibility(View.GONE);
            if (placeholderView == null) {
                placeholderView = new View(context);
            }
            popupContainer.removeView(placeholderView);
            popupContainer.addView(placeholderView);
        }
    }

    /**
     * 播放音效
     */
    private void playClickSound() {
        // No sound plays if the audio service is unavailable; the volume is fixed at 0.3.
        final AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD, 0.3f);
        }
    }

    private void onEnterPressed() {
        // The finish key closes the keyboard first and then notifies the callback.
        hide();
        callback.afterClickDown();
    }

    private void switchToSymbols() {
        // setKeyboardType does the refresh. The following show() does nothing if the keyboard is
        // already visible.
        setKeyboardType(SIPKeyboardType.SYMBOL_KEYBOARD);
        show();
    }

    private void switchToQwerty() {
        setKeyboardType(SIPKeyboardType.QWERT_KEYBOARD);
        show();
    }

    private void onBackspace() {
        deleteLastCharacter();
    }

    /**
     * Nothing happens when the input is empty. When the config is enabled, the cryptor must also
     * remove its character before the count drops, so the count stays in line with what the
     * cryptor holds.
     */
    private void deleteLastCharacter() {
        if (inputLength > 0) {
            if (!config.isEnabled() || cryptor.deleteCharacter()) {
                inputLength--;
                callback.onLastCharacterDeleted();
            }
        }
    }

    private void ensureResources() {
        if (keyResources == null) {
            keyResources = new KeyboardResources(context);
        }
    }

    /**
     * Uses the same build-once-and-cache approach as getNumberKeyboard, here for the QWERTY
     * layout.
     */
    private KeyManager getQwertyKeyboard() {
        ensureResources();
        if (qwertyKeyboard == null) {
            KeyboardKeyBuilder builder = new KeyboardKeyBuilder(
                    KeyboardLayout.createQwertyLayout(keyboardWidth, keyboardHeight), keyResources);
            this.qwertyKeyboard = new KeyManager(SIPKeyboardType.QWERT_KEYBOARD, keyboardWidth,
                    keyboardHeight, builder.buildKeys());
        }
        return this.qwertyKeyboard;
    }

    private KeyManager getSymbolKeyboard() {
        ensureResources();
        if (symbolKeyboard == null) {
            KeyboardKeyBuilder builder = new KeyboardKeyBuilder(
                    KeyboardLayout.createSymbolLayout(keyboardWidth, keyboardHeight), keyResources);
            this.symbolKeyboard = new KeyManager(SIPKeyboardType.SYMBOL_KEYBOARD, keyboardWidth,
                    keyboardHeight, builder.buildKeys());
        }
        return this.symbolKeyboard;
    }

    @Override
    public void onBackPressed() {
        // The back key closes the keyboard only in secure mode.
        if (config.isSecureMode() && isShown()) {
            hide();
        }
    }

    /**
     * 设置输入的最大长度
     *
     * @param maxLength
     *         最大长度
     */
    public void setMaxLength(int maxLength) {
        config.setMaxLength(maxLength);
    }

    /**
     * 初始化键盘键的布局
     *
     * @param keyBgDown
     *         按键按下去的背景
     * @param keyBgUp
     *         按键抬起来的背景
     * @param fontColor
     *         文字颜色
     * @param textSize
     *         文字大小
     */
    public void layoutKeys(int keyBgDown, int keyBgUp, int fontColor, int textSize) {
        // All three layouts get the new style so a later switch keeps it, but only the function
        // keys of the current layout are redrawn now.
        this.getQwertyKeyboard()
                .updateKeyBackgrounds(context, keyBgDown, keyBgUp, fontColor, textSize);
        this.getNumberKeyboard()
                .updateKeyBackgrounds(context, keyBgDown, keyBgUp, fontColor, textSize);
        this.getSymbolKeyboard()
                .updateKeyBackgrounds(context, keyBgDown, keyBgUp, fontColor, textSize);
        for (final int functionKey : KeyManager.functionKeyCodes) {
            keyboardView.invalidateKey(currentKeyboard
                    .findKeyByCode(functionKey));
        }
    }

    /**
     * 设置随机键盘
     *
     * @param disorderType
     *         扰乱模式
     */
    public void setDisorderType(DisorderType disorderType) {
        // Only the current layout is reshuffled here; the others pick up the stored type when
        // refreshKeyboard runs on a switch.
        if (config.getDisorderType() != disorderType) {
            config.setDisorderType(disorderType);
            currentKeyboard.setDisorder(disorderType);
            keyboardView.refreshKeys();
        }
    }

    /**
     * 设置当前显示键盘
     *
     * @param keyboardType
     *         类型
     */
    public void setKeyboardType(SIPKeyboardType keyboardType) {
        // A type with no matching branch, such as null, is still stored and refreshed, but
        // currentKeyboard stays as it was.
        if (getKeyboardType() != keyboardType) {
            config.setKeyboardType(keyboardType);
            if (keyboardType == SIPKeyboardType.QWERT_KEYBOARD) {
                currentKeyboard = getQwertyKeyboard();
            } else if (keyboardType == SIPKeyboardType.NUMBER_KEYBOARD) {
                currentKeyboard = getNumberKeyboard();
            } else if (keyboardType == SIPKeyboardType.SYMBOL_KEYBOARD) {
                currentKeyboard = getSymbolKeyboard();
            }
            refreshKeyboard();
        }
    }

    /**
     * 初始化操作键的布局
     *
     * @param operationKeyType
     *         操作键类型
     * @param keyBgState
     *         背景样式
     * @param keyFont
     *         文字样式
     */
    public void layoutOperationKeys(SIPOperationKeyType operationKeyType, int keyBgState, int keyFont) {
        this.getQwertyKeyboard()
                .updateOperationKey(context, operationKeyType, keyBgState, keyFont);
        this.getNumberKeyboard()
                .updateOperationKey(context, operationKeyType, keyBgState, keyFont);
        this.getSymbolKeyboard()
                .updateOperationKey(context, operationKeyType, keyBgState, keyFont);
        for (final int functionKey : KeyManager.functionKeyCodes) {
            keyboardView.invalidateKey(currentKeyboard
                    .findKeyByCode(functionKey));
        }
    }

    @Override
    public void onKeyReleased(KeyButton key) {
        hidePopup();
    }

    @Override
    public void onKeyPressed(KeyButton key, boolean shifted) {
        final int[] location = new int[2];
        // The keyboard's screen position is read on every press and passed to showPopup. The click
        // sound depends on the vibrate flag, while the popup test uses the sound flag.
        keyboardView.getLocationOnScreen(location);
        if (canShowPopup(key)) {
            showPopup(key, location);
        }
        if (config.isVibrate()) {
            playClickSound();
        }
    }

    /**
     * 设置初始值
     *
     * @param input
     *         初始值
     */
    public void appendInput(String input) {
        // Seeds the cryptor only when input is enabled. inputLength does not change, so the min
        // and max checks count only characters typed afterwards.
        config.setInputValue(input);
        if (config.isEnabled()) {
            cryptor.setInitialValue(input);
        }
    }

    /**
     * 设置完成键文案
     *
     * @param label
     *         文案内容
     * @param fontSize
     *         字体大小
     * @param fontColor
     *         颜色
     */
    public void setText(String label, int fontSize, int fontColor) {
        // An empty label is ignored. Otherwise the label is stored in regexOutput and set on the
        // finish key (code 10) of all three layouts.
        if (TextUtils.isEmpty(label)) {
            return;
        }
        config.setRegexOutput(label);
        getQwertyKeyboard().setFinishLabel(label, fontSize, fontColor);
        getNumberKeyboard().setFinishLabel(label, fontSize, fontColor);
        getSymbolKeyboard().setFinishLabel(label, fontSize, fontColor);
        keyboardView.invalidateKey(currentKeyboard
                .findKeyByCode(10));
    }

    /**
     * 设置可用
     *
     * @param enabled
     *         true为可用
     */
    public void setEnabled(boolean enabled) {
        config.setEnabled(enabled);
    }

    /**
     * 判断与另一控制器的加密器是否一致
     *
     * @param controller
     *         另一控制器
     * @return 结果
     */
    public boolean matchesCipher(final SipKeyboardController controller) {
        // Returns false whenever this controller is disabled, without consulting either cryptor.
        return config.isEnabled() &&
                cryptor.isSameCipher(controller.cryptor);
    }

    protected void initCryptor() {
        cryptor = SipCryptor.createInstance();
    }

    /**
     * 最小长度
     *
     * @param minLength
     *         长度
     */
    public void setMinLength(int minLength) {
        config.setMinLength(minLength);
    }

    @Override
    public void onRepeatKey(KeyButton key) {
        // Only backspace (-3) repeats while held; holding any other key does nothing.
        switch (key.getCode()) {
            case -3:
                onBackspace();
                if (config.isVibrate()) {
                    playClickSound();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onKeyClick(KeyButton key, boolean shifted) {
        // -1 toggles shift, -2 and -4 switch to the symbol and QWERTY layouts, -3 deletes, 10
        // finishes, and any other code types the key. The popup is hidden after every click.
        switch (key.getCode()) {
            case -1:
                setShiftState(shifted);
                break;
            case -2:
                switchToSymbols();
                break;
            case -4:
                switchToQwerty();
                break;
            case -3:
                onBackspace();
                break;
            case 10:
                onEnterPressed();
                break;
            default:
                inputKey(key, shifted);
        }
        hidePopup();
    }

    public void setHintText(String hintText) {
        config.setHintText(hintText);
    }

    /**
     * 设置符号键盘中切换字母键的文案
     *
     * @param normal
     *         文案内容
     * @param textSize
     *         大小
     * @param textColor
     *         颜色
     */
    public void setPromptText(String normal, int textSize, int textColor) {
        if (TextUtils.isEmpty(normal)) {
            return;
        }
        // Stored as cipherPattern and set on the switch-to-letters key (-4), which only the symbol
        // layout is given here.
        config.setCipherPattern(normal);
        getSymbolKeyboard().setSwitchLetterLabel(normal, textSize, textColor);
        keyboardView.invalidateKey(currentKeyboard
                .findKeyByCode(-4));
    }

    /**
     * 允许键盘隐藏
     */
    public void setHidden(boolean hidden) {
        config.setHidden(hidden);
    }

    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    public void setDeleteCount(int deleteCount) {
        config.setDeleteCount(deleteCount);
        // Forwarded to the cryptor whether or not input is enabled.
        cryptor.setDeleteCount(deleteCount);
    }

    public void setInputValue(String input) {
        if (TextUtils.isEmpty(input)) {
            return;
        }
        // Same as setText but without font settings: the text is stored in regexOutput and set as
        // the finish-key label on all three layouts.
        config.setRegexOutput(input);
        getQwertyKeyboard().setFinishLabel(input);
        getNumberKeyboard().setFinishLabel(input);
        getSymbolKeyboard().setFinishLabel(input);
        keyboardView.invalidateKey(currentKeyboard
                .findKeyByCode(10));
    }

    public void setSoundEnabled(boolean enabled) {
        config.setSoundEnabled(enabled);
        // Updates the view right away as well as the config; refreshKeyboard reapplies the config
        // value on later switches.
        keyboardView.setSoundEnabled(enabled);
    }

    public SIPKeyboardType getKeyboardType() {
        return config.getKeyboardType();
    }

    /**
     * 重试次数
     *
     * @param retryLimit
     *         次数
     */
    public void setRetryLimit(int retryLimit) {
        config.setRetryLimit(retryLimit);
    }

    public void setCipherPattern(String cipherPattern) {
        if (TextUtils.isEmpty(cipherPattern)) {
            return;
        }
        config.setCipherPattern(cipherPattern);
        getSymbolKeyboard().setSwitchLetterLabel(cipherPattern);
        keyboardView.invalidateKey(currentKeyboard
                .findKeyByCode(-4));
    }

    public void setVibrate(boolean vibrate) {
        config.setVibrate(vibrate);
    }

    /**
     * 获取加密结果
     *
     * @return 结果
     */
    public SipResult getSipResult() throws CodeException {
        // Returns null when input is disabled. Fewer characters than minLength throws: with
        // minLength 6 and four characters typed, a CodeException is raised and nothing is read
        // from the cryptor.
        if (!config.isEnabled()) {
            return null;
        }
        if (config.getMinLength() > inputLength) {
            throw new CodeException(
                    -1342111737,
                    "input is shorter than minLength");
        }
        final SipResult result = new SipResult();
        result.setEncryptedValue(cryptor.getEncryptedValue(config.getRetryLimit()));
        result.setEncryptedRandom(cryptor.getEncryptedRandom());
        return result;
    }

    /**
     * 默认空格
     *
     * @param defaultInput
     *         空格符号
     */
    public void setDefaultInput(String defaultInput) {
        config.setDefaultInput(defaultInput);
        // The space label goes only to the QWERTY and symbol layouts; code 32 is the space key.
        getQwertyKeyboard().setSpaceLabel(defaultInput);
        getSymbolKeyboard().setSpaceLabel(defaultInput);
        keyboardView.invalidateKey(currentKeyboard
                .findKeyByCode(32));
    }

    public void setSecureMode(boolean secureMode) {
        config.setSecureMode(secureMode);
    }

    @Nullable
    public int[] getCipherAttributes() {
        // Returns null when input is disabled; otherwise the cryptor supplies the attributes.
        return config.isEnabled() ? cryptor.getCipherAttributes() : null;
    }

    /**
     * 清除输入
     */
    public void clearInput() {
        // Clears the cryptor even when input is disabled, and resets the count to match.
        cryptor.clearCharacters();
        inputLength = 0;
    }

    /**
     * 得到输入长度
     *
     * @return 长度
     */
    public int getInputLength() {
        return inputLength;
    }

    /**
     * 显示状态
     *
     * @return 结果
     */
    public boolean isShown() {
        return shown;
    }

    /**
     * 显示
     */
    public void show() {
        if (InputUtil.isMainThread()) {
            showKeyboard();
        } else {
            // Off the main thread, any pending show is dropped before a new one is posted, so a
            // burst of calls collapses into one.
            handler.removeMessages(KEYBOARD_SHOW);
            handler.obtainMessage(KEYBOARD_SHOW).sendToTarget();
        }
    }

    /**
     * 隐藏
     */
    public void hide() {
        // Only the main-thread path also unshifts the view; the posted message runs hideKeyboard
        // alone.
        if (InputUtil.isMainThread()) {
            hideKeyboard();
            keyboardView.unshift();
        } else {
            handler.removeMessages(KEYBOARD_HIDE);
            handler.obtainMessage(KEYBOARD_HIDE).sendToTarget();
        }
    }

    /**
     * Runs on the main looper and turns posted show and hide messages into calls to the private
     * showKeyboard and hideKeyboard; any other message code is ignored.
     */
    private static class KeyboardHandler extends WeakHandler<SipKeyboardController> {

        KeyboardHandler(SipKeyboardController context, Looper looper) {
            super(context, looper);
        }

        @Override
        protected void handleMessage(Message msg, @NonNull SipKeyboardController context) {
            switch (msg.what) {
                case KEYBOARD_SHOW:
                    context.showKeyboard();
                    break;
                case KEYBOARD_HIDE:
                    context.hideKeyboard();
                    break;
            }
        }
    }
}
