/*
 * Placeholder page shown when there is no community to display, laid out by its type argument.
 * Type 1 shows the property hint texts with the add button hidden. Any other type keeps the add
 * button, which opens the add community screen.
 */
package com.seldelin.shequ.fragment.home;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.community.AddCommunityActivity;
import com.seldelin.shequ.activity.user.BindCardActivity;

public class NonCommunityFragment extends Fragment {
    private int type;
    private TextView addButton;
    private LinearLayout descLayout;
    private View propertyView;
    private TextView titleView;
    private TextView messageView;

    /**
     * Stores the type under "type", which onCreateView reads back; CommunityFragment passes 0.
     */
    public static NonCommunityFragment newInstance(int type) {
        NonCommunityFragment fragment = new NonCommunityFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_non_community, container, false);
        type = getArguments().getInt("type");
        addButton = (TextView) view.findViewById(R.id.tv_add);
        descLayout = (LinearLayout) view.findViewById(R.id.ll_des);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        messageView = (TextView) view.findViewById(R.id.tv_msg);
        propertyView = view.findViewById(R.id.view_property);

        // Type 1 hides the add button, shows the property view and left-aligns the tips text.
        if (type == 1) {
            addButton.setVisibility(View.GONE);
            propertyView.setVisibility(View.VISIBLE);
            titleView.setText(getString(R.string.tv_non_property_hint));
            messageView.setText(getString(R.string.tv_non_property_tips));
            messageView.setGravity(Gravity.LEFT);
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), BindCardActivity.class);
                            getActivity().startActivityForResult(intent, 1008);
                        }
                    });
                }
            });
        } else {
            // Started through the host activity, so the 1009 result reaches the activity's
            // onActivityResult rather than this fragment's.
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), AddCommunityActivity.class);
                    getActivity().startActivityForResult(intent, 1009);
                }
            });
        }
        return view;
    }

}
