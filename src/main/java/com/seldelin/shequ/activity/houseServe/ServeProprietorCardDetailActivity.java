/*
 * Shows the application card screen by inflating its layout, looking up the commit button, house
 * icon and house name views, and registering the activity as the listener for the top bar and the
 * commit button. loadData and onClick contain no statements, so the screen loads nothing and a tap
 * on commit has no effect.
 */
package com.seldelin.shequ.activity.houseServe;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.common.widght.TopBar;

public class ServeProprietorCardDetailActivity extends BaseActivity implements TopBar.ITopBarClickListener {
    private Button mCommit;
    private TopBar topBar;
    private ImageView mHouseIcon;
    private TextView mHouseName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.application_card_view);
        mCommit= (Button) findViewById(R.id.commit);
        topBar= (TopBar) findViewById(R.id.top_bar);
        mHouseIcon= (ImageView) findViewById(R.id.house_icon);
        mHouseName= (TextView) findViewById(R.id.house_name);
        topBar.setTopBarClickListener(this);
        mCommit.setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }
}
