/*
 * Implements the sift panel: toggleable options, each carrying an integer code, plus a
 * single-choice group and reset and confirm buttons. Each option tap flips the option's checked
 * look and adds or removes its code in selectedIds through toggleSelection. Confirm hands the
 * codes and the single-choice value to the FilterSelectListener shared by the filter bar, then
 * hides the panel. Reset unchecks everything and selects the group's default. The last three
 * options are bound from IndustryDataUtils at construction.
 */
package com.seldelin.shequ.common.widght.business;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.helper.IndustryDataUtils;
import com.seldelin.shequ.model.ListIndustry;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选
 */
public class StoreSiftLayout extends LinearLayout implements View.OnClickListener {

    private StoreSiftMultiselectLayout huiOption;

    private StoreSiftMultiselectLayout discountOption;

    private StoreSiftMultiselectLayout goHomeOption;

    private StoreSiftMultiselectLayout movieOption;

    private StoreSiftMultiselectLayout otherOption;


    private ll_StoreSiftMultiselectLayout industryOne;

    private ll_StoreSiftMultiselectLayout industryTwo;

    private ll_StoreSiftMultiselectLayout industryThree;

    private StoreSiftSingleLayout radioLayout;

    private TextView resetText;

    private TextView commitText;

    /**
     * Codes of the currently checked options, in tap order, with no duplicates.
     */
    private List<Integer> selectedIds;

    /**
     * Open flag read by the filter bar; changed only through setPanelShown.
     */
    private boolean panelShown;

    private StoreClassificationLayout.FilterSelectListener listener;

    public StoreSiftLayout(Context context) {
        this(context, null);
    }

