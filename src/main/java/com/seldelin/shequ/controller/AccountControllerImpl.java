/*
 * Keeps the signed-in User in one shared controller and turns each account request into a call on
 * a UserApi, handing the server's reply to the caller's ResultCallback. Sign-in style replies
 * (login, register, loginByVerifyCode, registerWithPassword) are marked online, given an account
 * name, kept in currentUser and written to the system SharedPreferences. updateName,
 * loginWithSession, loadAccountStatusList and updateUserInfo keep the user in memory only.
 * clearUser resets the in-memory user, the cached User table, the saved id and session, and stops
 * the socket. Failures go straight to the given ErrorListener, and this class never changes
 * currentUser on a failure.
 */
package com.seldelin.shequ.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.android.myVolley.Response.ErrorListener;
import com.android.myVolley.Response.Listener;
import com.seldelin.shequ.VolleyApplication;
import com.seldelin.shequ.activity.BaseActivity.ResultCallback;
import com.seldelin.shequ.common.utils.CommonUtils;
import com.seldelin.shequ.api.shop.AccountApi;
import com.seldelin.shequ.api.UserApi;
import com.seldelin.shequ.api.impl.UserApiImpl;
import com.seldelin.shequ.model.AppVersionUpdate;
import com.seldelin.shequ.model.RegisterCheckEntity;
import com.seldelin.shequ.model.UploadUserImgEntity;
import com.seldelin.shequ.model.User;
import com.seldelin.shequ.socket.util.SocketManager;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

public class AccountControllerImpl implements AccountApi {
	
	/**
	 * Null until a sign-in reply or setCurrentUser sets it; readers go through getUser, which
	 * hands out an empty User instead of null.
	 */
	private User currentUser;
	/**
	 * Created once in the constructor; every request method below goes through it.
	 */
	private UserApi userService;
	
	/**
	 * Holder idiom: INSTANCE is built the first time getInstance touches this class, and class
	 * initialization makes that creation happen only once across threads.
	 */
	private static class SingletonHolder {
		private static AccountControllerImpl INSTANCE = new AccountControllerImpl();
	}
	
	public static AccountControllerImpl getInstance() {
		return SingletonHolder.INSTANCE;
	}
	
	/**
	 * Public, so an instance made with new gets its own currentUser, separate from the one held by
	 * the instance getInstance returns.
	 */
	public AccountControllerImpl() {
		userService = new UserApiImpl();
	}
	
	
	/**
	 * 把用户信息保存到系统Preference
	 */
	private void saveUserToPrefs(User user){
		// A null user logs an error and leaves the saved preferences as they were.
		if(user == null){
			Log.e("MyAccountController","用户信息为空");
			return ;
		}
		SharedPreferences.Editor editor = VolleyApplication.getSystemPreferences().edit();
		// Keys are userAccount, userSID and userId; clearUser resets userSID and userId under the
		// same names and does not touch userAccount.
		editor.putString("userAccount", user.getAccount());
		editor.putString("userSID", user.getSid());
		editor.putInt("userId", user.getUserid());
		// apply() updates the in-memory preferences at once and writes to disk in the background,
		// so a read right after this already sees the new values.
		editor.apply();
	}
	
	
	@Override
	public void login(Context context, final String username, final String password,
			final ResultCallback callback, final ErrorListener errorListener) {
		// username and password go to loadUserByAccount after the two listeners; this argument
		// order follows that UserApi method.
		userService.loadUserByAccount(context, new Listener<User>(){

			@Override
			public void onResponse(User response) {
				response.setOnline(true);
				// The stored account is the name the user typed, not one taken from the reply, so
				// the saved userAccount matches the login input.
				response.setAccount(username);
				currentUser = response;
				// Order matters: currentUser and the preferences are set before the callback runs,
				// so code in onResult that calls getUser already sees the new user.
				saveUserToPrefs(currentUser);
				callback.onResult(response);
				
			}
			
		}, errorListener, username, password);
		
	}
	
	@Override
	public void unlockCard(Context context, String username, String password,
			ResultCallback callback, ErrorListener errorListener) 
	{
		// Forwards username and password to updateUserPassword and passes whatever comes back to
		// the callback untouched; currentUser is not changed.
		userService.updateUserPassword(context,username,password,new Listener<Object>() {
			
			@Override
			public void onResponse(Object response) {
				callback.onResult(response);
				
			}
		},errorListener);
	}
	
