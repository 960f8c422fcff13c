/*
 * Lets the user pick an invoice type and an amount up to the invoiceable total fetched from the
 * user service, then passes both to ReceiptCommitActivity. onCreate binds the views and starts the
 * load, and the load callback stores the Receipt. showReceipt then builds one radio button per
 * type, preselects the first one and shows the total. A text watcher keeps the amount field in
 * step with the typed text, and submit checks the amount and the agreement box before starting the
 * commit screen for a result. A RESULT_OK coming back clears the field and reloads, so the shown
 * total is refreshed after a submission.
 */
package com.seldelin.shequ.activity.user;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.Web.WebViewBackableActivity;
import com.seldelin.shequ.common.utils.CommonUtils;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.utils.UdpReporter;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.model.Receipt;
import com.seldelin.shequ.model.ReceiptCommit;
import com.seldelin.shequ.model.ReceiptType;
import com.seldelin.shequ.service.ServiceProvider;

import java.util.List;

/**
 * 发票申请
 */
public class ReceiptApplicationActivity extends BaseActivity {
    /**
     * 标题栏
     **/
    private CustomToolBar toolBar;
    /**
     * 发票类型容器
     **/
    private RadioGroup typeGroup;
    /**
     * 金额
     **/
    private EditText amountEdit;
    /**
     * 开票说明
     **/
    private TextView tipsText;
    /**
     * 勾选框，是否同意协议
     **/
    private CheckBox agreeCheckBox;
    /**
     * 下一步提交
     **/
    private Button commitButton;
    /**
     * 协商条件
     **/
    private TextView policyText;
    /**
     * 发票实体
     **/
    private Receipt receipt;
    /**
     * 发票要开金额
     **/
    private long amount = 0;
    /**
     * 选择的类型
     **/
    private ReceiptType selectedType;

