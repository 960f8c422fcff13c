/*
 * Collects a card number and a six-character keypad password, sends a bind request, then routes
 * the user according to the whereForm extra. The card field's watcher colours 22 slot views. That
 * watcher and the keypad's size-change callback each set a flag, and the commit button is enabled
 * only when both flags are true. Submitting calls bindCard on the cart service with the encrypted
 * password. An error with code 666666 opens a password dialog, and its input is sent through
 * bindCardWithPassword. In flow 1000, back and the left toolbar button ask for confirmation before
 * going to the home tabs.
 */
package com.seldelin.shequ.activity.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.myVolley.VolleyError;
import com.lorvatix.mobile.sipedit.grid.GridSipEditStateType;
import com.lorvatix.mobile.sipedit.grid.GridSipEditText;
import com.lorvatix.mobile.sipedit.grid.GridSipEditTextDelegator;
import com.lorvatix.mobile.sipkeyboard.SipResult;
import com.stats.sdk.EventTracker;
import com.seldelin.shequ.R;
import com.seldelin.shequ.VolleyApplication;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.TabActivity;
import com.seldelin.shequ.common.utils.PasswordDialogUtils;
import com.seldelin.shequ.common.utils.SipKeyboardConfig;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.widght.BankCardTextWatcher;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.common.widght.PasswordInputDialog;
import com.seldelin.shequ.controller.AccountControllerImpl;
import com.seldelin.shequ.model.HeXinCard;
import com.seldelin.shequ.model.User;
import com.seldelin.shequ.service.ServiceProvider;

import java.util.ArrayList;
import java.util.List;

public class BindCardActivity extends BaseActivity {
    private CustomToolBar toolBar;
    private EditText cardNumberEdit;
    private GridSipEditText payPasswordEdit;
    private Button commitButton;
    private com.leo.simplearcloader.SimpleArcDialog loadingDialog2;
    private TextView getCardTips;
    private PasswordInputDialog passwordDialog;
    private FrameLayout strokeLayout;
    private FrameLayout editLayout;
    private List<TextView> cardSlots;
    private android.support.v7.app.AlertDialog unbindDialog;
    private android.support.v7.app.AlertDialog successDialog;
    /**
     * Read from the whereForm extra in onCreate, defaulting to 0. A value of 0 returns to the
     * caller, 1000 opens TabActivity, and any other value finishes the activity.
     */
    int fromWhere;

    //设置标记，使所有输入框都符合输入条件时，底部确认按钮才可点击
    private boolean cardLengthReached;
    private boolean pwdComplete;
    //设置标记，记录支付密码长度
    private int pwdLength = 00;

    /**
     * Reached from the submitBind path. For example, with fromWhere 0 the caller receives
     * RESULT_OK with the extra cardNo. With 1000, TabActivity starts while this activity is not
     * finished.
     */
    private void onBindSuccess(HeXinCard result) {
        ToastDialogUtils.showPrompt(this, "绑定成功");

        if (fromWhere == 0) {
            Intent intent = new Intent();
            intent.putExtra("cardNo", result.getCardNumber());
            setResult(RESULT_OK, intent);
            finish();
        } else if (fromWhere == 1000) {
            //跳转到首页
            Intent intent = new Intent(this, TabActivity.class);
            intent.putExtra("whereForm", 1000);
            startActivity(intent);
        } else {
            finish();
        }
    }

    /**
     * 初始化22个card占位框
     */
    private void initCardSlots() {
        cardSlots = new ArrayList<>();
        for (int i = 0; i < 22; i++) {
            // Requires the ids of the 22 slot views to be consecutive integers starting at
            // tv_id_one.
            int id = R.id.tv_id_one + i;
            TextView card = (TextView) findViewById(id);
            card.setBackgroundResource(R.drawable.bg_bind_card_line_gray);
            cardSlots.add(card);
        }
    }

    /**
     * 设置当前卡号所占占位框颜色
     */
    private void updateCardSlots(String number) {
        // Highlights one slot per character of the text as displayed, spaces included. For
        // example, a length of 5 highlights slots 0 to 4 and greys the remaining 17.
        int len = number.length();
        for (int i = 0; i < cardSlots.size(); i++) {
            TextView card = cardSlots.get(i);
            if (i < len) {
                card.setBackgroundResource(R.drawable.bg_bind_card_line);
            } else {
                card.setBackgroundResource(R.drawable.bg_bind_card_line_gray);
            }
        }
    }

