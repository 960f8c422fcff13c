/*
 * Hosts a community page whose inner frame shows either a web page for the selected community or a
 * placeholder when there are none. On view creation it fetches the community state, picks an entry
 * by id (or the first), and showContent commits the chosen fragment and updates the title. The
 * top-right button opens a drop-down popup listing the communities, where the user can switch,
 * delete through removeCommunity, or add one; an add returns through onActivityResult with request
 * code 1009 and reloads the state with the new id selected. The fields selectedIndex,
 * currentTitle, contentFragment and type carry the selection between these steps, so
 * selectCommunity has to run before showContent.
 */
package com.seldelin.shequ.fragment.home;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.myVolley.VolleyError;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity.ResultCallback;
import com.seldelin.shequ.activity.community.AddCommunityActivity;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.widght.ListViewForScrollView;
import com.seldelin.shequ.fragment.BaseFragment;
import com.seldelin.shequ.fragment.home.adapter.CommunitySelectAdapter;
import com.seldelin.shequ.model.Community;
import com.seldelin.shequ.model.CommunityEntity;
import com.seldelin.shequ.model.CommunityState;
import com.seldelin.shequ.service.ServiceProvider;

import java.util.ArrayList;
import java.util.List;

public class CommunityFragment extends BaseFragment {
    private FrameLayout innerContainer;
    private TextView toolbarTitle;
    private ImageView areaIcon;
    private TextView leftButton;
    private TextView rightButton;
    private CommunitySelectAdapter communityAdapter;
    private ListView listView;
    private TextView manageButton;
    private TextView addButton;
    private CommunityPopup popup;
    private View rootView;
    private View popupView;
    /**
     * Latest community state from the service; it stays null until the first response arrives, and
     * while it is null selectCommunity changes nothing and the popup builds no list.
     */
    private CommunityState state;
    private List<Community> communities;
    /**
     * Entities taken from state; popup rows, item taps and deletes all address this list by the
     * same position.
     */
    private List<CommunityEntity> communityEntities;
    /**
     * Position of the selected entity; it is passed to the popup adapter to mark the current row.
     */
    public int selectedIndex = 0;
    private Fragment contentFragment = null; // 要显示的当前内容页面
    private int type = 2;   //0:社区，1：物业，2：非社区
    private String currentTitle;
    private String defaultTitle;
    /**
     * Set while a delete request is in flight so that further delete taps are ignored until the
     * success callback or onErrorResponse clears it.
     */
    private boolean loading = false;

    /**
     * Stores the type under the key "Type", which onCreateView reads back on every view creation.
     */
    public static CommunityFragment newInstance(int type) {
        CommunityFragment fragment = new CommunityFragment();
        Bundle args = new Bundle();
        args.putInt("Type", type);
        fragment.setArguments(args);
        return fragment;
    }


