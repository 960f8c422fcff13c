/*
 * Builds the account tab: it inflates the layout, attaches click handling to its rows, and
 * refreshes the user header, unread-message count, account balance and coupon badge on resume or
 * when the tab is shown again. refreshData starts three asynchronous requests for an online user,
 * and their callbacks write into the views. Offline, it blanks the balance and removes that row's
 * click handling. Two boolean flags stop duplicate balance and coupon requests while one is
 * pending, and userId, set by loadUserId, decides whether the coupon badge may appear. A public
 * static RefreshHandler lets any posted message reload the message count, and onPause cancels
 * requests tagged with the activity.
 */
package com.seldelin.shequ.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.myVolley.Response;
import com.android.myVolley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.seldelin.shequ.R;
import com.seldelin.shequ.VolleyApplication;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.TabActivity;
import com.seldelin.shequ.activity.Web.WebViewActivity;
import com.seldelin.shequ.activity.notification.MessageCenterActivity;
import com.seldelin.shequ.activity.user.AboutUsActivity;
import com.seldelin.shequ.activity.user.CardManagerActivity;
import com.seldelin.shequ.activity.user.GetHexinCardActivity;
import com.seldelin.shequ.activity.user.HelpCenterActivity;
import com.seldelin.shequ.activity.user.MyCollectActivity;
import com.seldelin.shequ.activity.user.MyCommentActivity;
import com.seldelin.shequ.activity.user.MySystemActivity;
import com.seldelin.shequ.activity.user.ReceiptApplicationActivity;
import com.seldelin.shequ.activity.user.RecommendActivity;
import com.seldelin.shequ.activity.user.UserInfoSetActivity;
import com.seldelin.shequ.common.utils.CircleCropTransformation;
import com.seldelin.shequ.common.utils.CommonUtils;
import com.seldelin.shequ.common.utils.CustomerServiceHelper;
import com.seldelin.shequ.common.utils.OneKeyLoginUtil;
import com.seldelin.shequ.common.utils.UdpReporter;
import com.seldelin.shequ.common.utils.http.RequestManager;
import com.seldelin.shequ.model.AccountAmountBean;
import com.seldelin.shequ.model.ElectronicNo;
import com.seldelin.shequ.model.MessageType;
import com.seldelin.shequ.model.User;
import com.seldelin.shequ.service.ServiceProvider;
import com.seldelin.shequ.controller.AccountControllerImpl;
import com.seldelin.shequ.controller.HomeFacade;
import com.seldelin.shequ.api.shop.MessageApi;
import com.tendcloud.tenddata.TCAgent;

/**
 * 账户界面fragment
 */