    public StoreSiftLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoreSiftLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
        bindListeners();
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_store_sift, this, true);
        huiOption = (StoreSiftMultiselectLayout) findViewById(R.id.ssl_hui);
        discountOption = (StoreSiftMultiselectLayout) findViewById(R.id.ssl_discount);
        goHomeOption = (StoreSiftMultiselectLayout) findViewById(R.id.ssl_go_home);
        movieOption = (StoreSiftMultiselectLayout) findViewById(R.id.ssl_movie);
        otherOption = (StoreSiftMultiselectLayout) findViewById(R.id.ssl_other);
        industryOne = (ll_StoreSiftMultiselectLayout) findViewById(R.id.ssl_other_1);
        industryTwo = (ll_StoreSiftMultiselectLayout) findViewById(R.id.ssl_other_2);
        industryThree = (ll_StoreSiftMultiselectLayout) findViewById(R.id.ssl_other_3);
        radioLayout = (StoreSiftSingleLayout) findViewById(R.id.single_radio);
        // Fixed option codes are 0, 1, 2, 3 and 5; these are the values that end up in
        // selectedIds.
        huiOption.bindOption(R.drawable.ic_store_hui, "优惠活动", 0);
        discountOption.bindOption(R.drawable.ic_store_discount, "刷卡有折扣", 1);
        goHomeOption.bindOption(R.drawable.ic_store_jia, "到家服务", 2);
        movieOption.bindOption(R.drawable.ic_store_piao, "电影在线选座", 3);

        otherOption.bindOption(R.drawable.icon_good, "优选商户", 5);

        selectedIds = new ArrayList<>();
        List<ListIndustry> tempList=IndustryDataUtils.getIndustries();
        // The industry rows are bound only when exactly three industries are returned; otherwise
        // they stay unbound.
        if(tempList.size()==3){
            industryOne.bind(tempList.get(0).getColour(),tempList.get(0).getShortX(),tempList.get(0).getName(),tempList.get(0).getId());
            industryTwo.bind(tempList.get(1).getColour(),tempList.get(1).getShortX(),tempList.get(1).getName(),tempList.get(1).getId());
            industryThree.bind(tempList.get(2).getColour(),tempList.get(2).getShortX(),tempList.get(2).getName(),tempList.get(2).getId());
        }
        resetText = (TextView) findViewById(R.id.reset_text);
        commitText = (TextView) findViewById(R.id.commit_text);
    }

    private void bindListeners() {
        // The content area routes to onClick, where no case matches its id, so its taps are just
        // consumed.
        findViewById(R.id.content_layout).setOnClickListener(this);
        huiOption.setOnClickListener(this);
        discountOption.setOnClickListener(this);
        goHomeOption.setOnClickListener(this);
        movieOption.setOnClickListener(this);
        otherOption.setOnClickListener(this);
        industryOne.setOnClickListener(this);
        industryTwo.setOnClickListener(this);
        industryThree.setOnClickListener(this);
        resetText.setOnClickListener(this);
        commitText.setOnClickListener(this);
    }

    /**
     * Shows or hides the panel with a 500 ms translationY animation and records the flag the
     * filter bar checks.
     */
    public void setPanelShown(boolean panelShown) {
        this.panelShown = panelShown;
        ObjectAnimator objectAnimator;
        if (panelShown) {
            setVisibility(VISIBLE);
            objectAnimator = ObjectAnimator
                    .ofFloat(this, "translationY", 0, this.getTranslationY()).setDuration(500);
        } else {
            setVisibility(GONE);
            objectAnimator = ObjectAnimator
                    .ofFloat(this, "translationY", this.getTranslationY(), 0).setDuration(500);
        }
        objectAnimator.start();
    }

    public boolean isPanelShown() {
        return panelShown;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each option case flips the view first and then its code in selectedIds, so a second
            // tap returns both to where they started.
            case R.id.ssl_hui://优惠活动
                huiOption.toggleSelected();
                toggleSelection(huiOption.getSelectValue());
                break;
            case R.id.ssl_movie://电影在线选座
                movieOption.toggleSelected();
                toggleSelection(movieOption.getSelectValue());
                break;
            case R.id.ssl_discount://刷卡优惠
                discountOption.toggleSelected();
                toggleSelection(discountOption.getSelectValue());
                break;
            case R.id.ssl_go_home://到家服务
                goHomeOption.toggleSelected();
                toggleSelection(goHomeOption.getSelectValue());
                break;
            case R.id.ssl_other://优选商户
                otherOption.toggleSelected();
                toggleSelection(otherOption.getSelectValue());
            break;
            case R.id.ssl_other_1:
                industryOne.toggleSelected();
                toggleSelection(industryOne.getSelectValue());
                break;
            case R.id.ssl_other_2:
                industryTwo.toggleSelected();
                toggleSelection(industryTwo.getSelectValue());
                break;
            case R.id.ssl_other_3:
                industryThree.toggleSelected();
                toggleSelection(industryThree.getSelectValue());
                break;
            // The fixed options are cleared outright. Industry rows are toggled only when their
            // image child is visible, which is treated as their checked state.
            case R.id.reset_text:
                //重置
                huiOption.clearSelection();
                discountOption.clearSelection();
                goHomeOption.clearSelection();
                movieOption.clearSelection();
                otherOption.clearSelection();
                if (industryOne.findViewById(R.id.image).getVisibility() == VISIBLE) industryOne.toggleSelected();
                if (industryTwo.findViewById(R.id.image).getVisibility() == VISIBLE) industryTwo.toggleSelected();
                if (industryThree.findViewById(R.id.image).getVisibility() == VISIBLE) industryThree.toggleSelected();
                // Emptying selectedIds keeps the list in line with the now unchecked views.
                selectedIds.clear();
                radioLayout.selectDefault();
                break;
            // The listener receives this layout's own selectedIds list, not a copy made here, and
            // the panel is hidden after the listener runs.
            case R.id.commit_text:
                //确定
                listener.onMultiSelected(selectedIds, radioLayout.getSelectValue());
                setVisibility(GONE);
                break;
        }
    }


    public void setListener(StoreClassificationLayout.FilterSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Adds the key when it is absent and removes it when present, e.g. [0, 5] with key 5 gives
     * [0], and then key 2 gives [0, 2].
     */
    private void toggleSelection(int key) {
        if (selectedIds != null) {
            //此key已存在
            boolean isRemove = false;
            if (selectedIds.contains(key)) {
                isRemove = true;
                // Integer.valueOf makes this remove(Object) and not remove(int index); with [0,
                // 5], remove(5) would treat 5 as an index past the end.
                selectedIds.remove(Integer.valueOf(key));
            }
            //此key不存在
            if (!isRemove) {
                selectedIds.add(key);
            }
        }
    }

    public StoreClassificationLayout.FilterSelectListener getListener() {
        return listener;
    }
}
