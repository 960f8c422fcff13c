/*
 * Shows the user's red packet records: on creation it loads the total amount and the first page of
 * records, and each pull-up on the list asks for the next page. currentPage is shared by the pull
 * listener, the list request and the error handler, which rolls it back after a failed pull so the
 * next pull asks for the same page again. The loading dialog shown in getCountData is dismissed by
 * the list request's success callback, not by the count request.
 */
package com.seldelin.shequ.activity.competeLuck;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.myVolley.VolleyError;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.competeLuck.adapter.RedPacketRecordAdapter;
import com.seldelin.shequ.common.utils.DialogAndToastStyle;
import com.seldelin.shequ.common.widght.TopBar;
import com.seldelin.shequ.common.widght.pulltorefresh.PullToRefreshBase;
import com.seldelin.shequ.common.widght.pulltorefresh.PullToRefreshListView;
import com.seldelin.shequ.manager.HexinFactory;
import com.seldelin.shequ.model.SwingRecrod;
import com.seldelin.shequ.model.SwingResult;

import java.util.List;

/**
 * 红包记录
 */

@Deprecated
public class RedPacketRecordActivity extends BaseActivity{
    private PullToRefreshListView mListView;
    private TopBar mTopBar;
    private TextView mRedPocketNum,mAmount, mNotRecrod;
    /**
     * 1-based page index: page 1 replaces the adapter contents and any later page is appended to
     * them.
     */
    private int currentPage = 1;
    private RedPacketRecordAdapter mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet_record);
        initView();
        getCountData();
    }

    private void initView() {
        this.mTopBar = (TopBar)findViewById(R.id.top_bar);
        this.mRedPocketNum = (TextView)findViewById(R.id.tv_record_num);
        this.mAmount = (TextView)findViewById(R.id.tv_record_total);
        this.mListView = (PullToRefreshListView)findViewById(R.id.listview_content);
        // Only pulling from the end (load more) is enabled, so onPullDownToRefresh has nothing to
        // do.
        this.mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        this.mNotRecrod = (TextView)findViewById(R.id.list_empty_tv);
        this.mTopBar.setTopBarClickListener(this);
        this.mAdapter = new RedPacketRecordAdapter(this);
        this.mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                // The page is advanced before the request so getListData asks for the next page;
                // onErrorResponse steps it back if that request fails.
                currentPage += 1;
                getListData();
            }
        });

    }

    private void getCountData() {
        // waitingDialog is an inherited field; it is dismissed in getListData's success callback.
        waitingDialog = DialogAndToastStyle.getLoadingDialog(this,"");
        waitingDialog.show();
        HexinFactory.getCompeteLuckController().getMySwingCount(this, new ResponseListener<SwingResult>() {
            @Override
            public void onSuccess(SwingResult data) {
                // Appending "" turns the total into its string form before it is shown.
                mAmount.setText(data.getTotalMoney()+"");
            }
        },this);
        // The list request starts right away without waiting for the count result, so the two
        // requests run side by side.
        getListData();
    }

    private void getListData() {
        // The page size is fixed at 20, and passing this as the error listener sends failures to
        // onErrorResponse below.
        HexinFactory.getCompeteLuckController().getMySwingRecord(this, currentPage, 20, new ResponseListener<List<SwingRecrod>>() {
            @Override
            public void onSuccess(List<SwingRecrod> data) {
                waitingDialog.dismiss();
                mListView.onRefreshComplete();
                // On page 1 a null or empty result hides the list and shows the empty-state text;
                // setResource then replaces any rows already held.
                if(currentPage == 1){
                    if(data == null || data.isEmpty()){
                        mNotRecrod.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    }else {
                        mNotRecrod.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                    }
                    mAdapter.setResource(data);
                }else{
                    // Later pages are only appended; an empty later page leaves both the rows and
                    // the view visibility unchanged.
                    mAdapter.addAll(data);
                }
                mAdapter.notifyDataSetChanged();
            }
        }, this);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Stops the pull spinner first. Example: a pull from page 2 to 3 fails, currentPage goes
        // back to 2, and the next pull asks for page 3 again; page 1 is never decremented.
        mListView.onRefreshComplete();
        // A failed pull-up must not move past the page it asked for.
        if (currentPage > 1) {
            currentPage -= 1;
        }
        super.onErrorResponse(error);
    }
}
