/*
 * Shows the refer-a-friend page. onCreate inflates the layout, routes every clickable view to this
 * activity's onClick, and fetches a RecommendDetail from the user service behind a loading dialog.
 * A non-null result is kept in recommendDetail, and the share icons and the banner read it later,
 * so they act only after such a result has arrived. The right icon opens a full-screen code layer
 * with the QR code and invitation code; its backdrop, its close button or the back key hides it
 * again. The toolbar's right action opens the reward-record web page and sends a usage report.
 */
package com.seldelin.shequ.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.seldelin.shequ.R;
import com.seldelin.shequ.VolleyApplication;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.ImageViewActivity;
import com.seldelin.shequ.activity.Web.WebViewActivity;
import com.seldelin.shequ.activity.life.StoreDetailActivity;
import com.seldelin.shequ.api.js.activity.OpenWebViewActivity;
import com.seldelin.shequ.common.utils.FilterDefaults;
import com.seldelin.shequ.common.utils.ShareUtil;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.utils.UdpReporter;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.model.AdvertisementNew;
import com.seldelin.shequ.model.RecommendDetail;
import com.seldelin.shequ.model.ShareContent;
import com.seldelin.shequ.service.ServiceProvider;
import com.squareup.picasso.Picasso;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 类描述:推荐有奖页面
 */
public class RecommendActivity extends BaseActivity {

    private View layoutContent;
    private View layoutCode;

    private ImageView imagePicture;
    private ImageView imageCode;

    private TextView textBottomCode;
    private TextView textFrontCode;
    private View closeButton;

    /**
     * onCreate replaces this default with the "pageName" extra, which is null when the launching
     * intent has none.
     */
    private String pageName = "推荐好友";
    private RecommendDetail recommendDetail;

    /**
     * Puts the caller's label in the "pageName" extra, which onCreate reads back.
     */
    public static void start(Context context, String from) {
        Intent intent = new Intent(context, RecommendActivity.class);
        intent.putExtra("pageName", from);
        context.startActivity(intent);
    }

    /**
     * Only the first advertisement drives the banner. With none, the default drawable is set as
     * the background, not the image source. Picasso shows the same default while loading and on
     * error.
     */
    private void bindDetail(@NonNull RecommendDetail detail) {
        if (detail.getAdvertisement() == null || detail.getAdvertisement().isEmpty()) {
            imagePicture.setBackgroundResource(R.drawable.recommend_pic_default);
        } else {
            Picasso
                    .with(this)
                    .load(detail.getAdvertisement().get(0).getImage())
                    .placeholder(R.drawable.recommend_pic_default)
                    .error(R.drawable.recommend_pic_default)
                    .into(imagePicture);
        }

        Glide
                .with(this)
                .load(detail.getQrCodeUrl())
                .centerCrop()
                .into(imageCode);
        // The invitation code is written to both the bottom and front text views so both places
        // show the same value.
        textBottomCode.setText(detail.getInvitationCode());
        textFrontCode.setText(detail.getInvitationCode());

        loadingDialog.dismiss();
    }

