/*
 * Keeps the signed-in account in one shared instance and routes every account request through the
 * user DAO, handing each response back to the caller's ResponseListener. The login and register
 * callbacks pick the returned person or business account by its account type and mark it online.
 * The phone login and register paths also save its account, session id and user id to the app's
 * SharedPreferences. The person account is pushed into the account service, which getUser reads
 * back, while the business account is held only in this object. Logging out swaps in empty
 * accounts and clears the saved id and session.
 */
package com.seldelin.shequ.manager.controler;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.android.myVolley.Response;
import com.android.myVolley.Response.ErrorListener;
import com.seldelin.shequ.VolleyApplication;
import com.seldelin.shequ.activity.BaseActivity.ResponseListener;
import com.seldelin.shequ.manager.controler.interfaces.IMyAccountControler;
import com.seldelin.shequ.manager.dao.interfaces.IUserDao;
import com.seldelin.shequ.manager.dao.model.UserDao;
import com.seldelin.shequ.model.AppVersionUpdate;
import com.seldelin.shequ.model.MyJoin;
import com.seldelin.shequ.model.User;
import com.seldelin.shequ.model.UserBusiness;
import com.seldelin.shequ.model.UserFactory;
import com.seldelin.shequ.service.ServiceProvider;

public class MyAccountControler implements IMyAccountControler {
	private IUserDao userDao;
	/**
	 * Last person account given to setUser; UserLoginOut checks it for null before swapping in an
	 * empty User.
	 */
	private User user;
	/**
	 * Business account from a login or register response; while it is null, getUserBusiness hands
	 * out a fresh empty object instead.
	 */
	private UserBusiness userBusiness;
	private MyJoin myJoin;
	
	private MyAccountControler(){
		this.userDao=new UserDao();
		myJoin=MyJoin.getInstance();

	};
	
	/**
	 * The JVM initialises the holder class on the first getInstance call, so the single instance
	 * is built lazily and exactly once, even with concurrent callers.
	 */
	private static class MyAccountControlerHolder{

		private static MyAccountControler myAccountControler=new MyAccountControler();
	}
	
	public static MyAccountControler getInstance(){
		return MyAccountControlerHolder.myAccountControler;
	}
	
	/**
	 * 登录接口
	 */
	@Override
	public void Login(Context context, final String phoneNumber,String password,
			final ResponseListener listener, ErrorListener errorListener) {

		userDao.login(context, new Response.Listener<UserFactory>(){
			@Override
			public void onResponse(UserFactory response) {
				// Type 1 takes the response's User and type 3 its UserBusiness; type 2 reaches
				// only the null guard of writeUserInfoToPreference, which logs. Any other type
				// stores nothing, and the listener gets the raw response in every case.
				switch (response.getAccountType()) {
				// setUser must run first because it fills the user field that the next two lines
				// change; the phone number typed in becomes the account that is saved.
				case 1:setUser(response.getUser());
						user.setOnline(true);
						user.setAccount(phoneNumber);
						writeUserInfoToPreference(user);
					break;
				case 2:writeUserInfoToPreference(null);
					break;
				case 3:userBusiness=response.getUserBusiness();
						userBusiness.setOnline(true);
						userBusiness.setAccount(phoneNumber);
						// UserBusiness is passed where a User is expected, so it is a User subtype
						// and is saved under the same three keys, overwriting any person account
						// saved before.
						writeUserInfoToPreference(userBusiness);
					break;
				default:break;
				}
				listener.onSuccess(response);
			}}, errorListener, phoneNumber, password);
	}
	
	/*保存用户的数据到SharedPreferences*/
	private void writeUserInfoToPreference(User userinfo) {
		// A null account writes nothing, so any keys saved earlier stay as they were.
		if(userinfo == null){
			Log.e("MyAccountControler", "用户信息为空");
		}else{
			SharedPreferences myOperatePreferences=VolleyApplication.getSharedPreferences();
			SharedPreferences.Editor editor=myOperatePreferences.edit();

			editor.putString("userAccount",userinfo.getAccount());//注意，是手机号的数据
			editor.putString("userSID",userinfo.getSid());
			editor.putInt("userId",userinfo.getUserid());

			// commit writes synchronously on the calling thread, so the keys are stored before the
			// login listener is told of success.
			editor.commit();
		}
	}
	
