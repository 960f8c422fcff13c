/*
 * Home screen for utility payments, with tiles for water, electricity, gas, house rent and phone
 * top-up, plus an announcement strip. onCreate binds the views and loads payment info once. The
 * result sets each tile's state by service id and fills both the collapsed one-line announcement
 * and the expandable full list. A tile tap passes the login-and-bind check and the tile's disabled
 * check, then opens a bill list or the mobile top-up page with a "whereForm" id. The rent tile
 * first fetches the user's house cards and then opens either the cost page or the not-bound page.
 * On destroy, the page's visit times are reported.
 */
package com.seldelin.shequ.activity.housePay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.VolleyApplication;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.houseServe.NotBindHouseActivity;
import com.seldelin.shequ.common.utils.CommonUtils;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.utils.UdpReporter;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.common.widght.PropertyLayout;
import com.seldelin.shequ.service.ServiceProvider;
import com.seldelin.shequ.model.HeXinCard;
import com.seldelin.shequ.model.PaymentStatus;
import com.seldelin.shequ.model.PaymentVO;

import java.util.ArrayList;
import java.util.List;

public class PropertyHomeActivity extends BaseActivity {
    private CustomToolBar toolBar;
    private PropertyLayout waterLayout, electricLayout, gasLayout, houseLayout, phoneLayout;
    private View announcementSummaryLayout;
    private TextView announcementIcon, announcementText;
    private ImageView arrowDownView;
    private View announcementLayout; // 完整公告
    private LinearLayout announcementContent; // 公告列表
    private ImageView arrowUpView;
    /**
     * Replaced in onCreate by the intent's "pageName" extra, or by the fallback title when that
     * extra is null or empty.
     */
    private String pageName = "PropertyHomeActivity";

    /**
     * One string fills both views: the summary line and one appended row in the expanded panel.
     */
    private void showAnnouncement(String massage) {
        showAnnouncementText(massage);
        addAnnouncementItem(massage);
    }

    private void showPaymentStatus(List<PaymentStatus> list) {
        for (PaymentStatus paymentStatus : list) {
            // Service ids map to tiles as 1 electricity, 2 gas, 3 rent, 4 phone, 6 water; any
            // other id, such as 5, is skipped and that tile keeps its layout defaults.
            switch (paymentStatus.getId()) {
                case 1:
                    electricLayout.setValue(paymentStatus);
                    break;
                case 2:
                    gasLayout.setValue(paymentStatus);
                    break;
                case 3:
                    houseLayout.setValue(paymentStatus);
                    break;
                case 4:
                    phoneLayout.setValue(paymentStatus);
                    break;
                case 6:
                    waterLayout.setValue(paymentStatus);
                    break;
            }
        }
    }

