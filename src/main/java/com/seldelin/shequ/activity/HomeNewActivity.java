/*
 * Shows the home screen: a grid of function tiles under two scrolling header views (an
 * advertisement banner and four shortcut buttons), plus a red-packet overlay. onCreate loads
 * stored UserChoose tiles from the local database, then getOther asynchronously drops type-3 tiles
 * that the server no longer lists and appends a trailing "更多" add tile. onResume reloads the
 * banner ads and, for an online user whose red-packet flag is false, calls getWallet to decide
 * whether the overlay appears. Tapping the overlay plays a frame animation and a sound, then
 * clears the animation view. Tile edits come back from CustomActivity through onActivityResult,
 * which replaces both the in-memory list and the stored table.
 */
package com.seldelin.shequ.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.seldelin.shequ.R;
import com.seldelin.shequ.VolleyApplication;
import com.seldelin.shequ.activity.food.StoreListActivity;
import com.seldelin.shequ.activity.housePay.PropertyHomeActivity;
import com.seldelin.shequ.activity.houseServe.ServeActivity;
import com.seldelin.shequ.activity.life.HomeLifeActivity;
import com.seldelin.shequ.activity.user.BindCardActivity;
import com.seldelin.shequ.activity.user.FeedBackActivity;
import com.seldelin.shequ.activity.user.LoginActivity;
import com.seldelin.shequ.activity.user.RecommendSubHomeActivity;
import com.seldelin.shequ.activity.user.SelectCardActivity;
import com.seldelin.shequ.activity.wallet.WalletActivity;
import com.seldelin.shequ.common.utils.CommonTool;
import com.seldelin.shequ.common.utils.DialogAndToastStyle;
import com.seldelin.shequ.common.widght.AdvertisementLayout;
import com.seldelin.shequ.common.widght.CustomDialog;
import com.seldelin.shequ.common.widght.HeaderGridView;
import com.seldelin.shequ.common.widght.TopBar;
import com.seldelin.shequ.manager.HexinFactory;
import com.seldelin.shequ.manager.controler.MyAccountControler;
import com.seldelin.shequ.manager.controler.interfaces.IHomeControler;
import com.seldelin.shequ.manager.controler.interfaces.IPropertyManagementControler;
import com.seldelin.shequ.model.Advertisement;
import com.seldelin.shequ.model.User;
import com.seldelin.shequ.model.UserChoose;
import com.seldelin.shequ.model.Wallet;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@Deprecated
public class HomeNewActivity extends BaseActivity {
    private TopBar mTopBar;
    private HeaderGridView mGridView;
    /**
     * Backing list for the grid: stored rows, then a filtered copy, always ending with the add
     * tile once a load finishes.
     */
    public List<UserChoose> mFunctionItems;
    /**
     * Tiles returned by the server; type-3 entries in mFunctionItems are kept only if they equal
     * one of these.
     */
    private List<UserChoose> mOtherList;
    private IHomeControler homeControler;
    private IPropertyManagementControler propertyManagementControler;
    private GridViewAdapter mGridViewAdapter;
    /**
     * Copy of the shortcut bar from the activity layout, shown by the scroll listener once the
     * grid header scrolls away.
     */
    private LinearLayout mHeaderLayout;
    private LinearLayout mHomeService;
    private LinearLayout mHomeProperty;
    private LinearLayout mHomeReturn;
    private LinearLayout mGoCharge;
    /**
     * These four come from the activity layout, while the fields above come from the inflated grid
     * header; both sets use the same ids, so onClick handles either copy the same way.
     */
    private LinearLayout mHomeService1;
    private LinearLayout mHomeProperty1;
    private LinearLayout mHomeReturn1;
    private LinearLayout mGoCharge1;
    private AdvertisementLayout mAdvertisementLayout;

    //红包
    private RelativeLayout mRedLayout;
    private ImageView mBagView;
    private ImageView mAnimImageView;
    /**
     * Gold-coin frame animation, assigned in getWallet and the overlay click and set to null after
     * the click's delayed cleanup.
     */
    private AnimationDrawable rocketAnimation;
    /**
     * Built on first use and reused for every later prompt.
     */
    private CustomDialog mNotCardDialog;
    private MediaPlayer mMediaPlayer;

