/*
 * Declares property-service requests in two styles. Most methods are void, take a Context and
 * report through the ResponseListener or ErrorListener passed last. appraise, getManager and
 * getReplyMessage instead take boxed Integer arguments, and appraise also takes a String comment.
 * These three need no Context or listeners and return an AsyncResultBean.
 */
package com.seldelin.shequ.manager.controler.interfaces;

import android.content.Context;

import com.android.myVolley.Response.ErrorListener;
import com.seldelin.shequ.activity.BaseActivity.ResponseListener;
import com.seldelin.shequ.common.utils.AsyncResultBean;

public interface IPropertyManagementControler {

	public void repairItem(Context context, int groupid,
						   ResponseListener listener, ErrorListener errorListener);

	/**
	 * pairtype, groupid and houseid are passed alongside the user id.
	 */
	public void applyRepair(Context context, int userid, int pairtype,
							String content, int groupid, int houseid,
							ResponseListener listener, ErrorListener errorListener);

	/**
	 * tool and user are ints, and they go with the same groupid and houseid pair that applyRepair
	 * takes.
	 */
	public void applyTool(Context context, int tool, int user,
						  String remark, int groupid, int houseid,
						  ResponseListener listener, ErrorListener errorListener);

	/**
	 * Paging order here is pagesize then page, the reverse of getHouseToolComment, so swapping the
	 * two ints still compiles but mixes them up; getNoticeAction uses the same pagesize-first
	 * order.
	 */
	public void toolItem(Context context, int groupid, int pagesize, int page,
						 ResponseListener listener, ErrorListener errorListener);

	public void serviceHome(Context context, String telephone,
							ResponseListener listener, ErrorListener errorListener);

	/**
	 * groupid picks the comments; page and pageSize page them.
	 */
	public void getHouseToolComment(Context context, int groupid, int page,
									int pageSize, ResponseListener listener, ErrorListener errorListener);

	/**
	 * Adds an int type between groupid and the paging values; otherwise it matches
	 * getHouseToolComment.
	 */
	public void getHouseToolServiceComment(Context context, int groupid,
			int type,int page, int pageSize, ResponseListener listener,
						ErrorListener errorListener);

	public void getHouseServiceComment(Context context, int groupid, int page,
									   int pageSize, ResponseListener listener, ErrorListener errorListener);

	/**
	 * Returns an AsyncResultBean directly instead of calling a listener; id and grade are boxed
	 * Integers, so null can be passed.
	 */
	AsyncResultBean appraise(Integer id, Integer grade,String comment);

	/**
	 * tenement_id is a boxed Integer, and the result comes back as an AsyncResultBean with no
	 * listener.
	 */
	AsyncResultBean getManager(Integer tenement_id);

	/**
	 * offset and size are boxed Integers, so null can be passed.
	 */
	AsyncResultBean getReplyMessage(Integer tenement_id, Integer id, Integer offset, Integer size);

	/**
	 * Detail lookups take one int id, as getActivitiesDetail does too.
	 */
	void getNoticeDetail(Context context, int id, ResponseListener listener, ErrorListener errorListener);

	/**
	 * type is passed together with the paging values.
	 */
	void getNoticeAction(Context context, int groupid, int pagesize, int page, int type, ResponseListener listener, ErrorListener errorListener);

	void getActivitiesDetail(Context context, int id, ResponseListener listener, ErrorListener errorListener);
}
