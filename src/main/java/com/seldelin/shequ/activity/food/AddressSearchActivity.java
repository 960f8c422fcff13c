/*
 * Lets the user pick an address on a map page and returns it to the caller as a name, latitude and
 * longitude through setResult. On creation a Baidu LocationClient reports the device position to
 * LocationReceiver, which centres the map and reverse-geocodes the point.
 * onGetReverseGeoCodeResult then fills the nearby list from the returned POIs. Typing or pressing
 * search hides the map, shows a search list and runs a keyword search in the current city, whose
 * results arrive in onGetPoiResult. Back and the top-bar button leave search mode before they
 * close the page.
 */
package com.seldelin.shequ.activity.food;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.food.adapter.NearbyPoiAdapter;
import com.seldelin.shequ.activity.food.adapter.PoiAdapter;

public class AddressSearchActivity extends BaseActivity implements OnGetGeoCoderResultListener, OnGetPoiSearchResultListener {
	/**
	 * Receives the location callbacks; registered with locationClient in onCreate.
	 */
	public LocationReceiver locationReceiver;
	private MyLocationConfiguration.LocationMode locationMode;
	MapView mapView;
	BaiduMap baiduMap;
	private TextView backButton;
	BitmapDescriptor markerIcon;
	/**
	 * The last fix from LocationReceiver; searchAddress reverse-geocodes these when no city is
	 * known yet.
	 */
	private double latitude;
	private double longitude;
	private GeoCoder geoCoder;
	LocationClient locationClient;
	/**
	 * Set from the location fix, or from a reverse geocode in searchAddress when the fix gave
	 * none.
	 */
	private String city;
	private ListView nearAddressList,searchAddressList;
	private PoiSearch poiSearch= null;
	private EditText addressInput=null;
	private NearbyPoiAdapter nearAdapter=null;
	private PoiAdapter searchAdapter=null;
	/**
	 * Never changed in this class, so every search asks for the first result page.
	 */
	private int pageNum=0;

	/**
	 * Cleared after the first fix so the map animates to the user's position only once.
	 */
	boolean firstLocate=true;
	public  class LocationReceiver implements BDLocationListener{
		@Override
		public void onReceiveLocation(BDLocation location) {
			// mapView is set to null in onDestroy, so callbacks arriving after destruction are
			// ignored.
			if (location != null && mapView!=null){
				// The location is logged only once it is known to be non-null.
				Log.d("xiaoming", "地址----"+location.getCity()+"---"+location.getLatitude()+"----"+location.getLongitude()+"---"+location.getAddrStr());
				latitude=location.getLatitude();
				longitude=location.getLongitude();
				// Stopping the client after a fix ends the five-second periodic updates set in
				// startLocation.
				locationClient.stop();
				city=location.getCity();
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				    // The answer arrives in onGetReverseGeoCodeResult, which fills the nearby
				    // list.
				    geoCoder.reverseGeoCode((new ReverseGeoCodeOption())
					    	.location(ll));

				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(location.getRadius())
						.direction(100)
						.latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
				MapStatus.Builder builder = new MapStatus.Builder();
				// Zoom 17 is applied on every fix, but the centring animation below runs only on
				// the first.
				builder.zoom(17.0f);
				baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
				baiduMap.setMyLocationData(locData);

				if (firstLocate) {
					firstLocate = false;
					LatLng xy = new LatLng(location.getLatitude(),
							location.getLongitude());
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(xy);
					baiduMap.animateMapStatus(u);
				}

				}
		}
	}

	private void startLocation(){
		// Guards against reconfiguring and restarting a client that is already running.
		if (!locationClient.isStarted()){
			LocationClientOption locationClientOption=new LocationClientOption();
			locationClientOption.setOpenGps(true);
			// bd09ll coordinates are the ones the Baidu map uses, so fixes can go onto it without
			// conversion.
			locationClientOption.setCoorType("bd09ll");
			// Requests a fix every 5000 ms; setIsNeedAddress makes fixes carry the city that the
			// receiver stores.
			locationClientOption.setScanSpan(5000);
			locationClientOption.setIsNeedAddress(true);
			Log.d("xiaoming",locationClientOption.getAddrType());
			locationClientOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
			locationClient.setLocOption(locationClientOption);
			locationClient.start();
		}

	}

