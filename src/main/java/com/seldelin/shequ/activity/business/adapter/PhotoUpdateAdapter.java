package com.seldelin.shequ.activity.business.adapter;

import android.content.Context;

import com.seldelin.shequ.activity.houseServe.adapter.PhotoAdapter;

/**
 * The merchant's photo upload grid: the picked photos and a camera cell, as the repair form's
 * PhotoAdapter (at most nine).
 */
public class PhotoUpdateAdapter extends PhotoAdapter {

    /**
     * All behaviour comes from PhotoAdapter. This class only gives it a place in the business
     * package.
     */
    public PhotoUpdateAdapter(Context context) {
        super(context);
    }
}
