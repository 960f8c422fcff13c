package com.seldelin.shequ.manager.controler.interfaces;

import android.content.Context;

import com.android.myVolley.Response.ErrorListener;
import com.seldelin.shequ.activity.BaseActivity.ResponseListener;
import com.seldelin.shequ.model.NotificationCenter;

import java.util.List;

/**
 * Push notifications, with local storage of their read state.
 */
public interface IPushNotificationControler {

	void getNotification(Context context, int auth, ResponseListener listener,
			ErrorListener errorListener);

	void getPayErrorDetails(Context context, int messageId,
			ResponseListener listener, ErrorListener errorListener);
	
	/**
	 * Reads stored notifications page by page, without a network call.
	 */
	List<NotificationCenter> getLocalNotifiacation(Context context, int currentPage, int pageSize);

	/**
	 * times is passed together with the user id.
	 */
	void createNotification(NotificationCenter mc, Context context, int userId, int times);

	void deleteNotification(NotificationCenter mc, Context context, int userId, int times);

	void setAlreadyRead(NotificationCenter mc, Context context, int userId);

	/**
	 * The unread count takes paging values, so it counts only within the page that is asked for.
	 */
	int selectNotReadNum(int userId, Context context, int mCurrentPage, int PAGE_SIZE);

	/**
	 * Compares the local list with the network list.
	 */
	void checkNetIsExistLocal(Context context, List<NotificationCenter> localNotification, List<NotificationCenter> netNotification);

	List<NotificationCenter> getNoReadNotification(Context context, int userId);
}
