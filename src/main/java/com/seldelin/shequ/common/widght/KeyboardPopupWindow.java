package com.seldelin.shequ.common.widght;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Number keypad that pops up at the bottom of the window and types into one edit text: digits,
 * a key that closes the keypad and a delete key. With random keys the digits are shuffled each
 * time the keypad is built.
 */
public class KeyboardPopupWindow extends PopupWindow {

    private final View parent;
    private final EditText editText;

    public KeyboardPopupWindow(Context context, View parent, EditText editText, boolean randomKeys) {
        super(context);
        this.parent = parent;
        this.editText = editText;
        // Unshuffled, the keys run 1 to 9 and then 0, as on a phone.
        List<String> digits = new ArrayList<>();
        for (int i = 1; i <= 9; i++) {
            digits.add(String.valueOf(i));
        }
        digits.add("0");
        if (randomKeys) {
            Collections.shuffle(digits);
        }
        // The tenth digit sits between the close key and the delete key, as on a phone keypad.
        digits.add(9, "▼");
        // Appended last, giving 12 keys: nine digits, close, the last digit and delete, in four
        // rows of three.
        digits.add("←");

        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(3);
        grid.setBackgroundColor(Color.parseColor("#ffd2d5db"));
        // Each key is one third of the screen width, so three fill a row.
        int width = context.getResources().getDisplayMetrics().widthPixels / 3;
        for (final String key : digits) {
            Button button = new Button(context);
            button.setText(key);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onKey(key);
                }
            });
            grid.addView(button, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(grid);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background together with outside touches lets a tap outside close the keypad.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
    }

    private void onKey(String key) {
        Editable text = editText.getText();
        // getSelectionStart is -1 without a cursor, so the key goes at the end.
        int cursor = editText.getSelectionStart() < 0 ? text.length() : editText.getSelectionStart();
        if ("▼".equals(key)) {
            dismiss();
        } else if ("←".equals(key)) {
            // Only the selection start is used. Delete removes the character before it and does
            // nothing at the start.
            if (cursor > 0) {
                text.delete(cursor - 1, cursor);
            }
        } else {
            text.insert(cursor, key);
        }
    }

    public void show() {
        // Does nothing if already showing.
        if (!isShowing()) {
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Whether the system soft keyboard may show for the edit text; it is turned off while the
     * field has focus, so only this keypad types into it.
     */
    public void setKeyboardEnabled(boolean enabled) {
        // setShowSoftInputOnFocus needs API level 21.
        editText.setShowSoftInputOnFocus(enabled);
    }
}
