/*
 * Turns a NoticationMessage into a system notification that opens OpenWebViewActivity on a web
 * page chosen by the message type, and forwards message list requests to a MessageApiImpl.
 * sendNotification fills the Intent, showNotification posts it, and buildNotification wraps the
 * Intent in a PendingIntent and builds the Notification.
 */
package com.seldelin.shequ.controller;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import com.android.myVolley.Response.ErrorListener;
import com.android.myVolley.Response.Listener;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity.ResultCallback;
import com.seldelin.shequ.api.js.activity.OpenWebViewActivity;
import com.seldelin.shequ.api.shop.MessageApi;
import com.seldelin.shequ.api.SearchApi;
import com.seldelin.shequ.api.impl.MessageApiImpl;
import com.seldelin.shequ.model.NoticationMessage;

public class NotificationControllerImpl implements MessageApi {
	
	private static class SingletonHolder {
		private static NotificationControllerImpl INSTANCE = new NotificationControllerImpl();
	}
	
	/**
	 * Declared as SearchApi but set to a MessageApiImpl in the constructor; fetchMessages uses its
	 * searchByKeyword.
	 */
	private SearchApi messageService;

	private NotificationControllerImpl(){
		messageService = new MessageApiImpl();
	}
	
	
	private Notification buildNotification(Context context, String title, String content, Intent intent)
	  {
	    Notification notification = null;
	    // NEW_TASK lets the activity start from a notification, outside any activity task;
	    // CLEAR_TOP brings an existing copy of it forward instead of stacking another.
	    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    // The request code is a fixed resource id and the target is always the same activity, so
	    // every message shares one PendingIntent; FLAG_UPDATE_CURRENT swaps in the newest extras.
	    PendingIntent pendingIntent = PendingIntent.getActivity(context, 
	      R.string.app_name, 
	      intent, 
	      PendingIntent.FLAG_UPDATE_CURRENT);
	    
	    Notification.Builder builder = new Notification.Builder(context);
	    builder.setContentTitle(title)
	      .setContentText(content)
	      .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),  R.drawable.app_icon))
	      .setSmallIcon( R.drawable.icon_notification);
	    
	    builder.setContentIntent(pendingIntent);
		// Without braces this check covers only setPriority; sound, ticker and auto-cancel are set
		// on every version.
		if (Build.VERSION.SDK_INT >= 16)
			builder.setPriority(Notification.PRIORITY_MAX);
		  builder.setDefaults(Notification.DEFAULT_SOUND);
		  builder.setTicker(content);
		  builder.setAutoCancel(true);
	    
		// build() exists from API 16; older versions use getNotification().
		if (Build.VERSION.SDK_INT >= 16)
		  notification = builder.build();
	    
		else
		{
		  notification = builder.getNotification();
		}
		return notification;
	}
	
	
	public static NotificationControllerImpl getInstance(){
		return SingletonHolder.INSTANCE;
	}
	
	
	private void showNotification(Context context, String title, String content, Intent intent, int msgId)
	{
	  NotificationManager notificationManager = (NotificationManager)context.getSystemService("notification");
	  Notification notification = buildNotification(context, title, content, intent);
	  
	  // Posting with an id that is already shown replaces that notification.
	  notificationManager.notify(msgId
	    , notification);
	}
	
	

	@Override
	public void fetchMessages(Context context, int user_id,
			ResultCallback callback, ErrorListener errorListener) {
		messageService.searchByKeyword(context, user_id, new Listener<Object>() {
			@Override
			public void onResponse(Object response) {
				callback.onResult(response);
				
			}
		}, errorListener);
		
	}
	
	@Override
	public void sendNotification(NoticationMessage message,Context context,int type) {
		Intent intent = new Intent();
		intent.putExtra("NotificationCenter", message);
		
		String strTitle  	= message.getTitle();
		String strContent 	= message.getDescription();
		intent.setClass(context, OpenWebViewActivity.class);
		

		String url = null;
		//系统通知
		if(TextUtils.equals(message.getTypeId(), "0")){
			url = "http://app.community.example/html5/md_basis/resources/messageSystemDtail.html?messageId="+message.getMessageId();
			intent.putExtra("pageName", "notify");
			intent.putExtra("messageId", message.getMessageId());
		}else{
			url = "http://app.community.example/html5/md_basis/resources/messageActivity.html?typeId="+message.getTypeId();
		}
		intent.putExtra("url", url);
		intent.putExtra("whereForm", 100);
		intent.putExtra("goBack", true);
		
		// Always id 1, so a new message replaces the one still shown.
		showNotification(context, strTitle, strContent, intent, 1);
		
	}
	
}
