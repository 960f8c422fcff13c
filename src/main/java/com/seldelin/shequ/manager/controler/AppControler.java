/*
 * Singleton that hands crash-log uploads to its DAO and adapts the DAO's Volley-style success
 * callback to the activity-level ResponseListener.
 */
package com.seldelin.shequ.manager.controler;

import android.content.Context;

import com.android.myVolley.Response;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.manager.controler.interfaces.IAppControler;
import com.seldelin.shequ.manager.dao.interfaces.IAppDao;
import com.seldelin.shequ.manager.dao.model.AppDao;

public class AppControler implements IAppControler {
	private IAppDao appDao = new AppDao();

	private AppControler(){
		
	}
	
	/**
	 * The holder class is initialised on the first getInstance call, so the instance is created
	 * lazily, exactly once, with the JVM guarding concurrent first calls.
	 */
	private static class AppControlerHolder{
		private static AppControler appControler = new AppControler();
	}
	
	public static AppControler getInstance(){
		return AppControlerHolder.appControler;
	}

	@Override
    public void sendCrashLog(Context context, final BaseActivity.ResponseListener listener, Response.ErrorListener errorListener) {
	    // Only the success path is wrapped; errorListener goes to the DAO unchanged.
	    appDao.sendCrashLog(context, new Response.Listener() {
            @Override
            public void onResponse(Object o) {
                listener.onSuccess(o);
            }
        }, errorListener);
    }

}
