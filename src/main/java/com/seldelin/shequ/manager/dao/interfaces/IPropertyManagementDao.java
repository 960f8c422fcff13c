/*
 * Declares property-service requests for repairs, tools, notices, comments and activities. Each
 * takes an Android Context and int ids such as group and house ids, returns void, and delivers
 * results only through the raw success and error listeners. Paging order differs between methods:
 * some take page then pageSize, others pagesize then page.
 */
package com.seldelin.shequ.manager.dao.interfaces;

import android.content.Context;

import com.android.myVolley.Response;

public interface IPropertyManagementDao {
    /**
     * Several ints sit side by side (userid, pairtype, groupid, houseid), so a misordered argument
     * compiles; content is the only String.
     */
    void applyRepair(Context context, int userid, int pairtype, String content, int groupid, int houseid, Response.Listener listener, Response.ErrorListener errorListener);

    void serviceHome(Context context, String telephone, Response.Listener listener, Response.ErrorListener errorListener);

    void repairItem(Context context, int groupid, Response.Listener listener, Response.ErrorListener errorListener);

    /**
     * Has the same signature as getHouseToolComment, so the two can be swapped without a compile
     * error.
     */
    void getHouseServiceComment(Context context, int groupid, int page, int pageSize, Response.Listener listener, Response.ErrorListener errorListener);

    /**
     * Filters notices by group and type, paged by page size and page number.
     */
    void getHouseNoticActionList(Context context, int groupid, int pagesize, int page, int type, Response.Listener listener, Response.ErrorListener errorListener);

    void getHouseNoticDetail(Context context, int id, Response.Listener listener, Response.ErrorListener errorListener);

    void getHouseToolComment(Context context, int groupid, int page, int pageSize, Response.Listener listener, Response.ErrorListener errorListener);

    /**
     * Same as getHouseToolComment, but also filtered by type.
     */
    void getHouseToolServiceComment(Context context, int groupid, int type, int page, int pageSize, Response.Listener listener, Response.ErrorListener errorListener);

    /**
     * Takes pagesize before page, like getHouseNoticActionList and unlike the comment lists;
     * swapping them still compiles.
     */
    void toolItem(Context context, int groupid, int pagesize, int page, Response.Listener listener, Response.ErrorListener errorListener);

    /**
     * Mirrors applyRepair's shape: two ints, then a String remark, then group and house ids.
     */
    void applyTool(Context context, int tool, int user, String remark, int groupid, int houseid, Response.Listener listener, Response.ErrorListener errorListener);

    void getHouseActivitiesDetail(Context context, int id, Response.Listener listener, Response.ErrorListener errorListener);
}
