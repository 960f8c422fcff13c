/*
 * Collects invoice header and delivery details for the amount and type passed in from
 * ReceiptApplicationActivity, validates them and submits the request through the user service.
 * onCreate reads the ReceiptCommit from the receipt extra, and onResume shows its amount and type
 * name. Both radio groups share one change listener that toggles the tax-code row and the delivery
 * sections. validateForm copies the chosen values into the same commit object, and submitCommit
 * sends them only after validation passes. On success the activity returns RESULT_OK, which makes
 * the caller reload its total.
 */
package com.seldelin.shequ.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.common.utils.CommonUtils;
import com.seldelin.shequ.common.utils.PasswordDialogUtils;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.widght.ChinaPayEditView;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.model.ReceiptCommit;
import com.seldelin.shequ.model.User;
import com.seldelin.shequ.service.ServiceProvider;

/**
 * 发票提交
 */
public class ReceiptCommitActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * 标题栏
     **/
    private CustomToolBar toolBar;
    /**
     * 开票内容
     **/
    private TextView titleText;
    /**
     * 总金额
     **/
    private TextView totalMoneyText;
    /**
     * 收票人类型
     **/
    private RadioGroup receiverTypeGroup;
    /**
     * 领取方式
     **/
    private RadioGroup deliveryTypeGroup;
    /**
     * 个人
     **/
    private RadioButton personRadio;
    /**
     * 单位
     **/
    private RadioButton companyRadio;
    /**
     * 自取
     **/
    private RadioButton selfPickRadio;
    /**
     * 快递
     **/
    private RadioButton postRadio;
    /**
     * 收票人姓名
     **/
    private ChinaPayEditView personalNameView;
    /**
     * 公司名称
     **/
    private ChinaPayEditView companyNameView;
    /**
     * 公司税号布局
     **/
    private LinearLayout companyIdentifyLayout;
    /**
     * 公司税号
     **/
    private EditText codeEdit;
    /**
     * 收票人姓名布局
     **/
    private View deliveryNameLayout;
    /**
     * 公司名称布局
     **/
    private View companyNameLayout;
    /**
     * 邮寄地址
     **/
    private View deliveryAddressLayout;
    /**
     * 联系电话
     **/
    private View deliveryPhoneLayout;
    /**
     * 邮寄地址
     **/
    private ChinaPayEditView deliveryAddressView;
    /**
     * 联系电话
     **/
    private ChinaPayEditView deliveryPhoneView;
    /**
     * 发票提交按钮
     **/
    private Button commitButton;
    /**
     * 自提提示
     **/
    private LinearLayout deliveryTipsLayout;
    /**
     * 快递提示
     **/
    private TextView postTipsText;
    /**
     * 占位
     **/
    private View receiveView;
    /**
     * 提交发票实体
     **/
    private ReceiptCommit commit = new ReceiptCommit();

    /**
     * 初始化组件
     */
    private void onNoteClicked() {
        toolBar = (CustomToolBar) findViewById(R.id.top_bar);
        totalMoneyText = (TextView) findViewById(R.id.tv_total_money);
        titleText = (TextView) findViewById(R.id.text_title);
        receiverTypeGroup = (RadioGroup) findViewById(R.id.rg_receiver_type);
        deliveryTypeGroup = (RadioGroup) findViewById(R.id.rg_delivery_type);
        personRadio = (RadioButton) findViewById(R.id.rb_person);
        companyRadio = (RadioButton) findViewById(R.id.rb_company);
        selfPickRadio = (RadioButton) findViewById(R.id.rb_by_self);
        postRadio = (RadioButton) findViewById(R.id.rb_post);

        personalNameView = (ChinaPayEditView) findViewById(R.id.et_personal_name);
        companyNameView = (ChinaPayEditView) findViewById(R.id.et_company_name);
        deliveryAddressView = (ChinaPayEditView) findViewById(R.id.et_delivery_address);
        deliveryPhoneView = (ChinaPayEditView) findViewById(R.id.et_delivery_phone);

        deliveryNameLayout = findViewById(R.id.layout_delivery_name);
        companyNameLayout = findViewById(R.id.layout_company_name);
        deliveryAddressLayout = findViewById(R.id.layout_delivery_address);
        deliveryPhoneLayout = findViewById(R.id.layout_delivery_phone);
        deliveryTipsLayout = (LinearLayout) findViewById(R.id.tv_delivery_tips);
        postTipsText = (TextView) findViewById(R.id.tv_post_tips);
        commitButton = (Button) findViewById(R.id.btn_commit);
        receiveView = findViewById(R.id.view_receive);
        codeEdit = (EditText) findViewById(R.id.et_code);
        companyIdentifyLayout = (LinearLayout) findViewById(R.id.ll_identify_no);

        toolBar.setIToolBarClickListener(this);
        // This activity is registered as the listener for both radio groups, and onCheckedChanged
        // tells them apart by button id.
        receiverTypeGroup.setOnCheckedChangeListener(this);
        deliveryTypeGroup.setOnCheckedChangeListener(this);
        commitButton.setOnClickListener(this);

        // The phone field's keyboard shows a Next action, which is consumed here to hide the
        // keyboard instead of moving focus.
        deliveryPhoneView.getCardNumber().setImeOptions(EditorInfo.IME_ACTION_NEXT);
        deliveryPhoneView.getCardNumber().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    InputMethodManager inputMethodManager = (InputMethodManager) ReceiptCommitActivity.this.getSystemService(ReceiptCommitActivity.this.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(ReceiptCommitActivity.this.getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 显示开票金额和发票类型
     */
    private void showTotal() {
        // Runs from onResume, so the amount and title are redrawn each time the screen returns.
        // The amount is shown as a plain number, and the title uses the type name passed in by the
        // caller.
        if (commit != null) {
            long total = commit.getMoney();
            totalMoneyText.setText(total + "");
            titleText.setText(commit.getType().getName() + "发票:");
        }
    }

    /**
     * 表单验证
     */
    private boolean validateForm() {
        // 验证单位/个人
        if (companyNameView.getText() == null || companyNameView.getText().equals("")) {
            // The header text (a person's or a company's name) is required in both modes;
            // onCheckedChanged switches its hint.
            ToastDialogUtils.showPrompt(ReceiptCommitActivity.this, getString(R.string.receipt_commit_et_type_hint));
            return false;
        }
        // The header type is 0 for a company and 1 for anything else, including person.
        if (receiverTypeGroup.getCheckedRadioButtonId() == R.id.rb_company) {
            commit.setHeadType("0");
        } else {
            commit.setHeadType("1");
        }
        commit.setHeadText(companyNameView.getText());
        // The tax code is required only for a company header but is copied in every case, so a
        // person header sends whatever the hidden field holds, possibly an empty string.
        if (receiverTypeGroup.getCheckedRadioButtonId() == R.id.rb_company && TextUtils.isEmpty(codeEdit.getText().toString())) {
            ToastDialogUtils.showPrompt(ReceiptCommitActivity.this, getString(R.string.receipt_commit_et_code_hint1));
            return false;
        }
        commit.setCodec(codeEdit.getText().toString());

        // 验证领取方式
        if (deliveryTypeGroup.getCheckedRadioButtonId() == R.id.rb_post) { // 邮寄
            // 邮寄姓名、邮寄地址、联系电话
            if (personalNameView.getText() == null || personalNameView.getText().trim().equals("")) {
                // Post delivery requires a name, an address and a phone, checked in that order;
                // the first missing one stops validation with its own prompt.
                ToastDialogUtils.showPrompt(ReceiptCommitActivity.this, getString(R.string.receipt_commit_delivery_name_msg));
                return false;
            }
            if (deliveryAddressView.getText() == null || deliveryAddressView.getText().trim().equals("")) {
                ToastDialogUtils.showPrompt(ReceiptCommitActivity.this, getString(R.string.receipt_commit_delivery_addr_msg));
                return false;
            }
            if (deliveryPhoneView.getText() == null || deliveryPhoneView.getText().trim().equals("")) {
                ToastDialogUtils.showPrompt(ReceiptCommitActivity.this, getString(R.string.receipt_commit_delivery_phone_msg));
                return false;
            }
            // The format check comes after the blank checks, so an empty phone gets the
            // missing-phone prompt rather than the format one.
            if (!CommonUtils.isValidPhone(deliveryPhoneView.getText())) {
                ToastDialogUtils.showPrompt(ReceiptCommitActivity.this, getString(R.string.receipt_commit_delivery_phone_incorrect));
                return false;
            }
            // Values are stored untrimmed; trim is used only for the blank tests.
            commit.setRecipient(personalNameView.getText());
            commit.setBoxAddress(deliveryAddressView.getText());
            commit.setTelephone(deliveryPhoneView.getText());

            // Inbox type 0 marks post delivery and 1 marks self pickup.
            commit.setInboxType("0");
        } else {
            // For self pickup, the current user's identify value is sent in place of the delivery
            // fields.
            User user = ServiceProvider.getUserService().getCurrentUser();
            commit.setIdentity(user.getIdentify());

            commit.setInboxType("1");
        }

        return true;
    }

    /**
     * 提交
     */
    private void submitCommit() {
        // Shows an arc loader that the success callback dismisses. Each field of commit is sent as
        // a separate argument, with the type sent as its id in string form.
        loadingDialog = PasswordDialogUtils.createArcLoader(this, "");
        loadingDialog.show();
        ServiceProvider.getUserService().commitReceipt(ReceiptCommitActivity.this,
                commit.getMoney(),
                String.valueOf(commit.getType().getId()),
                commit.getRemarks(),
                commit.getHeadType(),
                commit.getHeadText(),
                commit.getRecipient(),
                commit.getInboxType(),
                commit.getBoxAddress(),
                commit.getTelephone(),
                commit.getIdentity(),
                commit.getCodec(), new ResultCallback() {
                    @Override
                    public void onResult(Object response) {
                        loadingDialog.dismiss();
                        ToastDialogUtils.showPrompt(ReceiptCommitActivity.this, "提交成功");
                        // RESULT_OK tells ReceiptApplicationActivity to clear its amount and
                        // reload the available total.
                        setResult(RESULT_OK);
                        finish();
                    }
                }, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_receipt_commit);
        // Replaces the default ReceiptCommit with the one built by the caller, so showTotal and
        // validateForm work on the caller's type and money.
        commit = (ReceiptCommit) getIntent().getSerializableExtra("receipt");
        onNoteClicked();

    }

    @Override
    protected void onResume() {
        super.onResume();
        showTotal();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that reaches the activity hides the keyboard. getCurrentFocus can return null,
        // hence the check before taking its window token.
        InputMethodManager inputMethodManager = (InputMethodManager) ReceiptCommitActivity.this.getSystemService(ReceiptCommitActivity.this.INPUT_METHOD_SERVICE);
        View focusView = ReceiptCommitActivity.this.getCurrentFocus();
        if (focusView != null) {
            inputMethodManager.hideSoftInputFromWindow(focusView.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Both groups report here, and their button ids differ, so one switch covers both receiver
        // type and delivery type.
        switch (i) {
            case R.id.rb_person:
                // Person hides the tax-code row and uses the personal header hint; company shows
                // the row and uses the company hint.
                companyIdentifyLayout.setVisibility(View.GONE);
                companyNameView.getCardNumber().setHint(getString(R.string.et_commit_type_personal_hint));
                break;
            case R.id.rb_company:
                companyIdentifyLayout.setVisibility(View.VISIBLE);
                companyNameView.getCardNumber().setHint(getString(R.string.et_commit_type_company_hint));
                break;
            case R.id.rb_by_self:
                // Self pickup hides the delivery-details block and shows the pickup tips; post
                // does the reverse.
                receiveView.setVisibility(View.GONE);
                deliveryTipsLayout.setVisibility(View.VISIBLE);
                postTipsText.setVisibility(View.GONE);
                break;
            case R.id.rb_post:
                receiveView.setVisibility(View.VISIBLE);
                deliveryTipsLayout.setVisibility(View.GONE);
                postTipsText.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_commit:
                // Submission happens only when validateForm returns true, and validation itself
                // writes the form values into commit.
                if (validateForm()) submitCommit();
                break;
        }
    }
}
