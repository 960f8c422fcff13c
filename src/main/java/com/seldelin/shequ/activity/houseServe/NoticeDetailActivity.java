/*
 * Displays one community notice or activity, passed in as a serialized HouseNotic under "notice",
 * by filling in its title, formatted time and content. The "type" extra picks the toolbar title.
 * When no notice is passed, the views stay as they were inflated.
 */
package com.seldelin.shequ.activity.houseServe;

import android.os.Bundle;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.service.ServiceProvider;
import com.seldelin.shequ.api.shop.ConfigApi;
import com.seldelin.shequ.common.utils.CommonUtils;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.model.HouseNotic;

public class NoticeDetailActivity extends BaseActivity{
    private CustomToolBar toolBar;
    private ConfigApi service;
    private HouseNotic notice;
    private TextView titleView;
    private TextView timeView;
    private TextView contentView;

    private void showNotice(){
        titleView.setText(notice.getTitle());
        // Concatenation turns the creation time into a string before CommonUtils formats it.
        timeView.setText(CommonUtils.formatDateChinese(""+notice.getCreate_time()));
        contentView.setText(notice.getContent());
        // Type 1 labels the page as a notice and 2 as an activity; the default 0 or any other
        // value leaves the toolbar title from the layout.
        int type = getIntent().getIntExtra("type",0);
        if(type == 2){
            toolBar.setCenterText("活动详情");
        } else if(type == 1){
            toolBar.setCenterText("公告详情");
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_detail);
        service = ServiceProvider.getCouponService();
        toolBar = (CustomToolBar) findViewById(R.id.top_bar);
        toolBar.setIToolBarClickListener(this);

        titleView = (TextView) findViewById(R.id.notice_title);
        timeView = (TextView) findViewById(R.id.notice_time);
        contentView = (TextView) findViewById(R.id.notice_content);

        // showNotice writes to the views found above, so it runs only after they are bound and
        // only for a non-null notice.
        notice = (HouseNotic) getIntent().getSerializableExtra("notice");
        if(notice!=null){
            showNotice();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
