/*
 * Wraps the screen's comment box and its counter, and keeps the counter at "length/max" on each
 * edit. The length is counted without leading or trailing spaces. afterTextChanged reports to the
 * listener, if one is set, whether that length falls in [min, max]. It also reports when the raw
 * text has filled the box.
 */
package com.seldelin.shequ.activity.life.widget;

import android.app.Activity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.seldelin.shequ.R;

/**
 * The comment box of the screen's layout (comment_input) with its count (comment_text_num): tells
 * the listener whether the text is within [min, max] characters, and when it reaches max.
 */
public class CommentInputView implements TextWatcher {
    private EditText input;
    private TextView countText;
    private int minLength;
    private int maxLength;
    private TextLimitListener listener;

    public interface TextLimitListener {
        void onTextLimitOk();

        void onTextLimitFail();

        void onUpperhLimit(android.view.View view);
    }

    public CommentInputView(Activity activity, int minLength, int maxLength) {
        this.minLength = minLength;
        this.maxLength = maxLength;
        input = (EditText) activity.findViewById(R.id.comment_input);
        countText = (TextView) activity.findViewById(R.id.comment_text_num);
        // The box takes no more than max characters.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        input.addTextChangedListener(this);
        // Starts at zero, since the listener is added to an empty box.
        countText.setText("0/" + maxLength);
    }

    public String getText() {
        // Trimmed, so a comment of only spaces comes back empty.
        return input.getText().toString().trim();
    }

    public void setHint(String hint) {
        input.setHint(hint);
    }

    public void setTextLimitListener(TextLimitListener listener) {
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimmed length, so "  ab " counts 2 and shows "2/max".
        int length = s.toString().trim().length();
        countText.setText(length + "/" + maxLength);
        // Without a listener only the counter is updated.
        if (listener == null) {
            return;
        }
        // Both bounds are inclusive: with min 5 and max 200, a length of 5 or 200 is ok and 4 is a
        // fail.
        if (length >= minLength && length <= maxLength) {
            listener.onTextLimitOk();
        } else {
            listener.onTextLimitFail();
        }
        // Uses the untrimmed length, so spaces count here. Since the filter caps the box at max,
        // this fires whenever the box is full.
        if (s.length() >= maxLength) {
            listener.onUpperhLimit(input);
        }
    }
}
