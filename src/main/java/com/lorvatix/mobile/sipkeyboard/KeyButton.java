package com.lorvatix.mobile.sipkeyboard;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * One key of a keyboard: where it sits (in keyboard pixels), what it shows and what it types.
 * Shuffling moves code and label between keys; the place and look of a key stay.
 */
public class KeyButton {
    /**
     * Place, size, colour and label index are fixed at construction. Code, labels, style and
     * drawables change when keys are shuffled or restyled.
     */
    private final float keyX;
    private final float keyY;
    private final float keyWidth;
    private final float keyHeight;
    private final int color;
    private final int labelIndex;
    private final Rect bounds;
    private String label;
    private String primaryLabel;
    private String secondaryLabel;
    private int textSize;
    private int labelColor;
    private final int hintColor;
    private int code;
    private Drawable[] drawables;
    private boolean pressed;

    KeyButton(float keyX, float keyY, float keyWidth, float keyHeight, int color, int labelIndex,
              String label, String primaryLabel, String secondaryLabel, int textSize,
              int labelColor, int hintColor, int code, Drawable[] drawables) {
        this.keyX = keyX;
        this.keyY = keyY;
        this.keyWidth = keyWidth;
        this.keyHeight = keyHeight;
        this.color = color;
        this.labelIndex = labelIndex;
        this.label = label;
        this.primaryLabel = primaryLabel;
        this.secondaryLabel = secondaryLabel;
        this.textSize = textSize;
        this.labelColor = labelColor;
        this.hintColor = hintColor;
        this.code = code;
        this.drawables = drawables;
        // Bounds are rounded once here. keyX 10.4 and width 20.3 give left 10 and right
        // round(30.7) = 31.
        this.bounds = new Rect(Math.round(keyX), Math.round(keyY), Math.round(keyX + keyWidth),
                Math.round(keyY + keyHeight));
    }

    public float getKeyX() {
        return keyX;
    }

    public float getKeyY() {
        return keyY;
    }

    public float getKeyWidth() {
        return keyWidth;
    }

    public float getKeyHeight() {
        return keyHeight;
    }

    /**
     * The space between neighbouring keys: the key is drawn inset by half of it on each side of
     * its bounds.
     */
    public int getGap() {
        // The gap is 8% of the smaller side and at least 2 px. A 100 x 60 key gives round(4.8) =
        // 5.
        return Math.max(2, Math.round(Math.min(keyWidth, keyHeight) * 0.08f));
    }

    /**
     * The key's whole cell in keyboard pixels; the leftmost column starts at 0.
     */
    public Rect getBounds() {
        return bounds;
    }

    public int getCode() {
        return code;
    }

    /**
     * The text the key types (character keys) or shows (switch and finish keys).
     */
    public String getLabel() {
        return label;
    }

    /**
     * What the key shows: nothing for space (its label pair is an encoded icon, not drawn here),
     * the label pair entry for shift and delete, otherwise the label in the shift state's case.
     */
    public String getDisplayLabel(boolean shifted) {
        // Space is matched by its code before the label pair is checked, so its icon pair is never
        // drawn as text.
        if (code == ' ') {
            return "";
        }
        if (primaryLabel != null) {
            // Shifting flips the index: a key at index 0 shows its secondary label while shifted.
            int index = shifted ? 1 - labelIndex : labelIndex;
            return index == 0 ? primaryLabel : secondaryLabel;
        }
        // A null primaryLabel marks a plain character key, and its label is upper-cased while
        // shifted.
        return shifted ? label.toUpperCase() : label;
    }

    int getColor() {
        return color;
    }

    int getTextSize() {
        return textSize;
    }

    int getLabelColor() {
        return labelColor;
    }

    /**
     * Colour of the symbol labels (shift, delete).
     */
    int getHintColor() {
        return hintColor;
    }

    boolean isPressed() {
        return pressed;
    }

    void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    /**
     * Index 0 is drawn normally and index 1 while pressed; a missing pressed drawable falls back
     * to the normal one.
     */
    Drawable getDrawable() {
        // drawables holds at least one entry. Entry 0 may be null, and the keyboard view skips
        // drawing a null background.
        if (pressed && drawables.length > 1 && drawables[1] != null) {
            return drawables[1];
        }
        return drawables[0];
    }

    void setDrawables(Drawable normal, Drawable pressed) {
        this.drawables = new Drawable[]{normal, pressed};
    }

    void setCode(int code, String label) {
        this.code = code;
        this.label = label;
    }

    void setLabel(String label) {
        this.label = label;
    }

    void setLabels(String primaryLabel, String secondaryLabel) {
        this.primaryLabel = primaryLabel;
        this.secondaryLabel = secondaryLabel;
    }

    void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    void setLabelColor(int labelColor) {
        this.labelColor = labelColor;
    }
}
