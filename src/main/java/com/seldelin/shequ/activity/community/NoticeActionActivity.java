/*
 * Reads the type and the community id from the intent and titles the toolbar by type. It then asks
 * fetchStatesPaged for 20 items starting at page 1. The answer goes straight into a
 * NoticeActionAdapter, and a type-specific text appears when no rows result. A tap passes the
 * HouseNotic and the same type on to NoticeDetailActivity.
 */
package com.seldelin.shequ.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.houseServe.NoticeDetailActivity;
import com.seldelin.shequ.activity.houseServe.adapter.NoticeActionAdapter;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.model.HouseNotic;
import com.seldelin.shequ.service.ServiceProvider;

import java.util.List;

/**
 * Notices (type 1) or activities (type 2) of one community, whose id comes in the "id" extra; the
 * first 20 are shown and a tap opens the detail.
 */
public class NoticeActionActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private CustomToolBar toolBar;
    private ListView listView;
    private TextView emptyView;
    private NoticeActionAdapter adapter;
    private String communityId;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_action);
        // A missing type defaults to 1, notices. Any value other than 1 is titled and treated as
        // activities.
        type = getIntent().getIntExtra("type", 1);
        communityId = getIntent().getStringExtra("id");
        toolBar = (CustomToolBar) findViewById(R.id.top_bar);
        toolBar.setIToolBarClickListener(this);
        toolBar.setCenterText(type == 1 ? "小区公告" : "小区活动");
        emptyView = (TextView) findViewById(R.id.no_results);
        listView = (ListView) findViewById(R.id.list_view);
        adapter = new NoticeActionAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        loadNotices();
    }

    private void loadNotices() {
        loadingDialog = ToastDialogUtils.createLoadingDialog(this, "");
        loadingDialog.show();
        // The arguments are the community id, a page size of 20, page 1 and the type. loadNotices
        // runs only from onCreate, so only this first page is shown.
        ServiceProvider.getFavoriteService().fetchStatesPaged(this, communityId, 20, 1, type,
                new ResultCallback<List<HouseNotic>>() {
            @Override
            public void onResult(List<HouseNotic> result) {
                loadingDialog.dismiss();
                adapter.setHouseNotices(result);
                adapter.notifyDataSetChanged();
                // The count is read after the new list is set. For example, an answer with no
                // items shows "此小区暂无公告" for type 1 and "此小区暂无活动" otherwise.
                if (adapter.getCount() == 0) {
                    emptyView.setText(type == 1 ? "此小区暂无公告" : "此小区暂无活动");
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, NoticeDetailActivity.class);
        // The cast relies on the adapter's items being HouseNotic. The type goes along so the
        // detail screen gets the same notice-or-activity choice.
        intent.putExtra("notice", (HouseNotic) adapter.getItem(position));
        intent.putExtra("type", type);
        startActivity(intent);
    }
}
