/*
 * Shows one help question, loaded by its ques_id extra through updateById, and lets the user mark
 * it resolved or unresolved. If the question was already rated, the server's feedback value
 * pre-selects and locks the choice buttons. Otherwise, clicks only change resolveStatus and the
 * button styles. The choice is sent once, from onDestroy through submitFeedback, and only when the
 * user picked one and no earlier feedback of 0 or 1 exists. Choosing unresolved reveals a row that
 * opens FeedBackNewActivity.
 */
package com.seldelin.shequ.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.myVolley.Response;
import com.android.myVolley.VolleyError;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.controller.AccountControllerImpl;
import com.seldelin.shequ.model.HelpHot;

/**
 * 问题详情界面
 */

public class HelpQuestDetailActivity extends BaseActivity implements View.OnClickListener {

    private CustomToolBar topBar;
    /**
     * Defaults to 0 when the launching intent has no ques_id extra.
     */
    private int questionId;
    private TextView titleText;
    private TextView contentText;
    private LinearLayout resolveLayout;
    private ImageView resolveIcon;
    private TextView resolveText;
    private LinearLayout noResolveLayout;
    private ImageView noResolveIcon;
    private TextView noResolveText;
    private RelativeLayout questionLayout;

    /**
     * Stays -1 until a choice is clicked, then holds 1 for resolved or 0 for unresolved. The last
     * click before leaving is the value that gets submitted.
     */
    private int resolveStatus = -1;//用户选择的是否已解决
    /**
     * Holds the server's feedback value after loading; a value of 1 or 0 means an earlier answer
     * and blocks submitFeedback.
     */
    private int feedbackStatus = -1;//是否已反馈

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_detail);
        topBar = (CustomToolBar) findViewById(R.id.top_bar);
        topBar.setIToolBarClickListener(this);
        questionId = getIntent().getIntExtra("ques_id", 0);
        titleText = (TextView) findViewById(R.id.tv_title);
        contentText = (TextView) findViewById(R.id.tv_content);
        resolveLayout = (LinearLayout) findViewById(R.id.ll_resolve);
        resolveIcon = (ImageView) findViewById(R.id.iv_resolve);
        resolveText = (TextView) findViewById(R.id.tv_resolve);
        noResolveLayout = (LinearLayout) findViewById(R.id.ll_no_resolve);
        noResolveIcon = (ImageView) findViewById(R.id.iv_no_resolve);
        noResolveText = (TextView) findViewById(R.id.tv_no_resolve);
        questionLayout = (RelativeLayout) findViewById(R.id.rl_question);

        resolveLayout.setOnClickListener(this);
        noResolveLayout.setOnClickListener(this);
        questionLayout.setOnClickListener(this);

        onNoteClicked();
    }

    private void onNoteClicked() {
        loadingDialog = ToastDialogUtils.createLoadingDialog(this, "");
        loadingDialog.show();
        AccountControllerImpl.getInstance().updateById(this, questionId, new ResultCallback() {
            @Override
            public void onResult(Object result) {
                loadingDialog.dismiss();

                HelpHot hp = (HelpHot) result;
                if (result != null) {
                    titleText.setText(hp.getTitle());
                    contentText.setText(hp.getContent());
                    feedbackStatus = hp.getFeedback();
                    // A value of 1 styles the resolved button as selected. A value of 0 styles the
                    // unresolved button as selected and shows the feedback row. Any value other
                    // than -1 then disables both buttons, so the stored answer cannot be changed.
                    if (feedbackStatus == 1) {
                        resolveLayout.setBackgroundResource(R.drawable.shape_btn_border_blue);
                        resolveIcon.setImageResource(R.drawable.ic_hp_down_blue);
                        resolveText.setTextColor(getResources().getColor(R.color.app_theme_color));
                    } else if (feedbackStatus == 0) {
                        noResolveLayout.setBackgroundResource(R.drawable.shape_white_bg_red_stroke);
                        noResolveIcon.setImageResource(R.drawable.ic_hp_down_red);
                        noResolveText.setTextColor(getResources().getColor(R.color.important_color));
                        questionLayout.setVisibility(View.VISIBLE);
                    }

                    if (feedbackStatus != -1) {
                        resolveLayout.setEnabled(false);
                        noResolveLayout.setEnabled(false);
                    }
                }
            }
        }, this);
    }

    private void submitFeedback() {
        // Skips when the user made no choice or the question already has feedback 0 or 1. Example:
        // feedback -1 with resolveStatus 0 sends 0; feedback 1 sends nothing, whatever was
        // clicked.
        if (resolveStatus == -1 || feedbackStatus == 0 || feedbackStatus == 1) {
            return;
        }
        // Both callbacks are empty, so the user is not shown the outcome of the submission.
        AccountControllerImpl.getInstance().cancelByIdPair(this, questionId, resolveStatus, new ResultCallback() {
            @Override
            public void onResult(Object result) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first; the switch then handles this screen's three
        // views.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_resolve:
                // Selects resolved: highlights its button in the theme colour, resets the
                // unresolved button to the gray style and hides the feedback row.
                resolveStatus = 1;
                resolveLayout.setBackgroundResource(R.drawable.shape_btn_border_blue);
                resolveIcon.setImageResource(R.drawable.ic_hp_down_blue);
                resolveText.setTextColor(getResources().getColor(R.color.app_theme_color));
                noResolveLayout.setBackgroundResource(R.drawable.store_sift_radio_selector);
                noResolveIcon.setImageResource(R.drawable.ic_hp_down_gray);
                noResolveText.setTextColor(getResources().getColor(R.color.text_sub_black));
                questionLayout.setVisibility(View.GONE);
                break;
            case R.id.ll_no_resolve:
                // Selects unresolved: highlights it in red, shows the feedback row and resets the
                // resolved button to gray.
                resolveStatus = 0;
                noResolveLayout.setBackgroundResource(R.drawable.shape_white_bg_red_stroke);
                noResolveIcon.setImageResource(R.drawable.ic_hp_down_red);
                noResolveText.setTextColor(getResources().getColor(R.color.important_color));
                questionLayout.setVisibility(View.VISIBLE);
                resolveLayout.setBackgroundResource(R.drawable.store_sift_radio_selector);
                resolveIcon.setImageResource(R.drawable.ic_hp_down_up);
                resolveText.setTextColor(getResources().getColor(R.color.text_sub_black));
                break;
            case R.id.rl_question:
                startActivity(new Intent(HelpQuestDetailActivity.this, FeedBackNewActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The choice is submitted when the screen is destroyed, so switching between the two
        // buttons sends only the final value.
        submitFeedback();
    }
}
