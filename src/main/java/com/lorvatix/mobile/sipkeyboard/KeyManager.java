package com.lorvatix.mobile.sipkeyboard;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The keys of one keyboard (QWERTY, number or symbol), with their shuffling and styling.
 */
public class KeyManager {
    /**
     * Codes of the keys that type nothing: shift, symbols, delete, letters, finish, space.
     */
    static final int[] functionKeyCodes = {-1, -2, -3, -4, 10, 32};

    /**
     * The keyboard before any type is chosen: no keys, no type.
     */
    static final KeyManager EMPTY = new KeyManager(null, 0, 0, Collections.<KeyButton>emptyList());

    private final SIPKeyboardType keyboardType;
    private final int width;
    private final int height;
    private final List<KeyButton> keys;
    /** Codes in layout order, so shuffling always starts from the plain keyboard. */
    private final int[] originalCodes;
    /**
     * Shuffled key order comes from a cryptographically strong generator.
     */
    private final SecureRandom random = new SecureRandom();

    /**
     * @param layoutHeight the height the layout was scaled to; the keyboard is as high as its
     *                     lowest key reaches, at most this
     */
    KeyManager(SIPKeyboardType keyboardType, int width, int layoutHeight, List<KeyButton> keys) {
        this.keyboardType = keyboardType;
        this.width = width;
        this.keys = keys;
        // These indices pair with the keys list, so that list must keep its order after
        // construction.
        this.originalCodes = new int[keys.size()];
        float bottom = 0;
        for (int i = 0; i < keys.size(); i++) {
            originalCodes[i] = keys.get(i).getCode();
            bottom = Math.max(bottom, keys.get(i).getKeyY() + keys.get(i).getKeyHeight());
        }
        // If the lowest key ends at 299.2 px, ceil gives 300. The min keeps the keyboard no taller
        // than the layout height.
        this.height = Math.min(layoutHeight, (int) Math.ceil(bottom));
    }

    public SIPKeyboardType getKeyboardType() {
        return keyboardType;
    }

    public List<KeyButton> getKeys() {
        return keys;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }

    /**
     * @return the first key with this code, or null
     */
    KeyButton findKeyByCode(int code) {
        for (KeyButton key : keys) {
            if (key.getCode() == code) {
                return key;
            }
        }
        return null;
    }

    void resetKeyStates() {
        for (KeyButton key : keys) {
            key.setPressed(false);
        }
    }

    private static boolean isFunctionKey(int code) {
        for (int functionKey : functionKeyCodes) {
            if (functionKey == code) {
                return true;
            }
        }
        return false;
    }

    /**
     * Puts every key back to its layout code, then deals the codes of the shuffled keys (digits
     * for ONLY_DIGITAL, every character key for ALL) out to their places at random. A key's
     * label always moves with its code, so a key types what it shows. null is NONE.
     */
    void setDisorder(DisorderType disorderType) {
        List<Integer> places = new ArrayList<>();
        List<Integer> codes = new ArrayList<>();
        for (int i = 0; i < keys.size(); i++) {
            int code = originalCodes[i];
            // Function keys keep their current label, so a custom finish or switch label survives
            // a reshuffle. Character keys get their label back from their layout code.
            keys.get(i).setCode(code, isFunctionKey(code) ? keys.get(i).getLabel() : KeyLabels.getLabel(code));
            // && binds tighter than ||, so these are two separate rules. null and NONE match
            // neither, so nothing is shuffled.
            boolean shuffled = disorderType == DisorderType.ALL && !isFunctionKey(code)
                    || disorderType == DisorderType.ONLY_DIGITAL && code >= '0' && code <= '9';
            if (shuffled) {
                places.add(i);
                codes.add(code);
            }
        }
        // Only the codes are shuffled; places stay in layout order, so the i-th shuffled place
        // gets the i-th code. Empty lists leave every key as laid out.
        Collections.shuffle(codes, random);
        for (int i = 0; i < places.size(); i++) {
            keys.get(places.get(i)).setCode(codes.get(i), KeyLabels.getLabel(codes.get(i)));
        }
    }

    private static Drawable drawable(Context context, int resId) {
        // A resource id of 0 gives null instead of a resource lookup.
        return resId != 0 ? context.getResources().getDrawable(resId, context.getTheme()) : null;
    }

    /**
     * Restyles the function keys: down/up are drawable resources (0 keeps the current one), the
     * font colour and text size apply to their labels.
     */
    void updateKeyBackgrounds(Context context, int keyBgDown, int keyBgUp, int fontColor, int textSize) {
        for (KeyButton key : keys) {
            if (isFunctionKey(key.getCode())) {
                // Both ids must be non-zero to replace the backgrounds. The colour and size below
                // still apply when either is 0.
                if (keyBgUp != 0 && keyBgDown != 0) {
                    key.setDrawables(drawable(context, keyBgUp), drawable(context, keyBgDown));
                }
                key.setLabelColor(fontColor);
                key.setTextSize(textSize);
            }
        }
    }

    /**
     * Restyles one operation key: keyBgState is a (state list) drawable resource used in both
     * states, keyFont the label colour.
     */
    void updateOperationKey(Context context, SIPOperationKeyType type, int keyBgState, int keyFont) {
        // Only the first key with this code is restyled. No matching key is silently ignored.
        KeyButton key = findKeyByCode(type.getCode());
        if (key != null) {
            if (keyBgState != 0) {
                Drawable background = drawable(context, keyBgState);
                key.setDrawables(background, background);
            }
            key.setLabelColor(keyFont);
        }
    }

    void setFinishLabel(String label) {
        // 10 is the finish key's code. A keyboard without one is left unchanged.
        KeyButton key = findKeyByCode(10);
        if (key != null) {
            key.setLabel(label);
        }
    }

    void setFinishLabel(String label, int fontSize, int fontColor) {
        setStyledLabel(findKeyByCode(10), label, fontSize, fontColor);
    }

    void setSwitchLetterLabel(String label) {
        KeyButton key = findKeyByCode(-4);
        if (key != null) {
            key.setLabel(label);
        }
    }

    void setSwitchLetterLabel(String label, int fontSize, int fontColor) {
        setStyledLabel(findKeyByCode(-4), label, fontSize, fontColor);
    }

    private static void setStyledLabel(KeyButton key, String label, int fontSize, int fontColor) {
        if (key != null) {
            key.setLabel(label);
            key.setTextSize(fontSize);
            key.setLabelColor(fontColor);
        }
    }

    /**
     * The space key's icon, kept as its label pair.
     */
    void setSpaceLabel(String label) {
        KeyButton key = findKeyByCode(32);
        if (key != null) {
            // Both entries are set, so the shift state never changes it. getDisplayLabel still
            // shows no text for space.
            key.setLabels(label, label);
        }
    }
}