public class AccountFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout userInfoLayout;
    private View cardManagerView;
    private TextView receiptText;
    private View myOrderView;
    private View myCardView;

    private View feedbackView;
    private RelativeLayout callMeLayout;
    private RelativeLayout aboutUsLayout;
    private TextView settingsText;
    private ImageView messageIcon;
    private TextView remindNumText;
    private ImageView avatarImage;
    private TextView nameText;
    private RelativeLayout loginLayout;
    private ImageView couponImage;
    private TextView accountAmountText;
    /**
     * 查看账单
     */
    private View accountAmountView;
    private View redBagView;
    private View couponView;

    /**
     * Red count over the coupon entry. It starts hidden in bindViews and only showBadge makes it
     * visible. It is hidden again by the logged-out header update or by tapping the coupon entry.
     */
    private TextView badgeView;

    /**
     * Stays 0 when no user is online. Only loadUserId writes it, and showBadge does nothing while
     * it is 0.
     */
    private int userId;
    /**
     * 电子优惠券数量
     */
    private ElectronicNo electronicNo;
    /**
     * Assigned in onCreateView from ServiceProvider.getPayService(); it is used only to fetch
     * unread message counts.
     */
    private MessageApi messageService;
    /**
     * True means no balance request is pending. loadAccountAmount clears it before sending, and
     * both callbacks set it back, so only one balance request runs at a time.
     */
    private boolean accountRequesting = true;
    /**
     * Same in-flight guard as accountRequesting, applied to the coupon-count request in
     * loadElectronicNo.
     */
    private boolean electronicRequesting = true;
    private ScrollView scrollView;
    private RelativeLayout topBarLayout;
    private View recommendView;
    private View myCollectView;
    private View myCommentView;
    /**
     * Copy of the last value passed to onHiddenChanged. It is false until the fragment is first
     * hidden, so onResume refreshes data by default.
     */
    private boolean hidden;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_account, container, false);
        // Must run first: every later step, including the scroll listener and the data callbacks,
        // writes into the view fields that bindViews looks up.
        bindViews(rootView);
        // Replaces the shared static handler with one bound to this instance, so a message posted
        // through AccountFragment.refreshHandler reloads counts on the most recently created view.
        refreshHandler = new RefreshHandler(this);
        messageService = ServiceProvider.getPayService();
        // Reports the "myIndex" page event once each time the view is created, not on every
        // resume.
        UdpReporter.getInstance(getActivity()).report("myIndex", 0, 0, 0, 0, null);
        return rootView;
    }

    /**
     * Ignores what the message carries. Any message it receives triggers refreshMessages, which
     * reloads the unread count.
     */
    public static class RefreshHandler extends Handler{
        private  AccountFragment fragment;
        public RefreshHandler(AccountFragment fragment){
            this.fragment=fragment;
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Skips the reload once the fragment is no longer attached to an activity, since
            // loadMessageCounts needs getActivity() for the request and the TabActivity call.
            if(fragment!=null&& fragment.getActivity()!=null){
                fragment.refreshMessages();
            }
        }
    }
    public  static RefreshHandler refreshHandler;

    /**
     * Called only from onResume, so showing the tab through onHiddenChanged does not refresh the
     * name or avatar.
     */
    private void updateUserHeader() {
        User user = ServiceProvider.getUserService().getCurrentUser();
        if (user.isOnline()) {
            nameText.setText(user.getByName());
            // Loads the avatar URL through Glide with a circle crop, caching every version on
            // disk. The default head icon is shown while loading and if the load fails.
            Glide.with(getActivity()).load(user.getUserAvatar())
                    .transform(new BitmapTransformation[]{new CircleCropTransformation(getActivity())})
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.icon_head_default)
                    .error(R.drawable.icon_head_default)
                    .centerCrop()
                    .into(avatarImage);
        } else {
            // Logged-out state: default avatar, the login/register prompt, and both the message
            // count and the coupon badge hidden, so stale counts from a previous user are not left
            // on screen.
            avatarImage.setImageResource(R.drawable.icon_head_default);
            nameText.setText("登录/注册");
            remindNumText.setVisibility(View.GONE);
            badgeView.setVisibility(View.GONE);
        }
    }

    public void refreshMessages() {
        loadMessageCounts();
    }

    /**
     * Refreshes userId first so later badge checks see the current login state. For example, 0
     * hides the count, 42 shows "42", and 150 shows "···".
     */
    public void showMessageCount(int count) {
        loadUserId();
        if (count == 0) {
            remindNumText.setVisibility(View.GONE);
        } else {
            remindNumText.setVisibility(View.VISIBLE);
            remindNumText.setText(count > 99 ? "···" : "" + count);
        }
    }

    /**
     * 绑定点击事件
     *
     * @param rootView
     */
    void bindViews(View rootView) {
        cardManagerView = rootView.findViewById(R.id.my_card_manager);
        avatarImage = (ImageView) rootView.findViewById(R.id.image_user_photo);
        nameText = (TextView) rootView.findViewById(R.id.tv_name);
        receiptText = (TextView) rootView.findViewById(R.id.receipt_application);
        feedbackView = rootView.findViewById(R.id.ma_feedBack_tv);
        loginLayout = (RelativeLayout) rootView.findViewById(R.id.login_include);
        messageIcon = (ImageView) rootView.findViewById(R.id.toolbar_right_deputy);
        remindNumText = (TextView) rootView.findViewById(R.id.remind_notification_num);
        callMeLayout = (RelativeLayout) rootView.findViewById(R.id.call_me);
        aboutUsLayout = (RelativeLayout) rootView.findViewById(R.id.about_us);
        myOrderView = rootView.findViewById(R.id.my_order);
        myCardView = rootView.findViewById(R.id.my_card);
        settingsText = (TextView) rootView.findViewById(R.id.toolbar_left);
        accountAmountText = (TextView) rootView.findViewById(R.id.text_account_amount);
        // No click listener is attached to this view here; loadAccountAmount attaches one only
        // after a balance has loaded.
        accountAmountView = rootView.findViewById(R.id.view_account_amount);
        redBagView = rootView.findViewById(R.id.view_red_bag);
        couponView = rootView.findViewById(R.id.view_coupon);
        recommendView = rootView.findViewById(R.id.rl_recommend);
        myCollectView = rootView.findViewById(R.id.my_collect);
        myCommentView = rootView.findViewById(R.id.my_comment);
        scrollView = (ScrollView) rootView.findViewById(R.id.scroll_view);
        topBarLayout = (RelativeLayout) rootView.findViewById(R.id.top_bar);
        userInfoLayout = (RelativeLayout) rootView.findViewById(R.id.rl_user_info);

        //电子优惠券红点
        couponImage = (ImageView) rootView.findViewById(R.id.iv_coupon);
        badgeView = (TextView) rootView.findViewById(R.id.badge_view);
        // Hidden at bind time; only a fetched coupon count that differs from the stored one makes
        // it visible.
        badgeView.setVisibility(View.GONE);

        cardManagerView.setOnClickListener(this);
        feedbackView.setOnClickListener(this);
        loginLayout.setOnClickListener(this);
        messageIcon.setOnClickListener(this);
        callMeLayout.setOnClickListener(this);
        aboutUsLayout.setOnClickListener(this);
        receiptText.setOnClickListener(this);
        myOrderView.setOnClickListener(this);
        myCardView.setOnClickListener(this);
        recommendView.setOnClickListener(this);
        settingsText.setOnClickListener(this);
        myCollectView.setOnClickListener(this);
        myCommentView.setOnClickListener(this);
        redBagView.setOnClickListener(this);
        userInfoLayout.setOnClickListener(this);

        couponView.setOnClickListener(this);
        // Must come after scrollView and topBarLayout are found above, because the listener reads
        // both.
        bindScrollListener();
    }

    /**
     * The top bar fades in over the first 80 dp of scroll; the formula reduces to 255 * y /
     * maxHeight.
     */
    private void updateTopBarAlpha(View scrollView) {
        int y = scrollView.getScrollY();
        int maxHeight = CommonUtils.dipToPx(getActivity(), 80.0F);
        // For example, with maxHeight 160 px: y = 0 gives 0 (transparent), y = 80 gives 127.5
        // (alpha 0.5), and y = 200 gives 318.75, which is clamped to 255 (opaque).
        double topAlphaReal = 255 * (1 - (double) (maxHeight - y) / maxHeight);
        double topAlpha = topAlphaReal < 0 ? 0 : topAlphaReal;
        topAlpha = topAlpha > 255 ? 255 : topAlpha;
        topBarLayout.setAlpha((float) (topAlpha / 255));
    }

    //滚动监听
    private void bindScrollListener() {
        // The tree observer reports any scroll change in the view tree, so the alpha is recomputed
        // from scrollView's own scroll position each time.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                updateTopBarAlpha(scrollView);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // A single Intent is filled in by whichever branch runs. Branches that return early from a
        // failed login check never start it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.receipt_application://发票申请
                UdpReporter.getInstance(getActivity()).report("my_invoice", 0, 0, 0, 0, null);
                // The invoice screen opens only when VolleyApplication.checkLoginAndBind returns
                // true; the analytics event above is reported either way.
                if (VolleyApplication.checkLoginAndBind(true, getActivity())) {
                    intent.setClass(getActivity(), ReceiptApplicationActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.my_card_manager:
                if (VolleyApplication.checkLoginAndBind(true, getActivity())) {
                    intent.setClass(getActivity(), CardManagerActivity.class);
                    startActivity(intent);
                    TCAgent.onEvent(getActivity(), "我的-卡管理");
                }
                break;
            // Unlike most entries, the coupon page opens without a login check.
            case R.id.view_coupon://礼券中心
                TCAgent.onEvent(getActivity(), "券入口");
                UdpReporter.getInstance(getActivity()).report("my_coupons", 0, 0, 0, 0, null);
                intent.setClass(getActivity(), WebViewActivity.class);
                // The current user's sid and a millisecond timestamp are appended, so each open
                // builds a distinct URL.
                intent.putExtra("url", "https://h5.portal.example/html5/md_basis/resources/couponsList.html?sid="
                        + AccountControllerImpl.getInstance().getCurrentUser().getSid()
                        + "&t=" + System.currentTimeMillis());
                intent.putExtra("whereForm", 100);
                intent.putExtra("goBack", true);
                startActivity(intent);
                // Tapping the visible badge acknowledges it. The current available count is saved
                // as "electronic_no", so loadElectronicNo shows the badge again only when the
                // fetched count changes.
                if (badgeView != null && badgeView.isShown()) {
                    badgeView.setVisibility(View.GONE);
                    if (electronicNo != null) {
                        SharedPreferences.Editor editor = VolleyApplication.getSystemPreferences().edit();
                        editor.putInt("electronic_no", electronicNo.getAble());
                        editor.commit();
                    }
                }
                TCAgent.onEvent(getActivity(), "我的-优惠券");
                break;
            case R.id.view_red_bag://我的红包
                if (VolleyApplication.checkLoginAndBind(true, getActivity())) {
                    intent.setClass(getActivity(), WebViewActivity.class);
                    intent.putExtra("url", "https://h5.portal.example/html5/md_redEnvelope/resources/redEnvelopeIndex.html?sid="
                            + AccountControllerImpl.getInstance().getCurrentUser().getSid()
                            + "&t=" + System.currentTimeMillis());
                    intent.putExtra("whereForm", 100);
                    intent.putExtra("goBack", true);
                    intent.putExtra("pageName", "redIndex");
                    startActivity(intent);
                    TCAgent.onEvent(getActivity(), "我的-我的红包");
                }
                break;
            case R.id.view_account_amount:
                // This case is reachable only after loadAccountAmount has attached the listener
                // following a successful balance load.
                if (VolleyApplication.checkLoginAndBind(false, getActivity())) {
                    intent.setClass(getActivity(), WebViewActivity.class);
                    intent.putExtra("url", "https://h5.portal.example/html5/md_basis/resources/recordAccount.html?sid="
                            + AccountControllerImpl.getInstance().getCurrentUser().getSid()
                            + "&t=" + System.currentTimeMillis());
                    intent.putExtra("whereForm", 100);
                    intent.putExtra("goBack", true);
                    startActivity(intent);
                    TCAgent.onEvent(getActivity(), "我的-查看账单");
                }
                break;
            case R.id.my_order:
                UdpReporter.getInstance(getActivity()).report("my_orders", 0, 0, 0, 0, null);
                if (VolleyApplication.checkLoginAndBind(true, getActivity())) {
                    intent.setClass(getActivity(), WebViewActivity.class);
                    intent.putExtra("url", "https://h5.portal.example/html5/md_basis/resources/orderCategory.html?sid="
                            + AccountControllerImpl.getInstance().getCurrentUser().getSid()
                            + "&t=" + System.currentTimeMillis());
                    intent.putExtra("whereForm", 100);
                    intent.putExtra("goBack", true);
                    startActivity(intent);
                    TCAgent.onEvent(getActivity(), "我的-我的订单");
                }
                break;
            case R.id.my_collect:
                UdpReporter.getInstance(getActivity()).report("my_mark", 0, 0, 0, 0, null);
                if (VolleyApplication.checkLoginAndBind(false, getActivity())) {
                    intent.setClass(getActivity(), MyCollectActivity.class);
                    startActivity(intent);
                    TCAgent.onEvent(getActivity(), "我的-我的收藏");
                }
                break;
            case R.id.my_comment:
                UdpReporter.getInstance(getActivity()).report("my_reviews", 0, 0, 0, 0, null);
                if (VolleyApplication.checkLoginAndBind(false, getActivity())) {
                    startActivity(new Intent(getActivity(), MyCommentActivity.class));
                }
                break;
            case R.id.my_card:
                UdpReporter.getInstance(getActivity()).report("my_getacard", 0, 0, 0, 0, null);
                intent.setClass(getActivity(), GetHexinCardActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_recommend:
                UdpReporter.getInstance(getActivity()).report("my_recommendrebate", 0, 0, 0, 0, null);
                if (VolleyApplication.checkLoginAndBind(false, getActivity())) {
                    RecommendActivity.start(getActivity(), "我的->推荐好友");
                }
                break;
            case R.id.rl_user_info://完善头像昵称 编辑用户信息
                if (VolleyApplication.checkLoginAndBind(false, getActivity())) {
                    intent.setClass(getActivity(), UserInfoSetActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ma_feedBack_tv:
                UdpReporter.getInstance(getActivity()).report("my_feedback", 0, 0, 0, 0, null);
                intent.setClass(getActivity(), HelpCenterActivity.class);
                startActivity(intent);
                TCAgent.onEvent(getActivity(), "我的-帮助与反馈");
                break;
            case R.id.toolbar_right_deputy://消息
                UdpReporter.getInstance(getActivity()).report("my_messages", 0, 0, 0, 0, null);
                // A logged-out tap starts one-key login instead of opening the message centre.
                if (!AccountControllerImpl.getInstance().getCurrentUser().isOnline()) {
                    OneKeyLoginUtil.startOneKeyLogin(getActivity(), false);
                } else {
                    intent.setClass(getActivity(), MessageCenterActivity.class);
                    startActivity(intent);
                    TCAgent.onEvent(getActivity(), "我的-消息");
                }
                break;
            case R.id.about_us:
                UdpReporter.getInstance(getActivity()).report("my_aboutus", 0, 0, 0, 0, null);
                intent.setClass(getActivity(), AboutUsActivity.class);
                startActivity(intent);
                break;
            case R.id.call_me://联系我们
                // Opens customer service with a source label and records the analytics event; no
                // login check is made.
                CustomerServiceHelper.openCustomerService(getActivity(), "乐家APP-联系我们");
                TCAgent.onEvent(getActivity(), "我的-联系我们");
                break;
            case R.id.toolbar_left://设置
                intent.setClass(getActivity(), MySystemActivity.class);
                startActivity(intent);
                TCAgent.onEvent(getActivity(), "我的-设置");
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Data reloads only when the tab becomes visible. The flag is stored afterwards, so
        // onResume later skips the reload while the tab is hidden.
        if (!hidden) {//展示fragment
            refreshData();
        }
        this.hidden = hidden;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header updates on every resume, even while hidden; only the network reloads depend
        // on visibility.
        updateUserHeader();
        if (!hidden) {
            refreshData();
        }
    }

    private void refreshData() {
        // Online users get all three requests. loadMessageCounts runs first, so its loadUserId
        // sets userId before the coupon callback checks it.
        if (ServiceProvider.getUserService().getCurrentUser().isOnline()) {
            loadMessageCounts();
            loadAccountAmount();
            loadElectronicNo();
        } else {
            // Offline, the balance text is cleared and its click listener removed, so the bill row
            // cannot be opened.
            accountAmountText.setText("");
            accountAmountView.setOnClickListener(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels pending requests tagged with the host activity when the fragment pauses.
        RequestManager.getInstance().cancelRequests(getActivity());
    }

    /**
     * 加载电子优惠券数量
     */
    private void loadElectronicNo() {
        // Skips the call while an earlier coupon request is still pending.
        if (electronicRequesting) {
            electronicRequesting = false;
            HomeFacade.getInstance().fetchHomeExtras(getActivity(), new BaseActivity.ResultCallback() {
                @Override
                public void onResult(Object entity) {
                    electronicRequesting = true;
                    electronicNo = (ElectronicNo) entity;
                    SharedPreferences preferences = VolleyApplication.getSystemPreferences();
                    // The stored count defaults to 0 when nothing has been saved yet.
                    int electronicNum = preferences.getInt("electronic_no", 0);
                    // For example, a stored 3 and a fetched 5 show the badge with "5", but a
                    // fetched 3 shows nothing. A fetched 0 never calls showBadge, so the badge
                    // keeps its current visibility.
                    if (electronicNo.getAble() > 0
                            && electronicNum != electronicNo.getAble()) {
                        showBadge(electronicNo.getAble());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    electronicRequesting = true;
                    // Resets the guard, then passes the error to BaseFragment's handler.
                    AccountFragment.super.onErrorResponse(error);
                }
            });
        }
    }

    private void showBadge(int num) {
        // Does nothing for a logged-out user (userId 0). Otherwise a count of 7 shows "7" and 120
        // shows "99+".
        if (userId != 0) {
            if (num > 0) {
                String text = String.valueOf(num);
                if (num > 99) {
                    text = "99+";
                }
                badgeView.setText(text);
                badgeView.setVisibility(View.VISIBLE);
            } else {
                badgeView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 加载账户余额总和
     */
    private void loadAccountAmount() {
        if (accountRequesting) {
            accountRequesting = false;
            // The balance arrives through the AccountControllerImpl.deleteAll callback as an
            // AccountAmountBean; the guard flag is reset in both outcomes.
            AccountControllerImpl.getInstance().deleteAll(getActivity(), new BaseActivity.ResultCallback() {
                @Override
                public void onResult(Object entity) {
                    accountRequesting = true;
                    // A null result leaves the previous text and listener as they were. A non-null
                    // one shows the formatted total and makes the bill row clickable.
                    if (entity != null) {
                        AccountAmountBean accountAmount = (AccountAmountBean) entity;
                        accountAmountText.setText(CommonUtils.formatDecimal(accountAmount.getTotalAccount()));
                        accountAmountView.setOnClickListener(AccountFragment.this);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    accountRequesting = true;
                    AccountFragment.super.onErrorResponse(error);
                }
            });
        }
    }

    private void loadMessageCounts() {
        // Unlike the other loaders, this has no in-flight guard, so every call sends a request.
        // userId is refreshed so the request targets the current user, or 0 when offline.
        loadUserId();
        messageService.fetchMessages(getActivity(), userId, new BaseActivity.ResultCallback() {
            @Override
            public void onResult(Object entity) {
                MessageType messageType = (MessageType) entity;
                // The same count is shown locally and passed to the hosting TabActivity through
                // onDelete.
                showMessageCount(messageType.getCounts());
                ((TabActivity) getActivity()).onDelete(messageType.getCounts());
            }
        }, new Response.ErrorListener() {
            // Failures are ignored here: no error handling runs, and the last shown count stays.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    /**
     * The single writer of userId: the logged-in user's id, or 0 when nobody is online.
     */
    private void loadUserId() {
        User user = ServiceProvider.getUserService().getCurrentUser();
        if (user.isOnline()) {
            userId = user.getUserid();
        } else {
            userId = 0;
        }
    }
}
