package com.seldelin.shequ.activity.user;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.Base64;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.myVolley.VolleyError;
import com.seldelin.shequ.R;
import com.seldelin.shequ.VolleyApplication;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.notification.NotificationCenterActivity;
import com.seldelin.shequ.activity.wallet.WalletActivity;
import com.seldelin.shequ.common.utils.DialogAndToastStyle;
import com.seldelin.shequ.common.utils.DownloadUtils;
import com.seldelin.shequ.common.widght.CustomDialog;
import com.seldelin.shequ.common.widght.DownloadDialog;
import com.seldelin.shequ.common.widght.CameraDialog;
import com.seldelin.shequ.manager.HexinFactory;
import com.seldelin.shequ.manager.controler.MyAccountControler;
import com.seldelin.shequ.manager.controler.interfaces.IMyAccountControler;
import com.seldelin.shequ.model.AppVersionUpdate;
import com.seldelin.shequ.model.HeXinCard;
import com.seldelin.shequ.model.User;
import com.seldelin.shequ.model.UserFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的账户 的Activity
 */

public class MyAccountActivity extends BaseActivity {

    private RelativeLayout loginLayout;                                        //登录布局 - 可用于进入个人信息界面
    private RelativeLayout mMessageCenter;                                     //推送消息 - 信息总数显示
    private RelativeLayout mCallMe;                                            //联系通知
    private RelativeLayout mAlreadyLoginLayout;                                //已登陆的可见布局

    private TextView mRemindNotification;                                      //提醒消息数字显示

    private View mMyOrder;                                                     //我的订单
    private View mGetCard;                                                     //获取卡片
    private View mAccount;                                                     //我的账户
    private TextView mAccountSummary;                                          //账户摘要内容
    private TextView mMySystem;

    private TextView mReceiptApplication;                                      //发票申请
    private View mFeedBack;                                                    //我的反馈
    private TextView mUserMoney;                                               //用户 余额显示
    private TextView mNotLogin;                                                //未登陆的可见布局
    private TextView mUserName;                                                //用户名
    private SharedPreferences mPreferences;

    private IMyAccountControler myAccountControler;

    private DownloadDialog mDownloadDialog;

    private CustomDialog customDialog;
    private CameraDialog cameraDialog;

    private String imageFile;
    private List<String> paths;
    private String picturePath;
    private Uri photoUri;

    private int userId;
    private int userType;

