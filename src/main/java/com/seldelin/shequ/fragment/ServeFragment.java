/*
 * Builds the housing-services hub: a top bar naming the chosen house, a property header, and
 * entries for notices, activities, property info and repair. onResume fills the header only for an
 * online user who has both cards and houses. When no house is chosen yet, or the logged-in user
 * changed, it picks the user's first house and makes the title open UserChooseHouseActivty.
 * onActivityResult stores the returned house both here and on the User. The gated entries go
 * through isContinue, which may send the user to login, the bind-card dialog or
 * NotBindHouseActivity before the target screen receives chooseHouse.
 */
package com.seldelin.shequ.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.housePay.PropertyHomeActivity;
import com.seldelin.shequ.activity.houseServe.NotBindHouseActivity;
import com.seldelin.shequ.activity.houseServe.RepairActivity;
import com.seldelin.shequ.activity.houseServe.ServeNoticeActionActivity;
import com.seldelin.shequ.activity.houseServe.UserChooseHouseActivty;
import com.seldelin.shequ.activity.user.BindCardActivity;
import com.seldelin.shequ.activity.user.LoginActivity;
import com.seldelin.shequ.common.utils.CommonTool;
import com.seldelin.shequ.common.widght.CustomDialog;
import com.seldelin.shequ.common.widght.TopBar;
import com.seldelin.shequ.manager.HexinFactory;
import com.seldelin.shequ.manager.controler.MyAccountControler;
import com.seldelin.shequ.model.House;
import com.seldelin.shequ.model.User;

import java.io.Serializable;

//住房服务
public class ServeFragment extends Fragment implements View.OnClickListener {

