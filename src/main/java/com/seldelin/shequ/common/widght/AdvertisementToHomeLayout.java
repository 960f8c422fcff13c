package com.seldelin.shequ.common.widght;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Banner image at the top of a business home page, loaded from the banner's image address; it is
 * hidden when there is no banner.
 */
public class AdvertisementToHomeLayout extends ImageView {

    public AdvertisementToHomeLayout(Context context) {
        this(context, null);
    }

    public AdvertisementToHomeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    /**
     * A null or empty address hides the view. Any other value shows it and loads into this view
     * itself.
     */
    public void setView(String banner) {
        if (TextUtils.isEmpty(banner)) {
            setVisibility(GONE);
            return;
        }
        // Shown again because an earlier empty banner may have hidden it.
        setVisibility(VISIBLE);
        Picasso.with(getContext()).load(banner).into(this);
    }
}