	@Override
	public void getAppVersion(Context context,  ResultCallback callback,
			ErrorListener errorListener) {
	
		PackageManager manager = context.getPackageManager();
		PackageInfo info = null;
		try {
			// Reads this app's own package info; flags 0 asks for no extra data.
			info = manager.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			
			e.printStackTrace();
		}
		// If the package lookup failed, versionCode stays 0 and is still sent, so the request goes
		// out even without a real version.
		int versionCode = 0;
		if(info != null){
			versionCode = info.versionCode;
		}
		
		// The reply is typed as AppVersionUpdate and handed to the callback as is.
		userService.updateUserInfo(context, versionCode,new Listener<AppVersionUpdate>() {

			@Override
			public void onResponse(AppVersionUpdate response) {
				callback.onResult(response);
				
			}
		}, errorListener);
		
	}
	
	@Override
	public void register(Context context,RegisterCheckEntity registerEntity,  ResultCallback callback,
			ErrorListener errorListener) {
		userService.checkRegistration(context, registerEntity,new Listener<User>() {

			@Override
			public void onResponse(User response) {
				response.setOnline(true);
				// Here the account comes from the telephone in registerEntity, which the anonymous
				// listener can read because the parameter is never reassigned.
				response.setAccount(registerEntity.getTelephone());
				currentUser = response;
				saveUserToPrefs(currentUser);
				callback.onResult(response);
				
			}
		}, errorListener);		
		
	}
	
	public void uploadAvatar(Context context, UploadUserImgEntity entity,
			ResultCallback callback, ErrorListener errorListener) {
		// The reply is only passed on; currentUser is not replaced with it.
		userService.uploadUserImage(context, entity, new Listener<User>() {

			@Override
			public void onResponse(User response) {
				callback.onResult(response);
				
			}
		}, errorListener);
		
	}
	
	@Override
	public void queryByThreeKeys(Context context, String wechat_code, String mac,
			String IMEI, ResultCallback callback, ErrorListener errorListener) {
			// The three values follow the listeners, in the order wechat_code, mac, IMEI.
			userService.loadUserByCredentials(context, new Listener<Object>() {

				@Override
				public void onResponse(Object response) {
					callback.onResult(response);
				}
			}, errorListener, wechat_code, mac, IMEI);
		
	}
	
	@Override
	public void queryByFourKeys(Context context, String type, String value,
			String password, String app_id, ResultCallback callback,
			ErrorListener errorListener) {
		// Unlike the call above, the four strings come before the listeners, in the same order as
		// received.
		userService.loadUserByFullKey(context, type, value, password, app_id, 
				new Listener<Object>() {

					@Override
					public void onResponse(Object response) {
						callback.onResult(response);
					}
				}, errorListener);
		
	}
	
	@Override
	public void loadReceipt(Context context,ResultCallback callback,
			ErrorListener errorlistener) {
		// Like most methods below, this one only forwards: the listener copies the reply to the
		// callback without reading it or touching currentUser.
		userService.loadCurrentUser(context, new Listener<Object>() {

			@Override
			public void onResponse(Object response) {
				callback.onResult(response);
				
			}
		}, errorlistener);
		
	}
	
	@Override
	public void updateName(Context context,String code,ResultCallback callback,
						ErrorListener errorlistener){
		// code is passed to loadUserByToken; the reply becomes the online currentUser, but nothing
		// is written to the preferences and the account name is left as the reply has it.
		userService.loadUserByToken(context, new Listener<User>() {
			@Override
			public void onResponse(User response) {
				response.setOnline(true);
				currentUser = response;
				callback.onResult(response);
			}
		}, errorlistener, code);
	}
	
	@Override
	public void setCurrentUser(User user) {
		// Replaces the in-memory user without saving it to the preferences; null is accepted and
		// makes getUser return empty Users again.
		currentUser = user;
	}
	
	@Override
	public void clearUser() {
		// With no user in memory the User table is left alone, yet the preferences are still reset
		// and the socket still stopped below.
		if(currentUser != null){
			// An empty User rather than null, so currentUser stays non-null after the first
			// sign-out.
			currentUser = new User();
		try {
			
			DbUtils dbUtils = CommonUtils.getDbUtils(VolleyApplication.getInstance());
			// Drops the whole User table from the xUtils database; a DbException is printed and
			// the sign-out carries on.
			dbUtils.dropTable(User.class);
			
		} catch (DbException e) {

			e.printStackTrace();
		}
		}
		
		// userId 0 and an empty userSID mark the signed-out state. commit() writes synchronously,
		// so the values are on disk when clearUser() returns.
		SharedPreferences.Editor edit = VolleyApplication.getSystemPreferences().edit();
		edit.putInt("userId", 0);
		edit.putString("userSID", "");
		
		edit.commit();
		// The socket logs out with the user
		SocketManager.getInstance().stop();
	}
	
