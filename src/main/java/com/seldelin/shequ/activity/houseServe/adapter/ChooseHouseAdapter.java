/*
 * Lists houses for a choose-house list and marks one of them as chosen with a tick icon. The
 * chosen house is held in the adapter, and if none was set, the first row rendered becomes the
 * chosen one, so getChooseHouse returns a house once a non-empty list has drawn. Each row loads
 * its picture through CommonTool's BitmapUtils and shows the group name and building as one label.
 */
package com.seldelin.shequ.activity.houseServe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.common.utils.CommonTool;
import com.seldelin.shequ.model.House;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 选择住宅所在小区
 */
public class ChooseHouseAdapter extends BaseAdapter {

    private Context mContext;
    private List<House> mHouses;
    /**
     * Currently selected house, compared against each row by id; getView fills it when it is still
     * null.
     */
    private House chooseHouse;

    public ChooseHouseAdapter(Context context, List<House> houses) {
        mContext = context;
        mHouses = houses;
    }

    public House getChooseHouse() {
        return chooseHouse;
    }

    /**
     * Only stores the value; the tick icons change only when the list next redraws its rows.
     */
    public void setChooseHouse(House chooseHouse) {
        this.chooseHouse = chooseHouse;
    }

    /**
     * Replaces the list reference without notifying the view, so the caller must trigger a redraw.
     */
    public void setHouses(List<House> houses) {
        mHouses = houses;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows, so getView is never asked for a
        // position then.
        return mHouses != null && mHouses.size() != 0 ? mHouses.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mHouses != null && mHouses.size() != 0 ? mHouses.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return mHouses != null && mHouses.size() != 0 ? position : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChooseHouseHolder holderView;
        if (convertView == null) {
            holderView = new ChooseHouseHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_choose_house, parent, false);
            holderView.houseIcon = (ImageView) convertView.findViewById(R.id.house_icon);
            holderView.houseName = (TextView) convertView.findViewById(R.id.house_name);
            holderView.isChoose = (ImageView) convertView.findViewById(R.id.is_choose);
            convertView.setTag(holderView);
        } else {
            holderView = (ChooseHouseHolder) convertView.getTag();
        }
        //显示图片
        BitmapUtils bitmapUtils = CommonTool.getBitmapUtils(mContext);
        // Set before each display so a picture that fails to load falls back to the house icon.
        bitmapUtils.configDefaultLoadFailedImage(mContext.getResources().getDrawable(R.drawable.house_icon));
        bitmapUtils.display(holderView.houseIcon, mHouses.get(position).getPicture());
        //加载文字
        holderView.houseName.setText(mHouses.get(position).getGroupname() + " " + mHouses.get(position).getBuilding());
        // With no selection yet, the first row drawn becomes the chosen house, so a non-empty list
        // always shows one tick.
        if (chooseHouse == null) {
            chooseHouse = mHouses.get(position);
        }
        //显示选择图标
        if (chooseHouse.getId() == mHouses.get(position).getId()) {
            holderView.isChoose.setVisibility(View.VISIBLE);
        } else {
            holderView.isChoose.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ChooseHouseHolder {
        ImageView houseIcon;
        TextView houseName;
        ImageView isChoose;
    }
}
