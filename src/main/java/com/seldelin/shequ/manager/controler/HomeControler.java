/*
 * Fetches home-screen content (home data, advertisements, discount lists and detail, the "choose
 * other" request and a paged feedback list) through a HomeDao. Each success is passed unchanged to
 * the caller's ResponseListener, and errors go directly to the caller's errorListener. A lazily
 * created instance holds the single DAO.
 */
package com.seldelin.shequ.manager.controler;

import android.content.Context;

import com.android.myVolley.Response;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.manager.controler.interfaces.IHomeControler;
import com.seldelin.shequ.manager.dao.interfaces.IHomeDao;
import com.seldelin.shequ.manager.dao.model.HomeDao;
import com.seldelin.shequ.model.FeedBack;

import java.util.List;

public class HomeControler implements IHomeControler {
	
	/**
	 * Lazy holder: the JVM builds the controller when getInstance first touches this class, once
	 * per class loader.
	 */
	private static class HomeControlerHolder{
		private static HomeControler controler = new HomeControler();
	}
	
	/**
	 * The DAO is created once here and shared by all requests made through the instance.
	 */
	private HomeControler(){
		homeDao = new HomeDao();
	}
	
	public static HomeControler getInstance(){
		return HomeControlerHolder.controler;
	}
	
	private IHomeDao homeDao;
	
	@Override
	public void getHomeData(Context context,
			final BaseActivity.ResponseListener listener,
			Response.ErrorListener errorListener) {
		
		// Adapts the DAO callback to ResponseListener.onSuccess and passes the response through
		// unchanged.
		homeDao.getHomeData(context, new Response.Listener() {
			@Override
			public void onResponse(Object response) {
				listener.onSuccess(response);
			}
		}, errorListener);
	}

	@Override
	public void getAdvertisement(Context mContext,
			final BaseActivity.ResponseListener listener,
			Response.ErrorListener errorListener) {
		
		homeDao.getAdvertisement(mContext, new Response.Listener() {
			@Override
			public void onResponse(Object response) {
				listener.onSuccess(response);
			}
		}, errorListener);
	}

	@Override
	public void getListDiscounts(Context mContext,
			final BaseActivity.ResponseListener listener,
			Response.ErrorListener errorListener) {
		
		homeDao.getListDiscounts(mContext, new Response.Listener() {
			@Override
			public void onResponse(Object response) {
				listener.onSuccess(response);
			}
		}, errorListener);
	}

	@Override
	public void getListDiscountsMore(Context mContext,int classid,int page, int size,
			final BaseActivity.ResponseListener listener,
			Response.ErrorListener errorListener) {
		
		// classid, page and size are forwarded as given; paging rules, if any, are applied by the
		// DAO.
		homeDao.getListDiscountsMore(mContext,classid, page, size, new Response.Listener() {
			@Override
			public void onResponse(Object response) {
				listener.onSuccess(response);
			}
		}, errorListener);
	}

	@Override
	public void getDiscountDetail(Context mContext, int id,
			final BaseActivity.ResponseListener listener,
			Response.ErrorListener errorListener) {
		
		homeDao.getDiscountDetail(mContext, id , new Response.Listener() {
			@Override
			public void onResponse(Object response) {
				listener.onSuccess(response);
			}
		}, errorListener);
	}

	@Override
	public void userChooseOther(Context mContext,
			final BaseActivity.ResponseListener listener,
			Response.ErrorListener errorListener) {
		homeDao.userChooseOther(mContext, new Response.Listener() {
			
			@Override
			public void onResponse(Object response) {
				listener.onSuccess(response);
			}
		}, errorListener);
	}

	@Override
	public void getFeedbackList(Context mContext, int page, int pagesize,
			final BaseActivity.ResponseListener listener, Response.ErrorListener errorListener) {
		
		// The DAO result is typed as a List of FeedBack, but the caller still receives it through
		// the untyped onSuccess and must cast it.
		homeDao.getFeedbackList(mContext, page, pagesize, new Response.Listener<List<FeedBack>>() {

			@Override
			public void onResponse(List<FeedBack> response) {
				listener.onSuccess(response);
			}
		}, errorListener);
	}

}
