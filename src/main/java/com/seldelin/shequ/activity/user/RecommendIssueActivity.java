package com.seldelin.shequ.activity.user;

import android.os.Bundle;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.common.widght.TopBar;

/**
 * 推荐发行商的页面  (暂停使用)
 */
@Deprecated
public class RecommendIssueActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recom_issue);
        mTopBar = (TopBar) findViewById(R.id.top_bar);
        mTopBar.setTopBarClickListener(this);
    }

    private TopBar mTopBar;
}
