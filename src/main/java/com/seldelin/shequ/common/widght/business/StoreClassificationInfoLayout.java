/*
 * Implements one drop-down filter panel for the store list: a left list of entries and an optional
 * right list of their children, each a RecyclerView with its own adapter. A parent calls configure
 * or setSortAttribute to set the filter mode (1 region, 2 category, 3 sort) and whether the right
 * list is used. It then calls setListener to receive picks and setData to fill the lists. A click
 * on either list resolves a StoreType, reports it to the shared FilterSelectListener with a mode
 * and hides the panel. Right-list children are built on demand from the repository, and initial
 * selections come from the static BigStoreListActivity.queryParams.
 */
package com.seldelin.shequ.common.widght.business;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.seldelin.shequ.R;
import com.seldelin.shequ.api.shop.StoreApi;
import com.seldelin.shequ.activity.business.BigStoreListActivity;
import com.seldelin.shequ.common.utils.FilterDefaults;
import com.seldelin.shequ.common.widght.business.adapter.ClassifyIconAdapter;
import com.seldelin.shequ.common.widght.business.adapter.ClassifyTextAdapter;
import com.seldelin.shequ.service.ServiceProvider;
import com.seldelin.shequ.controller.LifeDistrictRepository;
import com.seldelin.shequ.model.LifeDistrict;
import com.seldelin.shequ.model.LifeType;
import com.seldelin.shequ.model.StoreType;

import java.util.ArrayList;
import java.util.List;

/**
 *  商圈 商铺   筛选
 */
public class StoreClassificationInfoLayout extends RelativeLayout {

    private RecyclerView leftList;

    private RecyclerView rightList;

    private ClassifyIconAdapter leftAdapter;

    private ClassifyTextAdapter rightAdapter;

    /**
     * Source of districts and child categories for buildChildTypes, taken from ServiceProvider in
     * the constructor.
     */
    private StoreApi dataSource;

    /**
     * When true, a left click on an item whose parentId isn't -1 reports it at once instead of
     * filling the right list; set by configure.
     */
    private boolean singleLevel = true;

    /**
     * true为显示列表
     * false为关闭列表
     */
    private boolean panelShown = false;

    /**
     * 1 region, 2 category, 3 sort; decides how setData and buildChildTypes fill the lists and is
     * passed to the listener with each pick.
     */
    private int filterMode;

    private Context context;

    /**
     * Receives every pick; it must be set before any item is clicked, because both click handlers
     * call it without a null check.
     */
    private StoreClassificationLayout.FilterSelectListener listener;

    private List<StoreType> storeTypes;

    public StoreClassificationInfoLayout(Context context) {
        this(context, null);
    }

