/*
 * Lets the user create or edit a delivery address and stores it in the local xUtils database. An
 * Address passed in the "address" extra fills the form and switches the toolbar to its edit title.
 * At start the Baidu location client takes one fix and sends its coordinates to a reverse geocode;
 * the first POI name fills the area field only while no Address object exists yet. Tapping the
 * area opens AddressSearchActivity with request code 10011, and its result replaces the area text
 * and coordinates. Saving checks four fields, inserts or updates by addressId, then returns the
 * Address as "saveAddress".
 */
package com.seldelin.shequ.activity.food;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.common.utils.CommonUtils;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.widght.ChinaPayEditView;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.model.Address;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

public class AddAddressActivity extends BaseActivity implements OnGetGeoCoderResultListener {
    private CustomToolBar toolBar;
    /**
     * Address being edited, shared by onActivityResult, the reverse geocode callback and the save
     * branch; null for a new address until a search result or a geocode result creates it.
     */
    private Address address;
    private ChinaPayEditView nameEdit;
    private ChinaPayEditView telEdit;
    private ChinaPayEditView doorplateEdit;
    private TextView addressText;
    private Button saveButton;
    private GeoCoder mSearch;
    LocationClient mLocClient;
    public LocationListener locationListener;
    private TextView titleText;
    boolean isFirstLoc = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presence of this extra decides the mode: present means edit, absent means add.
        address = (Address) getIntent().getSerializableExtra("address");

