/*
 * Adapts a list of stores to rows showing a cover image, name, rating and highest red-packet
 * amount, reusing inflated rows through a tag-held ViewHolder. The list is set from outside with
 * setmStores and read back with getmStores; neither method refreshes the view.
 */
package com.seldelin.shequ.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.common.utils.CommonTool;
import com.seldelin.shequ.model.Store;

import java.util.List;

public class GiveAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Null until setmStores is called; getCount then reports 0, so no row is built.
     */
    private List<Store> mStores;

    public GiveAdapter(Context context) {
        mContext = context;
    }

    public void setmStores(List<Store> Stores) {
        // Keeps the caller's list reference and issues no notifyDataSetChanged, so the caller must
        // trigger the redraw.
        this.mStores = Stores;
    }

    public List<Store> getmStores() {
        return mStores;
    }

    @Override
    public int getCount() {
        return mStores == null ? 0 : mStores.size();
    }

    @Override
    public Object getItem(int i) {
        return mStores == null ? null : mStores.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        ViewHolder viewHolder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_give, null);

            viewHolder = new ViewHolder();

            // 找到每个item中的控件
            viewHolder.cover = (ImageView) convertView.findViewById(R.id.cover);

            viewHolder.storeName = (TextView) convertView.findViewById(R.id.store);
            viewHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar);
            viewHolder.highestProfit = (TextView) convertView.findViewById(R.id.highest_profit);

            convertView.setTag(viewHolder);
        } else {
            // 避免重复填充
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Unlike getItem, this has no null check; it relies on getCount being non-zero only once a
        // list is set.
        Store store = mStores.get(i);

        viewHolder.storeName.setText(store.getName());

        // 设置默认加载出错的图片
        CommonTool.getBitmapUtils(mContext).configDefaultLoadFailedImage(R.drawable.shop_defaultpic);
        // The failure image is configured on every bind before display, so a store whose image
        // fails to load shows the default shop picture.
        CommonTool.getBitmapUtils(mContext).display(viewHolder.cover, store.getImg());

        viewHolder.ratingBar.setRating(store.getLevel());
        // Math.round rounds half up, so a profit of 12.5 shows as 13 and 12.4 as 12.
        viewHolder.highestProfit.setText("红包" + Math.round(store.getHighestProfit()) + "元");

        return convertView;
    }

    /**
     * 为了避免重复调用findViewById()方法寻找控件，引入ViewHolder来存放item中的控件实例
     */
    static class ViewHolder {
        // 定义item中相应的控件，有几个控件，就在这里写入几个View
        ImageView cover;
        TextView storeName;
        RatingBar ratingBar;
        TextView highestProfit;

    }
}
