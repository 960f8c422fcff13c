/*
 * Base class for the app's fragments. It builds a shared table of error codes, reports resume and
 * pause to two analytics agents, and cancels this fragment's network requests on stop. As a
 * Response.ErrorListener it handles failed requests: it closes waitingDialog if one is set, then
 * shows a toast, a login redirect or a support dialog depending on the error. The top-bar click
 * hooks are empty by default.
 */
package com.seldelin.shequ.activity.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import com.android.myVolley.Response;
import com.android.myVolley.VolleyError;
import com.seldelin.shequ.activity.user.LoginActivity;
import com.seldelin.shequ.common.utils.DialogAndToastStyle;
import com.seldelin.shequ.common.utils.http.VolleyUtils;
import com.seldelin.shequ.common.widght.CustomDialog;
import com.seldelin.shequ.common.widght.TopBar;
import com.seldelin.shequ.manager.HexinFactory;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

/**
 * 所有Fragment 基类
 */
public abstract class BaseFragment extends Fragment implements
		View.OnClickListener, TopBar.ITopBarClickListener, Response.ErrorListener {

	/**
	 * Static, so one table is shared by every fragment. Each onCreate replaces it with a fresh map
	 * filled by initErrorCode.
	 */
	public static SparseArray<String> ERR_MAP;
	public static final int PAGE_NUM = 20;
	protected Dialog waitingDialog;
	private CustomDialog customDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ERR_MAP = new SparseArray<String>();
		initErrorCode();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(getActivity());
		TCAgent.onResume(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getActivity());
		TCAgent.onPause(getActivity());
	}

	@Override
	public void onStop() {
		super.onStop();
		// Passes this fragment to VolleyUtils so that its requests are cancelled once the fragment
		// stops.
		VolleyUtils.getInstance().cancelAllVolley(this);
	}

	@Override
	public void leftClick() {

	}

	@Override
	public void rightClick() {

	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Any waiting dialog is closed first so it does not stay open over the error message.
		if (waitingDialog != null) {
			waitingDialog.dismiss();
		}
		// An error of any type other than SystemError or CodeError only closes the dialog and
		// shows nothing.
		if (error.getErrorType() == VolleyError.ErrorType.SystemError) {
			DialogAndToastStyle.errorToastToShow(getActivity(), "网络错误!");
		} else if (error.getErrorType() == VolleyError.ErrorType.CodeError) {
			// These server codes show the generic network message instead of their table text.
			if (error.getCode() == 0
					|| error.getCode() == 100003
					|| error.getCode() == 100004
					|| error.getCode() == 100006
					|| error.getCode() == 200010 || error.getCode() == 200011
					|| error.getCode() == 200302
					|| error.getCode() == 200307) {
				DialogAndToastStyle.errorToastToShow(getActivity(), "网络错误!");
			} else if (error.getCode() == 100005) {
				// On an expired login the user is marked offline and LoginActivity opens with
				// isTimeout set to true.
				DialogAndToastStyle.errorToastToShow(getActivity(), "登录过期!请重新登录");
				Intent intent = new Intent(getActivity(),LoginActivity.class);
				intent.putExtra("isTimeout", true);
				HexinFactory.getMyAccountControler().getUser().setOnline(false);
				startActivity(intent);
			} else if (error.getCode() == 200109) {
				// After too many wrong passwords, a dialog offers to contact customer service. Its
				// confirm listener opens the phone dialer with a tel: URI and does not place the
				// call itself.
				customDialog = new CustomDialog(getActivity(),
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.setAction(Intent.ACTION_DIAL);
								intent.setData(Uri.parse("tel:4000000000"));
								startActivity(intent);
							}
						});
				customDialog.setTitle("错误");
				customDialog
						.setMessage("您输入的密码错误次数过多! \n请联系客服: 4000-000000");
				customDialog.show();
				customDialog.setOkTextView("马上联系");
			} else {
				// Any other code shows its text from the table. A code missing from ERR_MAP gets
				// null from SparseArray.get.
				DialogAndToastStyle.errorToastToShow(getActivity(),
						ERR_MAP.get(error.getCode()));
			}
		}
	}

	/**
	 * Fills ERR_MAP with the message for each server error code. Several codes share the same
	 * text, and codes handled earlier in onErrorResponse still have entries here.
	 */
	private void initErrorCode() {
		ERR_MAP.put(100001, "请输入正确的11位手机号");
		ERR_MAP.put(100002, "请输入6-12位，由字母、数字或下划线组成");
		ERR_MAP.put(100003, "请输入正确格式");
		ERR_MAP.put(100004, "请输入内容");
		ERR_MAP.put(100005, "用户未登录或登录已过期");
		ERR_MAP.put(100006, "请输入正确格式");
		ERR_MAP.put(100007, "验证码错误");
		ERR_MAP.put(100008, "验证码过期");
		ERR_MAP.put(100009, "请输入正确的身份证号");
		ERR_MAP.put(100010, "无版本更新");
		ERR_MAP.put(100101, "输入的充值金额不能小于10元");
		ERR_MAP.put(100102, "您今天的充值次数已用完");
		ERR_MAP.put(100103, "申请金额超过可申请金额");
		ERR_MAP.put(200001, "手机号已注册，请直接登录");
		ERR_MAP.put(200002, "手机号还未注册，请先注册");
		ERR_MAP.put(200003, "用户名或密码错误");
		ERR_MAP.put(200004,
				"您是示例平台老用户，请输入示例平台官网密码,具体请登录示例平台官网或拨打4000-000000 了解详情");
		ERR_MAP.put(200005, "账户没有绑定的卡");
		ERR_MAP.put(200006, "该卡已经绑定");
		ERR_MAP.put(200007, "该卡已经绑定");
		ERR_MAP.put(200008, "卡号未绑定，请先绑定");
		ERR_MAP.put(200009, "不能设置相同的卡号为主卡");
		ERR_MAP.put(200010, "网络错误");
		ERR_MAP.put(200011, "获取反例数据失败");
		ERR_MAP.put(200012, "昵称已存在，请更换");
		ERR_MAP.put(200013, "昵称在30天之内不允许第二次修改");
		ERR_MAP.put(200101, "密码错误，请重新输入");
		ERR_MAP.put(200102, "卡号无效");
		ERR_MAP.put(200103, "请输入正确卡号");
		ERR_MAP.put(200104, "卡号不存在");
		ERR_MAP.put(200105, "卡状态不正常");
		ERR_MAP.put(200106, "请输入正确卡号");
		ERR_MAP.put(200107, "该卡为无密码卡");
		ERR_MAP.put(200108, "卡密码无效");
		ERR_MAP.put(200109, "密码输入错误次数过多");
		ERR_MAP.put(200110, "分店编号无效");
		ERR_MAP.put(200111, "操作员无效");
		ERR_MAP.put(200112, "无法找到发卡商户");

		ERR_MAP.put(200113, "卡类型列表为空");
		ERR_MAP.put(200114, "新密码无效");
		ERR_MAP.put(200115, "修改失败");
		ERR_MAP.put(200210, "尚未定义类别");
		ERR_MAP.put(200301, "订单不存在或订单已经过期");
		ERR_MAP.put(200302, "无效数据");
		ERR_MAP.put(200303, "订单获取失败");
		ERR_MAP.put(200304, "充值失败");
		ERR_MAP.put(200305, "用户不存在");
		ERR_MAP.put(200306, "卡类型错误");
		ERR_MAP.put(200307, "参数错误");
		ERR_MAP.put(200308, "验证码发送失败");
		ERR_MAP.put(200309, "用户登录失败");
		ERR_MAP.put(200312, "商户不存在");
		ERR_MAP.put(300001, "数据提交失败");
		ERR_MAP.put(300002, "无绑定房屋");
		ERR_MAP.put(300003, "暂无欠费");
		ERR_MAP.put(300004, "余额不足");
		ERR_MAP.put(300005, "缴费失败");
		ERR_MAP.put(300006, "房屋信息不存在");
		ERR_MAP.put(300009, "不是代扣开启人不能缴费");
		ERR_MAP.put(300010, "不是开启人不能关闭代扣");
		ERR_MAP.put(300301, "银联接口异常");
		ERR_MAP.put(400001, "提交订单无效");
		ERR_MAP.put(400002, "订单提交失败");
		ERR_MAP.put(400003, "所提交的订单不是同一个商家订单");
		ERR_MAP.put(400004, "主卡余额不足");
		ERR_MAP.put(400005, "用户未设置主卡");
		ERR_MAP.put(400006, "上传图片失败");
		ERR_MAP.put(400007, "保存失败");
		ERR_MAP.put(400008, "订单不存在");
		ERR_MAP.put(400009, "网络错误");
		ERR_MAP.put(400010, "配送距离超出范围");
		ERR_MAP.put(400011, "送餐时间不在商家指定范围内");
		ERR_MAP.put(400015, "不在抽奖时间");
		ERR_MAP.put(400016, "已经达到今天抽奖次数");
		ERR_MAP.put(400017, "抽奖接口异常");
		ERR_MAP.put(400018, "推荐接口异常");
		ERR_MAP.put(400019, "推荐用户已注册");
		ERR_MAP.put(400021, "该号码已经被推荐");
	}

}
