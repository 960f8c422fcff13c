/*
 * Sends the crash log that CrashHandler keeps, together with the app version name, to the server
 * in one request.
 */
package com.seldelin.shequ.manager.dao.model;

import android.content.Context;

import com.android.myVolley.Response;
import com.seldelin.shequ.common.utils.CommonUtils;
import com.seldelin.shequ.common.utils.http.JsonUtils;
import com.seldelin.shequ.common.utils.http.VolleyUtils;
import com.seldelin.shequ.crash.CrashHandler;
import com.seldelin.shequ.manager.dao.interfaces.IAppDao;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts the kept crash log with the app version to the crash endpoint.
 */
public class AppDao implements IAppDao {
    @Override
    public void sendCrashLog(Context context, Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("version", CommonUtils.getAppVersionName(context));
        // readCrashLog gives "" when there is no log file or it cannot be read, and that empty log
        // is still sent.
        map.put("log", CrashHandler.readCrashLog(context));
        String param = JsonUtils.paramToJson(map, "app/crashLog");
        // The listener and errorListener go to VolleyUtils unchanged, so the caller handles both
        // outcomes.
        VolleyUtils.getInstance().addRequestGetSuccess(context,
                "https://app.community-service.example:8443/index.php/app/app/crashLog",
                listener, errorListener, param);
    }
}
