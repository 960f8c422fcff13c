/*
 * Checks an access token with a remote service. It packs the token, the current user's id and the
 * API name into a map, turns the map into a signed body, and posts it to a fixed check endpoint.
 * Results go to the caller's listeners.
 */
package com.seldelin.shequ.api.js.auth;

import android.content.Context;

import com.android.myVolley.Response;
import com.seldelin.shequ.api.js.codec.ApiRequestCodec;
import com.seldelin.shequ.common.utils.http.RequestManager;
import com.seldelin.shequ.controller.AccountControllerImpl;

import java.util.HashMap;
import java.util.Map;

public class TokenChecker {
	private static TokenChecker instance;

	/**
	 * Creates the shared instance on first call and reuses it afterwards.
	 */
	public static TokenChecker getInstance() {
		if(instance == null) {
			instance = new TokenChecker();
		}
		return instance;
	}

	public void checkToken(Context context, String token, String apiName,  Response.Listener successListener, Response.ErrorListener errorListener) {
		Map<String, Object> results = new HashMap<String, Object>();
		results.put("token", token);
		// The current user is dereferenced here, so a user must be set first.
		results.put("userId", AccountControllerImpl.getInstance().getCurrentUser().getUserid());
		results.put("apiName", apiName);
		// The token and API name are also passed separately for signing.
		String body = ApiRequestCodec.buildSignedBody(results, apiName, token);
		RequestManager.getInstance().addDefaultRequest(context, "https://open.payservice.example:8501/access/checktoken", successListener, errorListener, body);
	}

}
