/*
 * Holds the settings of one secure-input keyboard as plain fields with getters and setters, and
 * serializes them through Android's Parcelable so an instance can travel inside a Parcel.
 * writeToParcel and the private Parcel constructor must handle the same fields, in the same order
 * and with the same types, because a Parcel carries no field names. The two int arrays are not
 * part of that stream. Enum fields travel as ordinals, with -1 standing for null.
 */
package com.lorvatix.mobile.sipkeyboard;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 键盘配置
 */
public class KeyboardConfig implements Parcelable {
    private boolean enabled;
    private String inputValue;
    /**
     * The controller matches each typed label against this value as a regular expression, so it
     * works as an input filter and not only as display text.
     */
    private String hintText;
    private int minLength;
    private int maxLength;
    /**
     * The controller passes this to the cryptor when it fetches the encrypted value.
     */
    private int retryLimit;
    private int deleteCount;
    /**
     * Two-element arrays indexed [0] = x and [1] = y; setKeyOffset writes both slots.
     */
    private int[] keyOffset;
    private int[] keyPosition;
    private boolean soundEnabled;
    private boolean vibrate;
    private boolean hidden;
    private DisorderType disorderType;
    private boolean secureMode;
    private SIPKeyboardType keyboardType;
    private String defaultInput;
    private String regexOutput;
    private String cipherPattern;

    /**
     * Defaults are input enabled, up to 100 characters, one retry, no shuffling and a QWERTY
     * layout; the three text patterns stay null.
     */
    public KeyboardConfig() {
        enabled = true;
        inputValue = null;
        hintText = null;
        minLength = 0;
        maxLength = 100;
        retryLimit = 1;
        deleteCount = 0;
        keyOffset = new int[2];
        keyPosition = new int[2];
        soundEnabled = false;
        vibrate = false;
        hidden = false;
        disorderType = DisorderType.NONE;
        secureMode = false;
        keyboardType = SIPKeyboardType.QWERT_KEYBOARD;
    }

    /**
     * Reads fields back in exactly the order writeToParcel wrote them. A field added on one side
     * must be added at the same position on the other, or every later read is shifted. The offset
     * and position arrays are not in the stream, so they restart as {0, 0}.
     */
    private KeyboardConfig(Parcel in) {
        keyOffset = new int[2];
        keyPosition = new int[2];
        enabled = in.readByte() != 0;
        inputValue = in.readString();
        hintText = in.readString();
        minLength = in.readInt();
        maxLength = in.readInt();
        retryLimit = in.readInt();
        deleteCount = in.readInt();
        soundEnabled = in.readByte() != 0;
        vibrate = in.readByte() != 0;
        hidden = in.readByte() != 0;
        final int tmpDisorderType = in.readInt();
        // An ordinal of -1 maps back to null, and any other value indexes values(). Reordering the
        // DisorderType constants therefore changes what a stored ordinal decodes to.
        disorderType = tmpDisorderType == -1 ? null : DisorderType.values()[tmpDisorderType];
        secureMode = in.readByte() != 0;
        final int tmpKeyboardType = in.readInt();
        keyboardType = tmpKeyboardType == -1 ? null : SIPKeyboardType.values()[tmpKeyboardType];
        defaultInput = in.readString();
        regexOutput = in.readString();
        cipherPattern = in.readString();
    }

    /**
     * Android looks this up by name to recreate instances and typed arrays from a Parcel.
     */
    public static final Creator<KeyboardConfig> CREATOR = new Creator<KeyboardConfig>() {
        @Override
        public KeyboardConfig createFromParcel(Parcel in) {
            return new KeyboardConfig(in);
        }

        @Override
        public KeyboardConfig[] newArray(int size) {
            return new KeyboardConfig[size];
        }
    };

    public DisorderType getDisorderType() {
        return disorderType;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    /**
     * Overwrites the two slots in place instead of replacing the array.
     */
    public void setKeyOffset(int x, int y) {
        this.keyOffset[0] = x;
        this.keyOffset[1] = y;
    }

    public void setDisorderType(DisorderType disorderType) {
        this.disorderType = disorderType;
    }

    public void setKeyboardType(SIPKeyboardType keyboardType) {
        this.keyboardType = keyboardType;
    }

    public void setDefaultInput(String defaultInput) {
        this.defaultInput = defaultInput;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getDefaultInput() {
        return defaultInput;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }

    public void setMinLength(int minLength) {
        this.minLength = minLength;
    }

    public SIPKeyboardType getKeyboardType() {
        return keyboardType;
    }

    public void setRetryLimit(int retryLimit) {
        this.retryLimit = retryLimit;
    }

    public void setInputValue(String inputValue) {
        this.inputValue = inputValue;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public void setDeleteCount(int deleteCount) {
        this.deleteCount = deleteCount;
    }

    public void setRegexOutput(String regexOutput) {
        this.regexOutput = regexOutput;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Returns 0 because no file descriptors are written, so there are no content flags to report.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getHintText() {
        return hintText;
    }

    public void setCipherPattern(String cipherPattern) {
        this.cipherPattern = cipherPattern;
    }

    public void setSecureMode(boolean secureMode) {
        this.secureMode = secureMode;
    }

    public String getInputValue() {
        return inputValue;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public int getMinLength() {
        return minLength;
    }

    public int getRetryLimit() {
        return retryLimit;
    }

    public int getDeleteCount() {
        return deleteCount;
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    public boolean isVibrate() {
        return vibrate;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isSecureMode() {
        return secureMode;
    }

    public String getRegexOutput() {
        return regexOutput;
    }

    public String getCipherPattern() {
        return cipherPattern;
    }

    /**
     * Booleans are written as single bytes (1 or 0) and enums as ordinals. For example, a null
     * keyboardType writes -1, which the Parcel constructor turns back into null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeString(inputValue);
        dest.writeString(hintText);
        dest.writeInt(minLength);
        dest.writeInt(maxLength);
        dest.writeInt(retryLimit);
        dest.writeInt(deleteCount);
        dest.writeByte((byte) (soundEnabled ? 1 : 0));
        dest.writeByte((byte) (vibrate ? 1 : 0));
        dest.writeByte((byte) (hidden ? 1 : 0));
        dest.writeInt(disorderType == null ? -1 : disorderType.ordinal());
        dest.writeByte((byte) (secureMode ? 1 : 0));
        dest.writeInt(keyboardType == null ? -1 : keyboardType.ordinal());
        dest.writeString(defaultInput);
        dest.writeString(regexOutput);
        dest.writeString(cipherPattern);
    }
}