    public static final int TOOLS_SERVICE = 1;
    public static final int REPAIR_SERVICE = 2;
    private TextView mPropertyView;
    private TextView mNoticeView;
    private TextView mActionView;
    private TopBar topbar;
    private LinearLayout mTitleLayout;
    private TextView mHouseRepire;
    /**
     * chooseHouse and chooseHouseUserId are kept across resumes together, so onResume can tell
     * whether the cached house belongs to the current user.
     */
    private House chooseHouse;
    private int chooseHouseUserId;
    private TextView mPropertyNameView;
    private ImageView mPropertyImageView;
    private TextView mTelephoneView;
    private com.seldelin.shequ.common.widght.CustomDialog mNotCardDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlike the card fragment, the view is inflated fresh on every call, so listeners and
        // views are rebound each time.
        View v = inflater.inflate(R.layout.house_manager_activity_view, container, false);
        initView(v);
        setListener();
        return v;
    }

    private void initView(View v) {
        mTelephoneView = (TextView) v.findViewById(R.id.telephone);
        mPropertyNameView = (TextView) v.findViewById(R.id.title);
        mPropertyImageView = (ImageView) v.findViewById(R.id.image);
        topbar = (TopBar) v.findViewById(R.id.top_bar);
        mNoticeView = (TextView) v.findViewById(R.id.notice_layout);
        mActionView = (TextView) v.findViewById(R.id.action_layout);
        mPropertyView = (TextView) v.findViewById(R.id.house_property);
        mHouseRepire = (TextView) v.findViewById(R.id.house_repair);
        mTitleLayout = (LinearLayout) v.findViewById(R.id.title_layout);
        // The repair entry is registered here, while the other entries are registered in
        // setListener.
        mHouseRepire.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        User user = HexinFactory.getMyAccountControler().getUser();
        // The offline branch clears chooseHouse and detaches the title click, so after a later
        // login the first house is chosen again.
        if (!user.isOnline()) {
            chooseHouse = null;
            topbar.setCenterText("物业服务");
            topbar.hideCenterDrawable();
            topbar.getCenterText().setOnClickListener(null);
            mTitleLayout.setVisibility(View.GONE);
            return;
        }
        if (user.getCards() == null || user.getCards().isEmpty()) {
            topbar.setCenterText("物业服务");
            mTitleLayout.setVisibility(View.GONE);
            return;
        }
        if (user.getHouses() == null || user.getHouses().isEmpty()) {
            topbar.setCenterText("物业服务");
            mTitleLayout.setVisibility(View.GONE);
            return;
        }

        //根据获取到的房产款设置顶部栏信息
        if (chooseHouse == null || chooseHouseUserId != user.getUserid()) {
            chooseHouse = user.getHouses().get(0);
            chooseHouseUserId = user.getUserid();
        }

        topbar.showChooseHouse();

        topbar.setCenterText(chooseHouse.getGroupname() + " " + chooseHouse.getBuilding());


        /**
         * 点击房产款事件
         */
        topbar.getCenterText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user is fetched again at click time, so the card list passed on reflects the
                // current account. The cast throws ClassCastException if the runtime list is not
                // Serializable.
                User user = HexinFactory.getMyAccountControler().getUser();
                Intent intent = new Intent(getActivity(), UserChooseHouseActivty.class);
                intent.putExtra("houseCards", (Serializable) user.getCards());
                if (chooseHouse != null) {
                    intent.putExtra("chooseHouse", chooseHouse);
                }
                // The result for 10000 is handled in onActivityResult below; the resume that
                // follows redraws the title and header from the new chooseHouse.
                startActivityForResult(intent, 10000);
            }
        });
        mTitleLayout.setVisibility(View.VISIBLE);

        mPropertyNameView.setText(chooseHouse.getPname() + "真诚为您服务");
        mTelephoneView.setText(chooseHouse.getPtel());
        CommonTool.getBitmapUtils(getActivity()).display(mPropertyImageView, chooseHouse.getPicture());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code with RESULT_OK is accepted, and data is dereferenced without a null
        // check. Because the user id is unchanged, onResume keeps this house instead of resetting
        // to the first one.
        if (resultCode == Activity.RESULT_OK) {
            chooseHouse = (House) data.getSerializableExtra("chooseHouse");
            HexinFactory.getMyAccountControler().getUser().setChooseHouse(chooseHouse);
        }
    }

    private void setListener() {
        // The TopBar reports its clicks to the host activity, which must be a BaseActivity or this
        // cast fails.
        topbar.setTopBarClickListener((BaseActivity) getActivity());
        mNoticeView.setOnClickListener(this);
        mActionView.setOnClickListener(this);
        mPropertyView.setOnClickListener(this);
        mNoticeView.setOnClickListener(this);
        mActionView.setOnClickListener(this);
    }

    /**
     * Returns null when the flow was diverted, so callers must check the result. The checks run in
     * order: login first, then cards, then houses. Example: an online user with cards but no
     * houses gets an intent for NotBindHouseActivity, and callers still attach chooseHouse, which
     * is then null because onResume returned early.
     */
    private Intent isContinue(Class className) {
        Intent intent = new Intent();

        if (!MyAccountControler.getInstance().getUser().isOnline()) {
            intent.setClass(getActivity(), LoginActivity.class);
            startActivity(intent);
            return null;
        }
        if (MyAccountControler.getInstance().getUser().getCards() == null || MyAccountControler.getInstance().getUser().getCards().isEmpty()) {
            showNotCardDialog();
            return null;
        }
        User user = HexinFactory.getMyAccountControler().getUser();
        if (user.getHouses() != null && !user.getHouses().isEmpty()) {
            intent.setClass(getActivity(), className);
        } else {
            intent.setClass(getActivity(), NotBindHouseActivity.class);
        }
        return intent;
    }

    /**
     * This dialog is built lazily and reused in the same way as in the card fragment; binding
     * happens through a plain startActivity.
     */
    private void showNotCardDialog() {
        if (mNotCardDialog == null) {
            mNotCardDialog = new CustomDialog(getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mNotCardDialog.dismiss();
                    Intent intent = new Intent(getActivity(), BindCardActivity.class);
                    startActivity(intent);
                }
            });
            mNotCardDialog.setTitle("提示");
            mNotCardDialog.setMessage("绑定和信通卡才能享受此项服务\n立即绑定?");
        }
        mNotCardDialog.show();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.action_layout://活动
                intent = isContinue(ServeNoticeActionActivity.class);
                if (intent != null) {
                    intent.putExtra("house", chooseHouse);
                    // Notices and activities share ServeNoticeActionActivity and are told apart by
                    // way, which is 1 for notices and 2 for activities.
                    intent.putExtra("way", 2);
                    startActivity(intent);
                }
                break;
            case R.id.house_property://物业信息
                // Property info is the only entry that skips the login, card and house checks in
                // isContinue.
                intent = new Intent();
                intent.setClass(getActivity(), PropertyHomeActivity.class);
                startActivity(intent);
                break;
            case R.id.notice_layout://小区公告
                intent = isContinue(ServeNoticeActionActivity.class);
                if (intent != null) {
                    intent.putExtra("house", chooseHouse);
                    intent.putExtra("way", 1);
                    startActivity(intent);
                }
                break;
            case R.id.house_repair://物业报修
                // Like notices and activities, the repair screen needs the house.
                intent = isContinue(RepairActivity.class);
                if (intent != null) {
                    intent.putExtra("house", chooseHouse);
                    startActivity(intent);
                }
                break;
        }
    }

}
