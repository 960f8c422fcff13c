/*
 * Shows a screen from activity_every_day_issue that holds only a top bar, and sends the bar's
 * clicks to the activity itself, which BaseActivity must therefore accept as the bar's click
 * listener.
 */
package com.seldelin.shequ.activity.home;

import android.os.Bundle;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.common.widght.TopBar;

@Deprecated
public class EveryDayIssueActivity extends BaseActivity{

    private TopBar mTopBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_every_day_issue);
        mTopBar = (TopBar) findViewById(R.id.top_bar);
        mTopBar.setTopBarClickListener(this);
    }
}
