/*
 * Shows one of three kinds of reward records, chosen by the "recordType" argument, in a
 * CustomRecyclerView that reports pull-to-refresh and load-more back to this fragment. Each
 * request goes through loadPage, which picks the service for the type and turns the reply into
 * SwingRecrod rows. Types 1 and 3 are paged and go through appendRecords; type 2 fetches its whole
 * list and goes through showRecords. The pageIndex field is shared by onCreateView, onRefresh,
 * onLoadMore and appendRecords, and only a non-empty page advances it.
 */
package com.seldelin.shequ.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.myVolley.Response;
import com.android.myVolley.VolleyError;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.common.utils.CommonUtils;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.widght.CustomRecyclerView;
import com.seldelin.shequ.fragment.redpacket.RedPacketRecordAdapter;
import com.seldelin.shequ.model.HeXinCard;
import com.seldelin.shequ.model.RecommendReward;
import com.seldelin.shequ.model.RecommendRewardItem;
import com.seldelin.shequ.model.SwingRecrod;
import com.seldelin.shequ.service.ServiceProvider;

import java.util.ArrayList;
import java.util.List;

public class RecordListFragment extends BaseFragment implements CustomRecyclerView.LoadListener{

    private TextView tipsText;//提示
    private RedPacketRecordAdapter adapter;
    private CustomRecyclerView recordList;//记录列表
    private List<SwingRecrod> records;
    private View rootView;
    /**
     * Next page to request, counted from 1; onRefresh resets it to 1 and appendRecords raises it
     * by one after each non-empty page.
     */
    private int pageIndex = 1;
    /**
     * Rows asked for per request by types 1 and 3; the type 2 request takes no paging arguments.
     */
    private final int pageSize = 20;
    /**
     * Values 1, 2 and 3 select the tip text in initViews and the service in loadPage; any other
     * value issues no request.
     */
    private int recordType;//记录类型

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Read here, before onCreateView builds the views, so initViews and loadPage both see it;
        // a missing key falls back to type 1.
        recordType = getArguments().getInt("recordType", 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so the adapter is created and the load
        // listener is registered once per fragment instance.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.fragment_red_record_list, container, false);
            initViews(rootView);
        }
        // A new loading dialog is created on every view creation; the reply handlers in loadPage
        // dismiss it.
        loadingDialog = ToastDialogUtils.createLoadingDialog(getActivity(),"");
        loadingDialog.show();
        // Because pageIndex is a field, recreating the view reloads the next unseen page, not page
        // 1. That page then goes through addItems.
        loadPage(pageIndex);
        return rootView;
    }

    private void loadPage(final int page) {

        // Puts the list into its loading state before the request; the success and error handlers
        // call stopLoading.
        recordList.startLoading();
        switch (recordType) {
            case 1: {//获取和信宝记录
                // page is captured as a final parameter so the callback can tell page 1, which
                // replaces rows, from later pages, which append.
                ServiceProvider.getAddressService().getHexinCardRecords(getActivity(), page, pageSize, new BaseActivity.ResultCallback<List<HeXinCard>>() {
                    @Override
                    public void onResult(List<HeXinCard> result) {
                        // The converted list is stored in the records field and passed on; a null
                        // reply converts to null and is treated as an empty page.
                        records = convertCards(result);
                        appendRecords(records, page);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Clears the loading state before handing the error to the host, which
                        // this cast requires to be a BaseActivity.
                        recordList.stopLoading();
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        ((BaseActivity)getActivity()).onErrorResponse(error);
                    }
                });
                break;
            }
            case 2: {//获取推荐有奖记录
                // Type 2 ignores page: each refresh and load-more fetches the whole reward list,
                // showRecords replaces the adapter contents, and pageIndex is never advanced.
                ServiceProvider.getUserService().getRecommendReward(getActivity(), new BaseActivity.ResultCallback<RecommendReward>() {
                    @Override
                    public void onResult(RecommendReward result) {
                        // A null reply leaves the list and the dialog as they are.
                        if(result != null) {
                            records = convertRewardItems(result.getList());
                            showRecords(records);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        recordList.stopLoading();
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        ((BaseActivity)getActivity()).onErrorResponse(error);
                    }
                });
                break;
            }
            case 3: {//获取商场记录
                ServiceProvider.getShopService().getShopRecords(getActivity(), page, pageSize, new BaseActivity.ResultCallback<List<SwingRecrod>>() {
                    @Override
                    public void onResult(List<SwingRecrod> result) {
                        // copyRecords builds a new list holding the same record objects, so the
                        // list passed on is not the one the service returned.
                        records = copyRecords(result);
                        appendRecords(records, page);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        recordList.stopLoading();
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        ((BaseActivity)getActivity()).onErrorResponse(error);
                    }
                });
                break;
            }
        }
    }

    private void initViews(View rootView) {
        tipsText = (TextView) rootView.findViewById(R.id.tv_tips);
        recordList = (CustomRecyclerView) rootView.findViewById(R.id.order_list);
        adapter = new RedPacketRecordAdapter(getActivity());
        recordList.setAdapter(adapter);
        recordList.setListener(this);

        // Picks the header tip for the record type; any other value leaves the text the layout
        // provides.
        switch (recordType) {
            case 1: {
                tipsText.setText(R.string.tv_hexin_give_tips);
                break;
            }
            case 2: {
                tipsText.setText(getString(R.string.recommend_record_tv_tips));
                break;
            }
            case 3: {
                tipsText.setText(getString(R.string.tv_red_packet_tips));
                break;
            }
        }
    }

    private void showRecords(List<SwingRecrod> records) {
        // Used only for type 2, whose reply is the full list; a null or empty list shows the
        // placeholder message and leaves the adapter untouched.
        if (records == null || records.isEmpty()) {
            recordList.setEmptyResult("客官，您还没有红包哦！");

        } else {
            adapter.setItems(records);
            adapter.notifyDataSetChanged();
            recordList.stopLoading();
        }
        recordList.stopLoading();
        if(loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    private void appendRecords(List<SwingRecrod> records, int page) {
        // On an empty page the placeholder appears only if nothing has been loaded yet, so rows
        // already shown stay, and pageIndex stays put so the next load-more asks for the same page
        // again.
        if (records == null || records.isEmpty()) {
            if(adapter.getItemCount() == 0) {
                recordList.setEmptyResult("客官，您还没有红包哦！");
            }
        } else {
            // Example: page 1 returns 20 rows and pageIndex goes from 1 to 2; page 2 returns 5 and
            // it goes to 3; page 3 returns none and it stays 3.
            pageIndex++;
        }

        // Page 1 replaces the adapter contents and later pages append. A null list still reaches
        // setItems or addItems.
        if (page == 1) {
            adapter.setItems(records);
        } else {
            adapter.addItems(records);
        }
        adapter.notifyDataSetChanged();
        recordList.stopLoading();

        if(loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    /**
     * Maps each card to a row holding its formatted date and profit; null in gives null out, which
     * appendRecords treats as an empty page.
     */
    private List<SwingRecrod> convertCards(List<HeXinCard> cards){
        List<SwingRecrod> records = null;
        if(cards == null){
            records = null;
        }else{
            records = new ArrayList<>();
            for(HeXinCard card : cards){
                SwingRecrod record = new SwingRecrod();

                record.setDate(CommonUtils.formatTimestampDate(card.getDate()));
                record.setWinningresult(CommonUtils.formatDecimal(card.getProfit()));

                records.add(record);
            }
        }
        return records;

    }

    private List<SwingRecrod> convertRewardItems(List<RecommendRewardItem> items){
        List<SwingRecrod> records = null;
        if(items == null){
            records = null;
        }else{
            records = new ArrayList<>();
            for(RecommendRewardItem item : items){
                SwingRecrod record = new SwingRecrod();

                // The numeric time is turned into a String first, because formatTimestampDate is
                // given its timestamp as text.
                record.setDate(CommonUtils.formatTimestampDate(String.valueOf(item.getTime())));
                record.setWinningresult(CommonUtils.formatDecimal(item.getMoney()));

                records.add(record);
            }
        }
        return records;

    }

    /**
     * Shallow copy: a new ArrayList with the same SwingRecrod objects; null in gives null out.
     */
    private List<SwingRecrod> copyRecords(List<SwingRecrod> source) {
        List<SwingRecrod> records = null;
        if (source == null) {
            records = null;
        } else {
            records = new ArrayList<>();
            records.addAll(source);
        }
        return records;
    }


    @Override
    public void onRefresh(RecyclerView mView) {
        // Starts again from page 1, so appendRecords replaces the rows through setItems instead of
        // appending them.
        pageIndex = 1;
        loadPage(pageIndex);
    }

    @Override
    public void onLoadMore(RecyclerView mView) {
        // pageIndex already points past the last non-empty page, so this asks for the next unseen
        // one.
        loadPage(pageIndex);
    }
}
