/*
 * Lists a community's notices or activities for the House passed under "house", with the
 * property's name, phone and picture above the list. The "way" extra defaults to 1 and selects
 * notices (1) or activities (2). It sets the toolbar title, is sent to getHouseNotices with the
 * house's group id, chooses the empty message and becomes the "type" that NoticeDetailActivity
 * uses for its title. Refresh and load-more share loadData with a page counter that resets to 1 on
 * refresh and advances only on a non-empty result.
 */
package com.seldelin.shequ.activity.houseServe;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.houseServe.adapter.HouseNoticeAdapter;
import com.seldelin.shequ.service.ServiceProvider;
import com.seldelin.shequ.common.widght.CustomRecyclerView;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.model.House;
import com.seldelin.shequ.model.HouseNotic;

import java.util.List;

public class ServeNoticeActionActivity extends BaseActivity implements CustomRecyclerView.LoadListener{
    private CustomToolBar toolBar;
    private List<HouseNotic> notices;
    private HouseNoticeAdapter adapter;
    private CustomRecyclerView listView;
    private TextView defaultView;
    private TextView telephoneView;
    private TextView titleView;
    private ImageView imageView;
    private House house;
    private int way;
    private int page = 1;

    // way 1 shows notices, otherwise activities; type 1 replaces the list
    protected void loadData(final int type) {

        if(way == 1){
            toolBar.setCenterText("小区公告");
        } else {
            toolBar.setCenterText("小区活动");
        }
        // The page counter arrives here as type and is passed to getHouseNotices along with the
        // page size 20 and way; it also decides below whether the result replaces the list (1) or
        // appends to it.
        ServiceProvider.getCouponService().getHouseNotices(this, house.getGroupid(), 20, type, way,
                new ResultCallback<List<HouseNotic>>() {
            @Override
            public void onResult(List<HouseNotic> result) {
                notices = result;
                if (notices == null || notices.isEmpty()) {
                    // With an empty result and a way other than 1 or 2, no message is shown; for 1
                    // or 2 the message appears only when the list holds no earlier items.
                    if (adapter.getItemCount() == 0) {
                        if(way == 1){
                            listView.showEmptyText("此小区暂无公告", getResources().getDrawable(R.drawable.list_empty));
                        } else if(way == 2){
                            listView.showEmptyText("此小区暂无活动", getResources().getDrawable(R.drawable.list_empty));
                        }
                    }
                } else {
                    page++;
                }

                if (type == 1) {
                    adapter.setItems(notices);
                } else {
                    adapter.addItems(notices);
                }
                adapter.notifyDataSetChanged();
                // Unlike RepairListActivity, this callback stops the spinner only after the
                // adapter has been updated.
                listView.stopRefresh();
            }
        }, this);
    }


    @Override
    public void onRefresh(RecyclerView view) {
        page = 1;
        loadData(page);
    }

    @Override
    public void onLoadMore(RecyclerView view) {
        loadData(page);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serve_notice_action);
        toolBar = (CustomToolBar) findViewById(R.id.top_bar);
        toolBar.setIToolBarClickListener(this);
        telephoneView = (TextView) findViewById(R.id.telephone);
        titleView  = (TextView) findViewById(R.id.title);
        imageView = (ImageView) findViewById(R.id.image);
        defaultView = (TextView) findViewById(R.id.defalt);
        listView = (CustomRecyclerView) findViewById(R.id.list_view);

        house  = (House) getIntent().getSerializableExtra("house");
        way = getIntent().getIntExtra("way",1);
        adapter = new HouseNoticeAdapter(this);
        listView.setAdapter(adapter);
        listView.setListener(this);
        listView.startRefresh();
        // loadData reads house and way, so both are read from the intent before this call.
        loadData(page);
        titleView.setText(house.getPname()+"真诚为您服务");
        telephoneView.setText(house.getPtel());
        Glide.with(this)
                .load(house.getPicture())
                .placeholder(R.drawable.shop_defaultpic)
                .error(R.drawable.shop_defaultpic)
                .centerCrop()
                .into(imageView);
        adapter.setListener(new HouseNoticeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent intent =new Intent();
                intent.setClass(ServeNoticeActionActivity.this,NoticeDetailActivity.class);
                // The item comes from the adapter's own list, which holds what setItems and
                // addItems stored, and is cast to HouseNotic before it is serialized into the
                // intent.
                intent.putExtra("notice",(HouseNotic) adapter.getItems().get(position));
                // Way 1 maps to detail type 1 (notice) and way 2 to type 2 (activity); any other
                // way sends no type, so the detail page keeps its layout title.
                if(way == 1){
                    intent.putExtra("type",1);
                } else if(way ==2 ) {
                    intent.putExtra("type",2);
                }
                startActivity(intent);
            }
        });

    }


}