    /**
     * Asks the charge controller for the given time's reward; a positive new total profit shows
     * the red-packet overlay and marks it as shown in shared preferences.
     */
    private void getWallet(String time){
        // Dismisses any earlier loading dialog first, because waitingDialog is a single field and
        // a second dialog would otherwise be left without a reference.
        if(waitingDialog != null){
            waitingDialog.dismiss();
        }
        waitingDialog = DialogAndToastStyle.getLoadingDialog(HomeNewActivity.this, "");
        waitingDialog.show();
        HexinFactory.getChargeControler().getGive(HomeNewActivity.this, time, new ResponseListener<Wallet>() {
            @Override
            public void onSuccess(Wallet o) {
                waitingDialog.dismiss();
                if(o.getNewTotalProfit() > 0){
                    // Stores true so that later onResume calls skip the wallet request.
                    VolleyApplication.getSharedPreferences().edit().putBoolean("openAppIsShowRedPacket", true).apply();
                    mRedLayout.setVisibility(View.VISIBLE);
                    Animation hyperspaceJumpAnimation = AnimationUtils
                            .loadAnimation(HomeNewActivity.this,R.anim.trans_scale_out);
                    hyperspaceJumpAnimation.setFillAfter(true);
                    mBagView.startAnimation(hyperspaceJumpAnimation);
                    // The overlay click's cleanup sets this view to null, so it is looked up again
                    // before reuse.
                    if(mAnimImageView == null){
                        mAnimImageView = (ImageView) findViewById(R.id.red_anim);
                    }
                    mAnimImageView.setBackgroundResource(R.drawable.gold_anim);
                    // Only prepares the animation; it starts when the user taps the overlay.
                    rocketAnimation = (AnimationDrawable)mAnimImageView.getBackground();
                }else{
                    mRedLayout.setVisibility(View.GONE);
                }
            }
        },HomeNewActivity.this);
    }

