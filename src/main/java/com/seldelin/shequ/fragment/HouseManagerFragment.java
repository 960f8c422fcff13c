/*
 * Shows one community's name and address and routes three taps onward. newInstance stores the
 * CommunityEntity under "entity". onCreateView reads it back into the community field, which
 * onClick later uses for the community id. Notices and activities share NoticeActionActivity and
 * differ only by the "type" extra; the fee row opens PropertyHomeActivity with no extras.
 */
package com.seldelin.shequ.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.community.NoticeActionActivity;
import com.seldelin.shequ.activity.housePay.PropertyHomeActivity;
import com.seldelin.shequ.model.CommunityEntity;

/**
 * Property page of one community in CommunityFragment2: its name and address, and the ways to its
 * notices, its activities and the property fee.
 */
public class HouseManagerFragment extends BaseFragment {
    private CommunityEntity community;

    public static HouseManagerFragment newInstance(CommunityEntity entity) {
        HouseManagerFragment fragment = new HouseManagerFragment();
        Bundle args = new Bundle();
        args.putSerializable("entity", entity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment must be made by newInstance; without the "entity" argument the setText
        // calls below throw NullPointerException.
        community = (CommunityEntity) getArguments().getSerializable("entity");
        View view = inflater.inflate(R.layout.fragment_house_manager, container, false);
        ((TextView) view.findViewById(R.id.tv_name)).setText(community.getName());
        ((TextView) view.findViewById(R.id.tv_address)).setText(community.getAddress());
        // The fragment itself is the click listener for all three rows.
        view.findViewById(R.id.notice_layout).setOnClickListener(this);
        view.findViewById(R.id.action_layout).setOnClickListener(this);
        view.findViewById(R.id.house_property).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.notice_layout://小区公告
            case R.id.action_layout://小区活动
                intent.setClass(getActivity(), NoticeActionActivity.class);
                // Example: tapping notice_layout sends type 1, and tapping action_layout sends
                // type 2.
                intent.putExtra("type", v.getId() == R.id.notice_layout ? 1 : 2);
                intent.putExtra("id", community.getId());
                break;
            case R.id.house_property://物业缴费
                intent.setClass(getActivity(), PropertyHomeActivity.class);
                break;
            default:
                // Any other id returns before startActivity, so an Intent with no target is never
                // started.
                return;
        }
        startActivity(intent);
    }
}
