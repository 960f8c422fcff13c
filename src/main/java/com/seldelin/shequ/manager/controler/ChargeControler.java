/*
 * Forwards charging, card, spending-record, give and recommendation requests to a ChargeDao, and
 * hands each DAO result to the caller's ResponseListener through onSuccess. The caller's
 * errorListener is passed to the DAO untouched, so failures never go through this class. Most
 * methods only wrap the callback. bindCard and setMianCard first store the returned account as
 * online in the account controller. getExpendList regroups the records into a map, and the two
 * recommendation queries pick one of two DAO calls by type. One shared instance is reached through
 * getInstance and holds the single DAO.
 */
package com.seldelin.shequ.manager.controler;

import android.content.Context;

import com.android.myVolley.Response;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.manager.HexinFactory;
import com.seldelin.shequ.manager.controler.interfaces.IChargeControler;
import com.seldelin.shequ.manager.dao.interfaces.IChargeDao;
import com.seldelin.shequ.manager.dao.model.ChargeDao;
import com.seldelin.shequ.model.Expend;
import com.seldelin.shequ.model.User;
import com.seldelin.shequ.model.UserBusiness;
import com.seldelin.shequ.model.UserFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChargeControler implements IChargeControler {

	/**
	 * Holder idiom: the JVM initialises this nested class only when getInstance first reads it, so
	 * the instance is created lazily and, through class-initialisation rules, exactly once even if
	 * threads race.
	 */
	private static class ChargeControlerHolder{
		private static ChargeControler cc = new ChargeControler();
	}
	
	/**
	 * Private, so code outside the class can obtain the controller only through getInstance; the
	 * DAO built here is then shared by every request made through it.
	 */
	private ChargeControler(){
		chargeDao = new ChargeDao();
	}
	
	public static ChargeControler getInstance(){
		return ChargeControlerHolder.cc;
	}
	
	private IChargeDao chargeDao;
	
	@Override
	public void getOrder(Context mContext, int money, String card_number,
			final BaseActivity.ResponseListener listener, Response.ErrorListener errorListener) {
		// The anonymous listener adapts the DAO's Response.Listener callback to the activity-level
		// ResponseListener and passes the response on unchanged.
		chargeDao.getOrder(mContext , money, card_number, new Response.Listener() {
			@Override
			public void onResponse(Object response) {
				listener.onSuccess(response);
			}
		} , errorListener);
	}

	@Override
	public void cardToCard(Context mContext,String paycard, String password, String he_card, float amt,
			final BaseActivity.ResponseListener listener, Response.ErrorListener errorListener) {
		chargeDao.cardToCard(mContext ,paycard, password, he_card ,amt ,  new Response.Listener() {
			@Override
			public void onResponse(Object response) {
				listener.onSuccess(response);
			}
		}, errorListener);
	}

	@Override
	public void changePayPassword(Context mContext, String cardid,
			String oldpassword, String newpassword, String vercode,
			final BaseActivity.ResponseListener listener, Response.ErrorListener errorListener) {
		
		chargeDao.changePayCardPassword(mContext , cardid, oldpassword, newpassword, vercode, new Response.Listener() {
			
			@Override
			public void onResponse(Object response) {
				listener.onSuccess(response);
			}
		}, errorListener);
	}

	@Override
	public void bindCard(Context mContext, String card, String password,
			final BaseActivity.ResponseListener listener, Response.ErrorListener errorListener) {
		
		chargeDao.bindCard(mContext, card, password, new Response.Listener<UserFactory>() {

			@Override
			public void onResponse(UserFactory userFactory) {
				// Account type 1 is stored as a personal user and type 3 as a business user, each
				// marked online first; any other type changes no stored account but still reaches
				// listener.onSuccess.
				switch (userFactory.getAccountType()) {
				case 1: //个人用户
					User user = userFactory.getUser();
					user.setOnline(true);
					HexinFactory.getMyAccountControler().setUser(user);
					break;
				case 3: //商家用户
					UserBusiness userBusiness = userFactory.getUserBusiness();
					userBusiness.setOnline(true);
					HexinFactory.getMyAccountControler().setUserBusiness(userBusiness);
					break;
				default:
					break;
				}
				listener.onSuccess(userFactory);
			}
		}, errorListener);
	}

	@Override
	public void setMianCard(Context mContext, String number,
			String password,final BaseActivity.ResponseListener listener, Response.ErrorListener errorListener) {
		
		// Same handling as bindCard: the account in the response replaces the stored one before
		// the caller is notified.
		chargeDao.setMianCard(mContext, number, password, new Response.Listener<UserFactory>() {

			@Override
			public void onResponse(UserFactory userFactory) {
				switch (userFactory.getAccountType()) {
				case 1: //个人用户
					User user = userFactory.getUser();
					user.setOnline(true);
					HexinFactory.getMyAccountControler().setUser(user);
					break;
				case 3: //商家用户
					UserBusiness userBusiness = userFactory.getUserBusiness();
					userBusiness.setOnline(true);
					HexinFactory.getMyAccountControler().setUserBusiness(userBusiness);
					break;
				default:
					break;
				}
				listener.onSuccess(userFactory);
			}
		}, errorListener);
	}

	@Override
	public void getExpendList(Context mContext,
			final BaseActivity.ResponseListener listener, Response.ErrorListener errorListener) {
		chargeDao.getExpendList(mContext, new Response.Listener<List<Expend>>() {
			@Override
			public void onResponse(List<Expend> response) {
				/**
				 * 新建map存储  all,charge,deduct对应相应的返回数据
				 */
				Map<String,List<Expend>> expendMap = new HashMap<String,List<Expend>>();
				List<Expend> deductList = new ArrayList<Expend>(); //扣款
				List<Expend> rechargeList = new ArrayList<Expend>(); //充值
				// Only dtype 2 counts as a recharge; every other value, including unexpected ones,
				// lands in the deduction list, so the two lists together hold every record exactly
				// once. Example: dtypes 2, 1, 2, 3 give two charge items and two deduct items.
				for (Expend expend : response) {
					if(expend.getDtype()==2)
						rechargeList.add(expend);
					else
						deductList.add(expend);
				}
				// "all" is the DAO's own list object, so the three entries share the same Expend
				// instances.
				expendMap.put("all", response);
				expendMap.put("charge", rechargeList);
				expendMap.put("deduct", deductList);
				// The listener receives the whole map, keyed "all", "charge" and "deduct", instead
				// of the raw list.
				listener.onSuccess(expendMap);
			}
		}, errorListener);
	}

	@Override
	public void getGive(Context mContext, String lastOpenTime,
			final BaseActivity.ResponseListener listener,
			Response.ErrorListener errorListener) {
		
		chargeDao.getGive(mContext, lastOpenTime, new Response.Listener() {
			@Override
			public void onResponse(Object response) {
				listener.onSuccess(response);
			}
		}, errorListener);
	}

	@Override
	public void getGiveStores(Context mContext, int page, int pagesize,
			final BaseActivity.ResponseListener listener,
			Response.ErrorListener errorListener) {
		
		chargeDao.getGiveStores(mContext, page, pagesize, new Response.Listener() {
			
			@Override
			public void onResponse(Object response) {
				listener.onSuccess(response);
			}
		}, errorListener);
	}

	@Override
	public void getCard(Context mContext, String name, String cardNum,
			String address, String phone,final BaseActivity.ResponseListener listener,Response.ErrorListener errorListener) {
		
		chargeDao.getCard(mContext, name, cardNum, address, phone, new Response.Listener() {
			
			@Override
			public void onResponse(Object response) {
				listener.onSuccess(response);
			}
		}, errorListener);
	}

	@Override
	public void recommend(Context mContext, String recomPhone,
			final BaseActivity.ResponseListener listener,
			Response.ErrorListener errorListener) {
		chargeDao.recommend(mContext, recomPhone, new Response.Listener() {
			@Override
			public void onResponse(Object response) {
				listener.onSuccess(response);
			}
		}, errorListener);
	}

	@Override
	public void getRecommendCount(Context context,int type,
			final BaseActivity.ResponseListener listener,
			Response.ErrorListener errorListener) {
		// Type 1 asks the DAO for the red count and type 2 for the recommend count; any other type
		// sends no request, and neither listener is called.
		switch (type) {
		case 1:
			chargeDao.getRedCount(context, new Response.Listener() {
				
				@Override
				public void onResponse(Object response) {
					listener.onSuccess(response);
					
				}
			}, errorListener);
			break;
		case 2:
			chargeDao.getRecommendCount(context, new Response.Listener() {
				
				@Override
				public void onResponse(Object response) {
					listener.onSuccess(response);
					
				}
			}, errorListener);
			break;

		default:
			break;
		}
		
	}

	@Override
	public void getRecommendRecord(Context context,int type, int pageNumber, int pageSize,
			final BaseActivity.ResponseListener listener,
			Response.ErrorListener errorListener) {
		// Same type dispatch as getRecommendCount: 1 reads red records and 2 reads recommend
		// records, with the paging arguments passed on unchanged; other types do nothing.
		switch (type) {
		case 1:
			chargeDao.getRedRecord(context, pageNumber, pageSize, new Response.Listener() {
				
				@Override
				public void onResponse(Object response) {
					listener.onSuccess(response);
					
				}
			}, errorListener);
			break;
		case 2:
			chargeDao.getRecommendRecord(context, pageNumber, pageSize, new Response.Listener() {
				
				@Override
				public void onResponse(Object response) {
					listener.onSuccess(response);
					
				}
			}, errorListener);
			break;

		default:
			break;
		}
		
	}

	@Override
	public void getRecommendMoney(Context context,
			final BaseActivity.ResponseListener listener,
			Response.ErrorListener errorListener) {
		chargeDao.getRecommendMoney(context, new Response.Listener() {
			
			@Override
			public void onResponse(Object response) {
				listener.onSuccess(response);
				
			}
		}, errorListener);
	}

}
