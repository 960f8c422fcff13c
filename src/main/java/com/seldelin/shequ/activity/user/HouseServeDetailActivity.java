/*
 * Shows the detail of one service or repair record, opened either with a NotificationCenter extra
 * from a push notification or with plain "type" and "id" extras. onCreate turns either source into
 * mNotificationInfo, whose content type and id then drive loadData, which requests the matching
 * record kind and fills the screen through setViewParam. The record's state decides whether the
 * comment form or the finished comment is shown. Submitting the form sends the same id and type
 * with the comment and rating, then closes the screen on success. Opening and showing the screen
 * also reset notification counters kept in shared preferences.
 */
package com.seldelin.shequ.activity.user;

import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.myVolley.VolleyError;
import com.seldelin.shequ.R;
import com.seldelin.shequ.VolleyApplication;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.common.utils.CommonTool;
import com.seldelin.shequ.common.utils.DialogAndToastStyle;
import com.seldelin.shequ.common.widght.TopBar;
import com.seldelin.shequ.manager.HexinFactory;
import com.seldelin.shequ.manager.controler.interfaces.IMyAccountControler;
import com.seldelin.shequ.manager.controler.interfaces.IPushNotificationControler;
import com.seldelin.shequ.model.NotificationCenter;
import com.seldelin.shequ.model.UserRecordParent;
import com.seldelin.shequ.model.UserRecordRepair;
import com.seldelin.shequ.model.UserRecordTool;

/** 物业服务详情
 */
@Deprecated
public class HouseServeDetailActivity extends BaseActivity {
    /**
     * Account controller shared by both detail requests and the comment submission.
     */
    private IMyAccountControler myControler;

    /**
     * Holds the record's content type and id; onCreate always assigns it, and loadData and
     * applyCommentThread read it without a null check.
     */
    private NotificationCenter mNotificationInfo;
    private NotificationManager notificationManager;

    /**
     * Kept hidden from initView until a detail request succeeds and its callback makes it visible.
     */
    private RelativeLayout mContentLayout;//包含其他信息的布局
    private TopBar topBar;
    private TextView mServeName;
    private TextView mState;
    private TextView mNum;
    private TextView mHouseInfo;
    private TextView mCreateTime;
    private TextView mContent;
    private TextView mRepairName;
    private TextView mRepairPhone;
    private TextView mAnswerTime;
    private TextView mCost;
    private TextView mCharged;
    /**
     * Shown only for state 4, where the user's comment and any property reply are displayed.
     */
    private RelativeLayout mCommentLayout; //已评论的布局

    private TextView mUserContent;//我的评论
    private TextView mServeContent;//物业回复
    /**
     * Shown only for state 3, the one state that lets the user submit a comment.
     */
    private RelativeLayout mCommitCommentLayout;//提交评论的布局

