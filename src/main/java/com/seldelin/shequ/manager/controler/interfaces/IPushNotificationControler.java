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

	void getNotification(Context context, int userid, ResponseListener listener,
			ErrorListener errorListener);

	void getPayErrorDetails(Context context, int id,
			ResponseListener listener, ErrorListener errorListener);
	
	/**
	 * Reads stored notifications for a user and user type, without a network call.
	 */
	List<NotificationCenter> getLocalNotifiacation(Context context, int user, int userType);

	/**
	 * userType is passed together with the user id.
	 */
	void createNotification(NotificationCenter pushInformation, Context context, int userId, int userType);

	void deleteNotification(NotificationCenter notificationCenter, Context context, int userId, int userType);

	void setAlreadyRead(NotificationCenter notificationCenter, Context context, int userId);

	/**
	 * The unread count is taken for a type, a user id and a user type.
	 */
	int selectNotReadNum(int type, Context context, int userId, int userType);

	/**
	 * Compares the network list with the local list.
	 */
	void checkNetIsExistLocal(Context context, List<NotificationCenter> netData, List<NotificationCenter> localData);

	List<NotificationCenter> getNoReadNotification(Context context, int userId);
}
