/*
 * Shows recommendation totals and a paged list of recommendation records, both fetched through the
 * host activity cast to RecommendRecordActivity. onCreateView inflates once and calls
 * getCountData, which shows the loading dialog, requests the totals and then the first list page.
 * Only pull-up is enabled: it advances currentPage and calls getListData. That method's success
 * callback fills the adapter on page 1 and appends on later pages. The dialog is created lazily
 * and shared with getListData, whose callbacks dismiss it rather than the totals callback.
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
import com.seldelin.shequ.common.utils.DialogAndToastStyle;
import com.seldelin.shequ.common.widght.pulltorefresh.PullToRefreshBase;
import com.seldelin.shequ.common.widght.pulltorefresh.PullToRefreshListView;
import com.seldelin.shequ.model.RecommendItem;
import com.seldelin.shequ.model.RecommendRecord;

import java.util.List;

public class RecommendRecordFragment extends Fragment {

    private View containerView;

    private int currentPage = 1;
    private TextView mRedNum;
    private TextView mMoneyNum;
    private PullToRefreshListView mListView;
    private RecommendAdapter mAdapter;
    private TextView mIsListEmpty;

    /**
     * Created once in getCountData and reused for later loads.
     */
    private Dialog waitingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflation, setup and the first fetch happen only while no view is kept, so returning to
        // the fragment reuses the view without reloading.
        if (containerView == null) {
            containerView = inflater.inflate(R.layout.fragment_recommend_record, container, false);
            initView(containerView);
            getCountData();
        }
        return containerView;
    }

    private void initView(View v) {
        mRedNum = (TextView) v.findViewById(R.id.tv_recom_num);
        mMoneyNum = (TextView) v.findViewById(R.id.tv_success_num);

        mListView = (PullToRefreshListView) v.findViewById(R.id.listview_content);
        mIsListEmpty = (TextView) v.findViewById(R.id.list_empty_tv);
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // With PULL_FROM_END set above, only the pull-up callback is used.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request and is not rolled back on an empty
                // result, so the next pull after an empty page skips to the following page.
                ++currentPage;
                getListData();
            }
        });
        mAdapter = new RecommendAdapter(getActivity());
        mListView.setAdapter(mAdapter);
    }

    public void getCountData() {
        if (waitingDialog == null) {
            waitingDialog = DialogAndToastStyle.getLoadingDialog(getActivity(), "");
        }
        waitingDialog.show();
        ((RecommendRecordActivity) getActivity()).getCountData(2, new BaseActivity.ResponseListener<RecommendRecord>() {
            @Override
            public void onSuccess(RecommendRecord o) {
                mRedNum.setText(o.getNum() + "");
                mMoneyNum.setText(o.getNumOk() + "");
            }
        });
        // Issued without waiting for the totals callback.
        getListData();
    }

    public void getListData() {
        ((RecommendRecordActivity) getActivity()).getListData(new BaseActivity.ResponseListener<List<RecommendItem>>() {
            @Override
            public void onSuccess(List<RecommendItem> o) {
                if (waitingDialog != null && waitingDialog.isShowing()) {
                    waitingDialog.dismiss();
                }
                // Page 1 decides between the list and the empty-state text. Later pages only
                // append non-empty results, so an empty later page changes nothing shown.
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
                    mAdapter.addAll(o);
                }
                mAdapter.notifyDataSetChanged();
                mListView.onRefreshComplete();
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The failed page is requested again by the next pull; after a failed first page
                // that request is page 1, which sets the adapter data.
                --currentPage;
                mListView.onRefreshComplete();
                // This dialog exists here because getCountData creates it before the first list
                // request.
                waitingDialog.dismiss();
                ((BaseActivity) getActivity()).onErrorResponse(error);
            }
        }, 2, currentPage);
    }
}
