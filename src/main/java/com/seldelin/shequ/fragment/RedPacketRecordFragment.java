/*
 * Lists one of three kinds of red packet records, chosen by the "recordType" argument (default 1).
 * Each kind calls a different controller and converts its result into `SwingRecrod` items for one
 * adapter. Pages of 20 load on pull-up, and `currentPage` moves on only after a non-empty page.
 * The host must be a `BaseActivity`, whose shared waiting dialog is shown for each request.
 */
package com.seldelin.shequ.fragment;

import android.app.Activity;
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
import com.seldelin.shequ.activity.competeLuck.adapter.RedPacketRecordAdapter;
import com.seldelin.shequ.common.utils.CommonTool;
import com.seldelin.shequ.common.utils.DialogAndToastStyle;
import com.seldelin.shequ.common.widght.pulltorefresh.PullToRefreshBase;
import com.seldelin.shequ.common.widght.pulltorefresh.PullToRefreshListView;
import com.seldelin.shequ.manager.HexinFactory;
import com.seldelin.shequ.model.HeXinCard;
import com.seldelin.shequ.model.RedRecordItem;
import com.seldelin.shequ.model.SwingRecrod;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 红包记录列表
 */
@Deprecated
public class RedPacketRecordFragment extends Fragment {
	
	/** 列表 */
	private PullToRefreshListView mListView;
	
	/** 空结果 */
	private TextView mNoResult;
	
	/**
	 * These values of "recordType" choose both the tip text and which request `getData` makes.
	 */
	public static final int GIVE = 1;
	public static final int RECOMMEND = 2;
	public static final int SWING = 3;
	private int recordType;
	/** 提示信息 */
	private TextView mTips;
	/** 适配器 */
	private RedPacketRecordAdapter adapter;
	/**
	 * `currentPage` is the next page to request. It starts at 1 and is incremented by `upDateUI`
	 * only after a non-empty page.
	 */
	private int currentPage = 1;
	private View containerView;
	private final int PAGESIZE = 20;
	