    private void showAnnouncementText(String announcement) {
        if (!TextUtils.isEmpty(announcement)) {
            announcementIcon.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.announcement), null, null, null);
            announcementText.setText(announcement);
        } else {
            announcementSummaryLayout.setVisibility(View.GONE);
            announcementLayout.setVisibility(View.GONE);
        }
    }

    private void addAnnouncementItem(String announcement) {
        LayoutInflater inflater = LayoutInflater.from(this);
        if (!TextUtils.isEmpty(announcement)) {
            // The item is inflated without a parent, so its layout params are built here and
            // passed to addView.
            View layout = inflater.inflate(R.layout.item_discount_list, null);
            TextView tvIcon = (TextView) layout.findViewById(R.id.tv_icon);
            TextView tvContent = (TextView) layout.findViewById(R.id.tv_content);
            tvIcon.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.announcement), null, null, null);
            tvContent.setText(announcement);
            tvContent.setTextColor(getResources().getColor(R.color.important_color));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Adds an 8 dp bottom gap under each announcement row.
            params.setMargins(0, 0, 0, CommonUtils.dipToPx(this, 8));
            // Each call appends a row; since payment info is loaded once per onCreate, the panel
            // gets at most one row.
            announcementContent.addView(layout, params);
        }
    }

    /**
     * 初始化方法
     */
    private void onNoteClicked() {
        toolBar = (CustomToolBar) findViewById(R.id.top_bar);
        waterLayout = (PropertyLayout) findViewById(R.id.layout_water);
        electricLayout = (PropertyLayout) findViewById(R.id.layout_electric);
        gasLayout = (PropertyLayout) findViewById(R.id.layout_gas);
        houseLayout = (PropertyLayout) findViewById(R.id.layout_house);
        phoneLayout = (PropertyLayout) findViewById(R.id.layout_phone);

        announcementSummaryLayout = findViewById(R.id.layout_announcement_summary);
        announcementIcon = (TextView) findViewById(R.id.tv_announcement_icon);
        announcementText = (TextView) findViewById(R.id.tv_announcement);
        arrowDownView = (ImageView) findViewById(R.id.iv_arraw_down);

        announcementLayout = findViewById(R.id.layout_announcement);
        announcementContent = (LinearLayout) findViewById(R.id.layout_announcement_content);
        arrowUpView = (ImageView) findViewById(R.id.iv_arraw_up);

        toolBar.setIToolBarClickListener(this);

        // All five tiles share the activity's onClick, which tells them apart by view id.
        waterLayout.setOnClickListener(this);
        electricLayout.setOnClickListener(this);
        gasLayout.setOnClickListener(this);
        houseLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);

        arrowDownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                announcementLayout.setVisibility(View.VISIBLE);
            }
        });

        arrowUpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                announcementLayout.setVisibility(View.GONE);
            }
        });

        // An empty listener still makes the expanded panel clickable, so taps on it are consumed
        // instead of reaching views beneath it.
        announcementLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void loadPaymentInfo() {
        loadingDialog = ToastDialogUtils.createLoadingDialog(this, "");
        loadingDialog.show();
        ServiceProvider.getOrderService().a(this, new ResultCallback() {
            @Override
            public void onResult(Object result) {
                // On a null result the tiles and announcement are left unchanged, but the loading
                // dialog is still dismissed.
                if (result != null) {
                    PaymentVO paymentVO = (PaymentVO) result;
                    // Tiles update only when the convenience list has items; the announcement is
                    // shown either way, and an empty one hides the strip.
                    if (paymentVO.getConvenience() != null && !paymentVO.getConvenience().isEmpty()) {
                        showPaymentStatus(paymentVO.getConvenience());
                    }
                    showAnnouncement(paymentVO.getAdvertising());
                }
                loadingDialog.dismiss();
            }
        }, this);
    }

    /**
     * Filled by loadHouseCards and read by openHouseCostPage, which runs right after it is set.
     */
    ArrayList<HeXinCard> cards;

    private void loadHouseCards() {
        loadingDialog = ToastDialogUtils.createLoadingDialog(this, "");
        loadingDialog.show();
        // The rent flow fetches the cards anew on every tap, so a house bound since the last visit
        // is picked up.
        ServiceProvider.getUserService().e(this, new ResultCallback<List<HeXinCard>>() {
            @Override
            public void onResult(List<HeXinCard> result) {
                loadingDialog.dismiss();
                // A null result opens nothing; only the loading dialog goes away.
                if (result != null) {
                    // The result is cast to ArrayList so it can be put into the intent as a
                    // Serializable extra.
                    cards = (ArrayList<HeXinCard>) result;
                    openHouseCostPage();
                }
            }
        }, PropertyHomeActivity.this);
    }

    private void openHouseCostPage(){
        Intent intent = new Intent();
        // An empty list counts the same as none: the user is sent to the not-bound screen instead
        // of the cost page.
        if (cards != null && !cards.isEmpty()) {
            intent.putExtra("houseCards", cards);
            intent.setClass(PropertyHomeActivity.this, PayHouseCostActivity.class);
        } else {
            intent.setClass(PropertyHomeActivity.this,NotBindHouseActivity.class);
        }
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        // When this check returns false, no tile opens anything.
        if (VolleyApplication.checkLoginAndBind(true, PropertyHomeActivity.this)) {
            switch (view.getId()) {
                case R.id.layout_water: // 水费
                    // If showDisabledTip returns true, the tile is treated as unavailable and no
                    // page opens.
                    if (!waterLayout.showDisabledTip()) {
                        // The "whereForm" value matches the tile's status id from
                        // showPaymentStatus: water is 6 here and 6 there.
                        intent.putExtra("whereForm", 6);
                        intent.setClass(PropertyHomeActivity.this, PayListActivity.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.layout_electric: // 电费
                    if (!electricLayout.showDisabledTip()) {
                        intent.putExtra("whereForm", 1);
                        intent.setClass(PropertyHomeActivity.this, PayListActivity.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.layout_gas: // 燃气费
                    if (!gasLayout.showDisabledTip()) {
                        intent.putExtra("whereForm", 2);
                        intent.setClass(PropertyHomeActivity.this, PayListActivity.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.layout_house: // 房租费
                    if (!houseLayout.showDisabledTip()) {
                        // Rent does not open a page directly; navigation waits for the card
                        // request to finish.
                        loadHouseCards();
                    }
                    break;
                case R.id.layout_phone: // 手机充值费
                    if (!phoneLayout.showDisabledTip()) {
                        intent.putExtra("whereForm", 4);
                        intent.setClass(PropertyHomeActivity.this, PayMobileActivity.class);
                        startActivity(intent);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_home);
        pageName = getIntent().getStringExtra("pageName");
        // TextUtils.isEmpty is also true for the null that getStringExtra returns when the extra
        // is absent.
        if (TextUtils.isEmpty(pageName)) {
            pageName = "便民缴费";
        }
        onNoteClicked();
        // The views must be bound before this call, because its callback writes into the tiles and
        // announcement views.
        loadPaymentInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // createTime and destroyTime are inherited from BaseActivity and are reported under the
        // "convenientPaymentIndex" key.
        UdpReporter.getInstance(this).report("convenientPaymentIndex",
                createTime, destroyTime, 0, 0, null);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
