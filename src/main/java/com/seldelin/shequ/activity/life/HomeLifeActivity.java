/*
 * Lists the merchant types as a grid of names. The types are shown from the cached district data
 * at once, then shown again from the cache after the server update answers. The types list and the
 * grid's adapter are refilled together, so a tapped position indexes the same type.
 */
package com.seldelin.shequ.activity.life;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.VolleyApplication;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.business.BigStoreListActivity;
import com.seldelin.shequ.activity.business.SearchBusinessActivity;
import com.seldelin.shequ.api.shop.StoreApi;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.model.LifeType;
import com.seldelin.shequ.model.LocationPoint;
import com.seldelin.shequ.model.StoreDistrict;
import com.seldelin.shequ.service.ServiceProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 生活首页: the merchant types of the district data, the cached copy first and the server's once
 * it is updated. A type opens the store list filtered by it ("whereForm"); the right of the bar
 * opens the merchant search around the app's location.
 */
public class HomeLifeActivity extends BaseActivity {
    private CustomToolBar toolBar;
    private StoreApi storeApi;
    /**
     * Kept parallel to typeAdapter, so a grid position indexes its LifeType here.
     */
    private List<LifeType> types = new ArrayList<>();
    private ArrayAdapter<String> typeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_life);
        toolBar = (CustomToolBar) findViewById(R.id.top_bar);
        toolBar.setCenterText(getString(R.string.home_life_title));
        toolBar.setRightText(getString(R.string.home_life_search));
        toolBar.setIToolBarClickListener(this);

        GridView typeGrid = (GridView) findViewById(R.id.life_type_grid);
        typeAdapter = new ArrayAdapter<>(this, R.layout.item_home_life_type, R.id.life_type_name);
        typeGrid.setAdapter(typeAdapter);
        typeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(HomeLifeActivity.this, BigStoreListActivity.class);
                // The whole LifeType object goes into the extra, not just its name.
                intent.putExtra("whereForm", types.get(position));
                startActivity(intent);
            }
        });

        storeApi = ServiceProvider.getDistrictRepository();
        // Shows cached types before the network answers; with no cache, the grid starts empty.
        showTypes(storeApi.getCachedDistrict(this));
        storeApi.updateDistricts(this, new ResultCallback() {
            @Override
            public void onResult(Object o) {
                // The update's result is ignored; the cache is read again instead.
                showTypes(storeApi.getCachedDistrict(HomeLifeActivity.this));
            }
        }, this);
    }

    private void showTypes(StoreDistrict district) {
        // Without district data or types, the current grid is left as it is.
        if (district == null || district.getMerchanType() == null) {
            return;
        }
        // Both lists are cleared before refilling, so a second call does not add duplicates.
        types.clear();
        types.addAll(district.getMerchanType());
        typeAdapter.clear();
        for (LifeType type : types) {
            typeAdapter.add(type.getTypeName());
        }
        typeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRightClick() {
        // The search opens around the application's current location point, sent as separate
        // longitude and latitude extras.
        LocationPoint location = VolleyApplication.getInstance().getLocation();
        Intent intent = new Intent(this, SearchBusinessActivity.class);
        intent.putExtra("longitude", location.longitude);
        intent.putExtra("latitude", location.latitude);
        startActivity(intent);
    }
}
