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
	 * amountId is a long while the amount total is a String; the remaining invoice and bank
	 * details are all Strings.
	 */
	void commitReceipt(Context context, long amountId, String mobile, String amountTotal, String setNo, String setBank, String bankNo, String userName, String userMobile, String userTel, String remark, ResponseListener listener, ErrorListener errorListener);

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
	 * @param userMobile
	 * @param type
	 * @param listener
	 * @param errorListener
	 */
	void verificationCode(Context context, String userMobile, int type,
						  ResponseListener listener, ErrorListener errorListener);

	/**
	 * 检验验证码
	 * 
	 * @param context
	 * @param code
	 * @param type
	 * @param listener
	 * @param errorListener
	 */
	void checkVerify(Context context, String userMobile, String code, int type,
			ResponseListener listener, ErrorListener errorListener);

	/**
	 * 手机注册
	 * 
	 * @param context
	 * @param password
	 * @param telephone
	 * @param verificationCode
	 * @param listener
	 * @param errorListener
	 */
	void applyRegisterUser(Context context, String password, String telephone,
			String verificationCode, ResponseListener listener,
			ErrorListener errorListener);

	/**
	 * app提交订单添加备注
	 * 
	 * @param context
	 * @param orderId
	 * @param description
	 * @param images
	 * @param type
	 * @param listener
	 * @param errorListener
	 */
	void applyRecordComment(Context context, int orderId, String description,
			int images, int type, ResponseListener listener,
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
	 * birthday and sex travel as Strings.
	 */
	void changeUserInfo(Context context, String nickname, String birthday, String sex,
						ResponseListener listener, ErrorListener errorListener);

	void recordToolDetail(Context context, int roomToolId,
						  ResponseListener listener, ErrorListener errorListener);

	void recordTool(Context context, int page, int pageSize, int status,
			ResponseListener listener, ErrorListener errorListener);

	void recordRepairDetail(Context context, int repairId,
						  ResponseListener listener, ErrorListener errorListener);

	void recordRepair(Context context, int page, int pageSize, int status,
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
	void findPassword(Context context, String phone,String verification,String newPassword,
					  ResponseListener listener,ErrorListener errorListener);



	User getUser();

	UserBusiness getUserBusiness();

	/**
	 * Replaces the user held in memory; getUser returns whatever was set last.
	 */
	void setUser(User user);

	void setUserBusiness(UserBusiness userBusiness);
}
