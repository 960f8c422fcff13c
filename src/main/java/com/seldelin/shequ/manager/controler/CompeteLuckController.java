/*
 * Relays four lottery-style queries (swing people, swing result, my swing count and paged swing
 * records) to a CompeteLuckDao. Each success is handed to the caller's ResponseListener, while
 * errors go straight from the DAO to the caller's errorListener. The lazily created instance
 * reached through getInstance owns the one DAO.
 */
package com.seldelin.shequ.manager.controler;

import android.content.Context;

import com.android.myVolley.Response;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.manager.controler.interfaces.ICompeteLuckController;
import com.seldelin.shequ.manager.dao.interfaces.ICompeteLuckDao;
import com.seldelin.shequ.manager.dao.model.CompeteLuckDao;

public class CompeteLuckController implements ICompeteLuckController {

	/**
	 * The holder class is initialised on the first getInstance call, so the controller and its DAO
	 * are created once and only when first needed.
	 */
	private static class CompeteLuckControllerHolder {
		private static CompeteLuckController cc = new CompeteLuckController();
	}

	/**
	 * Created in the constructor and never replaced, so all four queries use the same DAO.
	 */
	private ICompeteLuckDao mCompeteLuckDao;

	private CompeteLuckController() {
		mCompeteLuckDao = new CompeteLuckDao();
	}
	
	public static CompeteLuckController getInstance() {
		return CompeteLuckControllerHolder.cc;
	}
	
	@Override
	public void getSwingPeople(Context context,
			final BaseActivity.ResponseListener responseListener,
			Response.ErrorListener errorListener) {
		// Each method follows this shape: wrap the ResponseListener in a Response.Listener that
		// calls onSuccess with the raw response, and pass errorListener through.
		mCompeteLuckDao.getSwingPeople(context, new Response.Listener() {

			@Override
			public void onResponse(Object response) {
				responseListener.onSuccess(response);
			}
		}, errorListener);
	}

	@Override
	public void getSwingResult(Context context,
			final BaseActivity.ResponseListener responseListener,
			Response.ErrorListener errorListener) {
		mCompeteLuckDao.getSwingResult(context, new Response.Listener() {

			@Override
			public void onResponse(Object response) {
				responseListener.onSuccess(response);
			}
		}, errorListener);
	}

	@Override
	public void getMySwingCount(Context context,
			final BaseActivity.ResponseListener responseListener,
			Response.ErrorListener errorListener) {
		mCompeteLuckDao.getMySwingCount(context, new Response.Listener() {

			@Override
			public void onResponse(Object response) {
				responseListener.onSuccess(response);
			}
		}, errorListener);
	}

	@Override
	public void getMySwingRecord(Context context, int pageNum, int pageSize,
			final BaseActivity.ResponseListener responseListener,
			Response.ErrorListener errorListener) {
		// pageNum and pageSize reach the DAO unchanged; no range check is made here.
		mCompeteLuckDao.getMySwingRecord(context, pageNum, pageSize, new Response.Listener() {

			@Override
			public void onResponse(Object response) {
				responseListener.onSuccess(response);
			}
		}, errorListener);
	}

}
