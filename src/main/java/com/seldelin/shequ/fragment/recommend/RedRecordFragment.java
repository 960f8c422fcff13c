/*
 * Shows totals for red records and a paged list of their items, fetched through the host
 * RecommendRecordActivity with 1 where RecommendRecordFragment passes 2. The view is inflated
 * once; getCountData then shows the shared loading dialog and requests the totals and the first
 * page. Pull-up advances currentPage before getListData reads it. The success callback sets the
 * adapter data on page 1 and appends later non-empty pages, while the error callback steps
 * currentPage back. The list callbacks dismiss the dialog, not the totals callback.
 */
package com.seldelin.shequ.fragment.recommend;

import android.app.Dialog;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.myVolley.Response;
import com.android.myVolley.VolleyError;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.user.RecommendRecordActivity;
import com.seldelin.shequ.common.utils.CommonTool;
import com.seldelin.shequ.common.utils.DialogAndToastStyle;
import com.seldelin.shequ.common.widght.pulltorefresh.PullToRefreshBase;
import com.seldelin.shequ.common.widght.pulltorefresh.PullToRefreshListView;
import com.seldelin.shequ.model.RedRecord;
import com.seldelin.shequ.model.RedRecordItem;

import java.util.List;

public class RedRecordFragment extends Fragment {

    private View containerView;

    /**
     * Page the next list request asks for; getListData reads it at call time, so it must be set
     * before the call.
     */
    private int currentPage = 1;
    private TextView mRedNum;
    private TextView mMoneyNum;
    private PullToRefreshListView mListView;
    private RedRecordAdapter mAdapter;
    private TextView mIsListEmpty;

    private Dialog waitingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A kept view means setup and the first fetch run once; a later onCreateView returns the
        // same view without reloading.
        if (containerView == null) {
            containerView = inflater.inflate(R.layout.fragment_red_record, container, false);
            initView(containerView);
            getCountData();
        }
        return containerView;
    }

    private void initView(View v) {
        mRedNum = (TextView) v.findViewById(R.id.red_num);
        mMoneyNum = (TextView) v.findViewById(R.id.money_num);

        mListView = (PullToRefreshListView) v.findViewById(R.id.listview_content);
        mIsListEmpty = (TextView) v.findViewById(R.id.list_empty_tv);
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Incremented before the request and reverted only on failure, so an empty page is
                // not fetched again.
                ++currentPage;
                getListData();
            }
        });
        mAdapter = new RedRecordAdapter(getActivity());
        mListView.setAdapter(mAdapter);
    }

    public void getCountData() {
        if (waitingDialog == null) {
            waitingDialog = DialogAndToastStyle.getLoadingDialog(getActivity(), "");
        }
        waitingDialog.show();
        ((RecommendRecordActivity) getActivity()).getCountData(1, new BaseActivity.ResponseListener<RedRecord>() {
            @Override
            public void onSuccess(RedRecord o) {
                mRedNum.setText(o.getRedennums() + "");
                // The amount goes through CommonTool.reservationsTwo, while the count is shown as
                // plain text by string concatenation.
                mMoneyNum.setText(CommonTool.reservationsTwo(o.getRedenamt()));
            }
        });
        // Requested without waiting for the totals callback.
        getListData();
    }

    public  void getListData() {
        ((RecommendRecordActivity) getActivity()).getListData(new BaseActivity.ResponseListener<List<RedRecordItem>>() {
            @Override
            public void onSuccess(List<RedRecordItem> o) {
                if (waitingDialog != null && waitingDialog.isShowing()) {
                    waitingDialog.dismiss();
                }

                // While currentPage is 1, an empty first page swaps the list for the empty-state
                // text, and a non-empty one shows the list and replaces the adapter data.
                if (currentPage == 1) {
                    if (o == null || o.isEmpty()) {
                        mListView.setVisibility(View.GONE);
                        mIsListEmpty.setVisibility(View.VISIBLE);
                    } else {
                        mListView.setVisibility(View.VISIBLE);
                        mIsListEmpty.setVisibility(View.GONE);
                        mAdapter.setResource(o);
                    }
                } else if (o != null && !o.isEmpty()) {
                    // An empty later page leaves the shown rows unchanged.
                    mAdapter.addAll(o);
                }
                mAdapter.notifyDataSetChanged();
                mListView.onRefreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mListView.onRefreshComplete();
                // Stepping back makes the next pull-up ask for the failed page again. After a
                // failed first load currentPage becomes 0, and the next pull-up asks for page 1.
                --currentPage;
                // No null check is needed here because getCountData creates the dialog before any
                // list request can run.
                waitingDialog.dismiss();
                ((BaseActivity) getActivity()).onErrorResponse(error);
            }
        }, 1, currentPage);
    }
}
