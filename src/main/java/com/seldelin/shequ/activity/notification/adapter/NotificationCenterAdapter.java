/*
 * Binds notification records to list rows, one row per NotificationCenter item, and caches a
 * ViewHolder in each row's tag so recycled rows skip the view lookups. The logged-in user is
 * fetched once in the constructor. On every bind, that user's houses are searched by group id to
 * set the row's title and icon. The screen must pass in its ListView through setListview before
 * rows are drawn, because getView reads its choice mode and checked positions to show selection
 * boxes. setNotifications swaps the whole list and triggers a redraw.
 */
package com.seldelin.shequ.activity.notification.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.common.utils.CommonTool;
import com.seldelin.shequ.manager.HexinFactory;
import com.seldelin.shequ.model.House;
import com.seldelin.shequ.model.NotificationCenter;
import com.seldelin.shequ.model.User;

import java.util.List;

public class NotificationCenterAdapter extends BaseAdapter {

	private Context mContext;
	private List<NotificationCenter> notifications;
	/**
	 * Captured once at construction; every later bind reuses this same user object and its house
	 * list.
	 */
	private User user;
	/**
	 * getView reads its choice mode and each position's checked state, so it must be set before
	 * the first bind.
	 */
	private ListView mListview;

	public NotificationCenterAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		user = HexinFactory.getMyAccountControler().getUser();
	}

	public ListView getListview() {
		return mListview;
	}

	public void setListview(ListView mListview) {
		this.mListview = mListview;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows zero rows until setNotifications is
		// called.
		return notifications == null || notifications.isEmpty() ? 0 : notifications.size();
	}

	@Override
	public NotificationCenter getItem(int position) {
		// Returns null only for a null or empty list; any other out-of-range position goes
		// straight to List.get and throws.
		return notifications == null || notifications.isEmpty() ? null : notifications.get(position);
	}

	@Override
	public long getItemId(int position) {
		return notifications == null || notifications.isEmpty() ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_notification_center, null);
			viewHolder = new ViewHolder();
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.message = (TextView) convertView.findViewById(R.id.message);
			viewHolder.time = (TextView) convertView.findViewById(R.id.time);
			viewHolder.houseIcon = (ImageView) convertView.findViewById(R.id.house_icon);
			viewHolder.notificationSelect = (ImageView) convertView.findViewById(R.id.notification_select);
			// The holder travels in the tag, so a recycled convertView reaches its child views
			// without findViewById.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Reads the list directly rather than through getItem, relying on the ListView asking only
		// for positions below getCount.
		final NotificationCenter notification = notifications.get(position);
		// 如果是编辑状态的话，显示选择框
		if (mListview.getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE) {
			viewHolder.notificationSelect.setVisibility(View.VISIBLE);
			// The background is set in both branches because a recycled row may still carry the
			// other checked state.
			if (mListview.isItemChecked(position))
				viewHolder.notificationSelect.setBackgroundResource(R.drawable.checkbox_checked);
			else
				viewHolder.notificationSelect.setBackgroundResource(R.drawable.checkbox_normal);
		} else {
			// Outside multi-choice mode the box is only hidden; its background is left as it was.
			viewHolder.notificationSelect.setVisibility(View.GONE);
		}

		// 寻找当前消息对应的项目模块
		if (notification.getType() == 5 || notification.getType() == 6) {
			// Types 5 and 6 take a fixed title and icon and skip the house lookup entirely.
			viewHolder.title.setText("系统消息");
			viewHolder.houseIcon.setImageResource(R.drawable.default_system);
		} else {
			// When no house matches the group id, title and icon stay cleared to their defaults.
			viewHolder.title.setText("");
			viewHolder.houseIcon.setImageResource(R.drawable.default_system_notifiaction);
			if (user.getHouses() != null && !user.getHouses().isEmpty()) {
				for (House house : user.getHouses()) {
					if (notification.getGroupid() == house.getGroupid()) {
						viewHolder.title.setText(house.getGroupname() + "物管");
						// The same drawable serves as the loading and the failure image, so the
						// row shows the default icon until the house picture arrives, or for good
						// if loading fails.
						CommonTool.getBitmapUtils(mContext)
								.configDefaultLoadFailedImage(
										mContext.getResources().getDrawable(R.drawable.default_system_notifiaction))
								.configDefaultLoadingImage(
										mContext.getResources().getDrawable(R.drawable.default_system_notifiaction))
								.display(viewHolder.houseIcon, house.getPicture());
						// The first house with a matching group id wins; the break stops later
						// houses with the same id from overwriting it.
						break;
					}
				}
			}
		}

		// 显示时间
		viewHolder.time.setText(CommonTool.formatDateAll(notification.getCreate_time()));
		// 显示消息
		viewHolder.message.setText(notification.getTitle());

		// 如果是已读消息，那么显示变淡
		if (notification.isRead()) {
			// Read rows use one muted color for all three texts, while unread rows restore
			// distinct colors; both branches set every color because recycled rows keep their old
			// ones.
			viewHolder.title.setTextColor(mContext.getResources().getColor(R.color.home_line_color));
			viewHolder.message.setTextColor(mContext.getResources().getColor(R.color.home_line_color));
			viewHolder.time.setTextColor(mContext.getResources().getColor(R.color.home_line_color));
		} else {
			viewHolder.title.setTextColor(mContext.getResources().getColor(R.color.gray_zhang));
			viewHolder.message.setTextColor(mContext.getResources().getColor(R.color.black_zhang));
			viewHolder.time.setTextColor(mContext.getResources().getColor(R.color.gray_zhang));
		}
		return convertView;
	}

	public List<NotificationCenter> getNotifications() {
		return notifications;
	}

	public void setNotifications(List<NotificationCenter> notifications) {
		this.notifications = notifications;
		// The list reference itself is stored, and notifyDataSetChanged makes the ListView rebind
		// its visible rows against it.
		notifyDataSetChanged();
	}

	static class ViewHolder {
		TextView title;
		TextView message;
		TextView time;
		ImageView houseIcon;
		ImageView notificationSelect;
	}
}
