package com.lorvatix.mobile.sipkeyboard;

/**
 * Text label of a key by its code. Character keys show (and type) their own character; the
 * shift and delete keys have no text, they show their label pair from KeyboardData.
 */
class KeyLabels {

	private KeyLabels() {
	}

	static String getLabel(int code) {
		switch (code) {
			// Shift and delete have no text; they draw their symbol pair instead.
			case -1:
			case -3:
				return "";
			case -2:
				return "#+=";
			case -4:
				return "ABC";
			case 10:
				return "确定";
			default:
				// Any other code is its own character, so 97 gives "a".
				return String.valueOf((char) code);
		}
	}
}