    /**
     * 初始化组件
     */
    private void initViews() {
        toolBar = (CustomToolBar) findViewById(R.id.top_bar);
        tipsText = (TextView) findViewById(R.id.tv_receipt_tips);
        amountEdit = (EditText) findViewById(R.id.et_amount);
        commitButton = (Button) findViewById(R.id.btn_commit);
        agreeCheckBox = (CheckBox) findViewById(R.id.cb_agree);
        policyText = (TextView) findViewById(R.id.tv_policy);

        typeGroup = (RadioGroup) findViewById(R.id.group_type);

        toolBar.setIToolBarClickListener(this);
        commitButton.setOnClickListener(this);
        policyText.setOnClickListener(this);

        // 输入金额检测
        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // 如果不为空，则判断是否超过可用发票金额
                if (!editable.toString().equals("")) {
                    // Typed values above the available money are clamped. With getMoney() of 500
                    // and input 800, the text is replaced by 500; that fires this watcher again,
                    // and the else branch then stores amount = 500. receipt is dereferenced here,
                    // so this path assumes a receipt has been loaded.
                    if (Long.valueOf(editable.toString()) > receipt.getMoney()) {
                        amountEdit.setText(String.valueOf(receipt.getMoney()));
                        // Keeps the cursor after the replaced digits so typing can continue at the
                        // end.
                        amountEdit.setSelection(amountEdit.getText().length());
                    } else {
                        amount = Long.valueOf(editable.toString());
                    }
                } else {
                    // Clearing the field resets amount to 0, which submit then rejects with the
                    // input-money prompt.
                    amount = 0;
                }
            }
        });

        amountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The hint is blank while editing and goes back to the available total when
                    // focus leaves.
                    amountEdit.setHint("");
                } else if (receipt != null) {
                    // Skipped while no receipt is loaded; showReceipt sets the hint then.
                    amountEdit.setHint(String.valueOf(receipt.getMoney()));
                }
            }
        });

        // 下一步
        amountEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Done action submits exactly as the commit button does.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submit();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 显示可开发票金额及发票类型
     */
    private void showReceipt() {
        // total stays 0 when no receipt or no types were loaded. In that case the tip and the hint
        // both show 0 and the amount field is disabled.
        int total = 0;
        if (receipt != null && receipt.getType() != null && receipt.getType().size() > 0) {
            amountEdit.setEnabled(true);
            total = receipt.getMoney();
            List<ReceiptType> typeList = receipt.getType();
            // 加载发票类型
            typeGroup.removeAllViews();
            for (int i = 0; i < typeList.size(); i++) {
                RadioButton radioButton = new RadioButton(ReceiptApplicationActivity.this);
                radioButton.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
                        RadioGroup.LayoutParams.WRAP_CONTENT));
                radioButton.setButtonDrawable(R.drawable.check_selector);
                radioButton.setChecked(false);
                radioButton.setPadding(CommonUtils.dipToPx(this, 10),
                        CommonUtils.dipToPx(this, 10),
                        CommonUtils.dipToPx(this, 10),
                        CommonUtils.dipToPx(this, 10));
                radioButton.setTextColor(getResources().getColor(R.color.text_main_black));
                radioButton.setText(typeList.get(i).getName());
                // Each button carries its ReceiptType as its tag, and the change listener reads it
                // back instead of mapping view ids to types.
                radioButton.setTag(typeList.get(i));
                typeGroup.addView(radioButton);
            }
            // The first type is preselected, so selectedType is set before the user makes any
            // choice.
            selectedType = typeList.get(0);
            ((RadioButton) typeGroup.getChildAt(0)).setChecked(true);
            typeGroup.setVisibility(View.VISIBLE);
            // The listener is attached after the initial setChecked call, so the preselection does
            // not go through it; selectedType was already assigned directly above.
            typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    // i is the id of the newly checked button; the group looks up that button, and
                    // its tag gives the chosen type.
                    ReceiptType type = (ReceiptType) typeGroup.findViewById(i).getTag();
                    selectedType = type;
                }
            });
        } else {
            amountEdit.setEnabled(false);
        }

        // The total is formatted into the resource string. The stretch from the first occurrence
        // of the number up to the unit text then gets 18sp and the money colour. For a total of
        // 300, the span starts at the first "300" in the text and ends where the unit string
        // begins.
        String totalStr = getString(R.string.receipt_app_tv_total_money, total);
        ColorStateList colorStateList = ColorStateList.valueOf(getResources().getColor(R.color.money_color));
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(totalStr);
        spannableStringBuilder.setSpan(
                new TextAppearanceSpan(null, Typeface.NORMAL, CommonUtils.spToPx
                        (ReceiptApplicationActivity.this, 18), colorStateList, null),
                totalStr.indexOf(String.valueOf(total)),
                totalStr.indexOf(getString(R.string.receipt_app_tv_amount_unit)),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        tipsText.setText(spannableStringBuilder);
        amountEdit.setHint(String.valueOf(total));
    }

    /**
     * 提交
     */
    private void submit() {
        if (amountEdit.getText() == null || amountEdit.getText().equals("")) {
            ToastDialogUtils.showPrompt(ReceiptApplicationActivity.this, getString(R.string.receipt_app_text_input_money));
        } else {
            // An empty field is caught here as well, since the watcher sets amount to 0 whenever
            // the text is cleared.
            if (amount <= 0) {
                ToastDialogUtils.showPrompt(ReceiptApplicationActivity.this, getString(R.string.receipt_app_text_input_money));
                return;
            }
            if (!agreeCheckBox.isChecked()) {
                ToastDialogUtils.showPrompt(ReceiptApplicationActivity.this, getString(R.string.receipt_app_text_disagree_tips));
            } else {
                // The commit carries only the type and the amount; ReceiptCommitActivity fills in
                // the header and delivery fields.
                ReceiptCommit commit = new ReceiptCommit();
                commit.setType(selectedType);
                commit.setMoney(amount);

                Intent intent = new Intent();
                intent.setClass(ReceiptApplicationActivity.this, ReceiptCommitActivity.class);
                intent.putExtra("receipt", commit);
                // Uses request code 1001; onActivityResult reloads the data when RESULT_OK comes
                // back.
                startActivityForResult(intent, 1001);
            }
        }
    }

    /**
     * 加载可开发票数据
     */
    protected void onNoteClicked() {
        // Shows a loading dialog, then on callback stores the Receipt and redraws. It runs from
        // onCreate and again after each successful submission.
        super.onVisible();
        loadingDialog = ToastDialogUtils.createLoadingDialog(this, "");
        loadingDialog.show();
        ServiceProvider.getUserService().loadReceipt(this, new ResultCallback() {
            @Override
            public void onResult(Object response) {
                loadingDialog.dismiss();
                // The response is cast to Receipt. showReceipt copes with a null or type-less
                // receipt by disabling the amount field.
                receipt = (Receipt) response;
                showReceipt();
            }
        }, this);
    }

    @Override
    public void onRightClick() {
        // The right toolbar action opens the invoice history and reports a my_invoicerecord event
        // with zeroed numeric values.
        Intent intent = new Intent();
        intent.setClass(ReceiptApplicationActivity.this, ReceiptRecordActivity.class);
        startActivity(intent);
        super.onRightClick();

        UdpReporter.getInstance(this).report("my_invoicerecord", 0, 0, 0.0, 0.0, null);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 提交发票后，重新拉取数据
        if (resultCode == RESULT_OK) {
            // Reacts to any RESULT_OK, whatever the request code. Clearing the text lets the
            // watcher reset amount to 0, and the reload then fetches the remaining total.
            amountEdit.setText("");
            onNoteClicked();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_receipt_application);

        // initViews must run before the load, so that the load callback finds its views already
        // bound.
        initViews();

        onNoteClicked();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_policy:
                // Tapping the policy text opens the agreement page in a web view, using request
                // code 1000.
                Intent intent = new Intent(this, WebViewBackableActivity.class);
                intent.putExtra("title", getString(R.string.receipt_app_text_next_negotiate));
                intent.putExtra("url", "http://app.example/htmls/htmles/id/10");
                startActivityForResult(intent, 1000);
                break;
            case R.id.btn_commit:
                submit();
                break;
        }
    }
}