    public StoreClassificationInfoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoreClassificationInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Views and adapters must exist before bindListeners, which attaches item listeners to
        // those adapters.
        initViews(context);
        dataSource = ServiceProvider.getDistrictRepository();
        bindListeners();
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_store_classification_info, this, true);
        leftList = (RecyclerView) findViewById(R.id.left_list_view);
        rightList = (RecyclerView) findViewById(R.id.right_list_view);
        leftList.setLayoutManager(new LinearLayoutManager(context));
        rightList.setLayoutManager(new LinearLayoutManager(context));
        leftList.setHasFixedSize(true);
        rightList.setHasFixedSize(true);
        leftAdapter = new ClassifyIconAdapter(context);
        rightAdapter = new ClassifyTextAdapter(context);
        leftList.setAdapter(leftAdapter);
        rightList.setAdapter(rightAdapter);
    }

    private void bindListeners() {
        // The empty listener still makes the content area clickable, so taps on it are consumed
        // here rather than handled by views behind it.
        findViewById(R.id.content_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        leftAdapter.setOnItemClickListener(new OnItemClickListener() {
            // Marks the clicked row selected first, then either reports it or expands it into the
            // right list depending on parentId and singleLevel.
            @Override
            public void onItemClick(RecyclerView.Adapter holder, int position) {
                StoreType item = leftAdapter.getTypes().get(position);
                leftAdapter.setSelectedId(item.getId());
                // A parentId of -1 marks a whole-scope entry: it is reported and the panel is
                // hidden, and the right list is still rebuilt from its children.
                if (item.getParentId() == -1) {
                    listener.onItemSelected(item, filterMode);
                    setVisibility(GONE);
                    rightAdapter.setTypes(buildChildTypes(item));
                } else {
                    if (singleLevel) {
                        listener.onItemSelected(item, filterMode);
                        setVisibility(GONE);
                    } else {
                        rightAdapter.setTypes(buildChildTypes(item));
                        // The right-list selection is restored from the saved areaId, the field
                        // that category picks (mode 2) write.
                        rightAdapter.setSelectedId(BigStoreListActivity.queryParams.getAreaId());
                    }
                }
            }
        });
        rightAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter holder, int position) {
                // In region mode a row whose name starts with 全部 is the entry buildChildTypes
                // inserts at index 0; it is reported as mode 4, so the parent stores its id
                // through setSortType instead of setDistance.
                StoreType item = rightAdapter.getTypes().get(position);
                //区域中的“全部”项按整个区域筛选
                if (filterMode == 1 && item.getName().startsWith("全部")) {
                    rightAdapter.setSelectedId(rightAdapter.getTypes().get(position).getId());
                    listener.onItemSelected(item, 4);
                    setVisibility(GONE);
                } else {
                    rightAdapter.setSelectedId(rightAdapter.getTypes().get(position).getId());
                    listener.onItemSelected(rightAdapter.getTypes().get(position), filterMode);
                    setVisibility(GONE);
                }
            }
        });
    }

    /**
     * Hides the right list for single-level panels; it does not load data, so setData must come
     * after it because setData branches on filterMode.
     */
    public void configure(boolean showIcon, boolean singleLevel, int filterMode) {
        leftAdapter.setShowIcon(showIcon);
        this.filterMode = filterMode;
        this.singleLevel = singleLevel;
        if (singleLevel) {
            rightList.setVisibility(GONE);
        } else {
            rightList.setVisibility(VISIBLE);
        }
    }

    public boolean isPanelShown() {
        return panelShown;
    }

    /**
     * 设置布局高度
     */
    private void setHideLayoutHeight(int count) {
        // Caps the list height so list plus bottom drawable fit the default height. E.g. 5 rows of
        // 40 px, a 20 px bottom and a 400 px default give 220 < 400, so 200 px; 12 rows give 500 ≥
        // 400, so 380 px.
        int defaultHeight = (int) context.getResources().getDimension(R.dimen.store_hide_layout_height);
        int bottomHeight = context.getResources().getDrawable(R.drawable.store_type_bottom).getIntrinsicHeight();
        int siftHeight = (int) (count * context.getResources().getDimension(R.dimen.store_sift_height));
        if (siftHeight + bottomHeight < defaultHeight)
            findViewById(R.id.list_layout).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, siftHeight));
        else
            findViewById(R.id.list_layout).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, defaultHeight - bottomHeight));

    }

    /**
     * Turns the panel into the single-list sort menu: icons and dividers on, right list hidden,
     * the FilterDefaults sort rows shown, and the row whose id equals the saved typeId2 selected.
     */
    public void setSortAttribute(int filterMode) {
        leftAdapter.setShowIcon(true);
        leftAdapter.setShowDivider(true);
        this.filterMode = filterMode;
        rightList.setVisibility(GONE);
        setHideLayoutHeight(FilterDefaults.createStoreSortTypes().size());
        leftAdapter.setTypes(FilterDefaults.createStoreSortTypes());
        leftAdapter.setSelectedId(BigStoreListActivity.queryParams.getTypeId2());
    }

    /**
     * The flag is kept apart from visibility: item clicks only set GONE, and the flag is reset
     * when the parent's collapseAll calls this with false.
     */
    public void setPanelShown(boolean panelShown) {
        this.panelShown = panelShown;
        ObjectAnimator objectAnimator;
        if (panelShown) {
            setVisibility(VISIBLE);
            objectAnimator = ObjectAnimator.ofFloat(this, "translationY", 0, getTranslationY()).setDuration(500);
        } else {
            setVisibility(GONE);
            objectAnimator = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), 0).setDuration(500);
        }
        objectAnimator.start();
    }

    /**
     * 构建右侧列表的子项数据
     */
    private List<StoreType> buildChildTypes(StoreType type) {
        // Builds rows for region mode from districts and for category mode from child types; any
        // other mode yields an empty list.
        List<StoreType> typeList = new ArrayList<StoreType>();
        if (filterMode == 1) {
            List<LifeDistrict> districts;
            // Id -100 loads the nearby-distance presets, -1 every district, any other id that
            // area's districts. The last two get a 全部 row at index 0, e.g. a type with id 7 yields
            // a first row named 全部 plus its name, with id 7 and parentId -1.
            if (type.getId() == -100)
                districts = FilterDefaults.createNearbyDistricts();
            else if (type.getId() == -1) {
                districts = dataSource.getAllDistricts(context);
                LifeDistrict lifeDistrict = new LifeDistrict();
                lifeDistrict.setAreaId(-1);
                lifeDistrict.setShoppingAreaName("全部" + type.getName());
                lifeDistrict.setShoppingAreaId(type.getId());
                districts.add(0, lifeDistrict);
            } else {
                districts = dataSource.getDistricts(context, type.getId());
                LifeDistrict lifeDistrict = new LifeDistrict();
                lifeDistrict.setAreaId(-1);
                lifeDistrict.setShoppingAreaName("全部" + type.getName());
                lifeDistrict.setShoppingAreaId(type.getId());
                districts.add(0, lifeDistrict);
            }
            // Each district becomes a row: name from shoppingAreaName, parentId from areaId, id
            // from shoppingAreaId.
            for (LifeDistrict district : districts) {
                StoreType storeType = new StoreType();
                storeType.setName(district.getShoppingAreaName());
                storeType.setParentId(district.getAreaId());
                storeType.setId(district.getShoppingAreaId());
                typeList.add(storeType);
            }
        } else if (filterMode == 2) {
            // The clicked row is turned into a LifeType query; each child's name, ids, icon
            // resources and image urls are copied into a new row.
            LifeType lifeType = new LifeType();
            lifeType.setTypeId(type.getId());
            lifeType.setParentId(type.getParentId());
            lifeType.setTypeName(type.getName());
            List<LifeType> lifeTypes = dataSource.getChildTypes(context, lifeType);
            for (LifeType lifeType1 : lifeTypes) {
                StoreType storeType = new StoreType();
                storeType.setName(lifeType1.getTypeName());
                storeType.setParentId(lifeType1.getParentId());
                storeType.setId(lifeType1.getTypeId());
                storeType.setPressedResId(lifeType1.getPressedResId());
                storeType.setResId(lifeType1.getResId());
                storeType.setUrl(lifeType1.getImage());
                storeType.setPressedUrl(lifeType1.getsImage());
                typeList.add(storeType);
            }
        }
        return typeList;
    }

    /**
     * types must hold at least one item, because the item at defautSelected (0 when nothing
     * matches) is read below.
     */
    public void setData(List<StoreType> types) {
        this.storeTypes = types;
        List<StoreType> result = new ArrayList<>();
        int defautSelected = 0;
        if (filterMode == 1) {
            for (int i = 0; i < storeTypes.size(); i++) {
                result.add(storeTypes.get(i));
            }
        } else if (filterMode == 2) {
            for (int i = 0; i < storeTypes.size(); i++) {
                StoreType storeType = storeTypes.get(i);
                // Only top-level categories (parentId 0 or -1) go to the left list. defautSelected
                // indexes types, not result: types [A id1 p0, B id9 p1, C id2 p0] with areaId 2
                // give result [A, C] and defautSelected 2, which is C.
                if (storeType.getParentId() == 0 || storeType.getParentId() == -1) {
                    if (BigStoreListActivity.queryParams != null && BigStoreListActivity.queryParams.getAreaId() == storeType.getId()) {
                        defautSelected = i;
                    }
                    result.add(storeType);
                }
            }
        }
        // The height is sized from the number of left rows, not from the full types list.
        setHideLayoutHeight(result.size());
        leftAdapter.setTypes(result);
        leftAdapter.setSelectedId(types.get(defautSelected).getId());

        // The right list is prefilled only when query params exist; mode 2 restores areaId, and
        // mode 1 restores sortType, which a 全部 pick (mode 4) sets.
        if (BigStoreListActivity.queryParams != null) {
            List<StoreType> rightList = buildChildTypes(types.get(defautSelected));
            rightAdapter.setTypes(rightList);
            if (filterMode == 2) {
                rightAdapter.setSelectedId(BigStoreListActivity.queryParams.getAreaId());
            } else if (filterMode == 1) {
                rightAdapter.setSelectedId(BigStoreListActivity.queryParams.getSortType());
            }
        }
    }

    public void setListener(StoreClassificationLayout.FilterSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 定义item点击事件抽象方法
     */
    public interface OnItemClickListener {
        /**
         * position indexes the clicked adapter's getTypes() list.
         */
        void onItemClick(RecyclerView.Adapter holder, int position);
    }
}
