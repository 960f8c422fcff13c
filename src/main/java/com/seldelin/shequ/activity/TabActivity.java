/*
 * Main tab screen: four bottom tabs swap fragments inside R.id.realView, and a separate pay button
 * starts card-free payment. Each switch builds one transaction that first hides every known
 * fragment, then adds the chosen one on first use or shows it again; the recharge fragment is
 * detached and reattached instead, so its view is rebuilt each time. The static handler lets other
 * code reach the live screen: TabHandler turns message 9999 into the unread badge and 1111 into a
 * return to the home tab. Back on a non-home tab returns home, and on home needs a second press
 * within two seconds to finish; a LogouOut event on EventBus also finishes it.
 */
package com.seldelin.shequ.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.myVolley.Response;
import com.android.myVolley.VolleyError;
import com.seldelin.shequ.IsRootActivity;
import com.seldelin.shequ.R;
import com.seldelin.shequ.VolleyApplication;
import com.seldelin.shequ.activity.Web.WebFilmActivity;
import com.seldelin.shequ.activity.nonCardPay.NonCardConfirmActivity;
import com.seldelin.shequ.activity.nonCardPay.NonCardCreateCodeActivity;
import com.seldelin.shequ.api.shop.MessageApi;
import com.seldelin.shequ.controller.AccountControllerImpl;
import com.seldelin.shequ.service.ServiceProvider;
import com.seldelin.shequ.common.utils.PasswordDialogUtils;
import com.seldelin.shequ.common.utils.RootUtils;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.utils.http.ErrorHandler;
import com.seldelin.shequ.fragment.AccountFragment;
import com.seldelin.shequ.fragment.HomeFragment;
import com.seldelin.shequ.fragment.SelectCardFragment;
import com.seldelin.shequ.fragment.home.LifeFragment;
import com.seldelin.shequ.model.HomeNonCardSwitcher;
import com.seldelin.shequ.model.LogouOut;
import com.seldelin.shequ.model.MessageType;
import com.seldelin.shequ.model.NonCardListBean;
import com.seldelin.shequ.model.User;
import com.seldelin.shequ.model.UserChoose;
import com.seldelin.shequ.activity.housePay.PropertyHomeActivity;
import com.tendcloud.tenddata.TCAgent;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in onCreate to the most recently created TabActivity, for code that must reach the tab
     * screen directly.
     */
    public static TabActivity instance;
    /**
     * 用于接受消息
     */
    public static Handler handler;
    private FrameLayout contentLayout;
    private RadioButton homeButton, serviceButton, accountButton, chargeButton;
    private TextView remindNumView;
    private boolean openNotification;
    private RadioGroup bottomBar;
    private MessageApi messageService;
    private int userId;
    //被打开的菜单项
    private int currentTab;
    private FragmentManager fragmentManager;
    private Fragment homeFragment;
    private Fragment activityFragment;
    private Fragment accountFragment;
    private Fragment rechargeFragment;
    /**
     * True for two seconds after the first back press on the home tab; a second press while it is
     * set finishes the screen.
     */
    private boolean exitPending = false;
    /**
     * Defaults to true, so the pay button works before the switcher reply arrives; only a non-null
     * reply changes it.
     */
    private boolean payEnabled = true;
    private View payLayout;
    /**
     * Cached card list for the pay button; null means not loaded, so the next tap loads it and
     * continues to payment.
     */
    private NonCardListBean nonCardInfo;
    // A property entry chosen on the home page that the property screen (ServeActivity) opens once.
    public UserChoose userChoose;

    /**
     * Null fields are fragments never created and are skipped. Detach destroys the recharge
     * fragment's view but keeps it in the FragmentManager, and switchTab's attach rebuilds it.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (activityFragment != null) {
            transaction.hide(activityFragment);
        }
        if (accountFragment != null) {
            transaction.hide(accountFragment);
        }
        if (rechargeFragment != null) {
            transaction.detach(rechargeFragment);
        }
    }

    /**
     * autoPay is true only from a pay tap with nothing cached, so payment continues once the list
     * arrives; onResume passes false to refresh the cache silently.
     */
    private void loadNonCardInfo(final boolean autoPay) {
        ServiceProvider.getUserService().loadNonCardList(this, new ResultCallback<NonCardListBean>() {
                    @Override
                    public void onResult(NonCardListBean bean) {
                        nonCardInfo = bean;
                        if (autoPay)
                            handleNonCardPay();
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Error code 200211 shows the server's message in the app's message
                        // dialog; any other error takes the common handler path.
                        if (volleyError.getCode() == 200211)
                            VolleyApplication.getInstance().showMessageDialog(TabActivity.this, volleyError.getMessage(), 1);
                        else
                            ErrorHandler.handleError(volleyError, TabActivity.this);
                    }
                });
    }

    /**
     * Index 1 is home, 2 life, 3 account, 5 recharge; any other value only hides.
     * commitAllowingStateLoss lets a switch run after state is saved, such as from onNewIntent or
     * the handler, but such a change may not be restored.
     */
    private void switchTab(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        hideFragments(transaction);

        switch (index) {
            case 1:
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    transaction.add(R.id.realView, homeFragment);
                } else {
                    if (homeFragment.isHidden()) {
                        transaction.show(homeFragment);
                    } else {
                        // Home is already visible: returning without a commit drops the queued
                        // hides too, so nothing changes and no analytics event is sent.
                        return;
                    }
                }
                // Checking the radio button keeps the bottom bar in step when the switch comes
                // from code rather than a tap.
                bottomBar.check(homeButton.getId());
                TCAgent.onEvent(this, "tab-首页");
                break;
            case 2:
                if (activityFragment == null) {
                    activityFragment = LifeFragment.newInstance();
                    transaction.add(R.id.realView, activityFragment);
                } else {
                    transaction.show(activityFragment);
                }
                bottomBar.check(serviceButton.getId());
                TCAgent.onEvent(this, "tab-生活");
                break;
            case 3:
                if (accountFragment == null) {
                    accountFragment = new AccountFragment();
                    transaction.add(R.id.realView, accountFragment);
                } else {
                    transaction.show(accountFragment);
                }
                bottomBar.check(accountButton.getId());
                TCAgent.onEvent(this, "tab-我的");
                break;
            case 5:
                if (rechargeFragment == null) {
                    rechargeFragment = new SelectCardFragment();
                    transaction.add(R.id.realView, rechargeFragment);
                } else {
                    transaction.attach(rechargeFragment);
                }
                bottomBar.check(chargeButton.getId());
                TCAgent.onEvent(this, "tab-充值");
                break;
        }
        transaction.commitAllowingStateLoss();
    }

    private void saveNonCardConfirmSwitch(boolean switchState) {
        // Stores the negation: passing false writes true and passing true writes false; apply
        // writes in the background.
        VolleyApplication.getSystemPreferences().edit().putBoolean("nonCardConfirmSwitch", !switchState).apply();
    }

    /**
     * A separate method from BaseActivity's private one of the same name, which still handles
     * back; this one opens the privacy screen one second after start-up while it is not accepted.
     */
    private void onNoteClicked() {
        if (!HomePrivacyToastActivity.isPrivacyAccepted()) {
            contentLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(TabActivity.this, HomePrivacyToastActivity.class);
                    startActivity(intent);
                }
            }, 1000);
        }
    }

    private void handleNonCardPay() {
        // No card on file: the bind-card dialog is shown and payment stops.
        if (nonCardInfo.getCardList() == null || nonCardInfo.getCardList().isEmpty()) {
            VolleyApplication.showBindCardDialog((Context) TabActivity.this);
            return;
        }

        // checkStatus 0 opens the code-creation screen with request code 400 and no password step.
        if (nonCardInfo.getCheckStatus() == 0) {
            saveNonCardConfirmSwitch(false);
            NonCardCreateCodeActivity.start(this, 400,  nonCardInfo.getCardList());
        }
        else {    // 根据用户是否已经设置支付密码来决定
            // 0 means no unified pay password is set yet, so the user is asked to set one instead
            // of reaching the confirm screen.
            if (AccountControllerImpl.getInstance().getCurrentUser().getIsSetUnifiedPassword() == 0) {
                PasswordDialogUtils.showSetPayPasswordDialog(TabActivity.this);
            }
            else {
                saveNonCardConfirmSwitch(true);
                // The last argument is true for any checkStatus other than 1: 2 gives true, 1
                // gives false.
                NonCardConfirmActivity.start(TabActivity.this, 400,  nonCardInfo.getCardList(), nonCardInfo.getCheckStatus() != 1);
            }
        }
    }

    private void loadMessageCount() {
        // loadUserId refreshes userId; 0 means offline, and the request is skipped.
        loadUserId();
        if (userId != 0) {
            messageService.fetchMessages(this, userId, new ResultCallback() {
                        @Override
                        public void onResult(Object value) {
                            MessageType type = (MessageType) value;
                            // Only a positive count is posted, as message 9999 with the count in
                            // arg1, so TabHandler runs onDelete on the main thread; a count of 0
                            // leaves the badge as it was.
                            if (type.getCounts() > 0) {
                                Message msg = new Message();
                                msg.what = 9999;
                                msg.arg1 = type.getCounts();
                                handler.sendMessage(msg);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {

                        }
                    });
        }
    }

    private void loadHomeNonCardSwitcher() {
        loadUserId();
        if (userId != 0) {
            // Failures go to BaseActivity.onErrorResponse through the last argument.
            ServiceProvider.getNetworkClient().fetchNonCardSwitcher(this, new ResultCallback<HomeNonCardSwitcher>() {
                        @Override
                        public void onResult(HomeNonCardSwitcher value) {
                            // A null reply keeps the previous switch value.
                            if (value != null) {
                                payEnabled = value.isOpen();
                            }
                        }
                    },
                    this);
        }
    }

    private void loadUserId() {
        User user = ServiceProvider.getUserService().getCurrentUser();
        if (user.isOnline()) {
            userId = user.getUserid();
        } else {
            userId = 0;
        }
    }

    /**
     * A property-type (type 2) tile of the old home grid (HomeNewActivity) opens the property fee home.
     */
    public void homeClickProperty(UserChoose userChoose) {
        startActivity(new Intent(this, PropertyHomeActivity.class));
    }

    /**
     * Reached through message 1111; currentTab is set before switching so the back key and
     * onNewIntent see the home tab.
     */
    private void resetToHome() {
        currentTab = 1;
        switchTab(currentTab);
        homeButton.setChecked(true);
    }

    /**
     * 接收到消息后处理
     */
    public void onDelete(int num) {
        // Badge rule: 0 hides it, 1 to 99 shows the number (5 shows 5), and above 99 a fixed
        // string resource (120 shows that string). Not an override of BaseActivity's private
        // onDelete, which the touch handler still calls.
        if (num == 0) remindNumView.setVisibility(View.GONE);
        else {
            remindNumView.setVisibility(View.VISIBLE);
            remindNumView.setText(num > 99 ? getString(R.string.tab_tv_remind_notification_big_num) : num + "");
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every non-up back event is consumed here, so key down never reaches the default back
        // handling; key up goes to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {
            // Off the home tab, back returns to home instead of leaving.
            if (!homeButton.isChecked()) {
                currentTab = 1;
                switchTab(currentTab);
                homeButton.setChecked(true);
                return true;
            } else {
                //再按一次退出
                if (!exitPending) {
                    ToastDialogUtils.showPrompt(TabActivity.this, getString(R.string.tab_toast_exit_tip));
                    exitPending = true;
                    // Each first press makes a new Timer that clears exitPending after 2000 ms on
                    // the timer's own thread.
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            exitPending = false;
                        }
                    }, 2000);
                    return true;
                } else {
                    finish();
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // After recreation the FragmentManager reattaches saved fragments; capturing them here
        // lets switchTab reuse them instead of adding duplicates, and the null checks keep the
        // first match of each type.
        if (homeFragment == null && fragment instanceof HomeFragment) {
            homeFragment = fragment;
        } else if (activityFragment == null && fragment instanceof LifeFragment) {
            activityFragment = fragment;
        } else if (accountFragment == null && fragment instanceof AccountFragment) {
            accountFragment = fragment;
        } else if (rechargeFragment == null && fragment instanceof SelectCardFragment) {
            rechargeFragment = fragment;
        }
    }

    @Override
    public void onClick(View view) {
        // currentTab uses its own codes (home 1, life 3, recharge 6, account 4), which differ from
        // switchTab's indexes (1, 2, 5, 3); onNewIntent compares against these codes, so keep both
        // in step when adding a tab.
        switch (view.getId()) {
            case R.id.bottom_home:
                switchTab(1);
                currentTab = 1;
                break;
            case R.id.bottom_service:
                currentTab = 3;
                switchTab(2);
                break;
            case R.id.bottom_charge:
                currentTab = 6;
                switchTab(5);
                break;
            case R.id.bottom_account:
                currentTab = 4;
                switchTab(3);
                break;
            case R.id.layout_pay:
                TCAgent.onEvent(this, "tab-付款");

                // With the switch off, a fixed waiting image opens in ImageViewActivity instead of
                // payment.
                if (payEnabled) {
                    if (VolleyApplication.checkLoginAndBind(false, this)) {
                        // A cached list pays at once; without one the list is loaded with autoPay,
                        // so payment follows the reply.
                        if (nonCardInfo == null) {
                            loadNonCardInfo(true);
                        } else {
                            handleNonCardPay();
                        }
                    } else {
                        // When checkLoginAndBind returns false the cache is dropped, so a later
                        // tap loads the list fresh.
                        nonCardInfo = null;
                    }
                } else {
                    Intent intent = new Intent(TabActivity.this, ImageViewActivity.class);
                    intent.putExtra("id", R.drawable.non_card_waiting);
                    intent.putExtra("title", getString(R.string.tab_no_card_act_title));
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super records createTime.
        super.onCreate(savedInstanceState);
        messageService = ServiceProvider.getPayService();
        fragmentManager = getFragmentManager();
        // The layout must be set before the findViewById calls below.
        setContentView(R.layout.activity_tab);
        contentLayout = (FrameLayout) findViewById(R.id.realView);
        //保存当前的Activity对象
        instance = this;
        currentTab = 1;
        // Read once here and consumed by onResume, which opens the account tab on the first resume
        // only.
        openNotification = getIntent().getBooleanExtra("toNotificationActivity", false);
        bottomBar = (RadioGroup) findViewById(R.id.bottomBar);
        homeButton = (RadioButton) findViewById(R.id.bottom_home);
        serviceButton = (RadioButton) findViewById(R.id.bottom_service);
        accountButton = (RadioButton) findViewById(R.id.bottom_account);
        chargeButton = (RadioButton) findViewById(R.id.bottom_charge);
        payLayout = findViewById(R.id.layout_pay);
        remindNumView = (TextView) findViewById(R.id.remind_notification_num);
        //绑定事件监听器
        homeButton.setOnClickListener(this);
        serviceButton.setOnClickListener(this);
        accountButton.setOnClickListener(this);
        chargeButton.setOnClickListener(this);
        payLayout.setOnClickListener(this);
        // On recreation the restored fragments return through onAttachFragment, so adding home
        // again would duplicate it.
        if (savedInstanceState == null) {
            switchTab(1);
        }
        // Must come before loadMessageCount, whose callback sends through this static handler.
        handler = new TabHandler(this);
        loadMessageCount();
        onNoteClicked();

        // Paired with unregister in onDestroy; LogouOut events arrive in onEvent.
        EventBus.getDefault().register(this);

        // On a rooted device IsRootActivity opens one second later, on top of the tabs.
        if (RootUtils.isRooted()) {
            contentLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(TabActivity.this, IsRootActivity.class);
                    startActivity(intent);
                }
            }, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LogouOut out) {
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // isChargeJump opens the recharge tab unless currentTab already holds the recharge code 6,
        // then stops.
        if (intent.getBooleanExtra("isChargeJump", false)) {
            if (currentTab != 6) {
                switchTab(5);
            }
            return;
        }

        // isFilmJump returns to the home tab first, then opens WebFilmActivity over it with
        // whereForm 1 and a page title.
        if (intent.getBooleanExtra("isFilmJump", false)) {
            if (currentTab != 1) {
                switchTab(1);
            }
            final Intent intent1 = new Intent();
            intent1.setClass(TabActivity.this, WebFilmActivity.class);
            intent1.putExtra("whereForm", 1);
            intent1.putExtra("url", "https://app.shop.example/html5/fm/resources/list.html?sid=");
            intent1.putExtra("title", getString(R.string.tab_web_film_act_title));
            startActivity(intent1);
        } else if (intent.getIntExtra("whereForm", 0) == 1000) {
            switchTab(1);
        }
    }

    @Override
    protected void onResume() {
        // For a logged-in user each resume refreshes the pay switch and the card list without
        // paying; a logged-out user keeps whatever was cached.
        super.onResume();
        loadUserId();
        if (userId != 0) {
            loadHomeNonCardSwitcher();
            loadNonCardInfo(false);
        }
        // One-shot: cleared before switching, so later resumes stay on the current tab.
        if (openNotification) {
            openNotification = false;
            switchTab(3);
            if (getIntent().getIntExtra("whereForm", -2) == 6) {
            }
        }
    }

    /**
     * Static with a WeakReference so queued messages do not keep the activity alive; messages that
     * arrive after it is collected are dropped. It is created in onCreate, so it handles messages
     * on the main thread.
     */
    public static class TabHandler extends Handler {
        private final WeakReference<TabActivity> activityRef;

        public TabHandler(TabActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() != null) {
                if (msg.what == 9999) activityRef.get().onDelete(msg.arg1);
                else if (msg.what == 1111) activityRef.get().resetToHome();
            }
        }
    }
}