    private void initViews(View view) {
        // top
        innerContainer = (FrameLayout) view.findViewById(R.id.fl_inner);
        toolbarTitle = (TextView) view.findViewById(R.id.toolbar_center);
        areaIcon = (ImageView) view.findViewById(R.id.iv_area);
        leftButton = (TextView) view.findViewById(R.id.topbar_left);
        rightButton = (TextView) view.findViewById(R.id.topbar_right);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        defaultTitle = "社区";
        currentTitle = defaultTitle;
        toolbarTitle.setText(currentTitle);
        // Each tap builds a new popup, so its rows reflect the current entities; only the inflated
        // popup view is reused.
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup = new CommunityPopup();
                popup.toggle(v);
            }
        });
    }


    /**
     * Shows a loading dialog and fetches the state, then selects the entry with the given id and
     * commits it; an empty id selects the first entry.
     */
    private void loadCommunityState(final String communityId) {
        loadingDialog = ToastDialogUtils.createLoadingDialog(getActivity(), "");
        loadingDialog.show();
        ServiceProvider.getFavoriteService().getCommunityState(getActivity(), new ResultCallback<CommunityState>() {
            @Override
            public void onResult(CommunityState result) {
                loadingDialog.dismiss();
                state = result;
                selectCommunity(communityId);
                showContent();
            }
        }, this);
    }

    private void loadData() {
        resetSelection();
        loadCommunityState("");
    }

    /**
     * Deletes the entity at index on the server. On success it closes the popup, drops the entry
     * locally and then selects the first entry of the state's list, or the placeholder if that
     * list is empty.
     */
    private void removeCommunity(final int index) {
        if (!loading) {
            loadingDialog = ToastDialogUtils.createLoadingDialog(getActivity(), "");
            loadingDialog.show();
            loading = true;
            // The numeric id is turned into a string by concatenation.
            ServiceProvider.getFavoriteService().deleteCommunity(getActivity(), communityEntities.get(index).getId() + "", new ResultCallback() {
                @Override
                public void onResult(Object result) {
                    loading = false;
                    loadingDialog.dismiss();
                    if (popup != null && popup.isShowing()) {
                        popup.dismiss();
                    }
                    communityEntities.remove(index);
                    selectedIndex = 0;
                    selectCommunity("");
                    showContent();
                }
            }, this);
        }
    }

    /**
     * Only updates fields, and nothing is shown until showContent runs. Example: with ids 5 and 12
     * and communityId "12", selectedIndex becomes 1 and that entity's name becomes the title. An
     * id that matches no entity leaves the previous selection, title and fragment in place. An
     * empty list switches to type 2 and the placeholder page.
     */
    private void selectCommunity(String communityId) {
        if (state != null) {
            communityEntities = state.getSocialName();
            if (communityEntities.size() > 0) {
                if (!TextUtils.isEmpty(communityId)) {
                    for (int i = 0; i < communityEntities.size(); ++i) {
                        CommunityEntity entity = communityEntities.get(i);
                        if (String.valueOf(entity.getId()).equals(communityId)) {
                            selectedIndex = i;
                            currentTitle = entity.getName();
                            contentFragment = WebFragment.newInstance(entity);
                            return;
                        }
                    }
                } else {
                    CommunityEntity entity = communityEntities.get(0);
                    selectedIndex = 0;
                    currentTitle = entity.getName();
                    contentFragment = WebFragment.newInstance(entity);
                }
            } else {
                type = 2;
                currentTitle = defaultTitle;
                contentFragment = NonCommunityFragment.newInstance(0);
            }
        }
    }

    /**
     * Applies the fields set by selectCommunity or the popup. The area icon appears only for type
     * 0, and the right button is made visible when a web page is shown. replace removes whatever
     * was already in the inner frame. When contentFragment is null, only the title and icon
     * change.
     */
    private void showContent() {
        toolbarTitle.setText(currentTitle);
        if (type == 0) {
            areaIcon.setVisibility(View.VISIBLE);
        } else {
            areaIcon.setVisibility(View.GONE);
        }
        if (contentFragment != null) {
            if (contentFragment instanceof WebFragment) {
                rightButton.setVisibility(View.VISIBLE);
            }
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fl_inner, contentFragment);
            transaction.commit();
        }
    }

    public void resetSelection() {
        selectedIndex = 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1009 is the one the popup's add button uses; a non-empty returned id
        // reloads the state and selects that community.
        if (resultCode == Activity.RESULT_OK && requestCode == 1009) {
            String id = data.getStringExtra("id");
            if (!TextUtils.isEmpty(id)) {
                loadCommunityState(id);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreations so initViews runs once, but the type
        // argument is re-read and the data reloaded each time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_community, container, false);
            initViews(rootView);
        }
        type = getArguments().getInt("Type");
        loadData();
        return rootView;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
        type = 2;
        currentTitle = defaultTitle;
        contentFragment = NonCommunityFragment.newInstance(0);
        showContent();
        loading = false;
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        if (error.getErrorType() == VolleyError.ErrorType.CodeError && error.getCode() == 401003) {
            resetSelection();
            loadCommunityState("");
        }
    }

    /**
     * Drop-down list of the communities with a manage mode; it reads and writes the outer
     * fragment's fields directly.
     */
    public class CommunityPopup extends PopupWindow {

        private View outsideView;
        private boolean[] checkedStates;  // 管理模式下每项的状态

        public CommunityPopup() {
            // popupView is a field of the outer fragment, so the layout is inflated once and
            // reused by later popups.
            if (popupView == null) {
                popupView = LayoutInflater.from(getActivity()).inflate(R.layout.view_list_community, null);
            }
            setContentView(popupView);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setFocusable(true);
            setOutsideTouchable(true);
            update();
            ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.half_transparent));
            setBackgroundDrawable(dw);
            setAnimationStyle(R.anim.slide_in_from_top);
            listView = (ListViewForScrollView) popupView.findViewById(R.id.list_view);
            addButton = (TextView) popupView.findViewById(R.id.tv_add);
            manageButton = (TextView) popupView.findViewById(R.id.tv_manager);
            outsideView = popupView.findViewById(R.id.view_out);
            manageButton.setText(getString(R.string.tv_manager));

            // Rows are rebuilt from communityEntities in the same order, so a row position is also
            // an entity index; each row gets type 0.
            communities = new ArrayList<Community>();
            if (state != null) {
                for (int i = 0; i < communityEntities.size(); i++) {
                    Community community = new Community();
                    CommunityEntity entity = communityEntities.get(i);
                    community.setName(entity.getName());
                    community.setId(entity.getId());
                    community.setAddress(entity.getAddress());
                    community.setType(0);
                    communities.add(community);
                }
                // The adapter shares this array, so when the manage handler flips its values and
                // notifies the adapter, every row changes.
                checkedStates = new boolean[communities.size()];
                communityAdapter = new CommunitySelectAdapter(getActivity(), communities, checkedStates, selectedIndex);
                listView.setAdapter(communityAdapter);
                communityAdapter.setOnDeleteListener(new CommunitySelectAdapter.OnCommunityDeleteListener() {
                    @Override
                    public void onDelete(View view, int position) {
                        removeCommunity(position);
                    }
                });
            }
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // While the manage button reads cancel, the list is in manage mode and taps
                    // select nothing.
                    if (!manageButton.getText().toString().equals(getString(R.string.tv_cancel))) {
                        selectedIndex = position;
                        // Every row built above has type 0, so a tap switches to that entity's web
                        // page and sets type 0.
                        if (communities.get(position).getType() == 0) {
                            CommunityEntity entity = communityEntities.get(position);
                            type = 0;
                            currentTitle = entity.getName();
                            contentFragment = WebFragment.newInstance(entity);
                            showContent();
                        }
                        dismiss();
                    }
                }
            });

            manageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the label between manager and cancel; entering manage mode sets
                    // every row's flag to true, and leaving sets them all to false.
                    if (manageButton.getText().toString().equals(getString(R.string.tv_manager))) {
                        manageButton.setText(R.string.tv_cancel);
                        for (int i = 0; i < checkedStates.length; i++) {
                            checkedStates[i] = true;
                        }
                    } else {
                        manageButton.setText(R.string.tv_manager);
                        for (int i = 0; i < checkedStates.length; i++) {
                            checkedStates[i] = false;
                        }
                    }
                    communityAdapter.notifyDataSetChanged();
                }
            });

            outsideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // Uses the fragment's startActivityForResult, so the result with code 1009 comes back
            // to this fragment's onActivityResult.
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), AddCommunityActivity.class);
                    startActivityForResult(intent, 1009);
                    dismiss();
                }
            });
        }

        /**
         * Shows the popup below the anchor if it is hidden, and dismisses it otherwise.
         */
        public void toggle(View anchor) {
            if (!isShowing()) {
                showAsDropDown(anchor, 0, 0);
            } else {
                dismiss();
            }
        }


    }

}
