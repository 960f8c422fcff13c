/*
 * Loads two counts on create and again after each successful recommendation: type 2 fills the
 * recommended-friend text and type 1 the red-packet text, with the amount in two decimals. The
 * button checks the typed phone number and then calls the charge controller's recommend. The two
 * layouts open RecommendActivity with this screen's sub title and RecommendRecordActivity. Every
 * request passes this activity as its error listener.
 */
package com.seldelin.shequ.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.common.utils.CommonTool;
import com.seldelin.shequ.common.utils.CommonUtils;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.manager.HexinFactory;
import com.seldelin.shequ.model.RecommendRecord;
import com.seldelin.shequ.model.RedRecord;

/**
 * 推荐赚红包: recommends a friend by phone number and shows how many were recommended and the red
 * packets earned, with entries to the invitation page (sharing) and the reward records.
 */
public class RecommendSubHomeActivity extends BaseActivity {

    private TextView recommendCountText;
    private TextView redCountText;
    private EditText phoneInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_sub_home);
        ((CustomToolBar) findViewById(R.id.top_bar)).setIToolBarClickListener(this);
        recommendCountText = (TextView) findViewById(R.id.tv_recommend_count);
        redCountText = (TextView) findViewById(R.id.tv_red_count);
        phoneInput = (EditText) findViewById(R.id.et_recommend_phone);
        findViewById(R.id.btn_recommend).setOnClickListener(this);
        findViewById(R.id.layout_recommend_friend).setOnClickListener(this);
        findViewById(R.id.layout_recommend_record).setOnClickListener(this);
        loadCounts();
    }

    /**
     * Type 2 counts the recommended friends, type 1 the red packets they brought.
     */
    private void loadCounts() {
        HexinFactory.getChargeControler().getRecommendCount(this, 2, new ResponseListener<RecommendRecord>() {
            @Override
            public void onSuccess(RecommendRecord record) {
                // num and numOk fill the two placeholders of recommend_sub_count, in that order.
                recommendCountText.setText(getString(R.string.recommend_sub_count, record.getNum(), record.getNumOk()));
            }
        }, this);
        HexinFactory.getChargeControler().getRecommendCount(this, 1, new ResponseListener<RedRecord>() {
            @Override
            public void onSuccess(RedRecord record) {
                // The red-packet amount is shown with two decimals, e.g. 3.5 shows as "3.50", next
                // to the packet count.
                redCountText.setText(getString(R.string.recommend_sub_red, record.getRedennums(),
                        CommonTool.reservationsTwo(record.getRedenamt())));
            }
        }, this);
    }

    private void recommend() {
        // The input is trimmed, so text of only spaces counts as empty.
        String phone = phoneInput.getText().toString().trim();
        // Emptiness is checked before the format, so an empty field gets its own prompt rather
        // than the wrong-number prompt.
        if (phone.length() == 0) {
            ToastDialogUtils.showPrompt(this, getString(R.string.recommend_sub_phone_empty));
            return;
        }
        if (!CommonUtils.isValidPhone(phone)) {
            ToastDialogUtils.showPrompt(this, getString(R.string.recommend_sub_phone_wrong));
            return;
        }
        // The dialog goes into the inherited loadingDialog field, and onSuccess below dismisses
        // that same dialog.
        loadingDialog = ToastDialogUtils.createLoadingDialog(this, "");
        loadingDialog.show();
        HexinFactory.getChargeControler().recommend(this, phone, new ResponseListener<Object>() {
            @Override
            public void onSuccess(Object o) {
                loadingDialog.dismiss();
                // On success the input is cleared and both count requests run again, so the totals
                // include the new recommendation.
                phoneInput.setText("");
                ToastDialogUtils.showPrompt(RecommendSubHomeActivity.this, getString(R.string.recommend_sub_success));
                loadCounts();
            }
        }, this);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the three below are ignored.
        switch (v.getId()) {
            case R.id.btn_recommend:
                recommend();
                break;
            case R.id.layout_recommend_friend:
                RecommendActivity.start(this, getString(R.string.recommend_sub_title));
                break;
            case R.id.layout_recommend_record:
                startActivity(new Intent(this, RecommendRecordActivity.class));
                break;
        }
    }
}