	public void updateById(Context context, final int my_id,
			ResultCallback callback, ErrorListener errorListener) {
		// my_id goes to unbindUser and the reply is passed through unchanged.
		userService.unbindUser(context, my_id, new Listener<Object>(){

			@Override
			public void onResponse(Object response) {
				callback.onResult(response);
			}
			
		}, errorListener);
		
	}
	
	@Override
	public void loginWithSession(Context context, final int user_id,
			final ResultCallback callback, ErrorListener errorListener) {
		// Looks the user up by user_id; the reply becomes the online currentUser, while the
		// account name and the preferences are left unchanged.
		userService.loadUserStatus(context, user_id, new Listener<User>() {

			@Override
			public void onResponse(User response) {
				response.setOnline(true);
				currentUser = response;
				callback.onResult(response);
			}
		}, errorListener);
		
	}
	
	@Override
	public void deleteAll(Context context,
			ResultCallback callback, ErrorListener errorListener) {
		
		userService.loadUserProfile(context,new Listener<Object>() {
			
			@Override
			public void onResponse(Object response) {
				callback.onResult(response);
			}
		}, errorListener);	
	}
	
	@Override
	public void e(Context context,
			ResultCallback callback, ErrorListener errorListener) {
		
		userService.loadUserSettings(context, new Listener<Object>() {

			@Override
			public void onResponse(Object response) {
				callback.onResult(response);
				
			}
		}, errorListener);	
	}
	
	public void groupsReceive(Context context,
			ResultCallback callback, ErrorListener errorListener) {

		userService.loadUserPoints(context, new Listener<Object>() {

			@Override
			public void onResponse(Object response) {
				callback.onResult(response);
				
			}
		}, errorListener);
		
	}
	
	
	@Override
	public void loadAccountStatusList(Context context, String phone,
			ResultCallback callback, ErrorListener errorListener) {
		// phone goes to loadUserByEmailCode; as in loginWithSession, the reply becomes the online
		// currentUser without being saved to the preferences.
		userService.loadUserByEmailCode(context, phone, new Listener<User>() {

			@Override
			public void onResponse(User response) {
				response.setOnline(true);
				currentUser = response;
				callback.onResult(response);
			}
		}, errorListener);
		
	}
	
	@Override
	public void commitReceipt(Context context, long sequence,String nickname,String route_id,String route_text,
			String account_type,String prize_text, String merchant_name,String shop_photo,String business_scope,
			String business_time_start,String business_time_end,
			ResultCallback callback,ErrorListener errorListener){
		
		// The eleven values after context are passed in the same order they arrive; registerUser's
		// parameter order must match exactly, since most are Strings and a swap would still
		// compile.
		userService.registerUser(context,sequence,nickname,route_id,route_text,account_type,prize_text,merchant_name,shop_photo,business_scope,
				business_time_start,business_time_end,
				new Listener<Object>() {
					@Override
					public void onResponse(Object response) {
						callback.onResult(response);
					}
				}, errorListener);
		
	}
	
	@Override
	public User getCurrentUser() {
		// Same result as getUser.
		return getUser();
	}
	
	@Override
	public User getUser() {
		// With no user, a new empty User is returned on each call, so changes made to it are lost
		// unless it is passed to setCurrentUser, as setPayPassword does.
		return currentUser == null?new User():currentUser;
	}
	
	@Override
	public void logout(Context context, ResultCallback callback,
			ErrorListener errorListener) {
		
		userService.loadUserNotices(context, new Listener<Object>() {

			@Override
			public void onResponse(Object response) {
				callback.onResult(response);
			}
		}, errorListener);
		
	}
	

	@Override
	public void loadReceiptRecords(Context context, int user_id, int merchant_id,
			ResultCallback callback, ErrorListener errorListener) {
		// user_id comes before merchant_id, in the same order as received.
		userService.loadUserById(context, user_id, merchant_id, 
				new Listener<Object>() {

			@Override
			public void onResponse(Object response) {
				callback.onResult(response);
				
			}
		}, errorListener);
		
	}
	