	@Override
	public void Login(Context context, final int userId,
			final ResponseListener listener, ErrorListener errorListener) {

		// Id-based login only refreshes the held accounts: no account number is set and nothing is
		// saved to preferences, and an account type of 2 falls to the default branch.
		userDao.login(context, userId, new Response.Listener<UserFactory>(){
			@Override
			public void onResponse(UserFactory response) {
				switch (response.getAccountType()) {
				case 1:setUser(response.getUser());
					user.setOnline(true);
					break;
				case 3:userBusiness=response.getUserBusiness();
					userBusiness.setOnline(true);
					break;
				default:break;
				}
				listener.onSuccess(response);
			}}, errorListener);
	}

	@Override
	public void verificationCode(Context context,String telephone,int type, final ResponseListener listener,
								 ErrorListener errorListener) {

		userDao.verificationCode(context, telephone, type, new Response.Listener(){
			@Override
			public void onResponse(Object response) {
				listener.onSuccess(response);
			}}, errorListener);
	}
	
	@Override
	public void checkVerify(Context context,String phoneNumber, String verify,int verifyType,
			final ResponseListener listener, ErrorListener errorListener) {

		userDao.checkVerify(context, phoneNumber, verify,verifyType, new Response.Listener(){
			@Override
			public void onResponse(Object response) {
				listener.onSuccess(response);
			}
		}, errorListener);
	}

	@Override
	public void applyRegisterUser(Context context, String phoneNumber,
			String password, String verityCode,
			final ResponseListener listener, ErrorListener errorListener) {

		userDao.registerUser(context, new Response.Listener<UserFactory>(){
			@Override
			public void onResponse(UserFactory response) {
				// Unlike phone login, the account number is not set here, so the saved userAccount
				// is whatever getAccount of the returned object holds.
				switch (response.getAccountType()) {
					case 1:
						setUser(response.getUser());
						user.setOnline(true);
						writeUserInfoToPreference(user);
						break;
					case 3:
						userBusiness=response.getUserBusiness();
						userBusiness.setOnline(true);
						writeUserInfoToPreference(userBusiness);
						break;
					default:break;
				}
				listener.onSuccess(response);
			}}, errorListener, phoneNumber, password, verityCode);
	}

	@Override
	public void findPassword(Context context, String phone, String password,
			String verityCode, final ResponseListener listener,
			ErrorListener errorListener) {

		userDao.findPassword(context, new Response.Listener(){
					@Override
					public void onResponse(Object response) {
							listener.onSuccess(response);
					}}, errorListener, phone, password, verityCode);
	}

	@Override
	public void changePassword(Context context, String oldpassword,
			String newpassword, final ResponseListener listener, ErrorListener errorListener) {

		userDao.changePassword(context, oldpassword, newpassword, new Response.Listener(){
					@Override
					public void onResponse(Object response) {
							listener.onSuccess(response);
					}}, errorListener);
	}

	@Override
	public void changeNickname(Context context, String newName,
			final ResponseListener listener, ErrorListener errorListener) {
		userDao.changeNickname(context, new Response.Listener<UserFactory>(){
					@Override
					public void onResponse(UserFactory response) {
						// The held person account is replaced by the response's user whatever its
						// account type, and the saved preferences are not rewritten.
						setUser(response.getUser());
						user.setOnline(true);
							listener.onSuccess(response);
					}}, errorListener, newName);
	}

	@Override
	public void changeUserInfo(Context context, String newName,
							   String identity,String photo, final ResponseListener listener, ErrorListener errorListener) {
		userDao.changeUserInfo(context, new Response.Listener<UserFactory>(){
					@Override
					public void onResponse(UserFactory response) {
						setUser(response.getUser());
						user.setOnline(true);
						listener.onSuccess(response);
					}}, errorListener, newName, identity,photo);
	}

	@Override
	public void UserLoginOut() {
		// An account is replaced by an empty object only when one was held, so a field that was
		// never set stays null.
		if(user!=null){
			setUser(new User());
		}
		if(userBusiness!=null){
			userBusiness=new UserBusiness();
		}

	 			SharedPreferences myOperatePreferences = VolleyApplication
	 					.getSharedPreferences();
	 			// Only userId, set to 0, and the session id are overwritten; userAccount is left
	 			// in place.
	 			SharedPreferences.Editor editor = myOperatePreferences.edit();
	 			// 清除用户信息
	 			editor.putInt("userId", 0);
	 			editor.putString("userSID", "");
	 			editor.commit();
		
	}

	@Override
	public void recordTool(Context context, int id, int page, int pagesize,
			final ResponseListener listener, ErrorListener onErrorListener) {
		userDao.recordTool(context, id, page, pagesize, new Response.Listener(){
			@Override
			public void onResponse(Object response) {
				listener.onSuccess(response);
			}}, onErrorListener);
	}

