/*
 * Shows the quick-pay state of the HeXinCard passed in the intent and lets the user unbind it with
 * the payment password. onCreate reads the card, caches its number and relation card, and calls
 * updateBindState to pick between the add-card row and the bound-card row. Unbinding runs from the
 * toolbar's right click to UnbindMenuPopup, then to either a set-password prompt or the
 * onNoteClicked confirmation. From there NewPasswordDialog returns to onActivityResult, which
 * calls unbindQuickPay. Server failures come back through onErrorResponse, which maps password
 * error codes to retry or locked dialogs. A successful unbind closes every activity registered
 * with the application.
 */
package com.seldelin.shequ.activity.fastPayment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.myVolley.VolleyError;
import com.seldelin.shequ.R;
import com.seldelin.shequ.VolleyApplication;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.user.VerifyForgetPayPwdActivity;
import com.seldelin.shequ.common.utils.PasswordDialogUtils;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.widght.BottomPopupWindow;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.common.widght.NewPasswordDialog;
import com.seldelin.shequ.service.ServiceProvider;
import com.seldelin.shequ.controller.AccountControllerImpl;
import com.seldelin.shequ.model.HeXinCard;
import com.seldelin.shequ.model.User;

public class FastPaySettingActivity extends BaseActivity implements View.OnClickListener {

    private CustomToolBar toolBar;
    private BottomPopupWindow passwordPopup;

    private RelativeLayout addCardLayout;
    private RelativeLayout unbindLayout;

    private TextView cardNoText;

    /**
     * Both strings are copied from the card in onCreate. When the card is bound, relationCard must
     * have at least four characters, because its last four are cut out for display.
     */
    private String cardNumber;
    private String relationCard;
    private HeXinCard card;
    /**
     * Holds the most recently built prompt dialog; each show method replaces it.
     */
    private Dialog dialog;
    private AlertDialog unbindDialog;

