/*
 * Runs the household-payment features (property, electricity and gas payment, auto-debit switches,
 * bound cards, payment history and repair requests) by relaying calls to a HousePayDao and passing
 * results to the caller's ResponseListener. Some methods also update shared state. propertyDaikou
 * replaces the stored user, and gasList and userAddBindPay refresh in-memory lists of electric and
 * gas cards that gasCache and electricCache later return. payDetailInfo regroups payment records
 * by year before passing them on. notCardShowDialog is a local check that blocks house features
 * with a dialog when the current user has no houses.
 */
package com.seldelin.shequ.manager.controler;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import com.android.myVolley.Response;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.common.utils.CommonTool;
import com.seldelin.shequ.common.widght.CustomDialog;
import com.seldelin.shequ.manager.HexinFactory;
import com.seldelin.shequ.manager.controler.interfaces.IHousePayControler;
import com.seldelin.shequ.manager.dao.interfaces.IHousePayDao;
import com.seldelin.shequ.manager.dao.model.HousePayDao;
import com.seldelin.shequ.model.GasCard;
import com.seldelin.shequ.model.HousePayDetail;
import com.seldelin.shequ.model.ListHousePayDetail;
import com.seldelin.shequ.model.User;
import com.seldelin.shequ.model.UserFactory;

import java.util.Calendar;
import java.util.List;

public class HousePayControler implements IHousePayControler {
	private IHousePayDao houseDao;
	/**
	 * Kept in a field so the dialog's own click listener can reach and dismiss it; each dialog the
	 * check shows replaces the previous one here.
	 */
	private CustomDialog customDialog;

	/**
	 * Gas-card cache, null until a gasList or userAddBindPay call with a type other than 1
	 * succeeds.
	 */
	private List<GasCard> mGasCards;
	/**
	 * Electric-card cache, filled only by responses to calls made with type 1.
	 */
	private List<GasCard> mElectricCards;
	
	private static class HousePayControlerHolder {
		private static HousePayControler housePayControler = new HousePayControler();
	}

	private HousePayControler() {
		houseDao = new HousePayDao();
	}

	public static HousePayControler getInstance() {
		return HousePayControlerHolder.housePayControler;
	}
	
	/**
	 * Returns true when the current user has at least one house. A null or empty house list shows
	 * a one-button notice and returns false, so callers should stop when it is false.
	 */
	public boolean notCardShowDialog(Context context) {
		User user = HexinFactory.getMyAccountControler().getUser();
		
		if(user.getHouses() == null || user.getHouses().isEmpty()){
			customDialog = new CustomDialog(context, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					customDialog.dismiss();
				}
			});
			
			customDialog.setMessage(context.getResources().getString(R.string.not_house_info));
			customDialog.show();
			
			// Colours, padding and text style are changed after show(), and the cancel button and
			// title are hidden, leaving only the message and an OK button that dismisses the
			// dialog.
			customDialog.getOk().setTextColor(context.getResources().getColor(R.color.hexin_blue));
			customDialog.getOk().setPadding(0, 30, 0, 30);
			customDialog.getMsg().setPadding(0, 45, 0, 45);
			customDialog.getMsg().setGravity(1);
			customDialog.getMsg().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			customDialog.hideCancelButton();
			customDialog.hideTitleLayout();
			
