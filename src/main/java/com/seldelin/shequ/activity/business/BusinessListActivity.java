/*
 * Declares an empty deprecated activity that adds nothing to BaseActivity.
 */
package com.seldelin.shequ.activity.business;

import com.seldelin.shequ.activity.BaseActivity;

@Deprecated
public class BusinessListActivity extends BaseActivity {
}
