/*
 * Shows the user's referral rewards. onCreate binds the toolbar and a record list backed by a
 * RewardListAdapter. loadRewards then fetches a RecommendReward behind a loading dialog, and
 * showRewards fills in the total and the rows. getCountData and getListData forward count and
 * paged record requests to the charge controller for code that holds this activity.
 */
package com.seldelin.shequ.activity.user;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.android.myVolley.Response;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.user.adapter.RewardListAdapter;
import com.seldelin.shequ.common.utils.CommonUtils;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.widght.CustomNoSwipeRecyclerView;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.manager.HexinFactory;
import com.seldelin.shequ.model.RecommendReward;
import com.seldelin.shequ.service.ServiceProvider;

/**
 * 类描述:推荐奖励记录页面
 */
public class RecommendRecordActivity extends BaseActivity {

    private View layoutTotal;
    private CustomNoSwipeRecyclerView recordList;
    private TextView textTotalMoney;

    private RewardListAdapter adapter;

    /**
     * A null or empty list hides the total bar and shows the empty placeholder, so the total
     * appears only when there are rows. Otherwise the adapter's items are replaced and the list is
     * redrawn.
     */
    private void showRewards(@NonNull RecommendReward result) {
        if (result.getList() == null || result.getList().isEmpty()) {
            layoutTotal.setVisibility(View.GONE);
            recordList.showEmptyRes(R.string.recommend_record_list_nothing, R.drawable.recommend_nothing);
        } else {
            textTotalMoney.setText(CommonUtils.formatDecimal(result.getTotalReward()));
            layoutTotal.setVisibility(View.VISIBLE);
            adapter.setItems(result.getList());
            adapter.notifyDataSetChanged();
        }
    }

    private void initViews() {
        ((CustomToolBar) findViewById(R.id.top_bar)).setIToolBarClickListener(this);
        layoutTotal = findViewById(R.id.layout_total_reward);
        recordList = (CustomNoSwipeRecyclerView) findViewById(R.id.record_list);
        textTotalMoney = (TextView) findViewById(R.id.tv_total_money);

        // The adapter must exist before loadRewards runs, since showRewards writes into it;
        // onCreate calls initViews first.
        adapter = new RewardListAdapter(this);
        recordList.setAdapter(adapter);
    }

    private void loadRewards() {
        loadingDialog = ToastDialogUtils.createLoadingDialog(this, "");
        loadingDialog.show();
        ServiceProvider.getUserService().getRecommendReward(this, new ResultCallback<RecommendReward>() {
            @Override
            public void onResult(RecommendReward result) {
                // A null result leaves the list untouched, without the empty placeholder, and only
                // closes the dialog.
                if (result != null) {
                    showRewards(result);
                }
                loadingDialog.dismiss();
            }
        }, this);
    }

    /**
     * For the record fragments: type 1 counts red packets (RedRecord), type 2 recommendations
     * (RecommendRecord).
     */
    public void getCountData(int type, ResponseListener listener) {
        HexinFactory.getChargeControler().getRecommendCount(this, type, listener, this);
    }

    /**
     * For the record fragments: one page of 20 rows of the given type.
     */
    public void getListData(ResponseListener listener, Response.ErrorListener errorListener, int type, int page) {
        // The page size is fixed at 20. The page number goes through unchanged.
        HexinFactory.getChargeControler().getRecommendRecord(this, type, page, 20, listener, errorListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_record);

        initViews();
        loadRewards();
    }
}
