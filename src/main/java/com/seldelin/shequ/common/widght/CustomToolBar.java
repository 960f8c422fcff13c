/*
 * Toolbar that inflates its own layout with left, center, right and a second right text view,
 * configured from XML attributes read by position. Left and right taps go to a ToolBarListener,
 * except that once a menu item listener is set, right taps open the overflow menu instead. The
 * setters change texts, drawables and the background of the inner layout after inflation.
 */
package com.seldelin.shequ.common.widght;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.seldelin.shequ.R;

public class CustomToolBar extends Toolbar {
    private TextView leftView, rightView, centerView;
    private TextView rightDeputyView;
    private View layout;
    private ToolBarListener clickListener;

    private boolean hasMenu;

    public CustomToolBar(Context context) {
        this(context, null);
    }

    public CustomToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
        // Listeners are bound after initView because they attach to the views it looks up.
        bindClickListeners();
    }

    private void initView(AttributeSet attrs) {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.toolbar, this, true);

        layout = findViewById(R.id.toolbar_layout);
        leftView = (TextView) findViewById(R.id.toolbar_left);
        rightView = (TextView) findViewById(R.id.toolbar_right);
        centerView = (TextView) findViewById(R.id.toolbar_center);
        rightDeputyView = (TextView) findViewById(R.id.toolbar_right_deputy);

        // Values are read by index into the CustomToolBar styleable, so each number must match its
        // attribute's position there; the hide flags for center and right use 8 and 7 in that
        // order.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CustomToolBar);

        String leftText = typedArray.getString(0);
        String centerText = typedArray.getString(1);
        String rightText = typedArray.getString(2);
        Drawable leftIcon = typedArray.getDrawable(3);
        Drawable centerIcon = typedArray.getDrawable(4);
        Drawable rightIcon = typedArray.getDrawable(5);

        boolean hideLeft = typedArray.getBoolean(6, false);
        boolean hideCenter = typedArray.getBoolean(8, false);
        boolean hideRight = typedArray.getBoolean(7, false);

        int centerTextColor = typedArray.getColor(9, getResources().getColor(R.color.text_dark_first));
        int sideTextColor = typedArray.getColor(10, getResources().getColor(R.color.text_dart_second));
        boolean whiteBack = typedArray.getBoolean(11, false);

        // 0 is treated as unset and leaves the layout's own background, so a fully transparent
        // color given here has no effect.
        int layoutColor = typedArray.getColor(13, 0);
        if (layoutColor != 0) {
            layout.setBackgroundColor(layoutColor);
        }

        if (hideLeft) {
            leftView.setVisibility(GONE);
        }
        if (hideCenter) {
            centerView.setVisibility(GONE);
        }
        if (hideRight) {
            rightView.setVisibility(GONE);
        }
        // Icons from XML go in the start slot, before the text.
        if (leftIcon != null) {
            leftView.setCompoundDrawablesWithIntrinsicBounds(leftIcon, null, null, null);
        }else{
            //如果没有为左边文字设置图片，则为左边文字添加默认的返回图标。
            Drawable backDrawable;
            // whiteBack chooses between the two back-arrow drawables.
            if (whiteBack){
                backDrawable = getResources().getDrawable(R.drawable.top_bar_back_white);
            }else {
                backDrawable = getResources().getDrawable(R.drawable.top_bar_back);
            }

            leftView.setCompoundDrawablesWithIntrinsicBounds(backDrawable,null,null,null);
        }

        if (centerIcon != null) {
            centerView.setCompoundDrawablesWithIntrinsicBounds(centerIcon, null, null, null);
        }

        if (rightIcon != null) {
            rightView.setCompoundDrawablesWithIntrinsicBounds(rightIcon, null, null, null);
        }

        // A null text leaves whatever text the layout gives the view.
        if (leftText != null) {
            leftView.setText(leftText);
        }

        if (centerText != null) {
            centerView.setText(centerText);
        }
        if (rightText != null) {
            rightView.setText(rightText);
        }

        // Colors always apply; without attributes they fall back to the two text color resources.
        centerView.setTextColor(centerTextColor);
        leftView.setTextColor(sideTextColor);
        rightView.setTextColor(sideTextColor);

        typedArray.recycle();
    }

    private void bindClickListeners() {
        leftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onLeftClick();
                }
            }
        });

        // Once hasMenu is true, right taps call showOverflowMenu() and onRightClick is never called.
        rightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasMenu){
                    showOverflowMenu();
                }else {
                    if (clickListener != null) {
                        clickListener.onRightClick();
                    }
                }

            }
        });
    }

    public void setRightTextAndIcon(String text, Drawable drawable) {
        rightView.setText(text);
        // Replaces all four drawables: the given one goes before the text and the others are
        // cleared, so null leaves no icon.
        rightView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    public void setLeftDrawable(boolean left, Drawable drawable) {
        // A true left puts the drawable after the text; false puts it before. Either way, the
        // other slots are cleared.
        if (left) {
            leftView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else {
            leftView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }

    public TextView getCenterView() {
        return centerView;
    }

    public TextView getLeftView() {
        return leftView;
    }

    public TextView getRightView() {
        return rightView;
    }

    public void clearLeftDrawable(){
        leftView.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
    }

    public void clearRightDrawable(){
        rightView.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
    }

    public void setCenterArrow() {
        // Puts the down arrow after the center text and clears any center icon set from XML.
        centerView.setCompoundDrawablesWithIntrinsicBounds(
                null, null,
                getContext().getResources().getDrawable(R.drawable.orange_arrow_down), null);
    }

    public void setCenterText(String text) {
        centerView.setText(text);
    }

    public void setIToolBarClickListener(ToolBarListener listener) {
        this.clickListener = listener;
    }

    public void setLayoutColor(int color) {
        layout.setBackgroundColor(color);
    }

    public void setLeftText(String text) {
        leftView.setText(text);
    }

    @Override
    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        // hasMenu is only ever set and never cleared, so passing null later keeps right taps on
        // the overflow menu.
        if (listener!=null){
            hasMenu = true;
        }
        super.setOnMenuItemClickListener(listener);
    }

    public void setRightDeputyClickListener(OnClickListener listener){
        // rightDeputyView gets no text or visibility setup in this class; only its click listener
        // is set here.
        rightDeputyView.setOnClickListener(listener);
    }

    public void setRightText(String text) {
        rightView.setText(text);
    }

    public interface ToolBarListener {
        public void onLeftClick();

        public void onRightClick();
    }
}