    /**
     * 刷新提醒消息数字显示
     */
    public static Handler AccountHandler=null;
    private CustomDialog mNotCardDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPreferences = VolleyApplication.getSharedPreferences();
        myAccountControler = HexinFactory.getMyAccountControler();
        paths = new ArrayList<String>();
        initView();
        // The handler is static so other screens can post message 9999 to refresh the unread
        // count; it is replaced on every onCreate, so only the newest instance of this screen
        // receives the message.
        AccountHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 9999 is the only message handled here; setUserInfo posts the same code, and any
                // other code is ignored.
                if (msg.what == 9999) {
                    countRemindNum();
                }
            }
        };
    }


    /**
     * The dialog is built once and reused; its button closes it and opens the card binding screen.
     */
    private void showNotCardDialog() {
        if (mNotCardDialog == null) {
            mNotCardDialog = new CustomDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mNotCardDialog.dismiss();
                    Intent intent = new Intent(MyAccountActivity.this, BindCardActivity.class);
                    startActivity(intent);
                }
            });
            mNotCardDialog.setTitle("提示");
            mNotCardDialog.setMessage("绑定和信通卡才能享受此项服务\n立即绑定?");
        }
        mNotCardDialog.show();
    }

    void initView() {

        setContentView(R.layout.my_account_activity_view);

        mAlreadyLoginLayout = (RelativeLayout) findViewById(R.id.already_login_layout);
        mNotLogin = (TextView) findViewById(R.id.not_login_text);

        mAccount = findViewById(R.id.my_account);
        mAccountSummary = (TextView) findViewById(R.id.tv_account_summary);

        mUserName = (TextView) findViewById(R.id.user_name);
        mUserMoney = (TextView) findViewById(R.id.ma_accountNum);
        mReceiptApplication = (TextView) findViewById(R.id.receipt_application);
        mFeedBack = findViewById(R.id.ma_feedBack_tv);
        loginLayout = (RelativeLayout) findViewById(R.id.login_include);

        mMessageCenter = (RelativeLayout) findViewById(R.id.message);

        mRemindNotification = (TextView) findViewById(R.id.remind_notification_num);

        mCallMe = (RelativeLayout) findViewById(R.id.call_me);

        mMyOrder = findViewById(R.id.my_order);
        mGetCard = findViewById(R.id.my_card);
        mMySystem = (TextView) findViewById(R.id.tv_my_system);

        mAccount.setOnClickListener(this);
        mFeedBack.setOnClickListener(this);

        mUserName.setOnClickListener(this);
        loginLayout.setOnClickListener(this);

        mMessageCenter.setOnClickListener(this);
        mCallMe.setOnClickListener(this);

        mReceiptApplication.setOnClickListener(this);

        mMyOrder.setOnClickListener(this);
        mGetCard.setOnClickListener(this);

        mMySystem.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The 500 ms delay before the unread count refresh is passed on to setUserInfo, which
        // posts message 9999 after that delay.
        setUserInfo(500);
    }

    /**
     * 设置用户信息，延时后刷新提醒消息数
     */
    private void setUserInfo(int delayedTime) {
        User user = HexinFactory.getMyAccountControler().getUser();
        if (user.isOnline()) {
            mNotLogin.setVisibility(View.GONE);
            mAlreadyLoginLayout.setVisibility(View.VISIBLE);
            mUserName.setText(user.getByName());
            mUserMoney.setText(String.format(getString(R.string.tv_account), user.getTelephone()));
            // The balance is shown only when the user has at least one card; a null or empty card
            // list falls back to the no-card text.
            if (MyAccountControler.getInstance().getUser().getCards() != null && !MyAccountControler.getInstance().getUser().getCards().isEmpty()) {
                String money = user.getAllMoney();
                String content = getString(R.string.tv_ma_account_remain, money);
                ColorStateList csl = ColorStateList.valueOf(Color.RED);
                SpannableStringBuilder builder = new SpannableStringBuilder(content);
                // indexOf finds the first occurrence of the money text, so if the same digits also
                // appear earlier in the template, the red span starts there instead.
                int start = content.indexOf(String.valueOf(money));
                TextAppearanceSpan redSpan = new TextAppearanceSpan(null, Typeface.NORMAL, 0, csl, null);
                // The red span runs from the amount to the end of the text, and
                // SPAN_EXCLUSIVE_INCLUSIVE extends it over any text appended later.
                builder.setSpan(redSpan, start, content.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                mAccountSummary.setText(builder);
            } else {
                mAccountSummary.setText(getString(R.string.tv_ma_account_no_card));
            }
        } else {
            mNotLogin.setVisibility(View.VISIBLE);
            mAlreadyLoginLayout.setVisibility(View.GONE);
            mAccountSummary.setText(getString(R.string.tv_ma_account_no_card));
        }
        // The unread count is refreshed on every call, logged in or not; setUserId decides which
        // user the count belongs to.
        AccountHandler.sendEmptyMessageDelayed(9999, delayedTime);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        User user = HexinFactory.getMyAccountControler().getUser();
        switch (v.getId()) {

            case R.id.message://消息
                if (!MyAccountControler.getInstance().getUser().isOnline()) {
                    intent.setClass(MyAccountActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    intent.setClass(MyAccountActivity.this, NotificationCenterActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.login_include://登录
                if (user.isOnline()) {
                    intent.setClass(this, UserInfoSetActivity.class);
                } else {
                    intent.setClass(this, LoginActivity.class);
                }
                startActivity(intent);
                break;

            case R.id.my_account://账户
                if (!MyAccountControler.getInstance().getUser().isOnline()) {
                    intent.setClass(MyAccountActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    if (MyAccountControler.getInstance().getUser().getCards() != null && !MyAccountControler.getInstance().getUser().getCards().isEmpty()) {
                        intent.setClass(MyAccountActivity.this, WalletActivity.class);
                        startActivity(intent);
                    } else {
                        showNotCardDialog();
                    }
                }
                break;

            case R.id.my_order://我的订单
                if (!MyAccountControler.getInstance().getUser().isOnline()) {
                    intent.setClass(MyAccountActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    if (MyAccountControler.getInstance().getUser().getCards() != null && !MyAccountControler.getInstance().getUser().getCards().isEmpty()) {
                        intent.setClass(MyAccountActivity.this, MyOrderActivity.class);
                        startActivity(intent);
                    } else {
                        showNotCardDialog();
                    }
                }
                break;

            case R.id.receipt_application://发票申请
                if (!MyAccountControler.getInstance().getUser().isOnline()) {
                    intent.setClass(MyAccountActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    if (MyAccountControler.getInstance().getUser().getCards() != null && !MyAccountControler.getInstance().getUser().getCards().isEmpty()) {
                        intent.setClass(MyAccountActivity.this, ReceiptApplicationActivity.class);
                        startActivity(intent);
                    } else {
                        showNotCardDialog();
                    }
                }
                break;

            case R.id.my_card: //获取卡片
                if (!MyAccountControler.getInstance().getUser().isOnline()) {
                    intent.setClass(MyAccountActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    intent.setClass(MyAccountActivity.this, GetHexinCardActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.ma_feedBack_tv: //意见反馈
                intent.setClass(this, FeedBackActivity.class);
                startActivity(intent);
                break;

            case R.id.call_me://联系我们
                intent.setAction(Intent.ACTION_DIAL);
                // Uses ACTION_DIAL, so the dialer only opens with the number filled in and the
                // user still has to place the call.
                intent.setData(Uri.parse("tel:4000000000"));
                startActivity(intent);
                break;

            case R.id.tv_my_system:
                intent.setClass(MyAccountActivity.this, MySystemActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }

    }

    private void takePhoto() {
        // The camera writes its full-size image to a new MediaStore entry, so external storage has
        // to be mounted first.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            ContentValues values = new ContentValues();
            // photoUri keeps the target of the picture taken with request code 2, but
            // onActivityResult only handles code 3.
            photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(getImageByCamera, 2);
        } else {
            Toast.makeText(this, "内存卡不存在", Toast.LENGTH_LONG).show();
        }
    }

    private void getUserAgain() {
        int userId = VolleyApplication.getSharedPreferences().getInt("userId", 0);
        // The stored userId falls back to 0 if none was saved; on success the balance shown is the
        // float sum of all card balances.
        HexinFactory.getMyAccountControler().Login(this, userId, new ResponseListener<UserFactory>() {
            @Override
            public void onSuccess(UserFactory responseObj) {
                float remain = 0;
                for (HeXinCard card : responseObj.getUser().getCards()) {
                    remain += card.getBalance();
                }
                mUserMoney.setText(String.format(getString(R.string.maHeadText), remain));
                DialogAndToastStyle.errorToastToShow(MyAccountActivity.this, "更新成功");
            }
        }, this);
    }

    private void updatePhoto() {
        waitingDialog = DialogAndToastStyle.getLoadingDialog(this, "请稍后");
        waitingDialog.show();
        // Only the image is sent; the two empty strings are passed for the other user fields.
        myAccountControler.changeUserInfo(this, "", "", imageFile, new ResponseListener() {
            @Override
            public void onSuccess(Object responseObj) {
                waitingDialog.dismiss();
                Toast.makeText(MyAccountActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
            }
        }, this);
    }

    /**
     * Only a RESULT_OK with request code 3 is handled; the picture is read from the "data" extra
     * as a Bitmap and uploaded as Base64.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Bitmap photo;
            switch (requestCode) {
                case 3:
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        photo = bundle.getParcelable("data");
                        imageFile = bitmapToBase64(photo);
                        updatePhoto();
                    }
                    break;
            }
        }
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                baos.flush();
                baos.close();
                byte[] b = baos.toByteArray();
                result = Base64.encodeToString(b, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private void checkAppUpdate() {
        waitingDialog = DialogAndToastStyle.getLoadingDialog(this, "请稍等");
        waitingDialog.show();
        myAccountControler.appUpdate(this, new ResponseListener<AppVersionUpdate>() {

            @Override
            public void onSuccess(AppVersionUpdate appVersionUpdate) {
                waitingDialog.dismiss();
                // A missing version or download path from the server means no update is available.
                if (appVersionUpdate.getVersion() == null || appVersionUpdate.getPath() == null) {
                    DialogAndToastStyle.errorToastToShow(MyAccountActivity.this, "最新版本,无需更新!");
                } else {
                    creatDownloadAppDialog(appVersionUpdate.getPath());
                }
            }
        }, this);
    }

    /**
     * A new dialog is built on every call; confirming starts the APK download from the given path
     * and then closes the dialog.
     */
    private void creatDownloadAppDialog(final String path) {
        customDialog = new CustomDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadUtils downloadUtils = new DownloadUtils(MyAccountActivity.this);
                downloadUtils.downloadApk(path);
                customDialog.dismiss();
            }
        });
        customDialog.setTitle("提示");
        customDialog.setMessage("确认是否更新?");
        customDialog.show();
    }

    //检测服务器出错  关闭 waitingDialog
    @Override
    public void onErrorResponse(VolleyError error) {
        // waitingDialog is shared by several requests and may never have been created, so it is
        // checked for null before closing.
        if (waitingDialog != null) {
            waitingDialog.dismiss();
        }
        super.onErrorResponse(error);
    }

    /**
     * A count of 0 hides the badge; any other value is shown as text.
     */
    public void countRemindNum() {
        setUserId();
        int totalNum = HexinFactory.getPushNotificationControler().selectNotReadNum(0, this, userId, userType);
        if (totalNum == 0) {
            mRemindNotification.setVisibility(View.GONE);
        } else {
            mRemindNotification.setVisibility(View.VISIBLE);
            mRemindNotification.setText("" + totalNum);
        }
    }

    /**
     * A logged-out user is counted as user 0 with type 0; a logged-in user uses their own id with
     * type 1.
     */
    private void setUserId() {
        User user = HexinFactory.getMyAccountControler().getUser();
        if (user.isOnline()) {
            userId = user.getUserid();
            userType = 1;
        } else {
            userId = 0;
            userType = 0;
        }
    }

}
