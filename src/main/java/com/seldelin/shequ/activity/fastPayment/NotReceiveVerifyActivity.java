/*
 * Displays the activity_not_receive_intro layout with its toolbar wired to the base activity's
 * handlers. It registers with the application's activity list on create and removes itself on
 * destroy, so finishAllActivities also closes it.
 */
package com.seldelin.shequ.activity.fastPayment;

import android.os.Bundle;

import com.seldelin.shequ.R;
import com.seldelin.shequ.VolleyApplication;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.common.widght.CustomToolBar;

public class NotReceiveVerifyActivity extends BaseActivity {

    private CustomToolBar toolBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_not_receive_intro);

        toolBar = (CustomToolBar) findViewById(R.id.top_bar);
        toolBar.setIToolBarClickListener(this);

        VolleyApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VolleyApplication.getInstance().removeActivity(this);
    }
}
