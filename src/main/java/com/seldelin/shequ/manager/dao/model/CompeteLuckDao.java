/*
 * Sends the shake-to-win (摇一摇) requests. Each method fills a HashMap with its arguments, passes it
 * to JsonUtils.paramToJson along with the endpoint path, and queues the resulting string through
 * the shared VolleyUtils instance. The same call also carries the full URL, the model class the
 * reply is read into, and the caller's listeners. Nothing is kept between calls, so they can run
 * in any order. The methods return nothing, and outcomes go to the listener or errorListener the
 * caller supplied.
 */
package com.seldelin.shequ.manager.dao.model;

import android.content.Context;

import com.android.myVolley.Response.ErrorListener;
import com.android.myVolley.Response.Listener;
import com.seldelin.shequ.common.utils.http.JsonUtils;
import com.seldelin.shequ.common.utils.http.VolleyUtils;
import com.seldelin.shequ.manager.dao.interfaces.ICompeteLuckDao;
import com.seldelin.shequ.model.SwingRecrod;
import com.seldelin.shequ.model.SwingResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 摇一摇获取接口的Model层
 */

public class CompeteLuckDao implements ICompeteLuckDao {
	/**
	 * 获取摇一摇的手机号码
	 * */
	@Override
	public void getSwingPeople(Context context,Listener listener,ErrorListener errorListener) {
		// No fields are put into the map, so paramToJson receives an empty map plus the path tag.
		Map<String,Object> param = new HashMap<String,Object>();
		String params = JsonUtils.paramToJson(param, "redrewardphy/singlesaydrawmr");
		// The path handed to paramToJson repeats the URL's tail after /app/. Editing one without
		// the other makes the two disagree.
		VolleyUtils.getInstance().addRequestGetBean(context,"http://app.service.example:80/app/redrewardphy/singlesaydrawmr", SwingResult.class, listener, errorListener, params);
	};
	
	/**
	 * 获取摇一摇最终的中奖结果
	 * */
	@Override
	public void getSwingResult(Context context,Listener listener,ErrorListener errorListener) {
		Map<String,Object> param = new HashMap<String,Object>();
		String params = JsonUtils.paramToJson(param, "redrewardphy/luckyer");
		// The reply is read into SwingResult, the same class getSwingPeople and getMySwingCount
		// use.
		VolleyUtils.getInstance().addRequestGetBean(context,"http://app.service.example:80/app/redrewardphy/luckyer", SwingResult.class, listener, errorListener, params);
	};
	
	/**
	 * 获取我的摇奖次数
	 * */
	@Override
	public void getMySwingCount(Context context,Listener listener,ErrorListener errorListener) {
		Map<String,Object> param = new HashMap<String,Object>();
		// This endpoint sits under redreward, not redrewardphy like the two calls above.
		String params = JsonUtils.paramToJson(param, "redreward/lotteryhiscount");
		VolleyUtils.getInstance().addRequestGetBean(context,"http://app.service.example:80/app/redreward/lotteryhiscount", SwingResult.class, listener, errorListener, params);
	};
	/**
	 * 获取我的摇一摇记录
	 * @param page
	 * @param pagesize
	 * @param listener
	 * @param errorListener
	 */
	@Override
	public void getMySwingRecord(Context context,int page,int pagesize,Listener listener,ErrorListener errorListener){
		Map<String, Object> param = new HashMap<String,Object>();
		// With page=1 and pagesize=20 the map holds {page=1, pagesize=20}. Both ints are autoboxed
		// to Integer because the map is Object-valued.
		param.put("page", page);
		param.put("pagesize", pagesize);
		String params = JsonUtils.paramToJson(param, "redreward/detailinfo");
		// This uses addRequestGetList with SwingRecrod.class, whereas the three calls above use
		// addRequestGetBean with SwingResult.class.
		VolleyUtils.getInstance().addRequestGetList(context, "http://app.service.example:80/app/redreward/detailinfo", SwingRecrod.class, listener, errorListener, params);
	}
}