    /**
     * INVISIBLE keeps the layer's layout space. onBackPressed uses isShown on this same view to
     * decide whether back closes the layer.
     */
    private void setCodeLayerVisible(boolean visible) {
        layoutCode.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Needs recommendDetail to be non-null, which both share cases in onClick check first. Both
     * variants use the moment title, but only the non-moment share gets body text. The link is
     * built from the invitation code, so the shared page carries this user's code.
     */
    private ShareContent buildShareContent(boolean isMoment) {
        ShareContent shareContent = new ShareContent();
        if (isMoment) {
            shareContent.setTitle(getString(R.string.recommend_share_wechat_moment_title));
        } else {
            shareContent.setTitle(getString(R.string.recommend_share_wechat_moment_title));
            shareContent.setContent(getString(R.string.recommend_share_wechat_content));
        }
        shareContent.setImgResouceId(R.drawable.app_icon_by_share);
        shareContent.setUrl(FilterDefaults.buildWechatAuthUrl(recommendDetail.getInvitationCode()));
        return shareContent;
    }

    private void initViews() {
        ((CustomToolBar) findViewById(R.id.top_bar)).setIToolBarClickListener(this);
        layoutContent = findViewById(R.id.layout_content);
        layoutCode = findViewById(R.id.layout_code);
        imagePicture = (ImageView) findViewById(R.id.iv_picture);
        imageCode = (ImageView) findViewById(R.id.iv_code);
        textBottomCode = (TextView) findViewById(R.id.tv_my_code_bottom);
        textFrontCode = (TextView) findViewById(R.id.tv_my_code_front);
        closeButton = findViewById(R.id.tv_close);

        // onClick has no case for this id, but giving the inner card a listener keeps its taps
        // from reaching layoutCode, whose click closes the layer.
        findViewById(R.id.layout_code_inside).setOnClickListener(this);
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.iv_middle).setOnClickListener(this);
        findViewById(R.id.iv_right).setOnClickListener(this);
        layoutCode.setOnClickListener(this);
        imagePicture.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    /**
     * The content layout is revealed even when the result is null, leaving the default views in
     * place; share buttons then do nothing while recommendDetail is null.
     */
    private void loadDetail() {
        // loadingDialog is not declared here, so it comes from BaseActivity; bindDetail dismisses
        // this same instance.
        loadingDialog = ToastDialogUtils.createLoadingDialog(this, "");
        loadingDialog.show();
        ServiceProvider.getUserService().getRecommendDetail(this, new ResultCallback<RecommendDetail>() {
            @Override
            public void onResult(RecommendDetail result) {
                if (result != null) {
                    recommendDetail = result;
                    bindDetail(recommendDetail);
                }
                layoutContent.setVisibility(View.VISIBLE);
                loadingDialog.dismiss();
            }
        }, this);
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        // Only a user who passes checkLoginAndBind gets the record page, but the report below is
        // sent on every tap.
        if (VolleyApplication.checkLoginAndBind(true, this)) {
            Intent intent = new Intent();
            intent.setClass(this, WebViewActivity.class);
            intent.putExtra("title", getString(R.string.recommend_record_top_title));
            intent.putExtra("whereForm", 100);
            // Appending the current millis as t makes each launch request a distinct URL.
            intent.putExtra("url", "http://app.community.example/html5/md_redEnvelope/resources/redEnvelopeRecommended.html?t=" + System.currentTimeMillis());
            startActivity(intent);
        }
        UdpReporter.getInstance(this).report("my_recommendreward", 0L, 0L, 0.0, 0.0, null);
    }

    @Override
    public void onBackPressed() {
        // The first back press closes an open code layer, and only the next one leaves the page.
        if (layoutCode.isShown()) {
            setCodeLayerVisible(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The backdrop and the close button both hide the layer, and the right icon shows it.
        switch (v.getId()) {
            case R.id.layout_code:
            case R.id.tv_close:
                setCodeLayerVisible(false);
                break;
            case R.id.iv_left:
                // iv_left builds the non-moment content and iv_middle the moment content; each
                // passes the matching flag to ShareUtil.
                if (recommendDetail != null) {
                    ShareUtil.shareToWechat(this, buildShareContent(false), false);
                }
                break;
            case R.id.iv_middle:
                if (recommendDetail != null) {
                    ShareUtil.shareToWechat(this, buildShareContent(true), true);
                }
                break;
            case R.id.iv_right:
                setCodeLayerVisible(true);
                break;
            case R.id.iv_picture:
                // Logs the first ad's title as an event, then routes by goType. Types 2 and 1 need
                // a non-empty goUrl, for the web view and the image viewer. Type 3 opens the
                // merchant's store. Any other type, or an empty URL, only logs the event.
                if (recommendDetail != null && recommendDetail.getAdvertisement() != null && !recommendDetail.getAdvertisement().isEmpty()) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("广告名称", recommendDetail.getAdvertisement().get(0).getTitle());
                    TCAgent.onEvent(this, "广告", "推荐好友广告", map);
                    AdvertisementNew ad = recommendDetail.getAdvertisement().get(0);
                    if (ad.getGoType() == 2 && !TextUtils.isEmpty(ad.getGoUrl())) {
                        Intent WebView = new Intent(this, OpenWebViewActivity.class);
                        WebView.putExtra("url", ad.getGoUrl());
                        WebView.putExtra("title", getString(R.string.recommend_activity_detail_topbar_title));
                        startActivity(WebView);
                    } else if (ad.getGoType() == 1 && !TextUtils.isEmpty(ad.getGoUrl())) {
                        Intent ImageView = new Intent(this, ImageViewActivity.class);
                        ImageView.putExtra("url", ad.getGoUrl());
                        ImageView.putExtra("title", getString(R.string.recommend_activity_detail_topbar_title));
                        startActivity(ImageView);
                    } else if (ad.getGoType() == 3) {
                        StoreDetailActivity.launch(this, ad.getMerchantId());
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = getIntent().getStringExtra("pageName");
        setContentView(R.layout.activity_recommend);

        // initViews must run first, because the load callback writes to the views it looks up.
        initViews();
        loadDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // createTime and destroyTime are not declared in this class, so they come from
        // BaseActivity.
        UdpReporter.getInstance(this).report("recommendFriendsIndex", createTime,
                destroyTime, 0.0, 0.0, null);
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