    private Button mCommitButton;
    private EditText mCommentContent;
    private RatingBar mRatingBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_serve_detail);
        // Used in onStart to cancel the notification with id 1.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        myControler = HexinFactory.getMyAccountControler();
        topBar = (TopBar) findViewById(R.id.top_bar);
        topBar.setTopBarClickListener(this);
        // A record row of HouseServeActivity sends only "type" and "id"; the read-mark is then
        // skipped.
        mNotificationInfo = (NotificationCenter) getIntent().getSerializableExtra("NotificationCenter");
        // The read-mark is sent only when a full NotificationCenter was passed in.
        if (mNotificationInfo != null) {
            int userId = HexinFactory.getMyAccountControler().getUser().getUserid();
            IPushNotificationControler controler = HexinFactory.getPushNotificationControler();
            controler.setAlreadyRead(mNotificationInfo, this, userId);
        } else {
            // A missing "type" extra defaults to 0, which matches neither branch in loadData; if
            // "id" is absent, getStringExtra returns null and parseInt throws
            // NumberFormatException.
            mNotificationInfo = new NotificationCenter();
            mNotificationInfo.setPushContentType(getIntent().getIntExtra("type", 0));
            mNotificationInfo.setPushContentId(Integer.parseInt(getIntent().getStringExtra("id")));
        }
        initView();
        // Resets the "notify_number" counter to 0 each time the screen is created; commit writes
        // synchronously.
        SharedPreferences mSharedPreferences = VolleyApplication.getSharedPreferences();
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt("notify_number", 0);
        editor.commit(); //提交修改
    }

    private void initView() {
        mContentLayout = (RelativeLayout) findViewById(R.id.content_layout);
        mContentLayout.setVisibility(View.GONE);
        mServeName = (TextView) findViewById(R.id.serve_name);
        mState = (TextView) findViewById(R.id.state);
        mNum = (TextView) findViewById(R.id.num);
        mHouseInfo = (TextView) findViewById(R.id.house_num);
        mCreateTime = (TextView) findViewById(R.id.create_time);
        mContent = (TextView) findViewById(R.id.content);
        mRepairName = (TextView) findViewById(R.id.repair_name);
        mRepairPhone = (TextView) findViewById(R.id.repair_phone);
        mAnswerTime = (TextView) findViewById(R.id.answer_time);
        mCost = (TextView) findViewById(R.id.cost);
        mCharged = (TextView) findViewById(R.id.charged);
        mCommentLayout = (RelativeLayout) findViewById(R.id.comment_result);
        mUserContent = (TextView) findViewById(R.id.user_comment);
        mServeContent = (TextView) findViewById(R.id.serve_comment);
        mCommitCommentLayout = (RelativeLayout) findViewById(R.id.commit_comment);
        mCommitButton = (Button) findViewById(R.id.commit);
        mRatingBar = (RatingBar) findViewById(R.id.appraise_Rb);
        mCommentContent = (EditText) findViewById(R.id.comment_content);
        mCommitButton.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, including returns from other screens, so the notification is
        // cancelled and "propertyServicesNum" is reset to 0 each time.
        notificationManager.cancel(1);
        SharedPreferences.Editor editor = VolleyApplication.getSharedPreferences().edit();
        editor.putInt("propertyServicesNum",0);
        editor.commit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commit:
                // Only an exactly empty string is rejected; text made only of spaces is still
                // submitted.
                if ("".equals(mCommentContent.getText().toString())) {
                    DialogAndToastStyle.errorToastToShow(this, "未填写评论!");
                    return;
                } else {
                    applyCommentThread();
                }
                break;
        }
    }

    @Override
    protected void loadData() {
        // 1: 物业服务记录, 2: 报修记录
        if (mNotificationInfo.getPushContentType() == 1) {
            myControler.recordToolDetail(this, mNotificationInfo.getPushContentId(), new ResponseListener<UserRecordTool>() {
                @Override
                public void onSuccess(UserRecordTool response) {
                    setViewParam(response);
                    // Tool records show neither quantity nor amounts; mNum still gets its text
                    // even though it is hidden.
                    mNum.setVisibility(View.GONE);
                    mNum.setText("租赁数量 : " + response.getNum());
                    mRepairName.setText("受理人员 : " + response.getRepairPeople());
                    mCost.setVisibility(View.GONE);
                    mCharged.setVisibility(View.GONE);
                    mContentLayout.setVisibility(View.VISIBLE);
                }
            }, HouseServeDetailActivity.this);
        }
        // A separate if rather than else-if, but the single int type can match at most one branch.
        if (mNotificationInfo.getPushContentType() == 2) {
            myControler.recordRepairDetail(this, mNotificationInfo.getPushContentId(), new ResponseListener<UserRecordRepair>() {
                @Override
                public void onSuccess(UserRecordRepair response) {
                    setViewParam(response);
                    mNum.setVisibility(View.GONE);
                    mRepairName.setText("受理人员 : " + response.getRepairPeople());
                    mCost.setText("应收金额 : " + response.getCosts());
                    mCharged.setText("实收金额 : " + response.getCharged());
                    mContentLayout.setVisibility(View.VISIBLE);
                }
            }, HouseServeDetailActivity.this);
        }

    }

    /**
     * Fills the fields common to both record kinds, then picks the visible sections by state: 1
     * and 2 hide both comment layouts, 3 shows the form and 4 shows the existing comments. A state
     * outside 1–4 leaves the layouts and the state label as they were in the layout file.
     */
    private void setViewParam(UserRecordParent parent) {
        mServeName.setText(parent.getServeName());
        mHouseInfo.setText("房屋信息 : " + parent.getGroupName() + " " + parent.getRoomNumber());
        mCreateTime.setText("申请时间 : " + CommonTool.formatDateAll(parent.getCreate_time()));
        mContent.setText("申请备注 : " + parent.getContent());
        mAnswerTime.setText("响应时间 : " + CommonTool.formatDateAll(parent.getComplete_time()));
        mRepairPhone.setText(parent.getPhone());
        switch (parent.getState()) {
            case 1: // 未处理
                mCommentLayout.setVisibility(View.GONE);
                mCommitCommentLayout.setVisibility(View.GONE);
                mState.setText("未处理");
                mState.setTextColor(getResources().getColor(R.color.record_not_handler));
                break;
            case 2: // 处理中
                mCommentLayout.setVisibility(View.GONE);
                mCommitCommentLayout.setVisibility(View.GONE);
                mState.setText("处理中");
                mState.setTextColor(getResources().getColor(R.color.record_handling));
                break;
            case 3: // 已处理, 未评论
                mCommentLayout.setVisibility(View.GONE);
                mCommitCommentLayout.setVisibility(View.VISIBLE);
                mState.setText("未评论");
                mState.setTextColor(getResources().getColor(R.color.record_not_comment));
                break;
            case 4: // 已完成
                mCommentLayout.setVisibility(View.VISIBLE);
                mCommitCommentLayout.setVisibility(View.GONE);
                mState.setText("已完成");
                mState.setTextColor(getResources().getColor(R.color.FINISH));
                mUserContent.setText("我的评论 : " + parent.getUserContent().getContent());
                // The property reply is hidden when it is missing or its content is empty, and
                // shown with its prefix otherwise.
                if (parent.getReviewContent() == null) {
                    mServeContent.setVisibility(View.GONE);
                } else {
                    if (parent.getReviewContent().getContent().equals("")) {
                        mServeContent.setVisibility(View.GONE);
                    } else {
                        mServeContent.setText("物业回复 : " + parent.getReviewContent().getContent());
                    }
                }
                break;

        }
    }

    /**
     * Shows a loading dialog, then posts the comment with the record's id and type; on success it
     * dismisses the dialog, toasts and finishes.
     */
    private void applyCommentThread() {
        waitingDialog = DialogAndToastStyle.getLoadingDialog(this, "请稍等");
        waitingDialog.show();
        // The rating is truncated toward zero, so 3.5 stars are sent as 3.
        int appraise = (int) mRatingBar.getRating();
        myControler.applyRecordComment(this, mNotificationInfo.getPushContentId(),
                mCommentContent.getText().toString(), appraise, mNotificationInfo.getPushContentType(),
                new ResponseListener<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        waitingDialog.dismiss();
                        Toast.makeText(HouseServeDetailActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
                , this);

    }

    /**
     * The null check covers errors that arrive before any loading dialog was created, such as a
     * failed detail request.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        if (waitingDialog != null)
            waitingDialog.dismiss();
        super.onErrorResponse(error);
    }
}
