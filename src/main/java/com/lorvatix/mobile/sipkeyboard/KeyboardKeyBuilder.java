/*
 * Turns a KeyboardLayout's parallel per-key arrays into a list of KeyButton objects, one per key
 * code, adding the drawables, labels, text sizes and colours that come from KeyboardResources.
 * buildKeys walks each index and asks the private helpers for that index's values. Most helpers
 * first check whether the layout type is NUMBER_KEYBOARD and then switch on the key code, so
 * QWERTY and symbol layouts share one set of rules. Both collaborators are fixed at construction
 * and are only read.
 */
package com.lorvatix.mobile.sipkeyboard;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

class KeyboardKeyBuilder {

	private final KeyboardLayout layout;
	private final KeyboardResources resources;

	KeyboardKeyBuilder(KeyboardLayout layout, KeyboardResources resources) {
		this.layout = layout;
		this.resources = resources;
	}

	/**
	 * The same code can map differently per keyboard: code 10 picks numberEnterKeyDrawables on the
	 * number keyboard but enterKeyDrawables elsewhere, and code -3 shares the number enter set
	 * there but gets alternateKeyDrawables elsewhere.
	 */
	private Drawable[] selectDrawables(int keyIndex) {
		if (layout.type == SIPKeyboardType.NUMBER_KEYBOARD) {
			switch (keyCode(keyIndex)) {
				case -3:
				case 10:
					return resources.numberEnterKeyDrawables;
				default:
					return resources.numberKeyDrawables;
			}
		} else {
			switch (keyCode(keyIndex)) {
				case -4:
				case -2:
					return resources.functionKeyDrawables;
				case -3:
				case -1:
					return resources.alternateKeyDrawables;
				case 10:
					return resources.enterKeyDrawables;
				case 32:
					return resources.spaceKeyDrawables;
				default:
					return resources.keyDrawables;
			}
		}
	}

	private int keyCode(int index) {
		return layout.keyCodes[index];
	}

	private float keyX(int index) {
		return layout.keyXs[index];
	}

	private float keyY(int index) {
		return layout.keyYs[index];
	}

	private float keyWidth(int index) {
		return layout.keyWidths[index];
	}

	private float keyHeight(int index) {
		return layout.keyHeights[index];
	}

	private int keyColor(int index) {
		return layout.keyColors[index];
	}

	private int keyLabelIndex(int index) {
		return layout.keyLabelIndices[index];
	}

	private String keyLabel(int index) {
		return KeyLabels.getLabel(keyCode(index));
	}

	/**
	 * Returns entry 0 of the matching label pair, or null for any code without a special label;
	 * secondaryLabel returns entry 1 of the same pairs, and space yields the same spaceLabel from
	 * both.
	 */
	private String primaryLabel(int index) {
		if (layout.type == SIPKeyboardType.NUMBER_KEYBOARD) {
			switch (layout.keyCodes[index]) {
				case -3:
					return resources.numberDeleteLabels[0];
				default:
					return null;
			}
		} else {
			switch (layout.keyCodes[index]) {
				case -3:
					return resources.deleteLabels[0];
				case -1:
					return resources.shiftLabels[0];
				case 32:
					return resources.spaceLabel;
				default:
					return null;
			}
		}
	}

	private String secondaryLabel(int index) {
		if (layout.type == SIPKeyboardType.NUMBER_KEYBOARD) {
			switch (layout.keyCodes[index]) {
				case -3:
					return resources.numberDeleteLabels[1];
				default:
					return null;
			}
		} else {
			switch (layout.keyCodes[index]) {
				case -3:
					return resources.deleteLabels[1];
				case -1:
					return resources.shiftLabels[1];
				case 32:
					return resources.spaceLabel;
				default:
					return null;
			}
		}
	}

	/**
	 * Number keys get 30, except code 10 which gets 24; other layouts use 20 for codes -4, -2 and
	 * 10 and 24 for the rest.
	 */
	private int labelTextSize(int keyIndex) {
		if (layout.type == SIPKeyboardType.NUMBER_KEYBOARD) {
			switch (keyCode(keyIndex)) {
				case 10:
					return 24;
				default:
					return 30;
			}
		} else {
			switch (keyCode(keyIndex)) {
				case -4:
					return 20;
				case -2:
					return 20;
				case 10:
					return 20;
				default:
					return 24;
			}
		}
	}

	/**
	 * Only code 10 outside the number keyboard gets white text; every other key gets 0xff38415d.
	 */
	private int labelColor(int keyIndex) {
		if (layout.type == SIPKeyboardType.NUMBER_KEYBOARD) {
			return 0xff38415d;
		} else {
			switch (keyCode(keyIndex)) {
				case 10:
					return 0xffFFFFFF;
				default:
					return 0xff38415d;
			}
		}
	}

	/**
	 * Both branches return 0xff38415d whatever the key code.
	 */
	private int hintColor(int keyIndex) {
		if (layout.type == SIPKeyboardType.NUMBER_KEYBOARD) {
			switch (keyCode(keyIndex)) {
				default:
					return 0xff38415d;
			}
		} else {
			switch (keyCode(keyIndex)) {
				default:
					return 0xff38415d;
			}
		}
	}

	/**
	 * Keys come out in keyCodes order. Every other per-key array must be at least as long as
	 * keyCodes, or the shared index throws ArrayIndexOutOfBoundsException.
	 */
	List<KeyButton> buildKeys() {
		List<KeyButton> keyButtons = new ArrayList<>();

		for (int i = 0; i < layout.keyCodes.length; i++) {
			keyButtons.add(new KeyButton(
					keyX(i),
					keyY(i),
					keyWidth(i),
					keyHeight(i),
					keyColor(i),
					keyLabelIndex(i),
					keyLabel(i),
					primaryLabel(i),
					secondaryLabel(i),
					labelTextSize(i),
					labelColor(i),
					hintColor(i),
					keyCode(i),
					selectDrawables(i)));
		}

		return keyButtons;
	}
}
