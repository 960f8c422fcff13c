package com.seldelin.shequ.manager.controler.interfaces;

import android.content.Context;

import com.android.myVolley.Response.ErrorListener;
import com.seldelin.shequ.activity.BaseActivity.ResponseListener;
import com.seldelin.shequ.model.User;
import com.seldelin.shequ.model.UserBusiness;

/**
 * Account, login and user profile requests, plus holding the current user in memory.
 */
public interface IMyAccountControler {

	void getReceiptAmount(Context context, ResponseListener listener, ErrorListener errorListener);

	void getReceiptRecord(Context context, int page, int pageSize, ResponseListener listener, ErrorListener errorListener);

	/**
	 * money_cent is a long; the remark and the invoice and address details are all
	 * Strings.
	 */
	void commitReceipt(Context context, long money_cent, String invoice_type, String remark, String invoice_title_type, String invoice_title, String address_recipient, String address_type, String address_address, String address_mobile_phone, String address_co, ResponseListener listener, ErrorListener errorListener);

	void getCardRecord(Context context, int page, int pageSize, ResponseListener listener, ErrorListener errorListener);

	/**
	 * 登录
	 *
	 * @param context
	 * @param account
	 * @param password
	 * @param listener
	 * @param errorListener
	 */
	void Login(Context context, String account, String password,
			ResponseListener listener, ErrorListener errorListener);

	/**
	 * 随机登录
	 * 
	 * @param context
	 * @param listener
	 * @param errorListener
	 */
	void Login(Context context, int userId, ResponseListener listener,
			ErrorListener errorListener);

	/**
	 * 注册请求验证码
	 * 
	 * @param context
	 * @param telephone
	 * @param type
	 * @param listener
	 * @param errorListener
	 */
	void verificationCode(Context context, String telephone, int type,
						  ResponseListener listener, ErrorListener errorListener);

	/**
	 * 检验验证码
	 * 
	 * @param context
	 * @param code
	 * @param verifyType
	 * @param listener
	 * @param errorListener
	 */
	void checkVerify(Context context, String phoneNumber, String code, int verifyType,
			ResponseListener listener, ErrorListener errorListener);

	/**
	 * 手机注册
	 * 
	 * @param context
	 * @param phoneNumber
	 * @param password
	 * @param verityCode
	 * @param listener
	 * @param errorListener
	 */
	void applyRegisterUser(Context context, String phoneNumber, String password,
			String verityCode, ResponseListener listener,
			ErrorListener errorListener);

	/**
	 * app提交订单添加备注
	 * 
	 * @param context
	 * @param id
	 * @param comment
	 * @param grade
	 * @param type
	 * @param listener
	 * @param errorListener
	 */
	void applyRecordComment(Context context, int id, String comment,
			int grade, int type, ResponseListener listener,
						ErrorListener errorListener);

	/**
	 * 更改昵称
	 * 
	 * @param context
	 * @param nickname
	 * @param listener
	 * @param errorListener
	 */
	void changeNickname(Context context, String nickname,
						ResponseListener listener, ErrorListener errorListener);

	/**
	 * identity and photo travel as Strings.
	 */
	void changeUserInfo(Context context, String nickname, String identity, String photo,
						ResponseListener listener, ErrorListener errorListener);

	void recordToolDetail(Context context, int id,
						  ResponseListener listener, ErrorListener errorListener);

	void recordTool(Context context, int id, int page, int pagesize,
			ResponseListener listener, ErrorListener errorListener);

	void recordRepairDetail(Context context, int id,
						  ResponseListener listener, ErrorListener errorListener);

	void recordRepair(Context context, int id, int page, int pagesize,
					  ResponseListener listener, ErrorListener errorListener);

	/**
	 * Takes no context or listener, so the logout runs synchronously.
	 */
	void UserLoginOut();

	void applySuggestion(Context context, String adviceText,
			ResponseListener listener, ErrorListener errorListener);

	void appUpdate(Context context, ResponseListener listener,
			ErrorListener errorListener);

	/**
	 * 更改登录密码
	 */
	void changePassword(Context context, String oldpassword, String newPassword,ResponseListener listener,ErrorListener errorListener);

	/**
	 * 找回登录密码
	 */
	void findPassword(Context context, String phone,String password,String verityCode,
					  ResponseListener listener,ErrorListener errorListener);



	User getUser();

	UserBusiness getUserBusiness();

	/**
	 * Replaces the user held in memory; getUser returns whatever was set last.
	 */
	void setUser(User user);

	void setUserBusiness(UserBusiness userBusiness);
}
