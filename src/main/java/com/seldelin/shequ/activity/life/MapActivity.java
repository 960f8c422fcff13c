/*
 * Shows one store on a Baidu map with a marker and an info panel, and lets the user open route
 * guidance from their current position to it. onCreate reads a serialized BigStore from the intent
 * under intentKey, fills the panel, centers the map on the store's coordinates and adds the
 * marker. Without that extra it uses fixed fallback coordinates at a wider zoom. It then starts a
 * one-off location request, whose callbacks replace currentLocation and dismiss the loading
 * dialog. Both navigation triggers pass currentLocation and storeLocation to MapNavigator, so a
 * tap before a fix arrives starts from (0,0).
 */
package com.seldelin.shequ.activity.life;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.seldelin.shequ.R;
import com.seldelin.shequ.VolleyApplication;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.common.utils.CommonUtils;
import com.seldelin.shequ.common.utils.LocationHelper;
import com.seldelin.shequ.common.utils.MapNavigator;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.model.BigStore;
import com.seldelin.shequ.model.LocationPoint;

public class MapActivity extends BaseActivity implements LocationHelper.LocationCallback {

    //百度地图控件
    private MapView mapView;
    private BaiduMap baiduMap;

    private CustomToolBar toolBar;

    private TextView nameText;
    private TextView distanceText;
    private TextView addressText;
    private TextView goToText;
    private View goToView;

    /**
     * Destination for navigation. onCreate sets it from the store or from the fallback coordinates
     * before any click handler can read it.
     */
    private LocationPoint storeLocation = null;
    /**
     * Starts at (0,0) so navigation has a start point before a location fix arrives. The location
     * callbacks overwrite it.
     */
    private LocationPoint currentLocation = new LocationPoint(0.0, 0.0);


    /**
     * Extra name under which callers put the store. The value must be a Serializable BigStore,
     * because onCreate casts the result of getSerializableExtra to that type.
     */
    public static String intentKey = "intent_key";

    /**
     * Shows a loading dialog and registers this activity for a temporary location update.
     * onLocated and onLocationFailed both dismiss the loadingDialog assigned here, so this call
     * must come before either callback.
     */
    private void onNoteClicked() {
        loadingDialog = ToastDialogUtils.createLoadingDialog(MapActivity.this, "");
        LocationHelper.getInstance().addTemporaryListener(this);

    }

    void showStore(BigStore store) {
        nameText.setText(store.getMerchantName());
        // A distance of zero or below leaves the field blank. For example, 0 shows nothing, while
        // any positive value is formatted by formatDistance.
        distanceText.setText(store.getDistance() > 0 ? CommonUtils.formatDistance(store.getDistance()) : "");
        addressText.setText(store.getAddress());

        goToText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads currentLocation at tap time, so it uses whatever the latest location
                // callback stored.
                MapNavigator.getInstance().openBaiduMapDirection(currentLocation, storeLocation, MapActivity.this);

            }
        });
    }

    @Override
    public void onLocated(LocationPoint point) {
        // Publishes the fix app-wide through VolleyApplication before updating the activity's own
        // copy.
        VolleyApplication.getInstance().setLocation(point);
        loadingDialog.dismiss();
        // Copies the coordinates into a new point instead of keeping the callback's object.
        currentLocation = new LocationPoint(point.latitude, point.longitude);
    }

    @Override
    public void onLocationFailed() {
        loadingDialog.dismiss();
        // A failure resets to (0,0), the same value used before any fix.
        currentLocation = new LocationPoint(0.0, 0.0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        setContentView(R.layout.activity_map);

        toolBar = (CustomToolBar) findViewById(R.id.top_bar);
        toolBar.setIToolBarClickListener(this);

        nameText = (TextView) findViewById(R.id.text_name);
        distanceText = (TextView) findViewById(R.id.text_distance);
        addressText = (TextView) findViewById(R.id.text_address);
        goToText = (TextView) findViewById(R.id.text_go_to);

        goToView = findViewById(R.id.view_go_to);
        goToView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces a null location with (0,0), so MapNavigator always receives a start
                // point from this handler.
                if(currentLocation == null)
                    currentLocation = new LocationPoint(0.0, 0.0);
                MapNavigator.getInstance().openBaiduMapDirection(currentLocation, storeLocation, MapActivity.this);
            }
        });

        //获取百度地图控件
        mapView = (MapView) findViewById(R.id.bmapView);
        baiduMap = mapView.getMap();
        //设置普通地图
        baiduMap.setMapType(1);
        MapStatus mapStatus = null;
        MapStatusUpdate mapStatusUpdate = null;

        //地图图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_position);
        //构建MarkerOption，用于在地图上添加Marker
        //设置marker覆盖物
        MarkerOptions option = null;

        //将地图移到到指定位置
        if (intent.hasExtra(intentKey)) {

            // The store's coordinates drive the panel, the navigation target, the camera and the
            // marker.
            BigStore object = (BigStore) intent.getSerializableExtra(intentKey);
            showStore(object);
            storeLocation = new LocationPoint(object.getLatitude(), object.getLongitude());

            double latitude = object.getLatitude();
            double longitude = object.getLongitude();
            LatLng latLng = new LatLng(latitude, longitude);
            // Zoom 15 frames a specific store. The fallback branch below uses zoom 5 instead.
            mapStatus = new MapStatus.Builder().target(latLng).zoom(15f).build();
            option = new MarkerOptions().position(latLng).icon(bitmap);
        } else {
            //使用默认坐标作为地图中心点
            storeLocation = new LocationPoint(30.663938000d,104.071860000d);
            // In the fallback, the marker and the navigation target share the same fixed
            // coordinates.
            LatLng latLng = new LatLng(30.663938000d,104.071860000d);
            mapStatus = new MapStatus.Builder()
                    .target(latLng)
                    .zoom(5f).build();
            option = new MarkerOptions()
                    .position(latLng)
                    .icon(bitmap);
        }

        // Both branches assign mapStatus and option, so exactly one status update and one marker
        // are applied.
        mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
        //改变地图状态
        baiduMap.setMapStatus(mapStatusUpdate);
        //在地图上添加Marker，并显示
        baiduMap.addOverlay(option);

        // Starts the location request last, after storeLocation, the panel and the map are set.
        onNoteClicked();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Forwards the lifecycle calls so MapView pauses, resumes and is destroyed together with
        // the activity.
        mapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