	public void loadPagedList(Context context, int id, String keyword, int page, int pageSize,
			ResultCallback callback, ErrorListener errorListener) {
		userService.loadUserByFilter(context, id, keyword, page, pageSize, new Listener<Object>() {

			@Override
			public void onResponse(Object response) {
				callback.onResult(response);
			}
		}, errorListener);
	}
	
	@Override
	public void sendVerifyCode(Context context, String phone, int type,
			ResultCallback callback, ErrorListener errorListener) {
		// This overload sends no code; the one below adds code and calls loadUserByCodeAndName
		// instead.
		userService.loadUserByCode(context, phone, type, new Listener<Object>() {

			@Override
			public void onResponse(Object response) {
				callback.onResult(response);
			}
		}, errorListener);
	}
	
	@Override
	public void sendVerifyCode(Context context, String phone, int type, String code,
			ResultCallback callback, ErrorListener errorListener) {
		userService.loadUserByCodeAndName(context, phone, type, code, new Listener<Object>() {

			@Override
			public void onResponse(Object response) {
				callback.onResult(response);
			}
		}, errorListener);
	}
	
	@Override
	public void checkSmsCode(Context context, String account, String password, int type,
			ResultCallback callback, ErrorListener errorListener) {
		userService.loadUserByPhoneAndType(context, account, password, type, new Listener<Object>() {

			@Override
			public void onResponse(Object response) {
				callback.onResult(response);
			}
		}, errorListener);
	}
	
	@Override
	public void getCardRecords(Context context, int merchant_id, int cust_id,
			ResultCallback callback, ErrorListener errorListener) {
		// merchant_id then cust_id, in the order received.
		userService.updateUserStatus(context, merchant_id, cust_id, new Listener<Object>() {

			@Override
			public void onResponse(Object response) {
				callback.onResult(response);
			}
		}, errorListener);
	}
	
	@Override
	public void getMobileByToken(Context context, String account, int type,
			ResultCallback callback, ErrorListener errorListener) {
		userService.updateUserByCode(context, account, type, new Listener<Object>() {

			@Override
			public void onResponse(Object response) {
				callback.onResult(response);
			}
		}, errorListener);
	}
	
	@Override
	public void sendVoiceCode(Context context, String nickname,
			ResultCallback callback, ErrorListener errorListener) {
		userService.loadUserByAlias(context, nickname, new Listener<Object>() {

			@Override
			public void onResponse(Object response) {
				callback.onResult(response);
			}
		}, errorListener);
	}
	
	@Override
	public void modifyPassword(Context context, String name, String phone, String address,
			ResultCallback callback, ErrorListener errorListener) {
		userService.loadUserByNameAndPhone(context, name, phone, address, new Listener<Object>() {

			@Override
			public void onResponse(Object response) {
				callback.onResult(response);
			}
		}, errorListener);
	}
	
	public void cancelByIdPair(Context context, int merchant_id, int user_id,
			ResultCallback callback, ErrorListener errorListener) {
		// merchant_id and user_id go to bindUser in that order.
		userService.bindUser(context, merchant_id, user_id, new Listener<Object>() {

			@Override
			public void onResponse(Object response) {
				callback.onResult(response);
			}
		}, errorListener);
	}
	
	@Override
	public void checkVerifyCode(Context context, String oldPassword, String newPassword,
			ResultCallback callback, ErrorListener errorListener) {
		userService.loadUserByEmail(context, oldPassword, newPassword, new Listener<Object>() {

			@Override
			public void onResponse(Object response) {
				callback.onResult(response);
			}
		}, errorListener);
	}
	
	@Override
	public void updateUserInfo(Context context, String platform, String openId, String token,
			ResultCallback callback, ErrorListener errorListener) {
		// platform, openId and token follow the listeners; the reply becomes the online
		// currentUser, but the account name and preferences are left unchanged.
		userService.updateUserCredentials(context, new Listener<User>() {

			@Override
			public void onResponse(User response) {
				response.setOnline(true);
				currentUser = response;
				callback.onResult(response);
			}
		}, errorListener, platform, openId, token);
	}
	
	@Override
	public void setPayPassword(Context context, String password,
			ResultCallback callback, ErrorListener errorListener) {
		userService.verifyUserCode(context, password, new Listener<Object>() {

			@Override
			public void onResponse(Object response) {
				// Reads the user from getInstance() but stores it with this instance's
				// setCurrentUser; for the shared instance both are the same. With no user in
				// memory, an empty User is created, flagged with 1 and becomes currentUser.
				User user = getInstance().getUser();
				user.setIsSetUnifiedPassword(1);
				setCurrentUser(user);
				callback.onResult(response);
			}
		}, errorListener);
	}
	
