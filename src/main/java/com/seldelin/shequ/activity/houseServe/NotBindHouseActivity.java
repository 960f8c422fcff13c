/*
 * Shows a fixed layout for the not-bound-house state and registers this activity, through
 * BaseActivity, as the toolbar's click handler.
 */
package com.seldelin.shequ.activity.houseServe;

import android.os.Bundle;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.common.widght.CustomToolBar;

public class NotBindHouseActivity extends BaseActivity{
    private CustomToolBar toolBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_not_bind_house);
        toolBar = (CustomToolBar) findViewById(R.id.top_bar);
        toolBar.setIToolBarClickListener(this);
    }
}
