/*
 * Binds a list of Store records into rows showing image, name, rating, discount label,
 * highest-profit text, distance and sub-category. getCount and getItem treat a null list as empty,
 * but getView reads the list directly, so setResources must run before rows are drawn. Images load
 * through CommonTool's bitmap utility, set up with the shop default picture for both loading and
 * failure.
 */
package com.seldelin.shequ.activity.life.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.common.utils.CommonTool;
import com.seldelin.shequ.common.widght.CustomFoodImageView;
import com.seldelin.shequ.model.Store;

import java.util.List;

/**
 * 资源列表 adapter
 */
public class ResourceAdapter extends BaseAdapter {
    private Context mContext;
    private List<Store> resources;

    public ResourceAdapter(Context context) {
        this.mContext = context;
    }

    public List<Store> getResources() {
        return resources;
    }

    public void setResources(List<Store> resources) {
        this.resources = resources;
    }

    @Override
    public int getCount() {
        return resources != null ? resources.size() : 0;
    }

    @Override
    public Store getItem(int position) {
        // Narrows the return type to Store, so callers need no cast.
        return resources != null ? resources.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.want_come_product_item, null);
            viewHolder = new ViewHolder();
            viewHolder.icon = (CustomFoodImageView) convertView.findViewById(R.id.business_pic);
            viewHolder.name = (TextView) convertView.findViewById(R.id.business_name);
            viewHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar);
            viewHolder.discount = (TextView) convertView.findViewById(R.id.business_discount_num);
            viewHolder.profitDes = (TextView) convertView.findViewById(R.id.profit_text);
            viewHolder.distance = (TextView) convertView.findViewById(R.id.distance_text);
            viewHolder.category = (TextView) convertView.findViewById(R.id.sub_category);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.name.setText(resources.get(position).getName());
        // The profit is cast to int before it fills the highest_profit format string, so any
        // fraction is dropped, e.g. 12.7 shows as 12.
        viewHolder.profitDes.setText(String.format(mContext.getResources().getString(R.string.highest_profit),
                (int) resources.get(position).getHighestProfit() + ""));
        viewHolder.category.setText(resources.get(position).getSub_category());
        viewHolder.ratingBar.setRating(resources.get(position).getLevel());
        if (resources.get(position).isDiscount()) {
            viewHolder.discount.setVisibility(View.VISIBLE);
            // A discount of 10 or 0 shows the generic label instead of a number; any other value
            // shows as its float text plus the suffix, e.g. 8.5 becomes "8.5折".
            if (resources.get(position).getDiscount_num() == 10.0f || resources.get(position).getDiscount_num() == 0f) {
                viewHolder.discount.setText("优惠");
            } else {
                viewHolder.discount.setText(resources.get(position).getDiscount_num() + "折");
            }
        } else {
            // GONE rather than INVISIBLE, so a row without a discount leaves no empty space for
            // the label.
            viewHolder.discount.setVisibility(View.GONE);
        }
        viewHolder.distance.setText(CommonTool.distaceTool(resources.get(position).getDistance()));
        // Both placeholders are set on each bind just before display, so this image load falls
        // back to the shop default picture while loading and on failure.
        CommonTool.getBitmapUtils(mContext).configDefaultLoadFailedImage(R.drawable.shop_defaultpic);
        CommonTool.getBitmapUtils(mContext).configDefaultLoadingImage(R.drawable.shop_defaultpic);
        CommonTool.getBitmapUtils(mContext).display(viewHolder.icon, resources.get(position).getImg());
        return convertView;
    }

    static class ViewHolder {
        CustomFoodImageView icon;
        TextView name;
        RatingBar ratingBar;
        TextView discount;
        TextView profitDes;
        TextView distance;
        TextView category;
    }
}
