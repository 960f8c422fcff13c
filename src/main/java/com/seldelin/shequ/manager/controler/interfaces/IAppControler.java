/*
 * Declares one void call whose outcome reaches the caller through a success listener or an error
 * listener.
 */
package com.seldelin.shequ.manager.controler.interfaces;

import android.content.Context;

import com.android.myVolley.Response;
import com.seldelin.shequ.activity.BaseActivity;

public interface IAppControler {

	void sendCrashLog(Context context, BaseActivity.ResponseListener listener,
			Response.ErrorListener errorListener);

}