	@Override
	public void loginByVerifyCode(Context context, String phone, String code,
			ResultCallback callback, ErrorListener errorListener) {
		userService.verifyUserPassword(context, phone, code, new Listener<User>() {

			@Override
			public void onResponse(User response) {
				response.setOnline(true);
				// Unlike login, the account comes from the telephone field of the reply itself.
				response.setAccount(response.getTelephone());
				currentUser = response;
				saveUserToPrefs(currentUser);
				callback.onResult(response);
			}
		}, errorListener);
	}
	
	@Override
	public void resetPayPassword(Context context, String phone, String code, String password,
			ResultCallback callback, ErrorListener errorListener) {
		userService.updateUserField(context, phone, code, password, new Listener<Object>() {

			@Override
			public void onResponse(Object response) {
				callback.onResult(response);
			}
		}, errorListener);
	}
	
	@Override
	public void applyCard(Context context, String phone,
			ResultCallback callback, ErrorListener errorListener) {
		userService.deleteUser(context, phone, new Listener<Object>() {

			@Override
			public void onResponse(Object response) {
				callback.onResult(response);
			}
		}, errorListener);
	}
	
	@Override
	public void registerWithPassword(Context context, String phone, String code, String password,
			ResultCallback callback, ErrorListener errorListener) {
		// Same steps as loginByVerifyCode: online, account from the reply's telephone, kept in
		// memory and saved to the preferences before the callback.
		userService.verifyUserIdentity(context, phone, code, password, new Listener<User>() {

			@Override
			public void onResponse(User response) {
				response.setOnline(true);
				response.setAccount(response.getTelephone());
				currentUser = response;
				saveUserToPrefs(currentUser);
				callback.onResult(response);
			}
		}, errorListener);
	}
	
	@Override
	public void loadNonCardList(Context context,
			ResultCallback callback, ErrorListener errorListener) {
		userService.loadUserFavoritesSummary(context, new Listener<Object>() {

			@Override
			public void onResponse(Object response) {
				callback.onResult(response);
			}
		}, errorListener);
	}
	
	@Override
	public void sendFeedback(Context context, String content,
			ResultCallback callback, ErrorListener errorListener) {
		userService.loadUserByPhone(context, content, new Listener<Object>() {

			@Override
			public void onResponse(Object response) {
				callback.onResult(response);
			}
		}, errorListener);
	}
	
	@Override
	public void getRecommendReward(Context context,
			ResultCallback callback, ErrorListener errorListener) {
		userService.loadUserLevel(context, new Listener<Object>() {

			@Override
			public void onResponse(Object response) {
				callback.onResult(response);
			}
		}, errorListener);
	}
	
	@Override
	public void loadAccountPolicies(Context context, String token,
			ResultCallback callback, ErrorListener errorListener) {
		// The pay password check answers only success or failure (raw text, no user): pass it on.
		userService.loadUserByName(context, token, new Listener<Object>() {

			@Override
			public void onResponse(Object response) {
				callback.onResult(response);
			}
		}, errorListener);
	}
	
	@Override
	public void getNonCardList(Context context,
			ResultCallback callback, ErrorListener errorListener) {
		userService.loadUserHistory(context, new Listener<Object>() {

			@Override
			public void onResponse(Object response) {
				callback.onResult(response);
			}
		}, errorListener);
	}
	
	@Override
	public void loadCardList(Context context,
			ResultCallback callback, ErrorListener errorListener) {
		userService.logoutUser(context, new Listener<Object>() {

			@Override
			public void onResponse(Object response) {
				callback.onResult(response);
			}
		}, errorListener);
	}
	
	@Override
	public void getRecommendDetail(Context context,
			ResultCallback callback, ErrorListener errorListener) {
		userService.loadUserBalance(context, new Listener<Object>() {

			@Override
			public void onResponse(Object response) {
				callback.onResult(response);
			}
		}, errorListener);
	}
	
	public void reloadAll(Context context,
			ResultCallback callback, ErrorListener errorListener) {
		// The reply from loadUserFlags is passed to the callback unchanged.
		userService.loadUserFlags(context, new Listener<Object>() {

			@Override
			public void onResponse(Object response) {
				callback.onResult(response);
			}
		}, errorListener);
	}

}
