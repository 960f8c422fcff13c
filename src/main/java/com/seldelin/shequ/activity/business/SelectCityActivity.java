/*
 * Lets the user pick a shop-circle entry from a list and hands it back to the caller. onCreate
 * seeds the list with one fixed entry whose id is "0". It marks the City passed under "city" as
 * selected, or the fixed entry when there is none, and makes a tap finish with RESULT_OK and the
 * tapped City under "city". Each onResume shows a loading dialog and asks the business controller
 * for the list. On success the fixed first entry is kept and everything after it is replaced by
 * the fetched cities.
 */
package com.seldelin.shequ.activity.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.business.adapter.CityAdapter;
import com.seldelin.shequ.common.utils.DialogAndToastStyle;
import com.seldelin.shequ.common.widght.TopBar;
import com.seldelin.shequ.manager.HexinFactory;
import com.seldelin.shequ.manager.controler.interfaces.IBusinessControler;
import com.seldelin.shequ.model.City;

import java.util.ArrayList;
import java.util.List;

/**
 * @deprecated
 */
@Deprecated
public class SelectCityActivity extends BaseActivity{
	
	private TopBar mTopbar;
	private ListView mCityList;
	private CityAdapter mCityAdapter;
	/**
	 * Backing list shared with the adapter; index 0 holds the fixed entry and only later indices
	 * are replaced.
	 */
	private List<City> citys;
	private IBusinessControler mControler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.type_life_popup);
		
		mControler = HexinFactory.getBusinessContoler();
		
		mTopbar=(TopBar)findViewById(R.id.top_bar);
		mCityList=(ListView)findViewById(R.id.city_list);
		
		mCityAdapter=new CityAdapter(this);
		// The fixed entry goes in first so it sits at position 0, and it doubles as the default
		// selection below.
		citys=new ArrayList<City>();
		City city=new City();
		city.setSname("所有商圈");
		city.setId("0");
		citys.add(city);
		// CityAdapter compares every row's id with this City, so a non-null value must be set
		// before the list is drawn.
		mCityAdapter.setCity(getIntent().getSerializableExtra("city")==null?city:(City)getIntent().getSerializableExtra("city"));
		mCityAdapter.setList(citys);
		mCityList.setAdapter(mCityAdapter);
		
		mTopbar.setTopBarClickListener(this);
		
		mCityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
				Intent intent=new Intent();
				// getItem returns the City from the shared list, which is sent back to the caller
				// as a Serializable extra.
				intent.putExtra("city", mCityAdapter.getItem(position));
				setResult(RESULT_OK, intent);
				finish();
				
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		waitingDialog = DialogAndToastStyle
				.getLoadingDialog(this, "请稍后");
		waitingDialog.show();
		// This runs on every resume, so coming back to this screen fetches the list again.
		mControler.getShopCirCle(this, new ResponseListener<List<City>>() {

			@Override
			public void onSuccess(List<City> o) {
				waitingDialog.dismiss();
				// Clearing from index 1 to the end drops earlier results but keeps the fixed
				// entry; when only that entry exists, subList(1, 1) is empty and nothing is
				// removed.
				citys.subList(1, citys.size()).clear();
				citys.addAll(o);
				mCityAdapter.setList(citys);
				mCityAdapter.notifyDataSetChanged();
			}
		}, this);
	}

}