	private void searchAddress(){
		// city is null when no fix has arrived or the fix carried no city; a separate GeoCoder
		// then resolves the city from the stored coordinates before searching.
		if (city==null){
			GeoCoder cd=GeoCoder.newInstance();
			cd.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
				@Override
				public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

				}

				@Override
				public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
					if (reverseGeoCodeResult == null
							|| reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
						return;
					}
					Log.d("xiaoming", reverseGeoCodeResult.getAddress());
					// Storing the city lets later searches skip this extra reverse geocode.
					city= reverseGeoCodeResult.getAddressDetail().city;
					// Reads the input text when the geocode answers, which can be newer than when
					// the search was started.
					poiSearch.searchInCity(new PoiCitySearchOption()
							.city(city)
							.keyword(addressInput.getText().toString())
							.pageNum(pageNum));
				}
			});
			cd.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(latitude,longitude)));
		}else{
			// Results for both branches arrive in onGetPoiResult.
			poiSearch.searchInCity(new PoiCitySearchOption()
									.city(city)
									.keyword(addressInput.getText().toString())
						            .pageNum(pageNum));
		}
	}

	@Override
	public void onBackPressed() {
		// While the search list is showing, Back restores the nearby list and the map instead of
		// leaving the page.
		if(searchAddressList.getVisibility()==View.VISIBLE){
			nearAddressList.setVisibility(View.VISIBLE);
			searchAddressList.setVisibility(View.GONE);
			mapView.setVisibility(View.VISIBLE);
		}else{
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.topbar_left:
				// The top-bar button acts like Back: it leaves search mode first and finishes only
				// from the nearby view.
				if(searchAddressList.getVisibility()==View.VISIBLE){
					nearAddressList.setVisibility(View.VISIBLE);
					searchAddressList.setVisibility(View.GONE);
					mapView.setVisibility(View.VISIBLE);
				}else{
					finish();
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fullscreen flag is set before setContentView.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_address_search);

		backButton=(TextView)findViewById(R.id.topbar_left);
		nearAddressList=(ListView)findViewById(R.id.near_address);
		searchAddressList=(ListView)findViewById(R.id.search_address);
		// The geocoder and POI search get their listeners before location starts, so the first fix
		// already has somewhere to send results.
		geoCoder= GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);
		poiSearch=PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(this);
		locationReceiver=new LocationReceiver();
		locationMode=MyLocationConfiguration.LocationMode.NORMAL;

		addressInput=(EditText)findViewById(R.id.address);
		mapView = (MapView) findViewById(R.id.bmapView);
		baiduMap = mapView.getMap();
		mapView.showZoomControls(false);
		mapView.showScaleControl(false);

		nearAdapter=new NearbyPoiAdapter(this);
		searchAdapter=new PoiAdapter(this);
		searchAddressList.setAdapter(searchAdapter);
		nearAddressList.setAdapter(nearAdapter);
		markerIcon= BitmapDescriptorFactory.fromResource(R.drawable.position_icon_onmap);
		baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(locationMode, false, null));
		baiduMap.setMyLocationEnabled(true);

		// The receiver is registered before startLocation so the first fix reaches it.
		locationClient=new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(locationReceiver);
        startLocation();

		addressInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// An empty field leaves the view unchanged. Any action with text switches to
				// search mode, but only the search key runs a search, and returning true consumes
				// every editor action.
				if(addressInput.getText().toString().length()>0){
					nearAddressList.setVisibility(View.GONE);
					searchAddressList.setVisibility(View.VISIBLE);
					mapView.setVisibility(View.GONE);
					if(EditorInfo.IME_ACTION_SEARCH==actionId){
						searchAddress();
					}
				}
				return true;
			}
		});

		addressInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Every text change, even clearing the field, shows the search list; a search runs
				// on each change that leaves text, so typing "park" starts four searches.
				nearAddressList.setVisibility(View.GONE);
				searchAddressList.setVisibility(View.VISIBLE);
				mapView.setVisibility(View.GONE);
				if(addressInput.getText().toString().length()>0){
					searchAddress();
				}

			}

		});

		backButton.setOnClickListener(this);

		searchAddressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// The chosen POI's name and coordinates go back to the caller with RESULT_OK.
				Intent intent =new Intent();
				intent.putExtra("address",searchAdapter.getPoi(i).name);
				intent.putExtra("latitude",searchAdapter.getPoi(i).location.latitude);
				intent.putExtra("longitude",searchAdapter.getPoi(i).location.longitude);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		nearAddressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				Intent intent =new Intent();
				// Same result extras as the search list, taken from the nearby POIs.
				intent.putExtra("address",nearAdapter.getPoiInfo(i).name);
				intent.putExtra("latitude",nearAdapter.getPoiInfo(i).location.latitude);
				intent.putExtra("longitude",nearAdapter.getPoiInfo(i).location.longitude);
				setResult(RESULT_OK,intent);
				finish();
			}
		});

	}

	@Override
	protected void onDestroy() {
		// Releases the search objects and the location client before the map; nulling mapView
		// makes late location callbacks skip their work.
		geoCoder.destroy();
		poiSearch.destroy();
		locationClient.stop();
		baiduMap.setMyLocationEnabled(false);
		mapView.onDestroy();
		mapView = null;
		super.onDestroy();
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
		// Shows either a no-result toast or the POI's name and address.
		if (poiDetailResult.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, getString(R.string.address_search_toast_no_result_poi_detail), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, poiDetailResult.getName() + ": " + poiDetailResult.getAddress(), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onGetPoiResult(PoiResult poiResult) {
		// On a null or not-found result the toast appears and the previous list stays; any other
		// error state falls through to the list update.
		if (poiResult == null
				|| poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			Toast.makeText(this, getString(R.string.address_search_toast_no_result_poi), Toast.LENGTH_LONG)
					.show();
			return;
		}
		searchAdapter.setPoiList(poiResult.getAllPoi());
		searchAdapter.notifyDataSetChanged();
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
		// Failed reverse geocodes are ignored, and the nearby list keeps its content.
		if (reverseGeoCodeResult==null
				|| reverseGeoCodeResult.error!= SearchResult.ERRORNO.NO_ERROR) {
		}else {
			nearAdapter.setPoiList(reverseGeoCodeResult.getPoiList());
			nearAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onPause() {
		// Forwards pause and resume to the MapView so it follows the activity lifecycle.
		mapView.onPause();
		super.onPause();
	}


	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}
}
