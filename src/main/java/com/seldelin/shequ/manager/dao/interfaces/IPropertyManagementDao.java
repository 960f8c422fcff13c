package com.seldelin.shequ.manager.dao.interfaces;

import android.content.Context;

import com.android.myVolley.Response;

/**
 * Asynchronous calls for repairs, tool borrowing, notices, comments and activities in property
 * management.
 */
public interface IPropertyManagementDao {
    /**
     * Takes the same parameter list as applyTool.
     */
    void applyRepair(Context context, int itemId, int type, String msg, int sourceType, int memberId, Response.Listener listener, Response.ErrorListener errorListener);

    void serviceHome(Context context, String cityCode, Response.Listener listener, Response.ErrorListener errorListener);

    void repairItem(Context context, int itemId, Response.Listener listener, Response.ErrorListener errorListener);

    void getHouseServiceComment(Context context, int houseServerId, int userBusinessId, int pageIndex, Response.Listener listener, Response.ErrorListener errorListener);

    /**
     * Filters notices by community, upper flag, notice type and life service id.
     */
    void getHouseNoticActionList(Context context, int commId, int isUpper, int noticeType, int lifeServiceId, Response.Listener listener, Response.ErrorListener errorListener);

    void getHouseNoticDetail(Context activityContext, int noticeId, Response.Listener listener, Response.ErrorListener errorListener);

    void getHouseToolComment(Context context, int houseServerId, int userBusinessId, int pageIndex, Response.Listener listener, Response.ErrorListener errorListener);

    /**
     * Same as getHouseToolComment, but also filtered by order id.
     */
    void getHouseToolServiceComment(Context context, int houseServerId, int userBusinessId, int orderId, int pageIndex, Response.Listener listener, Response.ErrorListener errorListener);

    void toolItem(Context context, int bussinessID, int pageIndex, int pageSize, Response.Listener listener, Response.ErrorListener errorListener);

    void applyTool(Context context, int itemId, int type, String msg, int sourceType, int memberId, Response.Listener listener, Response.ErrorListener errorListener);

    void getHouseActivitiesDetail(Context context, int activitiesId, Response.Listener listener, Response.ErrorListener errorListener);
}
