/*
 * Builds the store list's filter bar: four tabs (region, category, sort, sift), each opening its
 * own drop-down panel over a dimming overlay. Tapping a tab goes through toggleFilter, which
 * closes any open panel, fades the overlay in if needed and shows the tapped one. All four panels
 * report picks through one FilterSelectListener created here. It writes the pick into the shared
 * StoreQueryParams, updates the tab label, closes everything and notifies the
 * OnFilterChangeListener. setBean and setListener must be called before the first pick, and
 * applyFilter supplies region and category data.
 */
package com.seldelin.shequ.common.widght.business;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.business.BigStoreListActivity;
import com.seldelin.shequ.model.StoreFilter;
import com.seldelin.shequ.model.StoreType;

import java.util.List;

/**
 * 商圈 商铺分类筛选
 */
public class StoreClassificationLayout extends RelativeLayout implements View.OnClickListener {

    private StoreTextView regionView;

    private StoreTextView typeView;

    private StoreTextView sortView;

    private StoreTextView siftView;

    private StoreClassificationInfoLayout regionLayout;

    private StoreClassificationInfoLayout typeLayout;

    private StoreClassificationInfoLayout sortLayout;

    private StoreSiftLayout siftLayout;

    /**
     * Dimming overlay behind the panels; while it is VISIBLE, toggleFilter treats some panel as
     * open.
     */
    private RelativeLayout hideLayout;

    private OnFilterChangeListener changeListener;

    private FilterSelectListener filterListener;

    /**
     * Query params the picks are written into; supplied by setBean and null until then.
     */
    private BigStoreListActivity.StoreQueryParams filterState;

    private Context context;

    public StoreClassificationLayout(Context context) {
        this(context, null);
    }

