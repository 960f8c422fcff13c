/*
 * Lists stores page by page, filtered by a classification bar and using the device's coordinates.
 * onCreate builds a fresh static StoreQueryParams and hands it to the filter layout. It then
 * starts a district refresh that fills the layout's region and category choices, and asks for a
 * one-off location fix behind a loading dialog. Whether the fix succeeds or fails, page 1 is
 * requested; onRefresh and filter changes also restart at page 1, while onLoadMore asks for the
 * page the field currently holds. Each non-empty result advances that field, so requests and
 * results share it as the paging cursor.
 */
package com.seldelin.shequ.activity.business;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.myVolley.VolleyError;
import com.seldelin.shequ.R;
import com.seldelin.shequ.VolleyApplication;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.business.adapter.MerchantAdapter;
import com.seldelin.shequ.common.utils.FilterDefaults;
import com.seldelin.shequ.common.utils.LocationHelper;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.utils.UdpReporter;
import com.seldelin.shequ.common.widght.CustomRecyclerView;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.common.widght.business.StoreClassificationLayout;
import com.seldelin.shequ.model.BusinessMerchant;
import com.seldelin.shequ.model.BusinessStore;
import com.seldelin.shequ.model.LifeRegion;
import com.seldelin.shequ.model.LifeType;
import com.seldelin.shequ.model.LocationPoint;
import com.seldelin.shequ.model.StoreDistrict;
import com.seldelin.shequ.model.StoreFilter;
import com.seldelin.shequ.model.StoreType;
import com.seldelin.shequ.service.ServiceProvider;
import com.seldelin.shequ.api.shop.StoreApi;

import java.util.ArrayList;
import java.util.List;

