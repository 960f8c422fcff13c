/*
 * Holds one keyboard's keys as parallel arrays indexed by key position, and can only be built
 * through the three static factories. Each factory pulls that layout's raw tables from
 * KeyboardData and scales them. Horizontal values (x and width) are scaled by screenSize and
 * vertical ones (y and height) by gravity, while key codes are used as they stand.
 */
package com.lorvatix.mobile.sipkeyboard;

class KeyboardLayout {

	final SIPKeyboardType type;
	final int[] keyCodes;
	final float[] keyXs;
	final float[] keyYs;
	final float[] keyWidths;
	final float[] keyHeights;
	final int[] keyColors;
	final int[] keyLabelIndices;

	/**
	 * Stores the given arrays without copying, so keyCodes is the very array object held in the
	 * KeyboardData table it came from, and all layouts of one type share it.
	 */
	private KeyboardLayout(SIPKeyboardType type, final int[] keyCodes,
						   final float[] keyXs, final float[] keyYs,
						   final float[] keyWidths, final float[] keyHeights,
						   final int[] keyColors, final int[] keyLabelIndices) {
		this.type = type;
		this.keyCodes = keyCodes;
		this.keyXs = keyXs;
		this.keyYs = keyYs;
		this.keyWidths = keyWidths;
		this.keyHeights = keyHeights;
		this.keyColors = keyColors;
		this.keyLabelIndices = keyLabelIndices;
	}

	/**
	 * Colours are derived from screenSize and label indices from gravity, following the same split
	 * as the geometry.
	 */
	static KeyboardLayout createQwertyLayout(final int screenSize, final int gravity) {
		return new KeyboardLayout(
				SIPKeyboardType.QWERT_KEYBOARD,
				KeyboardData.QwertyLayout.keyCodes,
				KeyboardData.scale(screenSize, KeyboardData.QwertyLayout.keyXs),
				KeyboardData.scale(gravity, KeyboardData.QwertyLayout.keyYs),
				KeyboardData.scale(screenSize, KeyboardData.QwertyLayout.keyWidths),
				KeyboardData.scale(gravity, KeyboardData.QwertyLayout.keyHeights),
				KeyboardData.QwertyLayout.keyColors(screenSize),
				KeyboardData.QwertyLayout.keyLabelIndices(gravity));
	}

	/**
	 * Unlike the other two factories, this one asks for colours and label indices with 0 rather
	 * than with screenSize and gravity, so those two tables do not follow the screen.
	 */
	static KeyboardLayout createNumberLayout(final int screenSize, final int gravity) {
		return new KeyboardLayout(
				SIPKeyboardType.NUMBER_KEYBOARD,
				KeyboardData.NumberLayout.keyCodes,
				KeyboardData.scale(screenSize, KeyboardData.NumberLayout.keyXs),
				KeyboardData.scale(gravity, KeyboardData.NumberLayout.keyYs),
				KeyboardData.scale(screenSize, KeyboardData.NumberLayout.keyWidths),
				KeyboardData.scale(gravity, KeyboardData.NumberLayout.keyHeights),
				KeyboardData.NumberLayout.keyColors(0),
				KeyboardData.NumberLayout.keyLabelIndices(0));
	}

	/**
	 * Same shape as createQwertyLayout, using SYMBOL_KEYBOARD and the symbol tables.
	 */
	static KeyboardLayout createSymbolLayout(final int screenSize, final int gravity) {
		return new KeyboardLayout(
				SIPKeyboardType.SYMBOL_KEYBOARD,
				KeyboardData.SymbolLayout.keyCodes,
				KeyboardData.scale(screenSize, KeyboardData.SymbolLayout.keyXs),
				KeyboardData.scale(gravity, KeyboardData.SymbolLayout.keyYs),
				KeyboardData.scale(screenSize, KeyboardData.SymbolLayout.keyWidths),
				KeyboardData.scale(gravity, KeyboardData.SymbolLayout.keyHeights),
				KeyboardData.SymbolLayout.keyColors(screenSize),
				KeyboardData.SymbolLayout.keyLabelIndices(gravity));
	}
}
