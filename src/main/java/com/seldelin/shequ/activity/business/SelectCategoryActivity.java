/*
 * Shows a two-column category picker: the left column lists the top-level categories from the
 * business controller, and the right lists the children of the tapped one. Picking row 0 on the
 * left, or any row on the right, returns that Category as the "category" result with RESULT_OK and
 * closes. An incoming "category" extra is handed to both adapters, and once the list loads, the
 * children of its parent fill the right column. Categories are fetched again on every onResume.
 */
package com.seldelin.shequ.activity.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.business.adapter.CategoryAdapter;
import com.seldelin.shequ.activity.business.adapter.CategoryTowAdapter;
import com.seldelin.shequ.common.utils.DialogAndToastStyle;
import com.seldelin.shequ.common.widght.TopBar;
import com.seldelin.shequ.manager.HexinFactory;
import com.seldelin.shequ.manager.controler.interfaces.IBusinessControler;
import com.seldelin.shequ.model.Category;

import java.util.List;

/**
 * 
 * 选取分类
 * 
 */
@Deprecated
public class SelectCategoryActivity extends BaseActivity {

	/** 选择一级分类级二级 */
	private ListView mOneListView, mTowListView;
	private CategoryAdapter mOneAdapter;
	private CategoryTowAdapter mTowAdapter;
	private TopBar mTopbar;
	private IBusinessControler mControler;
	/**
	 * Top-level list from the latest load; its indexes line up with the left column's rows because
	 * the same list is given to mOneAdapter.
	 */
	private List<Category> categories;
	/**
	 * Category passed in by the caller, or null when none was given.
	 */
	private Category category;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category_view_list);
		mControler = HexinFactory.getBusinessContoler();

		// 初始化界面控件
		mTopbar = (TopBar) findViewById(R.id.top_bar);
		mOneListView = (ListView) findViewById(R.id.category_one);
		mTowListView = (ListView) findViewById(R.id.category_two);
		// 初始化适配器
		mOneAdapter = new CategoryAdapter(this);
		mTowAdapter = new CategoryTowAdapter(this);
		// 为listview设置适配器
		mOneListView.setAdapter(mOneAdapter);
		mTowListView.setAdapter(mTowAdapter);

		category = (Category) getIntent().getSerializableExtra("category");
		// Given to the left adapter even when null; the right adapter gets it only when present.
		mOneAdapter.setCategory(category);
		if (category != null) {
			mTowAdapter.setCategory(category);
		}
		// 设置监听事件
		setListener();

	}

	/****************************************************************************
	 * 初始化事件
	 ***************************************************************************/
	private void setListener() {

		mTopbar.setTopBarClickListener(this);

		mOneListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
				// Row 0 returns its item straight away instead of opening a child list.
				if (position == 0) {
					// 返回一级
					Intent intent = new Intent();
					intent.putExtra("category", mOneAdapter.getItem(position));
					setResult(RESULT_OK, intent);
					SelectCategoryActivity.this.finish();
				} else {
					// Records the tapped row in the left adapter and redraws it, then fills the
					// right column from the same index in categories.
					mOneAdapter.setPosition(position);
					mOneAdapter.notifyDataSetChanged();
					mTowAdapter.setList(categories.get(position).getChilds());
					mTowAdapter.notifyDataSetChanged();
				}

			}
		});

		// 为listview设置监听事件
		mTowListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
				Intent intent = new Intent();
				// The right column always returns the tapped child and closes.
				intent.putExtra("category", mTowAdapter.getItem(position));
				setResult(RESULT_OK, intent);
				SelectCategoryActivity.this.finish();
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Loading in onResume rather than onCreate refreshes the categories each time the screen
		// comes back to the front.
		waitingDialog = DialogAndToastStyle.getLoadingDialog(this, "请稍后");
		waitingDialog.show();
		mControler.getShopCategory(this, "0",
				new ResponseListener<List<Category>>() {

					@Override
					public void onSuccess(List<Category> o) {
						waitingDialog.dismiss();
						categories = o;
						mOneAdapter.setList(o);
						// Invalidated rather than only changed, since the whole top-level list is
						// replaced.
						mOneAdapter.notifyDataSetInvalidated();
						// Finds the top-level category whose typeid equals the incoming parentid
						// and shows its children; the loop does not stop at a match, so if several
						// match, the last one's children stay shown.
						if (category != null && category.getParentid() != null) {
							for (Category bean : o) {
								if (bean.getTypeid().equals(
										category.getParentid())) {
									mTowAdapter.setList(bean.getChilds());
									mTowAdapter.notifyDataSetChanged();
								}
							}
						}
					}
				}, this);
	}

}
