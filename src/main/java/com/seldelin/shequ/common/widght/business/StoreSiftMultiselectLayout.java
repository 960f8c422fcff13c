/*
 * Draws one multi-select sift row (icon, name, check mark) and holds the integer code reported
 * when it is chosen. Its checked state is the check image's visibility: toggleSelected flips it
 * and clearSelection forces it off. The name view's selected state follows it.
 */
package com.seldelin.shequ.common.widght.business;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldelin.shequ.R;

public class StoreSiftMultiselectLayout extends LinearLayout {

    private ImageView iconView;

    private TextView nameView;

    private ImageView checkView;

    private int selectValue;

    public StoreSiftMultiselectLayout(Context context) {
        this(context, null);
    }

    public StoreSiftMultiselectLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoreSiftMultiselectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_store_sift_multiselect, this, true);
        iconView = (ImageView) findViewById(R.id.icon);
        nameView = (TextView) findViewById(R.id.name);
        checkView = (ImageView)findViewById(R.id.image);
    }

    /**
     * Visibility is the only stored checked state, so GONE means unchecked.
     */
    public void toggleSelected() {
        if (checkView.getVisibility() == GONE) {
            checkView.setVisibility(VISIBLE);
            nameView.setSelected(true);
        } else {
            checkView.setVisibility(GONE);
            nameView.setSelected(false);
        }
    }

    /**
     * Sets the icon as background, the label text, and the code that getSelectValue returns; the
     * code is 0 until this is called.
     */
    public void bindOption(int resId, String option, int i) {
        iconView.setBackgroundResource(resId);
        nameView.setText(option);
        selectValue = i;
    }

    /**
     * Unlike toggleSelected, this always ends unchecked, so it is safe to call on rows that are
     * already clear.
     */
    public void clearSelection() {
        checkView.setVisibility(GONE);
        nameView.setSelected(false);
    }

    public int getSelectValue() {
        return selectValue;
    }
}