	private List<SwingRecrod> recordList;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The type is read in `onAttach`, so it is set before `onCreateView`; an absent argument
		// gives GIVE.
		recordType = this.getArguments().getInt("recordType", 1);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is kept, but a request is made on every `onCreateView` with the current page.
		// After page 1 loads, a return to this fragment asks for page 2 and appends it.
		if (containerView == null) {
			// Its own layout: fragment_red_record_list holds RecordListFragment's CustomRecyclerView.
			containerView = inflater.inflate(R.layout.fragment_red_packet_record, container,false);
			initView(containerView);
		}
		getData(currentPage);
		return containerView;
	}

	private void initView(View view) {
		mNoResult = (TextView) view.findViewById(R.id.tv_no_result);
		mListView = (PullToRefreshListView) view.findViewById(R.id.order_list);
		mTips = (TextView) view.findViewById(R.id.tv_tips);
		//设置适配器
		adapter = new RedPacketRecordAdapter(getActivity());
		mListView.setAdapter(adapter);
		//上拉加载更多
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				getData(currentPage);
			}
		});
		
		switch (recordType) {
		case GIVE:
			mTips.setText(R.string.tv_hexin_give_tips);
			break;
		case RECOMMEND:
			mTips.setText(getString(R.string.tv_recommend_tips));
			break;
		// For SWING, the tips view keeps whatever text the layout gives it.
		case SWING:
			break;
		default:
			break;
		}
		
	}
	
	private void getData( int page) {
		// The loading dialog lives on the host activity and is created on first use. Success
		// callbacks dismiss it; error callbacks pass the error to the activity.
		if (((BaseActivity)getActivity()).waitingDialog == null) {
			((BaseActivity)getActivity()).waitingDialog = DialogAndToastStyle.getLoadingDialog(getActivity(), "");
		}
		((BaseActivity)getActivity()).waitingDialog.show();

		switch (recordType) {
		case GIVE:
			HexinFactory.getWalletContoler().getReturnProfit(getActivity(), page, PAGESIZE,
					new BaseActivity.ResponseListener<List<HeXinCard>>() {

						@Override
						public void onSuccess(List<HeXinCard> o) {
							mListView.onRefreshComplete();
							recordList = changeToListOne(o);
							upDateUI(recordList);
							((BaseActivity) getActivity()).waitingDialog.dismiss();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							mListView.onRefreshComplete();
							((BaseActivity)getActivity()).onErrorResponse(error);
						}
					});
			break;
		case RECOMMEND:
			HexinFactory.getChargeControler().getRecommendRecord(getActivity(), 1, page, PAGESIZE,
					new BaseActivity.ResponseListener<List<RedRecordItem>>() {

						@Override
						public void onSuccess(List<RedRecordItem> o) {
							mListView.onRefreshComplete();
							recordList = changeToListTwo(o);
							upDateUI(recordList);
							((BaseActivity)getActivity()).waitingDialog.dismiss();
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							mListView.onRefreshComplete();
							((BaseActivity)getActivity()).onErrorResponse(error);
						}
					});
			break;
		case SWING:
			
			HexinFactory.getCompeteLuckController().getMySwingRecord(getActivity(), page, PAGESIZE,
					new BaseActivity.ResponseListener<List<SwingRecrod>>() {

						@Override
						public void onSuccess(List<SwingRecrod> o) {
							mListView.onRefreshComplete();
							recordList = changeToListThree(o);
							upDateUI(recordList);
							((BaseActivity)getActivity()).waitingDialog.dismiss();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							mListView.onRefreshComplete();
							((BaseActivity)getActivity()).onErrorResponse(error);
						}
					});
			
			break;
		default:
			break;
		}

	}

	/**
	 * A null or empty result shows the no-result text only when the adapter is still empty, and it
	 * leaves `currentPage` unchanged, so the next pull-up asks for the same page again. Page 1
	 * replaces the adapter's data; later pages are appended.
	 */
	private void upDateUI(List<SwingRecrod> resource) {
		if(resource ==null ||resource.isEmpty()){
			if(adapter.getCount()==0){
				mNoResult.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			}
		}else{
			if (currentPage!=1) {
				adapter.addAll(resource);
			}else{
				adapter.setResource(resource);
			}
			adapter.notifyDataSetChanged();
			currentPage ++;
		}
	}
	


	/**
	 * A null input gives null, which `upDateUI` treats as empty. Dates and profits go through the
	 * `CommonTool` formatters.
	 */
	private List<SwingRecrod> changeToListOne(List<HeXinCard> list) {
		List<SwingRecrod> data = null;
		if (list == null) {
			data = null;
		}else{
			data = new ArrayList<SwingRecrod>();
			for (HeXinCard bean : list) {
				SwingRecrod item = new SwingRecrod();
				item.setDate(CommonTool.formatDateLine(bean.getDate()));
				item.setWinningresult(CommonTool.reservationsTwo(bean.getProfit()));
				data.add(item);
			}
		}
		return data;
	}


	/**
	 * Dates are copied unchanged, and only the money goes through `reservationsTwo`.
	 */
	private List<SwingRecrod> changeToListTwo(List<RedRecordItem> list) {
		List<SwingRecrod> data = null;
		if (list == null) {
			data = null;
		}else{
			data = new ArrayList<SwingRecrod>();
			for (RedRecordItem bean : list) {
				SwingRecrod item = new SwingRecrod();
				item.setDate(bean.getDate());
				item.setWinningresult(CommonTool.reservationsTwo(bean.getMoney()));
				data.add(item);
			}
		}
		return data;
	}


	/**
	 * The result is a new list with the same elements; null stays null.
	 */
	private List<SwingRecrod> changeToListThree(List<SwingRecrod> list) {
		List<SwingRecrod> data = null;
		if (list == null) {
			data = null;
		}else{
			data = new ArrayList<SwingRecrod>();
			data.addAll(list);
		}
		return data;
	}
}
