/*
 * Hosts the property screen: a title bar over an inner container whose content depends on the
 * user's community list. When the view is created, the list is fetched from the favorite service.
 * The first entry is then shown in a HouseManagerFragment, or a NonCommunityFragment is shown when
 * the list is empty or the request fails. The right title button opens a popup that lists the same
 * entries, and picking one swaps the inner fragment. The fields entities, currentType,
 * currentTitle, contentFragment and selectedPosition are the shared state. Callers set them first
 * and then call refreshContent, which applies them to the views.
 */
package com.seldelin.shequ.fragment.home;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.myVolley.VolleyError;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.widght.ListViewForScrollView;
import com.seldelin.shequ.fragment.BaseFragment;
import com.seldelin.shequ.fragment.HouseManagerFragment;
import com.seldelin.shequ.fragment.home.adapter.CommunitySelectAdapter;
import com.seldelin.shequ.model.Community;
import com.seldelin.shequ.model.CommunityEntity;
import com.seldelin.shequ.service.ServiceProvider;

import java.util.ArrayList;
import java.util.List;

public class CommunityFragment2 extends BaseFragment {
	private View rootView;

	private CommunityPopupWindow popupWindow;
	private View popupContentView;
	private CommunitySelectAdapter selectAdapter;
	private List<Community> communities;
	private ListView communityListView;
	private TextView addButton, manageButton, rightButton;

	private FrameLayout innerContainer;
	private Fragment contentFragment = null;
	private TextView centerTitle;
	private ImageView areaIcon;
	private TextView backButton;

	/**
	 * Holds the last list returned by getCommunityList and is replaced whole on each result. The
	 * popup builds its rows from it in the same order, so a row position is also an index into
	 * this list.
	 */
	private List<CommunityEntity> entities = new ArrayList<CommunityEntity>();
	/**
	 * 1 is has community
	 * 2 is do not have community
	 */
	private int currentType = 2; // 1 is has community, 2 is do not have


	private String currentTitle, defaultTitle;
	private boolean loading = false;


	/**
	 * onCreateView reads the "Type" argument with getArguments() directly, so the fragment has to
	 * be created through this factory or given an equivalent bundle.
	 */
	public static CommunityFragment2 newInstance(int type) {
		CommunityFragment2 fragment = new CommunityFragment2();
		Bundle bundle = new Bundle();
		bundle.putInt("Type", type);
		fragment.setArguments(bundle);
		return fragment;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept across view recreation, so views and listeners are set up
		// once. The type, the selection and the reload still run on every call.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_community, container, false);
			initViews(rootView);
		}
		// This value only holds until the load finishes, because resolveCurrent overwrites
		// currentType once a non-null result arrives.
		this.currentType = getArguments().getInt("Type");
		resetSelection();

		loadCommunities();

