/*
 * Lets the user type feedback and submit it through the user service, then shows a dialog whose
 * button closes the screen. A text watcher enables the commit button only while the trimmed text
 * is non-empty. The click handler checks the same condition again before calling submitFeedback.
 * The soft keyboard is shown after a delay on creation and hidden on back or destroy.
 */
package com.seldelin.shequ.activity.user;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.api.shop.AccountApi;
import com.seldelin.shequ.common.utils.CommonUtils;
import com.seldelin.shequ.common.utils.PasswordDialogUtils;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.service.ServiceProvider;

public class FeedBackNewActivity extends BaseActivity {

    private CustomToolBar toolBar;

    private EditText feedbackInput;
    private Button commitButton;

    /**
     * Assigned in onCreate from ServiceProvider.getUserService(), before any submit can happen.
     */
    private AccountApi feedbackApi;

    //dialog
    private android.support.v7.app.AlertDialog feedbackDialog;

    private void submitFeedback(String msg) {
        loadingDialog = PasswordDialogUtils.createArcLoader(this, "");
        loadingDialog.show();
        feedbackApi.sendFeedback(
                this, msg, new ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        // On success the input is cleared and a dialog is built. Its button both
                        // dismisses the dialog and finishes the activity.
                        loadingDialog.dismiss();

                        feedbackInput.setText("");
                        feedbackDialog = new android.support.v7.app.AlertDialog.Builder(FeedBackNewActivity.this)
                                .setTitle(getString(R.string.feedback_dialog_title))
                                .setMessage(getString(R.string.feedback_dialog_content))
                                .setPositiveButton(getString(R.string.feedback_dialog_btn),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                feedbackDialog.dismiss();
                                                FeedBackNewActivity.this.finish();
                                            }
                                        }).create();
                        feedbackDialog.show();
                    }
                },
                FeedBackNewActivity.this);
    }

    @Override
    public void onLeftClick() {
        super.onLeftClick();
        // Hides the keyboard for the input field after the base class handles the left button.
        CommonUtils.hideSoftInput(this, feedbackInput);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        feedbackApi = ServiceProvider.getUserService();

        toolBar = (CustomToolBar) findViewById(R.id.top_bar);
        toolBar.setIToolBarClickListener(this);
        feedbackInput = (EditText) findViewById(R.id.feedbackInputEt);
        commitButton = (Button) findViewById(R.id.feedback_commitbn);
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                String msg = feedbackInput.getText().toString().trim();
                // The text is trimmed, so whitespace-only input shows a prompt instead of being
                // sent.
                if ("".equals(msg)) {
                    ToastDialogUtils.showPrompt(FeedBackNewActivity.this, getString(R.string.feedback_text_no_msg));
                    return;
                }
                submitFeedback(msg);
            }
        });
        feedbackInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, three spaces keep the button disabled, while " a " enables it.
                if (s.toString().trim().length() > 0) {
                    commitButton.setEnabled(true);
                } else {
                    commitButton.setEnabled(false);
                }
            }
        });

        CommonUtils.showSoftInputDelayed(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the keyboard for the input field as the screen is destroyed.
        CommonUtils.hideSoftInput(this, feedbackInput);
    }

}
