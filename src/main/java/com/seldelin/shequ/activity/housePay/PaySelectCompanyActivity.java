/*
 * Shows a selectable list of payment companies passed in "lifeCompanyList", with the row at
 * "selectedItem" marked as current. Tapping a row returns that row's position under the same
 * "selectedItem" key with RESULT_OK and closes the screen. The adapter is created once in
 * onCreate, and the list data is rebound to it in every onResume.
 */
package com.seldelin.shequ.activity.housePay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.housePay.adapter.CompanySelectAdapter;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.model.LifePayCompany;

import java.util.List;

public class PaySelectCompanyActivity extends BaseActivity {
    private CustomToolBar toolBar;
    private CompanySelectAdapter adapter;
    private RecyclerView recyclerView;
    private List<LifePayCompany> companies;
    /**
     * Stays 0, the first row, when the caller sends no "selectedItem" extra.
     */
    private int selectedIndex = 0;

    private void onNoteClicked() {
        toolBar = (CustomToolBar) findViewById(R.id.top_bar);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Tells the RecyclerView that item changes will not resize the list itself, so it can skip
        // relayout of its bounds.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new CompanySelectAdapter(this);
        recyclerView.setAdapter(adapter);
        toolBar.setIToolBarClickListener(this);
        adapter.setItemClickListener(new CompanySelectAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                // Only the index goes back, not the company object, so it is only meaningful
                // against the same list the caller passed in.
                intent.putExtra("selectedItem", position);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * 绑定数据到列表适配器
     */
    private void bindAdapter() {
        adapter.setCompanies(companies, selectedIndex);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_slide_in_left,
                R.anim.activity_slide_out_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unchecked cast: the extra must hold a serializable list of LifePayCompany, or reading
        // its items will fail.
        companies = (List<LifePayCompany>) getIntent().getSerializableExtra("lifeCompanyList");
        selectedIndex = getIntent().getIntExtra("selectedItem", 0);
        setContentView(R.layout.activity_pay_select_company);
        onNoteClicked();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Binding happens here rather than in onCreate, so the adapter, which onCreate builds
        // first, is refilled each time the screen returns to the foreground.
        bindAdapter();
    }
}