		return rootView;
	}

	/**
	 * Starts the title bar in the no-community state, with the default title and the area icon
	 * hidden. The right button's clickability is set later by refreshContent.
	 */
	private void initViews(View rootView) {
		innerContainer = (FrameLayout) rootView.findViewById(R.id.fl_inner);
		centerTitle = (TextView) rootView.findViewById(R.id.toolbar_center);
		areaIcon = (ImageView) rootView.findViewById(R.id.iv_area);
		backButton = (TextView) rootView.findViewById(R.id.topbar_left);
		rightButton = (TextView) rootView.findViewById(R.id.topbar_right);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});

		defaultTitle = "物业";
		currentTitle = defaultTitle;
		centerTitle.setText(currentTitle);
		areaIcon.setVisibility(View.GONE);

		//pop window
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A fresh popup is built on each click, so its rows reflect the entities loaded at
				// that moment.
				popupWindow = new CommunityPopupWindow();
				popupWindow.toggle(v);
			}
		});
	}

	public void resetSelection(){
		selectedPosition = 0;
	}

	/**
	 * Passing this fragment as the last argument routes request failures to onErrorResponse. The
	 * success path dismisses the loading dialog itself.
	 */
	private void loadCommunities() {
		loadingDialog = ToastDialogUtils.createLoadingDialog(getActivity(), "");
		loadingDialog.show();
		ServiceProvider.getFavoriteService().getCommunityList(getActivity(), new BaseActivity.ResultCallback<List<CommunityEntity>>() {

			@Override
			public void onResult(List<CommunityEntity> result) {
				loadingDialog.dismiss();
				// If the result is null, resolveCurrent changes nothing, and refreshContent
				// re-applies whatever state was there before.
				entities = result;
				resolveCurrent();
				//刷新内容
				refreshContent();
			}
		}, this);
	}

	/**
	 * Picks the first entity by default. For example, three entities give type 1, that entity's
	 * name as the title and a HouseManagerFragment for entities.get(0). An empty list gives type
	 * 2, the default title and NonCommunityFragment.newInstance(1).
	 */
	private void resolveCurrent() {
		if (entities != null) {
			resetSelection();

			if (entities.size() > 0) {
				currentType = 1;
				currentTitle = entities.get(0).getName();
				contentFragment = HouseManagerFragment.newInstance(entities.get(0));

			} else {
				currentType = 2;
				currentTitle = defaultTitle;
				contentFragment = NonCommunityFragment.newInstance(1);
			}
		}

	}

	/**
	 * 刷新内容，同事顶栏标题
	 */
	private void refreshContent() {
		// The right button only responds in type 1, when there are communities to choose from. It
		// is made visible only when the content is a HouseManagerFragment.
		centerTitle.setText(currentTitle);
		if (currentType == 1) {
			rightButton.setClickable(true);
		} else {
			rightButton.setClickable(false);
		}
		if (contentFragment != null) {
			if (contentFragment instanceof HouseManagerFragment) {
				rightButton.setVisibility(View.VISIBLE);
			}
			FragmentManager fm = getFragmentManager();
			FragmentTransaction fragmentTransaction = fm.beginTransaction();
			// replace removes whatever fragment was in fl_inner, so each call leaves exactly the
			// new contentFragment there.
			fragmentTransaction.replace(R.id.fl_inner, contentFragment);
			fragmentTransaction.commit();
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returning from the request started with code 1008 with RESULT_OK reloads the list. This
		// re-runs resolveCurrent, which resets the content to the first entry.
		if (resultCode == Activity.RESULT_OK && requestCode == 1008) {
			loadCommunities();
		}
	}


	//默认选择第一个
	public int selectedPosition = 0;

	/**
	 * An inner class, so it reads and writes the fragment's fields directly. It sets the shared
	 * list view, buttons and adapter each time one is built.
	 */
	public class CommunityPopupWindow extends PopupWindow {
		private View outsideView;
		private boolean[] checkedStates;

		public CommunityPopupWindow() {
			super();
			// The content view is inflated once and reused by later popups. Its child views are
			// looked up again and re-bound each time.
			if (popupContentView == null) {
				popupContentView = LayoutInflater.from(getActivity()).inflate(R.layout.view_list_community, null);
			}
			setContentView(popupContentView);

			setWidth(WindowManager.LayoutParams.MATCH_PARENT);
			setHeight(WindowManager.LayoutParams.MATCH_PARENT);
			setFocusable(true);
			setOutsideTouchable(true);
			update();
			setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.half_transparent)));
			setAnimationStyle(R.anim.slide_in_from_top);


			communityListView = (ListViewForScrollView) popupContentView.findViewById(R.id.list_view);
			addButton = (TextView) popupContentView.findViewById(R.id.tv_add);
			manageButton = (TextView) popupContentView.findViewById(R.id.tv_manager);

			outsideView = popupContentView.findViewById(R.id.view_out);
			//操作布局，不显示，
			popupContentView.findViewById(R.id.ll_operate).setVisibility(View.GONE);

			communities = new ArrayList<Community>();

			// Mirrors each entity into a Community with type 1, keeping the order. As a result,
			// the adapter hides the address line and the click handler treats every row as a
			// managed community.
			for (int i = 0; entities != null && i < entities.size(); i++) {
				Community community = new Community();
				CommunityEntity entity = entities.get(i);
				community.setName(entity.getName());
				community.setId(entity.getId());
				community.setType(1);
				communities.add(community);
			}
			// All flags start false, so the adapter shows no delete buttons and marks only the
			// selectedPosition row with the selected icon.
			checkedStates = new boolean[communities.size()];

			selectAdapter = new CommunitySelectAdapter(getActivity(), communities, checkedStates, selectedPosition);
			communityListView.setAdapter(selectAdapter);
			selectAdapter.setOnDeleteListener(new CommunitySelectAdapter.OnCommunityDeleteListener() {
				@Override
				public void onDelete(View view, int position) {
                    //do nothing
				}
			});
			communityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The position is also valid for entities, because communities was built from
					// it index by index.
					selectedPosition = position;

					if (communities.get(position).getType() == 1) {
						CommunityEntity entity = entities.get(position);
						currentType = 1;
						currentTitle = entity.getName();
						contentFragment = HouseManagerFragment.newInstance(entity);
						refreshContent();
					}
					// The popup closes after any item tap, whether or not the content changed.
					dismiss();
				}
			});
			// view_out fills the area outside the list, so tapping the dimmed part closes the
			// popup.
			outsideView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});

		}

		/**
		 * Shows the popup under the anchor with no offset, or closes it if it is already showing.
		 */
		public void toggle(View view) {
			if (!this.isShowing()) {
				this.showAsDropDown(view, 0, 0);
			} else {
				dismiss();
			}
		}

	}

	/**
	 * A failed request falls back to the no-community content with the default title and closes an
	 * open popup. For the specific case of a CodeError with code 401003, it also resets the
	 * selection and loads the list again, which shows a new loading dialog.
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		currentType = 2;
		currentTitle = defaultTitle;
		contentFragment = NonCommunityFragment.newInstance(1);
		refreshContent();
		loading = false;

		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}

		if (error.getErrorType() == VolleyError.ErrorType.CodeError && error.getCode() == 401003) {
			resetSelection();

			loadCommunities();
		}
	}
}
