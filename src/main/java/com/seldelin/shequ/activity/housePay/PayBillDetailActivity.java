/*
 * Shows the amount due on one payment account passed in the intent. When the user pays, it creates
 * a pay order and opens the payment screen. showAccount fills the labels and decides whether
 * paying is possible: a positive amount shows the formatted sum and enables commit, while zero or
 * less shows the empty text and disables it. The agreement checkbox toggles commit only for
 * positive amounts. The top and bottom panels slide in when an account is shown and slide out
 * before the screen finishes, and a successful payment also tells the account list to close.
 */
package com.seldelin.shequ.activity.housePay;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.Web.WebViewBackableActivity;
import com.seldelin.shequ.activity.pay.HeXinPayActivity;
import com.seldelin.shequ.common.utils.PasswordDialogUtils;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.model.HeXinPayOrder;
import com.seldelin.shequ.model.LifePayAccount;
import com.seldelin.shequ.service.ServiceProvider;

public class PayBillDetailActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private CustomToolBar toolBar;
    private TextView moneyText;
    private TextView payeeText;
    private TextView numText;
    private TextView nameText;
    private CheckBox agreeCheck;
    private TextView policyText;
    private Button commitButton;
    private View moneyLayout;
    private View topLayout;
    private View bottomLayout;
    private TextView emptyText;
    private LifePayAccount account;
    private int accountType;

    private void openPayPage(HeXinPayOrder order) {
        if (order != null) {
            Intent intent = new Intent(this, HeXinPayActivity.class);
            intent.putExtra("orderToPay", order);
            // 10001 is the request code onActivityResult checks. A null order opens nothing, and
            // the loader has already been dismissed by then.
            startActivityForResult(intent, 10001);
        }
    }

    private void requestPayOrder(String money, String payNum) {
        loadingDialog = PasswordDialogUtils.createArcLoader(this, "");
        loadingDialog.show();
        // The amount travels as text made from the float, so 12.5f is sent as "12.5".
        ServiceProvider.getOrderService().createPayOrder(this, accountType, money, payNum, new ResultCallback<HeXinPayOrder>() {
            @Override
            public void onResult(HeXinPayOrder data) {
                loadingDialog.dismiss();
                openPayPage(data);
            }
        }, this);
    }

    private void initViews() {
        topLayout = findViewById(R.id.layout_top);
        bottomLayout = findViewById(R.id.layout_bottom);
        toolBar = (CustomToolBar) findViewById(R.id.top_bar);
        emptyText = (TextView) findViewById(R.id.tv_bill_empty);
        moneyLayout = findViewById(R.id.layout_money);
        moneyText = (TextView) findViewById(R.id.tv_bill_money);
        payeeText = (TextView) findViewById(R.id.tv_bill_payee);
        numText = (TextView) findViewById(R.id.tv_bill_num);
        nameText = (TextView) findViewById(R.id.tv_bill_name);
        agreeCheck = (CheckBox) findViewById(R.id.cb_agree);
        policyText = (TextView) findViewById(R.id.tv_policy);
        commitButton = (Button) findViewById(R.id.btn_bill_commit);

        toolBar.setIToolBarClickListener(this);
        agreeCheck.setOnCheckedChangeListener(this);
        policyText.setOnClickListener(this);
        commitButton.setOnClickListener(this);
    }

    private void showAccount() {
        if (account != null) {
            toolBar.setCenterText(account.getAccountNickName());
            // Float.compare above 0 means something is owed. An amount of 0 or a negative amount
            // takes the empty branch.
            if (Float.compare(account.getMoney(), 0f) > 0) {
                String textToShow = getString(R.string.pay_bill_detail_tv_bill_money, account.getMoney());
                SpannableStringBuilder builder = new SpannableStringBuilder(textToShow);
                // The 33dp span runs from the start of the string up to the first occurrence of
                // the unit string, so the number is drawn larger than the unit. The formatted text
                // must contain that unit string, because an indexOf result of -1 is not a valid
                // span end.
                builder.setSpan(new AbsoluteSizeSpan(33, true), 0, textToShow.indexOf(getString(R.string.pay_bill_detail_text_yuan)), SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
                moneyText.setText(builder);
                moneyLayout.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
                commitButton.setEnabled(true);
            } else {
                emptyText.setVisibility(View.VISIBLE);
                moneyLayout.setVisibility(View.GONE);
                commitButton.setEnabled(false);
            }
            // The payee, number and name labels are filled in both branches, whatever the amount.
            payeeText.setText(account.getPayeeName());
            numText.setText(account.getPayNum());
            nameText.setText(account.getPayName());
            // Panels slide in only here, so a null account leaves them as the layout defines them.
            slideInPanels();
        }
    }

    private void slideInPanels() {
        // Each panel is set VISIBLE as its own slide starts, so a panel that was hidden appears
        // together with the motion.
        Animation slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.activity_slide_in_top);
        slideInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                topLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        Animation slideInBottomAnimation = AnimationUtils.loadAnimation(this, R.anim.activity_slide_in_bottom);
        slideInBottomAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                bottomLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        topLayout.startAnimation(slideInAnimation);
        bottomLayout.startAnimation(slideInBottomAnimation);
    }

    private void slideOutPanels() {
        // If neither panel is visible there is no animation to end, so finish is called
        // directly.
        if (topLayout.getVisibility() != View.VISIBLE && bottomLayout.getVisibility() != View.VISIBLE) {
            finish();
            return;
        }
        // When its slide ends, the top panel only turns INVISIBLE. Finishing is tied to the bottom
        // panel's animation, which is started at the same moment.
        Animation slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.activity_slide_out_top);
        slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                topLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        Animation slideOutBottomAnimation = AnimationUtils.loadAnimation(this, R.anim.activity_slide_out_bottom);
        slideOutBottomAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                bottomLayout.setVisibility(View.INVISIBLE);
                // The activity finishes only once the bottom slide has ended, so the exit
                // animation plays out first.
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        topLayout.startAnimation(slideOutAnimation);
        bottomLayout.startAnimation(slideOutBottomAnimation);
    }

    // Closes the account list after a successful payment
    private void finishPayList() {
        // Unlike the add-account screen, this sends the close message without any condition.
        PayListActivity.messageHandler.sendEmptyMessage(100);
    }

    @Override
    public void onLeftClick() {
        // The toolbar's back action runs the slide-out instead of finishing at once.
        slideOutPanels();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10001) {
            if (resultCode == RESULT_OK) {
                // On RESULT_OK from the payment screen, this screen animates out and the list is
                // sent message 100 so it closes too.
                slideOutPanels();
                finishPayList();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back runs the same slide-out as the toolbar, so the panels always animate away before
        // finish.
        slideOutPanels();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // For an amount of 0 or less the checkbox changes nothing, so commit stays disabled as
        // showAccount left it.
        if (Float.compare(account.getMoney(), 0f) > 0) {
            commitButton.setEnabled(b);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_policy:
                // Opens the agreement page in the backable web view, passing a title and a fixed
                // address.
                Intent intent1 = new Intent();
                intent1.setClass(this,WebViewBackableActivity.class);
                intent1.putExtra("title",getString(R.string.pay_bill_detail_web_title_protocol));
                intent1.putExtra("url","http://app.community.example/htmls/htmles/id/25");
                startActivity(intent1);
                break;
            case R.id.btn_bill_commit:
                // The amount and pay number come from the account received in the intent, with no
                // edits made on this screen.
                requestPayOrder("" + account.getMoney(), account.getPayNum());
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountType = getIntent().getIntExtra("type", 0);
        // The account is read as a Serializable extra. If it is missing, showAccount leaves every
        // view untouched.
        account = (LifePayAccount) getIntent().getSerializableExtra("account");
        setContentView(R.layout.activity_pay_bill_detail);
        initViews();
        // showAccount must follow initViews, because it writes to the views found there.
        showAccount();
    }
}
