/*
 * Drives the drop-down lists that filter the life discount listing, with one adapter serving
 * business circles, regions and categories. The type field picks which list getCount, getItem and
 * getView read, and callers set the lists, the type and the user's last chosen name through
 * setters. getView compares that name with each row's name to decide highlighting, and setLight
 * draws it in one of two styles: a region style that hides the underline and marks the choice with
 * a background, or an underline style that colors the text and the line.
 */
package com.seldelin.shequ.activity.life.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.model.LifeDistrict;
import com.seldelin.shequ.model.LifeRegion;
import com.seldelin.shequ.model.LifeType;

import java.util.List;

/**
 * 生活优惠列表的选择下拉列表适配器
 */
public class LifeTypeAdapter extends BaseAdapter {
    private Context mContext;
    private List<LifeType> mTypes;
    private List<LifeDistrict> mDistricts;
    private List<LifeRegion> mRegions;
    /**
     * Written and read only through the two accessor pairs setPosition/getPosition and
     * setmPosition/getmPosition.
     */
    private int mPosition;
    /**
     * Must hold one of the four LIFE_ constants; any other value, including the default 0, gives a
     * count of 0 and getView binds nothing.
     */
    private int type;
    /**
     * Matched with equals against each row's display name, so the match is by text and rows
     * sharing a name all highlight; the initial empty value matches no non-empty name.
     */
    private String userLastChoose = "";                     //用户最后一次选择
    private boolean isChild = false;                       //进入三级分类中的里分类还是外分类

    public static final int LIFE_DISTRICT = 1;      //生活优惠列表的  商圈
    public static final int LIFE_REGION = 2;        //生活优惠列表的  区位分类
    public static final int LIFE_TYPE = 3;          //生活优惠列表的  分类
    /**
     * LIFE_TYPE and LIFE_OTHER both read mTypes and differ only in how getView styles the rows.
     */
    public static final int LIFE_OTHER = 4;          //生活优惠列表的  其他分类

    public LifeTypeAdapter(Context context) {
        mContext = context;
    }

    public void setPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setUserLastChoose(String userLastChoose) {
        this.userLastChoose = userLastChoose;
    }

    public boolean isChild() {
        return isChild;
    }

    public void setIsChild(boolean isChild) {
        this.isChild = isChild;
    }

    @Override
    public int getCount() {
        int count = 0;
        switch (type) {
            case LIFE_DISTRICT:
                count = mDistricts != null ? mDistricts.size() : 0;
                break;
            case LIFE_REGION:
                count = mRegions != null ? mRegions.size() : 0;
                break;
            case LIFE_TYPE:
                count = mTypes != null ? mTypes.size() : 0;
                break;
            case LIFE_OTHER:
                count = mTypes != null ? mTypes.size() : 0;
                break;
        }
        return count;
    }

    @Override
    public Object getItem(int i) {
        Object object = null;
        switch (type) {
            case LIFE_DISTRICT:
                object = mDistricts != null ? mDistricts.get(i) : null;
                break;
            case LIFE_REGION:
                object = mRegions != null ? mRegions.get(i) : null;
                break;
            case LIFE_TYPE:
                object = mTypes != null ? mTypes.get(i) : null;
                break;
            case LIFE_OTHER:
                object = mTypes != null ? mTypes.get(i) : null;
                break;
            default:
                // An unknown type yields the boxed Integer 0 rather than null, so a caller casting
                // to a model class must know the type first.
                object = 0;
                break;
        }
        return object;
    }

