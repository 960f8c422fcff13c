/*
 * Issues the property-management requests: houses for a telephone number, tool leasing, repair
 * projects and requests, community notices, and review lists. Each method copies its arguments
 * into a HashMap, serialises it with JsonUtils.paramToJson tagged by the endpoint path, and queues
 * it on the VolleyUtils singleton. Requests that create something (applyTool, applyRepair) use
 * addRequestGetSuccess without a model class. The lookups name HouseService, HouseNotic, House or
 * Comment as the reply type. The class holds no fields, so calls are independent, and replies
 * reach the supplied listener or errorListener.
 */
package com.seldelin.shequ.manager.dao.model;

import android.content.Context;

import com.android.myVolley.Response.ErrorListener;
import com.android.myVolley.Response.Listener;
import com.seldelin.shequ.common.utils.http.JsonUtils;
import com.seldelin.shequ.common.utils.http.VolleyUtils;
import com.seldelin.shequ.manager.dao.interfaces.IPropertyManagementDao;
import com.seldelin.shequ.model.Comment;
import com.seldelin.shequ.model.House;
import com.seldelin.shequ.model.HouseNotic;
import com.seldelin.shequ.model.HouseService;

import java.util.HashMap;
import java.util.Map;

public class PropertyManagementDao implements IPropertyManagementDao{


    /**
     * 得到物业管理首页房产信息
     */
    @Override
    public void serviceHome(Context context ,String telephone,Listener listener ,ErrorListener errorListener) {
       Map<String,Object> param = new HashMap<String,Object>();
        // telephone is the only field and is sent as a String.
        param.put("telephone",telephone);
        String params= JsonUtils.paramToJson(param,"user/propertyServiceMultiple");
        // The reply is read as a list of House.
        VolleyUtils.getInstance().addRequestGetList(context,"http://app.service.example:80/app/user/propertyServiceMultiple", House.class, listener, errorListener,params);

    }

    /**
     * Requests a page of leasable tools for a group. The reply is read as one HouseService bean
     * rather than a list.
     */
    @Override
    public void toolItem(Context context,int groupid, int pagesize, int page, Listener listener, ErrorListener errorListener) {
        Map<String, Object> param = new HashMap<String, Object>();
        // For example, groupid=5, pagesize=10, page=1 puts three boxed Integers in the map.
        param.put("groupid", groupid);
        param.put("pagesize", pagesize);
        param.put("page", page);
        String params = JsonUtils.paramToJson(param, "user/leaseToolList");
        VolleyUtils.getInstance().addRequestGetBean(context,"http://app.service.example:80/app/user/leaseToolList", HouseService.class, listener, errorListener, params);
    }

    /**
     * 物业管理 用户租借工具
     */
    @Override
    public void applyTool(Context context,int tool, int user, String remark, int groupid, int houseid, Listener listener, ErrorListener errorListener) {
        Map<String,Object> param = new HashMap<String,Object>();
        // tool and user are int ids, remark is a String, and groupid and houseid identify the
        // community and house.
        param.put("tool",tool);
        param.put("user",user);
        param.put("remark",remark);
        param.put("groupid", groupid);
        param.put("houseid", houseid);
        String params = JsonUtils.paramToJson(param,"user/leaseTool");
        // No model class is passed to the GetSuccess variant.
        VolleyUtils.getInstance().addRequestGetSuccess(context,"http://app.service.example:80/app/user/leaseTool",listener,errorListener,params);
    }

    /**
     * 物业管理 获取物业管理 维修项目
     */
    @Override
    public void repairItem(Context context,int groupid,Listener listener, ErrorListener errorListener) {
        Map<String,Object> param =new HashMap<String, Object>();
        param.put("groupid", groupid);
        String params = JsonUtils.paramToJson(param,"user/repairProject");
        // The reply is read into HouseService, the same class toolItem uses.
        VolleyUtils.getInstance().addRequestGetBean(context,"http://app.service.example:80/app/user/repairProject", HouseService.class, listener, errorListener, params);

    }

    /**
     * 物业管理 用户维修
     */
    @Override
    public void applyRepair(Context context,int userid, int pairtype, String content, int groupid, int houseid, Listener listener, ErrorListener errorListener) {
        Map<String,Object> param =new HashMap<String, Object>();
        // The repair type travels under the key pairtype.
        param.put("userid",userid);
        param.put("pairtype",pairtype);
        param.put("content",content);
        param.put("groupid",groupid);
        param.put("houseid",houseid);
        String params = JsonUtils.paramToJson(param,"user/useRepair");
        VolleyUtils.getInstance().addRequestGetSuccess(context,"http://app.service.example:80/app/user/useRepair",listener,errorListener,params);
    }


