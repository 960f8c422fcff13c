package com.lorvatix.mobile.sipkeyboard;

import java.util.Arrays;

/**
 * The three keyboards as data. Positions and sizes are fractions: x and width of the screen
 * width, y and height of the screen height (KeyboardLayout scales them). Character keys carry
 * their character as code; -1 shift, -2 to symbols, -3 delete, -4 to letters, 10 finish,
 * 32 space.
 */
class KeyboardData {

	/** Label pairs of the keys shown by symbol rather than text: index 0 normal, 1 shifted. */
	static final String[] shiftLabels = {"⇧", "⬆"};
	/**
	 * The large variants share the same arrays, so a change to one changes the other.
	 */
	static final String[] largeShiftLabels = shiftLabels;
	static final String[] deleteLabels = {"⌫", "⌫"};
	static final String[] largeDeleteLabels = deleteLabels;
	static final String[] numberDeleteLabels = {"⌫", "⌫"};
	static final String[] largeNumberDeleteLabels = numberDeleteLabels;

	/** Fill of the key popup; the same as the keyboard background. */
	private static final int POPUP_COLOR = 0xfffcfefd;

	private KeyboardData() {
	}

	/**
	 * Each fraction is multiplied by the size. 0.1 of 1080 px is 108 px.
	 */
	static float[] scale(final int size, final float[] fractions) {
		float[] scaled = new float[fractions.length];
		for (int i = 0; i < fractions.length; i++) {
			scaled[i] = size * fractions[i];
		}
		return scaled;
	}

	private static int[] fill(int count, int value) {
		int[] values = new int[count];
		Arrays.fill(values, value);
		return values;
	}

	/**
	 * 全键盘: digits, three letter rows, then symbols switch, space and finish. Rows are 6.5% of
	 * the screen height, so the keyboard takes about a third of it.
	 */
	static final class QwertyLayout {
		static final int[] keyCodes;
		static final float[] keyXs;
		static final float[] keyYs;
		static final float[] keyWidths;
		static final float[] keyHeights;

		static {
			// Five rows of 0.065 make 0.325 of the screen height.
			Rows rows = new Rows(0.065f);
			rows.chars(0, "1234567890", 0f, 0.1f);
			rows.chars(1, "qwertyuiop", 0f, 0.1f);
			// This row is shifted half a key to centre nine keys: 0.05 + 9 x 0.1 = 0.95.
			rows.chars(2, "asdfghjkl", 0.05f, 0.1f);
			rows.key(3, -1, 0f, 0.15f);
			// Shift spans 0 to 0.15, the seven letters 0.15 to 0.85, and delete 0.85 to 1.0.
			rows.chars(3, "zxcvbnm", 0.15f, 0.1f);
			rows.key(3, -3, 0.85f, 0.15f);
			rows.key(4, -2, 0f, 0.2f);
			// Symbols spans 0 to 0.2, space 0.2 to 0.75, and finish 0.75 to 1.0.
			rows.key(4, ' ', 0.2f, 0.55f);
			rows.key(4, 10, 0.75f, 0.25f);
			keyCodes = rows.codes;
			keyXs = rows.xs;
			keyYs = rows.ys;
			keyWidths = rows.widths;
			keyHeights = rows.heights;
		}

		/**
		 * Popup fill per key. The argument is the layout's scale base; every key gets the same
		 * colour whatever it is.
		 */
		static int[] keyColors(int screenSize) {
			return fill(keyCodes.length, POPUP_COLOR);
		}

		/**
		 * Index into each key's label pair shown while not shifted; the argument is the layout's
		 * scale base and does not change it.
		 */
		static int[] keyLabelIndices(int gravity) {
			return fill(keyCodes.length, 0);
		}
	}

	/**
	 * 数字键盘: 1-9 in three rows, then finish, 0 and delete.
	 */
	static final class NumberLayout {
		static final int[] keyCodes;
		static final float[] keyXs;
		static final float[] keyYs;
		static final float[] keyWidths;
		static final float[] keyHeights;

		static {
			// Three equal columns; four rows of 0.075 make 0.3 of the screen height.
			final float third = 1f / 3;
			Rows rows = new Rows(0.075f);
			rows.chars(0, "123", 0f, third);
			rows.chars(1, "456", 0f, third);
			rows.chars(2, "789", 0f, third);
			rows.key(3, 10, 0f, third);
			rows.key(3, '0', third, third);
			rows.key(3, -3, 2 * third, third);
			keyCodes = rows.codes;
			keyXs = rows.xs;
			keyYs = rows.ys;
			keyWidths = rows.widths;
			keyHeights = rows.heights;
		}

		static int[] keyColors(int screenSize) {
			return fill(keyCodes.length, POPUP_COLOR);
		}

		static int[] keyLabelIndices(int gravity) {
			return fill(keyCodes.length, 0);
		}
	}

	/**
	 * 符号键盘: the printable ASCII symbols, delete, then letters switch, space and finish.
	 */
	static final class SymbolLayout {
		static final int[] keyCodes;
		static final float[] keyXs;
		static final float[] keyYs;
		static final float[] keyWidths;
		static final float[] keyHeights;

		static {
			Rows rows = new Rows(0.065f);
			rows.chars(0, "!@#$%^&*()", 0f, 0.1f);
			// "\\" is a single backslash key.
			rows.chars(1, "-_=+[]{}\\|", 0f, 0.1f);
			rows.chars(2, ";:'\",.<>/", 0f, 0.1f);
			// Delete fills the last tenth after nine symbols spanning 0 to 0.9.
			rows.key(2, -3, 0.9f, 0.1f);
			rows.key(3, -4, 0f, 0.2f);
			// These three span 0.2 to 0.5, then space covers 0.5 to 0.75 and finish 0.75 to 1.0.
			rows.chars(3, "`~?", 0.2f, 0.1f);
			rows.key(3, ' ', 0.5f, 0.25f);
			rows.key(3, 10, 0.75f, 0.25f);
			keyCodes = rows.codes;
			keyXs = rows.xs;
			keyYs = rows.ys;
			keyWidths = rows.widths;
			keyHeights = rows.heights;
		}

		static int[] keyColors(int screenSize) {
			return fill(keyCodes.length, POPUP_COLOR);
		}

		static int[] keyLabelIndices(int gravity) {
			return fill(keyCodes.length, 0);
		}
	}

	/**
	 * Collects keys row by row into the parallel arrays a layout needs.
	 */
	private static final class Rows {
		private final float rowHeight;
		int[] codes = new int[0];
		float[] xs = new float[0];
		float[] ys = new float[0];
		float[] widths = new float[0];
		float[] heights = new float[0];

		Rows(float rowHeight) {
			this.rowHeight = rowHeight;
		}

		/** One key per character, side by side from x. */
		void chars(int row, String chars, float x, float width) {
			for (int i = 0; i < chars.length(); i++) {
				key(row, chars.charAt(i), x + i * width, width);
			}
		}

		void key(int row, int code, float x, float width) {
			int n = codes.length;
			// All five arrays grow together, so they stay the same length and index n describes
			// the new key.
			codes = Arrays.copyOf(codes, n + 1);
			xs = Arrays.copyOf(xs, n + 1);
			ys = Arrays.copyOf(ys, n + 1);
			widths = Arrays.copyOf(widths, n + 1);
			heights = Arrays.copyOf(heights, n + 1);
			codes[n] = code;
			xs[n] = x;
			ys[n] = row * rowHeight;
			widths[n] = width;
			heights[n] = rowHeight;
		}
	}
}
