package com.seldelin.shequ.activity.community;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.fragment.home.CommunityFragment;
import com.seldelin.shequ.fragment.home.CommunityFragment2;

/**
 * Holds the community pages of the life tab: type 1 shows the property page (CommunityFragment2),
 * any other type the community page (CommunityFragment). The fragments' own toolbars close it.
 */
public class CommunityActivity extends BaseActivity {
    private Fragment contentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community);
        // A missing type reads as 0, which shows the community page.
        int type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            contentFragment = CommunityFragment2.newInstance(type);
        } else {
            contentFragment = CommunityFragment.newInstance(type);
        }
        // replace leaves only this fragment in the container.
        getFragmentManager().beginTransaction().replace(R.id.fl_content, contentFragment).commit();
    }

    /**
     * The inner pages start the add and bind screens from the activity (codes 1008 and 1009), so
     * their results are handed on to the page.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code is handed on, and the fragment keeps only the codes it started.
        contentFragment.onActivityResult(requestCode, resultCode, data);
    }
}
