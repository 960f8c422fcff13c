/*
 * Connects property-management screens to the property DAO through one shared instance; most
 * methods forward their arguments and pass the DAO response straight to the caller's listener.
 * serviceHome differs: it starts from the houses on the current user's cards, copies content from
 * the server's matching houses and replies with that list. getManager, appraise and
 * getReplyMessage send no request; they check their arguments and return an AsyncResultBean
 * synchronously.
 */
package com.seldelin.shequ.manager.controler;

import android.content.Context;
import android.text.TextUtils;

import com.android.myVolley.Response;
import com.android.myVolley.Response.ErrorListener;
import com.seldelin.shequ.activity.BaseActivity.ResponseListener;
import com.seldelin.shequ.common.utils.AsyncResultBean;
import com.seldelin.shequ.manager.HexinFactory;
import com.seldelin.shequ.manager.controler.interfaces.IPropertyManagementControler;
import com.seldelin.shequ.manager.dao.interfaces.IPropertyManagementDao;
import com.seldelin.shequ.manager.dao.model.PropertyManagementDao;
import com.seldelin.shequ.model.HeXinCard;
import com.seldelin.shequ.model.House;
import com.seldelin.shequ.model.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PropertyManagementControler implements IPropertyManagementControler {

	private IPropertyManagementDao propertymanagementDao;
	
	private PropertyManagementControler(){
		propertymanagementDao=new PropertyManagementDao();
	}
	
	/**
	 * The JVM initialises the holder on the first getInstance call, so the single instance is
	 * created lazily and only once.
	 */
	private static class PropertyManagementHolder{
		private static PropertyManagementControler pm=new PropertyManagementControler();
	}
	
	public static PropertyManagementControler getInstance(){
		return PropertyManagementHolder.pm;
	}
	
	@Override
	public AsyncResultBean getManager(Integer tenement_id) {
		AsyncResultBean resultBean=new AsyncResultBean();
		// A null id marks the returned bean failed with code 10006; any other id returns the bean
		// without setting a result.
		if(tenement_id==null){
			//传入错误
			resultBean.setResultFail(10006);
		}else{
			Map<String,Object> map=new HashMap<String,Object>();
			map.put("tenement_id", tenement_id);
		}
		return resultBean;
	}

	@Override
	public void serviceHome(Context context, String telephone,
			final ResponseListener listener, ErrorListener errorListener) {
		propertymanagementDao.serviceHome(context, telephone, new Response.Listener<List<House>>(){

			@Override
			public void onResponse(List<House> response) {
				
				// The current user comes from the account controller, whose getUser reads the
				// account service; the merge is built on the user's cards, not on the response.
				User user = HexinFactory.getMyAccountControler().getUser();
				List<House> houses = new ArrayList<House>();
				
				//从user里面取到小区信息
				for(HeXinCard card:user.getCards()){
					// Cards without a house are skipped, and a house that appears on two cards is
					// added twice.
					if(card.getHouse()!=null)
						houses.add(card.getHouse());
				}
				
				//把数据放到一起
				for(House house:houses){
					// Only the first response house with the same group id supplies content. For
					// example, card houses with group ids 5 and 7 and a response holding only
					// group 7: house 7 takes that content, house 5 keeps its own, and response
					// entries matching no card are dropped.
					for(House h:response){
						if(house.getGroupid() == h.getGroupid()){
							house.setContent(h.getContent());
							break;
						}
					}
				}
				//返回数据
				listener.onSuccess(houses);
			}
			
		}, errorListener);
	}

	@Override
	public void toolItem(Context context, int groupid, int pagesize, int page,
			final ResponseListener listener, ErrorListener errorListener) {
		// The DAO takes page size before page here, the reverse of the comment lookups below, so
		// keep this order when editing callers.
		propertymanagementDao.toolItem(context, groupid, pagesize, page, new Response.Listener(){

			@Override
			public void onResponse(Object response) {
				listener.onSuccess(response);
			}
			
		}, errorListener);
	}

	@Override
	public void applyTool(Context context, int tool, int user,
			String remark, int groupid, int houseid,
			final ResponseListener listener, ErrorListener errorListener) {
		// The user id is forwarded as the caller passes it, not read from the held account.
		propertymanagementDao.applyTool(context, tool, user, remark, groupid, houseid, new Response.Listener(){

			@Override
			public void onResponse(Object response) {
				listener.onSuccess(response);
			}
			
		}, errorListener);
	}

	@Override
	public void repairItem(Context context, int groupid,
			final ResponseListener listener, ErrorListener errorListener) {
		propertymanagementDao.repairItem(context,groupid, new Response.Listener(){

			@Override
			public void onResponse(Object response) {
				listener.onSuccess(response);
			}
			
		}, errorListener);
	}

	@Override
	public void applyRepair(Context context, int userid, int pairtype,
			String content,int groupid, int houseid,final ResponseListener listener,
			ErrorListener errorListener) {
		propertymanagementDao.applyRepair(context, userid, pairtype, content, groupid, houseid,new Response.Listener(){

			@Override
			public void onResponse(Object response) {
				listener.onSuccess(response);
			}
			
		}, errorListener);
	}

	@Override
	public void getNoticeDetail(Context context, int id,
			final ResponseListener listener, ErrorListener errorListener) {
		// Forwards to the DAO's getHouseNoticDetail; this lookup and the activity detail take only
		// an id, with no group.
		propertymanagementDao.getHouseNoticDetail(context, id, new Response.Listener(){

			@Override
			public void onResponse(Object response) {
				listener.onSuccess(response);
			}
			
		}, errorListener);
	}

	@Override
	public void getNoticeAction(Context context, int groupid, int pagesize,
			int page, int type, final ResponseListener listener, ErrorListener errorListener) {
		propertymanagementDao.getHouseNoticActionList(context, groupid, pagesize, page, type, new Response.Listener(){

			@Override
			public void onResponse(Object response) {
				listener.onSuccess(response);
			}
			
		}, errorListener);
	}

	@Override
	public AsyncResultBean appraise(Integer id, Integer grade, String comment) {
		AsyncResultBean resultBean=new AsyncResultBean();
		// isEmpty rejects both a null and a zero-length comment; a null id or grade also yields
		// fail code 10006.
		if(id==null||grade==null||TextUtils.isEmpty(comment)){
			//传入错误
			resultBean.setResultFail(10006);
		}else{
			// The user id is read from the held person account at call time.
			int uid=HexinFactory.getMyAccountControler().getUser().getUserid();
			Map<String,Object> map=new HashMap<String,Object>();
			map.put("uid", uid);
			map.put("tenement_serv_id", id);
			map.put("comment", comment);
			map.put("grade", grade);
		}
		return resultBean;
	}

	@Override
	public AsyncResultBean getReplyMessage(Integer tenement_id, Integer id, Integer offset,
			Integer size) {
		AsyncResultBean resultBean=new AsyncResultBean();
		// All four values must be non-null; offset and size are not range-checked.
		if(tenement_id==null||id==null||offset==null||size==null){
			//传入错误
			resultBean.setResultFail(10006);
		}else{
			Map<String,Object> params=new HashMap<String,Object>();
			params.put("tenement_id",tenement_id);
			params.put("id",id);
			params.put("offset",offset);
			params.put("size",size);
		}
		return resultBean;
	}

	@Override
	public void getHouseToolComment(Context context, int groupid, int page,
			int pageSize, final ResponseListener listener,
			ErrorListener errorListener) {
		// Page comes before page size for this call and the next two DAO calls.
		propertymanagementDao.getHouseToolComment(context, groupid, page, pageSize, new Response.Listener(){

			@Override
			public void onResponse(Object response) {
				listener.onSuccess(response);
			}
			
		} , errorListener);
	}

	@Override
	public void getHouseServiceComment(Context context, int groupid, int page,
			int pageSize, final ResponseListener listener,
			ErrorListener errorListener) {
		propertymanagementDao.getHouseServiceComment(context, groupid, page, pageSize, new Response.Listener(){

			@Override
			public void onResponse(Object response) {
				listener.onSuccess(response);
			}
			
		} , errorListener);
	}

	@Override
	public void getHouseToolServiceComment(Context context, int groupid,
			int type, int page, int pageSize, final ResponseListener listener, ErrorListener errorListener) {
		// The type value sits between group id and page and is passed through unchanged to the
		// DAO.
		propertymanagementDao.getHouseToolServiceComment(context, groupid, type, page, pageSize, new Response.Listener(){

			@Override
			public void onResponse(Object response) {
				listener.onSuccess(response);
			}
			
		}, errorListener);
	}

	@Override
	public void getActivitiesDetail(Context context, int id,
			final ResponseListener listener, ErrorListener errorListener) {
		// Forwards to the DAO's getHouseActivitiesDetail and hands its response to the listener
		// unchanged.
		propertymanagementDao.getHouseActivitiesDetail(context, id, new Response.Listener(){

			@Override
			public void onResponse(Object response) {
				listener.onSuccess(response);
			}
			
		}, errorListener);
		
	}
}
