/*
 * Issues the home-screen requests: page data, banners, discount categories and merchants, optional
 * life choices and the feedback list. Every method follows one pattern. It copies its int
 * arguments into a HashMap and serialises the map with JsonUtils.paramToJson, tagged by the path
 * that also ends the URL. It then queues the request on the VolleyUtils singleton with the model
 * class to read the reply into. Single-record replies (Home, DiscountDetail by id) go through
 * addRequestGetBean; collections go through addRequestGetList. No fields are shared, so calls are
 * independent, and results arrive at the supplied listener or errorListener.
 */
package com.seldelin.shequ.manager.dao.model;

import android.content.Context;

import com.android.myVolley.Response.ErrorListener;
import com.android.myVolley.Response.Listener;
import com.seldelin.shequ.common.utils.http.JsonUtils;
import com.seldelin.shequ.common.utils.http.VolleyUtils;
import com.seldelin.shequ.manager.dao.interfaces.IHomeDao;
import com.seldelin.shequ.model.Advertisement;
import com.seldelin.shequ.model.DiscountDetail;
import com.seldelin.shequ.model.DiscountType;
import com.seldelin.shequ.model.FeedBack;
import com.seldelin.shequ.model.Home;
import com.seldelin.shequ.model.UserChoose;

import java.util.HashMap;
import java.util.Map;

public class HomeDao implements IHomeDao {
	/**
	 * 获取首页数据的接口
	 */
	@Override
	public void getHomeData(Context context,Listener listener,
			ErrorListener errorListener) {
		// The map is left empty, so the request carries only the home/index tag and no fields.
		Map<String,Object> param = new HashMap<String,Object>();
		String parms = JsonUtils.paramToJson(param, "home/index");
		VolleyUtils.getInstance().addRequestGetBean(context,"http://app.service.example:80/app/home/index", Home.class, listener, errorListener, parms);
	}

	/**
	 * Reads the hxtadm/homeder reply as a list of Advertisement through the list variant. Like
	 * getHomeData, it sends no fields.
	 */
	@Override
	public void getAdvertisement(Context context,Listener listener,
			ErrorListener errorListener) {
		Map<String,Object> param = new HashMap<String,Object>();
		String parms = JsonUtils.paramToJson(param, "hxtadm/homeder");
		VolleyUtils.getInstance().addRequestGetList(context,"http://app.service.example:80/app/hxtadm/homeder", Advertisement.class, listener, errorListener, parms);
	}
	
	/**
	 * 获取首页优惠类别
	 */
	@Override
	public void getListDiscounts(Context context,Listener listener, ErrorListener errorListener) {
		// Sends no fields and reads the reply as a list of DiscountType.
		Map<String,Object> param = new HashMap<String,Object>();
		String parms = JsonUtils.paramToJson(param, "merchant/timeofferList");
		VolleyUtils.getInstance().addRequestGetList(context,"http://app.service.example:80/app/merchant/timeofferList", DiscountType.class, listener, errorListener, parms);
	}
	
	/**
	 * 首页更多优惠商家
	 */
	@Override
	public void getListDiscountsMore(Context context,int classid, int page,int size,Listener listener, ErrorListener errorListener) {
		// classid, page and size are sent under those exact keys. Note the key is size here, while
		// getFeedbackList uses pagesize. For example, classid=3, page=1, size=10 puts three boxed
		// Integers in the map.
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("classid", classid);
		param.put("page", page);
		param.put("size", size);
		String parms = JsonUtils.paramToJson(param, "merchant/timeofferMore");
		// Reads a list of DiscountDetail, the same class getDiscountDetail reads as a single bean.
		VolleyUtils.getInstance().addRequestGetList(context,"http://app.service.example:80/app/merchant/timeofferMore", DiscountDetail.class, listener, errorListener, parms);
	}
	
	/**
	 * 首页优惠商家详情
	 */
	@Override
	public void getDiscountDetail(Context context,int id,Listener listener, ErrorListener errorListener) {
		Map<String, Object> param = new HashMap<String, Object>();
		// The record id is the only field sent.
		param.put("id", id);
		String parms = JsonUtils.paramToJson(param, "merchant/timeofferDetails");
		VolleyUtils.getInstance().addRequestGetBean(context,"http://app.service.example:80/app/merchant/timeofferDetails", DiscountDetail.class, listener, errorListener, parms);
	}
	
	/**
	 * Takes nothing beyond the listeners and reads a UserChoose list from user/optionallife.
	 */
	@Override
	public void userChooseOther(Context context,Listener listener, ErrorListener errorListener) {
		Map<String,Object> param = new HashMap<String,Object>();
		String parms = JsonUtils.paramToJson(param, "user/optionallife");
		VolleyUtils.getInstance().addRequestGetList(context,"http://app.service.example:80/app/user/optionallife", UserChoose.class, listener, errorListener, parms);
	}
	
	/**
	 * Pages through feedback, sending page and pagesize. For example, page=2, pagesize=15 asks for
	 * the second block of fifteen, read as a FeedBack list.
	 */
	@Override
	public void getFeedbackList(Context context,int page,int pagesize,Listener listener,ErrorListener errorListener) {
		Map<String,Object> param = new HashMap<String,Object>();
		param.put("page", page);
		param.put("pagesize", pagesize);
		String params = JsonUtils.paramToJson(param, "hxtadm/feedbacklist");
		VolleyUtils.getInstance().addRequestGetList(context, "http://app.service.example:80/app/hxtadm/feedbacklist", FeedBack.class, listener, errorListener, params);
	};
}
