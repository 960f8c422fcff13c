/*
 * Shows one payment service tile: an icon above a title, plus a tips line. The title first comes
 * from the view's XML attribute. setValue then stores a PaymentStatus, sets the selected state of
 * the tile and both texts from isEnable, and picks a show method by the status id. Each show
 * method sets the label, copies the tips and chooses an enabled or disabled icon. showDisabledTip
 * lets a click handler show the tips as a prompt when the service is disabled.
 */
package com.seldelin.shequ.common.widght;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.model.PaymentStatus;

public class PropertyLayout extends LinearLayout {

    private TextView titleView;
    private TextView tipsView;
    private String title;
    private Context context;
    /**
     * Null until setValue runs, and the show methods assume it is set.
     */
    private PaymentStatus status;

    public PropertyLayout(Context context) {
        this(context, null, 0);
    }

    public PropertyLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PropertyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.property_layout, this, true);
        // Index 0 is the only attribute read. If it is not set, the string is null and the title
        // starts empty.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PropertyLayout);
        title = typedArray.getString(0);
        typedArray.recycle();
        titleView = (TextView) findViewById(R.id.tv_electric);
        tipsView = (TextView) findViewById(R.id.tv_tips_electric);
        titleView.setText(title);

    }

    private void showWaterItem() {
        titleView.setText(context.getString(R.string.property_home_property_layout_water));
        tipsView.setText(status.getTips());
        if (status.isEnable()) {
            // The icon goes in the top compound slot, above the title text, and the grey variant
            // marks a disabled water service.
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_payment_water), null, null);
        } else {
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_payment_water_gray), null, null);
        }
    }

    private void showElectricItem() {
        titleView.setText(context.getString(R.string.property_home_property_layout_electric));
        tipsView.setText(status.getTips());
        if (status.isEnable()) {
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_payment_electric), null, null);
        } else {
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_payment_electric_fail), null, null);
        }
    }

    private void showPropertyItem() {
        titleView.setText(context.getString(R.string.property_home_property_layout_property));
        tipsView.setText(status.getTips());
        if (status.isEnable()) {
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_payment_tenement), null, null);
        } else {
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_payment_tenement_fail), null, null);
        }
    }

    private void showPhoneChargeItem() {
        titleView.setText(context.getString(R.string.property_home_property_layout_phone_charge));
        tipsView.setText(status.getTips());
        if (status.isEnable()) {
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_payment_phone), null, null);
        } else {
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_payment_phone_fail), null, null);
        }
    }

    private void showGasItem() {
        titleView.setText(context.getString(R.string.property_home_property_layout_gas));
        tipsView.setText(status.getTips());
        if (status.isEnable()) {
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_payment_gas), null, null);
        } else {
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_payment_gas_fail), null, null);
        }
    }

    private void showReturneeItem() {
        titleView.setText(context.getString(R.string.property_home_property_layout_returnee));
        // Only this item sets a 10 sp title size, and the other show methods do not reset it. Its
        // icon is the same whether or not the status is enabled.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

        tipsView.setText(status.getTips());
        titleView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_returnee), null, null);
    }

    /**
     * Returns true only after showing the prompt for a disabled status, so the caller can stop.
     * Returns false when no status is set or the status is enabled.
     */
    public boolean showDisabledTip() {
        if (status != null && !status.isEnable()) {
            ToastDialogUtils.showPrompt(context, status.getTips());
            return true;
        } else {
            return false;
        }
    }

    public void setValue(PaymentStatus status) {
        // Makes the tile visible whatever the id. A null status throws at isEnable.
        setVisibility(VISIBLE);
        this.status = status;
        // The selected state lets selector drawables and colours on the tile and both texts follow
        // whether the service is enabled.
        setSelected(status.isEnable());
        titleView.setSelected(status.isEnable());
        tipsView.setSelected(status.isEnable());
        // Ids 1 to 6 map to electric, gas, property, phone charge, returnee and water. Any other
        // id keeps the previous label and icon but still updates the status and selection.
        switch (status.getId()) {
            case 1:
                showElectricItem();
                break;
            case 2:
                showGasItem();
                break;
            case 3:
                showPropertyItem();
                break;
            case 4:
                showPhoneChargeItem();
                break;
            case 5:
                showReturneeItem();
                break;
            case 6:
                showWaterItem();
                break;
        }
    }
}
