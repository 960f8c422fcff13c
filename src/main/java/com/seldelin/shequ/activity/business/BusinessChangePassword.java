/*
 * Lets a merchant change the account password with three fields: the current password, the new one
 * and a repeat of the new one. Each field has a clear icon that afterTextChanged shows only while
 * that field has text, and tapping the icon empties the field. Submitting, either with the commit
 * button or with any editor action on the repeat field, runs checkParam and, if it passes, sends
 * the current and new passwords through the business controller. On success a toast is shown and
 * the screen closes.
 */
package com.seldelin.shequ.activity.business;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldelin.shequ.BaseBusinessActivity;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.common.utils.DialogAndToastStyle;
import com.seldelin.shequ.common.widght.TopBar;
import com.seldelin.shequ.manager.HexinFactory;
import com.seldelin.shequ.manager.controler.interfaces.IBusinessControler;

@Deprecated
public class BusinessChangePassword extends BaseBusinessActivity implements TextWatcher {

	private TopBar mTopBar;
	private EditText mOldPassword;
	private EditText mNewPassword;
	private EditText mTwoPassword;
	private Button mCommit;
	private ImageView mOldPasswordClean;
	private ImageView mPasswordClean;
	private ImageView mPasswordTwoClean;
	
	private IBusinessControler businessControler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		businessControler = HexinFactory.getBusinessContoler();
		setContentView(R.layout.activity_change_password);
		mTopBar = (TopBar) findViewById(R.id.top_bar);
		mTopBar.setTopBarClickListener(this);
		mOldPassword = (EditText) findViewById(R.id.old_password);
		mNewPassword = (EditText) findViewById(R.id.password);
		mTwoPassword = (EditText) findViewById(R.id.password_two);
		mCommit = (Button) findViewById(R.id.commit);
		mOldPasswordClean = (ImageView) findViewById(R.id.old_password_clean);
		mPasswordClean = (ImageView) findViewById(R.id.password_clean);
		mPasswordTwoClean = (ImageView) findViewById(R.id.password_two_clean);
		mCommit.setOnClickListener(this);
		mOldPasswordClean.setOnClickListener(this);
		mPasswordClean.setOnClickListener(this);
		mPasswordTwoClean.setOnClickListener(this);
		// One watcher serves all three fields, so any edit re-checks every clear icon.
		mOldPassword.addTextChangedListener(this);
		mNewPassword.addTextChangedListener(this);
		mTwoPassword.addTextChangedListener(this);
		mTwoPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
				// Every action id submits, whether done, next or another, and returning true
				// consumes the action.
				changePasswordThread();
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.old_password_clean:
				// Setting the text to empty fires afterTextChanged, which then hides this clear
				// icon.
				mOldPassword.setText("");
				break;
			case R.id.password_clean:
				mNewPassword.setText("");
				break;
			case R.id.password_two_clean:
				mTwoPassword.setText("");
				break;
		}
		// Commit is checked apart from the switch, and any other view id does nothing.
		if(v.getId()==R.id.commit){
			changePasswordThread();
		}
	}
	/**
	 * 修改密码
	 * */
	private void changePasswordThread(){
		// Nothing is sent when a check fails, because checkParam has already shown the reason.
		if(checkParam()){
			businessControler.changePassword(BusinessChangePassword.this, mOldPassword.getText().toString(),
					mNewPassword.getText().toString(), new BaseActivity.ResponseListener() {
						@Override
						public void onSuccess(Object obj) {
							if (waitingDialog != null) waitingDialog.dismiss(); // this screen never shows it
							DialogAndToastStyle.errorToastToShow(BusinessChangePassword.this, "修改成功");
							BusinessChangePassword.this.finish();
						}
					}, this);
		}
	}
	
	/** 校验参数 */
	private boolean checkParam() {
		boolean result = false;
		// Checks run in order and only the first failure is shown. For example, old "12345" (5
		// characters) fails the first check, while old "123456", new "abcdef" and repeat "abcdeF"
		// pass both length checks and fail the match. Lengths count characters, spaces included,
		// and the repeat field's length is checked only through the match.
		if (mOldPassword.getText().length() <6) {
			DialogAndToastStyle.errorToastToShow(this, "密码长度少于6位");
		} else if(mNewPassword.getText().length() < 6){
			DialogAndToastStyle.errorToastToShow(this, "新密码长度少于6位");
		} else if (!mNewPassword.getText().toString().equals(mTwoPassword.getText().toString())) {
			DialogAndToastStyle.errorToastToShow(this, "两次密码不相同");
		} else {
			result = true;
		}
		return result;
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Each field gets two complementary checks, so its icon is GONE at length 0 and VISIBLE
		// above it. Typing one character shows the icon, and deleting it hides the icon again.
		if (mOldPassword.getText().length() == 0) {
			mOldPasswordClean.setVisibility(View.GONE);
		}
		if (mOldPassword.getText().length() > 0) {
			mOldPasswordClean.setVisibility(View.VISIBLE);
		}
		if (mNewPassword.getText().length() == 0) {
			mPasswordClean.setVisibility(View.GONE);
		}
		if (mNewPassword.getText().length() > 0) {
			mPasswordClean.setVisibility(View.VISIBLE);
		}
		if (mTwoPassword.getText().length() == 0) {
			mPasswordTwoClean.setVisibility(View.GONE);
		}
		if (mTwoPassword.getText().length() > 0) {
			mPasswordTwoClean.setVisibility(View.VISIBLE);
		}
	}

}
