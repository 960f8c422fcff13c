/*
 * A 3-second Handler post and both taps all lead through goTab, whose leaving flag lets only the
 * first of them start TabActivity. A tap on the image leaves only when the ad has a non-empty
 * goUrl, and then the WebViewActivity intent is started on top of TabActivity. Without a goUrl
 * that tap does nothing and the timer keeps running.
 */
package com.seldelin.shequ.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.seldelin.shequ.R;
import com.seldelin.shequ.model.AdvertisementNew;

/**
 * 启动广告页：显示 SplashActivity 以 "intent_key" 传入的 AdvertisementNew，3 秒后或点跳过进入首页；
 * 点广告图时进入首页并打开广告链接。
 */
public class StartAdvActivity extends Activity implements View.OnClickListener {
    private final Handler handler = new Handler();
    private AdvertisementNew advertisement;
    /**
     * Set by the first goTab call; later calls return at once, so a skip tap racing the timer
     * cannot start TabActivity twice.
     */
    private boolean leaving;

    private final Runnable toTab = new Runnable() {
        @Override
        public void run() {
            goTab(null);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_adv);
        // Null when the extra is missing; the title and image then keep their layout state, and
        // image taps do nothing.
        advertisement = (AdvertisementNew) getIntent().getSerializableExtra("intent_key");
        ImageView image = (ImageView) findViewById(R.id.iv_start_adv);
        TextView title = (TextView) findViewById(R.id.tv_start_adv_title);
        if (advertisement != null) {
            title.setText(advertisement.getTitle());
            // The default drawable is shown while loading and again if the load fails.
            Glide.with(this).load(advertisement.getImage()).placeholder(R.drawable.start_adv_default)
                    .error(R.drawable.start_adv_default).centerCrop().into(image);
        }
        image.setOnClickListener(this);
        findViewById(R.id.tv_start_adv_skip).setOnClickListener(this);
        handler.postDelayed(toTab, 3000);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_start_adv) {
            if (advertisement != null && !TextUtils.isEmpty(advertisement.getGoUrl())) {
                Intent web = new Intent(this, WebViewActivity.class);
                web.putExtra("title", advertisement.getTitle());
                web.putExtra("url", advertisement.getGoUrl());
                goTab(web);
            }
        } else if (v.getId() == R.id.tv_start_adv_skip) {
            goTab(null);
        }
    }

    /**
     * 进入首页，只走一次；next 不为空时在首页之上打开它
     */
    private void goTab(Intent next) {
        if (leaving) {
            return;
        }
        leaving = true;
        // When leaving by a tap, this cancels the pending timer so it cannot call goTab later.
        handler.removeCallbacks(toTab);
        startActivity(new Intent(this, TabActivity.class));
        if (next != null) {
            startActivity(next);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the timer if the screen is destroyed before it fires.
        handler.removeCallbacks(toTab);
        super.onDestroy();
    }
}