    public StoreClassificationLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoreClassificationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews(context);
        bindListeners();
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_store_classification, this, true);
        regionView = (StoreTextView) findViewById(R.id.region_layout);
        typeView = (StoreTextView) findViewById(R.id.type_layout);
        sortView = (StoreTextView) findViewById(R.id.sort_layout);
        siftView = (StoreTextView) findViewById(R.id.sift_layout);

        // Default tab labels, shown until a pick replaces them.
        regionView.setNameText("全城");
        typeView.setNameText("全部分类");
        sortView.setNameText("智能排序");
        siftView.setNameText("筛选");

        //有指定的分类名时显示该名称
        if (BigStoreListActivity.queryParams != null && !TextUtils.isEmpty(BigStoreListActivity.queryParams.categoryName)) {
            // A category name carried in the query params overrides the default category label.
            typeView.setNameText(BigStoreListActivity.queryParams.categoryName);
        }


        regionLayout = (StoreClassificationInfoLayout) findViewById(R.id.region_custom_layout);
        typeLayout = (StoreClassificationInfoLayout) findViewById(R.id.type_custom_layout);
        sortLayout = (StoreClassificationInfoLayout) findViewById(R.id.sort_custom_layout);
        siftLayout = (StoreSiftLayout) findViewById(R.id.sift_custom_layout);
        // Region: two lists, no icons, mode 1. Category: two lists with icons, mode 2. Sort:
        // single list, mode 3. These modes must be set before applyFilter calls setData.
        regionLayout.configure(false, false, 1);
        typeLayout.configure(true, false, 2);
        sortLayout.setSortAttribute(3);

        hideLayout = (RelativeLayout) findViewById(R.id.hide_layout);


    }


    /**
     * Hides all four panels and clears every tab highlight at once, but leaves the overlay as it
     * is.
     */
    public void collapseAll() {
        regionLayout.setPanelShown(false);
        typeLayout.setPanelShown(false);
        sortLayout.setPanelShown(false);
        siftLayout.setPanelShown(false);
        regionView.clearSelectedDelayed();
        typeView.clearSelectedDelayed();
        sortView.clearSelectedDelayed();
        siftView.clearSelectedDelayed();

    }

    /**
     * filter must supply non-empty region and type lists, because setData reads their first item.
     */
    public void applyFilter(StoreFilter filter) {
        regionLayout.setData(filter.getRegions());
        typeLayout.setData(filter.getTypes());
    }

    /**
     * 显示或隐藏筛选列表
     */
    private void toggleFilter(Object layout, int type, StoreTextView view) {
        //商圈，商户，排序
        if (type == 0) {
            // Region, category and sort panels share one type. Tapping the tab of the open panel
            // closes everything.
            StoreClassificationInfoLayout storeClassificationinfoLayout = (StoreClassificationInfoLayout) layout;
            if (storeClassificationinfoLayout.isPanelShown()) {
                fadeOutOverlay();
                view.clearSelectedDelayed();
            } else {
                // With the overlay gone nothing is open, so it fades in; otherwise another panel
                // is open and is collapsed before this one is shown.
                if (hideLayout.getVisibility() == View.GONE) {
                    fadeInOverlay();
                } else {
                    collapseAll();
                }
                storeClassificationinfoLayout.setPanelShown(true);
                view.markSelected();
            }
        } else {//筛选页面
            // Same open/close logic for the sift panel, which is a different class and needs its
            // own cast.
            StoreSiftLayout siftLayout = (StoreSiftLayout) layout;
            if (siftLayout.isPanelShown()) {
                fadeOutOverlay();
                view.clearSelectedDelayed();
            } else {
                if (hideLayout.getVisibility() == View.GONE) {
                    fadeInOverlay();
                } else {
                    collapseAll();
                }
                siftLayout.setPanelShown(true);
                view.markSelected();
            }
        }
    }

    private void bindListeners() {
        hideLayout.setOnClickListener(this);
        regionView.setOnClickListener(this);
        typeView.setOnClickListener(this);
        sortView.setOnClickListener(this);
        siftView.setOnClickListener(this);

        // Maps the reported mode to a field: 1 distance, 2 areaId, 3 typeId, 4 sortType (a
        // whole-area region row, which also relabels the region tab). Every pick then closes the
        // panels and notifies changeListener.
        filterListener = new FilterSelectListener() {
            @Override
            public void onItemSelected(StoreType type, int filterMode) {
                if (filterMode == 1) {
                    filterState.setDistance(type.getId());
                    regionView.setNameText(type.getName());
                } else if (filterMode == 2) {
                    filterState.setAreaId(type.getId());
                    typeView.setNameText(type.getName());
                } else if (filterMode == 3) {
                    filterState.setTypeId(type.getId());
                    sortView.setNameText(type.getName());
                } else if (filterMode == 4) {
                    filterState.setSortType(type.getId());
                    regionView.setNameText(type.getName());
                }
                fadeOutOverlay();
                changeListener.onChanged();
            }

            @Override
            public void onMultiSelected(List<Integer> types, int sortOrder) {
                filterState.applyFilterCodes(types);
                filterState.setSortOrder(sortOrder);
                fadeOutOverlay();
                //sift 修改筛选结果的显示
                int result = 0;
                // The sift tab shows a count of active choices, e.g. codes [0, 3] with sortOrder 2
                // give 3; sortOrder 0 adds nothing.
                if (types != null && !types.isEmpty())
                    result = types.size();
                if (sortOrder != 0) {
                    result++;
                }
                siftView.updateSelectedState(result);

                changeListener.onChanged();
            }
        };
        // One listener instance serves all four panels, so the mode number alone tells the picks
        // apart.
        regionLayout.setListener(filterListener);
        typeLayout.setListener(filterListener);
        sortLayout.setListener(filterListener);
        siftLayout.setListener(filterListener);
    }

    @Override
    public void onClick(View v) {
        // Tab ids route to toggleFilter; the second argument selects the panel kind (0 list panel,
        // 1 sift panel).
        switch (v.getId()) {
            case R.id.region_layout:
                toggleFilter(regionLayout, 0, regionView);
                break;
            case R.id.type_layout:
                toggleFilter(typeLayout, 0, typeView);
                break;
            case R.id.sort_layout:
                toggleFilter(sortLayout, 0, sortView);
                break;
            case R.id.sift_layout:
                toggleFilter(siftLayout, 1, siftView);
                break;
            // Tapping the overlay closes every panel.
            case R.id.hide_layout:
                fadeOutOverlay();
                break;

        }
    }

    /**
     * Visibility is set before the 300 ms alpha ramp from 0 to 1, because a GONE view would not be
     * drawn during it.
     */
    private void fadeInOverlay() {
        hideLayout.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(hideLayout, "alpha", 0f, 1f);
        animator.setDuration(300);
        animator.start();
    }

    /**
     * Panels collapse immediately. Only the overlay fades, and it stays VISIBLE until the 300 ms
     * fade ends and sets it GONE.
     */
    private void fadeOutOverlay() {
        collapseAll();
        ObjectAnimator animator = ObjectAnimator.ofFloat(hideLayout, "alpha", 1f, 0f);
        animator.setDuration(300);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                hideLayout.setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }


    public void setBean(BigStoreListActivity.StoreQueryParams filterState) {
        this.filterState = filterState;
    }

    public void setListener(OnFilterChangeListener listener) {
        this.changeListener = listener;
    }

    public interface OnFilterChangeListener {
        void onChanged();
    }


    /**
     * onItemSelected modes: 1 region, 2 category, 3 sort, 4 whole-area region row. onMultiSelected
     * carries the sift panel's option codes and its single-choice value.
     */
    public interface FilterSelectListener {
        void onItemSelected(StoreType type, int filterMode);

        void onMultiSelected(List<Integer> types, int sortOrder);
    }
}
