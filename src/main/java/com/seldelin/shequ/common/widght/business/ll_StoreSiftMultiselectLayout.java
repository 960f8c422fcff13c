/*
 * Renders one toggleable filter entry: a short label on a rounded colored background next to a
 * longer name, plus an image that marks the entry as chosen. bind sets the color, both labels and
 * the integer value, and toggleSelected flips the chosen state on each call. The image's
 * visibility is the only record of that state.
 */
package com.seldelin.shequ.common.widght.business;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.common.utils.CommonUtils;

public class ll_StoreSiftMultiselectLayout extends LinearLayout {
    private LinearLayout llShort;
    private TextView tvShort;
    private TextView nameText;
    private ImageView image;

    /**
     * Set only by bind and 0 until then; getSelectValue returns it unchanged.
     */
    private int selectValue;

    public ll_StoreSiftMultiselectLayout(Context context) {
        this(context, null);
    }

    public ll_StoreSiftMultiselectLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ll_StoreSiftMultiselectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_ll_store_sift_multiselect, this, true);
        llShort = (LinearLayout) findViewById(R.id.ll_short);
        tvShort = (TextView) findViewById(R.id.tv_short);
        nameText = (TextView) findViewById(R.id.name);
        image = (ImageView) findViewById(R.id.image);
    }

    public void toggleSelected() {
        // State is read from the image's visibility. GONE means unchosen, so the first call on a
        // hidden image shows it and selects the name, and the next call reverses both.
        if (image.getVisibility() == View.GONE) {
            image.setVisibility(VISIBLE);
            nameText.setSelected(true);
        } else {
            image.setVisibility(GONE);
            nameText.setSelected(false);
        }
    }

    public void bind(String color, String name1, String name2, int selectValue) {
        // color is a hex string without the leading '#', so "FF8800" becomes "#FF8800".
        // Color.parseColor throws IllegalArgumentException for malformed input.
        int typeColor = Color.parseColor("#" + color);
        float radius = 5f;
        // The parsed color and the 5f radius go to CommonUtils.createRoundedDrawable, and the
        // result replaces the short label's background on each bind.
        Drawable drawable = CommonUtils.createRoundedDrawable(typeColor, radius);
        llShort.setBackground(drawable);

        tvShort.setText(name1);
        nameText.setText(name2);
        this.selectValue = selectValue;

    }

    // 获取核查的值
    public int getSelectValue() {
        return selectValue;
    }


}