	@Override
	public void recordRepair(Context context, int id, int page, int pagesize,
			final ResponseListener listener, ErrorListener onErrorListener) {
		userDao.recordRepair(context, id, page, pagesize, new Response.Listener(){
			@Override
			public void onResponse(Object response) {
				listener.onSuccess(response);
			}}, onErrorListener);
	}

	@Override
	public void recordRepairDetail(Context context, int id,
			final ResponseListener listener, ErrorListener errorListener) {
		userDao.recordRepairDetail(context, id,new Response.Listener(){
			@Override
			public void onResponse(Object response) {
				listener.onSuccess(response);
			}}, errorListener);
	}

	@Override
	public void recordToolDetail(Context context, int id,
			final ResponseListener listener, ErrorListener errorListener) {
		userDao.recordToolDetail(context, id,new Response.Listener(){
			@Override
			public void onResponse(Object response) {
				listener.onSuccess(response);
			}}, errorListener);
	}

	@Override
	public void applyRecordComment(Context context, int id,
								   String comment, int grade, int type, final ResponseListener listener, ErrorListener errorListener) {
		userDao.applyRecordComment(context, id, comment, grade, type, new Response.Listener(){
			@Override
			public void onResponse(Object response) {
				listener.onSuccess(response);
			}}, errorListener);
	}

	@Override
	public void applySuggestion(Context context, String suggestion,
			final ResponseListener listener, ErrorListener errorListener) {
		userDao.applySuggestion(context, suggestion,new Response.Listener(){
			@Override
			public void onResponse(Object response) {
				listener.onSuccess(response);
			}}, errorListener);
	}

	@Override
	public void appUpdate(Context context,
			final ResponseListener listener, ErrorListener errorListener) {
		PackageManager packageManager = context.getPackageManager();
		// 获取当前应用的版本信息
		PackageInfo packInfo = null;
		try {
			packInfo = packageManager.getPackageInfo(context.getPackageName(),
					0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// If the package lookup fails, version stays 0 and the update request still goes out with
		// it.
		int version = 0;
		if (packInfo != null) {
			version = packInfo.versionCode;
		}

		userDao.appVersionUpdate(context, version,new Response.Listener<AppVersionUpdate>(){
			@Override
			public void onResponse(AppVersionUpdate response) {
				listener.onSuccess(response);
			}}, errorListener);
	}

	@Override
	public void getReceiptAmount(Context context, final ResponseListener listener,
			ErrorListener errorListener) {
		userDao.getReceiptAmount(context, new Response.Listener(){
					@Override
					public void onResponse(Object response) {
						listener.onSuccess(response);
					}}, errorListener);
	}

	@Override
	public void commitReceipt(Context context, long money_cent,
			String invoice_type, String remark, String invoice_title_type,
			String invoice_title, String address_recipient, String address_type,
			String address_address, String address_mobile_phone, String address_co, final ResponseListener listener,
			ErrorListener errorListener) {
		userDao.commitReceipt(context, money_cent, invoice_type, remark, invoice_title_type, invoice_title, address_recipient, address_type, address_address, address_mobile_phone, address_co, new Response.Listener(){
					@Override
					public void onResponse(Object response) {
						listener.onSuccess(response);
					}}, errorListener);
	}

	@Override
	public void getReceiptRecord(Context context, int page, int pageSize,
			final ResponseListener listener, ErrorListener errorListener) {
		userDao.getReceiptRecord(context, page, pageSize, new Response.Listener(){
					@Override
					public void onResponse(Object response) {
						listener.onSuccess(response);
					}}, errorListener);
	}

	@Override
	public void getCardRecord(Context context, int page, int pageSize,
			final ResponseListener listener, ErrorListener errorListener) {
		userDao.getCardRecord(context, page, pageSize, new Response.Listener(){
					@Override
					public void onResponse(Object response) {
						listener.onSuccess(response);
					}}, errorListener);
	}

	@Override
	public User getUser() {
		// The one user of both holders: the one the account service keeps (never null: an empty
		// User when nobody is signed in).
		return ServiceProvider.getUserService().getCurrentUser();
	}
	
	@Override
	public UserBusiness getUserBusiness() {
		// The fresh object is not stored, so changes made to it are lost and the next call returns
		// another empty one.
		if(userBusiness==null){
			return new UserBusiness();
		}
		return userBusiness;
	}

	/**
	 * Setters replace the held objects directly, and nothing is written to preferences; a user is
	 * handed to the account service too, so that both holders return it.
	 */
	@Override
	public void setUser(User user) {
		this.user = user;
		ServiceProvider.getUserService().setCurrentUser(user);

	}

	@Override
	public void setUserBusiness(UserBusiness business) {
		this.userBusiness = business;
	}

}
