/*
 * Builds the home screen: a grid of service tiles that open other screens, a strip that cycles
 * unread notices, and a red-packet popup. onCreateView inflates the layout once, wires the clicks
 * and requests home data, which may open an advertisement screen. onResume restarts the looping
 * icon rotation, checks the wallet for a new red packet, and starts a single-thread timer that
 * rotates notice text. The timer hands each text to the main-thread handler, because only that
 * thread may touch views. onPause stops both loops and the frame animation, and swaps a visible
 * red packet for a small red dot.
 */
package com.seldelin.shequ.fragment;

import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.myVolley.Response;
import com.android.myVolley.VolleyError;
import com.seldelin.shequ.R;
import com.seldelin.shequ.VolleyApplication;
import com.seldelin.shequ.activity.AdvertisementActivity;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.FoodSubHomeActivity;
import com.seldelin.shequ.activity.HeXinGiveActivity;
import com.seldelin.shequ.activity.WebViewActivity;
import com.seldelin.shequ.activity.WebViewBackableActivity;
import com.seldelin.shequ.activity.competeLuck.SwingRedPacketActivity;
import com.seldelin.shequ.activity.food.StoreListActivity;
import com.seldelin.shequ.activity.food.StorePageActivity;
import com.seldelin.shequ.activity.housePay.PropertyHomeActivity;
import com.seldelin.shequ.activity.life.HomeLifeActivity;
import com.seldelin.shequ.activity.notification.NotificationCenterActivity;
import com.seldelin.shequ.activity.user.BindCardActivity;
import com.seldelin.shequ.activity.user.LoginActivity;
import com.seldelin.shequ.activity.user.RecommendSubHomeActivity;
import com.seldelin.shequ.common.utils.Constant;
import com.seldelin.shequ.common.utils.DialogAndToastStyle;
import com.seldelin.shequ.common.widght.CustomDialog;
import com.seldelin.shequ.common.widght.FasterAnimationsContainer;
import com.seldelin.shequ.common.widght.MyScrollView;
import com.seldelin.shequ.manager.HexinFactory;
import com.seldelin.shequ.manager.controler.interfaces.IBusinessControler;
import com.seldelin.shequ.model.AuthorizationCode;
import com.seldelin.shequ.model.Home;
import com.seldelin.shequ.model.NotificationCenter;
import com.seldelin.shequ.model.StoreFromServer;
import com.seldelin.shequ.model.User;
import com.seldelin.shequ.model.Wallet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class HomeFragment extends Fragment implements View.OnClickListener {
    private View containerView;
    private View mTopBar;
    private MyScrollView mScrollView;
    private RelativeLayout mAdvertisement;
    private LinearLayout mMsgLayout;
    private ImageView mRotateImageView;
    private TextView mMsgTextView;
    private View mBlank;
    private RelativeLayout mRedLayout;
    private ImageView mRedBagImageView;
    private ImageView mAnimImageView;
    /**
     * Unread notices for the signed-in user, replaced on every onResume; null when the user is
     * offline.
     */
    private List<NotificationCenter> notificationList;
    /**
     * Notice-rotating task, created once and kept across pauses so its index survives; it is
     * rescheduled on a fresh executor after each onPause shutdown.
     */
    private Runnable msgThread;
    private ScheduledExecutorService scheduledThreadPool;
    private View tvShop;
    private View tvRecommend;
    private View tvRob;
    private View tvGive;
    private View tvTimeLimit;
    private View tvFood;
    private View tvServe;
    private View tvPayment;
    private View tvMovie;
    private View tvFinance;
    private TextView mRedPoint;

    /**
     * Tiles faded and shrunk by setAlpha as they scroll; tvShop is not in it, so it never fades.
     */
    private List<View> list;
    private FasterAnimationsContainer mFasterAnimationsContainer;
    private AnimationDrawable rocketAnimation;
    private CustomDialog mNotCardDialog;
    /**
     * REDBAG_IN and REDBAG_OUT choose the direction built by redBagAnimation.
     */
    private final int REDBAG_IN = 0;
    private final int REDBAG_OUT = 1;
    /**
     * Screen size in pixels, filled by initValue before any scroll or layout callback reads it.
     */
    private int screenX, screenY;
    /**
     * Message code that opens the advertisement screen; it must differ from 1, which carries
     * notice text.
     */
    private int openAdv = 1000;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, so views
     * set here are changed on that thread even when the timer thread sends the message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                mMsgTextView.setText(msg.obj.toString());
            }
            if (msg.what == openAdv) {
                Intent intent = new Intent(getActivity(), AdvertisementActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_from_top,R.anim.slide_in_from_bottom);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so a second onCreateView returns the same tree without
        // inflating again, adding listeners twice or repeating the home request.
        if (containerView == null) {
            containerView = inflater.inflate(R.layout.activity_home, container, false);
            initView(containerView);
            setListener();
            initValue();
            getHomeData();
        }
        return containerView;
    }

    private void initView(View view) {
        mTopBar = view.findViewById(R.id.top_bar);
        mScrollView = (MyScrollView) view.findViewById(R.id.scroll_view);
        mAdvertisement = (RelativeLayout) view.findViewById(R.id.layout_advertisement);
        mRotateImageView = (ImageView) view.findViewById(R.id.iv_home_title_right);
        mMsgLayout = (LinearLayout) view.findViewById(R.id.layout_msg);
        mMsgTextView = (TextView) view.findViewById(R.id.tv_msg);
        mBlank = view.findViewById(R.id.view_blank);
        mRedLayout = (RelativeLayout) view.findViewById(R.id.layout_red_bag);
        mRedBagImageView = (ImageView) view.findViewById(R.id.iv_red_bag);
        mAnimImageView = (ImageView) view.findViewById(R.id.red_anim);
        tvShop = view.findViewById(R.id.tv_shop);
        tvRecommend = view.findViewById(R.id.tv_recommend);
        tvRob = view.findViewById(R.id.tv_rob);
        tvGive = view.findViewById(R.id.tv_give);
        tvTimeLimit = view.findViewById(R.id.tv_time_limit);
        tvFood = view.findViewById(R.id.tv_food);
        tvServe = view.findViewById(R.id.tv_home_service);
        tvPayment = view.findViewById(R.id.tv_payment);
        tvMovie = view.findViewById(R.id.tv_movie);
        tvFinance = view.findViewById(R.id.tv_finance);
        mRedPoint = (TextView) view.findViewById(R.id.tv_red_point);
        // Order of addition is only the order setAlpha visits the tiles; it has no effect on the
        // result.
        list = new ArrayList<>();
        list.add(tvTimeLimit);
        list.add(tvRecommend);
        list.add(tvRob);
        list.add(tvGive);
        list.add(tvFood);
        list.add(tvServe);
        list.add(tvPayment);
        list.add(tvMovie);
        list.add(tvFinance);
    }

    private void setListener() {
        mAdvertisement.setOnClickListener(this);
        mMsgLayout.setOnClickListener(this);
        mRedLayout.setOnClickListener(this);
        tvShop.setOnClickListener(this);
        tvRecommend.setOnClickListener(this);
        tvRob.setOnClickListener(this);
        tvGive.setOnClickListener(this);
        tvTimeLimit.setOnClickListener(this);
        tvFood.setOnClickListener(this);
        tvServe.setOnClickListener(this);
        tvPayment.setOnClickListener(this);
        tvMovie.setOnClickListener(this);
        tvFinance.setOnClickListener(this);
    }

    private void initValue() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenY = dm.heightPixels;
        screenX = dm.widthPixels;
        // Each scroll step recomputes every tile's alpha and scale from its new window position.
        mScrollView.setScrollViewListener(new MyScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
                setAlpha();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new listener is added on each resume, so setAlpha runs after layout, once tile
        // positions are known.
        mTopBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                setAlpha();
            }
        });
        // Starts the rotation loop at once; runnable reposts itself until onPause removes it.
        handler.post(runnable);
        User user = HexinFactory.getMyAccountControler().getUser();
        SharedPreferences sp = VolleyApplication.getShowSharedPreferences();
        try {
            // Only online users are checked for a packet, and only when the stored flag is false;
            // it defaults to true, so a missing flag skips the check.
            if (user.isOnline()) {
                //判断是否新用户的打开数据
                boolean isShowRed = VolleyApplication.getSharedPreferences().getBoolean("openAppIsShowRedPacket", true);
                if (!isShowRed) {
                    getWallet(sp.getString("show", ""));
                }
            }
        } catch (Exception e) {
            // Any failure while reading the user or preferences drops the stored "show" value, so
            // the next resume starts clean.
            sp.edit().remove("show").apply();
        }
        // A null list (offline user) and an empty list both hide the strip.
        notificationList = getNoReadNotification();
        if (!(notificationList == null || notificationList.isEmpty())) {
            mMsgLayout.setVisibility(View.VISIBLE);
            showMsg();
        } else {
            mMsgLayout.setVisibility(View.GONE);
        }
        // The blank spacer follows the strip, so content is pushed down only while a notice is
        // visible.
        if (mMsgLayout.getVisibility() == View.VISIBLE) {
            mBlank.setVisibility(View.VISIBLE);
        } else {
            mBlank.setVisibility(View.GONE);
        }
    }

    private void showMsg() {
        // One notice is set once with no timer; two or more start the four-second rotation.
        if (notificationList.size() == 1) {
            mMsgTextView.setText(notificationList.get(0).getMessage());
        } else {
            if (msgThread == null) {
                msgThread = new Runnable() {
                    int i = 0;

                    @Override
                    public void run() {
                        // Resets the index if the list shrank since the last tick, for example
                        // after onResume loaded fewer notices.
                        if (i >= notificationList.size()) {
                            i = 0;
                        }
                        if (i < notificationList.size()) {
                            Message msg = handler.obtainMessage(1, notificationList.get(i).getMessage());
                            handler.sendMessage(msg);
                            // Advances and wraps: with three notices the index goes 0, 1, 2, 0.
                            i = ++i % notificationList.size();
                        }
                    }
                };
            }
            // A new executor is made only when none exists or onPause shut the last one, so
            // repeated resumes do not stack timers.
            if (scheduledThreadPool == null || scheduledThreadPool.isShutdown()) {
                scheduledThreadPool = Executors.newScheduledThreadPool(1);
                // First notice is shown at once, then one every 4 seconds.
                scheduledThreadPool.scheduleAtFixedRate(msgThread, 0, 4, TimeUnit.SECONDS);
            }
        }
    }

    /**
     * Asks the server about a gift for the time stored under "show" and shows the red packet if
     * the new total profit is positive.
     */
    private void getWallet(String time) {
        // The host must be a BaseActivity; its shared waiting dialog is made once and reused.
        if (((BaseActivity) getActivity()).waitingDialog == null) {
            ((BaseActivity) getActivity()).waitingDialog = DialogAndToastStyle.getLoadingDialog(getActivity(), "");
        }
        ((BaseActivity) getActivity()).waitingDialog.show();
        HexinFactory.getChargeControler().getGive(getActivity(), time, new BaseActivity.ResponseListener<Wallet>() {
            @Override
            public void onSuccess(Wallet wallet) {
                ((BaseActivity) getActivity()).waitingDialog.dismiss();
                if (wallet.getNewTotalProfit() > 0) {
                    // Setting the flag back to true stops later resumes from asking again until it
                    // is cleared to false.
                    VolleyApplication.getSharedPreferences().edit().putBoolean("openAppIsShowRedPacket", true).apply();
                    mRedLayout.setVisibility(View.VISIBLE);
                    mRedBagImageView.startAnimation(redBagAnimation(REDBAG_IN));
                    // The frame container is fetched here so a click on the shown packet can query
                    // and start it.
                    mFasterAnimationsContainer = FasterAnimationsContainer.getInstance(getActivity(), mAnimImageView);
                } else {
                    mRedLayout.setVisibility(View.GONE);
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ((BaseActivity) getActivity()).onErrorResponse(volleyError);
            }
        });
    }

    /**
     * Builds the scale and move used when the packet pops in from its source or flies back to it.
     */
    private Animation redBagAnimation(int inOrOut) {
        // 获取状态栏高度
        int contentViewHeight = getActivity().getWindow().findViewById(Window.ID_ANDROID_CONTENT).getHeight();
        // Gap between the window top and the content area, used to turn window coordinates into
        // content coordinates.
        int offY = screenY - contentViewHeight;
        // Drawable size centres the packet; with screenX 1080 and width 400, toX is 540 - 200 =
        // 340.
        int viewWidth = getResources().getDrawable(R.drawable.red_bag).getIntrinsicWidth();
        int viewHeight = getResources().getDrawable(R.drawable.red_bag).getIntrinsicHeight();
        int[] fromPosition = new int[2], otherPosition = new int[2];
        tvGive.getLocationInWindow(fromPosition);
        mTopBar.getLocationInWindow(otherPosition);
        int fromX = fromPosition[0] + tvGive.getWidth() / 2;
        // Source point is the centre of the gift tile, raised by 50 pixels.
        int fromY = fromPosition[1] + tvGive.getHeight() / 2 - offY - 50;
        int otherX = otherPosition[0] + mTopBar.getWidth() / 2;
        // Fallback source is the bottom centre of the top bar.
        int otherY = otherPosition[1] + mTopBar.getHeight() - offY;
        int toX = screenX / 2 - viewWidth / 2;
        int toY = screenY / 2 - viewHeight/2 - offY;
        AnimationSet set = new AnimationSet(false);
        ScaleAnimation scaleAnimation;
        TranslateAnimation translateAnimation;
        if (inOrOut == REDBAG_IN) {
            scaleAnimation =
                    new ScaleAnimation(0.0f,  1.0f, 0.0f,  1.0f,
                            0.5f, 0.5f);
            scaleAnimation.setInterpolator(new OvershootInterpolator());
            scaleAnimation.setDuration(1500);
            // When the gift tile's centre lies below the top bar, the packet comes from the tile;
            // once the tile has scrolled under the bar, it comes from the bar instead.
            if (fromY > otherY) {
                // Passed as from and to deltas for the animation, measured in pixels relative to
                // the view.
                translateAnimation = new TranslateAnimation(fromX, toX, fromY, toY);
            } else {
                translateAnimation = new TranslateAnimation(otherX, toX, otherY, toY);
            }
            translateAnimation.setInterpolator(new OvershootInterpolator());
            translateAnimation.setDuration(1500);
        } else {
            scaleAnimation =
                    new ScaleAnimation(1.0f, 0.0f,1.0f, 0.0f,
                            0.5f, 0.5f);
            scaleAnimation.setInterpolator(new OvershootInterpolator());
            scaleAnimation.setDuration(1000);

            if (fromY > otherY) {
                translateAnimation = new TranslateAnimation(toX, fromX, toY, fromY);
            } else {
                translateAnimation = new TranslateAnimation(toX, otherX, toY, otherY);
            }
            translateAnimation.setInterpolator(new OvershootInterpolator());
            translateAnimation.setDuration(1000);
            set.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Hides the packet once it has flown back, so it cannot be clicked again.
                    mRedLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        set.addAnimation(scaleAnimation);
        set.addAnimation(translateAnimation);
        // Keeps the last frame, so the packet stays where the animation ends instead of jumping
        // back.
        set.setFillAfter(true);
        return set;
    }

    /**
     * Returns null without any request when the user is offline; callers must handle null.
     */
    private List<NotificationCenter> getNoReadNotification() {
        List<NotificationCenter> list = null;
        User user = HexinFactory.getMyAccountControler().getUser();
        if (user.isOnline()) {
            list = HexinFactory.getPushNotificationControler().getNoReadNotification(getActivity(), user.getUserid());
        }
        return list;
    }

    /**
     * Fades and shrinks tiles that sit below a band on screen; tiles inside or above the band stay
     * full size.
     */
    private void setAlpha() {
        for (View bean : list) {
            int[] temp = new int[2];
            bean.getLocationInWindow(temp);
            int tempY = temp[1];
            // The 165-pixel shift moves the measured point from the tile's top edge further down.
            tempY += 165;
            // Band for screenY 1920: from 1920/5*2 = 768 to 960, using integer division.
            if (screenY / 5 * 2 <= tempY && screenY / 2 >= tempY) {
                bean.setAlpha(1.0f);
                bean.setScaleX(1.0f);
                bean.setScaleY(1.0f);
            } else {
                float alpha = 1.0f;
                float scaleValue = 1.0f;
                // Tiles above the band keep alpha and scale at 1; only those below it fade.
                if (screenY / 5 * 2 <= tempY) {
                    // Fades over half a screen: with screenY 1920 and tempY 1440, alpha = 1 -
                    // 480/960 = 0.5 and scale = 1 - 480/4/960 = 0.875.
                    alpha = 1.0f - ((float)tempY - screenY/2)/(screenY/2);
                    scaleValue = 1.0f - ((float)tempY - screenY/2)/4/(screenY/2);
                }
                // Alpha is floored at 0.1, so even far tiles stay faintly visible; scale has no
                // floor.
                if (alpha >= 0.1f)
                    bean.setAlpha(alpha);
                else
                    bean.setAlpha(0.1f);
                bean.setScaleX(scaleValue);
                bean.setScaleY(scaleValue);
            }
        }
    }

    private void startRotate() {
        // One full turn about the vertical axis; its duration matches the repost delay, so turns
        // run back to back.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mRotateImageView, "rotationY", new float[]{0, 360});
        animator.setDuration(2500);
        animator.start();
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            startRotate();
            handler.postDelayed(runnable, 2500);
        }
    };

    @Override
    public void onPause() {
        // Ends the rotation loop; onResume posts it again.
        handler.removeCallbacks(runnable);
        if (scheduledThreadPool != null) {
            // shutdown lets showMsg see isShutdown and make a fresh executor on the next resume.
            scheduledThreadPool.shutdown();
        }
        // A packet still on screen when leaving is replaced by the red dot rather than kept.
        if (mRedLayout.getVisibility() == View.VISIBLE) {
            mRedLayout.setVisibility(View.GONE);
            mRedPoint.setVisibility(View.VISIBLE);
        }
        if(mFasterAnimationsContainer!=null){
            mFasterAnimationsContainer.stop();
        }
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.layout_advertisement:
                intent.setClass(getActivity(), AdvertisementActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_shop:
                intent.setClass(getActivity(), HomeLifeActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_recommend:
                // isReady(true) requires login and at least one bound card; otherwise it routes to
                // login or the bind dialog and nothing opens here.
                if (isReady(true)) {
                    intent.setClass(getActivity(), RecommendSubHomeActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_rob:
                if (isReady(true)) {
                    intent.setClass(getActivity(), SwingRedPacketActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_give:
                if (isReady(true)) {
                    intent.setClass(getActivity(), HeXinGiveActivity.class);
                    startActivity(intent);
                    // Opening the gift screen clears the red dot set after a packet was collected
                    // or left.
                    mRedPoint.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_time_limit:
                intent.setClass(getActivity(), WebViewActivity.class);
                intent.putExtra("title", "限时惠");
                intent.putExtra("url", "http://www.portal.example/wap/offerlist");
                startActivity(intent);
                break;
            case R.id.tv_food:
                // Food and home service open the same activity and differ only by the "whereForm"
                // extra, 2 or 3.
                intent.putExtra("whereForm", 2);
                intent.setClass(getActivity(), FoodSubHomeActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_home_service:
                intent.putExtra("whereForm", 3);
                intent.setClass(getActivity(), FoodSubHomeActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_payment:
                intent.setClass(getActivity(), PropertyHomeActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_movie:
                intent.setClass(getActivity(), WebViewBackableActivity.class);
                intent.putExtra("title", "慧生惠影");
                intent.putExtra("url", "http://www.portal.example/wap/wapfilm");
                startActivity(intent);
                break;
            case R.id.tv_finance:
                intent.setClass(getActivity(), WebViewActivity.class);
                intent.putExtra("title", "金融理财");
                intent.putExtra("url", "http://app.portal.example/wap/wapfinace.html");
                startActivity(intent);
                break;
            case R.id.layout_msg:
                // Notices need login only, not a bound card.
                if (isReady(false)) {
                    intent.setClass(getActivity(), NotificationCenterActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.layout_red_bag:
                // Ignores clicks while the coin frames still play, so the sequence cannot restart
                // midway.
                if (!mFasterAnimationsContainer.isRunning()) {
                    showRedBagAnimation();
                }
                break;
        }
    }

    /**
     * Shows the shared waiting dialog and requests an authorization code; errors go to the host's
     * own error handler.
     */
    private void getAuthorizationCodeAndRedirect() {
        if (((BaseActivity) getActivity()).waitingDialog == null) {
            ((BaseActivity) getActivity()).waitingDialog = DialogAndToastStyle.getLoadingDialog(getActivity(), "");
        }
        ((BaseActivity) getActivity()).waitingDialog.show();
        HexinFactory.getBusinessContoler().getAuthorizationCode(getActivity(), new BaseActivity.ResponseListener<AuthorizationCode>() {
            @Override
            public void onSuccess(AuthorizationCode authorizationCode) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ((BaseActivity) getActivity()).onErrorResponse(volleyError);
            }
        });
    }

    /**
     * Returns true only for an online user who, when isNeedBindCard is set, has a non-empty card
     * list; every false result has already sent the user to login or shown the bind dialog.
     */
    private boolean isReady(boolean isNeedBindCard) {
        boolean flag = false;
        User user = HexinFactory.getMyAccountControler().getUser();
        if (!user.isOnline()) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), LoginActivity.class);
            startActivity(intent);
        } else {
            if (isNeedBindCard && (user.getCards() == null || user.getCards().isEmpty())) {
                showNotCardDialog();
            } else {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Unlike the other requests, this one always replaces the host's waiting dialog with a new
     * one.
     */
    private void getHomeData() {
        ((BaseActivity) getActivity()).waitingDialog = DialogAndToastStyle.getLoadingDialog(getActivity(), "");
        ((BaseActivity) getActivity()).waitingDialog.show();
        HexinFactory.getHomeControler().getHomeData(getActivity(), new BaseActivity.ResponseListener<Home>() {
            @Override
            public void onSuccess(Home home) {
                ((BaseActivity) getActivity()).waitingDialog.dismiss();
                // A server time of 0 resets the stored time, so the next non-zero time will always
                // show the advert.
                if (home.getLastShowAdvertisementTime() == 0) {
                    VolleyApplication.getSharedPreferences().edit().putInt("lastOpenAdvertisementTime",0).apply();
                } else {
                    int time = VolleyApplication.getSharedPreferences().getInt("lastOpenAdvertisementTime", 0);
                    // Shows the advert once per new time: stored 0 and server 5 opens it and
                    // stores 5; a later 5 does nothing.
                    if (time != home.getLastShowAdvertisementTime()) {
                        // Sent through the handler so the screen change runs on the handler's
                        // thread after this callback returns.
                        handler.sendEmptyMessage(openAdv);
                        time = home.getLastShowAdvertisementTime();
                        VolleyApplication.getSharedPreferences().edit().putInt("lastOpenAdvertisementTime", time).apply();
                    }
                }

            }
        }, (BaseActivity) getActivity());
    }

    private void showNotCardDialog() {
        // Built once and reused; confirming closes it and opens the card-binding screen.
        if (mNotCardDialog == null) {
            mNotCardDialog = new CustomDialog(getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mNotCardDialog.dismiss();
                    Intent intent = new Intent(getActivity(), BindCardActivity.class);
                    startActivity(intent);
                }
            });
            mNotCardDialog.setTitle("提示");
            mNotCardDialog.setMessage("绑定和信通卡才能享受此项服务\n立即绑定?");
        }
        mNotCardDialog.show();
    }

    /**
     * Flies the packet back to its source and plays the coin frames; the red dot appears when the
     * frames stop.
     */
    private void showRedBagAnimation() {
        mRedBagImageView.startAnimation(redBagAnimation(REDBAG_OUT));
        mFasterAnimationsContainer = FasterAnimationsContainer.getInstance(getActivity(), mAnimImageView);
        // Binds the container to the animation view and loads the frames before start, so each
        // play begins from a full frame set.
        mFasterAnimationsContainer.init(mAnimImageView);
        mFasterAnimationsContainer.addAllFrames(Constant.getGoldenResource(), 50);
        mFasterAnimationsContainer.setOnAnimationStoppedListener(new FasterAnimationsContainer.OnAnimationStoppedListener() {
            @Override
            public void onAnimationStopped() {
                mRedPoint.setVisibility(View.VISIBLE);
            }
        });
        mFasterAnimationsContainer.start();
    }

    /**
     * Loads page 1 (20 per page) of stores for businessType; a null reply opens nothing.
     */
    private void startActivityToStore(final int businessType) {
        if (((BaseActivity) getActivity()).waitingDialog == null) {
            ((BaseActivity) getActivity()).waitingDialog = DialogAndToastStyle.getLoadingDialog(getActivity(), "");
        }
        ((BaseActivity) getActivity()).waitingDialog.show();
        IBusinessControler businessContoler = HexinFactory.getBusinessContoler();
        businessContoler.getSendStores(getActivity(), businessType, 1, 20, new BaseActivity.ResponseListener<StoreFromServer>() {
            @Override
            public void onSuccess(StoreFromServer storeFromServer) {
                if (storeFromServer != null) {
                    Intent intent = new Intent();
                    // Exactly one merchant opens that store's page directly; none, several or a
                    // missing list open the list screen.
                    if (storeFromServer.getMerchantList() != null && storeFromServer.getMerchantList().size() == 1) {
                        intent.setClass(getActivity(), StorePageActivity.class);
                        intent.putExtra("store", (Serializable) storeFromServer.getMerchantList().get(0));
                        intent.putExtra("storeTips", storeFromServer.getContent());
                    } else {
                        intent.setClass(getActivity(), StoreListActivity.class);
                        intent.putExtra("storeType", businessType);
                        intent.putExtra("storeList", storeFromServer);
                    }
                    ((BaseActivity) getActivity()).waitingDialog.dismiss();
                    startActivity(intent);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ((BaseActivity) getActivity()).onErrorResponse(volleyError);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
