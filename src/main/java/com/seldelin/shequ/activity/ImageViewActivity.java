/*
 * When both id and url are given the resource id wins, and with neither the image view keeps what
 * the layout set. An empty or missing title leaves the toolbar's own text.
 */
package com.seldelin.shequ.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.seldelin.shequ.R;
import com.seldelin.shequ.common.widght.CustomToolBar;

/**
 * 图片详情页: 标题为 title, 图片取自 id (本地图片资源) 或 url (网络图片)
 */
public class ImageViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);
        CustomToolBar toolBar = (CustomToolBar) findViewById(R.id.top_bar);
        toolBar.setIToolBarClickListener(this);
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            toolBar.setCenterText(title);
        }
        ImageView image = (ImageView) findViewById(R.id.iv_image);
        // 0 is the default and means "no resource", because a valid resource id is never 0.
        int resId = getIntent().getIntExtra("id", 0);
        String url = getIntent().getStringExtra("url");
        if (resId != 0) {
            image.setImageResource(resId);
        } else if (!TextUtils.isEmpty(url)) {
            Glide.with(this).load(url).into(image);
        }
    }
}