        setContentView(R.layout.activity_add_address);
        toolBar = (CustomToolBar) findViewById(R.id.top_bar);
        toolBar.setIToolBarClickListener(this);
        nameEdit = (ChinaPayEditView) findViewById(R.id.china_et_name);
        titleText = (TextView) findViewById(R.id.tv_address_title);
        // Must run after toolBar is looked up, because it sets the toolbar's center text when an
        // address was passed in.
        onNoteClicked();
        addressText = (TextView) findViewById(R.id.area);
        doorplateEdit = (ChinaPayEditView) findViewById(R.id.address);
        telEdit = (ChinaPayEditView) findViewById(R.id.phone);
        saveButton = (Button) findViewById(R.id.save);
        saveButton.setOnClickListener(this);
        addressText.setOnClickListener(this);
        if (address != null) {
           addressText.setText(address.getAddress());
           addressText.setTextColor(getResources().getColor(android.R.color.black));
            doorplateEdit.setText(address.getDetailAddress());
            nameEdit.setText(address.getName());
            telEdit.setText(address.getTelephone());
        }
        //初始化搜索模块，注册事件监听
        mSearch = GeoCoder.newInstance();
        // Registered before initLocation, because the first location fix calls reverseGeoCode and
        // its result is delivered to this activity.
        mSearch.setOnGetGeoCodeResultListener(this);
        initLocation();
    }

    private void onNoteClicked() {
        if(address != null){
            toolBar.setCenterText(getString(R.string.add_address_top_bar_edit_title));
        }
    }

    /**
     *  初始化定位客户端
     */
    private void initLocation(){
        locationListener = new LocationListener() ;
        mLocClient = new LocationClient(getApplicationContext());
        mLocClient.registerLocationListener(locationListener);
        if(!mLocClient.isStarted()){
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            option.setCoorType("bd09ll");
            // Asks for a fix every 5000 ms, but LocationListener stops the client on its first
            // callback, so only one fix is used.
            option.setScanSpan(5000);
            option.setIsNeedAddress(true);
            Log.d("zhong",option.getAddrType());

            // bd09ll gives latitude and longitude in Baidu's own coordinate system, which is what
            // the LatLng passed to the geocoder is read as.
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//高精度定位模式
            mLocClient.setLocOption(option);
            mLocClient.start();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10011 is the request code used when the area field is tapped; any other result goes
        // straight to super.
        if (requestCode == 10011 && resultCode == RESULT_OK) {
            String address = data.getStringExtra("address");
            // Coordinates default to 0 when the search screen leaves them out.
            double latitude = data.getDoubleExtra("latitude", 0);
            double longitude = data.getDoubleExtra("longitude", 0);

            if (this.address == null) {
                // Creating the Address here also blocks any later reverse geocode result, since
                // that callback only fills the area while this.address is null.
                this.address = new Address();
            }
            this.address.setAddress(address);
            this.address.setLatitude(latitude);
            this.address.setLongitude(longitude);

            addressText.setText(this.address.getAddress());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The first back press only hides the keyboard when softInputMode is exactly
        // SOFT_INPUT_STATE_VISIBLE; the call below changes that mode, so the next press leaves the
        // screen.
        if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Shared by both branches: save may replace it with getIntent() before returning it as the
        // result, and the area branch uses it to start the search screen.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.save:
                try {

                    // Checks run in the order name, area, doorplate, phone; the first empty field
                    // shows its prompt, and break leaves the switch with nothing saved and the
                    // screen still open.
                    if(nameEdit.getText().isEmpty()){
                        ToastDialogUtils.showPrompt(this,getString(R.string.add_address_toast_contract));
                        break;
                    }
                    if(addressText.getText().toString().isEmpty()){
                        ToastDialogUtils.showPrompt(this,getString(R.string.add_address_toast_edit_address));
                        break;
                    }
                    if(doorplateEdit.getText().isEmpty()){
                        ToastDialogUtils.showPrompt(this,getString(R.string.add_address_toast_edit_doorplate));
                        break;
                    }
                    if(telEdit.getText().isEmpty()){
                        ToastDialogUtils.showPrompt(this,getString(R.string.add_address_toast_edit_tel));
                        break;
                    }
                    address.setAddress(addressText.getText().toString());
                    address.setTelephone(telEdit.getText());
                    address.setDetailAddress(doorplateEdit.getText());
                    address.setName(nameEdit.getText());

                    // An addressId of 0 marks an address not stored yet; the new id is the highest
                    // stored addressId plus one, so stored ids 1, 2 and 5 give 6, and an empty
                    // table gives 1.
                    if (address.getAddressId() == 0) {
                        // The true flag sorts addressId descending, so findFirst returns the row
                        // with the largest id.
                        Address address1 = CommonUtils.getDbUtils(this).findFirst(Selector.from(Address.class).orderBy("addressId", true));
                        if (address1 != null) {
                            address.setAddressId(address1.getAddressId() + 1);
                        } else {
                            address.setAddressId(1);
                        }

				/*保存地址*/
                        CommonUtils.getDbUtils(this).save(address);
                    } else {
					/*更新地址*/
                        CommonUtils.getDbUtils(this).update(address, WhereBuilder.b("addressId", "=", address.getAddressId()));
                    }
                } catch (DbException e) {
                    // A database failure is only printed; the code below still returns the address
                    // and closes the screen.
                    e.printStackTrace();
                }
                // When opened from FoodListActivity, the incoming intent and its extras are reused
                // to open FoodPayActivity before this screen finishes.
                if("FoodListActivity".equals(getIntent().getStringExtra("whereFrom"))) {
                    intent = getIntent();
                    intent.setClass(this, FoodPayActivity.class);
                    startActivity(intent);
                }
                // AddressListActivity reads this "saveAddress" extra for its request code 1001.
                intent.putExtra("saveAddress", address);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.area:
                startActivityForResult(intent.setClass(this, AddressSearchActivity.class), 10011);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the geocoder and stops the location client together with the activity.
        mSearch.destroy();
        mLocClient.stop();
        super.onDestroy();
    }

    /**
     * Only reverseGeoCode requests are issued here, so forward geocode results need no handling.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }


    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // Acts only when the result has a POI list whose first entry has a non-empty name, and no
        // Address has been set yet.
        if(reverseGeoCodeResult!=null && reverseGeoCodeResult.getPoiList()!=null
                && !reverseGeoCodeResult.getPoiList().isEmpty()
                && reverseGeoCodeResult.getPoiList().get(0)!=null
                && reverseGeoCodeResult.getPoiList().get(0).name!=null
                && !reverseGeoCodeResult.getPoiList().get(0).name.equals("")
                && this.address == null){
            Log.d("","----onGetReverseGeoCodeResult---->>not null");
           // Fills the area only when no address was loaded for editing or picked by the user
           // before the first fix resolves.
           addressText.setText(reverseGeoCodeResult.getPoiList().get(0).name);
            addressText.setTextColor(getResources().getColor(android.R.color.black));
            if (this.address == null) {
                this.address = new Address();
            }
            // Name and coordinates both come from the first POI, so the stored point matches the
            // displayed name rather than the raw fix.
            this.address.setAddress(reverseGeoCodeResult.getPoiList().get(0).name);
            this.address.setLatitude(reverseGeoCodeResult.getPoiList().get(0).location.latitude);
            this.address.setLongitude(reverseGeoCodeResult.getPoiList().get(0).location.longitude);

        }else{
            Log.d("","----onGetReverseGeoCodeResult---->>null");
        }
    }


    public class LocationListener implements BDLocationListener{

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Stopping on the first callback turns the periodic scan into a single fix.
            mLocClient.stop();
            if(bdLocation!=null){
                Log.d("zhong","地址----"+bdLocation.getLatitude()+"----"+bdLocation.getLongitude()+"---"+bdLocation.getAddrStr());
                LatLng point = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                // The answer comes back asynchronously through onGetReverseGeoCodeResult.
                mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(point));
            }

        }
    }


}