    /**
     * Appends every stored UserChoose row to mFunctionItems; if the query fails the error is
     * logged and the list stays unchanged.
     */
    private void getDBList(){
        try {
            List<UserChoose> list = CommonTool.getDbUtils(this).findAll(UserChoose.class);
            if(list != null){
                mFunctionItems.addAll(list);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the server's optional tiles and reconciles the local list with them. Example: stored
     * [A type 3, B type 2] and a server list without A leaves [B, 更多], and A's row is deleted from
     * the database.
     */
    private void getOther(){
        mOtherList = new ArrayList<>();
        HexinFactory.getHomeControler().userChooseOther(this, new ResponseListener<List<UserChoose>>() {
            @Override
            public void onSuccess(List<UserChoose> o) {
                Log.d("CustomActivity","userchoose----"+o.toString());
                mOtherList = o;
                //检验
                if(mFunctionItems != null && !mFunctionItems.isEmpty()){
                    Iterator<UserChoose> iterator = mFunctionItems.iterator();
                    while (iterator.hasNext()){
                        UserChoose chooseThis = iterator.next();
                        boolean isHas = false;
                        // Only type-3 tiles are checked against the server; all other types are
                        // kept unchecked.
                        if(chooseThis.getType() == 3){
                            for (UserChoose userChoose : mOtherList){
                                // Matching relies on UserChoose.equals.
                                if(chooseThis.equals(userChoose)){
                                    isHas = true;
                                    break;
                                }
                            }
                            if(!isHas){
                                // Removes through the iterator so the list can shrink while it is
                                // being walked.
                                iterator.remove();
                                try {
                                    // Deletes the row by its _id so the dropped tile does not come
                                    // back on the next load.
                                    CommonTool.getDbUtils(HomeNewActivity.this).delete(UserChoose.class, WhereBuilder.b("_id","=",chooseThis.getUserChooseId()));
                                } catch (DbException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                // Appends the add tile, id 0 with isAdd set, which opens the editor when tapped.
                UserChoose userChoose = new UserChoose();
                userChoose.setIconRes(R.drawable.add_other);
                userChoose.setName("更多");
                userChoose.setAdd(true);
                userChoose.setUserChooseId(0);
                mFunctionItems.add(userChoose);
                // The adapter gets its items only here, after the server responds, so the grid is
                // empty until then.
                mGridViewAdapter.setItems(mFunctionItems);
                mGridViewAdapter.notifyDataSetChanged();
            }
        },this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the display metrics only to log density and dpi.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        Log.d("metrics","---density----"+dm.density+"----dpi---"+dm.densityDpi);
        homeControler = HexinFactory.getHomeControler();
        propertyManagementControler = HexinFactory.getPropertyManagement();
        setContentView(R.layout.home_view_new);
        mTopBar = (TopBar) findViewById(R.id.top_bar);
        mTopBar.setLeftDrawable(false,getResources().getDrawable(R.drawable.home_select_house));
        mTopBar.homeShowCenter();

        mHomeService1 = (LinearLayout)findViewById(R.id.home_service);
        mHomeProperty1 = (LinearLayout)findViewById(R.id.home_property);
        mHomeReturn1 = (LinearLayout)findViewById(R.id.home_return);
        mGoCharge1 = (LinearLayout)findViewById(R.id.home_go_pay);

        mHomeService1.setOnClickListener(this);
        mHomeProperty1.setOnClickListener(this);
        mHomeReturn1.setOnClickListener(this);
        mGoCharge1.setOnClickListener(this);
        //红包
        mRedLayout = (RelativeLayout) findViewById(R.id.red_layout);
        mBagView = (ImageView) findViewById(R.id.red_bag);
        mAnimImageView = (ImageView) findViewById(R.id.red_anim);
        mRedLayout.setOnClickListener(this);

        mGridView = (HeaderGridView) findViewById(R.id.function_gridview);
        // Both headers are inflated without a parent and then attached to the grid through
        // addHeaderView.
        View header = getLayoutInflater().inflate(R.layout.home_header,null);
        View header1 = getLayoutInflater().inflate(R.layout.home_header_two,null);
        mHeaderLayout = (LinearLayout)findViewById(R.id.header);
        mAdvertisementLayout = (AdvertisementLayout) header.findViewById(R.id.advertisement_layout);

        mHomeService = (LinearLayout) header1.findViewById(R.id.home_service);
        mHomeProperty = (LinearLayout) header1.findViewById(R.id.home_property);
        mHomeReturn = (LinearLayout) header1.findViewById(R.id.home_return);
        mGoCharge = (LinearLayout) header1.findViewById(R.id.home_go_pay);

        mGridView.addHeaderView(header);
        mGridView.addHeaderView(header1);
        mTopBar.setTopBarClickListener(this);
        mHomeService.setOnClickListener(this);
        mHomeProperty.setOnClickListener(this);
        mHomeReturn.setOnClickListener(this);
        mGoCharge.setOnClickListener(this);

        // Resets the stored notification count to zero, synchronously through commit.
        VolleyApplication.getSharedPreferences().edit().putInt("notify_number", 0).commit();
        // The list must exist before getDBList and getOther add to it.
        mFunctionItems = new ArrayList<>();
        getDBList();
        getOther();

        // Created after getOther has started its request; the items are filled in by that
        // request's callback.
        mGridViewAdapter = new GridViewAdapter(HomeNewActivity.this);
        mGridView.setAdapter(mGridViewAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the grid's header views occupy the first six positions
                position-= 6;
                if (position >= 0){
                    UserChoose userChoose = (UserChoose) mGridViewAdapter.getItem(position);
                    Intent intent = new Intent();
                    HexinFactory.getMyAccountControler().getUser();
                    // Positions 0 to 5 are fixed tiles. Cases 1 and 4 return, while the others
                    // break and then continue into the isAdd and type checks below.
                    switch (position){
                        // Requires an online user first (otherwise opens login) and then at least
                        // one card (otherwise shows the bind-card prompt).
                        case 0:
                            if(!MyAccountControler.getInstance().getUser().isOnline()){
                                intent.setClass(HomeNewActivity.this,LoginActivity.class);
                                startActivity(intent);
                                return;
                            }
                            if(MyAccountControler.getInstance().getUser().getCards() == null || MyAccountControler.getInstance().getUser().getCards().isEmpty()){
                                showNotCardDialog();
                                return;
                            }else{
                                // Clears the adapter's flag and redraws before leaving the screen.
                                mGridViewAdapter.setFlag(false);
                                mGridViewAdapter.notifyDataSetChanged();
                                intent.setClass(HomeNewActivity.this, HeXinGiveActivity.class);
                                startActivity(intent);
                            }
                            break;
                        case 5:
                            intent.setClass(HomeNewActivity.this, StoreListActivity.class);
                            intent.putExtra("storeType", 1);
                            startActivity(intent);
                            break;
                        case 3:
                            intent.setClass(HomeNewActivity.this, HomeLifeActivity.class);
                            startActivity(intent);
                            break;
                        // Same login and card checks as case 0, then opens the tile's url in a web
                        // view with isEveryDay set.
                        case 1:
                            if(!MyAccountControler.getInstance().getUser().isOnline()){
                                intent.setClass(HomeNewActivity.this,LoginActivity.class);
                                startActivity(intent);
                                return;
                            }
                            if(MyAccountControler.getInstance().getUser().getCards() == null || MyAccountControler.getInstance().getUser().getCards().isEmpty()){
                                showNotCardDialog();
                            }else{
                                intent.setClass(HomeNewActivity.this, WebViewActivity.class);
                                intent.putExtra("title", userChoose.getName());
                                intent.putExtra("url", userChoose.getUrl());
                                intent.putExtra("isEveryDay", true);
                                startActivity(intent);
                            }
                            return;
                        case 2:
                            if(!MyAccountControler.getInstance().getUser().isOnline()){
                                intent.setClass(HomeNewActivity.this,LoginActivity.class);
                                startActivity(intent);
                                return;
                            }
                            if(MyAccountControler.getInstance().getUser().getCards() == null || MyAccountControler.getInstance().getUser().getCards().isEmpty()){
                                showNotCardDialog();
                                return;
                            }else {
                                mGridViewAdapter.setFlag(false);
                                mGridViewAdapter.notifyDataSetChanged();
                                intent.setClass(HomeNewActivity.this,RecommendSubHomeActivity.class);
                                startActivity(intent);
                            }
                            break;
                        case 4:
                            intent.setClass(HomeNewActivity.this,WebViewActivity.class);
                            intent.putExtra("title", userChoose.getName());
                            intent.putExtra("url", userChoose.getUrl());
                            startActivity(intent);
                            return;
                    }
                    // The add tile sends the whole current list to CustomActivity and waits for
                    // the result under request code 1001.
                    if(userChoose.isAdd()){
                        intent.setClass(HomeNewActivity.this, CustomActivity.class);
                        intent.putExtra("choose", (Serializable) mFunctionItems);
                        startActivityForResult(intent, 1001);
                    }else{
                        // Type-2 tiles are handed to the parent TabActivity instead of starting a
                        // new screen here.
                        if(userChoose.getType() == 2){
                            ((TabActivity)getParent()).homeClickProperty(userChoose);
                        }else if(userChoose.getType() == 3){
                            // Type-3 tiles with no url do nothing; the feedback path opens the
                            // native feedback screen instead of a web page.
                            if(userChoose.getUrl() != null){
                                if (userChoose.getUrl().equals("hxtadm/feedback")) {
                                    intent.setClass(HomeNewActivity.this, FeedBackActivity.class);
                                    startActivity(intent);
                                }else {
                                    intent.setClass(HomeNewActivity.this,WebViewActivity.class);
                                    intent.putExtra("title", userChoose.getName());
                                    intent.putExtra("url", userChoose.getUrl());
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                }
            }
        });
        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Shows the pinned copy when the first visible item is 3 and hides it at 0; other
                // positions leave it as it is.
                if(firstVisibleItem == 3){
                    mHeaderLayout.setVisibility(View.VISIBLE);
                }else if(firstVisibleItem == 0){
                    mHeaderLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opens a new loading dialog on each resume, which the advertisement callback dismisses.
        waitingDialog = DialogAndToastStyle.getLoadingDialog(this, "请稍等");
        waitingDialog.show();
        homeControler.getAdvertisement(HomeNewActivity.this, new ResponseListener<List<Advertisement>>() {
            @Override
            public void onSuccess(List<Advertisement> o) {
                waitingDialog.dismiss();
                mAdvertisementLayout.setView(o);
            }
        },this);
        //红包
        User user = HexinFactory.getMyAccountControler().getUser();
        SharedPreferences sp = getSharedPreferences("show", Context.MODE_PRIVATE);
        try{
            if(user.isOnline()){
                // The default is true, so the wallet request runs only when false has been stored.
                boolean isShowRed =  VolleyApplication.getSharedPreferences().getBoolean("openAppIsShowRedPacket", true);
                if(!isShowRed){
                    // Passes the time stored under "show", or an empty string if none is stored.
                    getWallet(sp.getString("show", ""));
                }
            }
        }catch (Exception e){
            sp.edit().remove("show").apply();
        }
    }

    /**
     * The dialog's button closes the prompt and opens BindCardActivity.
     */
    private void showNotCardDialog(){
       if(mNotCardDialog == null){
           mNotCardDialog = new CustomDialog(HomeNewActivity.this, new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   mNotCardDialog.dismiss();
                   Intent intent = new Intent(HomeNewActivity.this,BindCardActivity.class);
                   startActivity(intent);
               }
           });
           mNotCardDialog.setTitle("提示");
           mNotCardDialog.setMessage("绑定和信通卡才能享受此项服务\n立即绑定?");
        }
        mNotCardDialog.show();
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        HexinFactory.getMyAccountControler().getUser();
        switch (v.getId()){
            case R.id.home_property:
                intent.setClass(this, PropertyHomeActivity.class);
                startActivity(intent);
                break;
            case R.id.home_service:
                intent.setClass(this, ServeActivity.class);
                startActivity(intent);
                break;
            // Recharge and the wallet both require login, then a bound card; without a card the
            // bind-card prompt appears instead.
            case R.id.home_go_pay:
                if(!MyAccountControler.getInstance().getUser().isOnline()){
                    intent.setClass(HomeNewActivity.this,LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                if(MyAccountControler.getInstance().getUser().getCards() == null || MyAccountControler.getInstance().getUser().getCards().isEmpty()){
                    showNotCardDialog();
                }else {
                    intent.setClass(HomeNewActivity.this, SelectCardActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.home_return:
                if(!MyAccountControler.getInstance().getUser().isOnline()){
                    intent.setClass(HomeNewActivity.this,LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                if(MyAccountControler.getInstance().getUser().getCards() == null || MyAccountControler.getInstance().getUser().getCards().isEmpty()){
                    showNotCardDialog();
                }else{
                    intent.setClass(this, WalletActivity.class);
                    startActivity(intent);
                }
                break;
            // Tapping the overlay scales the bag out, hides the overlay when that finishes, and
            // plays the gold animation and a sound.
            case R.id.red_layout:
                // Runs only while the gold animation is idle, so repeated taps during playback are
                // ignored.
                if(!rocketAnimation.isRunning()){
                    Animation hyperspaceJumpAnimation = AnimationUtils
                            .loadAnimation(this,R.anim.trans_scale_in);
                    hyperspaceJumpAnimation.setFillAfter(true);
                    hyperspaceJumpAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mRedLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    mBagView.startAnimation(hyperspaceJumpAnimation);
                    mAnimImageView.setBackgroundResource(R.drawable.gold_anim);
                    rocketAnimation = (AnimationDrawable)mAnimImageView.getBackground();
                    rocketAnimation.start();
                    // Adds up the frame durations to get the animation length, e.g. three frames
                    // of 100 ms give 300.
                    int duration = 0;
                    for (int i = 0; i < rocketAnimation.getNumberOfFrames(); i++) {
                        duration += rocketAnimation.getDuration(i);
                    }
                    Handler handler = new Handler();
                    // Cleans up 500 ms after the animation ends (800 ms in the example): it drops
                    // the animation and its view and sets the adapter's flag again.
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            Log.d("HomeNewActivity","----------");
                            Log.d("HomeNewActivity","++++++++");
                            rocketAnimation = null;
                            mAnimImageView.setBackground(null);
                            mAnimImageView = null;
                            mGridViewAdapter.setFlag(true);
                            mGridViewAdapter.notifyDataSetChanged();
                            System.gc();
                        }
                    }, duration + 500);

                    // Starts the drop sound 500 ms after the tap; the Timer runs it on its own
                    // thread.
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            mMediaPlayer = MediaPlayer.create(HomeNewActivity.this,
                                    R.raw.diaoluo_da);
                            mMediaPlayer.start();
                        }
                    }, 500);
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        // Releases the sound player when the screen is paused.
        if (mMediaPlayer != null){
            mMediaPlayer.release();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only successful results from the CustomActivity request started by the add tile.
        if(requestCode == 1001 && resultCode == RESULT_OK){
            mFunctionItems.clear();
            mFunctionItems.addAll((List<UserChoose>) data.getSerializableExtra("choose"));
            try {
                // Drops the stored table and saves the returned list, so the database holds
                // exactly the edited tiles.
                CommonTool.getDbUtils(HomeNewActivity.this).dropTable(UserChoose.class);
                CommonTool.getDbUtils(HomeNewActivity.this).saveAll((List) data.getSerializableExtra("choose"));
            } catch (DbException e) {
                e.printStackTrace();
            }
            // The add tile is appended to the in-memory list only after saving, so it is not among
            // the rows stored here.
            UserChoose userChoose = new UserChoose();
            userChoose.setIconRes(R.drawable.add_other);
            userChoose.setName("更多");
            userChoose.setAdd(true);
            userChoose.setUserChooseId(0);
            mFunctionItems.add(userChoose);
            mGridViewAdapter.setItems(mFunctionItems);
            mGridViewAdapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