    /**
     * 物业管理 小区通知列表
     */
    @Override
    public void getHouseNoticActionList(Context context,int groupid, int pagesize, int page,int type, Listener listener, ErrorListener errorListener)  {
        Map<String,Object> param =new HashMap<String, Object>();
        param.put("groupid",groupid);
        param.put("pagesize",pagesize);
        param.put("page",page);
        // type is sent together with the paging fields, so one endpoint serves several notice
        // kinds.
        param.put("type",type);
        String params = JsonUtils.paramToJson(param,"community/newsList");
        // The reply is read as a HouseNotic list, while the detail calls read a single HouseNotic.
        VolleyUtils.getInstance().addRequestGetList(context,"http://app.service.example:80/app/community/newsList",HouseNotic.class, listener, errorListener, params);

    }

    /**
     * 物业管理 小区通知
     */
    @Override
    public void getHouseNoticDetail(Context context,int id, Listener listener, ErrorListener errorListener) {
        Map<String,Object> param = new HashMap<String, Object>();
        param.put("id",id);
        String params = JsonUtils.paramToJson(param,"community/newsDetails");
        // getHouseActivitiesDetail sends an identical request: same key, path, URL and HouseNotic
        // class.
        VolleyUtils.getInstance().addRequestGetBean(context,"http://app.service.example:80/app/community/newsDetails", HouseNotic.class, listener, errorListener, params);

    }
    /**
     * 物业管理 小区活动与公告
     */
    @Override
    public void getHouseActivitiesDetail(Context context,int id,Listener listener, ErrorListener errorListener) {
        Map<String,Object> param = new HashMap<String, Object>();
        param.put("id",id);
        String params = JsonUtils.paramToJson(param,"community/newsDetails");
        // This matches getHouseNoticDetail field for field. Only the method name differs.
        VolleyUtils.getInstance().addRequestGetBean(context,"http://app.service.example:80/app/community/newsDetails", HouseNotic.class, listener, errorListener, params);

    }

    /**
     * 物业管理 检查工具的评论
     */
    @Override
    public void getHouseToolComment(Context context,int groupid, int page, int pageSize, Listener listener, ErrorListener errorListener) {
        Map<String,Object> param = new HashMap<String, Object>();
        param.put("groupid",groupid);
        param.put("page",page);
        // The pageSize argument is sent under the lowercase key pagesize.
        param.put("pagesize",pageSize);
        String params = JsonUtils.paramToJson(param,"user/leaseReviews");
        // Tool reviews are read as one Comment bean, whereas getHouseToolServiceComment reads
        // Comment as a list.
        VolleyUtils.getInstance().addRequestGetBean(context,"http://app.service.example:80/app/user/leaseReviews",Comment.class,listener,errorListener,params);
    }

    /**
     * 物业管理 检查维修的评论
     */
    @Override
    public void getHouseServiceComment(Context context,int groupid, int page, int pageSize, Listener listener, ErrorListener errorListener) {
        Map<String,Object> param = new HashMap<String, Object>();
        param.put("groupid",groupid);
        param.put("page",page);
        param.put("pagesize",pageSize);
        String params = JsonUtils.paramToJson(param,"user/repairReviews");
        // Same layout as getHouseToolComment, pointed at user/repairReviews instead of
        // user/leaseReviews.
        VolleyUtils.getInstance().addRequestGetBean(context,"http://app.service.example:80/app/user/repairReviews",Comment.class,listener,errorListener,params);

    }

    /**
     * 物业管理 物业管理评论总列表
     */
    @Override
    public void getHouseToolServiceComment(Context context,int groupid, int type, int page, int pageSize, Listener listener, ErrorListener errorListener) {
        Map<String,Object> param =  new HashMap<String, Object>();
        param.put("groupid",groupid);
        param.put("page",page);
        param.put("pagesize",pageSize);
        // type is added last, though a HashMap does not keep insertion order, so the order of puts
        // has no effect on the map.
        param.put("type",type);
        String params = JsonUtils.paramToJson(param,"user/PropertyServiceCommentList");
        // Uses the list variant with Comment.class, unlike the two review calls above, which use
        // addRequestGetBean.
        VolleyUtils.getInstance().addRequestGetList(context,"http://app.service.example:80/app/user/PropertyServiceCommentList",Comment.class,listener,errorListener,params);

    }

}
