/*
 * Lists every stored address and lets the user pick one as the current address held by the
 * district repository. The list is reloaded from the database in onResume, so additions and edits
 * made in AddAddressActivity show on return. Tapping a row sets the current address and closes the
 * screen. Adding reuses this activity's own intent so its extras pass on, while editAddress opens
 * with request code 1001; a saved address with the same id as the chosen one replaces the current
 * address.
 */
package com.seldelin.shequ.activity.food;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.food.adapter.AddressAdapter;
import com.seldelin.shequ.common.utils.CommonUtils;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.model.Address;
import com.seldelin.shequ.service.ServiceProvider;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class AddressListActivity extends BaseActivity {
	private ListView addressListView;
	private CustomToolBar toolBar;
	private AddressAdapter adapter;
	private List<Address> addresses;
	/**
	 * Address passed in as "chooseAddress"; the adapter marks it as selected, and edit results are
	 * compared against it.
	 */
	private Address chooseAddress;
	private View addAddressView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_address_list);
		chooseAddress = (Address) getIntent().getSerializableExtra("chooseAddress");
		addressListView = (ListView) findViewById(R.id.address_list);
		toolBar = (CustomToolBar) findViewById(R.id.top_bar);
		addAddressView=(View) findViewById(R.id.layout_add_address);
		addAddressView.setOnClickListener(this);
		toolBar.setIToolBarClickListener(this);
		adapter = new AddressAdapter(this);
		adapter.setSelectedAddress(chooseAddress);
		addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// position indexes the list loaded in onResume, which the adapter also shows, so
				// row and Address stay aligned.
				ServiceProvider.getDistrictRepository().setCurrentAddress(addresses.get(position));
				finish();
			}
		});
	}

	@Override
	public void onRightClick() {
		// Reuses the incoming intent, so its extras, such as "whereFrom", reach
		// AddAddressActivity.
		Intent intent = getIntent();
		intent.setClass(this, AddAddressActivity.class);
		startActivity(intent);
	}

	/**
	 * Putting the Address under "address" opens AddAddressActivity in edit mode with the fields
	 * filled.
	 */
	public void editAddress(Address address) {
		Intent intent = new Intent(this, AddAddressActivity.class);
		intent.putExtra("address", address);
		startActivityForResult(intent,1001);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode,resultCode,data);
		if(requestCode == 1001 && resultCode == RESULT_OK){
			Address address = (Address) data.getSerializableExtra("saveAddress");
			// The current address is replaced only when the edited address has the same getId as
			// the one chosen on entry; other edits only show up through the reload in onResume.
			if(chooseAddress != null && (address != null) && (chooseAddress.getId() == address.getId())){
				ServiceProvider.getDistrictRepository().setCurrentAddress(address);
			}
		}
	}

	@Override
	protected void onResume() {
		try {
			// Reloading on every resume picks up rows saved by AddAddressActivity; on a database
			// error the previous list stays on screen.
			addresses = CommonUtils.getDbUtils(this).findAll(Address.class);
			adapter.setAddresses(addresses);
			addressListView.setAdapter(adapter);
		} catch (DbException e) {
			e.printStackTrace();
		}

		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_add_address:
				// Same path as the toolbar's right button.
				Intent intent = getIntent();
				intent.setClass(this, AddAddressActivity.class);
				startActivity(intent);
				break;
		}
	}
}
