/*
 * Shows a pop-up ad image for the ActivityEntity inside the HomeAd passed under "home". It reports
 * a close or a tap on the image through PaymentApi.report and records analytics events with
 * TCAgent. Closing reports "1" and finishes. Tapping reports "2" and then opens a screen chosen by
 * go_type. The report callbacks are empty, so the result of a report never changes what the screen
 * does, and the screen finishes without waiting for the request.
 */
package com.seldelin.shequ.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.android.myVolley.Response;
import com.android.myVolley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.seldelin.shequ.R;
import com.seldelin.shequ.api.js.activity.OpenWebViewActivity;
import com.seldelin.shequ.common.utils.RoundedCornersTransformation;
import com.seldelin.shequ.service.ServiceProvider;
import com.seldelin.shequ.api.shop.PaymentApi;
import com.seldelin.shequ.model.ActivityEntity;
import com.seldelin.shequ.model.HomeAd;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

public class HomePicActivity extends Activity implements Response.ErrorListener {
    private HomeAd homeAd;
    private ImageView imageView, closeView;

    private PaymentApi reporter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_pic_dialog);

        imageView = (ImageView) findViewById(R.id.image_view);
        closeView = (ImageView) findViewById(R.id.iv_close);

        homeAd = (HomeAd) getIntent().getSerializableExtra("home");

        // The reporter comes from ServiceProvider.getCommentService, typed as PaymentApi.
        reporter = ServiceProvider.getCommentService();
        final ActivityEntity activity = homeAd.getActivity();
        // The image is drawn with a RoundedCornersTransformation built with the argument 1 and
        // centre-cropped; the default shop picture shows while loading and when loading fails.
        Glide.with(HomePicActivity.this)
                .load(activity.getImg())
                .transform(new BitmapTransformation[]{new RoundedCornersTransformation(HomePicActivity.this, 1)})
                .placeholder(R.drawable.shop_defaultpic)
                .error(R.drawable.shop_defaultpic).centerCrop()
                .into(imageView);


        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Code "1" marks a close; the request is only queued before the activity finishes
                // on the following lines.
                reporter.report(HomePicActivity.this, activity.getId(), "1", new BaseActivity.ResultCallback() {
                    @Override
                    public void onResult(Object result) {

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
                TCAgent.onEvent(HomePicActivity.this, "弹窗广告-关闭");
                HomePicActivity.this.finish();
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Code "2" marks a tap on the image, sent before any screen is opened.
                reporter.report(HomePicActivity.this, activity.getId(), "2", new BaseActivity.ResultCallback() {
                    @Override
                    public void onResult(Object result) {

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
                // go_type "2" opens ImageViewActivity; "3" and "4" both open OpenWebViewActivity
                // with the same url and title extras. For any other value, nothing is launched and
                // the pop-up stays open.
                if (activity.getGo_type().equals("2")) {
                    Intent intent = new Intent(HomePicActivity.this, ImageViewActivity.class);
                    intent.putExtra("url", activity.getGo_url());
                    intent.putExtra("title", activity.getActivity_name());
                    startActivity(intent);
                    finish();
                } else if (activity.getGo_type().equals("3")) {
                    Intent intent = new Intent(HomePicActivity.this, OpenWebViewActivity.class);
                    intent.putExtra("url", activity.getGo_url());
                    intent.putExtra("title", activity.getActivity_name());
                    startActivity(intent);
                    finish();
                } else if (activity.getGo_type().equals("4")) {
                    Intent intent = new Intent(HomePicActivity.this, OpenWebViewActivity.class);
                    intent.putExtra("url", activity.getGo_url());
                    intent.putExtra("title", activity.getActivity_name());
                    startActivity(intent);
                    finish();
                }
            }
        });

        // One impression event, carrying the ad name as a parameter, is logged each time onCreate
        // runs.
        Map map = new HashMap();
        map.put("广告名称", activity.getActivity_name());
        TCAgent.onEvent(HomePicActivity.this, "广告", " 弹窗广告", map);
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
