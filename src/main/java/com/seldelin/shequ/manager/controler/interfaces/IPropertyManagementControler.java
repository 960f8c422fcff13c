package com.seldelin.shequ.manager.controler.interfaces;

import android.content.Context;

import com.android.myVolley.Response.ErrorListener;
import com.seldelin.shequ.activity.BaseActivity.ResponseListener;
import com.seldelin.shequ.common.utils.AsyncResultBean;

/**
 * Property repair, tool, comment and notice requests.
 */
public interface IPropertyManagementControler {

	public void repairItem(Context context, int roomToolId,
						   ResponseListener listener, ErrorListener errorListener);

	/**
	 * key and answerId are passed alongside the fault type id.
	 */
	public void applyRepair(Context context, int type, int key,
							String memo, int faultTypeId, int answerId,
							ResponseListener listener, ErrorListener errorListener);

	public void applyTool(Context context, int type, int key,
						  String association, int faultTypeId, int number,
						  ResponseListener listener, ErrorListener errorListener);

	public void toolItem(Context context, int toolId, int page, int pageSize,
						 ResponseListener listener, ErrorListener errorListener);

	public void serviceHome(Context context, String userId,
							ResponseListener listener, ErrorListener errorListener);

	/**
	 * situation is passed to filter the comments; page pages them.
	 */
	public void getHouseToolComment(Context context, int page, int commentId,
									int situation, ResponseListener listener, ErrorListener errorListener);

	public void getHouseToolServiceComment(Context context, int page,
			int commentId,int serviceId, int situation, ResponseListener listener,
						ErrorListener errorListener);

	public void getHouseServiceComment(Context context, int page, int commentId,
									   int situation, ResponseListener listener, ErrorListener errorListener);

	/**
	 * Unlike the listener-based methods, these return an AsyncResultBean and use boxed Integer
	 * parameters, so they accept null.
	 */
	AsyncResultBean appraise(Integer messageId, Integer userId,String auth);

	AsyncResultBean getManager(Integer messageId);

	/**
	 * page and pageSize are boxed Integers, so null can be passed.
	 */
	AsyncResultBean getReplyMessage(Integer messageId, Integer userId, Integer page, Integer pageSize);

	void getNoticeDetail(Context context, int userId, ResponseListener listener, ErrorListener errorListener);

	/**
	 * authority is passed together with the paging values.
	 */
	void getNoticeAction(Context context, int userId, int page, int pageSize, int authority, ResponseListener listener, ErrorListener errorListener);

	void getActivitiesDetail(Context context, int activityId, ResponseListener listener, ErrorListener errorListener);
}