    /**
     * Same lookup as getItem(int) but with a caller-given type, so another list can be read
     * without changing the adapter's current type.
     */
    public Object getItem(int i, int type) {
        Object object = null;
        switch (type) {
            case LIFE_DISTRICT:
                object = mDistricts != null ? mDistricts.get(i) : null;
                break;
            case LIFE_REGION:
                object = mRegions != null ? mRegions.get(i) : null;
                break;
            case LIFE_TYPE:
                object = mTypes != null ? mTypes.get(i) : null;
                break;
            case LIFE_OTHER:
                object = mTypes != null ? mTypes.get(i) : null;
                break;
            default:
                object = 0;
                break;
        }
        return object;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_spinner, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.text);
            viewHolder.line = (ImageView) convertView.findViewById(R.id.line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        switch (type) {
            case LIFE_DISTRICT:
                LifeDistrict lifeDistrict = mDistricts.get(position);
                // Business circle rows use the light background and the underline style; this
                // background stays because setLight with isRegion false never touches the
                // background.
                viewHolder.name.setText(mDistricts.get(position).getCircleName());
                viewHolder.name.setBackgroundColor(mContext.getResources().getColor(R.color.home_life_type_bg_color));
                if (userLastChoose.equals(lifeDistrict.getCircleName())) {
                    setLight(viewHolder, true,false);
                } else {
                    setLight(viewHolder, false,false);
                }
                break;
            case LIFE_REGION:
                LifeRegion lifeRegion = mRegions.get(position);
                viewHolder.name.setText(mRegions.get(position).getName());
                // Region rows use the region style, where only the background marks the chosen
                // row.
                if (userLastChoose.equals(lifeRegion.getName())) {
                    setLight(viewHolder, true,true);
                } else {
                    setLight(viewHolder, false,true);
                }
                break;
            case LIFE_TYPE:
                LifeType bean = mTypes.get(position);
                viewHolder.name.setText(mTypes.get(position).getName());
                // Inner categories use the underline style on the light background; top-level or
                // outer categories use the region style, where setLight sets the same background
                // again as the one chosen just above.
                if (isChild) {                 //内区分类
                    if (userLastChoose.equals(bean.getName())) {
                        setLight(viewHolder, true,false);
                    } else {
                        setLight(viewHolder, false,false);
                    }
                    viewHolder.name.setBackgroundColor(mContext.getResources().getColor(R.color.home_life_type_bg_color));
                } else {                        //顶层或者外区分类
                    if (userLastChoose.equals(bean.getName())) {
                        viewHolder.name.setBackgroundColor(mContext.getResources().getColor(R.color.home_life_type_bg_color));
                        setLight(viewHolder, true,true);
                    } else {
                        viewHolder.name.setBackgroundColor(mContext.getResources().getColor(R.color.hexin_bg));
                        setLight(viewHolder, false,true);
                    }
                }
                break;
            case LIFE_OTHER:
                LifeType other = mTypes.get(position);
                // Other categories look like inner categories: underline style on the light
                // background.
                viewHolder.name.setText(other.getName());
                if (userLastChoose.equals(other.getName())) {
                    setLight(viewHolder, true,false);
                } else {
                    setLight(viewHolder, false,false);
                }
                viewHolder.name.setBackgroundColor(mContext.getResources().getColor(R.color.home_life_type_bg_color));
                break;
        }
        return convertView;
    }

    //设置高亮
    private void setLight(ViewHolder viewHolder, boolean isLight,boolean isRegion) {
        // Region style: line hidden, normal text color, chosen row on home_life_type_bg_color and
        // others on hexin_bg.
        if(isRegion){
            viewHolder.line.setVisibility(View.GONE);
            viewHolder.name.setTextColor(mContext.getResources().getColor(R.color.home_life_type_color));
            if(isLight){
                viewHolder.name.setBackgroundColor(mContext.getResources().getColor(R.color.home_life_type_bg_color));
            }else{
                viewHolder.name.setBackgroundColor(mContext.getResources().getColor(R.color.hexin_bg));
            }
        }else{
            // Underline style: line shown; the chosen row's text and line take top_bar_color,
            // others get the normal text color and the divider color.
            viewHolder.line.setVisibility(View.VISIBLE);
            if (isLight) {                                                                      //设置高亮
                viewHolder.name.setTextColor(mContext.getResources().getColor(R.color.top_bar_color));
                viewHolder.line.setBackgroundColor(mContext.getResources().getColor(R.color.top_bar_color));
            } else {
                viewHolder.name.setTextColor(mContext.getResources().getColor(R.color.home_life_type_color));
                viewHolder.line.setBackgroundColor(mContext.getResources().getColor(R.color.register_list_divider));
            }
        }

    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<LifeType> getmTypes() {
        return mTypes;
    }

    public void setmTypes(List<LifeType> mTypes) {
        this.mTypes = mTypes;
    }

    public List<LifeDistrict> getmDistricts() {
        return mDistricts;
    }

    public void setmDistricts(List<LifeDistrict> mDistricts) {
        this.mDistricts = mDistricts;
    }

    public List<LifeRegion> getmRegions() {
        return mRegions;
    }

    public void setmRegions(List<LifeRegion> mRegions) {
        this.mRegions = mRegions;
    }

    public Context getmContext() {
        return mContext;
    }

    /**
     * Later inflation and color lookups use the new context; rows already created keep their
     * views.
     */
    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    public int getmPosition() {
        return mPosition;
    }

    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    public String getUserLastChoose() {
        return userLastChoose;
    }

    class ViewHolder {
        TextView name;
        ImageView line;
    }

}
