/*
 * Shows a banner and a three-column grid of life service entries, both fetched from the favorite
 * service when the view is created and again whenever the fragment is unhidden. The banner
 * response also carries an open switch that gates one kind of entry. Tapping an entry goes through
 * handleModelClick to a web page or a native screen, chosen by its go type and type codes, and
 * then records an analytics event.
 */
package com.seldelin.shequ.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seldelin.shequ.R;
import com.seldelin.shequ.VolleyApplication;
import com.seldelin.shequ.activity.Web.WebViewActivity;
import com.seldelin.shequ.activity.BaseActivity.ResultCallback;
import com.seldelin.shequ.activity.campusCharge.CampusWebTopBarActivity;
import com.seldelin.shequ.activity.community.CommunityActivity;
import com.seldelin.shequ.activity.housePay.PropertyHomeActivity;
import com.seldelin.shequ.api.js.activity.OpenWebViewActivity;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.utils.UdpReporter;
import com.seldelin.shequ.common.widght.LifeAdView;
import com.seldelin.shequ.fragment.BaseFragment;
import com.seldelin.shequ.fragment.home.adapter.LifeModelAdapter;
import com.seldelin.shequ.model.LifeBanner;
import com.seldelin.shequ.model.LifeModel;
import com.seldelin.shequ.service.ServiceProvider;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;

public class LifeFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private LifeModelAdapter lifeAdapter;
    private LifeAdView adView;
    /**
     * False until a banner response reports status 1; while it is false, type 106 entries show
     * closedMessage instead of opening.
     */
    private boolean openSwitchEnabled;
    private String closedMessage = "";

    public static LifeFragment newInstance() {
        LifeFragment fragment = new LifeFragment();
        return fragment;
    }


    private void initViews(View view) {
        adView = (LifeAdView)view.findViewById(R.id.advertisement_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
    }

    /**
     * Go type 1 opens a web page for goUrl. Type 106 needs the switch on and a passing login and
     * bind check, 100 opens OpenWebViewActivity, 107 needs the check, and any other type opens
     * WebViewActivity directly. Go type 2 opens native screens for types 108 and 103 only. Other
     * go types or codes start nothing.
     */
    private void handleModelClick(LifeModel model) {
        if (model.getGoType() == 1) {
            Intent intent = new Intent();
            if (model.getType() == 106) {
                if (openSwitchEnabled) {
                    if (VolleyApplication.checkLoginAndBind(false, getActivity())) {
                        intent.setClass(getActivity(), CampusWebTopBarActivity.class);
                        intent.putExtra("url", model.getGoUrl());
                        getActivity().startActivity(intent);
                    }
                } else {
                    ToastDialogUtils.showPrompt(getActivity(), closedMessage);
                }

            } else if (model.getType() == 100) {
                //跳转用web打开。
                intent.setClass(getActivity(), OpenWebViewActivity.class);
                intent.putExtra("url", model.getGoUrl());
                intent.putExtra("whereForm", 100);
                getActivity().startActivity(intent);
            } else if (model.getType() == 107) {
                if (VolleyApplication.checkLoginAndBind(false, getActivity())) {
                    intent.setClass(getActivity(), WebViewActivity.class);
                    intent.putExtra("url", model.getGoUrl());
                    intent.putExtra("whereForm", 100);
                    getActivity().startActivity(intent);
                }
            }     //打开一个外部连接
            else {
                intent.setClass(getActivity(), WebViewActivity.class);
                intent.putExtra("url", model.getGoUrl());
                intent.putExtra("whereForm", 100);
                getActivity().startActivity(intent);
            }
        } else if (model.getGoType() == 2) {
            Intent intent = new Intent();
            switch (model.getType()) {
                case 108:
                    if (VolleyApplication.checkLoginAndBind(false, getActivity())) {
                        intent.setClass(getActivity(), CommunityActivity.class);
                        intent.putExtra("type", 1);
                        getActivity().startActivity(intent);
                    }
                    break;
                case 103:
                    intent.setClass(getActivity(), PropertyHomeActivity.class);
                    intent.putExtra("pageName", "生活->便民缴费");
                    getActivity().startActivity(intent);
                    break;
            }
        }
        // Recorded for every tap, including those where the login check or the switch stopped
        // navigation.
        TCAgent.onEvent(getActivity(), "生活-"+model.getName()); // 事件统计
    }

    /**
     * The adapter is recreated on each list load, so this listener has to be attached again each
     * time.
     */
    private void setAdapterListener() {
        lifeAdapter.setOnItemClickListener(new LifeModelAdapter.OnLifeModelClickListener() {
            @Override
            public void onItemClick(LifeModel data) {
                handleModelClick(data);
            }
        });
    }


    private void loadLifeList() {
        ServiceProvider.getFavoriteService().getLifeModels(getActivity(), new ResultCallback() {
            @Override
            public void onResult(Object result) {
                // A null result leaves the previous adapter and grid in place.
                List<LifeModel> models = (List<LifeModel>) result;
                if (models != null) {
                    lifeAdapter = new LifeModelAdapter(getActivity(), models);
                    recyclerView.setAdapter(lifeAdapter);
                    setAdapterListener();
                }
            }
        }, LifeFragment.this);
    }

    private void loadBanner() {
        ServiceProvider.getFavoriteService().getLifeBanner(getActivity(), new ResultCallback<LifeBanner>() {
            @Override
            public void onResult(LifeBanner lifeBanner) {
                if(lifeBanner!=null){
                    // A missing or empty banner list hides the ad view.
                    if(lifeBanner.getBanner()!=null && !lifeBanner.getBanner().isEmpty()){
                        adView.setVisibility(View.VISIBLE);
                        adView.setResource(lifeBanner.getBanner());
                    }else{
                        adView.setVisibility(View.GONE);
                    }

                    // The describe text is kept only when the switch is off, for the prompt shown
                    // on blocked 106 taps.
                    if (lifeBanner.getOpenSwitch().getStatus() == 1) {
                        openSwitchEnabled = true;
                    } else {
                        closedMessage = lifeBanner.getOpenSwitch().getDescribe();
                        openSwitchEnabled = false;
                    }

                }
            }
        }, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_life, container, false);
        initViews(view);
        loadBanner();
        loadLifeList();
        UdpReporter.getInstance(getActivity()).report("lifeIndex", 0L, 0L, 0.0, 0.0, null);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            loadBanner();
            loadLifeList();
        }
    }
}