public class BigStoreListActivity extends BaseActivity implements LocationHelper.LocationCallback,
        CustomRecyclerView.LoadListener {

    private CustomToolBar toolBar;
    private StoreApi storeApi;
    /**
     * These default coordinates are used for requests and distance display until onLocated
     * replaces them; onLocationFailed leaves them in place.
     */
    private double longitude = 104.07186;
    private double latitude = 30.663938;
    private LocationPoint location;

    private CustomRecyclerView recyclerView;
    private StoreClassificationLayout classificationLayout;
    private MerchantAdapter adapter;

    private TextView addressView;
    private TextView refreshView;
    private TextView addressTitleView;

    List<BusinessMerchant> merchants;
    private String title = "";

    /**
     * Holds the next page to request. It is reset to 1 before a fresh load and advanced only when
     * a page returns at least one merchant.
     */
    private int page = 1;

    private List<StoreType> regionTypes = new ArrayList<>();
    private List<StoreType> categoryTypes = new ArrayList<>();
    /**
     * Holds the ids from the latest response's collect list. The same list object is given to the
     * adapter in onCreate and is refilled in place on each result.
     */
    private List<Integer> collectIds = new ArrayList<>();
    private String defaultCity;
    /**
     * It is static, so it outlives one screen. onCreate replaces it each time, and the filter
     * layout receives the same object through setBean and edits it before calling onChanged.
     */
    public static StoreQueryParams queryParams;
    private StoreType defaultType;
    private StoreDistrict district;
    private LifeType lifeType;

    /**
     * Holds every filter and sort value that onDelete sends to searchStores. The distance radius
     * and the sort type exclude each other: setDistance sets sortType to 0, and a nonzero
     * setSortType clears both distance fields.
     */
    public static class StoreQueryParams {
        public String categoryName;

        private int sortType;
        private int areaId;
        private int typeId;
        private int distance;
        private int sortOrder;

        FilterFlags flags = new FilterFlags();
        private List<Integer> filterCodes = new ArrayList<>();
        /**
         * This is the search radius in meters. It is nonzero only after setDistance with -102,
         * -103 or -104, and is sent alongside the area-style distance value.
         */
        private int distanceMeters;

        public int getDistanceMeters() {
            return distanceMeters;
        }

        // codes -101..-104 select a radius around the location instead of an area
        public void setDistance(int distance) {
            // Example: setDistance(-103) leaves distance 0 and distanceMeters 3000, while
            // setDistance(7) stores 7 and clears the radius. Every branch is followed by the
            // sortType reset below.
            if (distance == -101) {
                this.distance = 0;
                this.distanceMeters = 0;
            } else if (distance == -102) {
                this.distance = 0;
                this.distanceMeters = 1000;
            } else if (distance == -103) {
                this.distance = 0;
                this.distanceMeters = 3000;
            } else if (distance == -104) {
                this.distance = 0;
                this.distanceMeters = 5000;
            } else {
                this.distance = distance;
                this.distanceMeters = 0;
            }
            this.sortType = 0;

        }

        /**
         * Rebuilds the flags from scratch, so any code missing from this call is cleared. Codes 0
         * to 5 each set their own flag to 1; codes above 10 are gathered as strings, and only a
         * single such code becomes categoryCode. Example: [1, 4, 23] sets hasCode1, hasCode4 and
         * categoryCode "23", while [23, 31] leaves categoryCode empty. Codes 6 to 10 and negatives
         * set nothing.
         */
        public void applyFilterCodes(List<Integer> codes) {
            flags = new FilterFlags();
            List<String> extranalCode = new ArrayList<>();
            for (int i = 0; i < codes.size(); i++) {
                if (codes.get(i) == 0) {
                    flags.hasCode0 = 1;
                }
                if (codes.get(i) == 1) {
                    flags.hasCode1 = 1;
                }
                if (codes.get(i) == 2) {
                    flags.hasCode2 = 1;
                }
                if (codes.get(i) == 3) {
                    flags.hasCode3 = 1;
                }
                if (codes.get(i) == 4) {
                    flags.hasCode4 = 1;
                }
                if (codes.get(i) == 5) {
                    flags.hasCode5 = 1;
                }
                if (codes.get(i) > 10) {
                    extranalCode.add("" + String.valueOf(codes.get(i)));
                }
            }

            if (extranalCode.size() == 1) {
                flags.categoryCode = extranalCode.get(0);
            } else {
                flags.categoryCode = "";
            }
        }

        public int getDistance() {
            // If a radius code was stored directly in distance, it is sent as 0.
            if (distance == -101 || distance == -102 || distance == -103 || distance == -104) {
                this.distance = 0;
            }
            return distance;
        }

        public void setSortType(int type) {
            if (type != 0) {
                this.distance = 0;
                this.distanceMeters = 0;
            }
            sortType = type;
        }

        public int getSortType() {
            return sortType;
        }


        public void setAreaId(int areaId) {
            this.areaId = areaId;
        }

        public int getAreaId() {
            return areaId;
        }

        public void setTypeId(int typeId) {
            this.typeId = typeId;
        }

        public int getTypeId2() {
            return typeId;
        }


        public void setSortOrder(int order) {
            sortOrder = order;
        }

        public int getSortOrder() {
            return sortOrder;
        }

        public FilterFlags getFlags() {
            return flags;
        }

        /**
         * Each hasCode field is 0 or 1 and onDelete sends it as text. categoryCode stays null
         * until applyFilterCodes runs.
         */
        class FilterFlags {
            public int hasCode1;
            public int hasCode0;
            public int hasCode2;
            public int hasCode3;
            public int hasCode4;
            public int hasCode5;
            public String categoryCode;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each screen gets fresh params, and both branches below set area, type and distance, so
        // the first request has defined values.
        queryParams = new StoreQueryParams();
        lifeType = (LifeType) getIntent().getSerializableExtra("whereForm");
        defaultType = FilterDefaults.createStoreSortTypes().get(0);
        // When the "whereForm" extra is present, that life type becomes the area and the title;
        // otherwise the all-type default is used. Both paths start with the first sort type and
        // use the first nearby district's area id as the distance.
        if (lifeType != null) {
            queryParams.setAreaId(lifeType.getTypeId());
            queryParams.setTypeId(defaultType.getId());
            queryParams.setDistance(FilterDefaults.createNearbyDistricts().get(0).getShoppingAreaId());
            queryParams.categoryName = lifeType.getTypeName();
            title = queryParams.categoryName;
        } else {
            queryParams.setAreaId(FilterDefaults.createAllType().getTypeId());
            queryParams.setTypeId(defaultType.getId());
            queryParams.setDistance(FilterDefaults.createNearbyDistricts().get(0).getShoppingAreaId());
            queryParams.categoryName = FilterDefaults.createAllType().getTypeName();
            title = queryParams.categoryName;
        }
        setContentView(R.layout.activity_big_store_list);
        toolBar = (CustomToolBar) findViewById(R.id.top_bar);
        toolBar.setIToolBarClickListener(this);
        recyclerView = (CustomRecyclerView) findViewById(R.id.store_list);
        recyclerView.setListener(this);
        classificationLayout = (StoreClassificationLayout) findViewById(R.id.filter_layout);
        classificationLayout.setBean(queryParams);
        classificationLayout.setListener(new StoreClassificationLayout.OnFilterChangeListener() {
            @Override
            public void onChanged() {
                // Any filter change clears the list state and reloads from page 1 with the edited
                // queryParams.
                recyclerView.reset();
                page = 1;
                onDelete(page);
            }
        });

        addressView = (TextView) findViewById(R.id.tv_address);
        refreshView = (TextView) findViewById(R.id.tv_refresh);
        refreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNoteClicked();
            }
        });
        addressTitleView = (TextView) findViewById(R.id.tv_address_title);

        storeApi = ServiceProvider.getDistrictRepository();
        defaultCity = getString(R.string.home_life_text_default_city);
        // The district refresh starts before the adapter exists; the filter choices arrive later
        // in the update callback.
        loadDistrict();
        adapter = new MerchantAdapter(this, collectIds, true);
        adapter.setLocation(longitude, latitude);
        recyclerView.setAdapter(adapter);

        if (lifeType != null && !TextUtils.isEmpty(lifeType.getTypeName())) {
            toolBar.setCenterText(lifeType.getTypeName());
        } else {
            toolBar.setCenterText(getString(R.string.big_store_top_title));
        }
        // Requests a location fix. The first page loads only in onLocated or onLocationFailed.
        onNoteClicked();
    }

    /**
     * Only the refresh callback applies a district. A cached district read here is not shown until
     * updateDistricts reports back, and then the cache is read again.
     */
    private void loadDistrict() {
        district = storeApi.getCachedDistrict(this);
        if (district == null) {
            SharedPreferences preferences = VolleyApplication.getSystemPreferences();
            SharedPreferences.Editor editor = preferences.edit();
            // With no cached district the stored update timestamp is zeroed, which updateDistricts
            // may use to force a full reload.
            editor.putInt("update_timestamp", 0);
            editor.apply();
        }
        storeApi.updateDistricts(this, new ResultCallback() {
            @Override
            public void onResult(Object o) {
                district = storeApi.getCachedDistrict(BigStoreListActivity.this);
                applyDistrict(district);
            }
        }, this);
    }

    /**
     * Turns areas into region choices and merchant types into category choices, then passes both
     * to the filter layout. Both lists are cleared first. If either source list is empty, the
     * method returns before applyFilter, so the layout keeps its earlier choices.
     */
    private void applyDistrict(StoreDistrict district) {
        if (district != null) {
            StoreFilter filter = new StoreFilter();
            regionTypes.clear();
            categoryTypes.clear();
            List<LifeRegion> regions = district.getAreaList();
            if (regions == null || regions.isEmpty()) {
                return;
            }
            for (int i = 0; i < regions.size(); i++) {
                LifeRegion life = regions.get(i);
                StoreType type = new StoreType();
                type.setName(life.getAreaName());
                type.setParentId(life.getPid());
                type.setId(life.getRegionId());
                regionTypes.add(type);
            }

            List<LifeType> districts = district.getMerchanType();
            // getMerchanType is checked for null, like the area list.
            if (districts == null || districts.isEmpty()) {
                return;
            }
            for (int i = 0; i < districts.size(); i++) {
                LifeType life = districts.get(i);
                StoreType type = new StoreType();
                type.setName(life.getTypeName());
                // An entry with parent 0 and type id -1 gets parent -1 and the bundled all-stores
                // icons instead of its own resources.
                if (life.getParentId() == 0 && life.getTypeId() == -1) {
                    type.setParentId(-1);
                    type.setResId(R.drawable.ic_store_all);
                    type.setPressedResId(R.drawable.ic_store_all_selected);
                } else {
                    type.setParentId(life.getParentId());
                    type.setResId(life.getResId());
                    type.setPressedResId(life.getPressedResId());
                }
                type.setId(life.getTypeId());
                type.setUrl(life.getImage());
                type.setPressedUrl(life.getsImage());
                categoryTypes.add(type);
            }
            filter.setRegions(regionTypes);
            filter.setTypes(categoryTypes);
            classificationLayout.applyFilter(filter);
        }
    }

    private void onNoteClicked() {
        // The dialog stays up until onLocated or onLocationFailed dismisses it.
        loadingDialog = ToastDialogUtils.createLoadingDialog(this, "");
        loadingDialog.show();
        LocationHelper.getInstance().addTemporaryListener(this);
    }

    /**
     * Sends every queryParams value as a string, with a page size of 10 and the current
     * coordinates. The final page parameter shadows the field: it decides whether results replace
     * or are appended, while the field is what gets advanced. Example: page 1 returns 10 stores,
     * so the items are replaced and the field becomes 2; onLoadMore then requests page 2 and
     * appends.
     */
    private void onDelete(final int page) {
        recyclerView.startLoading();
        storeApi.searchStores(this, queryParams.getSortType() + "", queryParams.getDistance() + "", queryParams.getAreaId()
                + "", queryParams.getTypeId2() + "", queryParams.getFlags().hasCode1 + "",
                queryParams.getFlags().hasCode0 + "", queryParams.getFlags().hasCode2 + "", queryParams.getFlags().hasCode3 + "", queryParams.getFlags().hasCode4 + "",
                queryParams.getFlags().hasCode5 + "", queryParams.getSortOrder() + "", page, 10, longitude
                + "", latitude + "", queryParams.getDistanceMeters() + "", queryParams.getFlags().categoryCode,
                new ResultCallback() {
                    @Override
                    public void onResult(Object o) {
                        BusinessStore store = (BusinessStore) o;
                        // The list is refilled in place rather than replaced, which keeps the
                        // object given to the adapter.
                        collectIds.clear();
                        collectIds.addAll(store.getCollects());
                        merchants = ((BusinessStore) o).getLists();
                        if (merchants == null) {
                            merchants = new ArrayList<>();
                        }
                        if (merchants == null || merchants.isEmpty()) {
                            // The empty view shows only when the first page comes back empty. A
                            // null list is treated as an empty one.
                            if (page == 1 && merchants.size() == 0) {
                                recyclerView.showEmpty(getString(R.string.big_store_empty_text), getResources().getDrawable(R.drawable.ic_store_empty));
                            }
                        } else {
                            BigStoreListActivity.this.page++;
                        }
                        if (page == 1) {
                            adapter.setItems(merchants);
                        } else {
                            adapter.addItems(merchants);
                        }
                        adapter.notifyDataSetChanged();
                        recyclerView.stopLoading();
                    }
                }, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reports the page along with the create and destroy times kept by the base class.
        UdpReporter.getInstance(this).
                report("appMerchantList", createTime, destroyTime, 0, 0, null);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
        // After the base class's handling, this ends the loading state that onDelete started.
        recyclerView.stopLoading();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRefresh(RecyclerView view) {
        page = 1;
        onDelete(page);
    }

    @Override
    public void onLocated(LocationPoint location) {
        this.location = location;
        // The fix is also stored application-wide; then the adapter and the request switch to the
        // new coordinates.
        VolleyApplication.getInstance().setLocation(location);
        loadingDialog.dismiss();
        latitude = location.latitude;
        longitude = location.longitude;
        adapter.setLocation(longitude, latitude);
        addressView.setText(location.address);
        reloadFirstPage();
    }

    @Override
    public void onLoadMore(RecyclerView view) {
        onDelete(page);
    }

    private void reloadFirstPage() {
        page = 1;
        onDelete(page);
    }

    @Override
    public void onLocationFailed() {
        addressTitleView.setVisibility(View.GONE);
        // Requests still go out, using whatever coordinates the fields already hold.
        addressView.setText(getString(R.string.big_store_location_null));
        loadingDialog.dismiss();
        reloadFirstPage();
    }

    @Override
    public void onRightClick() {
        // The search screen receives the coordinates in use here.
        Intent intent = new Intent(this, SearchBusinessActivity.class);
        intent.putExtra("longitude", longitude);
        intent.putExtra("latitude", latitude);
        startActivity(intent);
    }
}
