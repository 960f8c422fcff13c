/*
 * Loads the joinable communities with fetchStates and keeps them in communities so the tap handler
 * can index them. A tap calls fetchStateDetail with that community's id. Only when the request
 * answers does the screen set RESULT_OK with the id and close; the answer's content is not read.
 */
package com.seldelin.shequ.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.fragment.home.adapter.CommunitySelectAdapter;
import com.seldelin.shequ.model.Community;
import com.seldelin.shequ.service.ServiceProvider;

import java.util.List;

/**
 * Lists the communities that can be joined; a tap joins the chosen one and returns its id ("id")
 * with RESULT_OK, so the community page shows it.
 */
public class AddCommunityActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private CustomToolBar toolBar;
    private ListView listView;
    private List<Community> communities;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_community);
        toolBar = (CustomToolBar) findViewById(R.id.top_bar);
        toolBar.setIToolBarClickListener(this);
        listView = (ListView) findViewById(R.id.list_view);
        listView.setOnItemClickListener(this);
        loadCommunities();
    }

    private void loadCommunities() {
        ServiceProvider.getFavoriteService().fetchStates(this, new ResultCallback<List<Community>>() {
            @Override
            public void onResult(List<Community> result) {
                communities = result;
                // A null answer leaves the ListView without an adapter, so the screen stays empty
                // and has no rows to tap.
                if (communities != null) {
                    // Nothing is checked or selected: every row shows the name and address only.
                    listView.setAdapter(new CommunitySelectAdapter(AddCommunityActivity.this, communities,
                            new boolean[communities.size()], -1));
                }
            }
        }, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // No header is added to this ListView, so the tapped position indexes communities
        // directly.
        final Community community = communities.get(position);
        ServiceProvider.getFavoriteService().fetchStateDetail(this, community.getId(), new ResultCallback() {
            @Override
            public void onResult(Object result) {
                Intent data = new Intent();
                // The id comes from the tapped row captured before the request, not from the
                // answer.
                data.putExtra("id", community.getId());
                setResult(RESULT_OK, data);
                finish();
            }
        }, this);
    }
}
