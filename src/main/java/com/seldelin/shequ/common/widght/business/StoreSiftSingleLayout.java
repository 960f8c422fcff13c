/*
 * Presents eight inflated text options as a single-choice filter. Tapping an option highlights it,
 * clears the previous one, and stores an integer code that callers read through getSelectValue.
 * The constructors inflate the layout, look up the option views, pre-select the first option with
 * code 0, and only then attach this object as the click listener for every option. The highlighted
 * view and the code live in lastTv and selectValue, which setSelect and onClick update together.
 */
package com.seldelin.shequ.common.widght.business;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldelin.shequ.R;

public class StoreSiftSingleLayout extends LinearLayout implements View.OnClickListener {

    private TextView  rmbTv0;
    private TextView  rmbTv1;
    private TextView  rmbTv2;
    private TextView  rmbTv3;
    private TextView  rmbTv4;
    private TextView  rmbTv5;
    private TextView  rmbTv6;
    private TextView  rmbTv7;

    /**
     * Currently highlighted option. It is null only until the first setSelect, so that first call
     * clears rmbTv0 instead.
     */
    private TextView lastTv;

    /**
     * Code of the chosen option. It is 0 by default and after selectDefault, and getSelectValue
     * returns it unchanged.
     */
    private  int selectValue = 0;

    public StoreSiftSingleLayout(Context context) {
        this(context, null);
    }

    public StoreSiftSingleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoreSiftSingleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView must run first. It assigns the option fields that bindListener dereferences,
        // and it already selects the default option.
        initView(context);
        bindListener();
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_store_sift_single, this, true);
        rmbTv0 = (TextView) findViewById(R.id.bu_xian_text);
        rmbTv1 = (TextView) findViewById(R.id.wu_shi_text);
        rmbTv2 = (TextView) findViewById(R.id.yi_bai_text);
        rmbTv3 = (TextView) findViewById(R.id.liang_bai_text);
        rmbTv4 = (TextView) findViewById(R.id.san_bai_text);
        rmbTv5 = (TextView) findViewById(R.id.wu_bai_text);
        rmbTv6 = (TextView) findViewById(R.id.yi_qian_text);
        rmbTv7 = (TextView) findViewById(R.id.da_yu_yi_qian_text);
        // Runs after the lookups because selectDefault hands rmbTv0 to setSelect, which would fail
        // on an unassigned field.
        selectDefault();

    }

    //设置选中tv
    private void setSelect(TextView tv) {

        // Keeps at most one option selected: the previous one is cleared before the new one is
        // set. On the very first call rmbTv0 is cleared as the fallback.
        if (lastTv != null) {
            lastTv.setSelected(false);
        } else {
            rmbTv0.setSelected(false);
        }
        tv.setSelected(true);
        lastTv = tv;
    }

    //绑定监听
    public void bindListener() {
        rmbTv0.setOnClickListener(this);
        rmbTv1.setOnClickListener(this);
        rmbTv2.setOnClickListener(this);
        rmbTv3.setOnClickListener(this);
        rmbTv4.setOnClickListener(this);
        rmbTv5.setOnClickListener(this);
        rmbTv6.setOnClickListener(this);
        rmbTv7.setOnClickListener(this);
    }

    /**
     * Resets the code to 0 and highlights rmbTv0, so callers can clear the filter at any time
     * after construction.
     */
    public void selectDefault() {
        selectValue = 0;
        setSelect(rmbTv0);
    }

    public int getSelectValue() {
        return selectValue;
    }



    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id and stores that option's code. For example, a tap on
        // yi_bai_text stores 2 and highlights rmbTv2.
        switch (v.getId()) {
            case R.id.bu_xian_text:
                selectValue = 0;
                setSelect(rmbTv0);
                break;
            case R.id.wu_shi_text:
                selectValue = 1;
                setSelect(rmbTv1);
                break;
            case R.id.yi_bai_text:
                selectValue = 2;
                setSelect(rmbTv2);
                break;
            case R.id.san_bai_text:
                selectValue = 3;
                setSelect(rmbTv4);
                break;
            case R.id.wu_bai_text:
                selectValue = 4;
                setSelect(rmbTv5);
                break;
            case R.id.yi_qian_text:
                selectValue = 5;
                setSelect(rmbTv6);
                break;
            default:
                break;
        }
    }
}