    /**
     * The positive button starts the forgot-payment-password flow with the current user's phone
     * number. The negative button only closes the dialog.
     */
    private void showLockedDialog(final Context context) {
        dialog = new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("支付密码已被锁定，请3小时后再试")
                .setPositiveButton("找回密码", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        User user = AccountControllerImpl.getInstance().getCurrentUser();
                        VerifyForgetPayPwdActivity.start(context, user.getTelephone());
                    }
                })
                .setNegativeButton("取消",null)
                .create();
        dialog.show();
    }

    /**
     * msg carries the remaining-attempts text. Retry reopens NewPasswordDialog, whose result comes
     * back through onActivityResult just like the first attempt.
     */
    private void showPasswordErrorDialog(final Context context, String msg) {
        dialog = new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(msg)
                .setPositiveButton("重新输入", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        NewPasswordDialog.start(FastPaySettingActivity.this,getString(R.string.card_manager_set_main_title));
                    }
                })
                .setNegativeButton("忘记密码", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        User user = AccountControllerImpl.getInstance().getCurrentUser();
                        VerifyForgetPayPwdActivity.start(context, user.getTelephone());
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * 解绑快捷支付卡
     *
     * @param password 支付密码
     */
    private void unbindQuickPay(String password) {

        // loadingDialog is inherited; onErrorResponse dismisses it when the request fails, and the
        // success callback below dismisses it otherwise.
        loadingDialog = ToastDialogUtils.createLoadingDialog(this, "");
        loadingDialog.show();
        // Passing this as the last argument routes failures to this class's onErrorResponse
        // override.
        ServiceProvider.getCartService().unbindCard(this, cardNumber, relationCard, password, new ResultCallback() {
            @Override
            public void onResult(Object result) {
                // The popup may never have been created, so both null and showing are checked
                // before dismissing.
                if (passwordPopup != null && passwordPopup.isShowing()) {
                    passwordPopup.dismiss();
                }
                loadingDialog.dismiss();

                ToastDialogUtils.showPrompt(FastPaySettingActivity.this, getString(R.string.fast_pay_set_success_hint));

                FastPaySettingActivity.this.finish();
                // Every screen in the quick-pay flow registers itself with addActivity, so this
                // closes the whole flow and not only this screen.
                VolleyApplication.getInstance().finishAllActivities();
            }
        }, this);
    }

    /**
     * 根据绑卡状态修改界面
     */
    private void updateBindState() {
        // 绑定过
        if (card.getQuickId() > 0) {
            // A quickId above zero means a card is bound. Zero or a negative value falls to the
            // add-card branch.
            addCardLayout.setVisibility(View.GONE);
            unbindLayout.setVisibility(View.VISIBLE);
            // The more-menu icon appears only while a card is bound, matching the check in
            // onRightClick.
            toolBar.setRightTextAndIcon("", getResources().getDrawable(R.drawable.ic_menu_more));
            // For example, the relation card "6222021234567890" gives "7890" and is shown as "****
            // **** **** 7890". A value shorter than four characters throws
            // StringIndexOutOfBoundsException.
            String tempNumber = relationCard.substring(relationCard.length() - 4, relationCard.length());
            cardNoText.setText(String.format("**** **** **** %1$s", tempNumber));
        }
        // 未绑定过
        else {
            addCardLayout.setVisibility(View.VISIBLE);
            unbindLayout.setVisibility(View.GONE);
            // With no icon, the right click shows nothing visible, and onRightClick also refuses
            // to open the menu while unbound.
            toolBar.setRightTextAndIcon("", null);
        }
    }

    /**
     * The entered password is delivered back through onActivityResult, not returned here.
     */
    private void openSetPasswordDialog(){
        NewPasswordDialog.start(this,getString(R.string.card_manager_set_main_title));
    }

    /**
     * Full-screen popup with a half-transparent background offering unbind and cancel. Tapping the
     * area outside the menu (view_other) also dismisses it.
     */
    class UnbindMenuPopup extends PopupWindow {

        public View menuView;

        public UnbindMenuPopup() {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            menuView = inflater.inflate(R.layout.layout_unbind_select, null);

            setContentView(menuView);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setFocusable(true);
            setOutsideTouchable(true);
            update();
            setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.commom_half_transparent)));

            menuView.findViewById(R.id.tv_unbind).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    User user = AccountControllerImpl.getInstance().getCurrentUser();
                    // An online user whose unified-password flag is 0 is first asked to set a
                    // payment password. Everyone else goes to the unbind confirmation.
                    if (user.isOnline() && user.getIsSetUnifiedPassword()==0){
                        PasswordDialogUtils.showSetPayPasswordDialog(FastPaySettingActivity.this);
                    } else {
                        FastPaySettingActivity.this.onNoteClicked();
                    }
                }
            });

            menuView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            menuView.findViewById(R.id.view_other).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

        }

        /**
         * Acts as a toggle: it shows the popup at the bottom of the anchor's window, or dismisses
         * it if it is already showing.
         */
        public void showAtAnchor(View anchor) {
            if (!isShowing()) {
                showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
            } else {
                dismiss();
            }
        }
    }

    /**
     * 响应解绑按钮点击事件
     */
    public void onNoteClicked() {
        // The confirmation inserts the card's last four digits into the resource string. Because
        // it is neither cancelable nor closed by outside touches, only its two buttons dismiss it.
        unbindDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.fast_pay_set_text_dialog_title))
                .setMessage(String.format(getString(R.string.fast_pay_set_unbind_content), relationCard.substring(relationCard.length() - 4, relationCard.length())))
                .setPositiveButton(getString(R.string.fast_pay_set_unbind_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FastPaySettingActivity.this.openSetPasswordDialog();
                    }
                })
                .setNegativeButton(getString(R.string.fast_pay_set_unbind_cancel), null)
                .create();
        unbindDialog.setCancelable(false);
        unbindDialog.setCanceledOnTouchOutside(false);
        unbindDialog.show();
    }


    @Override
    public void onRightClick() {
        super.onRightClick();
        // The menu opens only for a bound card, matching the icon set in updateBindState.
        if (card.getQuickId() > 0) {
            UnbindMenuPopup unbindMenuPopup = new UnbindMenuPopup();
            unbindMenuPopup.showAtAnchor(findViewById(R.id.ll_setting));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 支付密码输入框返回
        switch (requestCode) {
            case 5555:
                // Only request 5555 with result 2222 carries the entered password, under
                // NewPasswordDialog.PWD_KEY. Any other combination is ignored.
                if (resultCode==2222){
                    unbindQuickPay(data.getStringExtra(NewPasswordDialog.PWD_KEY));
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_add:
                Intent intent = new Intent(this, FastPaymentActivity.class);
                // The same card is handed on so the binding flow can carry it through to later
                // screens.
                intent.putExtra("hexinCard", card);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_pay_setting);

        Intent intent = getIntent();
        // The caller must supply the "hexinCard" extra. Without it, card is null and the next line
        // throws NullPointerException.
        card = (HeXinCard) intent.getSerializableExtra("hexinCard");
        cardNumber = card.getCardNumber();
        relationCard = card.getRelationCard();

        toolBar = (CustomToolBar) findViewById(R.id.top_bar);
        toolBar.setIToolBarClickListener(this);
        addCardLayout = (RelativeLayout) findViewById(R.id.rl_add);
        unbindLayout = (RelativeLayout) findViewById(R.id.rl_unbind);
        cardNoText = (TextView) findViewById(R.id.tv_bank_card_no);
        addCardLayout.setOnClickListener(this);

        // Registration lets finishAllActivities close this screen after an unbind; onDestroy
        // removes it again.
        VolleyApplication.getInstance().addActivity(this);

        updateBindState();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        VolleyApplication.getInstance().removeActivity(this);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // 913009 and 913010 offer a retry with 2 or 1 attempts left, and 913011 or 913001 shows
        // the locked dialog. Any other code falls back to the base class's handling.
        if (error.getCode() == 913009) {
            showPasswordErrorDialog(this, "支付密码不正确，您还可以输入2次");
        } else if (error.getCode() == 913010) {
            showPasswordErrorDialog(this, "支付密码不正确，您还可以输入1次");
        } else if (error.getCode() == 913011 || error.getCode() == 913001) {
            showLockedDialog(this);
        } else {
            super.onErrorResponse(error);
        }
    }
}
