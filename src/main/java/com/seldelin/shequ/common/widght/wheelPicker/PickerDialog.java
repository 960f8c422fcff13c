/*
 * Shows a full-width dialog that slides in from the bottom with one wheel listing the given
 * strings. OK dismisses the dialog and hands the selected index and its text to the OnOkListener,
 * while Cancel only dismisses. Everything is built in the constructor, so the data array is fixed
 * once the dialog exists.
 */
package com.seldelin.shequ.common.widght.wheelPicker;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.seldelin.shequ.R;

public class PickerDialog extends Dialog {

    private Context mContext;

    private com.example.wheel.WheelView mWheelView;
    private com.example.wheel.adapter.WheelAdapter mAdapterDate;
    private Button mBtnOk;
    private Button mBtnCancel;
    private OnOkListener l;
    private String[] mData;

    public PickerDialog(Context context, String[] mData, OnOkListener l) {
        this(context, mData, l, 0);
    }

    /**
     * A themeResId of 0 makes Dialog use the context's default dialog theme.
     */
    public PickerDialog(Context context, String[] mData, OnOkListener l, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        this.mData = mData;
        this.l = l;
        initView();
    }

    private void initView() {
        View mView = LayoutInflater.from(mContext).inflate(R.layout.wheel_picker, null);
        setContentView(mView);

        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Stretches the window to the full display width in pixels.
        lp.width = this.getWindowWidth();
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.viewFromBottomInto);

        mBtnOk = (Button) findViewById(R.id.btn_ok);
        mBtnCancel = (Button) findViewById(R.id.btn_cancel);
        mWheelView = (com.example.wheel.WheelView) mView.findViewById(R.id.wheel_hour);

        // The wheel reads its items straight from the constructor's array.
        mAdapterDate = new com.example.wheel.adapter.ArrayWheelAdapter(mData);
        mWheelView.setAdapter(mAdapterDate);

        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerDialog.this.dismiss();
                // The listener is called after dismiss with the wheel index and getSelectedText.
                // It must be non-null, since it is used without a check.
                l.onClick(mWheelView.getCurrentItemIndex(),getSelectedText());
            }
        });

        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerDialog.this.dismiss();
            }
        });
    }

    /**
     * Returns the empty string when the data array is null or empty, otherwise the adapter item at
     * the wheel's current index.
     */
    public String getSelectedText() {
        String text = "";
        if (mData != null && mData.length > 0) {
            int index = mWheelView.getCurrentItemIndex();
            text = mAdapterDate.getItem(index);
        }
        return text;
    }

    private int getWindowWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public interface OnOkListener {
        void onClick(int index, String selectedText);
    }
}