    /**
     * 根据当前文本框情况来更新底部按钮状态
     */
    private void updateCommitButton() {
        // The button is enabled only when the card text is exactly 22 characters long and the
        // keypad count has reached six.
        commitButton.setEnabled(cardLengthReached&&pwdComplete);
    }

    private void initCardTextWatcher() {
        if (cardNumberEdit != null) {
            cardNumberEdit.addTextChangedListener(new BankCardTextWatcher(cardNumberEdit) {
                @Override
                public void afterTextChanged(Editable s) {
                    // super runs first so the base watcher finishes with the text before the slots
                    // read it back from the field.
                    super.afterTextChanged(s);
                    //set card slot background
                    String src = cardNumberEdit.getText().toString();
                    updateCardSlots(src);
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    super.onTextChanged(s, start, before, count);
                    // This checks the raw length including any spaces. validateCardNumber
                    // separately requires 19 characters once spaces are removed.
                    if (s.length() == 22) {
                        cardLengthReached = true;
                    } else {
                        cardLengthReached = false;
                    }
                    updateCommitButton();
                }
            });

            cardNumberEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // On the keyboard action key, focus moves to the password grid only if the
                    // number validates. Returning false keeps the default action handling.
                    if (validateCardNumber()) {
                        payPasswordEdit.requestFocus();
                    }
                    return false;
                }
            });

        }
        cardNumberEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Draws the grid background while the number field has focus, and resets it to
                    // transparent otherwise.
                    editLayout.setBackgroundResource(R.drawable.grid_bg);
                } else {
                    editLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
            }
        });

    }

    private void initGridPasswordEdit() {
        payPasswordEdit.setGridSipEditTextDelegator(new GridSipEditTextDelegator() {
            @Override
            public void afterClickDown(GridSipEditText gridSipEditText) {
                if (gridSipEditText.length() == 6) {
                }
            }

            @Override
            public void beforeKeyboardShow(GridSipEditText gridSipEditText, int keyboardHeight) {

            }

            @Override
            public void afterKeyboardHidden(GridSipEditText gridSipEditText, int keyboardHeight) {

            }

            @Override
            public void onInputComplete(GridSipEditText gridSipEditText) {

            }

            @Override
            public void onTextSizeChange(GridSipEditStateType gridSipEditState) {
                // Matches states by name, and any other state leaves the count unchanged. For
                // example, six INPUTs followed by one DELETE give 5, which disables the button
                // again.
                if (gridSipEditState.name().equals("INPUT")){
                    pwdLength++;
                }
                else if (gridSipEditState.name().equals("DELETE")){
                    pwdLength--;
                }
                if (pwdLength>=6){
                    pwdComplete = true;
                }else {
                    pwdComplete = false;
                }
                updateCommitButton();
            }
        });
    }

    private void initViews() {
        toolBar = (CustomToolBar) findViewById(R.id.top_bar);
        toolBar.setIToolBarClickListener(this);
        commitButton = (Button) findViewById(R.id.bind_commit);

        cardNumberEdit = (EditText) findViewById(R.id.card_number);

        payPasswordEdit = (GridSipEditText) findViewById(R.id.pay_password);
        SipKeyboardConfig.init(payPasswordEdit);

        int color = android.support.v4.content.ContextCompat.getColor(this, R.color.gridColor);
        payPasswordEdit.setGridColor(color);

        int dp = getResources().getDimensionPixelSize(R.dimen.one);
        payPasswordEdit.setGridRimWidth(dp);

        getCardTips = (TextView) findViewById(R.id.tv_get_card_tips);
        getCardTips.setOnClickListener(this);

        // Places the cursor after any existing text.
        cardNumberEdit.setSelection(cardNumberEdit.getText().toString().length());

        commitButton.setOnClickListener(this);

        strokeLayout = (FrameLayout) findViewById(R.id.fl_stroke);
        editLayout = (FrameLayout) findViewById(R.id.fl_et);

        // In flow 1000 the left toolbar button shows the home label without its icon, because
        // onLeftClick then opens the confirmation dialog.
        if (fromWhere == 1000) {
            toolBar.setLeftText("首页");
            toolBar.setLeftDrawable(false, null);
        }

        User user = AccountControllerImpl.getInstance().getCurrentUser();
        // The link for applying for a card is shown only when the user's isBind is not 1.
        if (user.getIsBind() == 1) {
            getCardTips.setVisibility(View.GONE);
        } else {
            getCardTips.setVisibility(View.VISIBLE);
        }

        initCardSlots();
        if (user.getIsBind() == 1) {
        }

        initGridPasswordEdit();
    }

    private boolean validateCardNumber() {
        // Spaces are stripped first, so spacing does not count toward the 19 required characters.
        String code = cardNumberEdit.getText().toString().replaceAll(" ", "");
        if ("".equals(code)) {
            ToastDialogUtils.showPrompt(this, getString(R.string.bind_card_text_card_code_empty));
            return false;
        }

        if (code.length() != 19) {
            ToastDialogUtils.showPrompt(this, getString(R.string.bind_card_text_card_code_less));
            return false;
        }

        return true;
    }

    private void showPasswordDialog() {

        // Shows the last four characters of the card field between two string resources. The
        // substring call requires the field to hold at least four characters.
        passwordDialog = new PasswordInputDialog(this,
                getString(R.string.bind_card_input_dialog_text_pre)
                        + cardNumberEdit.getText().toString().substring(cardNumberEdit.getText().length() - 4)
                        + getString(R.string.bind_card_input_dialog_text_post),
                new PasswordInputDialog.OnPasswordInputListener() {
                    @Override
                    public void onPasswordInput(String password) {
                        // The typed password becomes the extra argument of bindCardWithPassword.
                        // bindCard reads the keypad password from the grid again.
                        bindCard(password);
                        passwordDialog.dismiss();
                    }
                });
        passwordDialog.show();
    }

    private void showSuccessDialog() {
        // Used only after bindCardWithPassword succeeds. Its button routes by fromWhere like
        // onBindSuccess, but it returns no card number.
        successDialog = new android.support.v7.app.AlertDialog.Builder(this)
                .setTitle(getString(R.string.bind_card_success_dialog_text_title))
                .setMessage(getString(R.string.bind_card_success_dialog_text_content))
                .setNegativeButton(getString(R.string.bind_card_success_dialog_btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        successDialog.dismiss();
                        if (fromWhere == 0) {
                            setResult(RESULT_OK);
                            finish();
                        } else if (fromWhere == 1000) {
                            Intent intent = new Intent(BindCardActivity.this, TabActivity.class);
                            intent.putExtra("whereForm", 1000);
                            startActivity(intent);
                        } else {
                            finish();
                        }

                    }
                }).create();

        successDialog.show();
    }

    private void bindCard(String filepassword) {
        loadingDialog2 = PasswordDialogUtils.createArcLoader(this, getString(R.string.bind_card_tv_loading));
        loadingDialog2.show();
        // The payload joins the encrypted keypad input and its random number with '*'. If
        // getEncryptData throws, the trace is printed and the request is still sent with whatever
        // was appended.
        StringBuilder payPwd = new StringBuilder();
        try {
            SipResult encryptData = payPasswordEdit.getEncryptData();
            payPwd.append(encryptData.getEncryptInput());

            payPwd.append("*");
            payPwd.append(encryptData.getEncryptRandomNum());
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Spaces are removed from the card number before sending. The activity is passed again as
        // the last argument, and it implements onErrorResponse below.
        ServiceProvider.getCartService().bindCardWithPassword(BindCardActivity.this,
                cardNumberEdit.getText().toString().replace(" ", ""),
                payPwd.toString(), filepassword,
                new ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        loadingDialog2.dismiss();
                        showSuccessDialog();
                    }
                }, BindCardActivity.this);
    }

    private void submitBind() {
        loadingDialog2 = PasswordDialogUtils.createArcLoader(this, getString(R.string.bind_card_tv_loading));
        loadingDialog2.show();
        // Tracking events mark the attempt here and the success inside the callback.
        EventTracker.onEvent(this,"bindtohxtcard");

        StringBuilder payPwd = new StringBuilder();

        try {
            SipResult encryptData = payPasswordEdit.getEncryptData();
            payPwd.append(encryptData.getEncryptInput());

            payPwd.append("*");
            payPwd.append(encryptData.getEncryptRandomNum());
        } catch (Exception e) {
            e.printStackTrace();
        }

        ServiceProvider.getCartService().bindCard(BindCardActivity.this,
                cardNumberEdit.getText().toString().replace(" ", ""),
                payPwd.toString(),
                new ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        loadingDialog2.dismiss();
                        EventTracker.onEvent(BindCardActivity.this,"bindsuccessfully");
                        // The result is cast to HeXinCard so onBindSuccess can return its card
                        // number.
                        HeXinCard card = (HeXinCard) result;
                        onBindSuccess(card);
                    }
                }, BindCardActivity.this);
    }


    private void requestNewCard() {

        loadingDialog2 = PasswordDialogUtils.createArcLoader(this, getString(R.string.create_account_dialog_submit));
        loadingDialog2.show();
        EventTracker.onEvent(BindCardActivity.this,"getacard");
        // Applies with an empty string argument. On success, flow 1000 opens TabActivity and every
        // other flow finishes.
        ServiceProvider.getUserService().applyCard(this,"", new BaseActivity.ResultCallback() {
            @Override
            public void onResult(Object result) {
                EventTracker.onEvent(BindCardActivity.this,"getacardsuccessfully");
                loadingDialog2.dismiss();
                ToastDialogUtils.showPrompt(BindCardActivity.this, getString(R.string.create_account_dialog_success));

                //跳转到首页
                if (fromWhere == 1000) {
                    Intent intent = new Intent(BindCardActivity.this, TabActivity.class);
                    intent.putExtra("whereForm", 1000);
                    startActivity(intent);
                } else {
                    finish();
                }

            }
        }, this);
    }

    @Override
    public void onLeftClick() {
        // In flow 1000, leaving goes through the confirmation dialog instead of the default
        // handling.
        if (fromWhere == 1000) {
            //弹出对话框
            onNoteClicked();
        } else {
            super.onLeftClick();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1213 with RESULT_OK routes the same way a completed card application does.
        if (requestCode == 1213 && resultCode == RESULT_OK) {
            if (fromWhere == 1000) {
                Intent intent = new Intent(BindCardActivity.this, TabActivity.class);
                intent.putExtra("whereForm", 1000);
                startActivity(intent);
            } else {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (fromWhere == 1000) {
            //弹出对话框
            onNoteClicked();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bind_commit:
                submitBind();
                break;
            case R.id.tv_get_card_tips:
                requestNewCard();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // fromWhere must be set before initViews, which reads it to style the toolbar.
        fromWhere = getIntent().getIntExtra("whereForm", 0);
        setContentView(R.layout.activity_bind_card);
        initViews();
        // Registered in the application's activity list here and removed again in onDestroy.
        VolleyApplication.getInstance().addActivity(this);
        // Runs after initViews so that payPasswordEdit and editLayout exist when these listeners
        // fire.
        initCardTextWatcher();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VolleyApplication.getInstance().removeActivity(this);
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        super.onErrorResponse(volleyError);
        // Code 666666 switches to the password-dialog path after dismissing the loader. Any other
        // error only dismisses the loader, after the base class has handled the error.
        if (volleyError.getCode() == 666666) {
            if (loadingDialog2 != null && loadingDialog2.isShowing()) {
                loadingDialog2.dismiss();
            }
            showPasswordDialog();
        }
        if (loadingDialog2 != null && loadingDialog2.isShowing()) {
            loadingDialog2.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the keypad on every resume and resets the password flag, so the button stays
        // disabled until the password is entered again.
        payPasswordEdit.clear();
        pwdComplete = false;
        updateCommitButton();
    }


    protected void onPause() {
        super.onPause();
    }

    public void onNoteClicked() {
        // Touching outside does not cancel the dialog. The positive button opens TabActivity with
        // whereForm 1000 without finishing this activity, and the negative button only closes the
        // dialog.
        unbindDialog = new android.support.v7.app.AlertDialog.Builder(this)
                .setTitle(getString(R.string.bind_card_succeed_dialog_text_title))
                .setMessage(getString(R.string.bind_card_tv_unbind_message))
                .setPositiveButton(getString(R.string.bind_card_tv_unbind_ok_title), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //首页
                        Intent intent = new Intent(BindCardActivity.this, TabActivity.class);
                        intent.putExtra("whereForm", 1000);
                        startActivity(intent);
                    }
                })
                .setNegativeButton(getString(R.string.bind_card_tv_unbind_cancel_title), null)
                .create();

        unbindDialog.setCanceledOnTouchOutside(false);
        unbindDialog.show();
    }
}