			return false;
		}
		return true;
	}

	@Override
	public void propertyDetails(Context mContext, int houseid,
			final BaseActivity.ResponseListener listener,
			Response.ErrorListener errorListener) {
		houseDao.propertyDetails(mContext, houseid, new Response.Listener() {
			
			@Override
			public void onResponse(Object response) {
				listener.onSuccess(response);
			}
		}, errorListener);

	}

	@Override
	public void propertyDaikou(Context mContext, int houseid, String open,
			final BaseActivity.ResponseListener listener,
			Response.ErrorListener errorListener) {
		houseDao.propertyDaikou(mContext, houseid, open, new Response.Listener<UserFactory>() {
			
			@Override
			public void onResponse(UserFactory response) {
				// 保存并重新同步账户信息
				HexinFactory.getMyAccountControler().setUser(response.getUser());
				HexinFactory.getMyAccountControler().getUser().setOnline(true);
				listener.onSuccess(response);
			}
		}, errorListener);

	}

	@Override
	public void gasDaikou(Context mContext, String cardid, String type,
			String open, final BaseActivity.ResponseListener listener,
			Response.ErrorListener errorListener) {
		houseDao.gasDaikou(mContext, cardid, type, open, new Response.Listener() {
			
			@Override
			public void onResponse(Object response) {
				listener.onSuccess(response);
			}
		}, errorListener);
	}

	@Override
	public void propertyPay(Context mContext, int houseid, String cardNum,
			String password, final BaseActivity.ResponseListener listener,
			Response.ErrorListener errorListener) {
		houseDao.propertyPay(mContext, houseid, cardNum, password  ,  new Response.Listener() {
			
			@Override
			public void onResponse(Object response) {
				listener.onSuccess(response);
			}
		}, errorListener);
	}

	@Override
	public void electriPay(Context mContext, String card,
			String cardNum,	String password ,
			final BaseActivity.ResponseListener listener,
			Response.ErrorListener errorListener) {
		houseDao.electriPay(mContext, card, cardNum, password ,  new Response.Listener() {
			
			@Override
			public void onResponse(Object response) {
				listener.onSuccess(response);
			}
		}, errorListener);
	}

	@Override
	public void gasPay(Context mContext, String card,
			String cardNum, String password,
			final BaseActivity.ResponseListener listener,
			Response.ErrorListener errorListener) {
		houseDao.gasPay(mContext, card, cardNum, password,new Response.Listener() {
			
			@Override
			public void onResponse(Object response) {
				listener.onSuccess(response);
			}
		}, errorListener);
		
	}

	@Override
	public void propertyPayCostList(Context mContext, int houseid,
			final BaseActivity.ResponseListener listener,
			Response.ErrorListener errorListener) {
		houseDao.propertyPayCostList(mContext, houseid, new Response.Listener() {
			
			@Override
			public void onResponse(Object response) {
				listener.onSuccess(response);
			}
		}, errorListener);
	}

	@Override
	public void gasPayCostList(Context mContext, int type, String card_number,
			final BaseActivity.ResponseListener listener,
			Response.ErrorListener errorListener) {
		houseDao.gasPayCostList(mContext, type, card_number, new Response.Listener() {
			
			@Override
			public void onResponse(Object response) {
				listener.onSuccess(response);
			}
		}, errorListener);
		
	}

	@Override
	public void gasList(Context mContext, final int type,
			final BaseActivity.ResponseListener listener,
			Response.ErrorListener errorListener) {
		houseDao.gasList(mContext, type, new Response.Listener<List<GasCard>>() {
			@Override
			public void onResponse(List<GasCard> response) {
				// Type 1 overwrites the electric cache and every other type the gas cache; the
				// cache keeps the list object from the DAO, and the caller receives that same
				// object.
				if (type == 1)
					mElectricCards = response;
				else
					mGasCards =  response;

				listener.onSuccess(response);
			}
		}, errorListener);
	}

	@Override
	public void userAddBindPay(Context mContext, final int type, int houseid,
			String card_number, String remark,
			final BaseActivity.ResponseListener listener, Response.ErrorListener errorListener) {
		houseDao.addBindPay(mContext, type, houseid, card_number, remark, new Response.Listener<List<GasCard>>() {
			@Override
			public void onResponse(List<GasCard> response) {
				// Same routing as gasList, so after binding a card the matching cache holds the
				// list returned by this call.
				if (type == 1)
					mElectricCards = response;
				else
					mGasCards =  response;

				listener.onSuccess(response);
			}
		}, errorListener);
	}


	@Override
	public void payDetailInfo(Context context, String type, int houseid, int serviceType,
			final BaseActivity.ResponseListener listener,
			Response.ErrorListener errorListener) {
		houseDao.payDetailInfo(context, type, houseid, serviceType, new Response.Listener<List<HousePayDetail>>() {

			@Override
			public void onResponse(List<HousePayDetail> response) {
				// Two passes are needed: every year parent is registered and removeRepeat is run
				// before any record is added as a child. Each year is built by parsing create_time
				// with CommonTool.reservationsData2 into a fresh Calendar. Example: records
				// created in 2020, 2020 and 2021 call setParent with "2020", "2020" and "2021"
				// before removeRepeat.
				ListHousePayDetail listHousePayDetail = new ListHousePayDetail();
				// 先按年份建立分组，再把每条记录放入对应分组
				for (HousePayDetail housePayDetail : response) {
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(CommonTool.reservationsData2(housePayDetail.getCreate_time()));
					// Concatenating with "" turns the int year into its decimal string, for
					// example 2021 becomes "2021".
					String year = calendar.get(Calendar.YEAR) + "";
					listHousePayDetail.setParent(year);
				}
				listHousePayDetail.removeRepeat();
				for (HousePayDetail housePayDetail : response) {
					listHousePayDetail.setChlid(housePayDetail);
				}
				// The caller gets the grouped ListHousePayDetail rather than the raw list.
				listener.onSuccess(listHousePayDetail);
			}
		}, errorListener);
	}

	@Override
	public void editCardInfo(Context mContext, int recordId, String remark,
			int display, final BaseActivity.ResponseListener listener,
			Response.ErrorListener errorListener) {
		houseDao.editCardInfo(mContext, recordId, remark, display, new Response.Listener() {
			
			@Override
			public void onResponse(Object response) {
				listener.onSuccess(response);
			}
		}, errorListener);
		
	}

	@Override
	public void repairCommit(Context mContext, int type, String repairs_type,
			int houseid, int groupid, String imgs, String content, 
			final BaseActivity.ResponseListener listener,
			Response.ErrorListener errorListener) {
		houseDao.repairCommit(mContext, type, repairs_type, houseid, groupid, imgs,  content ,  new Response.Listener() {
			
			@Override
			public void onResponse(Object response) {
				listener.onSuccess(response);
			}
		}, errorListener);
		
	}

	@Override
	public void getRepairList(Context mContext, int houseid, int groupid, int page, int pagesize,
			final BaseActivity.ResponseListener listener,
			Response.ErrorListener errorListener) {
		houseDao.getRepairList(mContext, houseid, groupid, page, pagesize,  new Response.Listener() {
			
			@Override
			public void onResponse(Object response) {
				listener.onSuccess(response);
			}
		}, errorListener);
		
	}

	@Override
	public void getRepairType(Context mContext, int type, int houseid,
			int groupid, final BaseActivity.ResponseListener listener,
			Response.ErrorListener errorListener) {
		houseDao.getRepairType(mContext, type, houseid ,groupid ,new Response.Listener() {
			
			@Override
			public void onResponse(Object response) {
				listener.onSuccess(response);
			}
		}, errorListener);
		
	}

	@Override
	public List<GasCard> gasCache() {
		return mGasCards;
	}

	@Override
	public List<GasCard> electricCache() {
		return mElectricCards;
	}

}
