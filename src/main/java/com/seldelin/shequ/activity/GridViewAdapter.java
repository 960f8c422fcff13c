/*
 * Adapts a list of user choices to grid cells, each with a name, an icon and a red dot. The list
 * always starts from the default home choices; the constructor appends a "more" entry, while
 * setItems appends the caller's items instead. getView reads each entry through getItem, shows a
 * network icon when one is given, and shows the dot only on the first cell when flag is set.
 */
package com.seldelin.shequ.activity;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.common.utils.CommonTool;
import com.seldelin.shequ.common.utils.Constant;
import com.seldelin.shequ.model.UserChoose;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

@Deprecated
public class GridViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<UserChoose> mItems;
    /**
     * When true, getView shows the red dot on position 0 only.
     */
    private boolean flag;

    public GridViewAdapter(Context context) {
        mContext = context;
        mItems = Constant.getHomeDefaultUserChoose();
        // The extra "more" entry is marked as an add entry with id 0 and placed after the
        // defaults.
        UserChoose more = new UserChoose();
        more.setIconRes(R.drawable.add_other);
        more.setName("更多");
        more.setAdd(true);
        more.setUserChooseId(0);

        mItems.add(more);
    }

    public void setItems(List<UserChoose> items) {
        // Rebuilds from the defaults and appends the given items, without the "more" entry the
        // constructor adds; no redraw is requested here.
        mItems = Constant.getHomeDefaultUserChoose();
        mItems.addAll(items);
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public List<UserChoose> getItems() {
        return mItems;
    }

    @Override
    public int getCount() {
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Logs every lookup; getView calls getItem three or four times per cell.
        Log.d("Adapter", "-------" + i);
        return mItems != null ? mItems.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_function, null);

            viewHolder = new ViewHolder();

            // 找到每个item中的控件
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
            viewHolder.dot = (TextView) convertView.findViewById(R.id.red_dot);

            convertView.setTag(viewHolder);
        } else {
            // 避免重复填充
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The dot visibility is set on every bind, not only on inflation, because a recycled view
        // would otherwise carry it to another position.
        if (flag && position == 0) {
            viewHolder.dot.setVisibility(View.VISIBLE);
        } else {
            viewHolder.dot.setVisibility(View.GONE);
        }

        // A network icon goes into the image source, while the local icon resource is always set
        // as the background below, so both layers can show at once.
        if (((UserChoose) getItem(position)).getBig_icon() != null) {
            BitmapUtils bitmapUtils = CommonTool.getBitmapUtils(mContext);
            // 设置加载中显示的默认图片
            bitmapUtils.configDefaultLoadingImage(mContext.getResources().getDrawable(R.color.transparent));
            // 设置加载失败时显示的默认图片
            bitmapUtils.configDefaultLoadFailedImage(mContext.getResources().getDrawable(R.drawable.loading_fail));
            bitmapUtils.display(viewHolder.icon, ((UserChoose) getItem(position)).getBig_icon());
        } else {
            // 没有网络图标时清除复用视图上的旧图片
            viewHolder.icon.setImageDrawable(null);
        }

        viewHolder.name.setText(((UserChoose) getItem(position)).getName());
        viewHolder.icon.setBackgroundResource(((UserChoose) getItem(position)).getIconRes());

        return convertView;
    }

    /**
     * 为了避免重复调用findViewById()方法寻找控件，引入ViewHolder来存放item中的控件实例
     */
    static class ViewHolder {
        // 定义item中相应的控件，有几个控件，就在这里写入几个View
        TextView name;
        ImageView icon;
        TextView dot;

    }
}
