package com.seldelin.shequ.activity.life.adapter;

import android.content.Context;

import com.seldelin.shequ.model.CommentActivity;

import java.util.List;

/**
 * The store's activities strip of StoreInfoFragment: the same rows as StoreAdapter, filled
 * through setList.
 */
public class HorizontalAdapter extends StoreAdapter {

    public HorizontalAdapter(Context context) {
        super(context);
    }

    /**
     * Only forwards to setItems.
     */
    public void setList(List<CommentActivity> list) {
        setItems(list);
    }
}
