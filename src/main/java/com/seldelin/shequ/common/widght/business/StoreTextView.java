/*
 * Shows a name label beside a reminder label in a horizontal row. Callers drive the name label's
 * selected state directly, from a count, or on a later pass of the view's message queue, and long
 * names are shortened before display.
 */
package com.seldelin.shequ.common.widght.business;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldelin.shequ.R;

public class StoreTextView extends LinearLayout {

    private TextView nameText;
    private TextView remindText;

    public StoreTextView(Context context) {
        this(context, null);
    }

    public StoreTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoreTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.layout_store_text, this, true);
        nameText = (TextView) findViewById(R.id.name);
        remindText = (TextView) findViewById(R.id.remind_text);
    }

    public void markSelected() {
        nameText.setSelected(true);
    }

    /**
     * Any positive count selects the name; zero or a negative count clears it.
     */
    public void updateSelectedState(int leftCount) {
        if (leftCount > 0) {
            nameText.setSelected(true);
        } else {
            nameText.setSelected(false);
        }
    }

    public void clearSelectedDelayed() {
        // post queues the deselect on the view's message queue, so it runs after work already
        // queued rather than inside the current call.
        nameText.post(new Runnable() {
            @Override
            public void run() {
                nameText.setSelected(false);
            }
        });
    }

    public void setNameText(String nameText) {
        // Names of five characters or more keep their first four plus an ellipsis, so "Garden"
        // becomes "Gard...". Shorter names and null reach setText unchanged.
        if (nameText != null && nameText.length() >= 5) {
            nameText = nameText.substring(0, 4) + "...";
        }
        this.nameText.setText(nameText);
    }
}
