/*
 * Collects an account number and a company for a new payment account and binds it through the
 * order service. It then passes the returned account to the bill detail screen and closes itself.
 * The company list and account type arrive in the launching intent. selectedIndex chooses the
 * company from that list: the picker result changes it, and refreshCompany shows it on every
 * resume. Leaving by back or by the toolbar tells the account list to close as well, but only when
 * this screen was started with isEmpty set.
 */
package com.seldelin.shequ.activity.housePay;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.common.utils.PasswordDialogUtils;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.utils.http.RequestManager;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.model.LifePayAccount;
import com.seldelin.shequ.model.LifePayCompany;
import com.seldelin.shequ.service.ServiceProvider;

import java.io.Serializable;
import java.util.List;

public class PayAddAccountActivity extends BaseActivity {

	private CustomToolBar toolBar;
	private Button commitButton;
	private View companyLayout;
	private TextView companyNameText;
	private EditText numberInput;
	private boolean created;
	private boolean isEmpty;
	private List<LifePayCompany> companies;
	/**
	 * Starts at 0, so the first company is preselected. refreshCompany, submitAccount and
	 * onActivityResult all index companies with it, so it must stay within the list's bounds.
	 */
	private int selectedIndex = 0;
	private int accountType;

	private void openBillDetail(LifePayAccount account) {
		Intent intent = new Intent(this, PayBillDetailActivity.class);
		intent.putExtra("type", accountType);
		intent.putExtra("account", account);
		startActivity(intent);
		// Finishing is posted 200 ms later instead of happening here, so this screen stays open
		// while the detail screen starts.
		finishDelayed();
	}

	private void initViews() {
		toolBar = (CustomToolBar) findViewById(R.id.top_bar);
		companyLayout = findViewById(R.id.layout_company_name);
		companyNameText = (TextView) findViewById(R.id.tv_paynum_name);
		numberInput = (EditText) findViewById(R.id.et_paynum_num);
		commitButton = (Button) findViewById(R.id.btn_paynum_commit);

		toolBar.setCenterText(PayListActivity.titleForType(this, accountType));
		toolBar.setIToolBarClickListener(this);
		commitButton.setOnClickListener(this);
		companyLayout.setOnClickListener(this);
		// Only afterTextChanged acts. Whitespace-only text such as "  " trims to empty and
		// disables commit.
		numberInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				if (editable == null || editable.toString().trim().isEmpty()) {
					commitButton.setEnabled(false);
				} else {
					commitButton.setEnabled(true);
				}
			}
		});
	}

	private void refreshCompany() {
		// Without a company list the label keeps its layout text and the row's clickable state is
		// left as it was.
		if (companies == null || companies.isEmpty()) {
			return;
		}
		companyNameText.setText(companies.get(selectedIndex).getRealName());
		// The arrow appears and the row becomes clickable only when there are two or more
		// companies to choose from. With exactly one company the row is a plain label.
		if (companies.size() > 1) {
			companyNameText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_right), null);
			companyLayout.setClickable(true);
		} else {
			companyNameText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			companyLayout.setClickable(false);
		}
	}

	private void submitAccount() {
		loadingDialog = PasswordDialogUtils.createArcLoader(this, "");
		// Cancelling the loader asks RequestManager to cancel the requests tied to this activity.
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				RequestManager.getInstance().cancelRequests(PayAddAccountActivity.this);
			}
		});
		loadingDialog.show();
		// The number is sent untrimmed, together with the code of the company at selectedIndex. On
		// a result the loader is dismissed and the returned account opens the bill detail.
		ServiceProvider.getOrderService().bindAccount(this, accountType, numberInput.getText().toString(), companies.get(selectedIndex).getCode(), new ResultCallback<LifePayAccount>() {
			@Override
			public void onResult(LifePayAccount data) {
				loadingDialog.dismiss();
				openBillDetail(data);
			}
		}, this);
	}

	private void openCompanyPicker() {
		Intent intent = new Intent(this, PaySelectCompanyActivity.class);
		intent.putExtra("lifeCompanyList", (Serializable) companies);
		intent.putExtra("selectedItem", selectedIndex);
		// 2001 is the request code that onActivityResult checks for.
		startActivityForResult(intent, 2001);
		overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left);
	}

	private void finishDelayed() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}, 200);
	}

	@Override
	public void finish() {
		super.finish();
		// Every finish, including the delayed one, plays the slide-out-to-bottom exit.
		overridePendingTransition(R.anim.activity_null, R.anim.activity_slide_out_bottom);
	}

	// Closes the account list when it was opened without any account
	private void finishPayList() {
		// 100 is the message FinishHandler in PayListActivity answers by finishing the list.
		if (isEmpty) {
			PayListActivity.messageHandler.sendEmptyMessage(100);
		}
	}

	@Override
	public void onLeftClick() {
		// The list is signalled before the base class handles the toolbar click.
		finishPayList();
		super.onLeftClick();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 2001) {
			if (resultCode == RESULT_OK) {
				// The picker's index replaces the current one. If the extra is absent, the current
				// value is kept.
				selectedIndex = data.getIntExtra("selectedItem", selectedIndex);
				companyNameText.setText(companies.get(selectedIndex).getRealName());
			}
		}
	}

	@Override
	public void onBackPressed() {
		finishPayList();
		super.onBackPressed();
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.layout_company_name:
				openCompanyPicker();
				break;
			case R.id.btn_paynum_commit:
				// Repeats the watcher's blank check, showing a prompt instead of submitting.
				if (numberInput.getText() == null || numberInput.getText().toString().trim().isEmpty()) {
					ToastDialogUtils.showPrompt(this, getString(R.string.pay_add_account_toast_no_name));
					return;
				}
				submitAccount();
				break;
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Missing extras give isEmpty false and type 0. Type 0 has no title in titleForType.
		isEmpty = getIntent().getBooleanExtra("isEmpty", false);
		accountType = getIntent().getIntExtra("type", 0);
		companies = (List<LifePayCompany>) getIntent().getSerializableExtra("lifeCompanyList");
		setContentView(R.layout.activity_pay_add_account);
		initViews();
		created = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Running on resume re-applies the label and the arrow after returning from other screens.
		refreshCompany();
	}
}
