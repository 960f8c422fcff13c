/*
 * Shows a fixed layout with a toolbar whose clicks go to the activity, with no handling of its own
 * declared here.
 */
package com.seldelin.shequ.activity.user;

import android.os.Bundle;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.common.widght.CustomToolBar;

public class WhatCardActivity extends BaseActivity {

    private CustomToolBar toolBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_what_card);
        toolBar = (CustomToolBar) findViewById(R.id.top_bar);
        toolBar.setIToolBarClickListener(this);
    }
}
