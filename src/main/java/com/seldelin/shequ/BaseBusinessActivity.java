/*
 * Subclasses close the screen on both the system back key and the left title action.
 */
package com.seldelin.shequ;

import com.seldelin.shequ.activity.BaseActivity;

@Deprecated
public abstract class BaseBusinessActivity extends BaseActivity {

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void leftClick() {
        finish();
    }

}
